/*
 * Two-value enum naming a distributor kind, declared in ordinal order.
 */
package com.valtelin.vpn.ui.wholesale;

public enum DistributorType {
    DistributeProduct,
    DistributeApp
}

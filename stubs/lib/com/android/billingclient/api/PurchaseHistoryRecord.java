/*
 * A stand-in for Google Play Billing's PurchaseHistoryRecord (see BillingClient here). The stand-in
 * has no purchase history, so no record is ever made.
 */
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {

    private PurchaseHistoryRecord() {
    }
}

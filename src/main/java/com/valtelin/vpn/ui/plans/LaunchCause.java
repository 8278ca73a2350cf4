/*
 * Two launch causes, NO_SUB and EXPIRING_SOON, ordinals 0 and 1.
 */
package com.valtelin.vpn.ui.plans;

public enum LaunchCause {
    NO_SUB,
    EXPIRING_SOON
}

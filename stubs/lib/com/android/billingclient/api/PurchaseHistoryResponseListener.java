/*
 * A stand-in for Google Play Billing's PurchaseHistoryResponseListener (see BillingClient here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}

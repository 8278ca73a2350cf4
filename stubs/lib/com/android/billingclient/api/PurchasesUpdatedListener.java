/*
 * A stand-in for Google Play Billing's PurchasesUpdatedListener (see BillingClient here): told how
 * each billing flow ended; the purchases are null when nothing was bought.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

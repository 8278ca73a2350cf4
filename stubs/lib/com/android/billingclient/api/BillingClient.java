/*
 * A stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), which is
 * not served here. It answers unpaid: it connects at once, knows every product it is asked about
 * (id and type, no offers), lists no purchases and no history, and every billing flow ends as
 * cancelled by the user. Listeners are called on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {

    public static final class FeatureType {
        public static final String IN_APP_MESSAGING = "inAppMessaging";
        public static final String PRODUCT_DETAILS = "productDetails";
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
        public static final String PRICE_CHANGE_CONFIRMATION = "priceChangeConfirmation";

        private FeatureType() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing in this stub; Play Billing's build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Checks nothing here, whereas Play Billing's build() throws when no listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final BillingResult OK_RESULT = new BillingResult(BillingResponseCode.OK, "");

    /** Told of the end of every billing flow. */
    private PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // Unlike Play Billing, ready is already true before the setup callback runs, and
        // onBillingServiceDisconnected is never called.
        post(() -> stateListener.onBillingSetupFinished(OK_RESULT));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Ignores whether the client is connected, where Play Billing answers SERVICE_DISCONNECTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        boolean known = Arrays.asList(FeatureType.IN_APP_MESSAGING, FeatureType.PRODUCT_DETAILS,
                FeatureType.SUBSCRIPTIONS, FeatureType.SUBSCRIPTIONS_UPDATE,
                FeatureType.PRICE_CHANGE_CONFIRMATION).contains(feature);
        return known ? OK_RESULT : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "unknown feature " + feature);
    }

    /**
     * Answers OK even before startConnection or after endConnection, where Play Billing reports
     * SERVICE_DISCONNECTED.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            details.add(new ProductDetails(p.productId, p.productType));
        }
        post(() -> l.onProductDetailsResponse(OK_RESULT, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        post(() -> l.onQueryPurchasesResponse(OK_RESULT, new ArrayList<>()));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        post(() -> l.onPurchaseHistoryResponse(OK_RESULT, new ArrayList<>()));
    }

    /** The flow opens and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "no payment can be made here"), null));
        return OK_RESULT;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

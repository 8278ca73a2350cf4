/*
 * A stand-in for Google Play Billing's QueryPurchaseHistoryParams (see BillingClient here): which purchase history to list.
 * The stand-in has none of either type, so the type is not kept.
 */
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {

    public static final class Builder {

        private Builder() {
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams();
        }
    }

    private QueryPurchaseHistoryParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}

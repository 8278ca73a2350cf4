/*
 * A stand-in for Google Play Billing's QueryPurchasesParams (see BillingClient here): which purchases to list.
 * The stand-in has none of either type, so the type is not kept.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    public static final class Builder {

        private Builder() {
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}

/*
 * A stand-in for Google Play Billing's ConsumeParams (see BillingClient here): the purchase token
 * to consume. The stand-in owns no purchase to consume, so the token is not kept.
 */
package com.android.billingclient.api;

public final class ConsumeParams {

    public static final class Builder {

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams();
        }
    }

    private ConsumeParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}

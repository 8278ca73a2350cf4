/*
 * A stand-in for Google Play Billing's ProductDetails (see BillingClient here): the details of a
 * product the stand-in was asked about. It knows only the product's id and type; name and title
 * are the id, and there are no offers.
 */
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {

    /** An offer of a subscription; the stand-in has none. */
    public static final class SubscriptionOfferDetails {

        private SubscriptionOfferDetails() {
        }

        public String getOfferToken() {
            return "";
        }
    }

    /** The price of a one-time product; the stand-in has none. */
    public static final class OneTimePurchaseOfferDetails {

        private OneTimePurchaseOfferDetails() {
        }
    }

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return productId;
    }

    public String getTitle() {
        return productId;
    }

    public String getDescription() {
        return "";
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", productType=" + productType + "}";
    }
}

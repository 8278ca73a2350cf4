/*
 * A stand-in for Google Play Billing's Purchase (see BillingClient here). The stand-in sells
 * nothing, so it makes no Purchase itself. A purchase is read from its JSON: "productIds" (array),
 * "purchaseState" (a PurchaseState), "purchaseToken", "orderId", "packageName", "acknowledged".
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String originalJson;
    private final String signature;

    Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    private JSONObject json() {
        try {
            return new JSONObject(originalJson);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json().optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            products.add(ids.optString(i));
        }
        return products;
    }

    public int getPurchaseState() {
        return json().optInt("purchaseState");
    }

    public String getPurchaseToken() {
        return json().optString("purchaseToken");
    }

    public String getOrderId() {
        return json().optString("orderId", null);
    }

    public String getPackageName() {
        return json().optString("packageName");
    }

    public boolean isAcknowledged() {
        return json().optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}

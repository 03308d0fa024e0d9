/* Stand-in for Google Play Billing's Purchase: one that a test recorded; its JSON carries the
   order's obfuscated account and profile ids, as Play's purchase JSON does. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String type;
    boolean acknowledged;
    private final String sku;
    private final BillingFlowParams flow;
    private final String orderId = "GPA." + UUID.randomUUID();
    private final String purchaseToken = UUID.randomUUID().toString();
    private final long purchaseTime = System.currentTimeMillis();

    Purchase(String sku, BillingFlowParams flow) {
        this.sku = sku;
        this.flow = flow;
        this.type = flow == null ? BillingClient.SkuType.INAPP : flow.skuDetails.type;
    }

    /**
     * Always PURCHASED in this stub, whereas Play Billing also reports PENDING and unspecified
     * states.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productId", sku).put("purchaseTime", purchaseTime)
                    .put("purchaseToken", purchaseToken).put("acknowledged", acknowledged).put("autoRenewing", isAutoRenewing())
                    .put("obfuscatedAccountId", flow == null ? null : flow.accountId)
                    .put("obfuscatedProfileId", flow == null ? null : flow.profileId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** No signing key exists here, so purchases are unsigned. */
    public String getSignature() {
        return "";
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Follows the SKU type alone, unlike Play Billing, which reads autoRenewing from the purchase
     * JSON.
     */
    public boolean isAutoRenewing() {
        return BillingClient.SkuType.SUBS.equals(type);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}

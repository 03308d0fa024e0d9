/* Stand-in for Google Play Billing's BillingClient: no Play service can be reached here, so it answers unpaid.
   It lists only SKUs of the price table a test sets, and owns only purchases a test records. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * These maps and fields are static, so every client instance here shares the same prices,
     * owned purchases and open flow.
     */
    private static final Map<String, String> prices = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static BillingClient flowClient;
    private static BillingFlowParams openFlow;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the SKUs the store lists, with their prices (replaces the table). */
    public static void setPrices(Map<String, String> table) {
        prices.clear();
        prices.putAll(table);
    }

    /** Test hook: the user buys sku; completes the open purchase screen for it, if any. */
    public static Purchase recordPurchase(String sku) {
        BillingFlowParams flow = openFlow != null && openFlow.skuDetails.sku.equals(sku) ? openFlow : null;
        Purchase purchase = new Purchase(sku, flow);
        owned.add(purchase);
        if (flow != null) {
            openFlow = null;
            if (flowClient.listener != null) {
                flowClient.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
            }
        }
        return purchase;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Becomes ready at once and calls back before returning, whereas the Play client binds to
        // a service and reports later.
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            if (prices.containsKey(sku)) {
                list.add(new SkuDetails(sku, params.type, prices.get(sku)));
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    /** Opens the purchase screen: nothing is bought until a test records a purchase of its SKU. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        flowClient = this;
        openFlow = params;
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (p.type.equals(skuType)) {
                list.add(p);
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase p = find(params.purchaseToken);
        owned.remove(p);
        listener.onConsumeResponse(new BillingResult(p == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase p = find(params.purchaseToken);
        if (p != null) {
            p.acknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(p == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK));
    }

    private static Purchase find(String token) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(token)) {
                return p;
            }
        }
        return null;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are allowed; none arise here. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks, whereas Play Billing's build throws when no listener is set or
         * pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

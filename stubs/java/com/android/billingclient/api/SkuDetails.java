/* Stand-in for Google Play Billing's SkuDetails: a listed SKU with its type and price. */
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;
    private final String price;

    SkuDetails(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    @Override
    public String toString() {
        return "SkuDetails: {productId=" + sku + ", type=" + type + ", price=" + price + "}";
    }
}

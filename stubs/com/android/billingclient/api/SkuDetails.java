// Stand-in for Play Billing (com.android.billingclient.api.SkuDetails): a product for sale. This
// stand-in has none, so none is ever made.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}

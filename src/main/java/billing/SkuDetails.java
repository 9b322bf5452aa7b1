/*
 * An immutable pair built by SkuDetailsQueryListener; price is Play's formatted price string.
 */
package billing;

/**
 * An in-app product's id and display price, as the shop shows them.
 */
public final class SkuDetails {
    public final String sku;
    public final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }
}

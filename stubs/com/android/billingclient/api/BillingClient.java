// Stand-in for Play Billing (com.android.billingclient.api.BillingClient, the SkuDetails API of
// PBL 4). It answers unpaid: the connection succeeds, a product-details query finds nothing, a
// purchase flow ends without a purchase, and nothing is owned. Only a test's own call to
// markPurchasedForTest can add an owned purchase; connected clients are told of it, as Play tells
// of a purchase made outside the app. Callbacks arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> OWNED_BY_TEST = new CopyOnWriteArrayList<>();
    private static final List<BillingClient> CONNECTED = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while Play Billing uses it to bind to its service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases never arise here. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        CONNECTED.add(this);
        // Setup always reports OK here, and onBillingServiceDisconnected is never called, whereas
        // Play Billing can report setup errors and later disconnects.
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        CONNECTED.remove(this);
    }

    /** Finds no products. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    /** The owned purchases: only those a test marked bought. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Here the skuType argument is ignored and isReady is not checked.
        return new Purchase.PurchasesResult(new ArrayList<>(OWNED_BY_TEST));
    }

    /** Ends without a purchase: no product is for sale. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase");
        post(() -> listener.onPurchasesUpdated(result, null));
        return result;
    }

    /**
     * Test hook: from now on queryPurchases reports the product as bought, with this token, and each
     * connected client's listener is told of the purchase.
     */
    public static void markPurchasedForTest(String sku, String purchaseToken) {
        Purchase purchase = new Purchase(sku, purchaseToken);
        OWNED_BY_TEST.add(purchase);
        for (BillingClient client : CONNECTED) {
            post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
    }

    /** Test hook: forgets every product markPurchasedForTest marked and every connected client. */
    public static void clearPurchasesForTest() {
        OWNED_BY_TEST.clear();
        CONNECTED.clear();
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}

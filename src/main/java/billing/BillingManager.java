/*
 * connect() builds the client with this object as its purchase listener and, after an OK setup,
 * calls onSetupFinished and then loadPrices on the listener. purchase() looks up one product and
 * launches Play's flow; the result comes back through onPurchasesUpdated, which passes each
 * purchased sku to onPurchased. ProductStore.reload, also reached through Checker.refresh,
 * rebuilds the owned map from the client's in-app purchases and stamps lastChecked. Failures go
 * only to the log through reportBillingError, so no caller is told of them.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps Play Billing for the shop: connects, has the listener load the in-app prices, runs the
 * purchase flow and keeps the store of owned products. The listener is called on the main thread.
 */
public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * Told of the connection's state and of purchases; loadPrices always follows onSetupFinished,
     * and neither is called when setup fails.
     */
    public interface BillingListener {
        void loadPrices();

        void onPurchased(String productId);

        void onSetupFinished();

        void onDisconnected();
    }

    /**
     * Receives the product prices from a query, or onError with a message that postSkuDetailsError
     * never lets be null.
     */
    public interface SkuDetailsCallback {
        void onSkuDetails(List<SkuDetails> list);

        void onError(String message);
    }

    /** When the owned products were last read from Play Billing. */
    public static Date lastChecked = new Date(0);

    /**
     * Null until connect() runs; purchase() uses it without a check, so connect() must come first.
     */
    public BillingClient billingClient;
    public final ProductStore productStore = new ProductStore();
    private final Context context;
    private final BillingListener listener;

    public BillingManager(Context context, BillingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * False before connect() and while the client is disconnected.
     */
    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Each call builds a fresh client and replaces the field. A setup that isn't OK is logged and
     * the listener hears nothing. A disconnect only notifies the listener, and nothing here
     * reconnects.
     */
    public void connect() {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    reportBillingError(result.getResponseCode(), new Exception(result.getDebugMessage()));
                    return;
                }
                listener.onSetupFinished();
                listener.loadPrices();
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onDisconnected();
            }
        });
    }

    /** Looks up the product's details, then starts Play's purchase flow for it. */
    public void purchase(Activity activity, String sku) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (result, list) -> {
            // An unknown sku gives a null or empty list; it is logged with the query's response
            // code and no flow starts.
            if (list == null || list.isEmpty()) {
                reportBillingError(result.getResponseCode(), new Exception("Product not found: " + sku));
                return;
            }
            // Only the first details entry is used; the outcome arrives later in
            // onPurchasesUpdated.
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
        });
    }

    /**
     * Any non-OK code, the user cancelling included, or a null list only reaches the log. Pending
     * purchases are skipped, and a purchase of two skus gives two onPurchased calls.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            reportBillingError(result.getResponseCode(), new Exception(result.getDebugMessage()));
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String sku : purchase.getSkus()) {
                    listener.onPurchased(sku);
                }
            }
        }
    }

    public void reportBillingError(int code, Exception e) {
        Log.e("BillingManager", "Billing error " + code, e);
    }

    /**
     * Posts to the main looper so onError runs on the main thread, whatever thread the response
     * came on; a null message becomes an empty string.
     */
    public void postSkuDetailsError(String message, SkuDetailsCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(message != null ? message : ""));
    }

    /**
     * Looks in the given store, which need not be productStore; the result is null when the sku is
     * not owned or reload has not filled the map.
     */
    public Product findProduct(String productId, ProductStore store) {
        return store.productMap.get(productId);
    }

    /** The owned products by product id, as Play Billing reports them. */
    public final class ProductStore {
        public final Map<String, Product> productMap = new HashMap<>();

        /**
         * Clears first, so when the client isn't ready or the query gives no list, the map is left
         * empty and lastChecked keeps its old value.
         */
        public void reload() {
            productMap.clear();
            if (!isReady()) return;
            List<Purchase> owned = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (owned == null) return;
            for (Purchase purchase : owned) {
                // Pending purchases are left out; a sku seen in several purchases keeps the last
                // one's token.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    for (String sku : purchase.getSkus()) {
                        productMap.put(sku, new Product(new Receipt(purchase.getPurchaseToken())));
                    }
                }
            }
            lastChecked = new Date();
        }
    }

    /** An owned product. */
    public static final class Product {
        public final Receipt purchase;

        public Product(Receipt purchase) {
            this.purchase = purchase;
        }
    }

    /** The proof of a purchase: its Play purchase token. */
    public static final class Receipt {
        public final String token;

        public Receipt(String token) {
            this.token = token;
        }
    }

    /** Re-reads the owned products. */
    public final class Checker {
        public void refresh() {
            productStore.reload();
        }
    }
}

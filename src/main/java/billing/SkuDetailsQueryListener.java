/*
 * Pass a new instance as the listener of a product-details query. On an OK response it appends the
 * details whose sku is in productIds to out and calls onSkuDetails with that same list. A failed
 * response goes through BillingManager.postSkuDetailsError to the main thread instead.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns Play Billing's product details into SkuDetails for the requested products and hands them to
 * the callback; a failed query goes to the callback's onError.
 */
public final class SkuDetailsQueryListener implements SkuDetailsResponseListener {
    public final BillingManager manager;
    /**
     * Owned by the caller and only appended to, so reusing one list across queries accumulates
     * entries.
     */
    public final ArrayList<SkuDetails> out;
    public final BillingManager.SkuDetailsCallback callback;
    public final List<String> productIds;

    public SkuDetailsQueryListener(BillingManager manager, ArrayList<SkuDetails> out,
                                   BillingManager.SkuDetailsCallback callback, List<String> productIds) {
        this.manager = manager;
        this.out = out;
        this.callback = callback;
        this.productIds = productIds;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<com.android.billingclient.api.SkuDetails> list) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            manager.postSkuDetailsError(result.getDebugMessage(), callback);
            return;
        }
        // An OK response with a null list still reaches onSkuDetails, with out unchanged.
        if (list != null) {
            for (com.android.billingclient.api.SkuDetails details : list) {
                if (productIds.contains(details.getSku())) {
                    out.add(new SkuDetails(details.getSku(), details.getPrice()));
                }
            }
        }
        // Called directly, not posted, so this runs on the thread that delivered the response.
        callback.onSkuDetails(out);
    }
}

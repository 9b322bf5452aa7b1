/*
 * init registers the instance with the process lifecycle, so it reacts to starts from the moment
 * it is built. On each foreground start, owners of either ad-removal product are skipped.
 * Otherwise a ready ad is shown only when the advanced count matches slot(1), and with no ready ad
 * loadAd may load one at slot(2). After an ad closes, onAdHidden calls loadAd, which advances the
 * count once more.
 */
package storysaver.reelssaver.inst.adownloader.instsave.ads

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.shop.EntitlementManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import config.RemoteConfig

/**
 * The MAX app-open ad, the counterpart of the AdMob AppOpenManager: it counts the app's starts the
 * same way, loading one start before the start it shows on, and shows nothing while an ad is
 * showing or to a buyer.
 */
class AppLovin_AdAppOpenManager(private val context: Context) : LifecycleEventObserver, MaxAdListener {

    private val appOpenAd = MaxAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID", context)
    /**
     * Read only once, at construction, so a later Remote Config change applies only to a new
     * instance.
     */
    private var showEveryNth = RemoteConfig.getInstance().getLong("n_done_show_open_ads")
    /**
     * Set and cleared by the display and hide callbacks; it keeps a second ad from being shown
     * over one already on screen.
     */
    private var isShowingAd = false

    init {
        // count % showEveryNth would throw ArithmeticException for 0, so 0 is replaced with 2.
        if (showEveryNth == 0L) showEveryNth = 2
        appOpenAd.setListener(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Creates and stores the shared EntitlementManager when none exists yet, so counting works
     * even if nothing else has built it.
     */
    private fun entitlements(): EntitlementManager =
        EntitlementManager.instance ?: EntitlementManager(context).also { EntitlementManager.instance = it }

    /**
     * The count remainder to act on, k counts before a multiple of showEveryNth: 2 loads, 1 shows.
     */
    private fun slot(k: Long) = if (showEveryNth - k < 0) showEveryNth + showEveryNth - k else showEveryNth - k

    private fun loadAd() {
        // A ready ad is not loaded again, and the counter does not advance in that case.
        if (appOpenAd.isReady) return
        // Example with showEveryNth 5: slot(2) is 3 and slot(1) is 4, so a start whose count
        // leaves 3 loads an ad, and the next start, at 4, shows it if it has loaded. With
        // showEveryNth 1 both slots are 0, so every start loads and shows.
        if (entitlements().nextCount() % showEveryNth == slot(2)) appOpenAd.loadAd()
    }

    // ProcessLifecycleOwner sends ON_START when the app as a whole comes to the foreground.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_START acts; ON_STOP and every other event are ignored.
        if (event != Lifecycle.Event.ON_START) return
        val ent = entitlements()
        // Owners of either product get no loading and no counting.
        if (ent.isPurchased("sku_ads") || ent.isPurchased("active_full_feature")) return
        ent.refreshState()
        // Each start advances the counter once: here when an ad is ready, otherwise in loadAd.
        if (!isShowingAd && appOpenAd.isReady) {
            // A ready ad whose turn has not come is kept for a later start.
            if (ent.nextCount() % showEveryNth == slot(1)) appOpenAd.showAd()
            return
        }
        loadAd()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        isShowingAd = true
    }

    /**
     * Loading again here keeps an ad ready for the next turn, and it costs one step of the count.
     */
    override fun onAdHidden(ad: MaxAd) {
        isShowingAd = false
        loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) {}

    /**
     * A failed load is left alone; a later start tries again when its count matches slot(2).
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
}

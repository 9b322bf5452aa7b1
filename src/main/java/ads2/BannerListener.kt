/*
 * Handles banner events for BannerAd. A load that fails with code -1000 triggers one reload
 * through the owner, guarded by owner.retryScheduled. A click logs an Ad_AppLovin_Click event with
 * Type "Banner" to Firebase Analytics. The other callbacks do nothing.
 */
package ads2

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Objects

internal class BannerListener(
    private val owner: BannerAd,
    private val activity: Activity
) : MaxAdViewAdListener {

    override fun onAdLoaded(maxAd: MaxAd?) {
        // no-op
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {

        val errorCode = error?.code
        error?.message
        error?.code
        Objects.toString(error?.waterfall)

        // The flag is set before the reload, so a second -1000 failure does not reload again.
        // Failures with any other code, or with a null error, leave the banner unloaded.
        if (!owner.retryScheduled && errorCode == -1000) {
            owner.retryScheduled = true
            owner.loadAd()
        }
    }

    override fun onAdDisplayed(maxAd: MaxAd?) {
        // no-op
    }

    override fun onAdHidden(maxAd: MaxAd?) {
        // no-op
    }

    override fun onAdClicked(maxAd: MaxAd?) {
        val bundle = Bundle()
        bundle.putString("Type", "Banner")
        FirebaseAnalytics.getInstance(activity).logEvent("Ad_AppLovin_Click", bundle)
    }

    override fun onAdExpanded(maxAd: MaxAd?) {
        // no-op
    }

    override fun onAdCollapsed(maxAd: MaxAd?) {
        // no-op
    }

    override fun onAdDisplayFailed(maxAd: MaxAd?, maxError: MaxError?) {
        // no-op
    }
}

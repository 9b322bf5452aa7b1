/*
 * A normal close and a failed show both end in onClosed.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Once the interstitial is closed, or could not be shown, drops it, loads the next one and tells
 * the controller's close listener.
 */
class InterstitialContentCallback(val controller: AdController, val activity: Activity) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        onClosed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        onClosed()
    }

    private fun onClosed() {
        // Cleared before loading, because loadInterstitial returns early while an ad is held. The
        // close listener hears only after the next load has started.
        controller.interstitialAd = null
        controller.loadInterstitial(activity)
        controller.adClosedListener?.onAdClosed()
    }
}

/*
 * Runs the reload cycle for InterstitialAd2. After the ad is hidden or fails to show, it starts a
 * new load. After a failed load, it posts AdRunnable(owner, 5) to the main thread. A click pushes
 * back owner.nextAllowedTime and logs a Firebase click event.
 */
package ads2

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.google.firebase.analytics.FirebaseAnalytics
import ads.AdRunnable

internal class InterstitialListener(
    private val owner: InterstitialAd2,
    private val activity: Activity
) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        // no-op
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        error?.message
        // The delay is 10000 ms, which is 10 seconds, on the main looper.
        Handler(Looper.getMainLooper()).postDelayed(AdRunnable(owner, 5), 10000)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        // no-op
    }

    override fun onAdHidden(maxAd: MaxAd) {
        // The reload starts before adClosedListener is told, so the next ad is already loading
        // when the caller resumes.
        owner.interstitialAd!!.loadAd()
        owner.adClosedListener?.onAdClosed()
    }

    override fun onAdClicked(maxAd: MaxAd) {
        // Example: a click at 1,000,000 s with afterClickDelay 30 sets nextAllowedTime to
        // 1,000,030.
        owner.nextAllowedTime =
            (System.currentTimeMillis() / 1000) + owner.afterClickDelay

        val bundle = Bundle()
        bundle.putString("Type", "Popup")
        FirebaseAnalytics.getInstance(activity).logEvent("Ad_AppLovin_Click", bundle)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd?, maxError: MaxError?) {
        // A failed show starts a new load, but adClosedListener is not called.
        owner.interstitialAd!!.loadAd()
    }
}

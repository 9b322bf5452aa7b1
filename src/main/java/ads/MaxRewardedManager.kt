/*
 * Receives AppLovin MAX rewarded-ad events and passes reward and dismissal on to one
 * MaxRewardListener. A single shared instance is reached through the companion's lazy accessor.
 * maxRewardedAd must be assigned before any show result arrives, because the hide and
 * display-failure handlers reload it through a non-null assertion.
 */
package ads

import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

class MaxRewardedManager : MaxRewardedAdListener {

    var maxRewardedAd: MaxRewardedAd? = null
    var listener: MaxRewardListener? = null

    interface MaxRewardListener {
        fun onRewardEarned()
        fun onAdDismiss()
    }

    override fun onAdLoaded(maxAd: MaxAd) {}

    /**
     * Schedules AdRunnable with this manager on the main thread 1000 ms after a failed load.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // delay 1 detik
        Handler(Looper.getMainLooper()).postDelayed(AdRunnable(this), 1000)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {}

    override fun onAdClicked(maxAd: MaxAd) {}

    /**
     * Requests the next ad before telling the listener, so a new load is already under way when
     * the dismiss handler runs.
     */
    override fun onAdHidden(maxAd: MaxAd) {
        maxRewardedAd!!.loadAd()
        if (listener != null) {
            listener!!.onAdDismiss()
        }
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        maxRewardedAd!!.loadAd()
    }

    override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
        if (listener != null) {
            listener!!.onRewardEarned()
        }
    }

    override fun onRewardedVideoStarted(maxAd: MaxAd) {}

    override fun onRewardedVideoCompleted(maxAd: MaxAd) {}

    /**
     * True only when an ad object exists and the SDK reports it ready.
     */
    val isAdReady: Boolean
        get() = maxRewardedAd != null && maxRewardedAd!!.isReady

    companion object {
        val holder = MaxAccessor()
        fun getInstance() = holder.instance

        private val maxLazy: Lazy<MaxRewardedManager> = lazy { MaxHolder.instance }
    }

    class MaxAccessor {
        val instance: MaxRewardedManager
            get() = maxLazy.value
    }

    class MaxHolder {
        companion object {
            val instance: MaxRewardedManager = MaxRewardedManager()
        }
    }
}

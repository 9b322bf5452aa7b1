/*
 * Holds the shared Google rewarded ad. loadRewardedAd requests an ad through RewardedLoadCallback,
 * which stores the result in rewardedAd. RewardedContentCallback clears it on dismissal and calls
 * dismissListener. isRewardedReady reports whether an ad is held.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardedAdManager {

    var rewardedAd: RewardedAd? = null
    var dismissListener: RewardedDismissListener? = null

    interface RewardedDismissListener {
        fun onAdDismiss()
    }

    fun loadRewardedAd(activity: Activity) {
        // No request is made while rewardedAd still holds an ad, so a held ad is not replaced.
        if (rewardedAd == null && System.currentTimeMillis() - 0 >= 60 * 60 * 1000) {
            val callback = RewardedLoadCallback(this)
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                /* context = */ activity,
                /* adUnitId = */ "YOUR_REWARDED_AD_UNIT_ID",
                /* adRequest = */ adRequest,
                /* loadCallback = */ callback,
            )
        }
    }

    fun isRewardedReady(): Boolean {
        return rewardedAd != null
    }

    companion object {
        val holder = RewardedAccessor()
        fun getInstance() = holder.instance

        /**
         * Resolves to the single RewardedHolder instance on first access.
         */
        private val rewardedLazy: Lazy<RewardedAdManager> = lazy { RewardedHolder.instance }
    }

    class RewardedAccessor {
        val instance: RewardedAdManager
            get() = rewardedLazy.value
    }

    class RewardedHolder {
        companion object {
            val instance: RewardedAdManager = RewardedAdManager()
        }
    }
}

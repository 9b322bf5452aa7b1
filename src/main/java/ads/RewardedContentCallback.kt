/*
 * On dismissal, clears the manager's rewarded ad so isRewardedReady turns false, then notifies the
 * dismiss listener if one is set.
 */
package ads

import com.google.android.gms.ads.FullScreenContentCallback

class RewardedContentCallback(val manager: RewardedAdManager) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        manager.rewardedAd = null

        if (manager.dismissListener != null) {
            manager.dismissListener!!.onAdDismiss()
        }
    }

    override fun onAdShowedFullScreenContent() {
    }
}

/*
 * After a rewarded ad is dismissed, turns off the unlock dialog's ad option and requests the next
 * rewarded ad.
 */
package app.editor

import ads.RewardedAdManager

class RewardDismissListener(@JvmField val panel: StylePanel) :
    RewardedAdManager.RewardedDismissListener {
    override fun onAdDismiss() {
        panel.unlockDialog?.setAdReady(false)
        RewardedAdManager.getInstance().loadRewardedAd(panel.activity)
    }
}

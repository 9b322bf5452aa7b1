package app.editor

import ads.RewardedAdManager

/**
 * After the ad closes, marks it unavailable and loads another one.
 */
class RewardDismissListener(@JvmField val panel: StylePanel) :
    RewardedAdManager.DismissListener {
    override fun onAdDismiss() {
        panel.unlockDialog?.setAdReady(false)
        RewardedAdManager.holder.get().loadRewardedAd(panel.activity)
    }
}

package app.editor

import ads.MaxRewardedManager
import ads.RewardedAdManager

/**
 * Applies the pending style once the reward is earned, and reloads a rewarded ad after dismissal.
 */
class StyleRewardListener(@JvmField val panel: StylePanel) : MaxRewardedManager.RewardListener {
    override fun onRewardEarned() {
        panel.selectStyle(panel.pendingPosition)
    }

    override fun onAdDismiss() {
        panel.unlockDialog?.setAdReady(false)
        RewardedAdManager.holder.get().loadRewardedAd(panel.activity)
    }
}

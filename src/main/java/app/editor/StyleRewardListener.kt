package app.editor

import ads.MaxRewardedManager

/**
 * Applies the pending style once the reward is earned, and marks the ad unavailable after
 * dismissal (MaxRewardedManager loads the next one).
 */
class StyleRewardListener(@JvmField val panel: StylePanel) : MaxRewardedManager.MaxRewardListener {
    override fun onRewardEarned() {
        panel.selectStyle(panel.pendingPosition)
    }

    override fun onAdDismiss() {
        panel.unlockDialog?.setAdReady(false)
    }
}

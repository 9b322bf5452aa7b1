/*
 * The style applied is whatever panel.pendingPosition holds when the reward arrives, so it must be
 * set before the ad is shown.
 */
package app.editor

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Applies the pending style once the AdMob reward is earned, as StyleRewardListener does for MAX.
 */
class EditorHolder(@JvmField val panel: StylePanel) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(item: RewardItem) {
        panel.selectStyle(panel.pendingPosition)
    }
}

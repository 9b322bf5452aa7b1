/*
 * Stores a loaded rewarded ad in its manager. A failed load clears rewardedAd, so isRewardedReady
 * returns false and the null check in loadRewardedAd lets it request again.
 */
package ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Objects

class RewardedLoadCallback(val manager: RewardedAdManager) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        loadAdError.toString()
        manager.rewardedAd = null
        Objects.requireNonNull(manager)
    }

    override fun onAdLoaded(ad: RewardedAd) {
        manager.rewardedAd = ad
    }
}

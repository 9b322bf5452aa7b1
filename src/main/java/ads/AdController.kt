/*
 * One shared instance holds the loaded ad in interstitialAd and mirrors its presence in
 * isAdLoaded. loadInterstitial fills it. InterstitialContentCallback empties it after a close, so
 * the next call can load again.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import config.RemoteConfig

/**
 * The AdMob interstitial, the counterpart of ads2.InterstitialAd2. Holds at most one loaded ad;
 * times are in seconds.
 */
class AdController {

    var interstitialAd: InterstitialAd? = null
    var adClosedListener: AdClosedListener? = null
    var lastShowTime: Long = 0L
    var showInterval: Long = 15
    var isAdLoaded = false

    fun loadInterstitial(activity: Activity) {
        // Read on every call, even when an ad is already held.
        showInterval = RemoteConfig.getInstance().getLong("p_interval")
        // No new load starts while an ad is still held.
        if (interstitialAd != null) return
        InterstitialAd.load(
            activity,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    isAdLoaded = true
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A failed load leaves nothing held and starts no retry; the next
                    // loadInterstitial call tries again.
                    interstitialAd = null
                    isAdLoaded = false
                }
            },
        )
    }

    companion object {
        /**
         * Created once with the class, so every caller shares the same ad and state.
         */
        val instance = AdController()
    }
}

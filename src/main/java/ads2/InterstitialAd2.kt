/*
 * Holds one shared interstitial ad and its timing values. loadInterstitial reads the intervals
 * from RemoteConfig on every call, but it creates, wires and loads the MaxInterstitialAd only
 * once. After that, InterstitialListener reloads the ad and updates nextAllowedTime.
 */
package ads2

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import ads.AdClosedListener
import config.RemoteConfig

class InterstitialAd2 {

    var interstitialAd: MaxInterstitialAd? = null
    var adClosedListener: AdClosedListener? = null

    /**
     * Measured in epoch seconds. InterstitialListener.onAdClicked sets it to the current time plus
     * afterClickDelay.
     */
    var nextAllowedTime: Long = 0L
    var showInterval: Long = 15        // default, will update from remote
    var lastShowTime: Long = 0L
    var afterClickDelay: Long = 30L      // default
    fun loadInterstitial(activity: Activity) {
        // Each call overwrites the defaults of 15 and 30, so those defaults only apply until the
        // first call.
        showInterval = RemoteConfig.getInstance().getLong("p_interval")
        afterClickDelay = RemoteConfig.getInstance().getLong("p_t_af_click")
        RemoteConfig.getInstance().getLong("p_t_share_interval")
        // The null check stops later calls from creating a second ad or listener.
        if (interstitialAd == null) {
            interstitialAd = MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity)
            interstitialAd!!.setListener(InterstitialListener(this, activity))
            interstitialAd!!.loadAd()
        }
    }

    private object Holder {
        val instance = InterstitialAd2()
    }

    companion object {
        val lazyInstance = lazy { Holder.instance }
        val instance get() = lazyInstance.value
    }
}

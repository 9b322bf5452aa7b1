/*
 * Loads Google native ads and binds them into a NativeAdContainer, with one shared instance
 * reached through the companion accessor. showNativeAd binds the held ad at most once per
 * adnative_interval seconds, or starts a load when no ad is held. loadNativeAd builds one AdLoader
 * and reuses it for every request. A failed load sets adFailed and calls showNativeAd again.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import config.RemoteConfig
import java.util.Objects

class NativeAdLoader {
    var nativeAd: NativeAd? = null
    var adLoader: AdLoader? = null
    var adFailed = false
    var nativeContainer: NativeAdContainer? = null
    /**
     * Seconds since the epoch at the last bind; the starting value of 0 lets the first bind
     * through.
     */
    var lastShownTime: Long = 0

    val adUnitId = "YOUR_NATIVE_AD_UNIT_ID"

    val intervalSeconds = RemoteConfig.getInstance().getLong("adnative_interval")

    fun showNativeAd(context: Context?) {
        val containerLocal = nativeContainer ?: return

        if (context == null) return

        // update size flag
        containerLocal.updateSizeFlag()

        val now = System.currentTimeMillis() / 1000

        if (nativeAd != null) {
            // Example: interval 30, last bind at 1000 s, now 1020 s; 20 is less than 30, so
            // nothing is rebound.
            if (now - lastShownTime < intervalSeconds) return
            lastShownTime = now

            val holder = containerLocal.obtainViewHolder()
            holder.bindNativeAd(nativeAd!!)
        } else {
            // After a failed load, the container's old views are removed before the next request.
            if (adFailed) containerLocal.container.removeAllViews()
            loadNativeAd(context)
        }
    }

    fun loadNativeAd(context: Context) {
        // Locks on the class, so concurrent calls on any instance run one at a time. A request
        // already in flight makes further calls return.
        synchronized(NativeAdLoader::class.java) {
            if (adLoader != null && adLoader!!.isLoading) return

            adFailed = false
            // With the container cleared, showNativeAd returns at its first check until a caller
            // assigns nativeContainer again.
            nativeContainer = null

            val callback = NativeAdLoadedListener(this, context)

            val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()

            val options = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()

            if (adLoader == null) {
                // Built once, so the failure listener keeps the context from this first call for
                // all later requests.
                adLoader = AdLoader.Builder(context, adUnitId)
                    .forNativeAd(callback)
                    .withAdListener(
                        object : AdListener() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                adFailed = true

                                val message = adError.message
                                val errorCode = adError.code
                                val responseInfo = Objects.toString(adError.responseInfo)

                                showNativeAd(context)
                            }
                        },
                    )
                    .withNativeAdOptions(options)
                    .build()
            }

            val request = AdRequest.Builder().build()
            adLoader!!.loadAd(request)
        }
    }

    companion object {
        val holder = NativeAccessor()
        fun getInstance() = holder.instance

        private val nativeLazy =
            lazy { NativeHolder.instance }
    }

    class NativeAccessor {
        val instance: NativeAdLoader
            get() = nativeLazy.value
    }

    class NativeHolder {
        companion object {
            val instance: NativeAdLoader = NativeAdLoader()
        }
    }
}

/*
 * Builds and loads one adaptive banner view whose shape comes from the remote config value
 * banner_type. loadBanner creates the AdView on first use, sizes it once, installs a listener and
 * sends a request. requestBannerAd sends later requests to the same view. All callers share one
 * manager through the companion's lazy accessor, so the view, its size and the retry flag persist
 * across screens.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import config.RemoteConfig

/**
 * Holds one banner view, reached through holder.instance, which returns the single manager kept
 * in BannerHolder.
 */
class BannerAdManager {

    var adView: AdView? = null
    var adFailed = false
    var bannerType: Long = 1

    fun loadBanner(context: Context) {
        bannerType = RemoteConfig.getInstance().getLong("banner_type")
        // Saat screen dibuka: ensure instance ada
        if (adView == null) {
            adView = AdView(context).apply {
                adUnitId = "YOUR_BANNER_AD_UNIT_ID"
            }
        }

        // pasang ukuran berdasar bannerType
        if (adView!!.adSize == null) {
            val display =
                context.resources.displayMetrics
            val density = display.density

            val adSize: AdSize = if (bannerType == 1L) {
                val adWidth = (display.widthPixels / density).toInt()
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    /* context = */ context,
                    /* adWidth = */ adWidth,
                )
            } else {
                // Inline adaptive banner with a height cap taken from the screen height in dp.
                // Example: a 1080x2400 px screen at density 3 is 360x800 dp; 800 is not above 800,
                // so the cap is 100.
                val widthDp = (display.widthPixels / density).toInt()
                val heightDp = (display.heightPixels / density).toInt()

                val maxHeight = when {
                    heightDp > 800 -> 120
                    heightDp > 500 -> 100
                    else -> 50
                }

                AdSize.getInlineAdaptiveBannerAdSize(widthDp, maxHeight)
            }

            adView!!.setAdSize(adSize)
        }
        // The listener is replaced on each loadBanner call, while the adFailed flag it reads is
        // kept.
        adView!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                val errorMessage = adError.message
                val errorCode = adError.code
                // Retries once on an internal error; adFailed is not reset in this class, so a
                // manager retries at most once.
                if (!adFailed && errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    adFailed = true
                    requestBannerAd()
                }
            }
        }

        requestBannerAd()
    }

    fun requestBannerAd() {
        // Does nothing until loadBanner has created the view.
        adView?.let { banner ->
            val request = AdRequest.Builder().build()
            banner.loadAd(request)
        }
    }

    companion object {
        val holder = BannerAccessor()
        fun getInstance() = holder.instance

        /**
         * Resolves to the one BannerHolder instance on first access.
         */
        private val bannerLazy: Lazy<BannerAdManager> = lazy { BannerHolder.instance }
    }

    class BannerAccessor internal constructor() {
        val instance: BannerAdManager
            get() = bannerLazy.value
    }

    class BannerHolder {
        companion object {
            val instance: BannerAdManager = BannerAdManager()
        }
    }
}

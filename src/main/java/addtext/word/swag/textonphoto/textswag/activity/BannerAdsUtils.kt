/*
 * Each call builds a fresh AdView, sets its size from the size string and starts one load. The
 * banner reaches the screen only on success, when onAdLoaded is called and its result is used as
 * the host. onAdFailed runs instead when ads are disallowed or the load fails.
 */
package addtext.word.swag.textonphoto.textswag.activity

import android.app.Activity
import android.view.ViewGroup
import app.ads.AppHelpers
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * The start screen's AdMob banner.
 */
object BannerAdsUtils {

    /**
     * Loads a banner, "large" being 320x100 and any other size 320x50, and puts it in the
     * container onAdLoaded returns. When ads are not allowed or the load fails, onAdFailed runs.
     */
    fun loadBanner(
        context: Activity,
        size: String = "large",
        onAdLoaded: () -> Any?,
        onAdFailed: () -> Unit,
    ) {
        // When ads are disallowed, no AdView is created and no request is made.
        if (!AppHelpers.helpers.isAdAllowed(context)) {
            onAdFailed()
            return
        }
        val adView = AdView(context)
        adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
        // The match is exact, so any other string, including "Large", gives the 320x50 banner.
        adView.setAdSize(if (size == "large") AdSize.LARGE_BANNER else AdSize.BANNER)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Any result that is not a ViewGroup, such as null or Unit, leaves the loaded
                // banner unattached.
                val container = onAdLoaded() as? ViewGroup ?: return
                // Clearing first keeps a single banner in the container when the call is repeated.
                container.removeAllViews()
                container.addView(adView)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                onAdFailed()
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }
}

/*
 * Keeps one shared banner ad view. createAdView builds a MaxAdView at the adaptive banner height,
 * attaches a BannerListener that points back to this object, and starts the first load.
 * attachAdView and loadAd both read mAdView, so createAdView must run before either one.
 */
package ads2

import addtext.word.swag.textonphoto.textswag.R
import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils

class BannerAd {

    private object Holder {
        val instance = BannerAd()
    }

    companion object {
        /**
         * Both the lazy delegate and the Holder object wait until first access to build the
         * instance, so every getInstance call returns the same BannerAd.
         */
        val lazyInstance = lazy { Holder.instance }

        fun getInstance(): BannerAd {
            return lazyInstance.value
        }
    }

    /**
     * Reading this before createAdView throws UninitializedPropertyAccessException. Each
     * createAdView call replaces it.
     */
    lateinit var mAdView: MaxAdView
    // set once a load failing with code -1000 has been retried
    var retryScheduled: Boolean = false


    fun attachAdView(container: ViewGroup) {
        // Clearing the container leaves the banner as its only child. addView still needs mAdView
        // to have no parent yet.
        container.removeAllViews()
        container.addView(mAdView)
    }

    fun createAdView(activity: Activity): MaxAdView {
        mAdView = MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity)

        // The adaptive size gives the height in dp. It is converted to pixels because layout
        // params take pixels.
        val height = AppLovinSdkUtils.dpToPx(
            activity,
            MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight()
        )
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        // These margins are in pixels, not dp, so the 6 px top gap looks different on each screen
        // density.
        layoutParams.setMargins(0, 6, 0, 0)
        mAdView.setLayoutParams(layoutParams)
        mAdView.setExtraParameter("adaptive_banner", "true")
        mAdView.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_start))
        mAdView.setListener(BannerListener(this, activity))

        loadAd()
        return mAdView
    }

    fun loadAd() {
        mAdView.loadAd()
    }
}

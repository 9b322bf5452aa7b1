/*
 * Loads and shows one shared native ad. loadNativeAd builds a new loader and listener each time.
 * When a load succeeds or fails, refreshView checks the last placement given to renderAd. It
 * either renders the cached ad there, or hides it and starts another load. nativeAd, loadFailed
 * and container are shared between the loader callbacks and outside callers.
 */
package ads2

import addtext.word.swag.textonphoto.textswag.R
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Objects

class NativeAd2 {

    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var nativeAd: MaxAd? = null
    /**
     * True only while the latest load has failed. loadNativeAd clears it at the start of each
     * load.
     */
    private var loadFailed = false
    /**
     * The last placement passed to renderAd. refreshView draws into it when a load finishes later.
     */
    private var container: FrameLayout? = null

    private val adUnitId = "YOUR_NATIVE_AD_UNIT_ID"

    private object Holder {
        val instance = NativeAd2()
    }

    companion object {
        val lazyInstance = lazy { Holder.instance }

        fun getInstance(): NativeAd2 = lazyInstance.value

        /**
         * Called from the loader callbacks, and does nothing without a placement or a context.
         * nativeAd is checked first. So if a load fails while an older ad is still cached, that
         * older ad is rendered again and no retry starts.
         */
        fun refreshView(owner: NativeAd2, context: Context?) {
            val placement: FrameLayout = owner.container ?: return
            if (context == null) return
            if (owner.nativeAd != null) {
                owner.renderAd(context, placement)
            } else if (owner.loadFailed) {
                placement.visibility = View.GONE
                owner.loadNativeAd(context)
            }
        }

    }

    fun loadNativeAd(context: Context) {
        // The lock covers only setup and the loadAd call. The callbacks below run later, outside
        // it.
        synchronized(NativeAd2::class.java) {
            // ensure clean state
            loadFailed = false
            // Clearing container means that a load started here, including a retry after a
            // failure, is shown only after renderAd is called again.
            container = null

            // Each call replaces the loader, so render and destroy below use the loader from the
            // latest call.
            nativeAdLoader = MaxNativeAdLoader(adUnitId, context)
            nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdClicked(ad: MaxAd) {
                    val bundle = Bundle()
                    bundle.putString("Type", "Native")
                    FirebaseAnalytics.getInstance(context).logEvent("Ad_AppLovin_Click", bundle)
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    loadFailed = true

                    error.message
                    error.code
                    Objects.toString(error.waterfall)
                    refreshView(this@NativeAd2, context)
                }

                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                    val prev = nativeAd
                    // The previous ad is destroyed before it is replaced, so only the newest
                    // loaded ad is kept.
                    if (prev != null) nativeAdLoader.destroy(prev)
                    nativeAd = ad
                    refreshView(this@NativeAd2, context)
                }
            })

            nativeAdLoader.loadAd()
        }
    }

    fun renderAd(context: Context?, placement: FrameLayout) {
        // The placement is stored before the context check, so a later load can still render into
        // it.
        container = placement
        if (context == null) return

        val ad = nativeAd
        if (ad != null) {
            // Build binder & view fresh for this layout
            val nativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build()

            val nativeAdView = MaxNativeAdView(nativeAdViewBinder, context)
            nativeAdLoader.render(nativeAdView, ad)
            // container is the placement assigned above, so the non-null assertions hold here.
            container!!.removeAllViews()
            container!!.addView(nativeAdView)
            container!!.visibility = View.VISIBLE
        } else if (loadFailed) {
            // No cached ad; hide the placement and start a fresh load
            placement.removeAllViews()
            container!!.visibility = View.GONE
            // This retry resets container to null, so the hidden placement stays hidden until
            // renderAd is called again.
            loadNativeAd(context)
        }
    }
}

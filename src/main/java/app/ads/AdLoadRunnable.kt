/*
 * Shows an ad in a FrameLayout. Each run first replaces the container's children with a tinted
 * progress overlay. It then reads the remote-config long "ad_sdk": the value 1 sends the layout to
 * the NativeAdLoader singleton, which either binds its cached ad or starts a load, and any other
 * value passes the context and layout to NativeAd2. Every run ends by posting a
 * BackgroundRunnable, built from this instance and 2, to the main looper after 600 ms.
 */
package app.ads

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import ads.NativeAdContainer
import ads.NativeAdLoader
import ads2.NativeAd2
import app.callbacks.BackgroundRunnable
import addtext.word.swag.textonphoto.textswag.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class AdLoadRunnable(@JvmField val container: FrameLayout) : Runnable {

    companion object ProgressOverlay {

        fun showProgress(adContainer: FrameLayout) {
            val inflater = adContainer.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with attachToRoot false, so the overlay is added below only after the old
            // children are cleared.
            val overlay = inflater.inflate(R.layout.dialog_progress, adContainer, false)
            val pgrLoading = overlay.findViewById<ProgressBar>(R.id.pgrLoading)
            // Active value first, then the default, else an empty text
            overlay.findViewById<TextView>(R.id.tv_loading).text =
                FirebaseRemoteConfig.getInstance().getString("tip_today")

            // Q and later tint the drawable with a BlendModeColorFilter using SRC_ATOP, while
            // older releases use the PorterDuff overload with SRC_IN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pgrLoading.indeterminateDrawable.setColorFilter(
                    BlendModeColorFilter(
                        ContextCompat.getColor(
                            adContainer.context,
                            R.color.colorShop
                        ), BlendMode.SRC_ATOP
                    )
                )
            } else {
                pgrLoading.indeterminateDrawable.setColorFilter(
                    ContextCompat.getColor(
                        adContainer.context,
                        R.color.colorShop
                    ), PorterDuff.Mode.SRC_IN
                )
            }
            // Clearing first makes the overlay the container's only child.
            adContainer.removeAllViews()
            adContainer.addView(overlay)
        }
    }

    override fun run() {
        ProgressOverlay.showProgress(container)
        val context = container.context
        val type = FirebaseRemoteConfig.getInstance().getLong("ad_sdk")
        if (type == 1L) {
            val loader = NativeAdLoader.getInstance()
            val adContainer = NativeAdContainer(container)
            adContainer.updateSizeFlag()
            // The loader keeps the latest container, so the !! reads below refer to the one set
            // here.
            loader.nativeContainer = adContainer
            if (context != null) {
                // Seconds since the epoch, the unit that is compared with lastShownTime.
                val now = System.currentTimeMillis() / 1000
                val native = loader.nativeAd
                if (native != null) {
                    // Example: lastShownTime 1000 and intervalSeconds 30 at now 1025 give 25, so
                    // nothing is bound and the overlay stays; at now 1030 the ad is bound and the
                    // time is reset to 1030.
                    if (now - loader.lastShownTime >= loader.intervalSeconds) {
                        loader.lastShownTime = now
                        val viewHolder = loader.nativeContainer!!.obtainViewHolder()
                        viewHolder.bindNativeAd(loader.nativeAd!!)
                    }
                } else {
                    // When there is no cached ad and an earlier attempt failed, the container is
                    // emptied, which also removes the progress overlay, before another load
                    // starts.
                    if (loader.adFailed) {
                        loader.nativeContainer!!.container.removeAllViews()
                    }
                    loader.loadNativeAd(context)
                }
            }

        } else {
            // renderAd is called straight after loadNativeAd on the same instance.
            NativeAd2.getInstance().loadNativeAd(context)
            NativeAd2.getInstance().renderAd(context, container)
        }
        Handler(Looper.getMainLooper()).postDelayed(BackgroundRunnable(this, 2), 600)
    }
}

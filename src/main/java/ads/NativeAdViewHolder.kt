/*
 * Connects the asset views of an inflated NativeAdView to the ad fields and fills them from a
 * NativeAd. The constructor looks up each asset by id, so the layout must contain those ids.
 * bindNativeAd copies the headline, body, call to action, icon, price, rating and media into those
 * views and hides views whose field is missing. A holder is reused across binds, so the body,
 * icon, price and rating branches set visibility both ways.
 */
package ads

import addtext.word.swag.textonphoto.textswag.R
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdViewHolder(val nativeAdView: NativeAdView) {

    init {
        // Brought to the front so the attribution badge is drawn above the other assets.
        nativeAdView.findViewById<View>(R.id.ad_attribution).bringToFront()

        nativeAdView.mediaView = nativeAdView.findViewById<View>(R.id.ad_media) as MediaView
        nativeAdView.headlineView = nativeAdView.findViewById<View>(R.id.ad_headline)
        nativeAdView.bodyView = nativeAdView.findViewById<View>(R.id.ad_body)
        nativeAdView.callToActionView = nativeAdView.findViewById<View>(R.id.ad_call_to_action)
        nativeAdView.iconView = nativeAdView.findViewById<View>(R.id.ad_icon)
        nativeAdView.priceView = nativeAdView.findViewById<View>(R.id.ad_price)
        nativeAdView.starRatingView = nativeAdView.findViewById<View>(R.id.ad_stars)
    }

    fun bindNativeAd(nativeAd: NativeAd) {
        // Headline
        if (nativeAd.headline != null) {
            (nativeAdView.headlineView as TextView?)!!.text = nativeAd.headline
        }

        // Optional body view (null-safe)
        if (nativeAd.body != null) {
            // A previous bind may have hidden the body, so it is shown again before its text is
            // set.
            if (nativeAdView.bodyView != null) {
                nativeAdView.bodyView!!.visibility = View.VISIBLE
                (nativeAdView.bodyView as TextView?)!!.text = nativeAd.body
            }
        } else {
            if (nativeAdView.bodyView != null) {
                // INVISIBLE keeps the body's space in the layout, unlike the GONE used for the
                // rating.
                nativeAdView.bodyView!!.visibility = View.INVISIBLE
            }
        }

        // Call-to-action
        (nativeAdView.callToActionView as AppCompatTextView?)!!.text = nativeAd.callToAction

        // Icon
        val icon = nativeAd.icon
        // A missing icon hides the icon view; otherwise the drawable is set before the view is
        // shown.
        if (icon == null) {
            if (nativeAdView.iconView != null) {
                nativeAdView.iconView!!.visibility = View.INVISIBLE
            }
        } else {
            (nativeAdView.iconView as ImageView?)!!.setImageDrawable(icon.drawable)
            if (nativeAdView.iconView != null) {
                nativeAdView.iconView!!.visibility = View.VISIBLE
            }
        }

        // Price (optional)
        if (nativeAdView.priceView != null) {
            // Runs only when the layout has a price view; a null price hides it but keeps its
            // space.
            if (nativeAd.price == null) {
                nativeAdView.priceView!!.visibility = View.INVISIBLE
            } else {
                nativeAdView.priceView!!.visibility = View.VISIBLE
                (nativeAdView.priceView as TextView?)!!.text = nativeAd.price
            }
        }

        // Star rating (optional)
        if (nativeAdView.starRatingView != null) {
            if (nativeAd.starRating == null) {
                nativeAdView.starRatingView!!.visibility = View.GONE
            } else {
                val rating = nativeAd.starRating?.toFloat()
                // A rating of 0 is treated like no rating and removes the bar from the layout; a
                // rating of 4.5 shows four and a half stars.
                if (rating == 0f) {
                    nativeAdView.starRatingView!!.visibility = View.GONE
                } else {
                    (nativeAdView.starRatingView as RatingBar?)!!.rating = nativeAd.starRating!!.toFloat()
                    nativeAdView.starRatingView!!.visibility = View.VISIBLE
                }
            }
        }

        // MediaView
        if (nativeAd.mediaContent != null && nativeAdView.mediaView != null) {
            nativeAdView.mediaView!!.visibility = View.VISIBLE
            nativeAdView.mediaView!!.setMediaContent(nativeAd.mediaContent!!)

            // Handle video end callback if needed
            val videoController = nativeAd.mediaContent!!.videoController
            // Attaches a VideoEndCallback to the media's video controller on every bind that has
            // media content.
            videoController.videoLifecycleCallbacks = VideoEndCallback()
        }

        // Assign native ad object to the NativeAdView
        nativeAdView.setNativeAd(nativeAd)
    }
}

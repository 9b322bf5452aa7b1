/*
 * Each arrival destroys the loader's previous ad before storing the new one, so the loader holds
 * one ad at a time. It then shows the new ad with the given context.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Keeps the newly loaded ad on the loader, destroying the one it replaces, and shows it.
 */
class NativeAdLoadedListener(val loader: NativeAdLoader, val context: Context) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        loader.nativeAd?.destroy()
        loader.nativeAd = ad
        loader.showNativeAd(context)
    }
}

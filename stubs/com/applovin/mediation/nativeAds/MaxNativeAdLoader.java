// Stand-in for AppLovin MAX's MaxNativeAdLoader: loadAd answers at once with a loaded ad (no
// content, no view of its own); render leaves the view empty.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) listener.onNativeAdLoaded(null, new MaxAd() {});
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        // Binds nothing yet returns true, while the SDK fills the bound views with the ad's
        // assets.
        return true;
    }

    public void destroy(MaxAd ad) {
    }
}

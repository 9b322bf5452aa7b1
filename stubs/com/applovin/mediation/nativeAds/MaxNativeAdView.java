// Stand-in for AppLovin MAX's MaxNativeAdView: an empty FrameLayout, as the stand-in ads have no
// content.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        // The binder's layout is not inflated here, unlike the SDK's view.
        super(context);
    }
}

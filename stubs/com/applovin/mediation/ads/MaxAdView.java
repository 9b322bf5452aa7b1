// Stand-in for AppLovin MAX's MaxAdView: an empty banner view; loadAd reports loaded at once.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reports loaded synchronously and never fails, unlike the SDK's network load.
        if (listener != null) listener.onAdLoaded(new MaxAd() {});
    }
}

// Part of the AppLovin MAX stand-in: what its full-screen ads share. loadAd answers at once with a
// loaded ad (no content); showAd reports displayed, then hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd<L extends MaxAdListener> {
    L listener;
    private MaxAd ad;

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad = new MaxAd() {};
        if (listener != null) listener.onAdLoaded(ad);
    }

    public boolean isReady() { return ad != null; }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        // Nothing appears on screen and hidden follows at once, while the SDK waits for the user
        // to close the ad.
        listener.onAdDisplayed(shown);
        shown(shown);
        listener.onAdHidden(shown);
    }

    void shown(MaxAd ad) {
    }
}

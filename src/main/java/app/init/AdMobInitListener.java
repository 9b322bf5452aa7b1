/*
 * Completion callback for AdMob SDK initialization. Once MobileAds reports that it has finished,
 * it starts a native ad load through NativeAdLoader's shared instance with the application
 * context, unless ads were disabled when the listener was built.
 */
package app.init;

import addtext.word.swag.textonphoto.textswag.TextSwagApplication;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ads.NativeAdLoader;

public final class AdMobInitListener implements OnInitializationCompleteListener {

    public final boolean adsDisabled;
    public final TextSwagApplication application;

    public AdMobInitListener(boolean adsDisabled, TextSwagApplication application) {
        this.adsDisabled = adsDisabled;
        this.application = application;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // The flag is captured at construction, so a later change elsewhere does not affect this
        // callback.
        if (!adsDisabled) {
            NativeAdLoader.Companion.getInstance().loadNativeAd(application.getApplicationContext());
        }
    }
}

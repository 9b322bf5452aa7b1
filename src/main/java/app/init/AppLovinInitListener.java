/*
 * Completion callback for AppLovin SDK initialization. Unless ads were disabled when the listener
 * was built, it creates the AppLovin app-open ad manager and then starts a native ad load through
 * NativeAd2's shared instance, both with the application context.
 */
package app.init;

import addtext.word.swag.textonphoto.textswag.TextSwagApplication;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import ads2.NativeAd2;
import storysaver.reelssaver.inst.adownloader.instsave.ads.AppLovin_AdAppOpenManager;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {

    public final boolean adsDisabled;
    public final TextSwagApplication application;

    public AppLovinInitListener(boolean adsDisabled, TextSwagApplication application) {
        this.adsDisabled = adsDisabled;
        this.application = application;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        if (!adsDisabled) {
            // The manager instance is not kept; only the work its constructor performs matters
            // here.
            new AppLovin_AdAppOpenManager(application.getApplicationContext());
            NativeAd2.Companion.getInstance().loadNativeAd(application.getApplicationContext());
        }
    }
}

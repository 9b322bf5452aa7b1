/*
 * Runs when a Firebase Remote Config task completes and picks the ad network from the "ad_sdk"
 * long. The value is also written into the shared LongRef, so code holding that reference can see
 * which SDK was chosen. Unless ads are disabled, it starts either AdMob together with an app-open
 * manager, or AppLovin MAX after setting privacy flags and initialization ad unit ids. Each SDK's
 * own completion listener then loads native ads.
 */
package app.init;

import kotlin.jvm.internal.Ref;

import addtext.word.swag.textonphoto.textswag.TextSwagApplication;
import addtext.word.swag.textonphoto.textswag.ads.AppOpenManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public final class RemoteConfigListener implements OnCompleteListener<Boolean> {

    public final Ref.LongRef adConfig;
    public final FirebaseRemoteConfig remoteConfig;
    public final boolean adsDisabled;
    public final TextSwagApplication application;

    public RemoteConfigListener(Ref.LongRef adConfig, FirebaseRemoteConfig remoteConfig,
                                boolean adsDisabled, TextSwagApplication application) {
        this.adConfig = adConfig;
        this.remoteConfig = remoteConfig;
        this.adsDisabled = adsDisabled;
        this.application = application;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        // The task's outcome is not checked. If the fetch failed, getLong returns the last
        // activated or default value, which is 0 when the key is unset, and that value routes to
        // AppLovin.
        long adSdk = adConfig.element = remoteConfig.getLong("ad_sdk");
        if (!adsDisabled) {
            // "ad_sdk" == 1 selects AdMob, any other value selects AppLovin MAX
            if (adSdk == 1) {
                MobileAds.initialize(application, new AdMobInitListener(adsDisabled, application));
                new AppOpenManager(application);
            } else {
                // The consent, age and do-not-sell flags are set before the SDK instance is
                // created and initialized, so they apply from the first ad request.
                AppLovinPrivacySettings.setHasUserConsent(true, application);
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, application);
                AppLovinPrivacySettings.setDoNotSell(true, application);

                AppLovinSdkSettings settings = new AppLovinSdkSettings(application);
                List<String> adUnitIds = new ArrayList<String>(java.util.Arrays.asList(
                        new String[]{"YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3", "YOUR_AD_UNIT_ID_4", "YOUR_AD_UNIT_ID_5"}));
                // These ids tell the SDK which ad units to prepare during initialization.
                settings.setInitializationAdUnitIds(adUnitIds);

                AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(settings, application);
                appLovinSdk.setMediationProvider("max");
                appLovinSdk.initializeSdk(new AppLovinInitListener(adsDisabled, application));
            }
        }
    }
}

/*
 * Sets up process-wide services when the app starts: multidex loading first, then a premium check,
 * Remote Config with its defaults, and Crashlytics. The premium flag comes from the
 * EntitlementManager singleton, which is created here if it is missing. That flag, a counter and
 * the Remote Config instance go to RemoteConfigListener, which runs once fetchAndActivate
 * completes.
 */
package addtext.word.swag.textonphoto.textswag

import kotlin.jvm.internal.Ref
import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import app.init.RemoteConfigListener
import app.shop.EntitlementManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.io.File
import app.ads.AppHelpers

class TextSwagApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs in attachBaseContext so that secondary dex files are loaded before
        // onCreate or any other app code.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Premium when ads were removed or the full feature set was bought
        if (EntitlementManager.instance == null) {
            EntitlementManager.instance = EntitlementManager(this)
        }
        // sku_ads is checked first, and active_full_feature is queried only when that check
        // returns false.
        var isPremiumPurchased = EntitlementManager.instance!!.isPurchased("sku_ads")
        if (!isPremiumPurchased) {
            if (EntitlementManager.instance == null) {
                EntitlementManager.instance = EntitlementManager(this)
            }
            isPremiumPurchased = EntitlementManager.instance!!.isPurchased("active_full_feature")
        }
        val filesPath = AppHelpers.helpers.getAppStorageDir(this).absolutePath + File.separator + "files"
        val configPath = AppHelpers.helpers.getAppStorageDir(this).absolutePath + File.separator + "config"

        val remoteConfig = Firebase.remoteConfig
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(360)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // The counter is boxed in a Ref.LongRef starting at 1, so the listener holds the same
        // mutable value.
        val counter = Ref.LongRef()
        counter.element = 1L
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(RemoteConfigListener(counter, remoteConfig, isPremiumPurchased, this))

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}

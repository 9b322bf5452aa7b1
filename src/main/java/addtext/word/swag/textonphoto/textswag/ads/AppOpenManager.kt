/*
 * Shows an app-open ad when the whole process comes back to the foreground. It uses the process
 * lifecycle as the trigger and the activity callbacks to know which activity to show the ad over.
 * Each foreground start first skips everything for users holding either purchase key, then tries
 * to show a cached ad younger than maxAgeHours, and otherwise asks loadAd for a new one. Both the
 * load and the show are gated by EntitlementManager.nextCount() modulo showEveryNth with different
 * target remainders, for example 1 for loading and 2 for showing when showEveryNth is 3.
 */
package addtext.word.swag.textonphoto.textswag.ads

import addtext.word.swag.textonphoto.textswag.TextSwagApplication
import ads.AppOpenContentCallback
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import config.RemoteConfig
import app.shop.EntitlementManager
import java.util.Date

class AppOpenManager(private val application: TextSwagApplication) : LifecycleEventObserver, Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Shared flag read before showing, so a second ad is not put over one already on screen;
         * this file only reads it.
         */
        var isShowingAd: Boolean = false
    }

    var appOpenAd: AppOpenAd? = null
    /**
     * Millisecond timestamp of the last successful load, used by isAdAvailable for the age check.
     */
    private var loadTimeMillis: Long = 0
    private var currentActivity: Activity? = null
    /**
     * Both defaults are replaced from remote config in init; showEveryNth falls back to 2 only
     * when the config returns 0, while a 0 for maxAgeHours is kept.
     */
    private var maxAgeHours: Long = 4
    private var showEveryNth: Long = 3

    init {
        application.registerActivityLifecycleCallbacks(this)

        // Thêm observer cho vòng đời ứng dụng
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        maxAgeHours = RemoteConfig.getInstance().getLong("number_hours")

        showEveryNth = RemoteConfig.getInstance().getLong("n_done_show_open_ads")

        if (showEveryNth == 0L) showEveryNth = 2
    }

    // Load quảng cáo AppOpen mới
    fun loadAd() {
        // A cached ad that is still fresh is kept, so no request is made.
        if (isAdAvailable()) return

        if (EntitlementManager.instance == null) {
            EntitlementManager.instance = EntitlementManager(application)
        }
        val count = EntitlementManager.instance!!.nextCount()
        // Worked example: showEveryNth 3 gives target 1, so a request is made only when the count
        // modulo 3 is 1; for showEveryNth 1 the remainder is -1, the target becomes 0, and since
        // any count modulo 1 is 0, every call loads.
        val remainder = showEveryNth - 2
        val target = if (remainder < 0) showEveryNth + showEveryNth - 2 else remainder
        if (count % showEveryNth != target) return

        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                loadTimeMillis = Date().time
            }

            // Failures are ignored; isAdAvailable stays false and a later foreground start tries
            // again.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            }
        }

        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            application,
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            loadCallback,
        )
    }

    // Kiểm tra xem quảng cáo có khả dụng không
    private fun isAdAvailable(): Boolean {
        // 3600000 is one hour in milliseconds, so with maxAgeHours 4 an ad older than 14,400,000
        // ms counts as unavailable; a maxAgeHours of 0 makes every loaded ad unavailable.
        return appOpenAd != null && (Date().time - loadTimeMillis < 3600000 * maxAgeHours)
    }

    // Phương thức được gọi khi trạng thái vòng đời thay đổi
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_START of the process is handled, meaning the app coming to the foreground;
        // switching between activities inside the app does not reach here.
        if (event == Lifecycle.Event.ON_START) {
            if (EntitlementManager.instance == null) {
                EntitlementManager.instance = EntitlementManager(application)
            }
            var isPro = EntitlementManager.instance!!.isPurchased("sku_ads")
            if (!isPro) {
                if (EntitlementManager.instance == null) {
                    EntitlementManager.instance = EntitlementManager(application)
                }
                isPro = EntitlementManager.instance!!.isPurchased("active_full_feature")
            }
            if (isPro) return
            if (EntitlementManager.instance == null) {
                EntitlementManager.instance = EntitlementManager(application)
            }
            EntitlementManager.instance!!.refreshState()

            if (!isShowingAd && isAdAvailable()) {
                // Hiển thị quảng cáo khi người dùng quay lại ứng dụng từ background
                if (EntitlementManager.instance == null) {
                    EntitlementManager.instance = EntitlementManager(application)
                }
                val count = EntitlementManager.instance!!.nextCount()

                // The show target sits one above the load target: with showEveryNth 3 the ad is
                // shown when the count modulo 3 is 2, and with 2 (the zero fallback) it is shown
                // when the count modulo 2 is 1.
                val remainder = showEveryNth - 1
                val target = if (remainder < 0) showEveryNth + showEveryNth - 1 else remainder
                if (count % showEveryNth == target && currentActivity != null) {
                    val fullScreenCallback = AppOpenContentCallback(this)

                    appOpenAd!!.fullScreenContentCallback = fullScreenCallback
                    // Returning here skips loadAd, so no new request is made while this ad is
                    // shown; the next one is requested on a later start.
                    appOpenAd!!.show(currentActivity!!)
                    return
                }
            }
            // Reached when no fresh ad exists, one is already showing, the count misses the target
            // or there is no current activity; if a fresh ad is cached, loadAd returns at once.
            loadAd()
        }
    }

    // Triển khai các phương thức ActivityLifecycleCallbacks để theo dõi vòng đời của Activity
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Both start and resume record the activity, so the ad has a host as soon as an activity
        // becomes visible.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared when any activity is destroyed, so no ad can be shown until another activity
        // starts or resumes.
        currentActivity = null
    }
}

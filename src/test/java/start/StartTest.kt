/*
 * Covers the app's start and its start screen. It checks which ad setup the Application starts as
 * the remote config value ad_sdk changes, the app-open ad cycle across background and foreground
 * moves, and the start screen's buttons and camera permission flow. It also checks that native ads
 * show until a purchase and checks the dialogs raised by the config server's answer. fresh runs
 * the lifecycle initializer provider and clears the shared singletons and settings before each
 * test, and clear empties the activated config map after it. Tests set config values by writing
 * into that map before idling, and read private ad fields through reflection.
 */
package start

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.TextSwagApplication
import addtext.word.swag.textonphoto.textswag.activity.AlbumActivity
import addtext.word.swag.textonphoto.textswag.activity.CollectionActivity
import addtext.word.swag.textonphoto.textswag.activity.CropActivity
import addtext.word.swag.textonphoto.textswag.activity.MoreActivity
import addtext.word.swag.textonphoto.textswag.activity.StartActivity
import addtext.word.swag.textonphoto.textswag.ads.AppOpenManager
import ads.NativeAdLoader
import ads2.NativeAd2
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.shop.EntitlementManager
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import harness.Harness
import java.io.File
import java.net.Socket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import settings.AppSettings
import storysaver.reelssaver.inst.adownloader.instsave.ads.AppLovin_AdAppOpenManager

/** The app's start (ad SDK, app-open ad) and its start screen (buttons, camera, ads, config answers). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val config get() = FirebaseRemoteConfig.getInstance().activated
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The keys of ProcessLifecycleOwner's private observers map are the observers registered on
     * it; the ad tests expect exactly one, or none for a buyer.
     */
    private fun observers() = ReflectionHelpers.getField<Map<Any, Any>>(ProcessLifecycleOwner.get(), "observers").keys
    /**
     * NativeAd2 keeps nativeAd private; it is non-null once that path has loaded a native ad.
     */
    private fun maxNative() = ReflectionHelpers.getField<Any?>(NativeAd2.getInstance(), "nativeAd")
    private fun await(done: () -> Boolean): Boolean {
        // Up to 60 rounds of idle and a 50 ms sleep, about three seconds. It returns false instead
        // of failing, so each caller makes its own assert.
        repeat(60) { idle(); if (done()) return true; Thread.sleep(50) }
        return false
    }
    private fun open(): ActivityController<StartActivity> {
        NativeAdLoader.getInstance().lastShownTime = 0 // its native ad is shown again at most every 30 s
        return Robolectric.buildActivity(StartActivity::class.java).setup()
    }
    private fun hasAd(a: StartActivity) = a.adsContainer.getChildAt(0) is NativeAdView
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
    private fun started() = shadowOf(app).nextStartedActivity

    @Before fun fresh() {
        // Runs the lifecycle initializer provider, which sets up ProcessLifecycleOwner for this
        // test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        EntitlementManager.instance = null
        NativeAdLoader.getInstance().nativeAd = null
        // The field is private, so it is cleared through reflection.
        ReflectionHelpers.setField(NativeAd2.getInstance(), "nativeAd", null)
        AppOpenManager.isShowingAd = false
        AppSettings.appActive = true
        AppSettings.updateAvailable = false
    }

    @After fun clear() {
        // config is the activated map itself, so values written by one test must not reach the
        // next.
        config.clear()
        EntitlementManager.instance = null
    }

    @Test fun appStartsOnItsStartScreen() {
        assertTrue(app is TextSwagApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launch.component!!.className)
        val a = Robolectric.buildActivity(StartActivity::class.java, launch).setup().get()
        for (id in listOf(R.id.btnCamera, R.id.btnAlbum, R.id.btnCollection, R.id.btnMore)) {
            assertTrue(a.findViewById<View>(id).isShown)
        }
    }

    @Test fun adSdkOneStartsAdMob() {
        // With ad_sdk unset, exactly one AppOpenManager observer must be registered, and only
        // NativeAdLoader may hold an ad.
        idle()
        assertTrue(observers().single() is AppOpenManager)
        assertNotNull(NativeAdLoader.getInstance().nativeAd)
        assertNull(maxNative())
    }

    @Test fun otherAdSdkStartsMax() {
        // Written before the looper runs the pending start work, so that work sees ad_sdk as 0.
        config["ad_sdk"] = "0"
        idle()
        assertTrue(observers().single() is AppLovin_AdAppOpenManager)
        assertNotNull(maxNative())
        assertNull(NativeAdLoader.getInstance().nativeAd)
        val a = open().get()
        assertTrue(await { a.adsContainer.childCount == 1 })
        // A refresh must replace the ad view rather than add one, so the container still holds one
        // child.
        NativeAd2.refreshView(NativeAd2.getInstance(), a) // as a later load does
        assertEquals(1, a.adsContainer.childCount)
    }

    @Test fun buyerStartsNoAds() {
        idle()
        // The purchase is recorded by a separate EntitlementManager. fresh then drops the
        // singleton and resets the lifecycle owner, and onCreate is called again by hand so that
        // the start runs as a buyer.
        EntitlementManager(RuntimeEnvironment.getApplication()).setEntitled("active_full_feature", true)
        fresh()
        (RuntimeEnvironment.getApplication() as TextSwagApplication).onCreate()
        idle()
        // No lifecycle observers and no native ad means a buyer starts without any ad setup.
        assertTrue(observers().isEmpty())
        assertNull(NativeAdLoader.getInstance().nativeAd)
    }

    /** Returns the manager and a "back to the foreground" step answering whether an ad is held. */
    private fun appOpen(): Pair<AppOpenManager, () -> Boolean> {
        idle()
        val manager = observers().single() as AppOpenManager
        val screen = Robolectric.buildActivity(StartActivity::class.java).setup()
        // Each call sends the screen to the background and brings it back, the foreground move
        // that may show a held ad, then reports whether an ad is still held.
        return manager to { screen.pause().stop().restart().resume(); manager.appOpenAd != null }
    }

    @Test fun appOpenAdTurns() {
        val (manager, back) = appOpen()
        assertNotNull(manager.appOpenAd) // start 1 loads
        assertTrue(!back()) // start 2 shows; its callback clears it
        assertTrue(back()) // start 3 loads
        AppOpenManager.isShowingAd = true
        assertTrue(back()) // never while one shows
        AppOpenManager.isShowingAd = false
        // An sku_ads entitlement is enough for the app-open ad to count the user as a buyer.
        EntitlementManager.instance!!.setEntitled("sku_ads", true)
        assertTrue(back()) // never for buyers
        EntitlementManager.instance!!.setEntitled("sku_ads", false)
        assertTrue(!back())
    }

    @Test fun expiredAppOpenAdIsNotShown() {
        // With number_hours at 0 the loaded ad counts as expired, so the foreground move keeps it
        // instead of showing it.
        config["number_hours"] = "0"
        val (manager, back) = appOpen()
        assertNotNull(manager.appOpenAd)
        assertTrue(back())
    }

    @Test fun buttonsOpenTheirScreens() {
        val a = open().get()
        for ((id, screen) in mapOf(R.id.btnAlbum to AlbumActivity::class.java,
            R.id.btnCollection to CollectionActivity::class.java, R.id.btnMore to MoreActivity::class.java)) {
            // Clears the pending transition so that each round checks only the animations of its
            // own click.
            a.overridePendingTransition(0, 0)
            a.findViewById<View>(id).performClick()
            assertEquals(screen.name, started().component!!.className)
            assertEquals(R.anim.slide_in_right, shadowOf(a).pendingTransitionEnterAnimationResourceId)
            assertEquals(R.anim.slide_out_left, shadowOf(a).pendingTransitionExitAnimationResourceId)
        }
    }

    /** Clicks Camera and answers the permission request. */
    private fun camera(vararg answer: Int): StartActivity {
        val a = open().get()
        a.findViewById<View>(R.id.btnCamera).performClick()
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).nextStartedActivityForResult.intent.action)
        // The permission is granted only for the granted answer; a denied or empty answer leaves
        // it ungranted.
        if (answer.firstOrNull() == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answer)
        return a
    }

    @Test fun cameraDeniedOrCancelled() {
        // An empty result array is what a cancelled request delivers; both cases must show the
        // toast and start nothing.
        for (answer in listOf(intArrayOf(PackageManager.PERMISSION_DENIED), intArrayOf())) {
            ShadowToast.reset()
            val a = camera(*answer)
            assertEquals("Unable to get Camera Permission", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(a).nextStartedActivityForResult)
        }
    }

    @Test fun cameraGrantedCapturesAndCrops() {
        val a = camera(PackageManager.PERMISSION_GRANTED)
        val capture = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        assertEquals(Uri.parse("content://addtext.word.swag.textonphoto.textswag.provider/external/background.jpg"),
            capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java))
        // No result intent comes back, as with a camera that writes to EXTRA_OUTPUT; the result
        // alone must lead to the crop screen.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null)
        val crop = started()
        val path = File(a.getExternalFilesDir(null), "background.jpg").absolutePath
        assertEquals(CropActivity::class.java.name, crop.component!!.className)
        assertEquals(path, crop.getStringExtra("back_ground"))
        // The default is true, so reading false proves the extra was put as false.
        assertFalse(crop.getBooleanExtra("is_assets", true))
        assertEquals(path, AppSettings.backgroundPath)
        assertFalse(AppSettings.isFromAssets)
    }

    @Test fun adsShowUntilBought() {
        val screen = open()
        assertTrue(await { hasAd(screen.get()) })
        EntitlementManager.instance!!.setEntitled("sku_ads", true)
        // The pause and resume must make the screen check the entitlement again and empty its ad
        // container.
        screen.pause().resume()
        assertEquals(0, screen.get().adsContainer.childCount)
        val bought = open().get()
        // Nothing can be awaited for an ad that must never appear, so about half a second of
        // idling gives any load time to land.
        repeat(10) { idle(); Thread.sleep(50) }
        assertEquals(0, bought.adsContainer.childCount)
    }

    /** Opens the start screen; the config server answers [json] once the ads are in. */
    private fun answer(json: String): StartActivity {
        Harness.server.config = json
        // an unfinished request holds the server, as a slow network would
        Socket("127.0.0.1", Harness.server.port).use { hold ->
            hold.getOutputStream().write("POST / HTTP/1.1\r\nContent-Length: 2\r\n\r\n[".toByteArray())
            val a = open().get()
            assertTrue(await { hasAd(a) })
            hold.getOutputStream().write(']'.code)
            hold.getInputStream().read()
            return a
        }
    }

    /** Waits for the config dialog, checks its message and clicks [button]. */
    private fun reply(message: String, button: Int) {
        assertTrue(await { dialog()?.isShowing == true })
        assertEquals(message, shadowOf(dialog()).message)
        dialog()!!.getButton(button).performClick()
        idle()
    }

    @Test fun newerVersionAsksToUpdate() {
        // Active 1 with CurrentCodeVersion 4 must read as a newer version than the running app's.
        val update = """{"Active":1,"CurrentCodeVersion":4}"""
        val a = answer(update)
        reply(a.getString(R.string.new_version), BUTTON_NEGATIVE)
        assertFalse(dialog()!!.isShowing)
        assertNull(started())
        // A second screen gets the same answer, and this time the positive button must open the
        // store page for the app's own package.
        answer(update)
        reply(a.getString(R.string.new_version), BUTTON_POSITIVE)
        assertEquals("market://details?id=" + a.packageName, started().dataString)
    }

    @Test fun newPackageAsksToUpgrade() {
        // mv_2_new set to 1 lets a NewPackageID answer ask to upgrade; the last test shows that
        // without it no dialog appears.
        config["mv_2_new"] = "1"
        val upgrade = """{"Active":1,"CurrentCodeVersion":3,"WelcomeMsg":"Moved","NewPackageID":"com.example.next"}"""
        answer(upgrade)
        reply("Moved", BUTTON_POSITIVE)
        assertEquals("market://details?id=com.example.next", started().dataString)
        val a = answer(upgrade)
        reply("Moved", BUTTON_NEGATIVE)
        // Declining the move must finish the start screen.
        assertTrue(a.isFinishing)
    }

    @Test fun inactiveAppEmptiesTheAds() {
        val a = answer("""{"Active":0}""")
        assertTrue(await { a.adsContainer.childCount == 0 })
    }

    @Test fun noAnswerOrNoUpgradeFlagLeavesTheScreen() {
        // An empty answer, and a newer version with a new package but no mv_2_new flag, must both
        // show no dialog and keep the ad.
        for (json in listOf("", """{"Active":1,"CurrentCodeVersion":4,"NewPackageID":"com.example.next"}""")) {
            val a = answer(json)
            repeat(20) { idle(); Thread.sleep(50) }
            assertNull(dialog())
            assertTrue(hasAd(a))
        }
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { Harness.start() }
    }
}

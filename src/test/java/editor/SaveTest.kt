/*
 * Tests saving from MainActivity: the permission results, where and in which format the file
 * lands, its size and pixels, the watermark, when an interstitial shows with either ad controller,
 * and a failed write. The top-level idle() and editor() are shared with the other editor tests;
 * editor() resets static AppSettings and entitlement state before each activity. save() starts a
 * save, waits for the loading layout to hide and returns the Intent started after it. saved()
 * turns that Intent into the written file.
 */
package editor

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.CollectionActivity
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import ads.AdController
import ads2.InterstitialAd2
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import app.ads.AppHelpers
import app.shop.EntitlementManager
import harness.Harness
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import settings.AppSettings
import java.io.File

/**
 * Runs every main-looper task already due, without moving the clock.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The editor on a blue 300x200 picture, or on a blank canvas. */
fun editor(picture: Boolean = true): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    // null gives the blank canvas; otherwise a solid blue 300x200 PNG is written to files/pic.png
    // and used as the crop.
    AppSettings.croppedPath = if (!picture) null else File(app.filesDir, "pic.png").apply {
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, outputStream())
    }.path
    // Both dimensions are set to -1 before every editor.
    AppSettings.imageWidth = -1
    AppSettings.imageHeight = -1
    AppSettings.adsEnabled = true
    // Clearing the static instance stops a manager from an earlier test from being reused through
    // it.
    EntitlementManager.instance = null
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveTest {
    /**
     * Zeroing both last-show times lets a test read any nonzero value as an interstitial shown
     * during that test.
     */
    @Before fun reset() {
        AdController.instance.lastShowTime = 0
        InterstitialAd2.instance.lastShowTime = 0
    }

    /** Saves and waits for the saver; the activity started after it, if any. */
    private fun save(a: MainActivity, start: () -> Unit = { a.saveImage() }): Intent? {
        start()
        // The loading layout must show at once; otherwise the wait below would end immediately.
        assertEquals(View.VISIBLE, a.layoutLoading.visibility)
        // Waits up to 500 rounds of a 10 ms sleep plus an idle, about five seconds, while the
        // saver runs.
        repeat(500) { if (a.layoutLoading.visibility == View.VISIBLE) { Thread.sleep(10); idle() } }
        // Returns null if the save started nothing, as on failure.
        return shadowOf(a).nextStartedActivity
    }

    private fun saved(next: Intent?): File {
        // A successful save opens CollectionActivity.
        assertEquals(CollectionActivity::class.java.name, next!!.component!!.className)
        // The path extra is a Uri string, and its path part is the saved file.
        return File(Uri.parse(next.getStringExtra("path")).path!!)
    }

    private fun watermarkRed(a: MainActivity, image: Bitmap, dx: Int = 0) = a.imgWatermark.run {
        // Reads the red channel at the watermark view's centre, shifted dx to the right, in the
        // saved image's pixels.
        Color.red(image.getPixel((left + right) / 2 + dx, (top + bottom) / 2))
    }

    @Test fun savePictureWithSticker() {
        val a = editor()
        // The promo dialog is already showing when the editor opens.
        assertTrue(a.promoDialog!!.isShowing)
        a.findViewById<View>(R.id.btnAdd).performClick()
        val done = a.findViewById<View>(R.id.btnDone)
        val write = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // a denied or cancelled request (no results) saves nothing
        for (results in listOf(intArrayOf(PackageManager.PERMISSION_DENIED), intArrayOf())) {
            ShadowToast.reset()
            // Request code 1000 with a denied or an empty result array must show the toast and
            // leave the loading layout hidden.
            a.onRequestPermissionsResult(1000, arrayOf(write), results)
            assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, a.layoutLoading.visibility)
        }
        // from API 30 on the write permission grants nothing, so done saves without asking for it
        val file = saved(save(a) { done.performClick() })
        assertNull(shadowOf(a).lastRequestedPermission)
        assertEquals(AppHelpers.helpers.getPicturesDir(a), file.parentFile)
        assertTrue(file.name.endsWith(".jpg"))
        val image = BitmapFactory.decodeFile(file.path)
        // The file's size is what calculateExportSize gives for the export area; 1.5 matches the
        // 300x200 picture.
        assertEquals(a.layoutExport.calculateExportSize(a.layoutExport.width, a.layoutExport.height).toList(),
            listOf(image.width, image.height))
        assertEquals(1.5f, image.width / image.height.toFloat(), 0.01f)
        assertEquals(listOf(a.layoutExport.width, a.layoutExport.height), listOf(a.gpuImageView.width, a.gpuImageView.height))
        // the picture fills the file, the white sticker text is in the middle, the watermark is
        // scaled at the bottom right
        assertTrue(Color.blue(image.getPixel(2, 2)) > 200)
        // Red above 200 somewhere in the middle half of the rows can only come from the white
        // text, since the picture is blue.
        assertTrue((image.height / 4 until image.height * 3 / 4).any { y ->
            (0 until image.width).any { Color.red(image.getPixel(it, y)) > 200 } })
        assertTrue(watermarkRed(a, image) > 200)
        // Three quarters of the view's width right of its centre lies past the view's right edge,
        // so red there must come from the scaled watermark.
        assertTrue(watermarkRed(a, image, a.imgWatermark.width * 3 / 4) > 200)
    }

    @Test fun blankCanvasPngAndFiveWithoutWatermark() {
        val a = editor(false)
        // The filter tab is disabled on a blank canvas.
        assertTrue(!a.tabFilter.isEnabled)
        saved(save(a))
        // The second save must be a PNG.
        val png = saved(save(a))
        assertTrue(png.name.endsWith(".png"))
        val image = BitmapFactory.decodeFile(png.path)
        // Alphas are never negative, so a zero sum means both the pixel near the top-left and the
        // one near the bottom-right are fully transparent.
        assertEquals(0, Color.alpha(image.getPixel(1, 1)) + Color.alpha(image.getPixel(image.width - 9, image.height - 9)))

        val b = editor()
        // With the five flag in the entitlement prefs, the watermark spot must show little red.
        EntitlementManager.instance!!.prefs.edit().putBoolean("five", true).commit()
        assertTrue(watermarkRed(b, BitmapFactory.decodeFile(saved(save(b)).path)) < 64)
    }

    @Test fun interstitialConditionsAndBothSdks() {
        val a = editor(false)
        // rating_disable unset: straight to the collection
        saved(save(a))
        // No interstitial was shown.
        assertEquals(0L, AdController.instance.lastShowTime)

        // With rating_disable set, a save shows the AdController interstitial and a toast that
        // starts with "Save successfully!".
        a.getSharedPreferences(a.packageName, 0).edit().putBoolean("rating_disable", true).commit()
        saved(save(a))
        assertTrue(AdController.instance.lastShowTime > 0)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save successfully!"))

        // adSdkFlag 0 sends the interstitial through InterstitialAd2.
        a.adSdkFlag = 0
        saved(save(a))
        assertTrue(InterstitialAd2.instance.lastShowTime > 0)

        InterstitialAd2.instance.lastShowTime = 0
        val cm = a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = cm.activeNetworkInfo
        // Neither the save with no active network nor the one after sku_ads is entitled may show
        // InterstitialAd2; its last-show time stays 0 across both.
        shadowOf(cm).setActiveNetworkInfo(null)
        saved(save(a))
        shadowOf(cm).setActiveNetworkInfo(online)
        EntitlementManager.instance!!.setEntitled("sku_ads", true)
        saved(save(a))
        assertEquals(0L, InterstitialAd2.instance.lastShowTime)
    }

    @Test fun failedSaveShowsToast() {
        val a = editor(false)
        // Replacing the cache directory with an empty plain file makes the save fail: nothing
        // starts, and the save_failed text is toasted.
        a.cacheDir.apply { deleteRecursively(); writeText("") }
        assertNull(save(a))
        assertEquals(a.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast())
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { Harness.start() }
    }
}

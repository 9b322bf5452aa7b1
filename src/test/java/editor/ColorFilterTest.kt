/*
 * Checks the editor's colour tab, colour picker, filter tab, back handling and banner ads, using
 * MainActivity instances built by editor() and settled by idle(), the top-level helpers of the
 * editor package. Colour and picker steps act on the paint of a newly added sticker's first text
 * item, so every change can be read straight from that Paint. Filter state is read from private
 * fields of the filters through reflection. Remote config and entitlements are changed in place,
 * which is why the banner test removes ad_sdk in a finally block.
 */
package editor

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shop.EntitlementManager
import com.applovin.mediation.ads.MaxAdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import harness.Harness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Native graphics, so filter thumbnails and lookup bitmaps hold real pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColorFilterTest {
    /**
     * The click goes to the row's layoutRoot child, not to the row itself; position counts
     * attached rows.
     */
    private fun tap(list: View, position: Int) =
        (list as RecyclerView).getChildAt(position).findViewById<View>(R.id.layoutRoot).performClick()

    /**
     * Sends only an ACTION_DOWN at view-local x, y with zero event times; no UP follows.
     */
    private fun touch(view: View, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))

    @Test fun colours() {
        val a = editor(false)
        a.findViewById<View>(R.id.btnAdd).performClick()
        // The paint of the new sticker's first text item; every colour step below is read from it.
        val paint = a.currentTypoView!!.textItems[0].paint
        a.findViewById<View>(R.id.tabColor).performClick()
        idle()
        val rv = a.findViewById<View>(R.id.rvColor)
        // Row 8 applies #CD0000 and must become the only selected colour item.
        tap(rv, 8)
        assertEquals(Color.parseColor("#CD0000"), paint.color)
        assertEquals(listOf(8), a.colorPanel!!.colorItems.indices.filter { a.colorPanel!!.colorItems[it].selected })

        // Row 0 opens the picker panel instead of applying a colour.
        tap(rv, 0)
        idle()
        val picker = a.findViewById<View>(R.id.tabColorPicker)
        assertEquals(View.VISIBLE, picker.visibility)
        val hs = a.findViewById<View>(R.id.colorPickerHS)
        // A touch at the top centre of colorPickerHS must give cyan, both on the paint and in the
        // hex label.
        touch(hs, hs.width / 2f, 0f)
        assertEquals("#00FFFF", a.findViewById<TextView>(R.id.tvHexCode).text.toString())
        assertEquals(Color.CYAN, paint.color)
        // The top-left of colorPickerV turns the colour black, and the start of the transparency
        // bar sets alpha to 0.
        touch(a.findViewById(R.id.colorPickerV), 0f, 0f)
        assertEquals(Color.BLACK, paint.color)
        touch(a.findViewById(R.id.sbTransparency), 0f, 0f)
        assertEquals(0, paint.alpha)
        picker.findViewById<View>(R.id.btnClose).performClick()
        assertEquals(View.GONE, picker.visibility)
    }

    @Test fun filters() {
        val a = editor()
        a.findViewById<View>(R.id.tabFilter).performClick()
        val filters = a.filterPanel!!.filters
        // Filter entries arrive over time, so this waits up to 500 rounds of 10 ms for all 21.
        repeat(500) { if (filters.size < 21) { Thread.sleep(10); idle() } }
        // Normal comes first, then F1 to F20, each with a thumbnail 200 pixels wide.
        assertEquals(listOf("Normal" to 200) + (1..20).map { "F$it" to 200 }, filters.map { it.name to it.thumbnail!!.width })
        val rv = a.findViewById<View>(R.id.rvFilter)
        assertEquals(21, (rv as ViewGroup).childCount)
        // Reflection opens lookupFilter's private bitmap field, which holds the lookup picture of
        // the chosen filter.
        val table = a.lookupFilter.javaClass.getDeclaredField("bitmap").apply { isAccessible = true }
        tap(rv, 3)
        val f3 = BitmapFactory.decodeStream(a.assets.open("app/filter/F3.png"))
        // Row 3 must load F3.png, compared by its first pixel; row 0, Normal, sets the field back
        // to null.
        assertEquals(f3.getPixel(0, 0), (table.get(a.lookupFilter) as Bitmap).getPixel(0, 0))
        tap(rv, 0)
        assertNull(table.get(a.lookupFilter))
        // The left end of the brightness bar maps to brightness -1.
        touch(a.findViewById(R.id.sbBrightness), 0f, 0f)
        assertEquals(-1f, a.brightnessFilter.javaClass.getDeclaredField("brightness").apply { isAccessible = true }
            .get(a.brightnessFilter))
    }

    @Test fun leaving() {
        val a = editor(false)
        // With the text-edit tab open, back closes only that tab.
        a.tabEditTextContent.visibility = View.VISIBLE
        a.onBackPressed()
        assertEquals(View.GONE, a.tabEditTextContent.visibility)
        a.openShop()
        idle()
        // With the shop open, back pops its fragment and shows no exit dialog.
        a.onBackPressed()
        assertEquals(0, a.supportFragmentManager.backStackEntryCount)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The back button asks every time: the negative answer keeps the editor open, and the
        // positive one finishes it with a slide-out-right exit.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            assertFalse(a.isFinishing)
            a.findViewById<View>(R.id.btnBack).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
            idle()
        }
        assertTrue(a.isFinishing)
        assertEquals(R.anim.slide_out_right, shadowOf(a).pendingTransitionExitAnimationResourceId)
    }

    @Test fun bannerFollowsAdSdkAndBuyersSeeNoAds() {
        val ads = { m: android.app.Activity -> m.findViewById<ViewGroup>(R.id.forAds) }
        var a = editor(false)
        // The banner is the first child of forAds.
        assertEquals(a.adView, ads(a).getChildAt(0))
        // A second editor that is destroyed must not hand its destroyed banner to the next editor.
        val left = Robolectric.buildActivity(MainActivity::class.java).setup()
        val destroyed = left.get().adView
        left.destroy()
        a = editor(false)
        assertNotSame(destroyed, a.adView) // a later editor gets a banner that was not destroyed
        assertEquals(a.adView, ads(a).getChildAt(0))
        val remote = FirebaseRemoteConfig.getInstance().activated
        // With ad_sdk "2" in the activated remote config, forAds holds a MaxAdView and adView
        // stays null; the key is removed in finally, so later editors fall back to the default.
        remote["ad_sdk"] = "2"
        try { a = editor(false) } finally { remote.remove("ad_sdk") }
        assertTrue(ads(a).getChildAt(0) is MaxAdView)
        assertNull(a.adView)
        // editor() clears EntitlementManager.instance, so the sku_ads entitlement set on this
        // separate manager must outlive that reset; forAds then stays empty.
        EntitlementManager(RuntimeEnvironment.getApplication()).setEntitled("sku_ads", true)
        a = editor(false)
        assertEquals(0, ads(a).childCount)
        assertNull(a.adView)
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { Harness.start() }
    }
}

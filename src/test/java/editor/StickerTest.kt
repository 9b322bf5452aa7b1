/*
 * Exercises TypoView text stickers inside MainActivity and on their own: the default sticker,
 * double-tap editing, restyling, locked styles behind rewarded ads or the shop, deletion, the
 * text-edit tab, tap timing, and move, pinch, scale and rotate gestures. Gestures are hand-built
 * multi-pointer MotionEvents aimed at points mapped from sticker coordinates through
 * displayMatrix, so they land on corners wherever the sticker sits. reset() clears remote config,
 * rewarded ads, AppSettings, the entitlement instance and the package-named preferences before
 * each test. open() must run before any helper that reads the activity. The last test builds
 * stickers straight from JSON configs.
 */
package editor

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import ads.MaxRewardedManager
import ads.RewardedAdManager
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.shop.EntitlementManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import harness.Harness
import org.junit.Assert.*
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.AppSettings
import sticker.StickerConfig
import sticker.TypoView
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StickerTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Set by open(); t, stickers() and item() read it.
     */
    private lateinit var a: MainActivity
    /**
     * Throws if the editor has no active sticker.
     */
    private val t get() = a.currentTypoView!!
    /**
     * Only the direct TypoView children of layoutExport, in child order.
     */
    private fun stickers() = (a.layoutExport as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<TypoView>() }

    @Before fun reset() {
        // An empty activated map makes every remote key, ad_sdk included, read its default.
        FirebaseRemoteConfig.getInstance().activated.clear()
        RewardedAdManager.getInstance().rewardedAd = null
        MaxRewardedManager.getInstance().maxRewardedAd = null
        AppSettings.adsEnabled = true
        AppSettings.imageWidth = -1; AppSettings.imageHeight = -1
        AppSettings.croppedPath = null
        EntitlementManager.instance = null
        // Each test starts with the package-named shared preferences empty.
        RuntimeEnvironment.getApplication().run { getSharedPreferences(packageName, 0).edit().clear().commit() }
    }

    private fun open(picture: Boolean = false) {
        // With a picture, asset background/1.jpg is copied to a temp file and recorded as the
        // crop.
        if (picture) AppSettings.croppedPath = File.createTempFile("pic", ".jpg").apply {
            RuntimeEnvironment.getApplication().assets.open("background/1.jpg").use { i -> outputStream().use { i.copyTo(it) } }
        }.path
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A full simulated second lets delayed posts run before the test starts.
        looper.idleFor(1, TimeUnit.SECONDS)
    }

    private fun touch(v: View, action: Int, vararg xy: Float) {
        // xy holds one x, y pair per pointer; pointer ids run 0..n-1 in that order.
        val n = xy.size / 2
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now. For pointer actions the caller puts the pointer
        // index in the bits from 8 up, so POINTER_DOWN or (1 shl 8) is finger 1.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, Array(n) { MotionEvent.PointerProperties().apply { id = it } },
            Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }
    private fun tap(x: Float, y: Float) { touch(t, MotionEvent.ACTION_DOWN, x, y); touch(t, MotionEvent.ACTION_UP, x, y) }
    /**
     * Draws the sticker into a throwaway bitmap of its own size; the tests do this before aiming
     * at its corners.
     */
    private fun draw() = t.draw(Canvas(Bitmap.createBitmap(t.width, t.height, Bitmap.Config.ARGB_8888)))
    /**
     * Maps a point in sticker coordinates to view coordinates; for example, (getSTWidth, 0) gives
     * the top-right corner.
     */
    private fun screen(x: Float, y: Float) = floatArrayOf(x, y).also { t.displayMatrix.mapPoints(it) }
    private fun centre() = screen(t.getSTWidth() / 2f, t.getSTHeight() / 2f)
    private fun item(rv: Int, pos: Int) = a.findViewById<RecyclerView>(rv).getChildAt(pos)
    private fun clickItem(rv: Int, pos: Int) { item(rv, pos).performClick(); looper.idle() }
    private fun drag(v: View, x: Float, y: Float, x2: Float, y2: Float) { touch(v, MotionEvent.ACTION_DOWN, x, y); touch(v, MotionEvent.ACTION_MOVE, x2, y2); touch(v, MotionEvent.ACTION_UP, x2, y2) }
    private fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Runs once on a picture and once on a blank canvas.
     */
    @Test fun job() {
        for (picture in listOf(true, false)) {
            open(picture)
            val p = a.stylePanel!!
            // Three style categories and four laid-out style rows with loaded images; there is one
            // default sticker, basic/basic3, already in edit mode.
            assertEquals(listOf("basic", "multiple", "flower"), p.categories.map { it.name })
            assertEquals(4, a.findViewById<RecyclerView>(R.id.rvStyle).childCount)
            assertNotNull(item(R.id.rvStyle, 0).findViewById<ImageView>(R.id.imgItem).drawable)
            assertEquals(1, stickers().size)
            assertEquals("basic/basic3", t.config.name)
            assertTrue(t.inEditMode)
            val c = centre()
            // Two quick taps at the centre count as a double tap and open the text-edit tab
            // holding the placeholder text.
            tap(c[0], c[1]); tap(c[0], c[1])
            val edit = a.findViewById<EditText>(R.id.edtInput)
            assertEquals(View.VISIBLE, a.tabEditTextContent.visibility)
            assertEquals("DOUBLE TAP HERE TO EDIT TEXT", edit.text.toString())
            looper.idleFor(1, TimeUnit.SECONDS)
            // Once a second has passed, the soft keyboard is showing.
            assertTrue(shadowOf(a.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
            edit.setText("HELLO NEW WORLD")
            // Done applies the text, and the sticker's lines must rejoin with spaces into exactly
            // that text.
            a.tabEditTextContent.findViewById<View>(R.id.btnDone).performClick()
            looper.idleFor(1, TimeUnit.SECONDS)
            assertEquals("HELLO NEW WORLD", t.text)
            assertEquals("HELLO NEW WORLD", t.lines.joinToString(" "))
            assertEquals(View.GONE, a.tabEditTextContent.visibility)
        }
    }

    @Test fun restyleKeepsTextColourCentreAndAddPutsNew() {
        open()
        a.findViewById<View>(R.id.tabColor).performClick()
        // Picks row 8's colour, then sets alpha to 100 through the panel's own listener.
        clickItem(R.id.rvColor, 8)
        a.colorPanel!!.onProgressChanged(null, 100, true)
        a.findViewById<View>(R.id.tabStyle).performClick()
        // The centre is taken before restyling so it can be compared afterwards.
        val c = centre()
        clickItem(R.id.rvStyle, 1)
        assertEquals("basic/basic2", t.config.name)
        assertEquals("DOUBLE TAP HERE TO EDIT TEXT", t.text)
        // The restyled sticker keeps its text, its colour (low 24 bits 0xCD0000) and alpha 100 on
        // its last text item, and its centre to within half a pixel.
        assertEquals(0xCD0000 to 100, t.textItems.last().paint.let { (it.color and 0xFFFFFF) to it.alpha })
        assertArrayEquals(c, centre(), 0.5f)
        // Add places a second sticker in the current style.
        a.findViewById<View>(R.id.btnAdd).performClick()
        assertEquals(2, stickers().size)
        assertEquals("basic/basic2", t.config.name)
    }

    private fun unlock(sdk: Int) {
        // sdk 1 goes through RewardedAdManager and shows ic_lock; 0 goes through
        // MaxRewardedManager and shows the rewards icon.
        FirebaseRemoteConfig.getInstance().activated["ad_sdk"] = "$sdk"
        open()
        RewardedAdManager.getInstance().rewardedAd = null
        // Category 1 is multiple, and its first style is locked.
        clickItem(R.id.rvCategory, 1)
        val lock = item(R.id.rvStyle, 0).findViewById<ImageView>(R.id.imgLock)
        assertEquals("multiple/multiple1", a.stylePanel!!.styleSet!!.styles[0].name)
        assertEquals(View.VISIBLE, lock.visibility)
        assertEquals(if (sdk == 1) R.drawable.ic_lock else R.drawable.rewards, shadowOf(lock.drawable).createdFromResId)
        RewardedAdManager.getInstance().loadRewardedAd(a)
        // A locked style opens a dialog and leaves the sticker unchanged.
        clickItem(R.id.rvStyle, 0)
        val d = lastDialog()
        assertTrue(d.isShowing)
        assertEquals("basic/basic3", t.config.name)
        // The positive button opens the fragment tagged shop; popping it returns to the style
        // list.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); looper.idle()
        assertNotNull(a.supportFragmentManager.findFragmentByTag("shop"))
        a.supportFragmentManager.popBackStackImmediate()
        // The test keeps using d, so the second click must show that same dialog; its negative
        // button must be enabled, and pressing it applies multiple1.
        clickItem(R.id.rvStyle, 0)
        assertTrue(d.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled)
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); looper.idle()
        assertEquals("multiple/multiple1", t.config.name)
        // Afterwards the chosen SDK's manager reports an ad ready.
        assertTrue(if (sdk == 1) RewardedAdManager.getInstance().isRewardedReady() else MaxRewardedManager.getInstance().isAdReady)
        // Item 1 stays locked and the sticker keeps multiple1 until sku_multiple is entitled;
        // after that the style applies directly.
        clickItem(R.id.rvStyle, 1)
        assertEquals("multiple/multiple1", t.config.name)
        EntitlementManager.instance!!.setEntitled("sku_multiple", true)
        clickItem(R.id.rvStyle, 1)
        assertEquals("multiple/multiple2", t.config.name)
    }
    @Test fun lockedStyleAdMob() = unlock(1)
    @Test fun lockedStyleMax() = unlock(0)

    @Test fun deleteAsksFirst() {
        open()
        val s = t
        draw()
        // The sticker's top-right corner is used as the delete spot.
        val del = screen(t.getSTWidth().toFloat(), 0f)
        // A touch on the container away from the sticker takes it out of edit mode, and the delete
        // spot then does nothing.
        drag(a.layoutContainer, 1f, 1f, 1f, 1f); looper.idle()
        assertFalse(s.inEditMode)
        tap(del[0], del[1])
        assertNull(ShadowDialog.getLatestDialog())
        // Back in edit mode, delete asks first: negative keeps the sticker, and positive removes
        // it from layoutExport.
        a.setActiveTypo(s)
        tap(del[0], del[1])
        lastDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); looper.idle()
        assertEquals(listOf(s), stickers())
        tap(del[0], del[1])
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); looper.idle()
        assertEquals(emptyList<TypoView>(), stickers())
    }

    @Test fun textEditor() {
        open()
        // Opens the text-edit tab directly, as a double tap would.
        a.onStickerDoubleTapped(t)
        val edit = a.findViewById<EditText>(R.id.edtInput)
        a.findViewById<View>(R.id.btnClearText).performClick()
        assertEquals("", edit.text.toString())
        a.tabEditTextContent.findViewById<View>(R.id.btnDone).performClick()
        // Done with empty text shows a dialog and keeps the tab open.
        assertTrue(lastDialog().isShowing)
        assertEquals(View.VISIBLE, a.tabEditTextContent.visibility)
        // The copy button of suggestion row 4 fills the field.
        item(R.id.rcvSuggestText, 4).findViewById<View>(R.id.btnCopy).performClick()
        assertEquals("NEVER STOP DREAMING", edit.text.toString())
        // Back closes the tab without applying, so the sticker keeps the placeholder text.
        a.onBackPressed()
        assertEquals(View.GONE, a.tabEditTextContent.visibility)
        assertEquals("DOUBLE TAP HERE TO EDIT TEXT", t.text)
    }

    @Test fun doubleTapWithin200ms() {
        open()
        val c = centre()
        // A second tap 250 ms after the first is not a double tap, but one 150 ms later is; the
        // window lies between those two.
        tap(c[0], c[1]); looper.idleFor(250, TimeUnit.MILLISECONDS); tap(c[0], c[1])
        assertEquals(View.GONE, a.tabEditTextContent.visibility)
        looper.idleFor(150, TimeUnit.MILLISECONDS); tap(c[0], c[1])
        assertEquals(View.VISIBLE, a.tabEditTextContent.visibility)
    }

    @Test fun gestures() {
        open()
        var c = centre()
        // A one-finger drag moves the centre by exactly the finger's offset, 10 and 5.
        drag(t, c[0], c[1], c[0] + 10, c[1] + 5)
        assertArrayEquals(floatArrayOf(c[0] + 10, c[1] + 5), centre(), 0.01f)
        c = centre()
        // a drag that a second finger turns into a pinch keeps the drag
        touch(t, MotionEvent.ACTION_DOWN, c[0], c[1])
        touch(t, MotionEvent.ACTION_MOVE, c[0] + 10, c[1])
        touch(t, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), c[0] + 10, c[1], c[0] + 30, c[1])
        touch(t, MotionEvent.ACTION_MOVE, c[0] + 10, c[1], c[0] + 30, c[1])
        touch(t, MotionEvent.ACTION_POINTER_UP or (1 shl 8), c[0] + 10, c[1], c[0] + 30, c[1]); touch(t, MotionEvent.ACTION_UP, c[0] + 10, c[1])
        assertArrayEquals(floatArrayOf(c[0] + 10, c[1]), centre(), 0.01f)
        c = centre()
        // mapRadius(1f) reads the sticker's current scale.
        val s0 = t.displayMatrix.mapRadius(1f)
        // Fingers 20 apart horizontally, at c ± 10, move to 40 apart vertically, at c ± 20: the
        // scale doubles and the angle turns by 90 degrees.
        touch(t, MotionEvent.ACTION_DOWN, c[0] - 10, c[1])
        touch(t, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), c[0] - 10, c[1], c[0] + 10, c[1])
        touch(t, MotionEvent.ACTION_MOVE, c[0], c[1] - 20, c[0], c[1] + 20)
        touch(t, MotionEvent.ACTION_POINTER_UP or (1 shl 8), c[0], c[1] - 20, c[0], c[1] + 20); touch(t, MotionEvent.ACTION_UP, c[0], c[1] - 20)
        assertEquals(2 * s0, t.displayMatrix.mapRadius(1f), 0.01f)
        assertEquals(90f, t.getCurrentAngle(), 0.01f)
        draw()
        // Dragging the bottom-right corner to 2z - c doubles its distance from the centre, so the
        // scale doubles again to 4 * s0.
        val z = screen(t.getSTWidth().toFloat(), t.getSTHeight().toFloat())
        drag(t, z[0], z[1], 2 * z[0] - c[0], 2 * z[1] - c[1])
        assertEquals(4 * s0, t.displayMatrix.mapRadius(1f), 0.01f)
        draw()
        // Dragging the bottom-left corner to its mirror image through the centre turns the sticker
        // 180 degrees; 90 + 180 = 270 reads back as -90.
        val r = screen(0f, t.getSTHeight().toFloat())
        drag(t, r[0], r[1], 2 * c[0] - r[0], 2 * c[1] - r[1])
        assertEquals(-90f, t.getCurrentAngle(), 0.01f)
    }

    private fun sticker(style: String, text: String, name: String = "basic/basic1") = TypoView(RuntimeEnvironment.getApplication()).apply {
        // The same style fragment goes into both rotationSettings and style, together with a white
        // frame colour and one font; the name and text are bound with it.
        bindConfig(Gson().fromJson("""{"name":"$name","style":{"frame":{"frameColor":"#FFFFFF"},"rotationSettings":{$style},"fonts":["fonts/font1.ttf"],$style}}""", StickerConfig::class.java), text)
    }

    /**
     * With lineMode 0, each splitTextIntoLines call must give a split different from the previous
     * one, keep the words in order and use 1 to 4 lines; this is checked 100 times.
     */
    @Test fun lineSplitAndLayouts() {
        val text = "A BB CCC DD E FFF"
        val v = sticker("lineMode:0", text)
        repeat(100) {
            val before = v.lines.toList()
            v.splitTextIntoLines()
            assertNotEquals(before, v.lines)
            assertEquals(text, v.lines.joinToString(" "))
            assertTrue(v.lines.size in 1..4)
        }
        val words = "ONE TWO THREE FOUR"
        // lineMode 1 puts one word on each line.
        assertEquals(words.split(" "), sticker("lineMode:1", words).lines)
        // layoutType 0 stacks rows of equal height, top to bottom in line order.
        val rows = sticker("lineMode:1,layoutType:0", words).textItems
        assertEquals(1, rows.map { it.height }.toSet().size)
        assertEquals(rows.map { it.top }.sorted(), rows.map { it.top })
        // With layoutType 1, integer division by the smallest height gives 1, 1, 1, 2: one row is
        // at least twice the smallest height and under three times it, and the others are under
        // twice.
        val l1 = sticker("lineMode:1,layoutType:1", words).textItems.map { it.height }
        assertEquals(listOf(1, 1, 1, 2), l1.map { it / l1.min() }.sorted())
        // layoutType 2 puts the second item to the right of the first.
        val side = sticker("lineMode:1,layoutType:2", words).textItems
        assertTrue(side[1].left >= side[0].left + side[0].width)
        // separator 1 adds a fifth item, 5 pixels high, at separatorIndex.
        val sep = sticker("lineMode:1,separator:1", words)
        assertEquals(5, sep.textItems.size)
        assertEquals(5, sep.textItems[sep.separatorIndex].height)
        // verticalFirstLine turns only the first item, by -90; rotationMode 4 gives every item the
        // rotationAngle.
        assertEquals(listOf(-90f, 0f, 0f, 0f), sticker("lineMode:1,verticalFirstLine:1", words).textItems.map { it.rotation })
        assertEquals(listOf(7f, 7f, 7f, 7f), sticker("lineMode:1,rotationMode:4,rotationAngle:7", words).textItems.map { it.rotation })
        // backgroundMode 1 with flower/flower1 gives the first item an image.
        assertNotNull(sticker("lineMode:1,backgroundMode:1", words, "flower/flower1").textItems[0].image)
    }

    /**
     * Harness.start() runs once, before any test in the class.
     */
    companion object { @BeforeClass @JvmStatic fun server() { Harness.start() } }
}

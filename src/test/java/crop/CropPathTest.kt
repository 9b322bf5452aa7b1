/*
 * Drives the picture path from the background album through the crop screen into the editor with
 * real activities under Robolectric, checking pixels and layout at each stop. Each step opens an
 * activity, clicks its views, then follows the Intent it started through started(), so extras
 * reach the next activity just as the app sends them. Tests share static AppSettings fields and a
 * Harness started once per class, so each test sets what it relies on before opening anything.
 * Pictures are built in memory and written as PNG, so the expected pixels are known exactly.
 */
package crop

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.AlbumActivity
import addtext.word.swag.textonphoto.textswag.activity.CropActivity
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import harness.Harness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/**
 * Native graphics mode gives bitmaps real pixel storage, so compress, decode and getPixel return
 * actual colours.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropPathTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs main-looper work due within the next 50 ms of simulated time, which covers the posts a
     * click or a start schedules.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    /**
     * setup() takes the activity through create, start and resume and makes it visible, so views
     * have laid-out sizes before any assertion.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)) =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    /**
     * Idling after the click lets work the listener posts run before the caller reads state.
     */
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    /**
     * getChildAt counts attached rows, so i is an adapter position only while the list sits
     * unscrolled at its top.
     */
    private fun item(a: Activity, list: Int, i: Int) = a.findViewById<RecyclerView>(list).getChildAt(i)
    private fun started(a: Activity): Intent {
        // The next activity may start only after several looper rounds and some real time, so this
        // polls up to 300 times with a 10 ms sleep, about three seconds. nextStartedActivity
        // removes the Intent it returns, so a later call sees the next one.
        repeat(300) { shadowOf(a).nextStartedActivity?.let { return it }; Thread.sleep(10); idle() }
        // To Kotlin, fail() is a Java void method, so the throw is what lets the function end
        // without returning an Intent.
        fail("nothing started"); throw Error()
    }
    /**
     * Opening the editor with the Intent the previous screen started carries its extras through
     * unchanged.
     */
    private fun editor(a: Activity) = open(MainActivity::class.java, started(a))
    /**
     * Throws ClassCastException if the editor's image view holds anything but a BitmapDrawable.
     */
    private fun shown(m: MainActivity) = (m.gpuImageView.imageView.drawable as BitmapDrawable).bitmap
    /**
     * Gives [x, y, width, height] in window coordinates, so two equal lists mean two views cover
     * the same rectangle.
     */
    private fun at(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.toList() + v.width + v.height
    /** The export area's ratio, once seen to fit the container and to be covered by the picture. */
    private fun ratio(m: MainActivity): Float {
        // The export area must fit inside its container on both axes.
        assertTrue(m.layoutExport.height <= m.layoutContainer.height && m.layoutExport.width <= m.layoutContainer.width)
        // The picture view must sit exactly over the export area, with the same origin and size.
        assertEquals(at(m.layoutExport), at(m.gpuImageView))
        // Width over height: 90 by 160 gives 0.5625, which is 9/16.
        return m.layoutExport.width.toFloat() / m.layoutExport.height
    }
    /**
     * is_assets tells the crop screen whether back_ground is an asset path, as "background/5.png"
     * below, or a file path.
     */
    private fun cropOf(path: String, asset: Boolean) = open(CropActivity::class.java,
        Intent(app, CropActivity::class.java).putExtra("back_ground", path).putExtra("is_assets", asset))
    /**
     * PNG is lossless, so the quality argument has no effect and every pixel comes back exact.
     */
    private fun png(b: Bitmap) = ByteArrayOutputStream().also { b.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    /** The crop is saved as JPEG: colours come back near. */
    private fun near(c: Int, p: Int) = listOf(Color::red, Color::green, Color::blue).all { Math.abs(it(c) - it(p)) < 12 }
    /** 200x100 blue, its top left quarter red. */
    private fun picture() = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
        // The red block spans x 0..99 and y 0..49, so before any rotation (50, 25) is red and
        // (150, 75) is blue.
        eraseColor(Color.BLUE); for (x in 0 until 100) for (y in 0 until 50) setPixel(x, y, Color.RED)
    }

    /**
     * Album tile 1 shows background/2.png; aspect item 3 is the 9:16 frame, as the 90x160 result
     * shows.
     */
    @Test fun albumTileThroughCropToEditor() {
        val album = open(AlbumActivity::class.java)
        assertEquals(49, album.findViewById<RecyclerView>(R.id.rvBackground).adapter!!.itemCount)
        val asset = BitmapFactory.decodeStream(app.assets.open("background/2.png"))
        val thumb = (item(album, R.id.rvBackground, 1).findViewById<ImageView>(R.id.imgItem).drawable as BitmapDrawable).bitmap
        assertEquals(asset.getPixel(80, 80), thumb.getPixel(80, 80))
        item(album, R.id.rvBackground, 1).performClick()
        val crop = open(CropActivity::class.java, started(album))
        // Clicking item 1 and then item 3 must leave only item 3 highlighted: one selection, and
        // the last click wins.
        item(crop, R.id.rvAspectRatio, 1).performClick()
        item(crop, R.id.rvAspectRatio, 3).performClick()
        idle()
        // The background colour of each aspect row's label: colorIcon for the selected row, a zero
        // colour for the rest.
        val bg = (0..4).map { (item(crop, R.id.rvAspectRatio, it).findViewById<TextView>(R.id.tvItem).background as ColorDrawable).color }
        assertEquals(listOf(0, 0, 0, app.getColor(R.color.colorIcon), 0), bg)
        crop.findViewById<View>(R.id.btnCrop).performClick()
        // Runs a single task: the crop has begun and shows its loading layout, but it has not
        // finished.
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(View.VISIBLE, crop.loadingLayout.visibility)
        // editor() polls until the editor starts; by that point the crop screen has hidden its
        // loading layout.
        val main = editor(crop)
        assertEquals(View.GONE, crop.loadingLayout.visibility)
        assertEquals(90, shown(main).width); assertEquals(160, shown(main).height)
        // Asset pixel (80, 80) must come back at (45, 80) of the 90x160 crop, within near()
        // tolerance because the crop is JPEG.
        assertTrue(near(asset.getPixel(80, 80), shown(main).getPixel(45, 80)))
        assertEquals(9 / 16f, ratio(main), 0.01f)
    }

    @Test fun tileZeroOpensBlankCanvasAndBackCloses() {
        // An earlier crop is recorded first, so tile 0 must give a blank canvas even while
        // croppedPath points at a real picture.
        AppSettings.croppedPath = File(app.filesDir, "earlier.jpg").apply { writeBytes(png(picture())) }.path
        val album = open(AlbumActivity::class.java)
        item(album, R.id.rvBackground, 0).performClick()
        val main = editor(album)
        assertTrue(main.blankBackground)
        // On a blank canvas the picture view is INVISIBLE rather than GONE, so it keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, main.gpuImageView.visibility)
        // Back on the album finishes it and sets the slide-in-from-left enter transition.
        click(album, R.id.btnBack)
        assertTrue(album.isFinishing)
        assertEquals(R.anim.slide_in_left, shadowOf(album).pendingTransitionEnterAnimationResourceId)
    }

    @Test fun libraryAsksPermissionAndCopiesThePick() {
        val album = open(AlbumActivity::class.java)
        // The permission is denied only after the album opens, so it is the Library click that has
        // to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        click(album, R.id.btnLibrary)
        val asked = shadowOf(album).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // The request is replayed twice: a denied result must show the toast, then a granted
        // result must start the picker.
        album.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission Denied! App need permission to browse file.", ShadowToast.getTextOfLatestToast())
        album.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val pick = shadowOf(album).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action); assertEquals("image/*", pick.type)
        val uri = Uri.parse("content://gallery/1"); val bytes = png(picture())
        // The content resolver will serve these PNG bytes for the picked Uri.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        // Hands the pick back as if the gallery had returned it with RESULT_OK.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        val crop = open(CropActivity::class.java, started(album))
        // The picked stream must be copied byte for byte to backgroundPath, and the crop screen
        // then holds the full 200-wide picture.
        assertTrue(bytes.contentEquals(File(AppSettings.backgroundPath!!).readBytes()))
        assertEquals(200, crop.currentBitmap!!.width)
    }

    @Test fun rotateAndFlipStackAndFreeCropKeepsTheirShape() {
        // A 16:9 aspect is stored, yet the crop below keeps the rotated picture's own 1:2 shape.
        AppSettings.imageWidth = 16; AppSettings.imageHeight = 9
        val file = File(app.filesDir, "wide.png").apply { writeBytes(png(picture())) }
        val crop = cropOf(file.path, false)
        // The red block moves as follows. Rotate right turns 200x100 into 100x200 with red at x
        // 50..99, y 0..99. Flip horizontal moves it to x 0..49, and flip vertical to y 100..199.
        // Rotate left gives 200x100 with red at x 100..199, y 50..99. The second rotate left puts
        // it back at x 50..99, y 0..99 of a 100x200 picture.
        click(crop, R.id.btnRotateRight)
        assertEquals(100, crop.currentBitmap!!.width); assertEquals(Color.RED, crop.currentBitmap!!.getPixel(75, 50))
        click(crop, R.id.btnFlipHorizontal)
        assertEquals(Color.RED, crop.currentBitmap!!.getPixel(25, 50))
        click(crop, R.id.btnFlipVertical)
        click(crop, R.id.btnRotateLeft)
        assertEquals(200, crop.currentBitmap!!.width); assertEquals(Color.RED, crop.currentBitmap!!.getPixel(150, 75))
        click(crop, R.id.btnRotateLeft)
        click(crop, R.id.btnCrop)
        val main = editor(crop)
        assertEquals(100, shown(main).width); assertEquals(200, shown(main).height)
        // After that chain, only (75, 50) of the three sampled points is red.
        assertEquals(listOf(true, false, false), listOf(75 to 50, 25 to 50, 75 to 150).map { near(Color.RED, shown(main).getPixel(it.first, it.second)) })
        assertEquals(0.5f, ratio(main), 0.01f)
    }

    @Test fun skipKeepsTheWholePicture() {
        // An asset source: the path is looked up in the app's assets, not on disk.
        val crop = cropOf("background/5.png", true)
        item(crop, R.id.rvAspectRatio, 2).performClick()
        // Skip ignores the chosen aspect item and writes the asset's bytes unchanged as the crop.
        click(crop, R.id.btnSkip)
        assertTrue(app.assets.open("background/5.png").readBytes().contentEquals(File(AppSettings.croppedPath!!).readBytes()))
        val main = editor(crop)
        // The 160x160 asset passes through whole, so the export area is square.
        assertEquals(160, shown(main).width); assertEquals(160, shown(main).height)
        assertEquals(1f, ratio(main), 0.01f)
    }

    companion object {
        /**
         * Harness.start() runs once, before any test in the class.
         */
        @BeforeClass @JvmStatic fun server() { Harness.start() }
    }
}

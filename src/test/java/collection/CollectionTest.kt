/*
 * Robolectric tests of the collection screen. Each test saves real PNG files through ImageSaver,
 * opens CollectionActivity, and drives it by clicks, checking the grid, the files on disk, toasts
 * and started activities. Work posted to the main looper waits until idle() runs, so every action
 * is followed by one. Harness.start() runs once, before all the tests.
 */
package collection

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.CollectionActivity
import addtext.word.swag.textonphoto.textswag.activity.StartActivity
import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import harness.Harness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowToast
import saving.CropCallback
import saving.ImageSaver
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs every main-looper task that is due now, such as ImageSaver's Main-thread callback and
     * the actions behind dialog buttons.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Saves a picture the way the editor does and gives its uri. */
    private fun save(name: String, color: Int): Uri {
        // Set only from onSuccess, which runs on the main thread once the looper is idled.
        var saved: Uri? = null
        ImageSaver().apply {
            callback = object : CropCallback {
                override fun onStart() {}
                override fun onFailed() {}
                override fun onSuccess(uri: Uri) { saved = uri }
            }
        }.save(name, app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, true, false)
        // The write happens on an IO thread and reports only when the main looper runs, so the
        // loop sleeps briefly and idles until saved is set.
        while (saved == null) { Thread.sleep(5); idle() }
        return saved!!
    }

    /**
     * With a uri, it is passed as the "path" extra string. setup() takes the activity through
     * create, start and resume, and idle() then lets any posted loading finish.
     */
    private fun open(path: Uri? = null): CollectionActivity = Robolectric.buildActivity(CollectionActivity::class.java,
        Intent(app, CollectionActivity::class.java).apply { if (path != null) putExtra("path", path.toString()) })
        .setup().get().also { idle() }

    private val CollectionActivity.grid get() = findViewById<RecyclerView>(R.id.rvCollection)

    /**
     * Clicks the view, then the chosen button of the newest alert dialog, and idles so the
     * dialog's action has run before the test asserts.
     */
    private fun CollectionActivity.answer(id: Int, button: Int) {
        findViewById<View>(id).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    /**
     * Reads the top-left pixel of the shown bitmap; the cast fails when the image is not a
     * BitmapDrawable.
     */
    private fun ImageView.color() = (drawable as BitmapDrawable).bitmap.getPixel(0, 0)

    @Test fun listsSavedPicturesAndDeletesTheChosenOne() {
        val a = save("TS_1.png", Color.RED)
        val b = save("TS_2.png", Color.BLUE)
        val act = open()
        assertEquals(2, act.grid.childCount)
        // The grid's order is not assumed, so each child's colour is read and the red child is
        // found by its index.
        val thumbs = (0..1).map { act.grid.getChildAt(it).findViewById<ImageView>(R.id.imgItem).color() }
        assertEquals(setOf(Color.RED, Color.BLUE), thumbs.toSet())
        // A long click starts choosing and marks only the red item as chosen.
        act.grid.getChildAt(thumbs.indexOf(Color.RED)).performLongClick()
        idle()
        assertEquals(View.VISIBLE, act.grid.getChildAt(thumbs.indexOf(Color.RED)).findViewById<View>(R.id.imgChosen).visibility)
        assertEquals(View.INVISIBLE, act.grid.getChildAt(thumbs.indexOf(Color.BLUE)).findViewById<View>(R.id.imgChosen).visibility)
        // Confirming deletes only the chosen file and leaves the blue one in place.
        act.answer(R.id.btnDelete, BUTTON_POSITIVE)
        assertEquals(1, act.grid.childCount)
        assertEquals(Color.BLUE, act.grid.getChildAt(0).findViewById<ImageView>(R.id.imgItem).color())
        assertFalse(File(a.path!!).exists())
        assertTrue(File(b.path!!).exists())
        // One deleted file gives the singular message.
        assertEquals(app.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast())
    }

    @Test fun noKeepsTheFilesAndManyGetTheManyToast() {
        val files = listOf(save("TS_1.png", Color.RED), save("TS_2.png", Color.BLUE)).map { File(it.path!!) }
        val act = open()
        // After a long click starts choosing, a plain click on the second item adds it, so both
        // are chosen.
        act.grid.getChildAt(0).performLongClick()
        act.grid.getChildAt(1).performClick()
        idle()
        // Answering no must leave the grid and the files alone, and the choice is kept, so the
        // following yes deletes both.
        act.answer(R.id.btnDelete, BUTTON_NEGATIVE)
        assertEquals(2, act.grid.childCount)
        assertTrue(files.all { it.exists() })
        act.answer(R.id.btnDelete, BUTTON_POSITIVE)
        assertEquals(0, act.grid.childCount)
        assertTrue(files.none { it.exists() })
        // Two deleted files give the plural message.
        assertEquals(app.getString(R.string.files_deleted), ShadowToast.getTextOfLatestToast())
    }

    @Test fun startedWithPathShowsItAndLeavesToStartOrJustCloses() {
        val a = save("TS_1.png", Color.RED)
        save("TS_2.png", Color.BLUE)
        // Opened without a path, the preview shows the blue picture.
        assertEquals(Color.BLUE, open().findViewById<ImageView>(R.id.imgPreview).color())
        // Opened with a path, the preview shows that picture instead.
        var act = open(a)
        assertEquals(Color.RED, act.findViewById<ImageView>(R.id.imgPreview).color())
        // Yes on back starts StartActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        act.answer(R.id.btnBack, BUTTON_POSITIVE)
        val next = shadowOf(act).nextStartedActivity
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(act.isFinishing)
        act = open(a)
        // No on back finishes the screen without starting anything.
        act.answer(R.id.btnBack, BUTTON_NEGATIVE)
        assertNull(shadowOf(act).nextStartedActivity)
        assertTrue(act.isFinishing)
        act = open()
        // Opened without a path, back finishes the screen at once, with no dialog to answer.
        act.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(act.isFinishing)
    }

    companion object {
        /**
         * Starts the shared harness once for the class, before any test runs.
         */
        @BeforeClass @JvmStatic fun server() { Harness.start() }
    }
}

/*
 * Boots the app under Robolectric as a launcher would, taking the activity class from the
 * manifest's launch intent. It lets the start-up work settle, prints the visible texts and
 * clickable views, and renders the window to a PNG.
 */
package harness

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app: the Application and the launcher activity from the manifest, with the
 * replacement server running; prints the first screen's texts and writes target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // let the start-up work on other threads post its results
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("First screen: ${type.simpleName}")
        show(root)
        // After setup the decor view has its laid-out size, which sets the bitmap size; the native
        // graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
    }

    private fun show(view: View) {
        // Hidden views skip their whole subtree. A TextView prints its text, and any other view
        // prints only if it has a click listener, shown by its id entry name.
        if (!view.isShown) return
        if (view is TextView) println("  ${view.javaClass.simpleName}: ${view.text}")
        else if (view.hasOnClickListeners()) println("  ${view.javaClass.simpleName} (clickable) #${name(view)}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }

    /**
     * A view with no id, or an id from no resource, throws here and gets an empty name.
     */
    private fun name(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            Harness.start()
        }
    }
}

/*
 * Drives the more-apps screen against the replacement server's list answer. The screen shows a
 * loading layer that hides once the list arrives, rows with a name, a description and an icon, a
 * row tap that opens a store page, an about dialog and a back slide. Every test resets the server
 * first. Tests that change the apps answer set it before opening the screen. waitFor pumps the
 * main looper until a condition holds and fails after ten seconds.
 */
package more

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MoreActivity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {
    /**
     * Polls every 10 ms and idles the main looper each round so that posted results run; the final
     * assert fails the test if the deadline passed first.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    private fun open(): MoreActivity {
        val c = Robolectric.buildActivity(MoreActivity::class.java).create()
        // Checked after create and before start, so the loading layer must be visible before any
        // answer can arrive.
        assertEquals(View.VISIBLE, c.get().loadingLayout!!.visibility)
        val a = c.start().resume().visible().get()
        waitFor { a.loadingLayout!!.visibility == View.INVISIBLE }
        return a
    }

    /**
     * Reads the RecyclerView's current child views, so it returns only the rows that are attached.
     */
    private fun rows(a: MoreActivity) = a.findViewById<RecyclerView>(R.id.rvApps).let { l -> List(l.childCount) { l.getChildAt(it) } }
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Before fun reset() { Harness.start() }

    @Test fun listsOtherAppsAndOpensStore() {
        val a = open()
        val rows = rows(a)
        assertEquals(listOf("Sample One", "Sample Two"), rows.map { text(it, R.id.tvNameApp) })
        assertEquals("Second sample app", text(rows[1], R.id.tvDes))
        // Icons arrive asynchronously; a row counts as done once its image holds a BitmapDrawable.
        waitFor { rows.all { it.findViewById<ImageView>(R.id.imgItem).drawable is BitmapDrawable } }
        assertNull(ShadowToast.getLatestToast())
        rows[1].performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=com.example.two", started.dataString)
    }

    @Test fun aboutShowsDialogBackSlides() {
        val a = open()
        a.findViewById<View>(R.id.btnAbout).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        a.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(a.isFinishing)
        assertEquals(R.anim.slide_in_left, shadowOf(a).pendingTransitionEnterAnimationResourceId)
    }

    @Test fun failedFetchShowsToast() {
        // An empty body and a truncated JSON array must both give zero rows and the load-failed
        // toast.
        for (answer in listOf("", "[{\"Name\":")) {
            Harness.server.apps = answer
            ShadowToast.reset()
            assertEquals(0, rows(open()).size)
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_failed), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test fun entryMissingKeyKeepsEarlierOnes() {
        // The second entry lacks Icon and Description. The first entry must still show, and no
        // toast may appear.
        Harness.server.apps = """[{"Name":"A","Icon":"","Description":"d","Package":"p.a"},{"Name":"B","Package":"p.b"}]"""
        assertEquals(listOf("A"), rows(open()).map { text(it, R.id.tvNameApp) })
        assertNull(ShadowToast.getLatestToast())
    }

    @Test fun storeMissingOpensWebPage() {
        val app = RuntimeEnvironment.getApplication()
        // With checkActivities on, an intent that no activity resolves cannot start. Only an https
        // browser is registered, so the market intent has no target and the screen must open the
        // web page address instead.
        shadowOf(app).checkActivities(true)
        val web = ComponentName("web", "web.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(web)
        shadowOf(app.packageManager).addIntentFilterForActivity(web, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        val a = open()
        rows(a)[0].performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one", shadowOf(a).nextStartedActivity.dataString)
    }
}

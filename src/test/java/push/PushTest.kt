/*
 * Feeds intents to the messaging service the way Firebase starts it, then checks the notification
 * it posts or the token it sends to the replacement server. receive builds the intent from string
 * extras and an optional action, starts the service and waits for it to stop itself. It returns
 * the single posted notification, or null when there is none or more than one.
 */
package push

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.StartActivity
import addtext.word.swag.textonphoto.textswag.messaging.MyFirebaseMessagingService
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import harness.Harness
import org.junit.Assert.assertEquals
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    /** Starts the service as Firebase does and waits until it has handled the intent. */
    private fun receive(vararg extras: Pair<String, String>, action: String? = null): Notification? {
        val intent = Intent(action).apply { extras.forEach { putExtra(it.first, it.second) } }
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1).get()
        var n = 0
        // Waits up to 1000 rounds of 10 ms, about ten seconds; after that the notifications are
        // read whether or not the service stopped.
        while (!shadowOf(service).isStoppedBySelf && n++ < 1000) Thread.sleep(10)
        return shadowOf(manager).allNotifications.singleOrNull()
    }

    /**
     * A missing key gives the text "null" through toString, so an absent value fails the equality
     * check instead of throwing.
     */
    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    @Test fun dataMessageIsPosted() {
        // The image URL reaches the replacement server through Harness, which serves the picture
        // whose 48-pixel width is checked below.
        val n = receive("title" to "Hello", "body" to "World", "image" to "https://example.com/p.png")!!
        assertEquals("Hello", n.text(Notification.EXTRA_TITLE))
        assertEquals("World", n.text(Notification.EXTRA_TEXT))
        assertEquals(48, n.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!.width)
        assertEquals(R.drawable.ic_notification, n.smallIcon.resId)
        assertNotNull(n.getLargeIcon())
        assertNotNull(manager.getNotificationChannel(n.channelId))
        val tap = shadowOf(n.contentIntent)
        assertTrue(tap.isImmutable)
        assertEquals(StartActivity::class.java.name, tap.savedIntent.component!!.className)
    }

    @Test fun notificationPayloadWins() {
        // Keys with the gcm.notification prefix carry the notification payload, and its title and
        // body must replace the data ones.
        val n = receive("title" to "data", "body" to "data", "gcm.notification.title" to "T", "gcm.notification.body" to "B")!!
        assertEquals("T", n.text(Notification.EXTRA_TITLE))
        assertEquals("B", n.text(Notification.EXTRA_TEXT))
    }

    /**
     * A title without a body must post no notification at all.
     */
    @Test fun missingBodyShowsNothing() { assertNull(receive("title" to "Hello")) }

    @Test fun badImageAddressLeavesPictureOut() {
        val n = receive("title" to "Hello", "body" to "World", "image" to "not an address")!!
        assertNull(n.extras.get(Notification.EXTRA_PICTURE))
        assertEquals("World", n.text(Notification.EXTRA_TEXT))
    }

    @Test fun tokenReachesServer() {
        receive("token" to "tok-1", action = "com.google.firebase.messaging.NEW_TOKEN")
        // tokens is a blocking queue filled by the server; poll waits up to 20 s for the token to
        // arrive over the network.
        assertEquals("tok-1", Harness.server.tokens.poll(20, TimeUnit.SECONDS))
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { Harness.start() }
    }
}

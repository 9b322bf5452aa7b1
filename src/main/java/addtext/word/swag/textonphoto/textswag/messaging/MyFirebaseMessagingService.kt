/*
 * Receives push messages and turns them into system notifications that open StartActivity.
 * onMessageReceived reads title, body and image from the data payload, downloading the image as a
 * bitmap when one is named. It then calls showNotification, taking title and body from the
 * notification payload when there is one and from the data otherwise, and passes the downloaded
 * bitmap in both cases. showNotification builds the notification on channel channelId and creates
 * that channel on Android O and later before posting. onNewToken hands each refreshed token to
 * TokenSender on an IO coroutine.
 */
package addtext.word.swag.textonphoto.textswag.messaging

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.StartActivity
import registration.TokenSender

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.safedk.android.internal.partials.FirebaseCloudMessagingNetworkBridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * The builder and the channel created in showNotification both use this id, and on Android O
     * and later they must match for the notification to appear.
     */
    var channelId = "my_channel_id_01"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.bundle.getString("from")

        var title: String? = null
        var body: String? = null
        var imageUrl: String? = null
        var largeIcon: Bitmap? = null

        // data
        if(remoteMessage.data.isNotEmpty()) {
            val data: Map<String, String> = remoteMessage.data
            val page: String? = data["page"]
            imageUrl = data["image"]
            title = data["title"]
            body = data["body"]

            // A missing or empty image value skips the download, so largeIcon stays null and the
            // notification has no big picture.
            if(imageUrl != null && imageUrl != "") {
                // A malformed URL or a failed read is only logged, so the notification still
                // shows, just without the picture.
                try {
                    val url = URL(imageUrl)
                    // The stream is decoded into a bitmap and closed by use; the download blocks
                    // the calling thread until it finishes.
                    largeIcon = FirebaseCloudMessagingNetworkBridge.urlConnectionGetInputStream(url.openConnection()).use { BitmapFactory.decodeStream(it) }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            if(remoteMessage.data["page"] != null) {
                when(remoteMessage.data["page"]) {
                    "shop" -> {
                    }
                }
            }
        }

        // notification
        if(remoteMessage.notification != null) {
            // The notification payload wins: its title and body replace any from the data payload,
            // while the downloaded bitmap is still used.
            val notification = remoteMessage.notification
            showNotification(notification!!.title, notification.body, largeIcon)
        }
        else {
            // A data-only message needs both title and body, or nothing is shown.
            if(title != null && body != null) {
                showNotification(title, body, largeIcon)
            }
        }
    }

    override fun onNewToken(token: String) {
        // TokenSender is built inside a coroutine on the IO dispatcher, not on the calling thread;
        // the scope is created per call and never kept.
        CoroutineScope(Dispatchers.IO).launch {
            TokenSender(this@MyFirebaseMessagingService, token)
        }
    }

    fun showNotification(title: String?, body: String?, largeIcon: Bitmap?) {
        val intent = Intent(this, StartActivity::class.java)
        // CLEAR_TOP reuses an existing StartActivity in the task by finishing the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With request code 0 and FLAG_ONE_SHOT the pending intent can be sent once;
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(this, 0 , intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        // Only a decoded bitmap switches on the expanded big-picture style; the large icon stays
        // the launcher icon.
        if(largeIcon != null) {
            val bigPictureStyle = NotificationCompat.BigPictureStyle()
            bigPictureStyle.bigPicture(largeIcon).build()
            notificationBuilder.setStyle(bigPictureStyle)
        }

        val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels are required from Android O on, and creating one again with the same id does
        // not add a duplicate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))

        // With a fixed id, each new notification replaces the one shown before instead of
        // stacking.
        val notificationId = 0
        notificationManager.notify(notificationId, notificationBuilder.build())
    }
}

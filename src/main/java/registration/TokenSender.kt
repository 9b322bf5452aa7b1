/*
 * Creating an instance is the whole call: the constructor starts a new thread that posts the token
 * once, and nothing is reported back to the caller.
 */
package registration

import android.content.Context
import app.ads.AppHelpers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

// Uploads a new push (FCM) token to the app's server as a form with a "token" field, off the
// main thread. A failed upload is dropped; the next new token is sent again.
class TokenSender(context: Context, token: String) {
    init {
        thread {
            try {
                val connection = URL(AppHelpers.helpers.decodedText).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // The token is URL-encoded so characters such as + or = survive in the form body.
                connection.outputStream.use { it.write(("token=" + URLEncoder.encode(token, "UTF-8")).toByteArray()) }
                // Reading responseCode completes the exchange with the server; the value itself is
                // not looked at.
                connection.responseCode
                connection.disconnect()
            } catch (e: IOException) {
            }
        }
    }
}

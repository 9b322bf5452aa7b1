/*
 * Sends this app's package name to a remote configuration endpoint and stores the reply in
 * AppSettings and on the StartActivity. It then decides on the main thread whether to show an
 * upgrade or an update dialog. load() builds the JSON body, posts it, parses the reply and finally
 * hands off to ConfigDialogCoroutine.show(), which reads the values just written. The request and
 * parsing run on whatever dispatcher the caller uses. Only the dialog step switches to
 * Dispatchers.Main, because it touches views.
 */
package app.callbacks

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.StartActivity
import android.content.DialogInterface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ads.AppHelpers
import config.RemoteConfig
import settings.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class AppConfigLoader(private val activity: StartActivity) {

    /**
     * The steps run in order: request, parse, then show. show() still runs when the request or the
     * parsing fails, and in that case it sees whatever values AppSettings and the activity already
     * held.
     */
    suspend fun load() {
        val postData = JSONObject()
        try {
            // The request body is a single-field object holding PackageID.
            postData.put("PackageID", activity.packageName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(AppHelpers.helpers.decodeBase64("x2QaHR0cHM6Ly9hcGkubGlmb3J0ZS5jb20vYXBpL2FwcC92MS9BcHBHZXRDb25maWc="))

            urlConnection = url.openConnection() as HttpURLConnection
            // Both timeouts are in milliseconds: 15 s to connect and 10 s between reads. Going
            // past either raises a SocketTimeoutException, which is an IOException and ends the
            // request.
            urlConnection.readTimeout = 10000
            urlConnection.connectTimeout = 15000
            urlConnection.useCaches = false
            urlConnection.setRequestProperty("Content-Type", "application/json")
            urlConnection.requestMethod = "POST"
            urlConnection.doInput = true
            urlConnection.doOutput = true
            // Getting the output stream opens the connection by itself. The later connect() is
            // ignored on a connection that is already open.
            val os = urlConnection.outputStream
            val writer = BufferedWriter(
                    OutputStreamWriter(os, "UTF-8"))
            writer.write(postData.toString())
            writer.flush()
            writer.close()
            os.close()

            urlConnection.connect()

            // getInputStream throws an IOException for HTTP error statuses, so only a successful
            // reply gets as far as parsing.
            val data = AppHelpers.helpers.readStream(urlConnection.inputStream)
            try {
                // The fields are nested. Active is read first, and only then CurrentCodeVersion.
                // WelcomeMsg and NewPackageID are stored only when CurrentCodeVersion is present.
                // For {"Active":1,"CurrentCodeVersion":5}, appActive and updateAvailable both
                // become true, while the activity's message and package ID keep their earlier
                // values.
                val json = JSONObject(data)
                if (json.has("Active")) {
                    // Any Active value other than 1, such as 0 or 2, marks the app inactive.
                    AppSettings.appActive = json.getInt("Active") == 1
                    if (json.has("CurrentCodeVersion")) {
                        val codeVersion = json.getInt("CurrentCodeVersion")
                        if (json.has("WelcomeMsg")) {
                            activity.welcomeMessage = json.getString("WelcomeMsg")
                        }
                        if (json.has("NewPackageID")) {
                            activity.newPackageId = json.getString("NewPackageID")
                        }
                        // The server reports a code version newer than this build's (3)
                        AppSettings.updateAvailable = codeVersion > 3
                    }
                }
            } catch (e: JSONException) {
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        } catch (e: IOException) {
        } finally {
            // Runs on both success and failure to release the connection. The null check covers a
            // failure that happens before openConnection returns.
            urlConnection?.disconnect()
        }

        withContext(Dispatchers.Main) {
            ConfigDialogCoroutine(activity).show()
        }
    }

    /**
     * Reads the flags that load() left behind and shows at most one dialog.
     */
    class ConfigDialogCoroutine(private val activity: StartActivity) {

        fun show() {
            // An inactive app has every view removed from the activity's ads container, whichever
            // dialog follows.
            if (!AppSettings.appActive) {
                activity.adsContainer.removeAllViews()
            }

            // A non-empty newPackageId takes precedence: the update prompt is considered only when
            // it is empty. The upgrade dialog also needs the remote config value mv_2_new to equal
            // 1.
            if (activity.newPackageId != "") {
                if (RemoteConfig.getInstance().getLong("mv_2_new") == 1L) {
                    // A dialog needs a live activity window, so it is skipped while the activity
                    // is finishing or destroyed.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val alertDialogBuilder = AlertDialog.Builder(activity)
                        alertDialogBuilder.setMessage(activity.welcomeMessage)
                        alertDialogBuilder.setNegativeButton("FINISH", ActivityClickAction(activity, 1))
                        alertDialogBuilder.setPositiveButton("UPGRADE APP", RateAppListener(activity, activity.newPackageId))
                        val alert = alertDialogBuilder.create()
                        alert.show()
                        // The styling must come after show(), because the dialog's buttons do not
                        // exist before then and getButton would return null.
                        val buttonPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                        buttonPositive.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.colorWhite))
                        buttonPositive.setBackground(ContextCompat.getDrawable(activity.applicationContext, R.drawable.bg_button_buy))
                        // The cast requires the button's layout params to be LinearLayout params.
                        // The margins and padding set here are raw pixels.
                        val layoutParams = buttonPositive.layoutParams as LinearLayout.LayoutParams
                        layoutParams.setMargins(0, 0, 0, 3)
                        buttonPositive.setLayoutParams(layoutParams)
                        buttonPositive.setPadding(20, 0, 20, 0)
                    }
                }
            } else if (AppSettings.updateAvailable) {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(null)
                builder.setMessage(activity.getString(R.string.new_version))
                builder.setPositiveButton(activity.getString(R.string.update_now), ExitOrRateListener(activity, 1))
                builder.setNegativeButton(activity.getString(R.string.later), DismissListener.DISMISS_START)
                if (!activity.isFinishing()) {
                    builder.show()
                }
            }
        }
    }
}

/*
 * Fetches a JSON array of app entries over HTTP from AppHelpers.helpers.decodedText and appends
 * every entry except this app's own to the activity's modelList. loadMoreApps is a suspend
 * function whose network and parsing run on the caller's dispatcher, so it must be called from a
 * background one. Only the final LoadMoreAppsUiUpdate switches to Main.
 */
package app.callbacks

import addtext.word.swag.textonphoto.textswag.activity.MoreActivity
import app.ads.AppHelpers
import app.model.AppItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

// Loads the list of other apps, then updates the screen on the main thread
class LoadMoreAppsTask(private val activity: MoreActivity, private val timestamp: Long) {
    suspend fun loadMoreApps() {
        var urlConnection: HttpURLConnection? = null
        var loadStatus = false
        try {
            val url = URL(AppHelpers.helpers.decodedText)
            urlConnection = url.openConnection() as HttpURLConnection
            // 10000 ms bounds only the connect step; the read timeout stays at its default.
            urlConnection.connectTimeout = 10000
            urlConnection.useCaches = false
            urlConnection.setRequestProperty("Content-Type", "application/json")
            val result = AppHelpers.helpers.readStream(urlConnection.inputStream)
            // A JSON error stops parsing at the bad entry; entries already added stay in the list.
            try {
                val root = JSONArray(result)
                for (i in 0 until root.length()) {
                    val jsonObject = root.getJSONObject(i)
                    val model = AppItem()
                    // Each entry must have Name, Icon, Description and Package, or getString
                    // throws and the remaining entries are skipped.
                    model.name = jsonObject.getString("Name")
                    model.icon = jsonObject.getString("Icon")
                    model.description = jsonObject.getString("Description")
                    model.packageName = jsonObject.getString("Package")

                    // An entry whose package equals this app's own is left out of the list.
                    if (model.packageName != activity.applicationContext.packageName) {
                        activity.modelList.add(model)
                    }
                }
            } catch (e: JSONException) {
                e.localizedMessage
            }
            // Success means the list is non-empty, counting any items it already held. Network
            // errors leave it false.
            loadStatus = !activity.modelList.isEmpty()
        } catch (e: IOException) {
            e.localizedMessage
        } finally {
            // Disconnect runs whether the fetch succeeded or threw.
            if (urlConnection != null) {
                urlConnection.disconnect()
            }
        }

        // The UI update runs on the main thread even after an IOException, in which case
        // loadStatus is still false.
        withContext(Dispatchers.Main) {
            LoadMoreAppsUiUpdate(
                timestamp,
                loadStatus,
                activity
            ).update()
        }
    }
}

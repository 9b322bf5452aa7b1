/*
 * Applies a load result to MoreActivity on the main thread. The loading layout is hidden either
 * way; then the adapter is refreshed on success, or a centered load-failed toast is shown.
 */
package app.callbacks

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MoreActivity

import android.view.Gravity
import android.view.View
import android.widget.Toast

class LoadMoreAppsUiUpdate(private val timestamp: Long, private val success: Boolean, private val activity: MoreActivity) {
    fun update() {
        val requireTime = System.currentTimeMillis() - timestamp

        if (success) {
            activity.loadingLayout?.visibility = View.INVISIBLE
            // Null-safe calls make each step do nothing for a view or adapter the activity has not
            // set.
            activity.appsAdapter?.notifyDataSetChanged()
        } else {
            activity.loadingLayout?.visibility = View.INVISIBLE
            val toast = Toast.makeText(activity, activity.getString(R.string.load_failed), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}

/*
 * Reports a crop operation's progress on CropActivity. The loading layout is shown at the start
 * and hidden on failure or success; on success MainActivity is opened with a slide transition.
 */
package app.callbacks

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.CropActivity
import addtext.word.swag.textonphoto.textswag.activity.MainActivity

import android.content.Intent
import android.net.Uri
import android.view.View

import saving.CropCallback

class CropCallbackHandler(private val activity: CropActivity) : CropCallback {
    override fun onStart() {
        activity.loadingLayout.visibility = View.VISIBLE
    }

    override fun onFailed() {
        activity.loadingLayout.visibility = View.GONE
    }

    override fun onSuccess(uri: Uri) {
        activity.loadingLayout.visibility = View.GONE

        // The cropped uri is not put into the intent, and CropActivity is not finished, so it
        // stays behind MainActivity.
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}

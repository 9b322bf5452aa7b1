/*
 * The dialog is created in the constructor but not shown here; callers show it. OK has no
 * listener, so pressing it only closes the dialog.
 */
package app.shop

import addtext.word.swag.textonphoto.textswag.R
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

/** The About dialog of the More screen. */
class DialogBuilder(activity: Activity) {
    val dialog: Dialog = AlertDialog.Builder(activity)
        .setTitle(R.string.app_name)
        .setMessage("Put styled text on your photos.")
        .setPositiveButton(android.R.string.ok, null)
        .create()
}

/*
 * Both buttons call the listener read at click time, so it can be set after construction. The
 * dialog closes after either button.
 */
package app.shop

import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import android.app.AlertDialog

/**
 * Offers a locked style for a purchase or a rewarded ad; Watch ad is enabled only while an ad is
 * ready.
 */
class UnlockDialog(activity: MainActivity) {
    interface UnlockDialogListener {
        fun onPurchaseClicked()
        fun onWatchAdClicked()
    }

    var listener: UnlockDialogListener? = null
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle("Locked style")
        .setMessage("Buy it in the shop, or watch an ad to use it.")
        .setPositiveButton("Purchase") { _, _ -> listener?.onPurchaseClicked() }
        .setNegativeButton("Watch ad") { _, _ -> listener?.onWatchAdClicked() }
        .create()

    fun setAdReady(ready: Boolean) {
        // getButton returns null until the dialog has been shown, so a call made before then
        // changes nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.isEnabled = ready
    }
}

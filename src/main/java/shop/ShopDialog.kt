/*
 * A mutable holder, so the dialog can be assigned after the holder has been handed on.
 */
package shop

import android.app.Dialog

/** A shop dialog to be shown by DelayedRunnable mode 1; its dialog must be set before that runs. */
class ShopDialog {
    @JvmField
    var dialog: Dialog? = null
}

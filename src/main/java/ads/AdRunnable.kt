/*
 * mode decides how target is cast, so a target of another type throws ClassCastException when the
 * work runs.
 */
package ads

import android.content.Context
import android.view.inputmethod.InputMethodManager
import ads2.InterstitialAd2
import app.editor.TextInputPanel

/**
 * Posted work whose meaning depends on mode: 1 shows the keyboard for a TextInputPanel's field,
 * 5 retries an InterstitialAd2 load, and the one-argument form retries a MaxRewardedManager load.
 */
class AdRunnable(val target: Any, val mode: Int = 0) : Runnable {
    override fun run() {
        when (mode) {
            1 -> {
                val input = (target as TextInputPanel).inputEdit ?: return
                // The keyboard is requested only when focus was actually taken. With no field,
                // nothing happens.
                if (input.requestFocus()) {
                    val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(input, InputMethodManager.SHOW_FORCED)
                }
            }
            // With no ad object held, the safe call does nothing.
            5 -> (target as InterstitialAd2).interstitialAd?.loadAd()
            else -> (target as MaxRewardedManager).maxRewardedAd?.loadAd()
        }
    }
}

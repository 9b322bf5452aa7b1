/*
 * Built entirely in code: a full-width dark bar whose message takes whatever space the Shop and
 * Close buttons leave. Shop closes the pop-up first and then opens the shop only if activity is
 * still set. With activity cleared, Shop just closes. anchor is the window's decor view.
 */
package app.shop

import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Pop-up over the editor that offers the shop. activity is set only while the editor is resumed.
 */
class PromoDialog(main: MainActivity) : PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    var activity: MainActivity? = main
    @JvmField
    val anchor: View = main.window.decorView

    init {
        contentView = LinearLayout(main).apply {
            setBackgroundColor(Color.DKGRAY)
            addView(TextView(main).apply {
                text = "All styles, no ads and no watermark"
                setTextColor(Color.WHITE)
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(Button(main).apply {
                text = "Shop"
                setOnClickListener {
                    dismiss()
                    activity?.openShop()
                }
            })
            addView(Button(main).apply {
                text = "Close"
                setOnClickListener { dismiss() }
            })
        }
    }
}

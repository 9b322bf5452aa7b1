/*
 * Sets this text view's typeface from the asset app/ayuenda.ttf at construction and requires a
 * non-null AttributeSet, such as layout inflation supplies.
 */
package addtext.word.swag.textonphoto.textswag.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MyTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    init {
        typeface = Typeface.createFromAsset(context.assets, "app/ayuenda.ttf")
    }
}

/*
 * Holds its own hsv copy. Hue and saturation arrive only through setHueSaturation, and touches
 * change only the value. The bar runs horizontally when at least as wide as tall and vertically
 * otherwise, and it recomputes gradient and marker from hsv on each draw.
 */
package addtext.word.swag.textonphoto.textswag.customview.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.listener.ColorChangedListener

/**
 * Value (brightness) bar for the hue and saturation ColorPickerHS gives it: black at the left (or
 * bottom) to the full colour at the right (or top). A touch picks the value and reports the colour.
 */
class ColorPickerValue(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint()
    private val marker = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val hsv = floatArrayOf(0f, 0f, 1f)
    private var listener: ColorChangedListener? = null
    /**
     * Brightness from 0 to 1, read by ColorPickerHS after each of its touches.
     */
    val value get() = hsv[2]
    private val horizontal get() = width >= height

    fun setColorChangedListener(listener: ColorChangedListener) {
        this.listener = listener
    }

    fun setHueSaturation(hue: Float, saturation: Float) {
        hsv[0] = hue
        hsv[1] = saturation
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The colour at value 1 forms the gradient's bright end.
        val full = Color.HSVToColor(floatArrayOf(hsv[0], hsv[1], 1f))
        paint.shader = if (horizontal) LinearGradient(0f, 0f, w, 0f, Color.BLACK, full, Shader.TileMode.CLAMP)
        else LinearGradient(0f, h, 0f, 0f, Color.BLACK, full, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, w, h, paint)
        // Example: value 0.4 puts the line at x 200 in a 500 px wide bar, or at y 180 in a 300 px
        // tall one.
        if (horizontal) canvas.drawLine(value * w, 0f, value * w, h, marker)
        else canvas.drawLine(0f, (1 - value) * h, w, (1 - value) * h, marker)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The vertical reading is inverted so that the top gives 1, and touches outside the bar
        // clamp to 0 or 1.
        hsv[2] = (if (horizontal) event.x / width else 1 - event.y / height).coerceIn(0f, 1f)
        invalidate()
        // ColorPickerHS is not told, so its marker stays where it was.
        listener?.onColorChanged(Color.HSVToColor(hsv))
        return true
    }
}

/*
 * Keeps the current hue, saturation and value in hsv, starting at white (0, 0, 1). Each touch
 * writes hue and saturation, pushes them to the linked ColorPickerValue and reads its value back.
 * The reported colour therefore carries the bar's brightness; with no bar linked, value stays 1.
 */
package addtext.word.swag.textonphoto.textswag.customview.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.listener.ColorChangedListener

/**
 * Hue (left to right) and saturation (full at the top, none at the bottom) plane. A touch picks the
 * pair, passes it to the value bar and reports the colour with the bar's value.
 */
class ColorPickerHS(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint()
    private val marker = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val hsv = floatArrayOf(0f, 0f, 1f)
    private var valueView: ColorPickerValue? = null
    private var listener: ColorChangedListener? = null

    fun setColorPickerValue(view: ColorPickerValue) {
        valueView = view
        // The bar gets the current pair straight away, so it matches before the first touch.
        view.setHueSaturation(hsv[0], hsv[1])
    }

    fun setColorChangedListener(listener: ColorChangedListener) {
        this.listener = listener
    }

    /**
     * The gradients span pixel sizes, so the shader is rebuilt whenever the size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Red at both ends makes hue 0 and hue 360 the same colour.
        val hues = intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED)
        // The white fade is drawn over the hues. It is transparent at the top, leaving pure hues,
        // and fully white at the bottom, removing them.
        paint.shader = ComposeShader(
            LinearGradient(0f, 0f, w.toFloat(), 0f, hues, null, Shader.TileMode.CLAMP),
            LinearGradient(0f, 0f, 0f, h.toFloat(), Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP),
            PorterDuff.Mode.SRC_OVER
        )
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // Example: hue 180 and saturation 0.25 in a 400 by 200 view put the marker at (200, 150).
        canvas.drawCircle(hsv[0] / 360 * width, (1 - hsv[1]) * height, 12f, marker)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every action of the gesture updates the pick, and coerceIn clamps touches that leave the
        // view to its edges.
        hsv[0] = (event.x / width).coerceIn(0f, 1f) * 360
        hsv[1] = 1 - (event.y / height).coerceIn(0f, 1f)
        invalidate()
        valueView?.let {
            it.setHueSaturation(hsv[0], hsv[1])
            hsv[2] = it.value
        }
        listener?.onColorChanged(Color.HSVToColor(hsv))
        return true
    }
}

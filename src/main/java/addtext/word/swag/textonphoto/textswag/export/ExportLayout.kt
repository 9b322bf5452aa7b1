/*
 * Holds a ratio (width over height, 0 for none) and a scale; each setter asks for a new layout.
 * Children are measured and laid out scale times larger than this view. Drawing divides by the
 * scale and touches are multiplied by it, so children work in the enlarged space throughout.
 */
package addtext.word.swag.textonphoto.textswag.export

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The export area. It takes the largest size of the chosen ratio that its parent allows, lays its
 * children out at that size times the export scale and draws them scaled back down, so that drawing
 * a child into a bitmap of calculateExportSize fills it.
 */
class ExportLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var ratio = 0f
    private var scale = 1f

    fun setLayoutRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    fun setScale(scale: Float) {
        this.scale = scale
        requestLayout()
    }

    /**
     * Truncates the result; 1080 by 1440 at scale 2 gives 2160 by 2880.
     */
    fun calculateExportSize(width: Int, height: Int) = intArrayOf((width * scale).toInt(), (height * scale).toInt())

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = MeasureSpec.getSize(widthMeasureSpec)
        var h = MeasureSpec.getSize(heightMeasureSpec)
        // The side MainActivity kept is kept first, so sizes it computed for this ratio stay as they are.
        if (ratio > 0) {
            // Example: a 1080 by 1500 parent with ratio 0.75 takes the else branch, since 1080 is
            // below 1125, and ends at 1080 by 1440. With ratio 0.5 it takes this branch and ends
            // at 750 by 1500.
            if (w >= h * ratio) {
                val fitHeight = (w / ratio).toInt()
                if (fitHeight > h) w = (h * ratio).toInt() else h = fitHeight
            } else {
                val fitWidth = (h * ratio).toInt()
                if (fitWidth > w) h = (w / ratio).toInt() else w = fitWidth
            }
        }
        val size = calculateExportSize(w, h)
        super.onMeasure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY))
        // The view itself keeps the unscaled size; only the children were measured larger.
        setMeasuredDimension(w, h)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val size = calculateExportSize(right - left, bottom - top)
        // Children are placed from the origin in the scaled space, not at this view's own
        // position.
        super.onLayout(changed, 0, 0, size[0], size[1])
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        canvas.scale(1 / scale, 1 / scale)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val scaled = MotionEvent.obtain(ev)
        // Touch points are multiplied by the scale to match the children's coordinates. The copy
        // is recycled afterwards because obtain gave a fresh event.
        scaled.transform(Matrix().apply { setScale(scale, scale) })
        val handled = super.dispatchTouchEvent(scaled)
        scaled.recycle()
        return handled
    }
}

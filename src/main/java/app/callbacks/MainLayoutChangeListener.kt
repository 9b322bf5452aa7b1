/*
 * Sizes MainActivity's export layout once, after the first layout pass, to fit the container at
 * the output aspect ratio. The ratio comes from AppSettings' image size, or from the loaded bitmap
 * (square if there is none) when both are -1. The listener also sets activity.scale and applies it
 * to the export layout and the watermark. Finally it passes the fitted size to setGpuSize.
 */
package app.callbacks

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity

import settings.AppSettings

import android.view.View
import android.widget.FrameLayout

class MainLayoutChangeListener(private val activity: MainActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removed first so the sizing runs once; the size changes made below would otherwise fire
        // it again.
        view.removeOnLayoutChangeListener(this)

        var containerWidth = activity.layoutContainer.width
        var containerHeight = activity.layoutContainer.height

        val layoutParams = activity.layoutExport.layoutParams
        val ratio: Float
        val outputWidth = AppSettings.imageWidth
        val outputHeight = AppSettings.imageHeight
        if (outputWidth == -1 && outputHeight == -1) {
            if (activity.bitmap != null) {
                ratio = activity.bitmap!!.width.toFloat() / activity.bitmap!!.height.toFloat()
            } else {
                ratio = 1f
            }
            activity.scale = 2f
        } else {
            ratio = outputWidth.toFloat() / outputHeight.toFloat()
            // Outputs up to twice the container use scale 2; larger ones scale by the side that
            // limits the fit. For example, a 3000x1500 output in a 1000x1000 container has ratio 2
            // ≥ 1, so scale = 3000/1000 = 3.
            if (outputWidth > containerWidth * 2
                || outputHeight > containerHeight * 2
            ) {
                activity.scale = if (ratio >= containerWidth.toFloat() / containerHeight) outputWidth.toFloat() / containerWidth
                else outputHeight.toFloat() / containerHeight
            } else {
                activity.scale = 2f
            }
        }
        // The ratio is fitted into the container: wider than it keeps the width, else the height.
        // For example, 1000x800 at ratio 2 gives height 500.
        if (ratio >= containerWidth.toFloat() / containerHeight) {
            containerHeight = (containerWidth.toFloat() / ratio).toInt()
        } else {
            containerWidth = (containerHeight.toFloat() * ratio).toInt()
        }
        layoutParams.width = containerWidth
        layoutParams.height = containerHeight
        activity.layoutExport.layoutParams = layoutParams
        activity.layoutExport.setLayoutRatio(ratio)
        activity.layoutExport.setScale(activity.scale)
        val watermarkParams = activity.imgWatermark.layoutParams as FrameLayout.LayoutParams
        activity.imgWatermark.scaleX = activity.scale
        activity.imgWatermark.scaleY = activity.scale
        // The watermark scales about its center, so each margin adds half its growth, (scale - 1)
        // * size / 2, keeping the scaled edge the watermark_margin distance from the corner.
        watermarkParams.bottomMargin = ((activity.scale - 1) * activity.imgWatermark.height / 2
                + activity.resources.getDimension(R.dimen.watermark_margin)).toInt()
        watermarkParams.rightMargin = ((activity.scale - 1) * activity.imgWatermark.width / 2
                + activity.resources.getDimension(R.dimen.watermark_margin)).toInt()
        activity.imgWatermark.layoutParams = watermarkParams

        // Receives the fitted on-screen size, not the output size.
        activity.setGpuSize(containerWidth, containerHeight)
    }
}

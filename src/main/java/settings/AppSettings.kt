/*
 * A Kotlin object, so every screen reads and writes the same fields. Nothing here resets them: a
 * value lasts until something overwrites it or the process ends.
 */
package settings

import android.graphics.Bitmap

/**
 * Process-wide state handed from the album, camera and crop screens to the editor, and the server
 * flags.
 */
object AppSettings {
    /** The chosen source image: an asset path when isFromAssets, else a file path. */
    var backgroundPath: String? = null
    var isFromAssets = false
    /** The image the editor opens; null opens a blank canvas. */
    var croppedPath: String? = null
    /** The chosen output ratio or size; -1 by -1 is free (the image's own ratio). */
    var imageWidth = -1
    var imageHeight = -1
    var adsEnabled = true
    var appActive = true
    var updateAvailable = false
    var cachedBitmap: Bitmap? = null
}

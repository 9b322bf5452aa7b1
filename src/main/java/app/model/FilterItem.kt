/*
 * thumbnail stays null until set, and a new item's path is empty rather than normal.
 */
package app.model

import android.graphics.Bitmap

/**
 * One filter: its lookup table path ("normal" for none), name and preview thumbnail.
 */
class FilterItem {
    var path = ""
    var thumbnail: Bitmap? = null
    var name = ""
    var selected = false
}

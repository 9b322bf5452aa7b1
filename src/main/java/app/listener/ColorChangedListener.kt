/*
 * The colour is a packed ARGB int, fully opaque when built by Color.HSVToColor.
 */
package app.listener

/** Told each time a colour picker picks a colour. */
interface ColorChangedListener {
    fun onColorChanged(color: Int)
}

/*
 * A new item defaults to a picker entry, itemType 0, with an empty colour.
 */
package app.model

/**
 * One colour swatch: itemType 0 opens the picker, 1 is a plain colour, 2 an image; color is the
 * colour string or image url.
 */
class ColorItem {
    var itemType = 0
    var color = ""
    var selected = false
}

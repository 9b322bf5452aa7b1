/*
 * Holds one category's style list for Gson; when the JSON has no "styles" key, the empty default
 * list remains.
 */
package app.sticker

import sticker.StickerConfig

/**
 * The styles of one category, read by Gson from style/<cat>/<cat>.json ({"styles": [...]}), in
 * thumbnail order. listStyleObject is the same list.
 */
class StyleSet {
    var styles: List<StickerConfig> = ArrayList()
    val listStyleObject get() = styles
}

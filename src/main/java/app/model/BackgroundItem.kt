/*
 * path stays null until set, and isAsset starts false, which marks a non-asset path.
 */
package app.model

/**
 * One album background: the thumbnail url and the path to open (an asset path when isAsset).
 */
class BackgroundItem {
    var previewUrl = ""
    var path: String? = null
    var isAsset = false
}

/*
 * uri may be null; selected starts false for every new item.
 */
package gallery

import android.net.Uri

/**
 * One saved image on the collection screen.
 */
class GalleryModel(@JvmField var uri: Uri?) {
    @JvmField
    var selected = false
}

package gallery

import android.net.Uri

/**
 * One saved image on the collection screen.
 */
class GalleryModel(@JvmField var uri: Uri?) {
    @JvmField
    var selected = false
    val imageUri: Uri get() = uri!!
    val isChosen get() = selected
}

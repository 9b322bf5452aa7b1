package gallery

import android.net.Uri

/**
 * One saved image on the collection screen (CollectionAdapter calls it CollectionItem).
 */
class GalleryModel(@JvmField var uri: Uri?) {
    @JvmField
    var selected = false
    val imageUri: Uri get() = uri!!
    val isChosen get() = selected
}

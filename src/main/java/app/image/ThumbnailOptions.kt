package app.image

import com.bumptech.glide.request.RequestOptions

/**
 * Options for list thumbnails, versioned by a key ("3") for the image cache. The app's loader
 * keeps no cache, so the version has nothing to act on.
 */
class ThumbnailOptions(version: String) : RequestOptions()

/*
 * Every call makes a new, independent GlideRequest on the stored context. asDrawable and asBitmap
 * differ only in type parameter, and load starts from asDrawable.
 */
package app.ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * The generated request manager (GlideRequests): starts a GlideRequest.
 */
class GlideRequests(private val context: Context) {
    fun asDrawable() = GlideRequest<Drawable>(context)

    fun load(string: String?) = asDrawable().load(string)

    fun load(uri: Uri?) = asDrawable().load(uri)

    fun asBitmap() = GlideRequest<Bitmap>(context)
}

/*
 * A request gathers a model and options, then into starts decoding. The shared targets map ties
 * each ImageView to its newest request, so late results from older requests are dropped. Decoding
 * picks a stream by the model's text prefix and turns every failure into a null bitmap, which
 * shows the error placeholder.
 */
package app.ads

import addtext.word.swag.textonphoto.textswag.util.MyAppGlideModule
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import java.io.FileInputStream
import java.net.URL
import java.util.WeakHashMap
import kotlin.concurrent.thread

/**
 * A generated request (GlideRequest): decodes a model (file:///android_asset/ url, file path,
 * content or file uri, http(s) url) into a Bitmap for an ImageView or a target. Local models are
 * decoded at once; http(s) ones on a worker thread and handed over on the main looper. The options
 * start from MyAppGlideModule's defaults. crossFade(), prepare(), P() and the transformation ask
 * for nothing this loader does: images are set at once, as decoded.
 */
class GlideRequest<T>(private val context: Context) {
    /**
     * A new RequestOptions with the cached defaults merged in, so apply on one request never
     * changes the defaults.
     */
    private val options = RequestOptions().apply(defaults(context))
    private var model: Any? = null

    fun load(string: String?) = also { model = string }

    fun load(uri: Uri?) = also { model = uri }

    fun apply(options: RequestOptions) = also { this.options.apply(options) }

    fun transform(transformation: Transformation<Bitmap>) = this

    fun crossFade() = this

    fun prepare() = this

    fun P() = this

    /** A later request for the same view replaces this one, as in a recycled list row. */
    fun into(view: ImageView) {
        // Registered before the null check, so even a request with no model supersedes an earlier
        // pending one for this view.
        targets[view] = this
        if (model == null) return view.setImageDrawable(options.fallbackDrawable)
        view.setImageDrawable(options.placeholderDrawable)
        start {
            if (targets[view] === this) {
                if (it != null) view.setImageBitmap(it) else view.setImageDrawable(options.errorPlaceholder)
            }
        }
    }

    fun into(target: y0.c_2<T>) = start {
        if (it != null) target.c(it) else target.i(options.errorPlaceholder)
    }

    private fun start(done: (Bitmap?) -> Unit) {
        val path = model.toString()
        // Models that do not start with http are decoded on the calling thread, and done runs
        // before start returns.
        if (!path.startsWith("http")) return done(decode(path))
        thread {
            val bitmap = decode(path)
            Handler(Looper.getMainLooper()).post { done(bitmap) }
        }
    }

    private fun decode(path: String) = runCatching {
        when {
            path.startsWith(ASSET) -> context.assets.open(path.substring(ASSET.length))
            path.startsWith("http") -> URL(path).openStream()
            path.contains(":") -> context.contentResolver.openInputStream(Uri.parse(path))!!
            else -> FileInputStream(path)
        }.use { BitmapFactory.decodeStream(it) }
    }.getOrNull()

    companion object {
        private const val ASSET = "file:///android_asset/"
        // Weak keys let views that are gone be collected along with their entries.
        private val targets = WeakHashMap<ImageView, GlideRequest<*>>()
        private var defaults: RequestOptions? = null

        // Built once from MyAppGlideModule's options with the first context seen, then reused for
        // all requests.
        private fun defaults(context: Context) = defaults
            ?: GlideBuilder().also { MyAppGlideModule().applyOptions(context, it) }.defaultRequestOptions
                .also { defaults = it }
    }
}

/*
 * Sets app-wide default Glide request options: gray drawables while loading, on error and for null
 * models, the CacheStrategy.DEFAULT disk strategy, memory caching on, and a DaySignature keyed to
 * the day.
 */
package addtext.word.swag.textonphoto.textswag.util

import signature.DaySignature

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import cache.CacheStrategy

class MyAppGlideModule : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The signature value is whole days since the epoch (milliseconds divided by 86,400,000).
        // It is computed once when Glide initializes, so it stays fixed for the process's life,
        // even past midnight.
        val requestOptions = RequestOptions()
            .signature(DaySignature(System.currentTimeMillis() / (1000 * 60 * 60 * 24)))
            .c()
            .placeholder(ColorDrawable(Color.GRAY))
            .error(ColorDrawable(Color.GRAY))
            .fallback(ColorDrawable(Color.GRAY))
            .diskCacheStrategy(CacheStrategy.DEFAULT)
            .skipMemoryCache(false)

        builder.setDefaultRequestOptions(requestOptions)
    }
}

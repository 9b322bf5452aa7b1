/*
 * Nothing is cached; each with call builds a new GlideRequests around the given context.
 */
package app.ads

import android.app.Fragment
import android.content.Context

/**
 * The app's entry to its generated image API (Glide's GlideApp): with(..) gives the request
 * manager for a context or for a fragment's activity.
 */
object ImageLoader {
    fun with(context: Context) = GlideRequests(context)

    fun with(fragment: Fragment) = GlideRequests(fragment.activity)
}

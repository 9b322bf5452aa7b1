/*
 * There is only one constant, DEFAULT, so values() holds just that.
 */
package cache

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** The app's disk-cache strategies. */
enum class CacheStrategy : DiskCacheStrategy {
    DEFAULT
}

/*
 * Ownership is cached in memory, read from the preferences on construction and written back whole
 * on every change. instance is a shared slot that this class never fills itself.
 */
package app.shop

import android.content.Context
import android.content.SharedPreferences

/**
 * The products the user owns, kept in the app's preferences, and the launch counter that paces the
 * app-open ads.
 */
class EntitlementManager(context: Context) {
    companion object {
        @JvmField
        var instance: EntitlementManager? = null
    }

    val prefs: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    private var owned: Set<String> = emptySet()

    init {
        refreshState()
    }

    fun isPurchased(productId: String) = productId in owned

    fun setEntitled(productId: String, entitled: Boolean) {
        // A new set is built each time, so the set handed to the preferences is never changed
        // afterwards.
        owned = if (entitled) owned + productId else owned - productId
        prefs.edit().putStringSet("owned_products", owned).apply()
    }

    /** Re-reads the owned products from the preferences. */
    fun refreshState() {
        // Copied with toSet, because the set the preferences return must not be modified.
        owned = prefs.getStringSet("owned_products", null)?.toSet() ?: emptySet()
    }

    /** Counts up by one on every call and keeps the count across launches. */
    fun nextCount(): Long {
        val count = prefs.getLong("launch_count", 0) + 1
        prefs.edit().putLong("launch_count", count).apply()
        // Example: the first call ever returns 1 and the next returns 2, even after a restart.
        return count
    }
}

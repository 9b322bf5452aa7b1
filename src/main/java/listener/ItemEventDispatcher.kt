/*
 * Running it replaces the panel's categories and then reports onEmpty or onReady, all on whichever
 * thread runs it.
 */
package listener

import app.editor.StylePanel
import app.model.CategoryItem
import com.google.gson.Gson
import java.io.InputStreamReader

/**
 * The style-category loader: reads the asset style/categories.json (a JSON array of
 * {"name", "count", "type", "productId"}) into the panel's categories and reports to the panel.
 */
class ItemEventDispatcher(private val panel: StylePanel) : Runnable {
    override fun run() {
        val items = InputStreamReader(panel.activity.assets.open("style/categories.json")).use {
            Gson().fromJson(it, Array<CategoryItem>::class.java)
        }
        // The list is cleared only after parsing succeeds, so a read or parse failure throws
        // before the old list is touched.
        panel.clearCategories()
        panel.categories.addAll(items)
        if (items.isEmpty()) panel.onEmpty() else panel.onReady()
    }
}

package listener

/**
 * Callbacks of the style-category loader.
 */
interface ItemClickListener {
    /** The loader found no categories. */
    fun onEmpty()

    /** The categories are filled. */
    fun onReady()

    /** Drop the categories before they are filled again. */
    fun clearCategories()
}

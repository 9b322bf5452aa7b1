package app.adapter

/**
 * Callback for entry actions; gets the adapter's class name as tag and the entry's position.
 */
interface ItemActionListener{
    fun onEntryClicked(tag: String, position: Int)
    fun onEntryChanged(tag: String, position: Int)
}

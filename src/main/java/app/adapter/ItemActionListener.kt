package app.adapter

/**
 * Callback for entry actions; gets the entry's path and position.
 */
interface ItemActionListener{
    fun onEntryClicked(path: String, position: Int)
    fun onEntryChanged(path: String, position: Int)
}

/*
 * A single callback with no arguments, carrying no result.
 */
package app.shop

/** Told when the shop closes. */
interface ShopListener {
    fun onDismissed()
}

/*
 * The text arrives as a non-null String.
 */
package app.shop

/** Receives the text the user entered. */
interface SuggestTextListener {
    fun updateText(text: String)
}

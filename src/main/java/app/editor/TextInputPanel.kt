/*
 * Runs the text entry screen: an input box with Clear and Done buttons above a vertical list of
 * preset quotes. Tapping a quote copies it into the box without submitting it. Done hands
 * non-empty text to suggestListener, hides the keyboard and asks the activity to close the editor;
 * empty text brings up a warning dialog instead. suggestListener is null until the owner sets it,
 * and Done then closes the editor without passing the text on.
 */
package app.editor

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ItemActionListener
import app.adapter.QuoteAdapter
import app.callbacks.DismissListener
import app.shop.SuggestTextListener

class TextInputPanel(var activity: MainActivity, view: View): View.OnClickListener, ItemActionListener{
    val inputEdit: EditText? = view.findViewById(R.id.edtInput)
    val doneButton = view.findViewById<View>(R.id.btnDone)
    val clearButton = view.findViewById<View>(R.id.btnClearText)
    /**
     * Receives the final text on Done; the owner must assign it.
     */
    var suggestListener : SuggestTextListener ?= null
    /**
     * Quotes shown in the list; the adapter gets this same list, and positions from onEntryClicked
     * index into it.
     */
    var suggestions = ArrayList<String>()
    var suggestAdapter: QuoteAdapter? = null

    init {
        val suggestRecycler = view.findViewById<RecyclerView>(R.id.rcvSuggestText)
        doneButton.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        // Gives the input box focus at construction so typing starts there.
        inputEdit?.requestFocus()
        suggestions.add("STAY HUNGRY STAY FOOLISH")
        suggestions.add("THE WORLD IS NOT WHAT IT SEEMS")
        suggestions.add("THERE'S AN APP FOR THAT")
        suggestions.add("HAPPINESS BLOOMG FROM WITHIN")
        suggestions.add("NEVER STOP DREAMING")
        suggestions.add("YOU ARE MY LIFE")
        suggestions.add("LIFE IS STOREY MAKE YOUR THE BEST SELLER")

        suggestions.add("Good Thing take time")
        suggestions.add("The best revenge is massive success")
        suggestions.add("Forget all the reasons it won't work and believe the one reason that it will")
        suggestions.add("Life is like photography. You need the negatives to develop")
        suggestions.add("Don't worry about failures, worry about the chances you miss when you don't even try")
        suggestions.add("Build your own dreams, or someone else will hire you to build theirs")
        suggestions.add("Rule #1 of life. Do what makes YOU happy")
        suggestions.add("Life has two rules: #1 Never quit #2 Always remember rule # 1")
        suggestions.add("Just know, when you truly want success, you'll never give up on it. No matter how bad the situation may get")
        suggestions.add("Accept responsibility for your life. Know that it is you who will get you where you want to go, no one else")
        suggestions.add("I don't regret the things I've done, I regret the things I didn't do when I had the chance")
        suggestions.add("Challenges are what make life interesting and overcoming them is what makes life meaningful")
        suggestions.add("Its hard to wait around for something you know might never happen; but its harder to give up when you know its everything you want")
        suggestRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        suggestAdapter = QuoteAdapter(activity, suggestions)
        suggestAdapter?.callback = this
        suggestRecycler.adapter = suggestAdapter
    }



    override fun onClick(v: View) {
        when(v.id){
            R.id.btnClearText->{
                inputEdit?.setText("")
            }
            R.id.btnDone->{
                // Compared only against the empty string, so input made only of spaces is
                // accepted.
                val finalText = inputEdit?.text.toString()
                if(finalText != "") {
                    suggestListener?.updateText(finalText)
                    // the input field must exist before the keyboard is hidden
                    inputEdit!!
                    val inputManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Uses whichever view currently has focus to close the keyboard.
                    inputManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
                    activity.hideTextEditor()
                }else{
                    // Empty text keeps the editor open and shows a warning that can only be
                    // dismissed.
                    AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.warning))
                        .setMessage(activity.getString(R.string.text_empty_mes))
                        .setPositiveButton(activity.getString(android.R.string.ok), DismissListener.DISMISS_PLAIN)
                        .show()
                }
            }
        }
    }

    /**
     * Acts only on callbacks tagged with the QuoteAdapter class name: it closes the keyboard, then
     * replaces the input text with the tapped quote.
     */
    override fun onEntryClicked(tag: String, position: Int) {
        if(suggestAdapter != null) {
            if (tag == QuoteAdapter::class.java.name) {
                val quote = suggestions[position]
                // the input field must exist before the keyboard is hidden
                inputEdit!!
                val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
                inputEdit?.setText(quote)
            }
        }
    }

    /**
     * List change events are not used here.
     */
    override fun onEntryChanged(tag: String, position: Int) {
    }
}

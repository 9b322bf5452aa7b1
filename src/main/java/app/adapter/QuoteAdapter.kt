/*
 * Lists quote strings as full-width rows, each spaced from the next by a bottom margin. A holder's
 * copy button and its long press on the row are wired once, at creation, to handlers that get this
 * adapter and the holder. The callback field, typed as ItemActionListener, is set from outside.
 */
package app.adapter

import addtext.word.swag.textonphoto.textswag.R
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class QuoteAdapter(private val context: Context, private val items: MutableList<String>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var callback: ItemActionListener? = null
    /**
     * The padding dimension is turned into whole pixels, truncated, and used as the gap below each
     * row.
     */
    private val padding = context.resources.getDimension(R.dimen.common_icon_padding).toInt()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as QuoteViewHolder
        val item = items[position]
        // MATCH_PARENT width stretches each quote across the list, and its height follows the
        // text.
        val layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.bottomMargin = padding
        viewHolder.itemView.layoutParams = layoutParams
        viewHolder.textView.text = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_quote, parent, false)
        return QuoteViewHolder(view)
    }

    /**
     * The count reads the mutable list on each call, so changes to items show up after a notify
     * call.
     */
    override fun getItemCount(): Int  = items.size

    inner class QuoteViewHolder(view: View): RecyclerView.ViewHolder(view){
        var rootLayout: ViewGroup
        var textView: TextView

        init {
            rootLayout = view.findViewById(R.id.layoutRoot)
            textView = view.findViewById(R.id.tvQuote)
            view.findViewById<TextView>(R.id.btnCopy).setOnClickListener(QuoteCopyListener(this@QuoteAdapter, this, 1))
            rootLayout.setOnLongClickListener(QuoteLongClickListener(this@QuoteAdapter, this))
        }

    }

}

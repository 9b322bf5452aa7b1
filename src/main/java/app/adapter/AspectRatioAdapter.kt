/*
 * Lists aspect ratio choices as labels, using one of two fixed widths per item and a colored
 * background for the selected one. onCreateViewHolder inflates item_aspect_ratio into a
 * RatioViewHolder, which attaches a RatioClickListener to its root. onBindViewHolder sizes and
 * fills the label for a position. Selection is read from each item's selected flag, so the adapter
 * keeps no selection state of its own. Whoever changes those flags must rebind the rows for the
 * highlight to move.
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
import app.model.AspectRatioItem

/**
 * Adapter for a list of aspect ratio items.
 */
class AspectRatioAdapter(
        private val context: Context,
        private val items: List<AspectRatioItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both widths are read once in pixels and truncated to Int. Each item's isLarge flag picks
     * which of the two it gets.
     */
    private val smallWidth: Int = this.context.resources.getDimension(R.dimen.item_aspect_ratio_width_small).toInt()
    private val largeWidth: Int = this.context.resources.getDimension(R.dimen.item_aspect_ratio_width_large).toInt()

    /**
     * Listener of action to item of [RecyclerView]
     */
    var listener: OnRatioSelectedListener? = null

    /**
     * Interface for callback when the item is selected.
     */
    interface OnRatioSelectedListener {

        /**
         * Called when the item is selected.
         *
         * @param position - position of selected item
         */
        fun onSelected(position: Int)
    }

    inner class RatioViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        internal val root: ViewGroup = view.findViewById(R.id.layoutRoot)
        internal val text: TextView = view.findViewById(R.id.tvItem)

        init {
            // The click handler is created once per holder, from the adapter, the holder and a
            // constant argument, not from a bound position.
            this.root.setOnClickListener(RatioClickListener(this@AspectRatioAdapter, this, 0))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_aspect_ratio, viewGroup, false)
        return RatioViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RatioViewHolder
        val item = this.items[position]

        val params: TableRow.LayoutParams
        // The width depends on isLarge and the height wraps the text. The params are set on every
        // bind because a recycled view may last have shown an item of the other size.
        if (item.isLarge) {
            params = TableRow.LayoutParams(this.largeWidth, TableRow.LayoutParams.WRAP_CONTENT)
        } else {
            params = TableRow.LayoutParams(this.smallWidth, TableRow.LayoutParams.WRAP_CONTENT)
        }
        params.gravity = Gravity.CENTER
        viewHolder.itemView.layoutParams = params

        viewHolder.text.text = item.label

        // Both branches set a background, so a recycled view that showed the selected item loses
        // its highlight when it is bound to an unselected one.
        if (item.selected) {
            viewHolder.text.setBackgroundResource(R.color.colorIcon)
        } else {
            viewHolder.text.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun getItemCount(): Int = this.items.size
}

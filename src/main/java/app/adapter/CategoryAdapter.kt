/*
 * Shows category names as fixed-width labels, and marks the one whose selected flag is set with a
 * different text color and background. onCreateViewHolder inflates item_category into a
 * CategoryViewHolder that has a CategoryClickListener on its root. onBindViewHolder sizes the
 * label and applies the name and highlight for a position. Selection lives in the CategoryItem
 * objects, so moving it means updating their flags and rebinding the rows.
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.CategoryItem

/**
 * Adapter for list of category names.
 */
class CategoryAdapter(
        private val context: Context,
        private val items: List<CategoryItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Label width in pixels, read once and truncated to Int. Every row uses this same width.
     */
    private val itemWidth: Int = this.context.resources.getDimension(R.dimen.item_category_width).toInt()

    /**
     * Listener of action to item of [RecyclerView]
     */
    var listener: ItemActionListener? = null

    inner class CategoryViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        internal val root: ViewGroup = view.findViewById(R.id.layoutRoot)
        internal val text: TextView = view.findViewById(R.id.tvItem)

        init {
            this.root.setOnClickListener(CategoryClickListener(this@CategoryAdapter, this))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_category, viewGroup, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CategoryViewHolder
        val category = this.items[position]

        // The params are set on every bind, so reused views get the fixed width and the centering.
        val params = TableRow.LayoutParams(this.itemWidth, TableRow.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        viewHolder.itemView.layoutParams = params

        viewHolder.text.text = category.name

        // Each branch sets both the text color and the background. Otherwise a recycled view would
        // keep the colors of the item it showed before.
        if (category.selected) {
            viewHolder.text.setTextColor(ContextCompat.getColor(this.context, R.color.colorIcon))
            viewHolder.text.setBackgroundResource(R.color.bg_item_clicked)
        } else {
            viewHolder.text.setTextColor(ContextCompat.getColor(this.context, android.R.color.white))
            viewHolder.text.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun getItemCount(): Int = this.items.size
}

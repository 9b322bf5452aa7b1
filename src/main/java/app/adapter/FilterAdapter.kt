/*
 * Shows filter entries as cells holding a ready-made thumbnail bitmap, a name and a selection
 * marker. Cells wrap their content instead of using a fixed size. Each holder is wired once, at
 * creation, to a FilterItemClickListener built from this adapter, the holder and the value 1.
 * Selection state comes only from each item's selected flag, so the shown markers change only
 * after a rebind.
 */
package app.adapter

import addtext.word.swag.textonphoto.textswag.R
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FilterItem

class FilterAdapter(private val context: Context, private val items: List<FilterItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: FilterClickListener? = null
    private val itemWidth = context.resources.getDimension(R.dimen.item_color_width).toInt()
    private val itemHeight = context.resources.getDimension(R.dimen.item_color_height).toInt()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FilterViewHolder
        val item = items[position]
        // Layout params are replaced on each bind, so a recycled view always gets centered
        // wrap-content sizing.
        val layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        viewHolder.itemView.layoutParams = layoutParams
        // The bitmap is set directly, with no loader, so a null thumbnail leaves the image empty.
        viewHolder.imageView.setImageBitmap(item.thumbnail)
        viewHolder.nameView.text = item.name
        if(item.selected) {
            viewHolder.chosenView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps every cell the same size whether or not it is
            // selected.
            viewHolder.chosenView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return FilterViewHolder(view)
    }

    override fun getItemCount(): Int  = items.size

    inner class FilterViewHolder(view: View): RecyclerView.ViewHolder(view){
        var rootLayout: ViewGroup
        var imageView: ImageView
        var chosenView: ImageView
        var nameView: TextView

        init {
            rootLayout = view.findViewById(R.id.layoutRoot)
            imageView = view.findViewById(R.id.imgItem)
            chosenView = view.findViewById(R.id.imgChosen)
            nameView = view.findViewById(R.id.tvItemName)
            rootLayout.setOnClickListener(FilterItemClickListener(this@FilterAdapter, this, 1))
        }

    }

    /**
     * Receives the position of the tapped filter.
     */
    interface FilterClickListener{
        fun onFilterSelected(position: Int)
    }
}

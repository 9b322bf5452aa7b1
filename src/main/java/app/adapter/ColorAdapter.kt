/*
 * Shows a list of ColorItem entries as swatch cells of fixed size, read once from dimension
 * resources. Position 0 always shows the color-picker icon, whatever that item holds. Other items
 * either load item.color as an image through ImageLoader (type 2) or parse it as a color string
 * (type 1). Each holder gets its click handler once, when it is created, and is handed this
 * adapter and itself.
 */
package app.adapter

import addtext.word.swag.textonphoto.textswag.R
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import app.ads.ImageLoader
import app.image.ThumbnailOptions
import app.model.ColorItem

class ColorAdapter(private val context: Context, private val items: List<ColorItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: ColorClickListener? = null
    /**
     * getDimension returns pixels as a float, and toInt truncates it, so 48.7 becomes 48.
     */
    private val itemWidth = context.resources.getDimension(R.dimen.item_color_width).toInt()
    private val itemHeight = context.resources.getDimension(R.dimen.item_color_height).toInt()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ColorViewHolder
        val item = items[position]
        // A new params object is set on each bind, so every recycled cell is resized to the fixed
        // swatch size.
        val layoutParams = TableRow.LayoutParams(itemWidth,itemHeight)
        layoutParams.gravity = Gravity.CENTER
        viewHolder.itemView.layoutParams = layoutParams
        // The first entry opens the color picker; other entries are images (type 2) or plain colors (type 1)
        if(position == 0){
            viewHolder.imageView.setImageResource(R.drawable.ic_pick_color)
            viewHolder.imageView.setBackgroundResource(R.drawable.bg_pick_color)
        } else if(item.itemType == 2){
            // Clears a background color that a recycled plain-color cell may still carry.
            viewHolder.imageView.setBackgroundColor(Color.TRANSPARENT)
            ImageLoader.with(context)
                    .load(item.color)
                    .apply(ThumbnailOptions("3"))
                    .prepare()
                    .into(viewHolder.imageView)
        } else if(item.itemType == 1){
            // Drops any picture left by a recycled picker or image cell. Color.parseColor accepts
            // forms like "#FF0000" and throws IllegalArgumentException on text it cannot read.
            viewHolder.imageView.setImageBitmap(null)
            viewHolder.imageView.setBackgroundColor(Color.parseColor(item.color))
        }
        if(item.selected) {
            viewHolder.chosenView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the marker's space, so cell size does not change with selection.
            viewHolder.chosenView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false)
        return ColorViewHolder(view)
    }

    override fun getItemCount(): Int  = items.size

    /**
     * An inner class, so init can pass the enclosing adapter to the click handler.
     */
    inner class ColorViewHolder(view: View): RecyclerView.ViewHolder(view){
        var rootLayout: ViewGroup
        var imageView: ImageView
        var chosenView: ImageView

        init {
            rootLayout = view.findViewById(R.id.layoutRoot)
            imageView = view.findViewById(R.id.imgItem)
            chosenView = view.findViewById(R.id.imgChosen)
            rootLayout.setOnClickListener(ColorItemClickListener(this@ColorAdapter, this))
        }

    }

    /**
     * Callers receive the adapter position of the chosen swatch.
     */
    interface ColorClickListener{
        fun onColorSelected(position: Int)
    }
}

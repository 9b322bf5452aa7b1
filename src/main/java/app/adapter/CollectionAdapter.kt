/*
 * Shows gallery images in a grid whose cells are itemWidth wide and one grid margin taller, with
 * an optional multi-select mode. onCreateViewHolder inflates item_collection into a
 * CollectionViewHolder, whose root gets click and long-click handlers tied to this adapter.
 * onBindViewHolder loads the item's uri and sets which overlay views are visible. The overlays
 * depend on both selectionMode and each GalleryModel's selected flag. Both are read only while
 * binding, so after changing either, the affected rows must be rebound before the change shows.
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
import androidx.recyclerview.widget.RecyclerView
import app.ads.ImageLoader
import app.image.ThumbnailOptions
import gallery.GalleryModel

/**
 * Adapter for a grid of collection images.
 */
class CollectionAdapter(
        private val context: Context,
        private val items: List<GalleryModel>,
        private val itemWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Indicate whether multiples choices are enabled or not.
     */
    var selectionMode: Boolean = false

    /**
     * Listener of action to item of [RecyclerView].
     */
    var listener: ItemActionListener? = null

    inner class CollectionViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        internal val root: ViewGroup = view.findViewById(R.id.layoutRoot)
        internal val image: ImageView = view.findViewById(R.id.imgItem)
        internal val chosenIcon: ImageView = view.findViewById(R.id.imgChosen)
        internal val chosenView: View = view.findViewById(R.id.viewChosen)
        internal val clickedView: View = view.findViewById(R.id.viewClicked)

        init {
            // Handlers are attached once per holder. Holders are reused across positions, so they
            // receive the holder rather than a position.
            this.root.setOnClickListener(CollectionClickListener(this@CollectionAdapter, this, 0))
            this.root.setOnLongClickListener(CollectionLongClickListener(this@CollectionAdapter, this))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_collection, viewGroup, false)
        return CollectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CollectionViewHolder
        // The item's uri must be non-null: the load below asserts it with !!, which throws a
        // NullPointerException on null.
        val item = this.items[position]

        // The height is itemWidth plus margin_item_grid in whole pixels. An itemWidth of 300 with
        // an 8.5 px margin gives 300 + 8 = 308. The dimension is looked up again on every bind.
        val params = TableRow.LayoutParams(this.itemWidth, this.itemWidth +
                this.context.resources.getDimension(R.dimen.margin_item_grid).toInt()
        )
        params.gravity = Gravity.CENTER
        viewHolder.itemView.layoutParams = params

        // Unlike the other adapters, this one loads through asDrawable() and uses the item's uri
        // rather than a URL.
        ImageLoader.with(this.context)
                .asDrawable()
                .load(item.uri!!)
                .apply(ThumbnailOptions("3"))
                .crossFade()
                .into(viewHolder.image)

        // In selection mode chosenView replaces clickedView, and chosenIcon shows only for chosen
        // items. Outside selection mode chosenIcon is always hidden, whatever selected says.
        if (this.selectionMode) {
            viewHolder.chosenView.visibility = View.VISIBLE
            viewHolder.clickedView.visibility = View.INVISIBLE

            // The chosen icon is set in both branches, so a recycled cell does not keep a check
            // mark left from an earlier item.
            if (item.selected) {
                viewHolder.chosenIcon.visibility = View.VISIBLE
            } else {
                viewHolder.chosenIcon.visibility = View.INVISIBLE
            }
        } else {
            viewHolder.clickedView.visibility = View.VISIBLE
            viewHolder.chosenView.visibility = View.INVISIBLE

            viewHolder.chosenIcon.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int = this.items.size
}

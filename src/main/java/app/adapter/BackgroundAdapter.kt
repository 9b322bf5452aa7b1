/*
 * Shows background previews as rows whose height is a third of the usable screen width.
 * onCreateViewHolder inflates item_background into a BackgroundViewHolder, whose root gets a
 * BackgroundClickListener. onBindViewHolder sizes the row and loads the item's previewUrl into its
 * image. OnBackgroundSelectedListener is the callback type for reporting the selected position.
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
import app.model.BackgroundItem

/**
 * Adapter of background images.
 */
class BackgroundAdapter(
        private val context: Context,
        private val items: List<BackgroundItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Size of an item: a third of the screen width without the horizontal margins.
     */
    private val itemSize: Int = ((this.context.resources.displayMetrics.widthPixels
            - this.context.resources.getDimension(R.dimen.album_activity_horizontal_margin) * 2).toInt()) / 3

    /**
     * Listener of action to item of [RecyclerView].
     */
    var listener: OnBackgroundSelectedListener? = null

    /**
     * Interface for callback when the item is selected.
     */
    interface OnBackgroundSelectedListener {

        /**
         * Called when the item is selected.
         *
         * @param position - position of selected item
         */
        fun onSelected(position: Int)
    }

    inner class BackgroundViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        internal val root: ViewGroup = view.findViewById(R.id.layoutRoot)
        internal val image: ImageView = view.findViewById(R.id.imgItem)

        init {
            // The handler is attached once per holder at creation. RecyclerView reuses the holder
            // for other positions, so no position is fixed into it here.
            this.root.setOnClickListener(BackgroundClickListener(this@BackgroundAdapter, this, 0))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_background, viewGroup, false)
        return BackgroundViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BackgroundViewHolder
        val item = this.items[position]

        // The height is itemSize. On a 1080 px wide screen with a 16 px margin, (1080 - 32) / 3
        // gives 349 px after integer division. The size is computed once, so it keeps the width
        // the screen had when the adapter was built.
        val params = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, this.itemSize)
        params.gravity = Gravity.CENTER
        viewHolder.itemView.layoutParams = params

        // Each bind starts a load of the new item's preview into the reused ImageView, using the
        // same ImageLoader chain as AppListAdapter.
        ImageLoader.with(this.context)
                .load(item.previewUrl)
                .apply(ThumbnailOptions("3"))
                .crossFade()
                .into(viewHolder.image)
    }

    override fun getItemCount(): Int = this.items.size
}

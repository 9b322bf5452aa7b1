/*
 * Shows each AppItem from a fixed list as a row with an icon, name and description.
 * onCreateViewHolder inflates item_app into an AppViewHolder, whose init attaches click and
 * long-click handlers to the row's root layout. onBindViewHolder then sizes the row and fills it
 * for one position. The list is only read, so item count and positions stay as they were at
 * construction.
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
import app.ads.ImageLoader
import app.image.ThumbnailOptions
import app.model.AppItem

/**
 * Adapter for a list of apps showing icon, name and description.
 */
class AppListAdapter(
        private val context: Context,
        private val apps: List<AppItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Bottom spacing for each row, read once in pixels. getDimension returns a float and toInt
     * truncates it, so 12.75 px becomes 12.
     */
    private val iconPadding: Int = this.context.resources.getDimension(R.dimen.common_icon_padding).toInt()

    /**
     * Listener of action to item of [RecyclerView].
     */
    var listener: ItemActionListener? = null

    /**
     * Handlers are attached once, when RecyclerView creates the holder, not on every bind. They
     * are given the adapter and the holder instead of a position.
     */
    inner class AppViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        internal val root: ViewGroup = view.findViewById(R.id.layoutRoot)
        internal val icon: ImageView = view.findViewById(R.id.imgItem)
        internal val nameText: TextView = view.findViewById(R.id.tvNameApp)
        internal val descText: TextView = view.findViewById(R.id.tvDes)

        init {
            this.root.setOnClickListener(AppClickListener(this@AppListAdapter, this))
            this.root.setOnLongClickListener(AppLongClickListener(this@AppListAdapter, this))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_app, viewGroup, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AppViewHolder
        val app = this.apps[position]

        // Layout params are rebuilt on every bind, so a recycled view always gets full width,
        // wrapped height, centering and the bottom spacing.
        val params = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        params.bottomMargin = this.iconPadding

        viewHolder.itemView.layoutParams = params
        // The icon goes through ImageLoader with ThumbnailOptions and a cross-fade, the same chain
        // BackgroundAdapter uses for previews.
        ImageLoader.with(this.context)
                .load(app.icon)
                .apply(ThumbnailOptions("3"))
                .crossFade()
                .into(viewHolder.icon)

        viewHolder.nameText.text = app.name
        viewHolder.descText.text = app.description
    }

    override fun getItemCount(): Int = this.apps.size

}

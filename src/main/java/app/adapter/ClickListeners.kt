/*
 * Each listener reads holder.adapterPosition at the moment of the event, so rows moved since
 * binding report their current place. While a row is being removed, the position can be
 * RecyclerView.NO_POSITION, and it is passed on unchanged. The adapter's listener or callback is
 * read on each event, so one set later still receives it, and a null one drops the event.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// The adapters' item listeners: each passes its holder's position, and where the receiver expects
// it the adapter's class name, to the adapter's listener. mode is passed by the adapters as it stands.

class AppClickListener(private val adapter: AppListAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onEntryClicked(adapter.javaClass.name, holder.adapterPosition)
    }
}

class AppLongClickListener(private val adapter: AppListAdapter, private val holder: RecyclerView.ViewHolder) : View.OnLongClickListener {
    /**
     * Returning true consumes the long press, so the row's click listener does not also fire.
     */
    override fun onLongClick(v: View?): Boolean {
        adapter.listener?.onEntryChanged(adapter.javaClass.name, holder.adapterPosition)
        return true
    }
}

/**
 * The ratio, background, colour and filter listeners pass only the position, with no adapter name.
 */
class RatioClickListener(private val adapter: AspectRatioAdapter, private val holder: RecyclerView.ViewHolder, mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onSelected(holder.adapterPosition)
    }
}

class BackgroundClickListener(private val adapter: BackgroundAdapter, private val holder: RecyclerView.ViewHolder, mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onSelected(holder.adapterPosition)
    }
}

class CategoryClickListener(private val adapter: CategoryAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onEntryClicked(adapter.javaClass.name, holder.adapterPosition)
    }
}

/**
 * CollectionActivity takes this as a tap and its long-press partner as the start of selection.
 */
class CollectionClickListener(private val adapter: CollectionAdapter, private val holder: RecyclerView.ViewHolder, mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onEntryClicked(adapter.javaClass.name, holder.adapterPosition)
    }
}

class CollectionLongClickListener(private val adapter: CollectionAdapter, private val holder: RecyclerView.ViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Consumes the long press, as AppLongClickListener does.
        adapter.listener?.onEntryChanged(adapter.javaClass.name, holder.adapterPosition)
        return true
    }
}

class ColorItemClickListener(private val adapter: ColorAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onColorSelected(holder.adapterPosition)
    }
}

class FilterItemClickListener(private val adapter: FilterAdapter, private val holder: RecyclerView.ViewHolder, mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onFilterSelected(holder.adapterPosition)
    }
}

class QuoteCopyListener(private val adapter: QuoteAdapter, private val holder: RecyclerView.ViewHolder, mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // QuoteAdapter and StyleAdapter report to callback rather than listener.
        adapter.callback?.onEntryClicked(adapter.javaClass.name, holder.adapterPosition)
    }
}

class QuoteLongClickListener(private val adapter: QuoteAdapter, private val holder: RecyclerView.ViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.callback?.onEntryChanged(adapter.javaClass.name, holder.adapterPosition)
        return true
    }
}

class StyleClickListener(private val adapter: StyleAdapter, private val holder: RecyclerView.ViewHolder, mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.callback?.onEntryClicked(adapter.javaClass.name, holder.adapterPosition)
    }
}

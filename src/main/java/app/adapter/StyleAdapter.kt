/*
 * Shows style thumbnails, loaded through ImageLoader, each with a selection marker, a change icon
 * and a lock marker. A selected item shows the marker and rotates the change icon half a turn on
 * each bind. The lock is shown unless the item's lockCode is 66, its productId is purchased, or
 * "active_full_feature" is purchased. Both purchase checks ask the shared
 * EntitlementManager.instance, which is created from this context when still null. showRewards
 * picks between the rewards icon and the lock icon.
 */
package app.adapter

import addtext.word.swag.textonphoto.textswag.R
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import app.ads.ImageLoader
import app.image.ThumbnailOptions
import app.shop.EntitlementManager
import app.model.StyleOption

/**
 * Adapter for style items, showing selection and lock markers
 */
class StyleAdapter(private val context: Context, private val items: List<StyleOption>, var showRewards: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var callback: ItemActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as StyleViewHolder
        val item = items[position]
        val layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        viewHolder.itemView.layoutParams = layoutParams
        // Uses the same options version as the image swatches in ColorAdapter.
        ImageLoader.with(context)
                .load(item.imagePath)
                .apply(ThumbnailOptions("3"))
                .prepare()
                .into(viewHolder.imageView)
        if(item.selected) {
            viewHolder.chosenView.visibility = View.VISIBLE
            viewHolder.changeView.visibility = View.VISIBLE
            // Pivots of 0.5 relative to itself turn the icon about its center, from 0 to 180
            // degrees. With fillAfter left unset, it returns to its unrotated look when the 400 ms
            // end.
            val rotate = RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 400
            rotate.interpolator = LinearInterpolator()
            viewHolder.changeView.startAnimation(rotate)
        } else {
            viewHolder.chosenView.visibility = View.INVISIBLE
            // GONE removes the change icon's space, while the chosen marker stays INVISIBLE and
            // keeps its space.
            viewHolder.changeView.visibility = View.GONE
        }

        // Show the lock unless the item is free (code 66), its product is unlocked, or the full feature is active
        if(item.lockCode != 66) {
            if (EntitlementManager.instance == null) {
                EntitlementManager.instance = EntitlementManager(context)
            }
            // A purchase of this item's own product is checked first, and a match skips straight
            // to hiding the lock.
            if (!EntitlementManager.instance!!.isPurchased(item.productId)) {
                if (EntitlementManager.instance == null) {
                    EntitlementManager.instance = EntitlementManager(context)
                }
                if (!EntitlementManager.instance!!.isPurchased("active_full_feature")) {
                    viewHolder.lockView.visibility = View.VISIBLE
                    // showRewards is a public var, so a change takes effect the next time each
                    // cell is bound.
                    if (showRewards) {
                        viewHolder.lockView.setImageResource(R.drawable.rewards)
                    } else {
                        viewHolder.lockView.setImageResource(R.drawable.ic_lock)
                    }
                    // The early return keeps the lock visible by skipping the hide below.
                    return
                }
            }
        }
        // This is reached when lockCode is 66 or either purchase check passes, and it also clears
        // a lock left on a recycled cell.
        viewHolder.lockView.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_style, parent, false)
        return StyleViewHolder(view)
    }

    override fun getItemCount(): Int  = items.size

    inner class StyleViewHolder(view: View): RecyclerView.ViewHolder(view){
        var rootLayout: ViewGroup
        var imageView: ImageView
        var chosenView: ImageView
        var lockView: ImageView
        var changeView: ImageView

        init {
            rootLayout = view.findViewById(R.id.layoutRoot)
            imageView = view.findViewById(R.id.imgItem)
            chosenView = view.findViewById(R.id.imgChosen)
            lockView = view.findViewById(R.id.imgLock)
            changeView = view.findViewById(R.id.imgChange)
            rootLayout.setOnClickListener(StyleClickListener(this@StyleAdapter, this, 1))
        }

    }

}

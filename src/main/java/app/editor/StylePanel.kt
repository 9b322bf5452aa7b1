/*
 * Runs a style picker made of a category list and a style list, whose adapters report clicks to
 * onEntryClicked tagged with their class names. A category click loads that category's asset JSON
 * into styleSet and rebuilds styles. A style click applies the style to the activity's current
 * sticker view, or, if the style is locked and not purchased, shows UnlockDialog. That dialog
 * opens the shop or shows a rewarded ad from the provider chosen by adProvider, and
 * pendingPosition remembers the clicked style for the reward listener.
 */
package app.editor

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import addtext.word.swag.textonphoto.textswag.other.LinearLayoutManagerWithSmoothScroller
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.MaxRewardedManager
import ads.RewardedAdManager
import ads.RewardedContentCallback
import app.adapter.CategoryAdapter
import app.adapter.ItemActionListener
import app.adapter.StyleAdapter
import app.shop.EntitlementManager
import app.shop.UnlockDialog
import sticker.StickerConfig
import app.sticker.StyleSet
import com.google.gson.Gson
import com.safedk.android.internal.special.SpecialsBridge
import config.remoteConfig
import listener.ItemClickListener
import listener.ItemEventDispatcher
import app.model.CategoryItem
import app.model.StyleOption
import app.callbacks.AdsSetupRunnable
import java.io.InputStreamReader
import java.util.ArrayList

class StylePanel(@JvmField var activity: MainActivity, view: View) : ItemActionListener,
    ItemClickListener {

    /**
     * Kept as a field because onEntryClicked reads its layout manager to scroll the clicked
     * category into view.
     */
    val categoryView: RecyclerView = view.findViewById(R.id.rvCategory)
    @JvmField val categories = ArrayList<CategoryItem>()
    var categoryAdapter: CategoryAdapter
    var styleAdapter: StyleAdapter
    /**
     * Rebuilt by loadStyles. selectStyle uses one position both here and in
     * styleSet.listStyleObject, so both must list the same category in the same order.
     */
    val styles = ArrayList<StyleOption>()
    var styleListener: ItemEventDispatcher? = null
    /**
     * Null until loadStyleJson runs; while it is null, selectStyle updates only the selection
     * flags.
     */
    @JvmField var styleSet: StyleSet? = null
    /**
     * Read once at construction: 1 selects RewardedAdManager and any other value selects
     * MaxRewardedManager, wherever this class checks ad readiness or shows an ad.
     */
    val adProvider = remoteConfig().getLong("ad_sdk")
    /**
     * Set on every style click before the unlock check, so a reward listener can apply the same
     * position later; selectStyle's range check rejects the initial -1.
     */
    var pendingPosition = -1
    @JvmField var selectedStyle: StickerConfig? = null
    var unlockDialog: UnlockDialog? = null
    val unlockCallback: UnlockDialog.UnlockDialogListener

    init {
        val styleView: RecyclerView = view.findViewById(R.id.rvStyle)
        categoryView.layoutManager = LinearLayoutManagerWithSmoothScroller(activity)
        categoryAdapter = CategoryAdapter(this.activity, categories)
        categoryAdapter.listener = this
        categoryView.adapter = categoryAdapter
        styleView.layoutManager = LinearLayoutManagerWithSmoothScroller(activity)

        // The adapter starts with the reward availability of the provider that adProvider selects;
        // loadStyles refreshes it on each category load.
        styleAdapter = if (adProvider == 1L) {
            StyleAdapter(
                this.activity, styles, RewardedAdManager.getInstance().isRewardedReady()
            )
        } else {
            StyleAdapter(
                this.activity, styles, MaxRewardedManager.getInstance().isAdReady
            )
        }

        styleAdapter.callback = this
        styleView.adapter = styleAdapter
        // Posted rather than run directly, so it runs on a later main-looper turn; the same
        // instance is kept in styleListener.
        Handler(Looper.getMainLooper()).post(ItemEventDispatcher(this).also { styleListener = it })

        unlockCallback = object : UnlockDialog.UnlockDialogListener {
            override fun onPurchaseClicked() {
                this@StylePanel.activity.openShop()
            }

            // Does nothing when the selected provider has no ad ready; onEntryClicked sets the
            // dialog's ad option from that same readiness.
            override fun onWatchAdClicked() {
                if (adProvider == 1L) {
                    val rewardedManager = RewardedAdManager.getInstance()
                    if (rewardedManager.isRewardedReady()) {
                        // Registered before showing; its onAdDismiss turns the dialog's ad option
                        // off and loads the next rewarded ad.
                        rewardedManager.dismissListener = RewardDismissListener(this@StylePanel)
                        val rewardedAd = rewardedManager.rewardedAd
                        if (rewardedAd != null) {
                            rewardedAd.setFullScreenContentCallback(RewardedContentCallback(rewardedManager))
                        }
                        val rewardListener = EditorHolder(this@StylePanel)
                        if (rewardedAd != null) {
                            SpecialsBridge.rewardedAdShow(rewardedAd, this@StylePanel.activity, rewardListener)
                        }
                    }
                } else {
                    val maxManager = MaxRewardedManager.getInstance()
                    if (maxManager.isAdReady) {
                        maxManager.listener = StyleRewardListener(this@StylePanel)
                        val maxAd = maxManager.maxRewardedAd
                        // Both the manager's flag and the ad object's own isReady must hold before
                        // showAd is called.
                        if (maxAd != null && maxAd.isReady) {
                            maxAd.showAd()
                        }
                    }
                }
            }
        }
    }

    /**
     * Out-of-range positions, including the initial pendingPosition of -1, return before anything
     * changes. The selection flags are always updated, but selectedStyle is recorded only when
     * styleSet is loaded, and the sticker is restyled only if a current sticker view also exists.
     */
    fun selectStyle(position: Int) {
        if (position < 0 || position >= styles.size) {
            return
        }
        val count = styles.size
        for (i in 0 until count) {
            styles[i].selected = i == position
        }

        styleAdapter.notifyDataSetChanged()
        val set = styleSet
        if (set != null) {
            val style = set.listStyleObject[position]
            val stickerView = activity.currentTypoView
            if (stickerView != null) {
                // Size is captured before bindConfig so the change in size can be used to keep the
                // sticker centred.
                val stWidth = stickerView.getSTWidth()
                val stHeight = stickerView.getSTHeight()
                stickerView.bindConfig(style, null)
                val colorPanel = activity.colorPanel
                // The current colour and alpha are carried over to the new style. Without a colour
                // panel the colour falls back to white.
                if (colorPanel != null) {
                    stickerView.setColor(colorPanel.selectedColor)
                    stickerView.setAlpha(colorPanel.alpha)
                } else {
                    stickerView.setColor(Color.WHITE)
                }

                // Half the size change, in sticker units, keeps the centre fixed. For example,
                // width 200 to 160 gives a shift of 40 / 2 = 20 right.
                val widthChange = (stWidth - stickerView.getSTWidth()).toFloat()
                val heightChange = (stHeight - stickerView.getSTHeight()).toFloat()
                stickerView.displayMatrix.preTranslate(widthChange / 2.0f, heightChange / 2.0f)
                stickerView.invalidate()
                stickerView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_scale_in))
            }

            selectedStyle = set.listStyleObject[position]
        }
    }

    /**
     * Opens style/<key>/<key>.json from the assets (key "neon" gives style/neon/neon.json) and
     * parses it with Gson into a new styleSet. use closes the reader, and a missing file makes
     * assets.open throw IOException before styleSet changes.
     */
    fun loadStyleJson(key: String) {
        val stream = activity.assets.open("style/$key/${key}.json")
        styleSet = InputStreamReader(stream).use { Gson().fromJson(it, StyleSet::class.java) }
    }

    override fun onEmpty() {
    }

    /**
     * Expects at least one category, since categories[0] is loaded first. AdsSetupRunnable mode 1
     * runs 300 ms later on the main thread.
     */
    override fun onReady() {
        categoryAdapter.notifyDataSetChanged()
        loadStyles(
            categories[0]
        )
        Handler(Looper.getMainLooper()).postDelayed(AdsSetupRunnable(this, 1), 300L)
    }

    /**
     * Only the backing list is cleared; onReady's notifyDataSetChanged refreshes the category
     * adapter.
     */
    override fun clearCategories() {
        categories.clear()
    }

    override fun onEntryChanged(tag: String, i: Int) {
    }

    /**
     * Ignores negative positions, then routes by tag: the category adapter's class name selects a
     * category and the style adapter's class name selects a style. Any other tag is ignored.
     */
    override fun onEntryClicked(tag: String, n: Int) {
        if (n >= 0) {
            if (tag == categoryAdapter.javaClass.name) {
                for (index in categories.indices) {
                    categories[index].selected = index == n
                }

                categoryAdapter.notifyDataSetChanged()
                // Nudges the list by one item at the edges. With items 2 to 5 fully visible,
                // clicking 5 scrolls to 6 and clicking 2 scrolls to 1. A first visible index of 0
                // or 1 gives no backward scroll.
                val lastVisiblePosition =
                    (categoryView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                val firstVisiblePosition =
                    (categoryView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                if (n == lastVisiblePosition) {
                    categoryView.smoothScrollToPosition(lastVisiblePosition + 1)
                } else if (n == firstVisiblePosition && firstVisiblePosition > 1) {
                    categoryView.smoothScrollToPosition(firstVisiblePosition - 1)
                }

                // The JSON is loaded before the styles are rebuilt, so styleSet and styles match
                // the same category.
                loadStyleJson(categories[n].name)
                loadStyles(categories[n])
            } else if (tag == styleAdapter.javaClass.name) {
                pendingPosition = n
                // Only styles of type 66 skip the entitlement check. Every other style needs
                // either its own productId or "active_full_feature" to be purchased.
                val requiresUnlock = styles[n].type != 66

                // the entitlement store is a lazily created shared instance
                if (!requiresUnlock ||
                    (EntitlementManager.instance
                        ?: EntitlementManager(this.activity).also { EntitlementManager.instance = it })
                        .isPurchased(styles[n].productId) ||
                    (EntitlementManager.instance
                        ?: EntitlementManager(this.activity).also { EntitlementManager.instance = it })
                        .isPurchased("active_full_feature")
                ) {
                    selectStyle(pendingPosition)
                } else {
                    if (unlockDialog == null) {
                        unlockDialog = UnlockDialog(activity)
                    }

                    unlockDialog?.dialog?.show()
                    unlockDialog?.listener = unlockCallback
                    // The ad option is refreshed from the provider's current readiness on every
                    // show, because an ad may have loaded or been used since the last show.
                    if (adProvider == 1L) {
                        if (RewardedAdManager.getInstance().isRewardedReady()) {
                            unlockDialog?.setAdReady(true)
                        } else {
                            unlockDialog?.setAdReady(false)
                        }
                    } else if (MaxRewardedManager.getInstance().isAdReady) {
                        unlockDialog?.setAdReady(true)
                    } else {
                        unlockDialog?.setAdReady(false)
                    }
                }
            }
        }
    }

    fun loadStyles(category: CategoryItem) {
        styles.clear()
        for (i in 1..category.count) {
            val item = StyleOption()
            item.name = category.name + i
            item.imagePath = "file:///android_asset/style/" + category.name + "/" + item.name + ".png"
            item.type = category.type
            item.productId = category.productId
            // Starts with the third entry (index 2) selected; with fewer than 3 entries, none is
            // selected.
            item.selected = i == 3
            styles.add(item)
        }

        if (adProvider == 1L) {
            styleAdapter.showRewards = RewardedAdManager.getInstance().isRewardedReady()
        } else {
            styleAdapter.showRewards = MaxRewardedManager.getInstance().isAdReady
        }

        styleAdapter.notifyDataSetChanged()
    }
}

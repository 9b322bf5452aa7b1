/*
 * MainActivity is the editor screen. It shows the cropped photo, or the transparent imgTransparent
 * when AppSettings.croppedPath is null, through a GPUImage view whose filter group holds a lookup
 * filter and a brightness filter. It sizes the export layout to the picture's aspect ratio and
 * stacks TypoView text stickers on top of it. The Style, Color and Filter tabs each build their
 * panel the first time they open. On Done, saveImage copies the filtered photo into imgBackground,
 * draws every visible child of the export layout onto a bitmap of export size, and hands it to
 * ImageSaver. A successful save opens CollectionActivity, sometimes after an interstitial; which
 * ads load depends on AppSettings.adsEnabled, two purchases and the remote "ad_sdk" value.
 */
package addtext.word.swag.textonphoto.textswag.activity

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.export.ExportLayout
import ads.AdController
import ads.AdRunnable
import ads.BannerAdManager
import ads.InterstitialContentCallback
import ads.MaxRewardedManager
import ads.RewardedAdManager
import ads2.BannerAd
import ads2.InterstitialAd2
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.callbacks.BackgroundRunnable
import app.callbacks.DelayedRunnable
import app.callbacks.DismissListener
import app.callbacks.DismissOnClickListener
import app.callbacks.ExitOrRateListener
import app.callbacks.MainLayoutChangeListener
import app.callbacks.MultiModeRunnable
import app.callbacks.RemoveExportViewListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.safedk.android.internal.special.SpecialsBridge
import com.safedk.android.utils.Logger
import app.ads.AppHelpers
import app.ads.GlideRequests
import app.editor.ColorPickerPanel
import app.editor.FilterPanel
import app.editor.StylePanel
import app.editor.TextInputPanel
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter
import saving.CropCallback
import saving.ImageSaver
import zoom.ScaleIconHandler
import settings.AppSettings
import app.shop.EntitlementManager
import app.shop.PromoDialog
import app.shop.ShopFragment
import app.shop.ShopListener
import app.shop.SuggestTextListener
import sticker.DeleteIconHandler
import sticker.RotateIconHandler
import sticker.StickerConfig
import sticker.StickerIcon
import sticker.TypoView
import util.AppPaths
import java.io.File
import java.util.Locale
import config.RemoteConfig

class MainActivity : AppCompatActivity(), View.OnClickListener,
    TypoView.OnStickerOperationListener, ShopListener, SuggestTextListener {

    companion object {
        /**
         * Gets the saved file indexed by the media scanner, then opens CollectionActivity with the
         * URI string as the "path" extra. A null uri does nothing at all. Both ad-closed listeners
         * end here, and so does a save that shows no ad.
         */
        @JvmStatic
        fun openCollection(activity: MainActivity, uri: Uri?) {
            uri?.let {
                // Below API 29 the scan-file broadcast is sent. From 29 on,
                // MediaScannerConnection.scanFile is given the URI's path, with no MIME type and
                // no completion callback.
                if (Build.VERSION.SDK_INT < 29)
                    activity.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            it
                        )
                    )
                else
                    MediaScannerConnection.scanFile(activity, arrayOf(it.path), null, null)
                val intent = Intent(activity, CollectionActivity::class.java)
                intent.putExtra("path", it.toString())
                startActivityLogged(activity, intent)
                // The slide animation must follow startActivity so that it applies to this
                // transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        // logs the call before starting the activity
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is still logged, but no activity is started.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    lateinit var imgBackground: ImageView
    lateinit var imgTransparent: ImageView
    lateinit var imgWatermark: ImageView
    lateinit var btnShop: ImageView

    /**
     * onRequestPermissionsResult checks this code, so only the storage request made by the Done
     * button resumes the save.
     */
    val permissionRequestCode = 1000

    @JvmField var promoDialog: PromoDialog? = null
    var adView: AdView? = null
    /**
     * A value of 1 selects the first ad stack: BannerAdManager, AdController and
     * RewardedAdManager. Any other "ad_sdk" value selects BannerAd, InterstitialAd2 and
     * MaxRewardedManager. The field keeps 1 when ads are off or bought, and saveImage reads it
     * again to pick which interstitial to use.
     */
    var adSdkFlag = 1L

    lateinit var tabStyle: View
    lateinit var tabColor: View
    lateinit var tabFilter: View

    var stylePanel: StylePanel? = null
    var colorPanel: ColorPickerPanel? = null
    var filterPanel: FilterPanel? = null
    lateinit var layoutExport: ExportLayout
    lateinit var layoutContainer: View
    lateinit var btnAdd: View
    /**
     * The factor by which the export layout, the watermark and the sticker icons are enlarged for
     * output. It is 2 unless onCreate derives a larger value from the target image size.
     */
    var scale = 2f

    lateinit var tabStyleContent: View
    lateinit var tabColorContent: View
    lateinit var tabFilterContent: View

    lateinit var gpuImageView: GPUImageView
    lateinit var filterGroup: GPUImageFilterGroup
    lateinit var lookupFilter: GPUImageLookupFilter
    lateinit var brightnessFilter: GPUImageBrightnessFilter
    @JvmField var bitmap: Bitmap? = null
    lateinit var layoutLoading: View
    /**
     * True when there is no cropped image path. In that case the canvas stays transparent, the
     * filter tab is disabled, and the save is a PNG with no photo and no watermark.
     */
    var blankBackground = false

    lateinit var tabEditTextContent: View
    var textEditHelper: TextInputPanel? = null

    /**
     * The sticker currently in edit mode. setActiveTypo keeps at most one sticker in that state,
     * and updateText, applyTextColor and saveImage all act on this one.
     */
    @JvmField var currentTypoView: TypoView? = null

    /**
     * Resizes the GPU view to the computed picture size, shows the bitmap with no lookup filter,
     * creates the config folder under the app's external files if it is missing, and opens the
     * Style tab. onCreate calls it directly when the container already has a size; otherwise the
     * measuring waits for MainLayoutChangeListener.
     */
    fun setGpuSize(width: Int, height: Int) {
        gpuImageView.layoutParams = gpuImageView.layoutParams.apply {
            this.width = width
            this.height = height
        }
        gpuImageView.setImage(bitmap)
        applyFilter("normal")
        AppPaths.configPath = "${getExternalFilesDir(null)?.path}${File.separator}config"
        if (!File(AppPaths.configPath).exists()) File(AppPaths.configPath).mkdirs()
        showStyleTab()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        layoutLoading = findView(R.id.layoutLoading)
        findView<View>(R.id.btnBack).setOnClickListener(this)
        findView<View>(R.id.btnDone).setOnClickListener(this)
        btnAdd = findView(R.id.btnAdd)
        btnAdd.setOnClickListener(this)
        imgBackground = findView(R.id.imgBackground)
        imgTransparent = findView(R.id.imgTransparent)
        layoutExport = findView(R.id.layoutExport)
        layoutContainer = findView(R.id.layoutContainer)
        tabStyle = findView(R.id.tabStyle)
        tabColor = findView(R.id.tabColor)
        tabFilter = findView(R.id.tabFilter)
        tabStyle.isSelected = true
        tabStyle.setOnClickListener(this)
        tabColor.setOnClickListener(this)
        tabFilter.setOnClickListener(this)
        tabStyleContent = findView(R.id.tabStyleContent)
        tabColorContent = findView(R.id.tabColorContent)
        tabFilterContent = findView(R.id.tabFilterContent)
        imgWatermark = findView(R.id.imgWatermark)
        btnShop = findView(R.id.btnShop)
        btnShop.setOnClickListener(this)
        // EntitlementManager is a shared instance, created the first time it is needed. The same
        // null check is repeated before each use in this class.
        if (EntitlementManager.instance == null) {
            EntitlementManager.instance = EntitlementManager(this)
        }
        // With the full-feature purchase the shop button is hidden. refreshShopButton repeats the
        // same check.
        if (EntitlementManager.instance!!.isPurchased("active_full_feature")) {
            btnShop.visibility = View.GONE
        }

        gpuImageView = findView(R.id.gpuImage)
        filterGroup = GPUImageFilterGroup()
        lookupFilter = GPUImageLookupFilter()
        brightnessFilter = GPUImageBrightnessFilter()
        // The lookup filter is added first and brightness second, so brightness works on the
        // colour-mapped image. applyFilter only changes the lookup filter's bitmap and intensity
        // inside this group.
        filterGroup.addFilter(lookupFilter)
        filterGroup.addFilter(brightnessFilter)
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP)
        val path = AppSettings.croppedPath
        blankBackground = path == null
        if (!blankBackground) {
            // The !! holds because blankBackground is false only when path is non-null.
            bitmap = AppHelpers.helpers.decodeSampledBitmap(this, path!!, false)
            imgTransparent.visibility = View.GONE
            tabFilter.isEnabled = true
            // Width and height are only valid after a layout pass. If the container has not had
            // one yet, or has one pending, the sizing is left to MainLayoutChangeListener.
            if (ViewCompat.isLaidOut(layoutContainer) && !layoutContainer.isLayoutRequested) {
                var layoutWidth = layoutContainer.width
                var layoutHeight = layoutContainer.height
                val ratio: Float
                val lp = layoutExport.layoutParams
                // A value of -1 on both target sides means there is no fixed output size. The
                // ratio then comes from the decoded bitmap, or is 1 if decoding gave null, and
                // scale stays at 2.
                if (AppSettings.imageWidth == -1 && AppSettings.imageHeight == -1) {
                    ratio = bitmap?.run { width.toFloat() / height } ?: 1f
                    scale = 2f
                } else {
                    ratio = AppSettings.imageWidth.toFloat() / AppSettings.imageHeight.toFloat()
                    // Scale rises above 2 only when the target exceeds twice the layout on a side;
                    // then it is taken from the side the picture fills. Example: 3000x2000 target
                    // in a 1000x800 layout gives 3000/1000 = 3. A 1500x1000 target in the same
                    // layout stays at 2.
                    scale = if (AppSettings.imageWidth > layoutWidth * 2f || AppSettings.imageHeight > layoutHeight * 2f)
                        if (ratio >= layoutWidth.toFloat() / layoutHeight)
                            AppSettings.imageWidth.toFloat() / layoutWidth
                        else
                            AppSettings.imageHeight.toFloat() / layoutHeight
                    else
                        2f
                }
                // Images wider than the layout keep the full width and shrink the height; others
                // keep the height and shrink the width. Example: ratio 1.5 in 1000x800 gives
                // height 666. Ratio 0.5 in 1000x800 gives width 400.
                if (ratio >= layoutWidth.toFloat() / layoutHeight)
                    layoutHeight = (layoutWidth.toFloat() / ratio).toInt()
                else
                    layoutWidth = (layoutHeight * ratio).toInt()
                // The export layout, not the container, takes these sizes, so the saved picture
                // keeps the image's proportions inside the container.
                lp.width = layoutWidth
                lp.height = layoutHeight
                layoutExport.layoutParams = lp
                layoutExport.setLayoutRatio(ratio)
                layoutExport.setScale(scale)

                imgWatermark.scaleX = scale
                imgWatermark.scaleY = scale

                // scaleX and scaleY enlarge the view around its centre, so (scale - 1) / 2 of its
                // height and width spills past the corner. The margins add that amount to the base
                // margin. Example: a 40 px high watermark at scale 2 gets 20 px on top of
                // watermark_margin.
                val fl = imgWatermark.layoutParams as FrameLayout.LayoutParams
                imgWatermark.layoutParams = fl.apply {
                    bottomMargin =
                        ((imgWatermark.height * (scale - 1)) / 2 + resources.getDimension(R.dimen.watermark_margin)).toInt()

                    rightMargin =
                        ((imgWatermark.width * (scale - 1)) / 2 + resources.getDimension(R.dimen.watermark_margin)).toInt()
                }

                setGpuSize(layoutWidth, layoutHeight)
            } else
                layoutContainer.addOnLayoutChangeListener(MainLayoutChangeListener(this))
        } else {
            // With no photo, imgTransparent takes the GPU view's place. INVISIBLE keeps the GPU
            // view's room in the layout, and filters are disabled because there is nothing to
            // filter.
            imgWatermark.visibility = View.GONE
            imgTransparent.visibility = View.VISIBLE
            gpuImageView.visibility = View.INVISIBLE
            tabFilter.isEnabled = false
            layoutExport.setScale(scale)
            layoutExport.setLayoutRatio(1f)
            // The layout has no size yet inside onCreate. post runs BackgroundRunnable, and
            // DelayedRunnable below, on the main thread after the view is attached, which is later
            // than onCreate.
            layoutExport.post(BackgroundRunnable(this, 0))
        }
        promoDialog = PromoDialog(this)
        findView<View>(R.id.layoutMain).post(DelayedRunnable(this, 0))

        tabEditTextContent = findView(R.id.layoutEditTextRoot)

        layoutContainer.setOnClickListener(this)

        val forAds = findView<FrameLayout>(R.id.forAds)
        // Ads load only when AppSettings enables them and neither "sku_ads" nor
        // "active_full_feature" is purchased. In every other case the ad container is emptied.
        if (AppSettings.adsEnabled) {
            if (EntitlementManager.instance == null) {
                EntitlementManager.instance = EntitlementManager(this)
            }
            if (!EntitlementManager.instance!!.isPurchased("sku_ads") &&
                !EntitlementManager.instance!!.isPurchased("active_full_feature")
            ) {
                adSdkFlag = RemoteConfig.getInstance().getLong("ad_sdk")
                if (adSdkFlag == 1L) {
                    // The banner manager is a singleton, so an existing AdView is reused across
                    // activity instances and only a new ad is requested. Requested only here, after
                    // the checks, so buyers and the MAX path make no AdMob request.
                    val bannerAdManager = BannerAdManager.getInstance()
                    if (bannerAdManager.adView == null) {
                        bannerAdManager.loadBanner(applicationContext)
                    } else {
                        bannerAdManager.requestBannerAd()
                    }
                    adView = bannerAdManager.adView
                    // Loading the interstitial now gives it time to be ready when a save finishes.
                    // saveImage loads it again if it is still missing.
                    AdController.instance.loadInterstitial(this)
                    val banner = forAds
                    val adParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    adParams.gravity = Gravity.CENTER
                    // A view can have only one parent, so the shared AdView is detached from an
                    // earlier editor's layout before it is added here. Without this, addView
                    // throws IllegalStateException.
                    val adParentView = adView?.parent
                    if (adParentView != null) {
                        (adParentView as ViewGroup).removeView(adView)
                    }
                    banner.removeAllViews()
                    banner.addView(adView)
                    adView?.visibility = View.VISIBLE

                    val rewardedAdManager = RewardedAdManager.getInstance()
                    rewardedAdManager.loadRewardedAd(this)
                } else {
                    // The second ad stack loads its interstitial, attaches its banner to forAds,
                    // and sets up a rewarded ad only if the manager has none yet.
                    InterstitialAd2.instance.loadInterstitial(this)

                    BannerAd.getInstance().createAdView(this)
                    BannerAd.getInstance().attachAdView(forAds as ViewGroup)

                    MaxRewardedManager.getInstance().run {
                        if (maxRewardedAd == null && System.currentTimeMillis() - 0L >= 3600000L) {
                            maxRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", this@MainActivity)
                            maxRewardedAd!!.setListener(this)
                            maxRewardedAd!!.loadAd()
                        }
                    }
                }
            } else {
                forAds.removeAllViews()
            }
        } else {
            forAds.removeAllViews()
        }
    }

    override fun onDismissed() {
    }

    /**
     * "normal" switches the lookup off at once. Any other value is given to Glide as the source of
     * the lookup bitmap, and the filter changes only when that bitmap is delivered. Each change
     * rebuilds the group's merged filter list before setFilter and requestRender redraw the image.
     */
    fun applyFilter(filter: String) {
        if (filter == "normal") {
            lookupFilter.setIntensity(0f)
            lookupFilter.setBitmap(null)
            filterGroup.updateMergedFilters()
            gpuImageView.setFilter(filterGroup)
            gpuImageView.requestRender()
        } else {
            val glideRequests = Glide.with(this) as GlideRequests
            val requestBuilder = glideRequests.asBitmap()
                .load(filter)
                .P()
            requestBuilder.into(object : y0.c_2<Bitmap>() {
                override fun c(resource: Any) {
                    val bitmap: Bitmap = resource as Bitmap
                    // Intensity 1 applies the lookup table fully. The "normal" branch sets it to 0
                    // and drops the bitmap.
                    lookupFilter.setIntensity(1f)
                    lookupFilter.setBitmap(bitmap)
                    filterGroup.updateMergedFilters()
                    gpuImageView.setFilter(filterGroup)
                    gpuImageView.requestRender()
                }

                override fun i(errorDrawable: Drawable?) {

                }
            })
        }
    }

    /**
     * Handles every click listener set in onCreate: a tap on the container leaves edit mode, the
     * tabs switch panels, Done saves and Back asks before leaving.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                // Tapping the area around the stickers turns edit mode off but keeps
                // currentTypoView. Colour and text changes therefore still reach that sticker.
                R.id.layoutContainer -> {
                    currentTypoView?.setInEditMode(false)
                    currentTypoView?.invalidate()
                }
                R.id.btnShop -> openShop()
                // Nothing is added until the Style panel exists and has a selected style.
                R.id.btnAdd -> stylePanel?.let {
                    it.selectedStyle?.apply {
                        addTextSticker(this)
                    }
                }
                R.id.tabStyle -> showStyleTab()
                R.id.tabColor -> {
                    tabStyle.isSelected = false
                    tabColor.isSelected = true
                    tabFilter.isSelected = false
                    tabStyleContent.visibility = View.GONE
                    tabColorContent.visibility = View.VISIBLE
                    tabFilterContent.visibility = View.GONE
                    // Each panel is built on first open and then kept, so its state survives tab
                    // switches.
                    if (colorPanel == null) {
                        colorPanel = ColorPickerPanel(this, tabColorContent)
                    }
                }
                R.id.tabFilter -> {
                    tabStyle.isSelected = false
                    tabColor.isSelected = false
                    tabFilter.isSelected = true
                    tabStyleContent.visibility = View.GONE
                    tabColorContent.visibility = View.GONE
                    tabFilterContent.visibility = View.VISIBLE
                    if (filterPanel == null) {
                        filterPanel = FilterPanel(this, tabFilterContent)
                    }
                }
                R.id.btnBack -> showExitDialog()
                R.id.btnDone -> {
                    // From API 23 to 29, WRITE_EXTERNAL_STORAGE must be granted at runtime; from 30
                    // on it grants nothing and the app writes its own pictures without it. A pending
                    // request resumes in onRequestPermissionsResult under permissionRequestCode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                permissionRequestCode
                            )
                        } else {
                            saveImage()
                        }
                    } else {
                        saveImage()
                    }
                }
            }
        }
    }

    /**
     * Replaces the active sticker's text and rebuilds its lines and items. If the text is
     * unchanged or no sticker is active, nothing happens. MultiModeRunnable is posted to the main
     * thread to run 200 ms later.
     */
    override fun updateText(text: String) {
        currentTypoView?.let { textStickerView ->
            if (textStickerView.text != text) {
                textStickerView.text = text
                textStickerView.splitTextIntoLines()
                textStickerView.buildTextItems()
                colorPanel?.apply {
                    textStickerView.setColor(selectedColor)
                    textStickerView.setAlpha(alpha)
                } ?: textStickerView.setColor(Color.WHITE)
                Handler(Looper.getMainLooper()).postDelayed(
                    MultiModeRunnable(
                        textStickerView,
                        this,
                        0
                    ), 200
                )
            }
        }
    }

    /**
     * Asks before deleting. The typoView is not passed on: the confirm listener receives only the
     * activity.
     */
    override fun onStickerDeleted(typoView: TypoView) {
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.confirm))
            setMessage(getString(R.string.delete_message))
            setPositiveButton(getString(android.R.string.yes), RemoveExportViewListener(this@MainActivity))
            setNegativeButton(getString(android.R.string.no), DismissOnClickListener.INSTANCE)
        }.show()
    }

    /**
     * Slides the text editor up and builds TextInputPanel once, with this activity as its
     * suggestion listener. It then focuses the input, asks for the keyboard, and finally fills the
     * field with the tapped sticker's text.
     */
    override fun onStickerDoubleTapped(typoView: TypoView) {
        tabEditTextContent.apply {
            visibility = View.VISIBLE
            startAnimation(AnimationUtils.loadAnimation(this@MainActivity, R.anim.in_from_bottom))
        }
        if (textEditHelper == null) {
            textEditHelper = TextInputPanel(this, tabEditTextContent)
            textEditHelper!!.suggestListener = this@MainActivity
        }
        textEditHelper?.let {
            // force show
            val inputEdit = it.inputEdit!!
            it.activity.apply {
                // showSoftInput needs the field to hold focus, so it is called only when
                // requestFocus succeeds.
                if (inputEdit.requestFocus()) {
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            Handler(Looper.getMainLooper()).postDelayed(AdRunnable(it, 1), 300)
        }
        // Runs on every double tap, so a reused panel shows the tapped sticker's text rather than
        // the previous one.
        textEditHelper?.inputEdit?.setText(typoView.text)
    }

    override fun onBackPressed() {
        // Back closes the text editor first when it is showing. Otherwise it goes through
        // showExitDialog, which also pops the shop.
        if (tabEditTextContent.isShown) {
            hideTextEditor()
        } else
            showExitDialog()
    }

    /**
     * Builds a TypoView from the style with delete, zoom and rotate corner icons enlarged by
     * scale. It centres the sticker in the export layout at half the size that would fit, adds it
     * above the existing children, and makes it the active sticker.
     */
    fun addTextSticker(sticker: StickerConfig) {
        val deleteIcon =
            StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_st_delete),
                1,
                scale
            )
        deleteIcon.handler = DeleteIconHandler()
        val zoomIcon =
            StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_st_zoom),
                3,
                scale
            )
        zoomIcon.handler = ScaleIconHandler()
        val rotateIcon =
            StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_st_rotate),
                2,
                scale
            )
        rotateIcon.handler = RotateIconHandler()
        deleteIcon.radius *= scale
        zoomIcon.radius *= scale
        rotateIcon.radius *= scale
        val textStickerView = TypoView(this).apply {
            setIcons(listOf(deleteIcon, zoomIcon, rotateIcon))
            // The placeholder text is upper-cased in the device's default locale.
            bindConfig(sticker, "Double tap here to edit text".uppercase(Locale.getDefault()))
            val layoutWidth = layoutExport.width
            val layoutHeight = layoutExport.height
            // The translation centres the sticker's box, and scaling about the layout centre keeps
            // it centred. Example: a 1000x666 layout with a 400x100 sticker moves it by (300,
            // 283). widthFit is 2.5 and heightFit is 6.66, so the smaller, 2.5, is halved to 1.25,
            // giving a sticker 500 px wide.
            displayMatrix.postTranslate((layoutWidth - stWidth) / 2f, (layoutHeight - stHeight) / 2f)
            val widthFit = layoutWidth.toFloat() / stWidth
            val heightFit = layoutHeight.toFloat() / stHeight
            val scaleFit = if (widthFit > heightFit) heightFit else widthFit
            displayMatrix.postScale(
                scaleFit / 2f,
                scaleFit / 2f,
                (layoutWidth / 2).toFloat(),
                (layoutHeight / 2).toFloat()
            )
            setColor(Color.WHITE)
            listener = this@MainActivity
            invalidate()
        }
        // MATCH_PARENT makes the sticker view cover the whole layout, and its placement lives in
        // displayMatrix. Children added later are drawn on top.
        layoutExport.addView(
            textStickerView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        textStickerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_scale_in))

        setActiveTypo(textStickerView)
    }

    override fun onStickerSelected(typoView: TypoView) {
        setActiveTypo(typoView)
    }

    fun showExitDialog() {
        // A back-stack entry, such as the open shop, is closed first, so the dialog appears only
        // from the bare editor. Yes goes to ExitOrRateListener with selector 0.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            AlertDialog.Builder(this).apply {
                setTitle(getString(R.string.warning))
                setMessage(getString(R.string.back_message))
                setPositiveButton(
                    getString(android.R.string.yes),
                    ExitOrRateListener(this@MainActivity, 0)
                )
                setNegativeButton(
                    getString(android.R.string.no),
                    DismissListener.DISMISS_MAIN
                )
            }.show()
        }
    }

    /**
     * Order matters. Edit mode is switched off so the handles are not drawn. The filtered frame is
     * copied into imgBackground so the photo is an ordinary image view when the layout is drawn.
     * The watermark is set, and only then is the bitmap drawn. The file is PNG on a blank canvas
     * to keep transparency, and JPEG otherwise.
     */
    fun saveImage() {
        val ext = if (blankBackground) ".png" else ".jpg"
        // A millisecond timestamp keeps the names of separate saves distinct.
        val fileName = "TS_${System.currentTimeMillis()}$ext"
        currentTypoView?.setInEditMode(false)
        currentTypoView?.invalidate()
        if (blankBackground) {
            imgBackground.setImageBitmap(null)
        } else {
            imgBackground.setImageBitmap(gpuImageView.capture())
        }
        if (EntitlementManager.instance == null) {
            EntitlementManager.instance = EntitlementManager(this)
        }
        // The watermark is drawn only for users without the "five" flag and without either
        // purchase, and never on a blank canvas, as onCreate set (its second save drew it).
        imgWatermark.visibility =
            if (blankBackground || EntitlementManager.instance!!.prefs.getBoolean("five", false) ||
                EntitlementManager.instance!!.isPurchased("sku_ads") ||
                EntitlementManager.instance!!.isPurchased("active_full_feature")
            ) View.GONE else View.VISIBLE
        // calculateExportSize returns width and height as the first two elements of an array.
        // ARGB_8888 keeps the alpha channel that a PNG save needs.
        val size = layoutExport.calculateExportSize(layoutExport.width, layoutExport.height)
        val exportBitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888)
        val canvas = Canvas(exportBitmap)
        for (i in 0 until layoutExport.childCount) {
            layoutExport.getChildAt(i)?.apply {
                // Only VISIBLE children are drawn, so a GONE watermark is left out. Index order
                // matches the on-screen stacking.
                if (visibility == View.VISIBLE) {
                    // draw() alone leaves out the child's place and scale, which put the watermark
                    // unscaled in the top-left corner: both are applied first, as on screen.
                    canvas.save()
                    canvas.translate(left.toFloat(), top.toFloat())
                    canvas.concat(matrix)
                    draw(canvas)
                    canvas.restore()
                }
            }
        }
        exportBitmap?.run {
            ImageSaver().apply {
                callback = object : CropCallback {

                    // Both outcomes undo the save's changes to the screen: the loading view is
                    // hidden, the captured frame is released from imgBackground, and the watermark
                    // is hidden again as INVISIBLE.
                    override fun onFailed() {
                        layoutLoading.visibility = View.GONE
                        imgBackground.setImageBitmap(null)
                        imgWatermark.visibility = View.INVISIBLE
                        Toast.makeText(this@MainActivity, this@MainActivity.getString(R.string.save_failed), Toast.LENGTH_SHORT)
                            .apply {
                                setGravity(Gravity.CENTER, 0, 0)
                                show()
                            }
                    }

                    override fun onStart() {
                        layoutLoading.visibility = View.VISIBLE
                    }

                    override fun onSuccess(uri: Uri) {
                        layoutLoading.visibility = View.GONE
                        imgBackground.setImageBitmap(null)
                        imgWatermark.visibility = View.INVISIBLE
                        if (EntitlementManager.instance == null) {
                            EntitlementManager.instance = EntitlementManager(this@MainActivity)
                        }
                        // The interstitial is considered only when neither purchase is held, the
                        // device is online and the "rating_disable" preference is true. In every
                        // other case the collection opens directly and no saved toast is shown.
                        if (!EntitlementManager.instance!!.isPurchased("sku_ads") &&
                            !EntitlementManager.instance!!.isPurchased("active_full_feature") &&
                            AppHelpers.helpers.isOnline(this@MainActivity) &&
                            this@MainActivity.getSharedPreferences(this@MainActivity.packageName, Context.MODE_PRIVATE).getBoolean(
                                "rating_disable",
                                false
                            )
                        ) {
                            AppHelpers.helpers.showSavedToast(this@MainActivity)
                            if (adSdkFlag == 1L) {
                                val adController = AdController.instance
                                // The listener carries the saved URI, so every path, whether an ad
                                // is shown or not, reaches openCollection with it.
                                val adClosedListener = AdClosedOpener(this@MainActivity, uri)
                                if (adController.interstitialAd == null) {
                                    adController.loadInterstitial(this@MainActivity)
                                }
                                adController.adClosedListener = adClosedListener
                                adController.interstitialAd?.setFullScreenContentCallback(
                                    InterstitialContentCallback(adController, this@MainActivity)
                                )
                                // Times are in seconds. Example: with lastShowTime 1000 and
                                // showInterval 60, a save at 1059 opens the collection directly,
                                // while at 1060 the ad is shown if one is loaded.
                                val now = System.currentTimeMillis() / 1000
                                if (now - adController.lastShowTime >= adController.showInterval) {
                                    val interstitialAd = adController.interstitialAd
                                    if (interstitialAd != null) {
                                        // isAdLoaded and lastShowTime are updated before the ad
                                        // shows, so the next save within the interval goes
                                        // straight to the collection.
                                        adController.isAdLoaded = false
                                        adController.lastShowTime = now
                                        // openCollection is not called here; the adClosedListener
                                        // stored on the controller is left for when the ad closes.
                                        SpecialsBridge.interstitialAdShow(interstitialAd, this@MainActivity)
                                    } else {
                                        adClosedListener.onAdClosed()
                                    }
                                } else {
                                    adClosedListener.onAdClosed()
                                }
                            } else {
                                // The second stack uses the same gate, but requires the ad to
                                // report isReady and clears no load flag.
                                val interstitialManager = InterstitialAd2.instance
                                val adClosedListener = AdClosedOpenerMax(this@MainActivity, uri)
                                if (interstitialManager.interstitialAd == null) {
                                    interstitialManager.loadInterstitial(this@MainActivity)
                                }
                                interstitialManager.adClosedListener = adClosedListener
                                val now = System.currentTimeMillis() / 1000
                                if (now - interstitialManager.lastShowTime >= interstitialManager.showInterval) {
                                    if (interstitialManager.interstitialAd?.isReady == true) {
                                        interstitialManager.lastShowTime = now
                                        interstitialManager.interstitialAd!!.showAd()
                                    } else {
                                        adClosedListener.onAdClosed()
                                    }
                                } else {
                                    adClosedListener.onAdClosed()
                                }
                            }
                        } else {
                            openCollection(this@MainActivity, uri)
                        }
                    }
                }
            }.save(fileName, applicationContext, exportBitmap, blankBackground, false)
        }
    }

    /**
     * Performs the same tab switch as the colour and filter cases in onClick. setGpuSize also uses
     * it to open the default tab.
     */
    fun showStyleTab() {
        tabStyle.isSelected = true
        tabColor.isSelected = false
        tabFilter.isSelected = false
        tabStyleContent.visibility = View.VISIBLE
        tabColorContent.visibility = View.GONE
        tabFilterContent.visibility = View.GONE
        if (stylePanel == null)
            stylePanel = StylePanel(this, tabStyleContent)
    }

    fun hideTextEditor() {
        // After this, tabEditTextContent.isShown is false, so the next Back opens the exit dialog.
        tabEditTextContent.visibility = View.GONE
        tabEditTextContent.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.out_to_bottom
            )
        )
    }

    fun openShop() {
        // The tag check stops repeated taps from stacking shop fragments. addToBackStack lets Back
        // and showExitDialog pop the shop.
        if (supportFragmentManager.findFragmentByTag("shop") == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.addToBackStack("shop")
            transaction.add(R.id.layoutMain, ShopFragment(), "shop").commit()
        }
    }

    /**
     * Keeps only one sticker in edit mode: the old one is cleared first, then the new one is set.
     * Selecting the same sticker again leaves it in edit mode, because setting it to true comes
     * last.
     */
    fun setActiveTypo(typo: TypoView) {
        currentTypoView?.setInEditMode(false)
        currentTypoView?.invalidate()
        typo.setInEditMode(true)
        typo.invalidate()
        currentTypoView = typo
    }

    /**
     * Hides the shop button once the full-feature purchase is held; nothing here shows it again.
     * notifyDataSetChanged makes the style list rebind all of its rows.
     */
    fun refreshShopButton() {
        if (EntitlementManager.instance == null)
            EntitlementManager.instance = EntitlementManager(this)
        if (EntitlementManager.instance!!.isPurchased("active_full_feature")) {
            btnShop.visibility = View.GONE
        }
        // refresh styles
        stylePanel?.styleAdapter?.notifyDataSetChanged()
    }

    /**
     * Applies the colour and the colour panel's alpha to the active sticker, even one not in edit
     * mode. colorPanel must already exist for the !! to pass.
     */
    fun applyTextColor(color: Int) {
        currentTypoView?.run {
            setColor(color)
            setAlpha(colorPanel?.alpha!!)
            invalidate()
        }
    }

    /**
     * The banner follows the activity's lifecycle. promoDialog holds the activity only while it is
     * resumed.
     */
    public override fun onResume() {
        super.onResume()
        adView?.resume()
        promoDialog?.activity = this
    }

    public override fun onPause() {
        adView?.pause()
        super.onPause()
        promoDialog?.activity = null
    }

    /**
     * Results are passed to the shop fragment, if one is present, before super handles them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val shopFragment =
            supportFragmentManager.findFragmentByTag("shop")
        shopFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    public override fun onDestroy() {
        adView?.destroy()
        // The destroyed view leaves the shared manager, so the next editor gets a new banner.
        if (BannerAdManager.getInstance().adView === adView) BannerAdManager.getInstance().adView = null
        // The dialog loses its activity and is dismissed before super, so it is not left attached
        // to a destroyed window.
        promoDialog?.run {
            activity = null
            dismiss()
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // An empty result array, which Android delivers when the request is cancelled, counts
            // as a denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show()
            } else {
                saveImage()
            }
        }
    }

    /**
     * Being generic, it lets the view type be inferred from the property being assigned, as in
     * imgBackground = findView(R.id.imgBackground).
     */
    fun <T : View> Activity.findView(@IdRes res: Int): T = findViewById(res)
}

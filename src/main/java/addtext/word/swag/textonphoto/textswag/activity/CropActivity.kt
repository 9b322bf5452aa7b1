/*
 * Lets the user crop, rotate and flip a chosen background image, then hands the result to
 * MainActivity through the shared AppSettings fields. onCreate reads the image source from the
 * intent into AppSettings, builds the ratio list for the bottom RecyclerView and decodes the image
 * into currentBitmap. Rotate and flip replace currentBitmap, and onResume puts it back into the
 * view. Picking a ratio fixes or frees the crop frame and records the chosen pair in
 * AppSettings.imageWidth and imageHeight. Crop runs asynchronously and its result reaches
 * onCropImageComplete, which gives the bitmap and croppedPath to ImageSaver. Skip instead points
 * croppedPath at the uncropped image and opens MainActivity directly.
 */
package addtext.word.swag.textonphoto.textswag.activity

import addtext.word.swag.textonphoto.textswag.R
import app.adapter.AspectRatioAdapter
import app.adapter.BackgroundAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CropCallbackHandler
import com.theartofdev.edmodo.cropper.CropImageView
import app.model.AspectRatioItem
import saving.ImageSaver
import settings.AppSettings
import app.ads.AppHelpers
import java.io.File
import java.io.FileOutputStream

class CropActivity : AppCompatActivity(), View.OnClickListener,
        AspectRatioAdapter.OnRatioSelectedListener,
        CropImageView.OnCropImageCompleteListener,
        BackgroundAdapter.OnBackgroundSelectedListener {

    lateinit var cropImageView: CropImageView
    lateinit var aspectRatioAdapter: AspectRatioAdapter
    lateinit var loadingLayout: View

    /**
     * Holds the image as last rotated or flipped. Rotate and flip build from it, and onResume
     * shows it again after onPause clears the view. It stays null when no background path is
     * known.
     */
    var currentBitmap: Bitmap? = null

    /**
     * Ratio presets in display order; the index passed to onSelected is a position in this list.
     * Each item carries a label, a width/height pair where -1/-1 means free cropping, and a
     * selected flag that only Free starts with.
     */
    val aspectRatios = ArrayList<AspectRatioItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)

        loadingLayout = findView(R.id.layoutLoading)
        // An empty or missing back_ground extra keeps whatever backgroundPath an earlier screen
        // stored. is_assets, by contrast, is overwritten every time and defaults to false.
        if (intent != null) {
            val path = intent.getStringExtra("back_ground")
            if (path != null && "" != path) {
                AppSettings.backgroundPath = path
            }
            AppSettings.isFromAssets = intent.getBooleanExtra("is_assets", false)
        }
        findView<View>(R.id.btnBack).setOnClickListener(this)
        findView<View>(R.id.btnSkip).setOnClickListener(this)
        findView<View>(R.id.btnCrop).setOnClickListener(this)
        findView<View>(R.id.btnRotateLeft).setOnClickListener(this)
        findView<View>(R.id.btnRotateRight).setOnClickListener(this)
        findView<View>(R.id.btnFlipHorizontal).setOnClickListener(this)
        findView<View>(R.id.btnFlipVertical).setOnClickListener(this)
        aspectRatios.clear()
        aspectRatios.add(AspectRatioItem("Free", -1, -1, true, false))
        aspectRatios.add(AspectRatioItem("1:1", 1, 1, false, false))
        aspectRatios.add(AspectRatioItem("16:9", 16, 9, false, false))
        aspectRatios.add(AspectRatioItem("IG STORY", 1080, 1920, false, true))
        aspectRatios.add(AspectRatioItem("FB Cover", 1702, 630, false, true))
        aspectRatios.add(AspectRatioItem("FB Post", 1024, 1024, false, true))
        aspectRatios.add(AspectRatioItem("FB Event\nCover", 1000, 524, false, true))
        aspectRatios.add(AspectRatioItem("FB Page\nCover", 1640, 624, false, true))
        aspectRatios.add(AspectRatioItem("FB Group\nCover", 1640, 922, false, true))
        aspectRatios.add(AspectRatioItem("Youtube\nCover", 2560, 1440, false, true))
        aspectRatios.add(AspectRatioItem("Pinterest\nPin", 2, 3, false, true))
        aspectRatios.add(AspectRatioItem("Twitter\nHeader", 1500, 500, false, true))
        aspectRatios.add(AspectRatioItem("LinkedIn\nPersonal Image", 1584, 396, false, true))
        aspectRatios.add(AspectRatioItem("LinkedIn\nCompany Cover", 1536, 768, false, true))
        aspectRatios.add(AspectRatioItem("Tumblr\nImage Posts", 1000, 1500, false, true))
        aspectRatios.add(AspectRatioItem("9:16", 9, 16, false, false))
        aspectRatios.add(AspectRatioItem("18:9", 18, 9, false, false))
        aspectRatios.add(AspectRatioItem("9:18", 9, 18, false, false))
        aspectRatios.add(AspectRatioItem("4:3", 4, 3, false, false))
        aspectRatios.add(AspectRatioItem("3:4", 3, 4, false, false))
        aspectRatioAdapter = AspectRatioAdapter(this, aspectRatios)
        aspectRatioAdapter.listener = this
        val bottomRecycler: RecyclerView = findView(R.id.rvAspectRatio)
        bottomRecycler.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        bottomRecycler.setAdapter(aspectRatioAdapter)
        cropImageView = findView(R.id.cropImageView)
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE)
        // Starts unlocked to match the preselected Free entry.
        cropImageView.setFixedAspectRatio(false)
        cropImageView.setOnCropImageCompleteListener(this)
        // This is reset on every create because Skip on a file source repoints croppedPath at the
        // source image. The ratio starts at "Free", whatever an earlier crop chose.
        AppSettings.croppedPath = File(filesDir, "cropped.jpg").absolutePath
        AppSettings.imageWidth = -1
        AppSettings.imageHeight = -1
        val backPath = AppSettings.backgroundPath
        if (backPath != null) {
            // Decoded once here. The asset flag decides whether backPath is read as an asset name
            // or a file path, the same choice Skip makes.
            currentBitmap = AppHelpers.helpers.decodeSampledBitmap(this, backPath, AppSettings.isFromAssets)
            cropImageView.setImageBitmap(currentBitmap)
        }

        val toast = Toast.makeText(this, "Scroll Size Bar get more Size", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.btnBack -> {
                    finish()
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
                // Writing -1/-1 tells later screens that no ratio applies, even if one was picked
                // here. An asset has no file path, so its bytes are copied into croppedPath, while
                // a file source is used in place. MainActivity is started without finishing this
                // screen.
                R.id.btnSkip -> {
                    AppSettings.imageWidth = -1
                    AppSettings.imageHeight = -1
                    if (AppSettings.isFromAssets) {
                        // Copy the asset to the cropped file so it can be read from disk
                        val inputStream = assets.open(AppSettings.backgroundPath!!)
                        val outputStream =
                                FileOutputStream(AppSettings.croppedPath!!)
                        inputStream.copyTo(outputStream)
                        outputStream.close()
                        inputStream.close()
                    } else {
                        AppSettings.croppedPath = AppSettings.backgroundPath
                    }
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                R.id.btnCrop -> {
                    // Returns at once; the cropped bitmap arrives later in onCropImageComplete,
                    // through the listener set in onCreate.
                    cropImageView.getCroppedImageAsync()
                }
                R.id.btnRotateLeft -> {
                    // Each press builds a new bitmap from the current one, so turns add up. Two
                    // left presses give 180 degrees, and one press turns a 400x300 image into
                    // 300x400.
                    currentBitmap = rotateBitmap(currentBitmap!!, -90f)
                    cropImageView.setImageBitmap(currentBitmap)
                }
                R.id.btnRotateRight -> {
                    currentBitmap = rotateBitmap(currentBitmap!!, 90f)
                    cropImageView.setImageBitmap(currentBitmap)
                }
                R.id.btnFlipVertical -> {
                    // false selects flipBitmap's top-to-bottom mirror.
                    currentBitmap = flipBitmap(currentBitmap!!, false)
                    cropImageView.setImageBitmap(currentBitmap)
                }
                R.id.btnFlipHorizontal -> {
                    currentBitmap = flipBitmap(currentBitmap!!, true)
                    cropImageView.setImageBitmap(currentBitmap)
                }
            }
        }
    }

    /**
     * Marks only the tapped entry as selected and refreshes the whole list. Negative indexes are
     * ignored, and an index past the end clears every selection but changes nothing else. Example:
     * tapping index 1 ("1:1") fixes the frame at 1:1 and stores 1 and 1, while tapping index 0
     * (Free) unlocks the frame and stores -1 and -1.
     */
    override fun onSelected(index: Int) {
        if (index > -1) {
            for (i in aspectRatios.indices) {
                aspectRatios[i].selected = i == index
            }
            aspectRatioAdapter.notifyDataSetChanged()
            if (index < aspectRatios.size) {
                val aspectRatio = aspectRatios[index]
                if (aspectRatio.width == -1 && aspectRatio.height == -1) {
                    cropImageView.setFixedAspectRatio(false)
                } else {
                    cropImageView.setFixedAspectRatio(true)
                    cropImageView.setAspectRatio(aspectRatio.width, aspectRatio.height)
                }
                AppSettings.imageWidth = aspectRatio.width
                AppSettings.imageHeight = aspectRatio.height
            }
        }
    }

    /**
     * Runs after getCroppedImageAsync finishes. Only an error-free result is saved, to the
     * croppedPath set in onCreate, and a failed crop saves nothing. What follows the save is left
     * to CropCallbackHandler, which is given this activity.
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        if (result.error == null) {
            val imageSaver = ImageSaver()
            imageSaver.callback = CropCallbackHandler(this)
            imageSaver.save(
                    AppSettings.croppedPath!!,
                    applicationContext,
                    result.bitmap,
                    false,
                    true
            )
        }
    }

    /**
     * The view drops its bitmap while paused; currentBitmap keeps the image so onResume can show
     * it again.
     */
    override fun onPause() {
        cropImageView.setImageBitmap(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (currentBitmap != null) {
            cropImageView.setImageBitmap(currentBitmap)
        }
    }

    /**
     * Same exit as btnBack, with the same slide-back animation.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * horizontal=true scales x by -1, a left-right mirror; false scales y by -1, turning the image
     * upside down. Width and height stay the same.
     */
    fun flipBitmap(source: Bitmap, horizontal: Boolean): Bitmap {
        val matrix = Matrix()
        if (horizontal) matrix.preScale(-1f, 1f) else matrix.preScale(1f, -1f)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, false)
    }

    /**
     * createBitmap sizes the new bitmap to cover the rotated image, so a turn of 90 or -90 swaps
     * width and height.
     */
    fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, false)
    }

    /**
     * Generic wrapper over findViewById. T is inferred from the assignment or type argument, and
     * asking for the wrong view type fails with a ClassCastException where the result is used.
     */
    fun <T : View> Activity.findView(@IdRes res: Int): T {
        return findViewById(res)
    }
}

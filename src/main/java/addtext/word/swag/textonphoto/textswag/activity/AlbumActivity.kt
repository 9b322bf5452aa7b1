/*
 * Shows a three-column grid of bundled background images and lets the user pick one of them, or a
 * gallery image, to crop. onCreate builds the list from assets and hands it to BackgroundAdapter.
 * Its listener callback, onSelected, either opens MainActivity with no cropped path or passes the
 * item's path to openCrop. The library button asks for storage read permission on Android M and
 * later, then launches a system picker. The picked image is copied into background.jpg in app
 * files and cropped from there.
 */
package addtext.word.swag.textonphoto.textswag.activity

import addtext.word.swag.textonphoto.textswag.R
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BackgroundAdapter
import settings.AppSettings
import app.model.BackgroundItem
import java.io.File
import java.io.FileOutputStream

class AlbumActivity : AppCompatActivity(),
    View.OnClickListener,
    BackgroundAdapter.OnBackgroundSelectedListener {

    lateinit var rvBackground: RecyclerView
    lateinit var rvBackgroundAdapter: BackgroundAdapter
    lateinit var mFileTemp: File

    /**
     * This is the exclusive upper bound of the asset loop, so 49 backgrounds are listed.
     */
    val backgroundCount = 50
    val backgrounds: ArrayList<BackgroundItem> = ArrayList<BackgroundItem>()
    /**
     * This code is matched in onRequestPermissionsResult, while the gallery request itself uses
     * request code 0.
     */
    val permissionRequestCode = 1001

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_abum)

        findViewByIdGeneric<View>(R.id.btnBack).setOnClickListener(this)
        findViewByIdGeneric<View>(R.id.btnLibrary).setOnClickListener(this)

        rvBackground = findViewByIdGeneric(R.id.rvBackground)
        rvBackground.layoutManager = GridLayoutManager(this@AlbumActivity, 3)
        backgrounds.clear()
        // Assets 2 to 9 are PNG and the rest are JPEG. For example, i = 5 gives background/5.png
        // and i = 10 gives background/10.jpg. The list index is i minus 1, so adapter position 0
        // holds asset 1.
        for (i in 1 until backgroundCount) {
            val backgroundItem = BackgroundItem()
            if (i in 2..9) {
                backgroundItem.previewUrl = "file:///android_asset/background/$i.png"
                backgroundItem.path = "background/$i.png"
            } else {
                backgroundItem.previewUrl = "file:///android_asset/background/$i.jpg"
                backgroundItem.path = "background/$i.jpg"
            }
            // These items are marked as assets so that openCrop forwards true for is_assets, while
            // gallery picks pass false.
            backgroundItem.isAsset = true
            backgrounds.add(backgroundItem)
        }

        rvBackgroundAdapter = BackgroundAdapter(this@AlbumActivity, backgrounds)
        rvBackgroundAdapter.listener = this
        rvBackground.adapter = rvBackgroundAdapter

        // Every gallery pick reuses this fixed destination, and each new pick overwrites it.
        mFileTemp = File(this.filesDir, "background.jpg")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnBack -> {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
            R.id.btnLibrary -> {
                // Runtime permission checks exist only from API 23. Older versions were granted
                // the permission at install and go straight to the gallery.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
                            permissionRequestCode
                        )
                    } else {
                        openGallery()
                    }
                } else {
                    openGallery()
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onResume() {
        super.onResume()
        AppSettings.cachedBitmap = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, which Android returns when the request is cancelled, falls to
            // the else branch and still opens the gallery.
            if (grantResults.size > 0 && grantResults.get(0) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    this,
                    "Permission Denied! App need permission to browse file.",
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                openGallery()
            }
        }
    }

    fun openGallery() {
        // ACTION_GET_CONTENT with an image MIME type lets an installed picker return a content
        // URI. Request code 0 is the one onActivityResult checks.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, 0)
    }

    override fun onSelected(idx: Int) {
        // Out-of-range indices are ignored. Position 0 does not crop: it clears croppedPath and
        // opens MainActivity directly, while every other position crops its background.
        if (idx < backgrounds.size) {
            when (idx) {
                0 -> {
                    AppSettings.croppedPath = null
                    startActivity(Intent(this@AlbumActivity, MainActivity::class.java))
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                else -> {
                    openCrop(backgrounds[idx].path, backgrounds[idx].isAsset)
                }
            }

        }
    }

    fun openCrop(path: String?, isAssets: Boolean) {
        // A null path does nothing. Otherwise the choice is stored in AppSettings and also passed
        // as the back_ground and is_assets extras.
        if (path != null) {
            AppSettings.backgroundPath = path
            AppSettings.isFromAssets = isAssets
            val intent = Intent(this@AlbumActivity, CropActivity::class.java)
            intent.putExtra("back_ground", path)
            intent.putExtra("is_assets", isAssets)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0 && data != null) {
                val selectedImage = data.data
                if (selectedImage != null) {
                    try {
                        // use closes both streams even when the copy throws.
                        contentResolver.openInputStream(selectedImage).use { inputstream ->
                            FileOutputStream(mFileTemp).use { outputstream -> inputstream?.copyTo(outputstream) }
                        }
                        // The absolute file path is passed with isAssets false, because the copy
                        // lives in app storage rather than in assets.
                        openCrop(mFileTemp.absolutePath, false)
                    } catch (exception: Exception) {
                        // Any failure while copying says so and returns without opening the crop
                        // screen.
                        Toast.makeText(this, "Unable to open the picture", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
            }
        }
    }

    /**
     * This extension lets the caller choose the view type through T instead of casting at each
     * call.
     */
    fun <T : View> Activity.findViewByIdGeneric(@IdRes res: Int): T {
        return findViewById(res)
    }
}

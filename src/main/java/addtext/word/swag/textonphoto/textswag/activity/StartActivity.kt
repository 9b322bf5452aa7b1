/*
 * Serves as the home screen: four buttons lead to the collection, album, more and camera screens.
 * The camera path runs from a permission check, through an image-capture intent, to CropActivity
 * with the captured file. A banner is loaded into adsContainer once the layout is posted, and
 * onResume empties that container whenever either of the two purchase keys it checks is found. Ads
 * SDK start-up and config loading run on background coroutines, so onCreate does not wait for
 * them.
 */
package addtext.word.swag.textonphoto.textswag.activity

import addtext.word.swag.textonphoto.textswag.R
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.gms.ads.MobileAds
import app.ads.AppHelpers
import app.callbacks.AdsSetupRunnable
import app.callbacks.AppConfigLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settings.AppSettings
import app.shop.EntitlementManager
import java.io.File

class StartActivity : AppCompatActivity(), View.OnClickListener {

    var newPackageId = ""
    var welcomeMessage = ""

    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult matches on it,
     * apart from CAPTURE_REQUEST_CODE, which is used for the capture result.
     */
    private val cameraPermissionRequestCode = 100
    /**
     * Fixed file in the app's external files directory that the camera writes into, so every
     * capture targets the same background.jpg; it is assigned in onCreate and must exist before
     * openCamera or onActivityResult use it.
     */
    private lateinit var tempCaptureFile: File

    lateinit var adsContainer: FrameLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        tempCaptureFile = File(getExternalFilesDir(null), "background.jpg")

        bindView<View>(R.id.btnCamera).setOnClickListener(this)
        bindView<View>(R.id.btnAlbum).setOnClickListener(this)
        bindView<View>(R.id.btnCollection).setOnClickListener(this)
        bindView<View>(R.id.btnMore).setOnClickListener(this)
        adsContainer = bindView(R.id.layoutForAds)

        // Posting to the container defers the banner load until the view has been attached and
        // laid out.
        adsContainer.post { showBannerAdsAfterReady() }
        if (AppHelpers.helpers.isAdAllowed(this)) {
            // The ads SDK is started only when AppHelpers allows ads; runOnUiThread hands the
            // setup runnable to the main thread whatever thread the completion callback comes on.
            CoroutineScope(Dispatchers.IO).launch {
                MobileAds.initialize(this@StartActivity) { runOnUiThread(AdsSetupRunnable(this@StartActivity, 0)) }
            }
        }
        // Config loading also runs in the background and is not awaited, so nothing in onCreate
        // may rely on its result.
        CoroutineScope(Dispatchers.IO).launch { AppConfigLoader(this@StartActivity).load() }

        // Close the app when it runs under a different package name
        if (packageName != "addtext.word.swag.textonphoto.textswag") {
            finish()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraPermissionRequestCode) {
            // An empty result array, as when the prompt is dismissed, is treated the same as a
            // denial.
            if (grantResults.isEmpty() || grantResults[0] != PERMISSION_GRANTED) {
                Toast.makeText(this, "Unable to get Camera Permission", Toast.LENGTH_SHORT).show()
            } else {
                openCamera()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAPTURE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The photo is not read from data: the camera wrote it to tempCaptureFile through
            // EXTRA_OUTPUT, so that path is what gets stored in AppSettings and passed to
            // CropActivity.
            val imgPath = tempCaptureFile.absolutePath ?: return
            AppSettings.backgroundPath = imgPath
            AppSettings.isFromAssets = false

            val intent = Intent(this, CropActivity::class.java)
            intent.putExtra("back_ground", imgPath)
            intent.putExtra("is_assets", false)
            startActivity(intent)
            overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the banner is also removed after a purchase made on another
        // screen; holding either of the two keys checked counts as an entitlement.
        if (EntitlementManager.instance == null) {
            EntitlementManager.instance = EntitlementManager(this)
        }
        var isPro = EntitlementManager.instance!!.isPurchased("sku_ads")
        if (!isPro) {
            if (EntitlementManager.instance == null) {
                EntitlementManager.instance = EntitlementManager(this)
            }
            isPro = EntitlementManager.instance!!.isPurchased("active_full_feature")
        }
        if (isPro) {
            adsContainer.removeAllViews()
        }
    }

    /**
     * On failure the container is set to GONE, so the empty space collapses.
     */
    private fun showBannerAdsAfterReady() {
        BannerAdsUtils.loadBanner(
            this,
            size = "large",
            onAdLoaded = { adsContainer },
            onAdFailed = { adsContainer.visibility = View.GONE }
        )
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.btnCollection -> {
                startActivity(Intent(this, CollectionActivity::class.java))
                overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left
                )
            }

            R.id.btnAlbum -> {
                startActivity(Intent(this, AlbumActivity::class.java))
                overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left
                )
            }

            R.id.btnCamera -> {
                // Runtime permission exists only from API 23; on older versions the camera
                // permission is granted at install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PERMISSION_GRANTED) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), cameraPermissionRequestCode)
                    } else {
                        openCamera()
                    }
                } else {
                    openCamera()
                }

            }

            R.id.btnMore -> {
                startActivity(Intent(this, MoreActivity::class.java))
                overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left
                )
            }
        }
    }

    /**
     * Tries the store app through a market: URI first and falls back to the web page when no
     * activity can handle that scheme.
     */
    fun openMarketPage(context: Context, packageName: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: android.content.ActivityNotFoundException) {
            // Nếu không có Google Play trên máy
            context.startActivity(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    private fun openCamera() {
        // The file is created empty in advance, so the target path exists before its URI is handed
        // to the camera app.
        if (!tempCaptureFile.exists()) {
            tempCaptureFile.createNewFile()
        }
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        val captureUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureUri = FileProvider.getUriForFile(
                applicationContext, "addtext.word.swag.textonphoto.textswag.provider", tempCaptureFile
            )
        } else {
            captureUri = Uri.fromFile(tempCaptureFile)
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
        // The result comes back to onActivityResult under CAPTURE_REQUEST_CODE.
        startActivityForResult(captureIntent, CAPTURE_REQUEST_CODE)
    }

    /**
     * T is inferred from the receiving variable, so adsContainer gets a FrameLayout without a
     * cast; a mismatched type fails with ClassCastException at that assignment.
     */
    fun <T : View> Activity.bindView(@IdRes res: Int): T {
        return findViewById(res)
    }

    companion object {
        const val CAPTURE_REQUEST_CODE = 0
    }

}

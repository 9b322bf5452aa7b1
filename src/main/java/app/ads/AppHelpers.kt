/*
 * Holds stateless Android utilities behind a single shared Helpers instance. They check
 * connectivity and ad eligibility, decode streams, Base64 text and images within a memory limit,
 * resolve storage folders, and format a GMT date stamp and MD5 hex digest. isAdAllowed depends on
 * isOnline and lazily creates the shared EntitlementManager instance when none exists. Both
 * directory helpers fall back to the app cache directory when external storage is not mounted.
 */
package app.ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.Gravity
import android.widget.Toast

import app.shop.EntitlementManager
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppHelpers {

    @JvmField
    val helpers = Helpers()

    class Helpers {

        // On M and later, the active network counts only if its capabilities report Wi-Fi,
        // cellular or Ethernet transport, while older releases check the type of the active
        // NetworkInfo. A missing network or capabilities object returns false.
        fun isOnline(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork ?: return false
                val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } else {
                val networkInfo = connectivityManager.activeNetworkInfo ?: return false
                networkInfo.type == ConnectivityManager.TYPE_MOBILE ||
                        networkInfo.type == ConnectivityManager.TYPE_WIFI ||
                        networkInfo.type == ConnectivityManager.TYPE_ETHERNET
            }
        }

        // Ads may start only for a user owning neither "sku_ads" nor "active_full_feature", online.
        fun isAdAllowed(context: Context): Boolean {
            // Reuses the shared EntitlementManager when one is set; otherwise it builds one from
            // this context and stores it for later calls.
            val ent = EntitlementManager.instance ?: EntitlementManager(context).also { EntitlementManager.instance = it }
            return !ent.isPurchased("sku_ads") && !ent.isPurchased("active_full_feature") && isOnline(context)
        }

        // A null stream yields an empty string; otherwise the whole stream is read as UTF-8 text
        // and closed by use.
        fun readStream(stream: InputStream?): String {
            if (stream == null) return ""
            return stream.bufferedReader().use { it.readText() }
        }

        // The fixed Base64 constant is decoded again on every access; nothing is cached.
        val decodedText: String
            get() = String(Base64.decode("aHR0cHM6Ly9hcGkubGlmb3J0ZS5jb20vYXBpL2Fkcy92MS9HZXRBcHBzUmVsYXRpdmVOZXc=", Base64.DEFAULT))

        // Example: a 7-character input keeps its last 4 characters for decoding. Input shorter
        // than 3 characters throws StringIndexOutOfBoundsException.
        fun decodeBase64(s: String): String {
            val base64 = s.substring(3) // Remove the first 3 characters
            val decodedBytes = Base64.decode(base64, Base64.DEFAULT)
            return String(decodedBytes)
        }

        // Decodes in two passes because a stream can't be rewound: the first pass only fills
        // outWidth and outHeight, and the second reopens the source with the chosen inSampleSize.
        // An IOException returns null, as does a source that BitmapFactory can't decode.
        fun decodeSampledBitmap(context: Context, imgPath: String, isAsset: Boolean): Bitmap? {
            var result: Bitmap? = null
            try {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true

                var stream: InputStream? = if (isAsset)
                    context.assets.open(imgPath)
                else
                    FileInputStream(File(imgPath))

                try {
                    BitmapFactory.decodeStream(stream, null, options)
                } finally {
                    stream?.close()
                }

                // Halve the resolution until the decoded bitmap fits in a quarter of the max heap
                val MAX_MEMORY = (Runtime.getRuntime().maxMemory() / 100 * 25).toInt()
                var scale = 1
                // Assumes 4 bytes per pixel. Example: a 256 MB heap gives a limit of about 64 MB,
                // and a 6000x4000 image needs 96 MB at scale 1 but 3000x2000x4 = 24 MB at scale 2,
                // so the loop stops at 2.
                while ((options.outWidth / scale) * (options.outHeight / scale) * 4 > MAX_MEMORY)
                    scale *= 2

                val opt = BitmapFactory.Options()
                opt.inSampleSize = scale

                stream = if (isAsset)
                    context.assets.open(imgPath)
                else
                    FileInputStream(File(imgPath))

                result = try {
                    BitmapFactory.decodeStream(stream, null, opt)
                } finally {
                    stream?.close()
                }
            } catch (_: IOException) {
            }
            return result
        }

        // Returns the external files dir cut at its first "/files", so a path ending in
        // /Android/data/<pkg>/files becomes /Android/data/<pkg>. A path without "/files" is used
        // unchanged. The !! throws if getExternalFilesDir returns null.
        fun getAppStorageDir(context: Context): File {
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val external = context.getExternalFilesDir(null)!!
                var filePath = external.absolutePath
                if (filePath.contains("/files")) {
                    filePath = filePath.substring(0, filePath.indexOf("/files"))
                }
                File(filePath)
            } else {
                context.cacheDir
            }
        }

        // On Q and later, the app-specific Pictures path is cut before its first "/android"
        // (case-insensitive) and Pictures is appended, so
        // /storage/emulated/0/Android/data/<pkg>/files/Pictures becomes
        // /storage/emulated/0/Pictures. Earlier releases use the public Pictures directory, and
        // both then get a "TextSwag" child.
        fun getPicturesDir(context: Context): File {
            var pictureDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                File(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val external = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
                        var filePath = external.absolutePath
                        val androidPath = File.separator + "android"
                        if (filePath.contains(androidPath, ignoreCase = true)) {
                            filePath = filePath.substring(0, filePath.indexOf(androidPath, 0, ignoreCase = true))
                        } else {
                            // Report an unexpected storage path once
                            if (!context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getBoolean("k_c_d", false)) {
                                // The "k_c_d" flag is set before File_Dir_Exp is logged, so later
                                // calls skip the event while the preference stays set; the uncut
                                // path is still used.
                                context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                                    .edit().putBoolean("k_c_d", true).apply()
                                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                                val bundle = Bundle()
                                bundle.putString("File_Path", filePath)
                                firebaseAnalytics.logEvent("File_Dir_Exp", bundle)
                            }
                        }
                        filePath + File.separator + Environment.DIRECTORY_PICTURES
                    } else {
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                    },
                    "TextSwag"
                )
            } else {
                context.cacheDir
            }
            // This also runs for the cache fallback, and mkdirs creates any missing parent folders
            // as well.
            if (!pictureDir.exists()) {
                pictureDir.mkdirs()
            }
            return pictureDir
        }

        fun getDateStamp(): String {
            // The stamp is eight digits, day then month then four-digit year, with no separators.
            // Because it is taken in GMT, it can differ from the device's local date near
            // midnight.
            val df = SimpleDateFormat("ddMMyyyy", Locale.US)
            df.timeZone = TimeZone.getTimeZone("GMT")
            return df.format(Date())
        }

        fun md5Hex(inString: String): String {
            // Hashes the string's UTF-8 bytes and writes each of the 16 digest bytes as two
            // lowercase hex digits, giving 32 characters; %02x prints a negative byte as its
            // unsigned value.
            val hash = MessageDigest.getInstance("MD5").digest(inString.toByteArray())

            val hexString = StringBuilder()
            hexString.append("")
            hash.forEachIndexed { i, byte ->
                if (i > 0) hexString.append("")
                hexString.append(String.format("%02x", byte))
            }
            hexString.append("")
            return hexString.toString()
        }

        fun showSavedToast(context: Context) {
            val toast = Toast.makeText(
                context,
                "Save successfully! After saving, an ad may appear before you can review the results.",
                Toast.LENGTH_SHORT
            )
            // Centers the short toast on screen.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}

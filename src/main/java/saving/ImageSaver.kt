/*
 * save() calls onStart at once, writes the file on an IO coroutine, then switches to Main to
 * report either onSuccess with a file uri or onFailed. The callback field is read only when the
 * result is posted, so changing it during a save changes who hears the outcome.
 */
package saving

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.ads.AppHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes a bitmap as PNG or JPEG off the main thread. target is an absolute path when toExactPath is
 * true, otherwise a file name inside the app's pictures folder.
 */
class ImageSaver {
    var callback: CropCallback? = null

    fun save(target: String, context: Context, bitmap: Bitmap?, png: Boolean, toExactPath: Boolean) {
        callback?.onStart()
        CoroutineScope(Dispatchers.IO).launch {
            val file = if (toExactPath) File(target) else File(AppHelpers.helpers.getPicturesDir(context), target)
            // A null bitmap counts as a failure without opening the file. compress returning false
            // also fails, as does an IOException.
            val saved = bitmap != null && try {
                FileOutputStream(file).use {
                    // Quality 100 matters only for JPEG, since PNG is lossless.
                    bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
                }
            } catch (e: IOException) {
                false
            }
            withContext(Dispatchers.Main) {
                if (saved) callback?.onSuccess(Uri.fromFile(file)) else callback?.onFailed()
            }
        }
    }
}

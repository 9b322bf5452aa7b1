/*
 * ImageSaver calls onStart synchronously on the caller's thread, and later exactly one of onFailed
 * or onSuccess.
 */
package saving

import android.net.Uri

/** Progress of an ImageSaver job, called on the main thread. */
interface CropCallback {
    fun onStart()
    fun onFailed()
    fun onSuccess(uri: Uri)
}

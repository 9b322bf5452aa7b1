/*
 * Once the ad closes, passes the saved picture's URI to MainActivity.openCollection, which scans
 * the file and opens the collection screen.
 */
package addtext.word.swag.textonphoto.textswag.activity

import android.net.Uri
import ads.AdClosedListener

class AdClosedOpener(
    val activity: MainActivity,
    val uri: Uri?
) : AdClosedListener {
    override fun onAdClosed() {
        MainActivity.openCollection(activity, uri)
    }
}

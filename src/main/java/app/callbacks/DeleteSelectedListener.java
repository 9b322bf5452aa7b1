/*
 * Confirm handler for deleting the selected pictures on the collection screen. It walks the
 * screen's gallery list and deletes each selected item that has a uri. For each one it tells the
 * media scanner about the removed file and drops the item from the list. It then shows a one-file
 * or many-files toast and switches the screen's selection mode. An empty list skips everything,
 * including the toast.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.R;
import addtext.word.swag.textonphoto.textswag.activity.CollectionActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import gallery.GalleryModel;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Iterator;

public final class DeleteSelectedListener implements DialogInterface.OnClickListener {
    public final CollectionActivity collection;

    public DeleteSelectedListener(CollectionActivity collectionActivity) {
        this.collection = collectionActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        CollectionActivity collectionActivity = this.collection;
        Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
        if (!collectionActivity.galleryModelList.isEmpty()) {
            Iterator<GalleryModel> it = collectionActivity.galleryModelList.iterator();
            Intrinsics.checkNotNullExpressionValue(it, "galleryModelList.iterator()");
            // Removal goes through the iterator, which keeps the walk valid while items are taken
            // out of the list.
            while (it.hasNext()) {
                GalleryModel galleryModel = it.next();
                Intrinsics.checkNotNullExpressionValue(galleryModel, "iter.next()");
                if (galleryModel.selected && galleryModel.uri != null) {
                    // Any exception during deletion or scanning is swallowed for that item. The
                    // item stays in the list and the loop moves on to the next one.
                    try {
                        // From API 29 on, a content uri is deleted through the content resolver.
                        // A file uri (the pictures the app saved) is deleted as the file at its path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && "content".equals(galleryModel.uri.getScheme())) {
                            Context applicationContext = collectionActivity.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "this.applicationContext");
                            Uri uri = galleryModel.uri;
                            Intrinsics.checkNotNull(uri);
                            applicationContext.getContentResolver().delete(uri, null, null);
                        } else {
                            // File.delete returns false instead of throwing when the file is
                            // missing, so such an item is still scanned and removed from the list.
                            new File(galleryModel.uri.getPath()).delete();
                        }
                        Uri scannedUri = galleryModel.uri;
                        Intrinsics.checkNotNull(scannedUri);
                        // Before API 29 the scan-file broadcast is sent with the uri itself. From
                        // API 29 on, MediaScannerConnection is given the uri's path instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(scannedUri);
                            collectionActivity.sendBroadcast(intent);
                        } else {
                            MediaScannerConnection.scanFile(collectionActivity, new String[]{scannedUri.getPath()}, null, null);
                        }
                        it.remove();
                    } catch (Exception ignored) {
                    }
                }
            }
            // The message follows selectedCount, not the number of deletions that succeeded.
            if (collectionActivity.selectedCount == 1) {
                String message = collectionActivity.getString(R.string.file_deleted);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.file_deleted)");
                Toast toast = Toast.makeText(collectionActivity, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                String message = collectionActivity.getString(R.string.files_deleted);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.files_deleted)");
                Toast toast = Toast.makeText(collectionActivity, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            collectionActivity.setSelectionMode(true);
        }
    }
}

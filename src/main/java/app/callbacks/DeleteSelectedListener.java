package app.callbacks;

import addtext.word.swag.textonphoto.textswag.R;
import addtext.word.swag.textonphoto.textswag.activity.CollectionActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import gallery.GalleryModel;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Iterator;

/**
 * Deletes every selected gallery item that has a uri, then shows a toast and switches selection
 * mode.
 */
public final class DeleteSelectedListener implements DialogInterface.OnClickListener {
    public final CollectionActivity collection;

    public DeleteSelectedListener(CollectionActivity collectionActivity) {
        this.collection = collectionActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        CollectionActivity collectionActivity = this.collection;
        int i2 = CollectionActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
        // With an empty list nothing happens at all, not even the toast.
        if (!collectionActivity.galleryModelList.isEmpty()) {
            Iterator<GalleryModel> it = collectionActivity.galleryModelList.iterator();
            Intrinsics.checkNotNullExpressionValue(it, "galleryModelList.iterator()");
            while (it.hasNext()) {
                Object next = it.next();
                Intrinsics.checkNotNullExpressionValue(next, "iter.next()");
                GalleryModel galleryModel = (GalleryModel) next;
                if (galleryModel.selected && galleryModel.uri != null) {
                    // Any failure while deleting or rescanning is swallowed. That item stays in
                    // the list and the loop goes on with the next one.
                    try {
                        // From API 29 on, a content uri is deleted through the content resolver.
                        // A file uri (the pictures the app saved) is deleted as the file at its path.
                        if (Build.VERSION.SDK_INT >= 29 && "content".equals(galleryModel.uri.getScheme())) {
                            Context applicationContext = collectionActivity.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "this.applicationContext");
                            Uri uri = galleryModel.uri;
                            Intrinsics.checkNotNull(uri);
                            applicationContext.getContentResolver().delete(uri, null, null);
                        } else {
                            String valueOf = galleryModel.uri.getPath();
                            new File(valueOf).delete();
                        }
                        Uri uri2 = galleryModel.uri;
                        Intrinsics.checkNotNull(uri2);
                        int i3 = Build.VERSION.SDK_INT;
                        // Tells the media scanner about the removed file: a broadcast below API
                        // 29, a direct scan from 29 on.
                        if (i3 < 29) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(uri2);
                            collectionActivity.sendBroadcast(intent);
                        } else {
                            MediaScannerConnection.scanFile(collectionActivity, new String[]{uri2.getPath()}, null, null);
                        }
                        // Removed through the iterator so the list can shrink while it is being
                        // walked.
                        it.remove();
                    } catch (Exception unused2) {
                    }
                }
            }
            // The message follows selectedCount, not the number of deletions that succeeded. 17 is
            // Gravity.CENTER and 0 is a short toast.
            if (collectionActivity.selectedCount == 1) {
                String string = collectionActivity.getString(R.string.file_deleted);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.file_deleted)");
                Toast makeText = Toast.makeText(collectionActivity, string, 0);
                makeText.setGravity(17, 0, 0);
                makeText.show();
            } else {
                String string2 = collectionActivity.getString(R.string.files_deleted);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.files_deleted)");
                Toast makeText2 = Toast.makeText(collectionActivity, string2, 0);
                makeText2.setGravity(17, 0, 0);
                makeText2.show();
            }
            collectionActivity.setSelectionMode(true);
        }
    }
}

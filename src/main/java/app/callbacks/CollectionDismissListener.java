/*
 * Dialog button handler that leaves the collection screen. It clears the screen's
 * started-with-path flag, dismisses the dialog, finishes the activity and plays a slide
 * transition. These are the same steps as mode 0 of ActivityClickAction, except that no start
 * screen is launched afterwards.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.R;
import addtext.word.swag.textonphoto.textswag.activity.CollectionActivity;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionDismissListener implements DialogInterface.OnClickListener {
    public final CollectionActivity activity;

    public CollectionDismissListener(CollectionActivity collectionActivity) {
        this.activity = collectionActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        CollectionActivity collectionActivity = this.activity;
        Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
        collectionActivity.startedWithPath = false;
        dialogInterface.dismiss();
        collectionActivity.finish();
        collectionActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

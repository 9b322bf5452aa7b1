/*
 * Dialog button handler that removes the current text sticker from the main editor's export
 * layout. It dismisses the dialog first. When no sticker is current nothing is removed, and the
 * export layout must be initialised or the access throws.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.activity.MainActivity;

import android.content.DialogInterface;
import android.view.ViewGroup;

import sticker.TypoView;
import kotlin.jvm.internal.Intrinsics;

public final class RemoveExportViewListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RemoveExportViewListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        dialogInterface.dismiss();
        // The field is read at click time. So the sticker that is current when the button is
        // pressed is removed, not the one that was current when the dialog opened.
        TypoView textStickerView = mainActivity.currentTypoView;
        if (textStickerView != null) {
            ViewGroup layoutExport = mainActivity.layoutExport;
            if (layoutExport != null) {
                layoutExport.removeView(textStickerView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("layoutExport");
                throw null;
            }
        }
    }
}

/*
 * Dialog button handler whose click only dismisses the dialog. The three shared instances differ
 * in mode, but onClick does not read it.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final int mode;
    public static final DismissListener DISMISS_MAIN = new DismissListener(0);
    public static final DismissListener DISMISS_START = new DismissListener(1);
    public static final DismissListener DISMISS_PLAIN = new DismissListener(2);

    public DismissListener(int mode) {
        this.mode = mode;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}

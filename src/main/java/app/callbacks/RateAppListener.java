/*
 * Dialog button handler that opens the store page for a given package through the start screen.
 * The package name is fixed when the listener is built, and onClick makes no dismiss call of its
 * own.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.activity.StartActivity;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class RateAppListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;
    public final String packageName;

    public RateAppListener(StartActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        StartActivity startActivity = this.activity;
        String packageName = this.packageName;
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        Intrinsics.checkNotNullParameter(packageName, "$pack");
        startActivity.openMarketPage(startActivity, packageName);
    }
}

/*
 * Dialog button handler with two behaviours, chosen by mode. Mode 0 treats the activity as the
 * main editor and closes it with a slide transition. Any other value treats it as the start screen
 * and opens the store page for this app's package. The dialog is dismissed first in both cases.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.R;
import addtext.word.swag.textonphoto.textswag.activity.MainActivity;
import addtext.word.swag.textonphoto.textswag.activity.StartActivity;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ExitOrRateListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    /**
     * A value of 0 needs a MainActivity and anything else needs a StartActivity; a wrong pairing
     * fails at the cast in onClick.
     */
    public final int mode;

    public ExitOrRateListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                dialogInterface.dismiss();
                mainActivity.finish();
                mainActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            default:
                StartActivity startActivity = (StartActivity) this.activity;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                dialogInterface.dismiss();
                Context applicationContext = startActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "this.applicationContext");
                String packageName = startActivity.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                // The activity's own package name is passed, so the page opened is the one for the
                // installed app itself.
                startActivity.openMarketPage(startActivity, packageName);
                return;
        }
    }
}

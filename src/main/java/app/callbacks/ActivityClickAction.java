/*
 * Dialog button handler that closes the hosting screen in one of two ways, chosen by mode. Mode 0
 * treats the activity as the collection screen. It clears the screen's started-with-path flag,
 * finishes it with a slide transition and brings the start screen back to the front. Any other
 * mode treats the activity as the start screen and simply finishes it. The dialog is dismissed
 * before the finish in both cases.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.R;
import addtext.word.swag.textonphoto.textswag.activity.CollectionActivity;
import addtext.word.swag.textonphoto.textswag.activity.StartActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.safedk.android.utils.Logger;

public final class ActivityClickAction implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    /**
     * Chooses the branch in onClick. A value of 0 needs a CollectionActivity and any other value
     * needs a StartActivity, or the cast throws ClassCastException.
     */
    public final int mode;

    public ActivityClickAction(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                CollectionActivity collectionActivity = (CollectionActivity) this.activity;
                Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
                collectionActivity.startedWithPath = false;
                dialogInterface.dismiss();
                collectionActivity.finish();
                // Called right after finish, so the closing screen plays this slide pair instead
                // of the default transition.
                collectionActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                Intent intent = new Intent(collectionActivity, StartActivity.class);
                // An existing StartActivity is brought forward and the activities above it are
                // closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                safeStartActivity(collectionActivity, intent);
                return;
            default:
                StartActivity startActivity = (StartActivity) this.activity;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                dialogInterface.dismiss();
                startActivity.finish();
                return;
        }
    }

    /**
     * Logs the call first, then starts the intent from the given context. With a null intent it
     * returns after logging and starts nothing.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

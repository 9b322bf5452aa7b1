/*
 * Runnable for deferred steps chosen by mode. They include showing the promo popup over the main
 * screen, showing the shop dialog, refreshing the billing checker, and submitting a pending task
 * to its executor. Modes 2, 3 and 5 pass the target to other components' static methods. The
 * target must have the type its mode casts to.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.activity.MainActivity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.applovin.exoplayer2.a.t_2;

import java.util.Date;

import billing.BillingManager;
import app.shop.PromoDialog;
import shop.ShopDialog;
import tasks.PendingTask;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                PromoDialog promoDialog = mainActivity.promoDialog;
                // The popup is shown only when it exists, is not already showing, and its anchor
                // is attached to a window. showAtLocation needs the anchor's window token, so
                // without one the step is skipped.
                if (promoDialog != null && !promoDialog.isShowing()) {
                    if (promoDialog.anchor.getWindowToken() != null) {
                        // A transparent background, so no colour is drawn behind the popup
                        // content.
                        promoDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the
                        // anchor's window.
                        promoDialog.showAtLocation(promoDialog.anchor, Gravity.NO_GRAVITY, 0, 0);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ShopDialog shopDialog = (ShopDialog) this.target;
                Intrinsics.checkNotNullParameter(shopDialog, "this$0");
                Dialog dialog = shopDialog.dialog;
                // The shop dialog must be built before this runs; a null dialog throws here.
                Intrinsics.checkNotNull(dialog);
                dialog.show();
                return;
            case 2:
                ActivityCompat.a((Activity) this.target);
                return;
            case 3:
                ContentLoadingProgressBar.a((ContentLoadingProgressBar) this.target);
                return;
            case 4:
                BillingManager.Checker checker = (BillingManager.Checker) this.target;
                Date date = BillingManager.lastChecked;
                checker.refresh();
                return;
            case 5:
                com.applovin.exoplayer2.ui.d_2.a((com.applovin.exoplayer2.ui.d_2) this.target);
                return;
            default:
                PendingTask pendingTask = (PendingTask) this.target;
                // The work moves onto the task's own executor. submit returns at once, so this run
                // ends before that work does.
                pendingTask.executor.submit(new t_2(pendingTask, 5));
                return;
        }
    }
}

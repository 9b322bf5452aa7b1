/*
 * Runnable whose mode picks one deferred job. The jobs are: sizing the main editor's GPU surface
 * to its export layout, building a scaled-down preview for the filter panel, clearing an ad
 * container that still shows its loading spinner, running the messaging notification-proxy setup
 * once, writing a queued list to SharedPreferences, or finishing an intent request. Modes 3 and 4
 * pass the target to other components' static methods. Each case casts target to the type its mode
 * expects, so whoever creates the runnable must pair them correctly.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.R;
import addtext.word.swag.textonphoto.textswag.activity.MainActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import messaging.IntentConnection;
import messaging.NotificationProxy;
import messaging.PreferenceQueue;

import app.ads.AdLoadRunnable;
import app.editor.FilterPanel;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public BackgroundRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ViewGroup layoutExport = mainActivity.layoutExport;
                if (layoutExport != null) {
                    // Reads the export layout size when run, so the layout must already be
                    // measured. An unmeasured view reports 0 by 0.
                    mainActivity.setGpuSize(layoutExport.getWidth(), layoutExport.getHeight());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("layoutExport");
                throw null;
            case 1:
                FilterPanel filterPanel = (FilterPanel) this.target;
                Intrinsics.checkNotNullParameter(filterPanel, "this$0");
                FilterPanel.LoadFiltersTask backgroundTask = filterPanel.new LoadFiltersTask();
                Bitmap[] bitmapArr = new Bitmap[1];
                Bitmap bitmap = filterPanel.activity.bitmap;
                Intrinsics.checkNotNull(bitmap);
                // The preview is 200 pixels wide and keeps the aspect ratio using integer math.
                // For example, a 1000x750 bitmap gives 200 x (750*200/1000) = 200 x 150. The
                // activity bitmap must already be set, and a width of 0 would divide by zero.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 200, bitmap.getHeight() * 200 / bitmap.getWidth(), false);
                Intrinsics.checkNotNullExpressionValue(scaledBitmap, "createScaledBitmap(backg…undBitmap!!.width, false)");
                bitmapArr[0] = scaledBitmap;
                // The task receives the scaled preview as the single element of the array.
                backgroundTask.execute(bitmapArr);
                return;
            case 2:
                AdLoadRunnable adLoadRunnable = (AdLoadRunnable) this.target;
                Intrinsics.checkNotNullParameter(adLoadRunnable, "this$0");
                ProgressBar progressBar = adLoadRunnable.container.findViewById(R.id.pgrLoading);
                // The container is cleared only while the loading spinner is still inside it. Once
                // something else has replaced the spinner, the container is left alone.
                if (progressBar != null) {
                    adLoadRunnable.container.removeAllViews();
                    return;
                }
                return;
            case 3:
                ContentLoadingProgressBar.c((ContentLoadingProgressBar) this.target);
                return;
            case 4:
                com.applovin.exoplayer2.m.a.i_2.a((com.applovin.exoplayer2.m.a.i_2) this.target);
                return;
            case 5:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                Context context = firebaseMessaging.d;
                Context applicationContext = context.getApplicationContext();
                // This flag in the private messaging preferences file marks the proxy as already
                // set up; when it is true, nothing more happens. The application context is used
                // when there is one, otherwise the given context.
                if (!(applicationContext == null ? context : applicationContext).getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("proxy_notification_initialized", false)) {
                    // delegation stays enabled unless the manifest meta-data turns it off
                    boolean delegationEnabled = true;
                    try {
                        Context applicationContext2 = context.getApplicationContext();
                        PackageManager packageManager = applicationContext2.getPackageManager();
                        if (packageManager != null) {
                            // Without GET_META_DATA, metaData is not filled in and the manifest
                            // flag cannot be read.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext2.getPackageName(), PackageManager.GET_META_DATA);
                            BaseBundle bundle;
                            if (applicationInfo != null && (bundle = applicationInfo.metaData) != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                        delegationEnabled = true;
                    }
                    // Below API 29 no proxy setup is attempted; only an already completed task is
                    // created.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        Tasks.forResult(null);
                        return;
                    }
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                    // The delegation choice read above, with its default of true, is passed
                    // together with the completion source that the setup reports through.
                    NotificationProxy.initialize(context, delegationEnabled, taskCompletionSource);
                    taskCompletionSource.getTask();
                    return;
                }
                return;
            case 6:
                PreferenceQueue preferenceQueue = (PreferenceQueue) this.target;
                // Holding the items lock while joining makes the saved string match one consistent
                // snapshot of the list.
                synchronized (preferenceQueue.items) {
                    SharedPreferences.Editor editor = preferenceQueue.preferences.edit();
                    StringBuilder sb = new StringBuilder();
                    // Every item is followed by the separator, including the last. For example,
                    // items a and b with separator "," become "a,b,", and an empty list stores an
                    // empty string.
                    for (String item : preferenceQueue.items) {
                        sb.append(item);
                        sb.append(preferenceQueue.separator);
                    }
                    // commit writes synchronously on the current thread, unlike apply.
                    editor.putString(preferenceQueue.key, sb.toString()).commit();
                }
                return;
            default:
                IntentConnection.Request request = (IntentConnection.Request) this.target;
                request.intent.getAction();
                request.finish();
                return;
        }
    }
}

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

/**
 * Posted work whose meaning depends on mode. The target must have the type that mode casts it to.
 */
public final class BackgroundRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public BackgroundRunnable(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i6 = this.mode;
        switch (i6) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int i9 = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Passes the export area's current width and height to setGpuSize. An
                // uninitialised layoutExport throws.
                ViewGroup viewGroup = mainActivity.layoutExport;
                if (viewGroup != null) {
                    int width = viewGroup.getWidth();
                    ViewGroup viewGroup2 = mainActivity.layoutExport;
                    if (viewGroup2 != null) {
                        mainActivity.setGpuSize(width, viewGroup2.getHeight());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutExport");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("layoutExport");
                throw null;
            case 1:
                FilterPanel filterPanel = (FilterPanel) this.target;
                Intrinsics.checkNotNullParameter(filterPanel, "this$0");
                // The background task gets a copy scaled to 200 pixels wide that keeps the aspect
                // ratio.
                FilterPanel.LoadFiltersTask backgroundTask = filterPanel.new LoadFiltersTask();
                Bitmap[] bitmapArr = new Bitmap[1];
                MainActivity mainActivity2 = filterPanel.activity;
                Bitmap bitmap = mainActivity2.bitmap;
                Intrinsics.checkNotNull(bitmap);
                Bitmap bitmap2 = mainActivity2.bitmap;
                Intrinsics.checkNotNull(bitmap2);
                // Height uses integer arithmetic. For example, 1000x1500 gives 1500*200/1000 =
                // 300, and any fraction is truncated.
                int height = bitmap2.getHeight() * 200;
                Bitmap bitmap3 = mainActivity2.bitmap;
                Intrinsics.checkNotNull(bitmap3);
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, 200, height / bitmap3.getWidth(), false);
                Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "createScaledBitmap(backg…undBitmap!!.width, false)");
                bitmapArr[0] = createScaledBitmap;
                backgroundTask.execute(bitmapArr);
                return;
            case 2:
                AdLoadRunnable adLoadRunnable = (AdLoadRunnable) this.target;
                Intrinsics.checkNotNullParameter(adLoadRunnable, "this$0");
                ProgressBar progressBar = (ProgressBar) adLoadRunnable.container.findViewById(R.id.pgrLoading);
                // Clears the ad container only while its loading spinner is still in it.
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
                // If proxy_notification_initialized is already true in the messaging preferences,
                // nothing is done. The passed context is used when there is no application
                // context.
                if (!(applicationContext == null ? context : applicationContext).getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    // delegation stays enabled unless the manifest meta-data turns it off
                    boolean z = true;
                    try {
                        Context applicationContext2 = context.getApplicationContext();
                        PackageManager packageManager = applicationContext2.getPackageManager();
                        if (packageManager != null) {
                            // 128 is GET_META_DATA. Without it, metaData is not filled in and the
                            // manifest flag cannot be read.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext2.getPackageName(), 128);
                            BaseBundle bundle;
                            if (applicationInfo != null && (bundle = applicationInfo.metaData) != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                z = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                        // If the package cannot be found, delegation stays enabled.
                        z = true;
                    }
                    // Below API 29 delegation is left alone and the ready task is discarded.
                    if (Build.VERSION.SDK_INT < 29) {
                        Tasks.forResult(null);
                        return;
                    }
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                    // The outcome is reported through the completion source, and nothing here
                    // waits on it.
                    NotificationProxy.initialize(context, z, taskCompletionSource);
                    taskCompletionSource.getTask();
                    return;
                }
                return;
            case 6:
                PreferenceQueue preferenceQueue = (PreferenceQueue) this.target;
                // Holding the items lock keeps the list from changing while it is written out.
                synchronized (preferenceQueue.items) {
                    SharedPreferences.Editor edit = preferenceQueue.preferences.edit();
                    String str = preferenceQueue.key;
                    StringBuilder sb = new StringBuilder();
                    // Every item is followed by the separator, including the last one: items a and
                    // b with "," store "a,b,". An empty list stores an empty string.
                    for (String str2 : preferenceQueue.items) {
                        sb.append(str2);
                        sb.append(preferenceQueue.separator);
                    }
                    // commit writes synchronously on this thread rather than in the background.
                    edit.putString(str, sb.toString()).commit();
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

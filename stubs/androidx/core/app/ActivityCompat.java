// Stands in for androidx.core.app.ActivityCompat (AndroidX Core). a(activity) is the step, under its shortened
// name, that ActivityCompat.recreate posts: recreate the activity unless it is finishing.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions needs API 23; on older releases ActivityCompat delivers the
        // results itself, which this stub does not.
        activity.requestPermissions(permissions, requestCode);
    }

    public static void a(Activity activity) {
        if (!activity.isFinishing()) {
            activity.recreate();
        }
    }
}

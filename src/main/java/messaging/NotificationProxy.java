/*
 * initialize() is static, and the private constructor prevents instances. It switches the
 * delegation, records the flag, and completes done in every case.
 */
package messaging;

import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Hands the app's notifications to Play services to post (delegation) or takes them back, and
 * records in the messaging preferences that this was set up.
 */
public final class NotificationProxy {
    private static final String DELEGATE = "com.google.android.gms";

    private NotificationProxy() {
    }

    /** API 29+: enabled makes Play services the delegate; otherwise an existing delegation to it ends. */
    public static void initialize(Context context, boolean enabled, TaskCompletionSource<Void> done) {
        try {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (enabled) {
                manager.setNotificationDelegate(DELEGATE);
            } else if (DELEGATE.equals(manager.getNotificationDelegate())) {
                // Reached only when enabled is false and Play services is the current delegate; a
                // delegation to anyone else is left in place.
                manager.setNotificationDelegate(null);
            }
            // The flag is written whether delegation was turned on or off; apply() writes it
            // asynchronously.
            context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit()
                    .putBoolean("proxy_notification_initialized", true).apply();
        } finally {
            // This is in finally, so a caller waiting on the task is released even when a step
            // throws; the exception still propagates.
            done.setResult(null);
        }
    }
}

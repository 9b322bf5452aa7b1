// Stands in for androidx.core.view.MotionEventCompat (AndroidX Core).
package androidx.core.view;

import android.view.MotionEvent;

public final class MotionEventCompat {
    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}

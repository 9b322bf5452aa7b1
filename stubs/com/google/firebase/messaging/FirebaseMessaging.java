// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): no
// token is ever issued; d is its context (the running application), which the app reads.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;

public final class FirebaseMessaging {
    public final Context d;

    private FirebaseMessaging(Context context) {
        d = context;
    }

    public static FirebaseMessaging getInstance() {
        // A new object each call, where Firebase returns one shared instance.
        return new FirebaseMessaging(ActivityThread.currentApplication());
    }
}

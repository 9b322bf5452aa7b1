/*
 * A holder for Request only; the private constructor prevents instances. A Request pairs an intent
 * with a Task that whoever handles it completes through finish().
 */
package messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The connection that hands intents to a service within the app.
 */
public final class IntentConnection {
    private IntentConnection() {
    }

    /** One intent sent over the connection; finish() completes done once it has been handled. */
    public static final class Request {
        public final Intent intent;
        public final TaskCompletionSource<Void> done = new TaskCompletionSource<>();

        public Request(Intent intent) {
            this.intent = intent;
        }

        /**
         * Call this at most once: setResult throws IllegalStateException when the task is already
         * complete.
         */
        public void finish() {
            done.setResult(null);
        }
    }
}

// Stands in for androidx.lifecycle.ProcessLifecycleOwner (AndroidX lifecycle-process): the lifecycle of the app
// as a whole. ProcessLifecycleOwnerInitializer attaches it to the Application (CREATED); from then on it moves to
// STARTED (ON_START) when the first activity has started and back to CREATED (ON_STOP) when the last one stops,
// a configuration change excepted.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    /**
     * Stays among INITIALIZED, CREATED and STARTED; the library's owner also reaches RESUMED
     * through ON_RESUME and ON_PAUSE.
     */
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;
    private int started;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            // Adding the same observer again replaces it and replays the catch-up events, where
            // LifecycleRegistry ignores an observer already added; no main-thread check is made
            // either.
            observers.put(observer, eventObserver);
            // A new observer is brought up to the current state.
            for (State reached = State.INITIALIZED; reached.compareTo(state) < 0; ) {
                Event event = Event.upFrom(reached);
                eventObserver.onStateChanged(INSTANCE, event);
                reached = event.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void moveTo(Lifecycle.State target) {
        while (state != target) {
            Lifecycle.Event event = state.compareTo(target) < 0
                    ? Lifecycle.Event.upFrom(state) : Lifecycle.Event.downFrom(state);
            state = event.getTargetState();
            for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
                observer.onStateChanged(this, event);
            }
        }
    }

    static void attach(Application application) {
        // A new application is a new process: nothing observes it and no activity has started yet.
        INSTANCE.observers.clear();
        INSTANCE.started = 0;
        INSTANCE.state = Lifecycle.State.INITIALIZED;
        INSTANCE.moveTo(Lifecycle.State.CREATED);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // ON_START follows the activity's whole onStart, so other callbacks have seen it start.
            @Override
            public void onActivityPostStarted(Activity activity) {
                if (++INSTANCE.started == 1) {
                    INSTANCE.moveTo(Lifecycle.State.STARTED);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (Build.VERSION.SDK_INT < 29) {
                    onActivityPostStarted(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--INSTANCE.started == 0 && !activity.isChangingConfigurations()) {
                    // Moves down at once unless the stopping activity is changing configuration;
                    // ProcessLifecycleOwner instead waits a short timeout before ON_PAUSE and
                    // ON_STOP.
                    INSTANCE.moveTo(Lifecycle.State.CREATED);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

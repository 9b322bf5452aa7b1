/*
 * FutureTask that orders itself for a priority queue. Foreground tasks sort before background
 * ones. Within each group, tasks sort in creation order, using a counter shared by all tasks. A
 * failure is logged with the task's description before the future records it.
 */
package app.tasks;

import androidx.annotation.NonNull;

import com.google.android.gms.measurement.internal.zzfo;
import com.google.android.gms.measurement.internal.zzfr;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PrioritizedTask extends FutureTask implements Comparable {

    /**
     * Each task takes its index from the static counter zzfo.k when it is built, so a later task
     * gets a larger index, which gives first-in-first-out order among tasks of equal priority.
     */
    public final long index = zzfo.k.getAndIncrement();

    public final boolean foreground;

    public final zzfo service;

    public final String description;

    public PrioritizedTask(zzfo service, Runnable runnable, boolean foreground, String description) {
        super(runnable, null);
        this.service = service;
        this.description = description;
        this.foreground = foreground;
        // This is the last index before getAndIncrement wraps to negative values, so reaching it
        // is logged.
        if (index == Long.MAX_VALUE) {
            ((zzfr) service.a).zzay().f.a("Tasks index overflow");
        }
    }

    public PrioritizedTask(zzfo service, Callable callable, boolean foreground) {
        super(callable);
        this.service = service;
        this.description = "Task exception on worker thread";
        this.foreground = foreground;
        if (index == Long.MAX_VALUE) {
            ((zzfr) service.a).zzay().f.a("Tasks index overflow");
        }
    }

    @Override
    public final int compareTo(@NonNull Object object) {
        PrioritizedTask task = (PrioritizedTask) object;
        // A foreground task compared with a background one returns -1, so it sorts first whatever
        // its index.
        if (foreground != task.foreground) {
            return foreground ? -1 : 1;
        }
        if (index < task.index) {
            return -1;
        }
        if (index > task.index) {
            return 1;
        }
        ((zzfr) service.a).zzay().g.b("Two tasks share the same index. index", index);
        return 0;
    }

    @Override
    public final void setException(Throwable e) {
        ((zzfr) service.a).zzay().f.b(description, e);
        super.setException(e);
    }
}

/*
 * Runnable that carries a ResumeState plus a start and end time. When it runs, it does no work
 * itself: it wraps itself in a zzjw and passes that to the owner's zzaz().q.
 */
package app.tasks;

import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.measurement.internal.zzjw;

public final class ScheduledCheckTask implements Runnable {

    public final ResumeState state;

    public final long start;

    public final long end;

    public ScheduledCheckTask(ResumeState state, long start, long end) {
        this.state = state;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        ((zzfr) state.owner.a).zzaz().q(new zzjw(this));
    }
}

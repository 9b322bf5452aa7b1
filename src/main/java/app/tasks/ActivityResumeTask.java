/*
 * Handles an activity resume for a zzkc owner at a given timestamp. First it resets the owner's
 * timing fields to that time, but only when either of two zzfr conditions holds. Next it cancels
 * any ScheduledCheckTask still held in ResumeState and stores false in the q flag. Last, if a zzfr
 * check passes, it hands the current wall-clock time to the SessionTimer.
 */
package app.tasks;

import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.measurement.internal.zzkc;

import java.util.Objects;

public final class ActivityResumeTask implements Runnable {

    public final zzkc owner;

    public final long timestamp;

    public ActivityResumeTask(zzkc owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        zzkc owner = this.owner;
        long currentTimestamp = timestamp;
        owner.g();
        owner.k();
        ((zzfr) owner.a).zzay().n.b("Activity resumed, time", currentTimestamp);
        if (((zzfr) owner.a).g.v() || ((zzfr) owner.a).s().q.b()) {
            ActivityTimes activityTimes = owner.e;
            activityTimes.d.g();
            activityTimes.c.a();
            // Both fields start from the resume time, so a resume at 5000 leaves a and b both at
            // 5000.
            activityTimes.a = currentTimestamp;
            activityTimes.b = currentTimestamp;
        }
        ResumeState resumeState = owner.f;
        resumeState.owner.g();
        ScheduledCheckTask pendingCheck = resumeState.pendingCheck;
        // A null pendingCheck means nothing is scheduled, so there is nothing to remove.
        if (pendingCheck != null) {
            resumeState.owner.c.removeCallbacks(pendingCheck);
        }
        ((zzfr) resumeState.owner.a).s().q.a(false);
        SessionTimer sessionTimer = owner.d;
        sessionTimer.a.g();
        if (((zzfr) sessionTimer.a.a).f()) {
            Objects.requireNonNull(((zzfr) sessionTimer.a.a).n);
            // This step passes the current clock reading rather than the resume timestamp, with
            // false as the second argument.
            sessionTimer.b(System.currentTimeMillis(), false);
        }
    }
}

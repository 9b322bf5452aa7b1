/*
 * Holds the zzkc owner together with the ScheduledCheckTask still pending, if there is one, so a
 * resume can cancel it.
 */
package app.tasks;

import com.google.android.gms.measurement.internal.zzkc;

public final class ResumeState {

    public ScheduledCheckTask pendingCheck;

    public final zzkc owner;

    public ResumeState(zzkc owner) {
        this.owner = owner;
    }
}

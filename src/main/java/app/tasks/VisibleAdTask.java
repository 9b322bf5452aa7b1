/*
 * Runnable with two behaviors chosen by kind, casting the shared owner and key to the types each
 * branch needs. Kind 0 tracks an ad id on a zzd tracker: it keeps per-id counts in tracker.c and
 * first times in tracker.b, and sets tracker.d when c is empty. Any other kind passes key to the
 * zzim owner's l as a zzie, clears its e field, and queues a ReleaseTask of kind 2 on the zzjm
 * from x().
 */
package app.tasks;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzd;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.measurement.internal.zzie;
import com.google.android.gms.measurement.internal.zzim;
import com.google.android.gms.measurement.internal.zzjm;

public final class VisibleAdTask implements Runnable {

    public final int kind;

    public final TaskOwner owner;

    public final Object key;

    public final long timestamp;

    public VisibleAdTask(TaskOwner owner, Object key, long timestamp, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                zzd tracker = (zzd) owner;
                String id = (String) key;
                long time = timestamp;
                tracker.g();
                Preconditions.f(id);
                // d is set only when no id is tracked yet. For example, a first ad at 1000 sets d
                // to 1000, and a second ad at 2000 leaves d unchanged.
                if (tracker.c.isEmpty()) {
                    tracker.d = time;
                }
                Integer count = (Integer) tracker.c.get(id);
                // A repeated id only raises its count, and its time in b keeps the first value.
                if (count != null) {
                    tracker.c.put(id, count + 1);
                    return;
                }
                // At most 100 distinct ids are held. A new id beyond that is logged and dropped,
                // while ids already held still count up.
                if (tracker.c.size() >= 100) {
                    ((zzfr) tracker.a).zzay().i.a("Too many ads visible");
                } else {
                    tracker.c.put(id, 1);
                    tracker.b.put(id, time);
                }
                return;
            default:
                ((zzim) owner).l((zzie) key, false, timestamp);
                zzim screenTracker = (zzim) owner;
                screenTracker.e = null;
                zzjm serviceConnection = ((zzfr) screenTracker.a).x();
                serviceConnection.g();
                serviceConnection.h();
                serviceConnection.s(new ReleaseTask(serviceConnection, null, 2));
        }
    }

}

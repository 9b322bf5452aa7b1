package app.tasks;

import com.google.android.gms.internal.measurement.zzpd;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzdu;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.measurement.internal.zzhx;

public final class SetupTask implements Runnable {

    public final zzhx owner;

    public final zzai event;

    public final long timestamp;

    public final int index;

    public final long duration;

    public final boolean flag;

    public final zzai secondEvent;

    public SetupTask(zzhx owner, zzai event, long timestamp, int index, long duration, boolean flag, zzai secondEvent) {
        this.owner = owner;
        this.event = event;
        this.timestamp = timestamp;
        this.index = index;
        this.duration = duration;
        this.flag = flag;
        this.secondEvent = secondEvent;
    }

    @Override
    public final void run() {
        owner.A(event);
        owner.r(timestamp, false);
        // The fifth argument is true here, while UpdateTask passes false at the same spot.
        zzhx.I(owner, event, index, duration, true, flag);
        zzpd.zzc();
        // secondEvent is only used while this flag is on.
        if (((zzfr) owner.a).g.t(null, zzdu.i0)) {
            zzhx.H(owner, event, secondEvent);
        }
    }
}

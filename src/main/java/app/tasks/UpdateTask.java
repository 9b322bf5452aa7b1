package app.tasks;

import com.google.android.gms.internal.measurement.zzpd;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzdu;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.measurement.internal.zzhx;

/**
 * Unlike SetupTask, this does not call r and passes false as the fifth argument to I.
 */
public final class UpdateTask implements Runnable {

    public final zzhx owner;

    public final zzai event;

    public final int index;

    public final long duration;

    public final boolean flag;

    public final zzai secondEvent;

    public UpdateTask(zzhx owner, zzai event, int index, long duration, boolean flag, zzai secondEvent) {
        this.owner = owner;
        this.event = event;
        this.index = index;
        this.duration = duration;
        this.flag = flag;
        this.secondEvent = secondEvent;
    }

    @Override
    public final void run() {
        owner.A(event);
        zzhx.I(owner, event, index, duration, false, flag);
        // H runs only while flag i0 is on.
        zzpd.zzc();
        if (((zzfr) owner.a).g.t(null, zzdu.i0)) {
            zzhx.H(owner, event, secondEvent);
        }
    }
}

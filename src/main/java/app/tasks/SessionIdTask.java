/*
 * Runnable whose behavior is chosen by kind. Kind 0 looks for a stored session id and returns it
 * through a zzcf callback held in payload. The lookup needs the zzdu.p0 flag on, analytics-storage
 * consent granted, sessionStorage.s(now) to return false, and a nonzero stored id. If any of these
 * fails, the callback receives null instead. Any other kind passes payload to owner.E as a
 * Boolean, with true.
 */
package app.tasks;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.internal.measurement.zzpa;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzdu;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.measurement.internal.zzhx;

import java.util.Objects;

public final class SessionIdTask implements Runnable {

    public final int kind;

    public final zzhx owner;

    public final Object payload;

    public SessionIdTask(zzhx owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SessionManager sessionManager = ((zzfr) owner.a).y();
                Long sessionId = null;
                zzpa.zzc();
                // When the zzdu.p0 flag is off, the task logs this and sessionId stays null.
                if (((zzfr) sessionManager.a).g.t(null, zzdu.p0)) {
                    if (!((zzfr) sessionManager.a).s().o().f(zzah.ANALYTICS_STORAGE)) {
                        ((zzfr) sessionManager.a).zzay().k.a("Analytics storage consent denied; will not get session id");
                    } else {
                        SessionStorage sessionStorage = ((zzfr) sessionManager.a).s();
                        Objects.requireNonNull(((zzfr) sessionManager.a).n);
                        // Reads o.a() twice: once to reject 0, which counts as no session, and
                        // once to take the value. For example, a stored 0 leaves sessionId null,
                        // so the callback gets null.
                        if (!sessionStorage.s(System.currentTimeMillis()) && ((zzfr) sessionManager.a).s().o.a() != 0L) {
                            sessionId = ((zzfr) sessionManager.a).s().o.a();
                        }
                    }
                } else {
                    ((zzfr) sessionManager.a).zzay().k.a("getSessionId has been disabled.");
                }
                // A found id is passed with the callback through z().G, and only the null case
                // calls zze directly.
                if (sessionId != null) {
                    ((zzfr) owner.a).z().G((zzcf) payload, sessionId);
                    return;
                }
                // zze may throw RemoteException, in which case the failure is logged and the task
                // ends with no retry.
                try {
                    ((zzcf) payload).zze(null);
                    return;
                } catch (RemoteException e) {
                    ((zzfr) owner.a).zzay().f.b("getSessionId failed with exception", e);
                    return;
                }
            // Every kind other than 0 lands here, so payload must then be a Boolean or the cast
            // throws ClassCastException.
            default:
                owner.E((Boolean) payload, true);
                return;
        }
    }

}

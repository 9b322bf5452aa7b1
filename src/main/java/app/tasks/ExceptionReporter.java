/*
 * Uncaught-exception handler that logs the throwable under the thread name given at construction.
 * It ignores the name of the failing thread. The method is synchronized, so reports from several
 * threads are logged one at a time.
 */
package app.tasks;

import com.google.android.gms.measurement.internal.zzfo;
import com.google.android.gms.measurement.internal.zzfr;

public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    public final zzfo service;

    public final String threadName;

    public ExceptionReporter(zzfo service, String threadName) {
        this.service = service;
        this.threadName = threadName;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        ((zzfr) service.a).zzay().f.b(threadName, throwable);
    }

}

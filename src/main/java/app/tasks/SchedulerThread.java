/*
 * Worker thread that drains a blocking queue of PrioritizedTask objects for a zzfo service. It
 * first blocks in service.j.acquire() until that call succeeds. It then runs queued tasks one at a
 * time, dropping its priority for background tasks. When the queue is empty, it waits up to 30
 * seconds on its own lock and checks again. If the queue is still empty, it terminates under
 * service.i: it calls j.release(), wakes waiters on i, and clears whichever of the service fields
 * c or d refers to it.
 */
package app.tasks;

import androidx.annotation.GuardedBy;

import com.google.android.gms.measurement.internal.zzfo;
import com.google.android.gms.measurement.internal.zzfr;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public final class SchedulerThread extends Thread {

    /**
     * Monitor the thread waits on while the queue is empty, and a notify on it ends the wait
     * early.
     */
    public final Object lock;

    public final BlockingQueue queue;

    public final zzfo service;

    /**
     * Set once by terminate, so the release, the notifyAll and the slot clearing happen only once,
     * even though terminate is called on the idle path and again in the finally block.
     */
    @GuardedBy("threadLifeCycleLock")
    public boolean stopped = false;

    public SchedulerThread(zzfo service, String str, BlockingQueue blockingQueue) {
        super();
        this.service = service;
        Objects.requireNonNull(blockingQueue, "null reference");
        this.lock = new Object();
        this.queue = blockingQueue;
        setName(str);
    }

    public final void terminate() {
        synchronized (service.i) {
            if (!stopped) {
                service.j.release();
                service.i.notifyAll();
                zzfo scheduler = service;
                // Identity checks pick which service slot, c or d, holds this thread, and a thread
                // found in neither is only logged.
                if (this == scheduler.c) {
                    scheduler.c = null;
                } else if (this == scheduler.d) {
                    scheduler.d = null;
                } else {
                    ((zzfr) scheduler.a).zzay().f.a("Current scheduler thread is neither worker nor network");
                }
                stopped = true;
            }
        }
    }

    public final void logInterrupt(InterruptedException exception) {
        ((zzfr) service.a).zzay().i.b(String.valueOf(getName()).concat(" was interrupted"), exception);
    }

    @Override
    public final void run() {
        // Loops until acquire succeeds, logging each interrupt and retrying, so the thread never
        // reaches the queue without having acquired.
        boolean acquired = false;
        while (true) {
            if (acquired) {
                break;
            }
            try {
                service.j.acquire();
                acquired = true;
            } catch (InterruptedException exception) {
                logInterrupt(exception);
            }
        }
        try {
            // The starting priority is kept so foreground tasks run at it, while background tasks
            // run at 10, a lower priority on Android.
            int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            while (true) {
                PrioritizedTask task = (PrioritizedTask) queue.poll();
                if (task != null) {
                    android.os.Process.setThreadPriority(task.foreground ? priority : 10);
                    task.run();
                } else {
                    synchronized (lock) {
                        // Checks again under the lock, so the thread skips sleeping when a task
                        // arrived after the poll.
                        if (queue.peek() == null) {
                            zzfo scheduler = service;
                            AtomicLong taskCounter = zzfo.k;
                            Objects.requireNonNull(scheduler);
                            try {
                                // Waits at most 30000 ms, and an interrupt is logged and then
                                // handled like a timeout.
                                lock.wait(30000L);
                            } catch (InterruptedException exception) {
                                logInterrupt(exception);
                            }
                        }
                    }
                    synchronized (service.i) {
                        // Final check under service.i, the monitor terminate also holds: if a task
                        // was queued in the meantime the loop goes on, and otherwise the thread
                        // terminates and returns.
                        if (queue.peek() == null) {
                            terminate();
                            return;
                        }
                    }
                }
            }
        } finally {
            // Covers every exit, including an exception leaving the loop, and after the idle-path
            // terminate the stopped flag makes this call do nothing.
            terminate();
        }
    }
}

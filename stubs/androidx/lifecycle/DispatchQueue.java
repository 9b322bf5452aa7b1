// Stands in for androidx.lifecycle.DispatchQueue (AndroidX Lifecycle), whose a(queue, runnable) the code calls
// under its shortened name: the step dispatchAndEnqueue posts, which queues the runnable and runs the queue in
// order. It shadows the class of the same name in lifecycle-common, which has no such method.
package androidx.lifecycle;

import java.util.ArrayDeque;
import java.util.Queue;

public final class DispatchQueue {
    private final Queue<Runnable> queue = new ArrayDeque<>();
    private boolean draining;

    public static void a(DispatchQueue dispatchQueue, Runnable runnable) {
        dispatchQueue.queue.add(runnable);
        if (dispatchQueue.draining) {
            return;
        }
        dispatchQueue.draining = true;
        try {
            for (Runnable next; (next = dispatchQueue.queue.poll()) != null; ) {
                next.run();
            }
        } finally {
            dispatchQueue.draining = false;
        }
    }
}

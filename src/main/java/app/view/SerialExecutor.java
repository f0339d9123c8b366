/*
 * Serialises tasks on top of another executor. execute wraps each command so that it calls
 * drainNext when it finishes, and queues the wrapper. pendingTask holds the wrapper most recently
 * handed to the delegate, and is null when the queue has run dry. Both methods use the same lock,
 * so only an idle executor starts a task from execute, and each finished task starts the next.
 */
package app.view;

import com.velrotro.android.ParcelPreconditions;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs submitted tasks one after another on the wrapped executor. */
public final class SerialExecutor implements Executor {
    public final int mode;
    public final Executor delegate;
    public final Object lock;
    public final ArrayDeque queue;
    public Runnable pendingTask;

    public SerialExecutor(ThreadingExecutor delegate) {
        this.mode = 0;
        this.lock = new Object();
        this.queue = new ArrayDeque();
        this.delegate = delegate;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0: {
                Object obj = this.lock;
                synchronized (obj) {
                    ArrayDeque arrayDeque = this.queue;
                    arrayDeque.add(new DispatchRunnable(this, 0, command));
                    // Drains only when idle. If A is running, B just waits in the queue, and A's
                    // finally block later calls drainNext to start it.
                    if (this.pendingTask == null) {
                        drainNext();
                    }
                }
                return;
            }
            default: {
                ParcelPreconditions.requireNonNullParam(command, "command");
                Object lock = this.lock;
                synchronized (lock) {
                    this.queue.offer(new DispatchRunnable(this, command));
                    if (this.pendingTask == null) {
                        drainNext();
                    }
                }
                return;
            }
        }
    }

    /**
     * Polls one wrapper and hands it to the delegate. An empty queue sets pendingTask back to
     * null, so the next execute call starts work again directly.
     */
    public final void drainNext() {
        switch (this.mode) {
            case 0: {
                synchronized (this.lock) {
                    Runnable task = (Runnable) this.queue.poll();
                    this.pendingTask = task;
                    if (task != null) {
                        this.delegate.execute(task);
                        return;
                    }
                    return;
                }
            }
            default: {
                synchronized (this.lock) {
                    Object rawTask = this.queue.poll();
                    this.pendingTask = (Runnable) rawTask;
                    if (rawTask != null) {
                        this.delegate.execute((Runnable) rawTask);
                    }
                }
            }
        }
    }
}

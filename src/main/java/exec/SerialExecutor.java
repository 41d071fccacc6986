/*
 * Queues runnables in tasks and hands them to the wrapped executor, one per release call; nothing
 * queued runs until release is called.
 */
package exec;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Serial executor: its runnables run one at a time on executor, each releasing the next when done
 * (app.color.DispatchTask kind 3).
 */
public final class SerialExecutor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Synchronized, so two threads releasing at once never poll the same runnable; with an empty
     * queue the call does nothing.
     */
    public synchronized void release() {
        Runnable next = tasks.poll();
        if (next != null) {
            executor.execute(next);
        }
    }
}

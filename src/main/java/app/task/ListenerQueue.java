/*
 * Stores result dispatchers until their holder completes, then hands each one the holder exactly
 * once.
 */
package app.task;

import java.util.ArrayList;

/**
 * The listeners of a {@link ResultHolder}; each is dispatched once, when the holder is complete.
 */
public final class ListenerQueue {
    private final ArrayList<ResultDispatcher> queue = new ArrayList<>();

    public synchronized void add(ResultDispatcher dispatcher) {
        queue.add(dispatcher);
    }

    public void flush(ResultHolder holder) {
        ArrayList<ResultDispatcher> pending;
        // The copy and clear happen under the lock, but dispatching happens outside it, so a
        // listener that adds another listener neither blocks nor changes the list being walked.
        synchronized (this) {
            pending = new ArrayList<>(queue);
            queue.clear();
        }
        for (ResultDispatcher dispatcher : pending) {
            dispatcher.dispatch(holder);
        }
    }
}

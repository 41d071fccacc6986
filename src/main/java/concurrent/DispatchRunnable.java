/*
 * Delivers a finished holder to one listener while holding that dispatcher's lock.
 */
package concurrent;

import app.task.ResultDispatcher;
import app.task.ResultHolder;

/**
 * Hands a completed {@link ResultHolder} to the listener of its dispatcher.
 */
public final class DispatchRunnable implements Runnable {
    public final ResultDispatcher dispatcher;
    public final ResultHolder result;

    public DispatchRunnable(ResultDispatcher dispatcher, ResultHolder result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    @Override
    public void run() {
        // Holding the lock stops two deliveries through the same dispatcher from running the
        // listener at the same time.
        synchronized (dispatcher.lock) {
            dispatcher.listener.onResult(result);
        }
    }
}

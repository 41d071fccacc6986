/*
 * Holds the single outcome of an asynchronous call and the listeners waiting on it.
 */
package app.task;

/**
 * The outcome of an asynchronous call: completes once, with a result or an exception, and then
 * tells its listeners.
 */
public final class ResultHolder {
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
    public boolean complete;
    public Object result;
    public Exception exception;

    public void ensureNotComplete() {
        if (complete) {
            // The stored exception, which may be null, becomes the cause.
            throw new ResultStateException("Task is already complete", exception);
        }
    }

    /**
     * The listener runs on the main thread, at once if the task is already complete.
     */
    public void addOnCompleteListener(ResultListener listener) {
        // The dispatcher is added before complete is checked, so no listener is missed: either the
        // completing call's flush or the flush below picks it up.
        listeners.add(new ResultDispatcher(TaskPools.POOL, listener));
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }
}

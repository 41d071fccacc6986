/*
 * Completes a holder with either a result or an exception; each setter checks and sets complete
 * under the holder's lock, then flushes the listeners.
 */
package app.task;

/**
 * Completes its {@link ResultHolder}. Only the first completion counts; later ones are dropped.
 */
public final class ResultCallback {
    public final ResultHolder task = new ResultHolder();

    public void setResult(Object result) {
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = result;
        }
        // The flush runs after the lock is released, so listeners run without holding it.
        task.listeners.flush(task);
    }

    public void setException(Exception exception) {
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.exception = exception;
        }
        task.listeners.flush(task);
    }
}

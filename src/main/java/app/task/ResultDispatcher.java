package app.task;

import concurrent.DispatchRunnable;

import java.util.concurrent.Executor;

public final class ResultDispatcher {
    public final Object lock = new Object();

    public final ResultListener listener;
    public final Executor executor;

    public ResultDispatcher(Executor executor, ResultListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void dispatch(ResultHolder result) {
        // the lock is only acquired and released; the result is dispatched outside of it
        synchronized (lock) {
        }
        // Each result gets its own DispatchRunnable, so the listener runs on the executor's thread
        // rather than the caller's.
        executor.execute(new DispatchRunnable(this, result));
    }

}

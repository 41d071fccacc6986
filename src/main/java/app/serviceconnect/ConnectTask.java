package app.serviceconnect;

import app.task.ResultCallback;

/**
 * Runnable that reports any exception thrown by {@link #doWork()} to its callback.
 */
public abstract class ConnectTask implements Runnable {
  public final ResultCallback callback;

  public ConnectTask() {
    this.callback = null;
  }

  public ConnectTask(ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * Exceptions from doWork go to the callback; with no callback they are dropped, never rethrown.
   */
  @Override
  public final void run() {
    try {
      doWork();
    } catch (Exception e) {
      if(callback!=null){
        callback.setException(e);
      }

    }
  }

  public abstract void doWork();
}

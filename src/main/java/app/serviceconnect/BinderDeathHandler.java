/*
 * Reacts to the death of a connector's service binder. It first tells the connector's death
 * listener, if one is set, then fails each pending task's callback with a RemoteException. After
 * that it empties the pending list and clears the connector's callbacks while holding its lock.
 */
package app.serviceconnect;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

import app.game.Logger;
import app.task.ResultCallback;

/**
 * Tells the death listener of a {@link ServiceConnector} and fails all its pending tasks when its
 * binder dies.
 */
public final class BinderDeathHandler implements IBinder.DeathRecipient {
  public final ServiceConnector owner;

  public BinderDeathHandler(ServiceConnector owner) {
    this.owner = owner;
  }

  @Override
  public final void binderDied() {
    ServiceConnector owner = this.owner;
    Logger logger = owner.logger;
    int i = 0;
    logger.debug("reportBinderDeath");
    // get() may return null, and then no listener is told.
    IBinder.DeathRecipient listener = owner.deathListener.get();
    if (listener != null) {
      listener.binderDied();
    }
    owner.logger.debug("%s : Binder has died.", owner.name);
    ArrayList<?> pending = owner.pendingTasks;
    int size = pending.size();
    while (i < size) {
      Object item = pending.get(i);
      i++;
      ConnectTask task = (ConnectTask) item;
      String name = String.valueOf(owner.name);
      // A new exception is built for each task; a connector named "svc" gives the message "svc :
      // Binder has died.".
      RemoteException e = new RemoteException(name.concat(" : Binder has died."));
      ResultCallback callback = task.callback;
      if (callback != null) {
        callback.setException(e);
      }
    }
    // The list is cleared only after every task has been failed, so a later death does not fail
    // the same tasks again.
    owner.pendingTasks.clear();
    synchronized (owner.lock) {
      owner.clearCallbacks();
    }
  }
}

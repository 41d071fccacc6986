/*
 * Runnable task that does four steps under the connector's lock. It records a second callback,
 * attaches a completion listener to that callback's task, counts one more active call and then
 * binds through the connector's connect helper.
 */
package app.serviceconnect;

import app.color.CallbackTask;
import app.connect.ConnectRunnable;
import app.task.ResultCallback;

/**
 * Registers a callback with the connector and connects to the service.
 */
public final class ConnectAction extends ConnectTask {
  public final ConnectRunnable binding;
  public final ServiceConnector connector;
  public final ResultCallback callback2;

  public ConnectAction(
      ServiceConnector connector,
      ResultCallback callback1,
      ResultCallback callback2,
      ConnectRunnable binding) {
    super(
       callback1
   );
    this.callback2 = callback2;
    this.binding = binding;
    this.connector = connector;
  }

  @Override
  public final void doWork() {
    // DisconnectAction takes the same lock, so registering a callback, counting the call and
    // connecting cannot interleave with a disconnect.
    synchronized (connector.lock) {
      connector.callbacks.add(callback2);
      callback2.task.addOnCompleteListener(new CallbackTask(connector, 0x05, this.callback2));
      // A previous count above zero means another call already holds the connection, but connect
      // is still called either way.
      if (connector.activeCalls.getAndIncrement() > 0) {
        connector.logger.debug("Already connected to the service.");
      }
      ServiceConnector.connect(connector, binding);
    }
  }
}

/*
 * Passes the platform's connect and disconnect callbacks to the owner connector's handler instead
 * of handling them in place. A connect posts a ConnectRunnable carrying the new binder. A
 * disconnect posts a DisconnectAction that unlinks the death recipient and clears the owner's
 * service.
 */
package app.serviceconnect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import app.connect.ConnectRunnable;

/**
 * {@link ServiceConnection} implementation that gets notified of service connects and disconnects.
 *
 */
public final class ServiceConnectionImpl implements ServiceConnection {
  public final ServiceConnector owner;

  public ServiceConnectionImpl(ServiceConnector owner) {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder binder) {
    owner.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
    Handler handler = owner.getHandler();
    Runnable task=new ConnectRunnable(this,binder);
    handler.post(task);
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    owner.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
    Handler handler = owner.getHandler();
    // Any kind other than 0 selects the ServiceConnectionImpl path in DisconnectAction.
    int kind=1;
    Object target=this;
    Runnable task=new DisconnectAction(kind,target);
    handler.post(task);
  }
}

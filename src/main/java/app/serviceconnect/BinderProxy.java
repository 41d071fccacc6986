package app.serviceconnect;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Wraps the {@link IBinder} of a connected remote service.
 */
public final class BinderProxy implements RemoteService, IInterface {
  /**
   * asBinder returns this same object.
   */
  public final IBinder binder;

  public BinderProxy(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public IBinder asBinder() {
    return binder;
  }
}

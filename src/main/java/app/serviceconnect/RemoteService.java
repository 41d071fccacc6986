package app.serviceconnect;

import android.os.IInterface;

/**
 * A remote service interface: the proxy of a connected service or the stub of a callback.
 */
public interface RemoteService extends IInterface {
}

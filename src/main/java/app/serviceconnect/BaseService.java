/*
 * Lets a Binder subclass act as its own IInterface by returning itself from asBinder.
 */
package app.serviceconnect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of binder stubs that a remote service calls back into.
 */
public class BaseService extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}

/*
 * Keeps the binding state of one remote service and the work waiting on it. connect either runs a
 * task, queues it or starts binding. callbacks collects results the service still owes, so
 * clearCallbacks can fail them all at once when the binder dies.
 */
package app.serviceconnect;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.connect.ConnectRunnable;
import app.game.Logger;
import app.task.ResultCallback;

/**
 * Binds to a remote service and runs tasks against it once it is connected. Tasks that arrive
 * while binding wait in pendingTasks; all of them run on the connector's own handler thread.
 */
public final class ServiceConnector {
    public final Context context;
    public final Logger logger;
    public final String name;
    public final Intent intent;
    public final ArrayList<ConnectTask> pendingTasks = new ArrayList<>();
    public final Object lock = new Object();
    public final Set<ResultCallback> callbacks = new HashSet<>();
    public final AtomicInteger activeCalls = new AtomicInteger();
    /**
     * Held weakly, so the connector does not keep an outside listener alive.
     */
    public WeakReference<IBinder.DeathRecipient> deathListener = new WeakReference<>(null);
    public final IBinder.DeathRecipient deathRecipient = new BinderDeathHandler(this);
    public IInterface service;
    public ServiceConnection serviceConnection;
    public boolean bound;
    private Handler handler;

    public ServiceConnector(Context context, Logger logger, String name, Intent intent) {
        this.context = context;
        this.logger = logger;
        this.name = name;
        this.intent = intent;
    }

    /**
     * Runs the task at once when connected, queues it while binding, or starts binding.
     */
    public static void connect(ServiceConnector connector, ConnectRunnable task) {
        // Three states: with neither a service nor a bind, a bind is started; while binding, the
        // task is queued; once connected, the task runs at once.
        if (connector.service == null && !connector.bound) {
            connector.logger.debug("Initiate binding to the service.");
            connector.pendingTasks.add(task);
            connector.serviceConnection = new ServiceConnectionImpl(connector);
            // bound is set before bindService, so a later call made before the connection arrives
            // takes the queueing branch.
            connector.bound = true;
            if (!connector.context.bindService(connector.intent, connector.serviceConnection, Context.BIND_AUTO_CREATE)) {
                connector.logger.debug("Failed to bind to the service.");
                connector.bound = false;
                // If the system refuses the bind, every task queued so far, not just this one, is
                // failed with ConnectionException and the queue is emptied; a task without a
                // callback just leaves the queue.
                for (ConnectTask pending : connector.pendingTasks) {
                    if (pending.callback != null) {
                        pending.callback.setException(new ConnectionException("Failed to bind to the service."));
                    }
                }
                connector.pendingTasks.clear();
            }
        } else if (connector.bound) {
            connector.logger.debug("Waiting to bind to the service.");
            connector.pendingTasks.add(task);
        } else {
            task.run();
        }
    }

    /**
     * Fails every callback still waiting for the service and forgets them all.
     */
    public void clearCallbacks() {
        // Iterates over a copy, so a callback may leave the set while it is being failed.
        for (ResultCallback callback : new ArrayList<>(callbacks)) {
            callback.setException(new RemoteException(String.valueOf(name).concat(" : Binder has died.")));
        }
        callbacks.clear();
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            // Priority 10 is Android's background thread priority; the thread and handler are made
            // once, on the first call.
            HandlerThread thread = new HandlerThread(name, 10);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}

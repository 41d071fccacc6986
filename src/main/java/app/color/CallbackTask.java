/*
 * Serves unrelated roles that kind tells apart. The two-argument constructor sets up kind 20 at
 * once and leaves data and items null for other kinds. The three-argument one stores a connector
 * and a callback for onResult.
 */
package app.color;

import java.util.ArrayList;

import app.serviceconnect.ServiceConnector;
import app.task.ResultHolder;
import app.task.ResultListener;

/**
 * Holder with several uses, chosen by kind. Kind 20 keeps the battle scene's effects (data is the
 * view they are drawn on, items the effect list); kind 3 keeps its timelines (data is the list of
 * spawners, made when first needed). Kind 5 is told when a service call completes and then drops
 * the call's callback from its connector.
 */
public final class CallbackTask implements ResultListener {
    public final int kind;
    public final Object owner;
    public Object data;
    public Object items;

    public CallbackTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        if (kind == 20) {
            this.data = owner;
            this.items = new ArrayList();
        }
    }

    public CallbackTask(Object connector, int kind, Object callback) {
        this.kind = kind;
        this.owner = connector;
        this.data = callback;
    }

    @Override
    public void onResult(ResultHolder result) {
        // owner must be the ServiceConnector given to the three-argument constructor; any other
        // owner makes this cast throw ClassCastException. The removal runs under connector.lock,
        // the monitor held around the callback list here.
        ServiceConnector connector = (ServiceConnector) owner;
        synchronized (connector.lock) {
            connector.callbacks.remove(data);
        }
    }
}

/*
 * Runs one of two review-flow steps on a ServiceConnector's handler, chosen by the constructor
 * that made it. The binder form stores the connected service and drains the tasks queued before
 * the service existed. The review form sends the request over that service, so it expects
 * connector.service to already hold the BinderProxy that the binder form stores. The answer later
 * arrives through a local stub, which posts a disconnect and completes resultCallback.
 */
package app.connect;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import I0.ReviewService;
import app.serviceconnect.BinderProxy;
import app.serviceconnect.ConnectTask;
import app.serviceconnect.DisconnectAction;
import app.serviceconnect.ServiceBase;
import app.serviceconnect.ServiceConnectionImpl;
import app.serviceconnect.ServiceConnector;
import app.task.ResultCallback;
import review.ConfirmationResult;

/**
 * A task run on a {@link ServiceConnector}'s handler. Made with a binder, it completes the
 * connection: it keeps the service, watches it for death and runs the tasks that waited for it.
 * Made with a review service, it is the in-app review request sent to the Play Store, whose answer
 * completes resultCallback.
 */
public final class ConnectRunnable extends ConnectTask {
    public final ServiceConnectionImpl connection;
    public final IBinder binder;
    public final ReviewService reviewService;
    public final ResultCallback resultCallback;

    public ConnectRunnable(ServiceConnectionImpl connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
        this.reviewService = null;
        this.resultCallback = null;
    }

    public ConnectRunnable(ReviewService reviewService, ResultCallback callback, ResultCallback resultCallback) {
        super(callback);
        this.connection = null;
        this.binder = null;
        this.reviewService = reviewService;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void doWork() {
        if (reviewService == null) {
            ServiceConnector owner = connection.owner;
            owner.service = new BinderProxy(binder);
            owner.logger.debug("linkToDeath");
            try {
                // linkToDeath makes the binder tell deathRecipient when the service's process
                // dies. If linking fails, the failure is only logged and connecting continues.
                binder.linkToDeath(owner.deathRecipient, 0);
            } catch (RemoteException e) {
                owner.logger.debug("linkToDeath failed");
            }
            owner.bound = false;
            // Queued tasks run inline here, after the service is set, and the list is cleared
            // afterwards so that none runs twice.
            for (ConnectTask task : owner.pendingTasks) {
                task.run();
            }
            owner.pendingTasks.clear();
            return;
        }
        final ServiceConnector connector = reviewService.connection;
        // The store answers through this stub; the answer releases the connection.
        ServiceBase answer = new ServiceBase() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Only transaction 2 carries the answer; other codes go to ServiceBase's handling.
                if (code != 2) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
                Bundle bundle = data.readBundle(getClass().getClassLoader());
                // The disconnect is posted to the connector's handler before the result is set.
                connector.getHandler().post(new DisconnectAction(0, connector));
                resultCallback.setResult(new ConfirmationResult(
                        (PendingIntent) bundle.getParcelable("confirmation_intent"), bundle.getBoolean("is_review_no_op")));
                return true;
            }
        };
        // The request parcel holds the interface token, the package name, an empty bundle and the
        // answer stub. It is sent as one-way transaction 2, so transact returns at once with no
        // reply, and the parcel is recycled in finally on every path.
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
            data.writeString(reviewService.packageName);
            data.writeBundle(new Bundle());
            data.writeStrongBinder(answer);
            ((BinderProxy) connector.service).binder.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // A failed send is logged and reported to resultCallback as a RuntimeException
            // wrapping the RemoteException, so its listener gets an exception instead of an
            // answer.
            ReviewService.log.debug("error requesting in-app review for %s", reviewService.packageName);
            resultCallback.setException(new RuntimeException(e));
        } finally {
            data.recycle();
        }
    }
}

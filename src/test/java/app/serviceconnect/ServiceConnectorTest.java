/*
 * Tests how ServiceConnector handles review requests: sharing one bind, failing requests when the
 * store refuses, cannot be bound or dies, and unbinding after the last call. request posts a
 * ConnectAction on the connector's handler, as the rate button does, and returns its ResultHolder.
 * waitFor polls a condition while draining the main looper, because task listeners run there. The
 * last test checks ResultCallback and its task on their own: they complete once, ignore later
 * results and call listeners on the main thread.
 */
package app.serviceconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import I0.ReviewService;
import app.connect.ConnectRunnable;
import app.task.ResultCallback;
import app.task.ResultHolder;
import app.task.ResultStateException;
import review.ConfirmationResult;
import store.PlayStoreReviewService;
import velvora.studios.occupation.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The review request's connection to the store and the tasks that carry its outcome. */
@RunWith(RobolectricTestRunner.class)
public class ServiceConnectorTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass runs what is queued on the main looper, then sleeps 5 ms so the handler thread
        // can progress; after five seconds the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Posts a review request to the store, as the rate button does. */
    private static ResultHolder request(ReviewService service) {
        ResultCallback source = new ResultCallback();
        // The request runs on the connector's handler, not on the test thread, so its outcome is
        // seen only by polling.
        service.connection.getHandler().post(new ConnectAction(service.connection, source, source, new ConnectRunnable(service, source, source)));
        return source.task;
    }

    private static long logged(String message) {
        // Counts log entries under "ReviewService" whose message matches exactly.
        return ShadowLog.getLogsForTag("ReviewService").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void requestsWaitingForTheBindingShareItAndTheLastAnswerUnbinds() throws Exception {
        Play.installStore(Robolectric.setupService(PlayStoreReviewService.class).onBind(Play.STORE));
        ReviewService service = new ReviewService(RuntimeEnvironment.getApplication());
        ResultHolder first = request(service);
        ResultHolder second = request(service);
        List<?> unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections();
        // Both requests are posted before the binding completes; the test waits until both are
        // done, an unbind is recorded and no callbacks remain.
        waitFor(() -> first.complete && second.complete && !unbound.isEmpty() && service.connection.callbacks.isEmpty());

        assertTrue(((ConfirmationResult) first.result).isNoOp);
        assertTrue(((ConfirmationResult) second.result).isNoOp);
        // One request starts the bind and the other waits for it; the first answer leaves the
        // connection open for the other call, and only the last answer unbinds.
        assertEquals(1, logged("Waiting to bind to the service."));
        assertEquals(1, logged("Initiate binding to the service."));
        assertEquals(1, logged("Leaving the connection open for other ongoing calls."));
        assertEquals(1, unbound.size());
        // No active calls or waiting tasks remain, so the connector is idle.
        assertEquals(0, service.connection.activeCalls.get());
        assertTrue(service.connection.pendingTasks.isEmpty());
    }

    @Test
    public void aStoreThatRefusesOrCannotBeBoundFailsTheRequest() throws Exception {
        Play.installStore(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Every transaction throws, so the failure reaches the task as the cause of its
                // exception.
                throw new RemoteException("refused");
            }
        });
        ResultHolder refused = request(new ReviewService(RuntimeEnvironment.getApplication()));
        waitFor(() -> refused.complete);
        assertEquals("refused", refused.exception.getCause().getMessage());

        // From here on, binding to the store's action fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Play.STORE.getAction());
        ReviewService service = new ReviewService(RuntimeEnvironment.getApplication());
        ResultHolder unbindable = request(service);
        // The handler thread clears its waiting tasks only after it has failed them.
        waitFor(() -> unbindable.complete && service.connection.pendingTasks.isEmpty());
        assertTrue(unbindable.exception instanceof ConnectionException);
        assertEquals("Failed to bind to the service.", unbindable.exception.getMessage());
        assertFalse(service.connection.bound);
        assertTrue(service.connection.pendingTasks.isEmpty());
    }

    @Test
    public void whenTheStoreGoesAwayWaitingTasksFailOnceAndTheBinderIsLetGo() throws Exception {
        Binder store = new Binder();
        Play.installStore(store);
        ReviewService service = new ReviewService(RuntimeEnvironment.getApplication());
        ServiceConnector connector = service.connection;
        ResultHolder sent = request(service);
        // Linked before the handler thread runs and clears the waiting request.
        waitFor(() -> !shadowOf(store).getDeathRecipients().isEmpty() && connector.pendingTasks.isEmpty());

        // Three queued items: a task still waiting, one already answered, and a DisconnectAction;
        // a death must fail only the task without a result.
        ResultCallback waiting = new ResultCallback();
        ResultCallback done = new ResultCallback();
        done.setResult("answered");
        connector.pendingTasks.add(new ConnectRunnable(service, waiting, waiting));
        connector.pendingTasks.add(new ConnectRunnable(service, done, done));
        connector.pendingTasks.add(new DisconnectAction(0, connector));
        List<String> told = new ArrayList<>();
        IBinder.DeathRecipient listener = () -> told.add("died");
        // deathListener is held weakly; the local variable keeps the listener reachable, so the
        // reference still returns it afterwards.
        connector.deathListener = new WeakReference<>(listener);
        shadowOf(store).getDeathRecipients().get(0).binderDied();
        // The listener runs within binderDied itself, as told is checked before the looper is
        // drained.
        assertEquals(List.of("died"), told);
        assertSame(listener, connector.deathListener.get());
        waitFor(() -> sent.complete && connector.callbacks.isEmpty());
        // Waiting tasks fail with a RemoteException; the answered task keeps "answered" with no
        // exception, since a task completes only once.
        assertEquals("ReviewService : Binder has died.", waiting.task.exception.getMessage());
        assertTrue(waiting.task.exception instanceof RemoteException);
        assertEquals("ReviewService : Binder has died.", sent.exception.getMessage());
        assertEquals("answered", done.task.result);
        assertNull(done.task.exception);
        // The death also empties the pending list, the DisconnectAction included.
        assertTrue(connector.pendingTasks.isEmpty());

        ((ServiceConnectionImpl) connector.serviceConnection).onServiceDisconnected(new ComponentName("com.android.vending", "store"));
        waitFor(() -> shadowOf(store).getDeathRecipients().isEmpty());
        waitFor(() -> connector.service == null && !connector.bound);
    }

    @Test
    public void aTaskCompletesOnceAndTellsItsListenersOnTheMainThread() throws Exception {
        ResultCallback source = new ResultCallback();
        List<Thread> told = new ArrayList<>();
        source.task.addOnCompleteListener(task -> told.add(Thread.currentThread()));
        // The result is set first, so the later exception is ignored.
        Thread worker = new Thread(() -> {
            source.setResult("first");
            source.setException(new RemoteException("late"));
        });
        worker.start();
        worker.join();
        // Listeners are posted to the main looper, which has not been drained yet, so none has
        // run.
        assertTrue(told.isEmpty());
        // A listener added after completion is still called, also on the main thread.
        source.task.addOnCompleteListener(task -> told.add(Thread.currentThread()));
        waitFor(() -> told.size() == 2);
        assertSame(Looper.getMainLooper().getThread(), told.get(0));
        assertSame(Looper.getMainLooper().getThread(), told.get(1));
        assertEquals("first", source.task.result);
        assertNull(source.task.exception);
        try {
            // ensureNotComplete throws ResultStateException once the task is complete.
            source.task.ensureNotComplete();
            fail();
        } catch (ResultStateException expected) {
        }
        // Draining the looper again calls no listener a second time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, told.size());
    }
}

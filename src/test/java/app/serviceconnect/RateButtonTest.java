/*
 * Drives the menu's rate button end to end on a simulated device and checks how the review request
 * ends in each store setup. The setups are: no store, a store service that answers, a store binder
 * that never replies and then dies, and an answer carrying a dialog intent. tapRate plays from the
 * title through the intro into the battlefield and taps rate in the opened menu. Outcomes are read
 * from what the review code logs under "PlayCore", gathered by playCoreLog. Each test installs its
 * store, or none, before starting the device.
 */
package app.serviceconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import I0.ReviewException;
import app.battle.BattleView;
import app.battle.triggers.ConfirmationController;
import app.color.DispatchTask;
import items.InventoryController;
import review.ConfirmationResult;
import store.PlayStoreReviewService;
import velvora.studios.occupation.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The menu's rate button, played from the title screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class RateButtonTest {
    /** What the review code logged under "PlayCore": the message, then the failure if any. */
    static String playCoreLog() {
        StringBuilder log = new StringBuilder();
        // ShadowLog keeps every log call made during the test, so the string grows as the request
        // progresses and callers poll it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            // Each line is priority, message and throwable; e.g. an error logged as "ReviewService
            // : ..." reads "6 ReviewService : ..." because Log.ERROR is 6.
            log.append(item.type).append(' ').append(item.msg).append(item.throwable != null ? " " + item.throwable : "").append('\n');
        }
        return log.toString();
    }

    /** Starts the game, goes through the intro into chapter 1, opens the menu and taps rate. */
    private static Play.Device tapRate() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        // Waits for the title's fade to finish before tapping (1190,630), where the start button
        // lies on this screen.
        device.waitUntil(() -> view.titleView != null && view.titleView.fade.finished, 10000);
        device.tap(1190, 630);
        device.waitUntil(() -> view.introView != null && view.introView.active, 10000);
        device.waitMs(500);
        device.tap(view.introView.touchRegion.bounds.centerX(), view.introView.touchRegion.bounds.centerY());
        device.waitUntil(view::isBattlefieldReady, 15000);
        device.tap(view.inventoryOpenButton.bounds.centerX(), view.inventoryOpenButton.bounds.centerY());
        InventoryController menu = view.getInventoryView();
        // exitRegion being true is what these tests read as the menu being open.
        device.waitUntil(() -> menu.exitRegion, 5000);
        Rect rate = menu.state.rateButton.bounds;
        device.tap(rate.centerX(), rate.centerY());
        return device;
    }

    @Test
    public void withoutPlayStoreTheRequestFailsWithCodeMinusOneAndTheMenuGoesOn() {
        Play.Device device = tapRate();
        device.waitUntil(() -> playCoreLog().contains("Review request failed"), 5000);
        String log = playCoreLog();
        // With no store, the service logs an error, and the request fails with a ReviewException
        // whose code is -1.
        assertTrue(log, log.contains(Log.ERROR + " ReviewService : Play Store app is either not installed or not the official version\n"));
        assertTrue(log, log.contains(" " + ReviewException.class.getName() + ": -1: Review Error(-1): The Play Store app is either not installed"));
        InventoryController menu = device.activity.gameView.getInventoryView();
        assertTrue("menu still open", menu.exitRegion);
        // The failed request leaves the menu working: tapping its menu region closes it.
        device.tap(menu.menuRegion.bounds.centerX(), menu.menuRegion.bounds.centerY());
        assertFalse("menu closes", menu.exitRegion);
        device.close();
    }

    @Test
    public void withTheStandInStoreTheAnswerLaunchesTheReviewFlowAndTellsTheListener() {
        // The store service's binder, obtained from onBind with Play.STORE, becomes what the app's
        // bind receives.
        Play.installStore(Robolectric.setupService(PlayStoreReviewService.class).onBind(Play.STORE));
        Play.Device device = tapRate();
        List<?> unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections();
        // unbound is a live list: the connection appears in it once the request is answered and
        // the service unbinds.
        device.waitUntil(() -> playCoreLog().contains("Review flow finished") && !unbound.isEmpty(), 5000);
        assertFalse(playCoreLog().contains("failed"));
        assertEquals(1, unbound.size());
        assertTrue(unbound.get(0) instanceof ServiceConnectionImpl);
        // The answer holds no dialog, so no activity is started.
        assertEquals("no dialog for a no-op answer", null, shadowOf(device.activity).getNextStartedActivity());
        InventoryController menu = device.activity.gameView.getInventoryView();
        assertTrue(menu.exitRegion);
        // Rating again binds the store again.
        device.tap(menu.state.rateButton.bounds.centerX(), menu.state.rateButton.bounds.centerY());
        // split with limit -1 keeps trailing empty pieces, so two occurrences give three pieces;
        // the second tap binds and unbinds again, making two unbound connections.
        device.waitUntil(() -> playCoreLog().split("Review flow finished", -1).length == 3 && unbound.size() == 2, 5000);
        device.close();
    }

    @Test
    public void aStoreThatDiesMidRequestFailsThePendingRequest() {
        AtomicBoolean asked = new AtomicBoolean();
        // Every transaction is accepted but given no reply, so the request keeps waiting.
        Binder silentStore = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                asked.set(true);
                return true;
            }
        };
        Play.installStore(silentStore);
        Play.Device device = tapRate();
        // The store has been asked and a death recipient is linked, so the request is in flight.
        device.waitUntil(() -> asked.get() && !shadowOf(silentStore).getDeathRecipients().isEmpty(), 5000);
        device.waitMs(100);
        assertFalse(playCoreLog().contains("Review request failed"));
        for (IBinder.DeathRecipient recipient : shadowOf(silentStore).getDeathRecipients()) {
            // Calling each linked recipient acts as if the store process had died; the pending
            // request then fails with a RemoteException and the flow never finishes.
            recipient.binderDied();
        }
        device.waitUntil(() -> playCoreLog().contains("Review request failed"), 5000);
        assertTrue(playCoreLog(), playCoreLog().contains(" " + RemoteException.class.getName() + ": ReviewService : Binder has died."));
        assertFalse(playCoreLog().contains("Review flow finished"));
        device.close();
    }

    @Test
    public void aReviewToShowOpensTheStoreDialogAndTheFlowEndsWhenItCloses() {
        Play.Device device = new Play.Device();
        Activity activity = device.activity;
        ConfirmationController menu = new ConfirmationController(device.activity.gameView);
        PendingIntent dialog = PendingIntent.getActivity(activity, 0, new Intent("review.dialog"), PendingIntent.FLAG_IMMUTABLE);

        // Runs the dispatch directly with an answer holding a PendingIntent, with isNoOp false,
        // skipping the button and the store.
        new DispatchTask(menu, 1, new ConfirmationResult(dialog, false)).run();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // An answer to show opens PlayCoreDialogWrapperActivity, carrying the PendingIntent under
        // "confirmation_intent" and a result receiver.
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(dialog, started.getParcelableExtra("confirmation_intent"));
        assertTrue(started.hasExtra("window_flags"));
        device.waitMs(50);
        // The flow stays open while the dialog is showing.
        assertFalse(playCoreLog().contains("Review flow finished"));
        ResultReceiver receiver = started.getParcelableExtra("result_receiver");
        assertNotNull(receiver);
        // Sending a result through the receiver the dialog was given is what ends the flow.
        receiver.send(Activity.RESULT_OK, null);
        device.waitUntil(() -> playCoreLog().contains("Review flow finished"), 2000);
        device.close();
    }
}

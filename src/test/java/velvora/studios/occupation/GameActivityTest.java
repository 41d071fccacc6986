/*
 * Tests GameActivity through Play.Device. It covers the window setup at start, saving on pause or
 * destroy and loading two saves back after restarts, a corrupt save, no save without a game, and
 * the back key. startGame and tapStart wait for the settings, tap the title's start and wait until
 * a progress is loaded and the scene shown. barSlot finds an item's slot in the bar.
 */
package velvora.studios.occupation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import app.battle.BattleView;
import app.battle.triggers.GameEventHandler;
import items.Item;
import items.ItemSlot;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;
import velvora.studios.occupation.progress.data.InventoryProgressItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class GameActivityTest {

    /** Starts the game and taps the title's start button, which loads the saved game (or starts one). */
    public static Play.Device startGame() {
        Play.Device device = new Play.Device();
        tapStart(device);
        return device;
    }

    static void tapStart(Play.Device device) {
        device.waitUntil(() -> device.activity.settings != null, 5000);
        // The tap goes to the fixed point (1190, 630), only after the settings have loaded.
        device.tap(1190, 630);
        device.waitUntil(() -> device.activity.gameView.getGameProgress() != null && !device.activity.gameView.sceneViewHidden, 8000);
    }

    @Test
    public void startsFullScreenLandscapeWithLoadingIndicatorUntilReady() {
        Play.Device device = new Play.Device();
        GameActivity activity = device.activity;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        ViewGroup root = (ViewGroup) activity.gameView.getParent();
        // The loading bar is the second child of the game view's parent and goes GONE once loading
        // has finished.
        assertEquals(activity.loadingBar, root.getChildAt(1));
        View decor = activity.getWindow().getDecorView();
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // Only the three immersive bits are compared, so other system UI flags do not affect the
        // result.
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        // The system bars show (a swipe from the edge): the flags come back.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        device.waitUntil(() -> activity.loadingBar.getVisibility() == View.GONE, 5000);
        assertNotNull(activity.settings);
        device.close();
    }

    @Test
    public void savesOnPauseAndDestroyAndRestoresTwoSavedGames() throws Exception {
        Play.Device device = startGame();
        BattleView view = device.activity.gameView;
        // Saved game 1: chapter 1, two done flags, a hammer in the bar, Dutch.
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_exit_home);
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_willem_told_about_camera);
        ItemSlot slot = view.getInventoryView().inventory.createSlot(Item.hammer);
        view.getGameProgress().getItems().add(new InventoryProgressItem(slot));
        new GameEventHandler(view).applyLanguageFlag("flag_nl", false);
        // The pause step writes the save at once, so the json preference already holds flag_nl.
        device.step("pause");
        assertTrue(device.activity.getPreferences().getString("json", "").contains("flag_nl"));
        // After resume and restart, the view is fetched again from the activity before checking
        // what was loaded.
        device.step("resume");
        device.step("restart");
        tapStart(device);
        view = device.activity.gameView;
        GameProgress progress = view.getGameProgress();
        assertEquals(1, progress.getChapter());
        assertTrue(view.isDone(DoneType.ch1_exit_home) && view.isDone(DoneType.ch1_willem_told_about_camera));
        assertEquals("flag_nl", view.getFlagCode());
        // The hammer comes back with the slot index it had when it was created.
        assertEquals(slot.slotIndex, barSlot(view, Item.hammer).slotIndex);

        // Saved game 2: chapter 2 with its own flag and item, German. The screen is off, so only
        // the destroy saves it.
        progress.setChapter(2);
        progress.getDoneProgress().add(DoneType.ch2_access_medic);
        ItemSlot rope = view.getInventoryView().inventory.createSlot(Item.rope);
        progress.getItems().add(new InventoryProgressItem(rope));
        new GameEventHandler(view).applyLanguageFlag("flag_de", false);
        // After the screen-off broadcast and a 50 ms wait, the pause step does not save, so the
        // json lacks flag_de.
        device.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        device.waitMs(50);
        device.step("pause");
        assertFalse(device.activity.getPreferences().getString("json", "").contains("flag_de"));
        // Restart then saves chapter 2. After screen-on and start, it loads with chapter 1's done
        // flag still set, German, and both slots at their original indexes.
        device.step("restart");
        device.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        tapStart(device);
        view = device.activity.gameView;
        assertEquals(2, view.getGameProgress().getChapter());
        assertTrue(view.isDone(DoneType.ch2_access_medic) && view.isDone(DoneType.ch1_exit_home));
        assertEquals("flag_de", view.getFlagCode());
        assertEquals(rope.slotIndex, barSlot(view, Item.rope).slotIndex);
        assertEquals(slot.slotIndex, barSlot(view, Item.hammer).slotIndex);
        device.close();
    }

    static ItemSlot barSlot(BattleView view, Item item) {
        for (Object slot : view.getInventoryView().inventory.slots) {
            if (((ItemSlot) slot).item == item) {
                return (ItemSlot) slot;
            }
        }
        // Unlike a null return, this fails at once with the missing item's name.
        throw new AssertionError("no slot for " + item);
    }

    @Test
    public void unreadableSaveStartsNewGameWithLoadError() {
        Play.Device device = new Play.Device();
        device.waitUntil(() -> device.activity.settings != null, 5000);
        // A truncated JSON value is committed before the start tap, so the start reads it.
        device.activity.getPreferences().edit().putString("json", "{\"chapter\": [").commit();
        tapStart(device);
        device.waitMs(100);
        // The failed load shows a toast starting with "Load error: ", and a fresh chapter 1 with
        // no done flags is used instead.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Load error: "));
        GameProgress progress = device.activity.gameView.getGameProgress();
        assertEquals(1, progress.getChapter());
        assertTrue(progress.getDoneProgress().getDones().isEmpty());
        device.close();
    }

    @Test
    public void withoutAGameNothingIsSaved() {
        Play.Device device = new Play.Device();
        device.waitUntil(() -> device.activity.settings != null, 5000);
        // The preferences are kept before close so they can still be read; 200 ms later there is
        // no json key, since no game was started.
        android.content.SharedPreferences preferences = device.activity.getPreferences();
        device.close();
        device.waitMs(200);
        assertFalse(preferences.contains("json"));
    }

    @Test
    public void backKeyKeepsTheGameOpen() throws Exception {
        Play.Device device = startGame();
        // The back step leaves the activity running, with its progress still loaded.
        device.step("back");
        device.waitMs(200);
        assertFalse(device.activity.isFinishing());
        assertNotNull(device.activity.gameView.getGameProgress());
        device.close();
    }
}

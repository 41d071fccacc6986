/*
 * Builds progress across chapters 1 and 2 in a running game, then checks GameUtils on chapter
 * completion, both modes of resetGame, the language fallback and background saving. The asserts
 * show that resetGame rebuilds the inventory bar from the saved items. With true, it also drops
 * the flags and items that were added while the chapter was 2. All steps share one GameProgress,
 * so each reset sees the state the earlier steps left.
 */
package app.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.battle.BattleView;
import items.Item;
import items.ItemSlot;
import velvora.studios.occupation.GameActivityTest;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;
import velvora.studios.occupation.progress.data.InventoryProgressItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class GameUtilsProgressTest {

    /**
     * Matches slots by identity, so only the exact Item instance counts.
     */
    static boolean inBar(BattleView view, Item item) {
        for (Object slot : view.getInventoryView().inventory.slots) {
            if (((ItemSlot) slot).item == item) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void resetKeepsOrClearsTheCurrentChapterAndCompletionIsPerChapter() {
        Play.Device device = GameActivityTest.startGame();
        BattleView view = device.activity.gameView;
        GameProgress progress = view.getGameProgress();
        progress.getDoneProgress().add(DoneType.ch1_exit_home);
        // The hammer and ch1_exit_home are added before setChapter(2); the later flags and the
        // rope are added after it.
        progress.getItems().add(new InventoryProgressItem(view.getInventoryView().inventory.createSlot(Item.hammer)));
        progress.setChapter(2);
        progress.getDoneProgress().add(DoneType.ch2_access_medic);
        progress.getDoneProgress().add(DoneType.ch2_end_of_game);
        progress.getItems().add(new InventoryProgressItem(view.getInventoryView().inventory.createSlot(Item.rope)));
        // ch2_end_of_game makes chapter 2 complete; completion is judged per chapter, so chapters
        // 1 and 3 read false.
        assertTrue(GameUtils.isChapterCompleted(2, view));
        assertFalse(GameUtils.isChapterCompleted(1, view));
        assertFalse(GameUtils.isChapterCompleted(3, view));
        // A slot that is not in the progress goes on a reset.
        view.getInventoryView().inventory.createSlot(Item.shovel);
        // A plain reset rebuilds the bar from progress: hammer and rope return, while the shovel,
        // which was only created in the inventory, is gone.
        GameUtils.resetGame(view);
        assertTrue(inBar(view, Item.rope) && inBar(view, Item.hammer) && !inBar(view, Item.shovel));
        assertTrue(view.isDone(DoneType.ch2_access_medic));
        // With true, chapter 2's flags and the rope are cleared, while chapter 1's flag, the
        // hammer and the chapter number 2 stay.
        GameUtils.resetGame(view, true);
        assertFalse(view.isDone(DoneType.ch2_access_medic) || view.isDone(DoneType.ch2_end_of_game));
        assertFalse(inBar(view, Item.rope));
        assertTrue(view.isDone(DoneType.ch1_exit_home) && inBar(view, Item.hammer));
        assertEquals(2, view.getGameProgress().getChapter());
        // A saved language without a flag string falls back to English.
        progress.setFlagCode("flag_xx");
        // flag_xx has no flag string, so the reset sets flag_en.
        GameUtils.resetGame(view);
        assertEquals("flag_en", view.getFlagCode());
        // A background save goes through the activity's executor.
        device.activity.getPreferences().edit().clear().commit();
        GameUtils.saveGame(view, true);
        // The save runs off the test thread, so the test polls up to 3 s for the json holding
        // chapter 2.
        device.waitUntil(() -> device.activity.getPreferences().getString("json", "").contains("\"chapter\":2"), 3000);
        device.close();
    }
}

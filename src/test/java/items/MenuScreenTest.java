/*
 * Tests the in-game menu over a saved first chapter. It covers the music and sound toggles,
 * closing, loading another chapter, the credits, the confirmation steps for exit and new game, and
 * the language flags. openMenuOnTheMap stores a GameProgress before the title's start so that the
 * start loads it, then opens the menu. ConfirmationController holds the menu state the assertions
 * read, and saves are read back from the "json" preference with ProgressParser.
 */
package items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.battle.BattleView;
import app.battle.triggers.ConfirmationController;
import app.battle.triggers.TextBuilder;
import app.game.ScreensTest;
import app.path.GameUtils;
import chapters.Chapter;
import json.ProgressParser;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;
import velvora.studios.occupation.progress.data.InventoryProgressItem;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class MenuScreenTest {

    /** The map of a saved first chapter (home reached), with the menu screen opened on it. */
    private static Play.Device openMenuOnTheMap(GameProgress saved) {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        // The save is written only after the title's fade has finished, then the start button
        // loads it; the next wait ends once the title is gone and the scene is shown.
        device.waitUntil(() -> view.titleView != null && view.titleView.fade.finished, 10000);
        GameUtils.saveProgress(view, saved);
        ScreensTest.tap(device, view.titleView.startButton.bounds);
        device.waitUntil(() -> view.titleView == null && !view.sceneViewHidden, 10000);
        ScreensTest.tap(device, view.inventoryOpenButton.bounds);
        // exitRegion is true while the menu is open and turns false when it closes.
        assertTrue(view.getInventoryView().exitRegion);
        return device;
    }

    private static GameProgress chapterOne() {
        GameProgress progress = new GameProgress();
        progress.setChapter(1);
        progress.setFlagCode("flag_en");
        // ch1_access_home is checked later to tell whether the progress was kept or reset.
        progress.getDoneProgress().add(DoneType.ch1_access_home);
        return progress;
    }

    @Test
    public void menuOpensTogglesClosesAndSwitchesChapter() {
        Play.Device device = openMenuOnTheMap(chapterOne());
        BattleView view = device.activity.gameView;
        InventoryController menu = view.getInventoryView();
        ConfirmationController state = menu.state;
        // A chapter 1 save opens the menu on chapter_frank's card.
        assertEquals(Chapter.chapter_frank, state.chapterType);
        ScreensTest.tap(device, state.musicToggle.bounds);
        assertFalse(view.getGameActivity().settings.musicOn);
        ScreensTest.tap(device, state.soundToggle.bounds);
        assertFalse(view.getGameActivity().settings.soundOn);
        // Each tap flips its setting, so these second taps turn music and sound back on.
        ScreensTest.tap(device, state.musicToggle.bounds);
        ScreensTest.tap(device, state.soundToggle.bounds);
        assertTrue(view.getGameActivity().settings.musicOn && view.getGameActivity().settings.soundOn);
        // A tap on menuRegion closes the menu.
        ScreensTest.tap(device, menu.menuRegion.bounds);
        assertFalse(menu.exitRegion);

        ScreensTest.tap(device, view.inventoryOpenButton.bounds);
        // Right moves the card to chapter_fred. Tapping the card opens its submenu, and load
        // starts chapter 2 at its intro with intro2_text.
        ScreensTest.tap(device, state.rightButton.bounds);
        assertEquals(Chapter.chapter_fred, state.chapterType);
        ScreensTest.tap(device, state.chapterCard.bounds);
        assertTrue(state.subMenuOpen);
        ScreensTest.tap(device, state.loadButton.bounds);
        device.waitUntil(() -> view.introView != null && view.introView.active && !menu.exitRegion, 10000);
        assertEquals(2, view.getGameProgress().getChapter());
        assertEquals(TextBuilder.getString(view, "intro2_text"), view.introView.introText);
        device.close();
    }

    @Test
    public void menuConfirmationsLanguageCreditsAndNewGame() throws Exception {
        Play.Device device = openMenuOnTheMap(chapterOne());
        BattleView view = device.activity.gameView;
        InventoryController menu = view.getInventoryView();
        ConfirmationController state = menu.state;
        // The second chapter is finished and a hammer was picked up (as an "item add" does).
        view.getGameProgress().getDoneProgress().add(DoneType.ch2_end_of_game);
        view.getGameProgress().getItems().add(new InventoryProgressItem(menu.inventory.createSlot(Item.hammer)));
        // Exit asks once more; a tap elsewhere drops the question.
        ScreensTest.tap(device, state.exitButton.bounds);
        // The first tap only relabels the exit button with its confirmation text. The tap at (5,
        // 300) outside the menu clears exitPending, and the activity keeps running.
        assertEquals(TextBuilder.getString(view, "inv_exit_confirm_label"), state.exitButton.label);
        device.tap(5, 300);
        assertFalse(state.exitPending);
        assertFalse(device.activity.isFinishing());
        // Right of the last chapter come the credits; a tap goes back.
        ScreensTest.tap(device, state.rightButton.bounds);
        // From chapter_frank, one right reaches chapter_fred and a second reaches the credits.
        ScreensTest.tap(device, state.rightButton.bounds);
        assertTrue(state.showCredits && !state.showChapter);
        device.tap(5, 300);
        assertTrue(state.showChapter);
        // A finished chapter is not opened again; cancel drops the choice.
        ScreensTest.tap(device, state.chapterCard.bounds);
        ScreensTest.tap(device, state.loadButton.bounds);
        // Waits up to 5 s for the view to be ready and for the log line that the refused load
        // writes; the chapter stays 1.
        device.waitUntil(() -> view.gameViewReady
                && ShadowLog.getLogs().stream().anyMatch(l -> "Kan geen completed game meer openen".equals(l.msg)), 5000);
        assertEquals(1, view.getGameProgress().getChapter());
        // Cancel closes the submenu and puts the card back on the current chapter, chapter_frank.
        ScreensTest.tap(device, state.cancelButton.bounds);
        assertEquals(Chapter.chapter_frank, state.chapterType);
        assertFalse(state.subMenuOpen);
        // Loading the chapter in progress only closes the menu; nothing is reset.
        ScreensTest.tap(device, state.chapterCard.bounds);
        ScreensTest.tap(device, state.loadButton.bounds);
        // Loading the current chapter closes the menu and keeps both the done flag and the hammer.
        device.waitUntil(() -> !menu.exitRegion && view.gameViewReady, 5000);
        assertTrue(view.isDone(DoneType.ch1_access_home));
        assertTrue(menu.inventory.hasItem(Item.hammer));
        ScreensTest.tap(device, view.inventoryOpenButton.bounds);
        // New game asks once more, then starts the chapter on the card from its beginning.
        ScreensTest.tap(device, state.chapterCard.bounds);
        // The first newGameButton tap relabels the button with its confirmation text while the
        // menu stays open; the second tap starts chapter 1 at its intro.
        ScreensTest.tap(device, state.newGameButton.bounds);
        assertEquals(TextBuilder.getString(view, "inv_menu_new_game_confirm"), state.newGameButton.label);
        assertTrue(menu.exitRegion);
        ScreensTest.tap(device, state.newGameButton.bounds);
        device.waitUntil(() -> view.introView != null && view.introView.active && !menu.exitRegion && view.gameViewReady, 10000);
        // The restart clears chapter 1's done flag and the bar's hammer but keeps ch2_end_of_game.
        assertFalse(view.isDone(DoneType.ch1_access_home));
        assertTrue(view.isDone(DoneType.ch2_end_of_game));
        assertFalse(menu.inventory.hasItem(Item.hammer));
        // The save is parsed from the "json" preference to check that the reset was written, not
        // only applied in memory.
        GameProgress restarted = (GameProgress) new ProgressParser().parse(view.getGameActivity().getPreferences().getString("json", ""));
        assertTrue(restarted.getItems().isEmpty());
        // On the chapter's battlefield: a language flag switches the language; exit finishes at the
        // second tap; the language is saved with the game.
        ScreensTest.tap(device, view.introView.touchRegion.bounds);
        device.waitUntil(() -> view.isBattlefieldReady(), 20000);
        ScreensTest.tap(device, view.inventoryOpenButton.bounds);
        ScreensTest.tap(device, state.flagsButton.bounds);
        assertTrue(state.flagListOpen);
        // The close button first closes only the flag list.
        ScreensTest.tap(device, menu.menuRegion.bounds);
        assertFalse(state.flagListOpen);
        assertTrue(menu.exitRegion);
        ScreensTest.tap(device, state.flagsButton.bounds);
        // flagChoices[1] is flag_nl: choosing it closes the list, stores the code in the progress
        // and switches the resources' locale to nl.
        ScreensTest.tap(device, state.flagChoices[1].bounds);
        assertFalse(state.flagListOpen);
        assertEquals("flag_nl", view.getGameProgress().getFlagCode());
        assertEquals("nl", view.getResources().getConfiguration().locale.getLanguage());
        // Exit takes two taps: the first asks, the second finishes the activity.
        ScreensTest.tap(device, state.exitButton.bounds);
        ScreensTest.tap(device, state.exitButton.bounds);
        assertTrue(device.activity.isFinishing());
        // The pause step writes the save, so the parsed json holds flag_nl.
        device.step("pause");
        GameProgress stored = (GameProgress) new ProgressParser().parse(view.getGameActivity().getPreferences().getString("json", ""));
        assertEquals("flag_nl", stored.getFlagCode());
        // The default Locale is static JVM state; setting it back to English keeps this test's
        // language switch from reaching later tests.
        Locale.setDefault(Locale.ENGLISH);
        device.close();
    }
}

/*
 * Drives the game through Play.Device, tapping screen points and polling with waitUntil until the
 * BattleView reaches the expected screen: title, intro, map, battlefield, hints panel or retry.
 * startChapter and tap are public statics that other tests reuse to reach a battlefield. Tests
 * that need a particular save write it with GameUtils.saveProgress before triggering the load.
 * Each test ends with device.close, so the next one starts on a new device.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.battle2.BattlefieldId;
import app.path.GameUtils;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.R;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs with Play's screen qualifiers and its surface-view shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ScreensTest {

    /** A new game played to its first battlefield: title start, intro button, entry script over. */
    public static Play.Device startChapter() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        device.waitUntil(() -> view.titleView != null && view.titleView.fade.finished, 10000);
        tap(device, view.titleView.startButton.bounds);
        device.waitUntil(() -> view.introView != null && view.introView.active, 10000);
        tap(device, view.introView.touchRegion.bounds);
        device.waitUntil(() -> view.isBattlefieldReady() && !view.getBattlefieldView().canAct(), 20000);
        return device;
    }

    public static void tap(Play.Device device, Rect bounds) {
        // Taps the centre of the bounds, so a button is hit whatever its size.
        device.tap(bounds.centerX(), bounds.centerY());
    }

    @Test
    public void startButtonLoadsTheSavedGameAndShowsTheMap() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        device.waitUntil(() -> view.titleView != null && view.titleView.fade.finished, 10000);
        // Chapter 2, flag_en and ch2_access_medic differ from a new game, so the loaded progress
        // shows it came from this save, which is written after the title appears and before the
        // tap.
        GameProgress saved = new GameProgress();
        saved.setChapter(2);
        saved.setFlagCode("flag_en");
        saved.getDoneProgress().add(DoneType.ch2_access_medic);
        GameUtils.saveProgress(view, saved);

        tap(device, view.titleView.startButton.bounds);
        // A saved game skips the intro and battlefield and opens the shown scene view, whose
        // helper list must be non-empty.
        device.waitUntil(() -> view.titleView == null && view.getSceneView() != null && !view.sceneViewHidden, 10000);
        assertEquals(2, view.getGameProgress().getChapter());
        assertTrue(view.isDone(DoneType.ch2_access_medic));
        assertNull(view.introView);
        assertNull(view.getBattlefieldView());
        assertFalse(((List) view.getSceneView().helper.list).isEmpty());
        device.close();
    }

    @Test
    public void savedGameBranches() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        device.waitUntil(() -> view.titleView != null && view.titleView.fade.finished, 10000);
        // An unreadable save is reported and replaced by a new game, which opens on the intro.
        view.getGameActivity().getPreferences().edit().putString("json", "{not json").commit();
        // Runs the load directly instead of tapping start, then waits 50 ms before reading the
        // latest toast.
        new DispatchTask(2, new ChapterTask(0, new SceneLayout(view))).onUpdate();
        device.waitMs(50);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Load error"));
        assertNotNull(view.introView);
        assertEquals(1, view.getGameProgress().getChapter());
        assertTrue(view.getGameProgress().getDoneProgress().getDones().isEmpty());
        // A finished first chapter opens on its ending battlefield, the farm.
        GameProgress finished = new GameProgress();
        finished.setChapter(1);
        finished.setFlagCode("flag_en");
        finished.getDoneProgress().add(DoneType.ch1_end_of_game);
        GameUtils.saveProgress(view, finished);
        // Clears the intro that the failed load opened, so the next load starts without one.
        view.setIntroView(null);
        new DispatchTask(2, new ChapterTask(0, new SceneLayout(view))).onUpdate();
        device.waitUntil(() -> view.isBattlefieldReady(), 20000);
        // Chapter 1 with ch1_end_of_game opens on the farm battlefield.
        assertEquals(BattlefieldId.farm.id, view.getBattlefieldView().battlefieldId);
        device.close();
    }

    @Test
    public void introShowsTextAndTicksThenItsButtonStartsTheChapter() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        device.waitUntil(() -> view.titleView != null && view.titleView.fade.finished, 10000);
        tap(device, view.titleView.startButton.bounds);
        device.waitUntil(() -> view.introView != null && view.introView.active, 10000);
        IntroPanel intro = view.introView;
        assertEquals(TextBuilder.getString(view, "intro1_text"), intro.introText);
        // Waits until the text has faded in and begun typing out; the shadow sound pool is then
        // told the tick is loaded before checking that it was played.
        device.waitUntil(() -> intro.textPaint.getAlpha() > 0 && intro.charIndex > 0, 10000);
        shadowOf(view.getGameActivity().settings.soundPool).notifyResourceLoaded(R.raw.intro_tick, true);
        assertTrue(shadowOf(view.getGameActivity().settings.soundPool).wasResourcePlayed(R.raw.intro_tick));
        // A tap off the button does nothing.
        device.tap(600, 300);
        device.waitMs(300);
        assertTrue(intro.active);
        assertFalse(intro.transition.fadingOut);

        tap(device, intro.touchRegion.bounds);
        device.waitUntil(() -> view.isBattlefieldReady(), 20000);
        assertFalse(intro.active);
        // Starting chapter 1 from the intro lands on the home battlefield.
        assertEquals(BattlefieldId.home.id, view.getBattlefieldView().battlefieldId);
        device.close();
    }

    @Test
    public void hintsPanelShowsTopicsTipsAndCloses() {
        Play.Device device = startChapter();
        BattleView view = device.activity.gameView;
        // The hint slot in the inventory opens the hints panel.
        tap(device, view.getInventoryView().inventory.hintSlot.bounds);
        device.waitUntil(() -> view.hintsView != null && view.hintsView.visible, 5000);
        HintPanel panel = view.hintsView;
        List<HintTopic> topics = new ArrayList<>();
        for (Object entry : panel.entries) {
            topics.add(((HintLayout) entry).hintData);
        }
        // A new chapter lists its first question topic, then the general tips entry.
        assertEquals(List.of(HintTopic.ch1_q50, HintTopic.general_tips), topics);

        HintLayout topic = (HintLayout) panel.entries.get(0);
        tap(device, topic.bounds);
        // Tapping a question topic makes it the active hint with its question and answer texts;
        // the back button clears it.
        assertEquals(topic, panel.activeHint);
        assertEquals(TextBuilder.getString(view, "ch1_hint_q50"), topic.questionText);
        assertEquals(TextBuilder.getString(view, "ch1_hint_a50"), topic.answerText);
        tap(device, panel.backButton.bounds);
        assertNull(panel.activeHint);

        tap(device, ((HintLayout) panel.entries.get(1)).bounds);
        // The general tips entry opens a tip view, with closing set, whose text includes
        // general_tip_4; back returns to the list.
        assertTrue(panel.closing);
        assertTrue(panel.currentHint.text.contains(TextBuilder.getString(view, "general_tip_4")));
        tap(device, panel.backButton.bounds);
        assertFalse(panel.closing);

        // Tapping the panel's own touch region fades it out, and the battlefield is still ready
        // afterwards.
        tap(device, panel.touchRegion.bounds);
        device.waitUntil(() -> !panel.visible, 15000);
        assertTrue(view.isBattlefieldReady());
        device.close();
    }

    @Test
    public void hintTopicsFollowProgress() {
        Play.Device device = startChapter();
        BattleView view = device.activity.gameView;
        // Once home is left, its first topic is done and the next one (required ch1_exit_home) is
        // listed; a mission that has started and is not done adds the missions entry.
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_exit_home);
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_willem_told_about_camera);
        tap(device, view.getInventoryView().inventory.hintSlot.bounds);
        device.waitUntil(() -> view.hintsView != null && view.hintsView.visible, 5000);
        HintPanel panel = view.hintsView;
        List<HintTopic> topics = new ArrayList<>();
        for (Object entry : panel.entries) {
            topics.add(((HintLayout) entry).hintData);
        }
        assertEquals(List.of(HintTopic.ch1_q51, HintTopic.ch1_show_missions, HintTopic.general_tips), topics);
        // The missions entry sets dismissed and lists one pending entry, labelled with the hint
        // text of ch1_camera_found.
        tap(device, ((HintLayout) panel.entries.get(1)).bounds);
        assertTrue(panel.dismissed);
        assertEquals(1, panel.pendingEntries.size());
        assertEquals(TextBuilder.getString(view, DoneType.ch1_camera_found.getHintTextcode()),
                ((HintEntry) panel.pendingEntries.get(0)).label);
        // Any tap goes back to the list first; only then does the close button fade the panel out.
        tap(device, panel.touchRegion.bounds);
        assertFalse(panel.dismissed);
        assertTrue(panel.visible);
        device.close();
    }

    @Test
    public void retryButtonAfterDeathLeavesTheBattlefield() {
        Play.Device device = startChapter();
        BattleView view = device.activity.gameView;
        // The death script's "system interrupt_youre_dead [true]".
        view.getBattlefieldView().setInterruptionType(4);
        assertNotNull(view.retryView);
        device.waitMs(300);
        tap(device, view.retryView.bounds);
        // The battlefield fades out and is left for the map; the menu button is back.
        device.waitUntil(() -> view.retryView == null && view.getBattlefieldView() == null, 10000);
        assertFalse(view.sceneViewHidden);
        // Leaving the battlefield after a death keeps chapter 1.
        assertEquals(1, view.getGameProgress().getChapter());
        device.close();
    }
}

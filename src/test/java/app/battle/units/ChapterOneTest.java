package app.battle.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static velvora.studios.occupation.progress.data.DoneType.*;

import app.battle2.BattlefieldId;
import game.objects.ObjectId;
import items.Item;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import velvora.studios.occupation.Play;

/** Chapter 1 played by taps: its start, the suitcase lock, and its end at the end-of-demo screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ChapterOneTest {
    private Player p;

    @After
    public void stop() {
        p.device.close();
    }

    @Test
    public void newGameShowsTheTitleCardAndMotherOpensTheCity() {
        p = new Player().newGame();
        assertEquals(BattlefieldId.home.id, p.scene().battlefieldId);
        assertTrue("chapter title card", p.view.getCreature(ObjectId.chapter_title).visible);
        p.device.waitUntil(() -> !p.view.getCreature(ObjectId.chapter_title).visible, 10000);
        p.use(null, ObjectId.mother);
        assertTrue(p.said.contains(p.line("home_mother_use_talk_mother_1")));
        assertTrue(p.done(ch1_access_city) && p.done(ch1_access_store) && p.done(ch1_access_basement));
    }

    @Test
    public void suitcaseDialsOpenAt1894() {
        p = new Player().load(1, new Item[0], ch1_access_city, ch1_access_johnny, ch1_access_suitcase, ch1_johnny_cabin_open);
        p.enter(BattlefieldId.suitcase);
        assertFalse(p.view.getCreature(ObjectId.logbook).visible);
        p.pick(null);
        ObjectId[] dials = {ObjectId.suitcase_number1, ObjectId.suitcase_number2, ObjectId.suitcase_number3, ObjectId.suitcase_number4};
        int[] turns = {1, 8, 9, 4};
        for (int d = 0; d < 4; d++) {
            for (int t = 0; t < turns[d]; t++) {
                assertFalse("opened early", p.done(ch1_suitcase_open));
                // A tap on the dial; its act holds the last frame, which must not block the next taps.
                android.graphics.Rect hit = p.view.getCreature(dials[d]).getHitRect(true);
                p.device.tap(hit.centerX(), hit.centerY());
                p.device.waitMs(50);
            }
        }
        assertTrue(p.done(ch1_suitcase_open));
        assertTrue(p.view.getCreature(ObjectId.suitcase_open).visible && p.view.getCreature(ObjectId.logbook).visible);
    }

    @Test
    public void logbookToDirkEndsTheChapterAtTheEndOfDemo() throws Exception {
        p = new Player().load(1, new Item[] {Item.logbook}, ch1_access_city, ch1_access_store, ch1_access_basement,
                ch1_dirk_fred_johnny_in_basement, ch1_keys_found, ch1_logbook_found, ch1_logbook_read, ch1_fred_has_jumprow);
        p.enter(BattlefieldId.basement);
        p.use(Item.logbook, ObjectId.dirk);
        assertTrue(p.done(ch1_dirk_has_logbook) && p.done(ch1_dirk_ask_to_leave));
        assertFalse(p.view.hasItem(Item.logbook));
        p.use(null, ObjectId.basement_exit);
        assertEquals(BattlefieldId.battlefield2_store.id, p.scene().battlefieldId);
        p.use(Item.walk, ObjectId.store_exit);
        assertTrue(p.said.contains(p.line("store_exit_dirk_ask_to_leave_2")));
        assertTrue(p.done(ch1_end_of_game));
        p.device.waitUntil(() -> p.scene() != null && p.scene().interruptionType == 3, 5000);
        assertEquals(BattlefieldId.farm.id, p.scene().battlefieldId);
        p.device.shot("units-end-of-demo");
    }

    @Test
    public void karelKnocksAtTheCityDoor() {
        p = new Player().load(1, new Item[0], ch1_access_city, ch1_access_store);
        p.enter(BattlefieldId.city);
        KnockingKarel karel = (KnockingKarel) p.view.getCreature(ObjectId.city_karel);
        p.pick(null);
        p.tapOn(ObjectId.city_karel);
        p.device.waitUntil(() -> karel.offsetY > 0, 15000);
        assertTrue("the knock text rises", p.view.hasState(state.StateFlag.karel_showing_knocking_effect));
        p.settle();
        p.device.waitUntil(() -> !p.view.hasState(state.StateFlag.karel_showing_knocking_effect), 5000);
    }

    @Test
    public void pieterAnswersTheKnockCode() {
        p = new Player().load(1, new Item[0], ch1_access_city, ch1_access_farm);
        p.enter(BattlefieldId.farm);
        p.use(null, ObjectId.pieter);
        for (int group : new int[] {2, 3, 1}) {
            for (int k = 0; k < group; k++) {
                p.pick(null);
                p.tapOn(ObjectId.pieter);
                p.device.waitMs(200);
            }
            p.device.waitMs(800);
        }
        p.settle();
        assertTrue(p.done(ch1_pieter_head_out_of_bunker));
        assertTrue(p.said.contains(p.line("farm_pieter_head_out_bunker_pieter_1")));
    }
}

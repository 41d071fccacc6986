/*
 * Plays all of chapter 1 through a Player helper's chained calls, checking done flags, held items
 * and spoken lines after each stage. The order of steps matters: each stage relies on items and
 * flags earned in the stages before it. A failed step leaves the later asserts checking the wrong
 * state. The Player is made inside the test, and its device is closed after it.
 */
package app.battle.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static velvora.studios.occupation.progress.data.DoneType.*;

import android.graphics.Rect;
import app.battle2.BattlefieldId;
import game.objects.ObjectId;
import items.Item;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import velvora.studios.occupation.Play;

/** Chapter 1 played by taps alone, from a new game to the end-of-demo screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ChapterOneTest {
    /**
     * Assigned at the start of the test; stop uses it without a null check.
     */
    private Player p;

    @After
    public void stop() {
        // JUnit runs this after the test whether it passed or failed.
        p.device.close();
    }

    @Test
    public void newGamePlaysToTheEndOfDemo() throws Exception {
        p = new Player().newGame();
        assertTrue("chapter title card", p.view.getCreature(ObjectId.chapter_title).visible);
        // The title card must hide, within 10 s, before the first taps.
        p.device.waitUntil(() -> !p.view.getCreature(ObjectId.chapter_title).visible, 10000);
        p.use(null, ObjectId.mother).use(null, ObjectId.home_flowers).use(null, ObjectId.rod);
        assertTrue(p.done(ch1_access_city) && p.done(ch1_access_store) && p.done(ch1_access_basement) && p.done(ch1_rod_good));
        p.use(Item.walk, ObjectId.home_exit);

        // Dirk sends the hero to Pieter; Fred wants a gun; the brush lies in the empty basement.
        p.enter(BattlefieldId.battlefield2_store).use(null, ObjectId.dirk).use(null, ObjectId.fred);
        p.use(Item.walk, ObjectId.store_goto_basement).use(null, ObjectId.brush).use(null, ObjectId.basement_exit);
        p.use(Item.walk, ObjectId.store_exit);
        p.enter(BattlefieldId.officers).use(Item.brush, ObjectId.officers_glue).use(Item.walk, ObjectId.officers_exit);
        assertTrue(p.done(ch1_access_farm) && p.done(ch1_fred_ask_for_gun) && p.done(ch1_brush_has_glue));

        // Pieter answers the knock code 2-3-1 from his bunker and gives the geo mission.
        p.enter(BattlefieldId.farm).use(null, ObjectId.pieter);
        // Three groups of knocks, 2, 3 and 1, six taps in all.
        knock(2, 3, 1);
        // The code counts as accepted when the named line appears among what was said.
        assertTrue(p.said.contains(p.line("farm_pieter_head_out_bunker_pieter_1")));
        p.use(null, ObjectId.pieter).use(null, ObjectId.cart).use(Item.walk, ObjectId.farm_exit);
        assertTrue(p.done(ch1_access_platoon) && p.done(ch1_rod_needed_for_cart));

        p.enter(BattlefieldId.platoon).use(Item.flowers, ObjectId.basket_on_bike).use(null, ObjectId.basket_on_bike)
                .use(null, ObjectId.basket_on_bike).use(Item.brush, ObjectId.platoon_poster).use(null, ObjectId.platoon_commander);
        assertTrue(p.view.hasItem(Item.basket) && p.view.hasItem(Item.memo) && p.done(ch1_access_repair));
        p.use(Item.walk, ObjectId.platoon_exit);
        p.enter(BattlefieldId.repair).use(Item.memo, ObjectId.repair_guard).use(null, ObjectId.hammer).use(Item.walk, ObjectId.repair_exit);
        p.enter(BattlefieldId.officers).use(Item.hammer, ObjectId.officers_guard).use(Item.hammer, ObjectId.officers_repair1)
                .use(null, ObjectId.officers_map).use(Item.walk, ObjectId.officers_exit);
        assertTrue(p.done(ch1_repair_crew_received_hammer) && p.done(ch1_mission_completed_geo));

        // Willem's camera: the glitter in the garden tree, the duckweed in the pond and his stick.
        p.enter(BattlefieldId.city).use(null, ObjectId.chalk).use(Item.chalk, ObjectId.city_blackboard);
        assertFalse("the garden exit opens with Willem's camera story", p.view.getCreature(ObjectId.city_goto_garden).isRendered());
        KnockingKarel karel = (KnockingKarel) p.view.getCreature(ObjectId.city_karel);
        p.tapOn(null, ObjectId.city_karel);
        // Waits up to 15 s for Karel's vertical offset to rise above 0.
        p.device.waitUntil(() -> karel.offsetY > 0, 15000);
        assertTrue("the knock text rises", p.view.hasState(state.StateFlag.karel_showing_knocking_effect));
        p.settle().use(null, ObjectId.willem);
        assertTrue(p.done(ch1_blackboard_fixed) && p.done(ch1_willem_told_about_camera));
        p.use(Item.walk, ObjectId.city_goto_garden).walkTo(801, 869).use(null, ObjectId.garden_glittering)
                .use(null, ObjectId.garden_wallbrick).use(Item.wallbrick, ObjectId.garden_glittering).use(null, ObjectId.garden_wallbrick2);
        p.use(Item.walk, ObjectId.garden_goto_pond).use(Item.wallbrick, ObjectId.pond_duckweed);
        p.use(Item.walk, ObjectId.pond_goto_garden).use(Item.walk, ObjectId.garden_goto_city).use(null, ObjectId.willem);
        p.use(Item.walk, ObjectId.city_goto_garden).use(Item.walk, ObjectId.garden_goto_pond).use(Item.stick, ObjectId.pond_duckweed);
        p.use(Item.walk, ObjectId.pond_goto_garden).use(Item.hoor, ObjectId.garden_glittering);
        assertTrue(p.view.hasItem(Item.camera));
        p.use(Item.walk, ObjectId.garden_goto_city).use(Item.stick, ObjectId.willem).use(Item.walk, ObjectId.city_goto_store);
        // The walk action on the store door leaves the hero in the city, so the next line opens it
        // with a null item.
        assertEquals("the store door wants the use action", BattlefieldId.city.id, p.scene().battlefieldId);
        p.use(null, ObjectId.city_goto_store)
                .use(Item.camera, ObjectId.dirk).use(Item.walk, ObjectId.store_exit);
        assertTrue(p.done(ch1_walking_stick_returned) && p.done(ch1_told_dick_fred_camera));

        // Merel gets the chalk once the art is finished; the rod goes to the cart.
        p.enter(BattlefieldId.home).use(null, ObjectId.rod).use(Item.chalk, ObjectId.home_art).use(Item.chalk, ObjectId.merel)
                .use(Item.walk, ObjectId.home_exit);
        assertTrue(p.done(ch1_chalk_given_to_merel));

        // The gun, hidden in the basket under the potatoes, goes to Fred; Pieter gives the tiger mission.
        p.enter(BattlefieldId.farm).use(Item.rod, ObjectId.cart).use(null, ObjectId.gun).use(Item.basket, ObjectId.potatoes)
                .use(Item.gun, ObjectId.basket_potatoes).use(null, ObjectId.basket_gun).use(null, ObjectId.pieter).use(null, ObjectId.pieter)
                .use(Item.walk, ObjectId.farm_exit);
        assertTrue(p.done(ch1_pieter_has_mission_tiger) && p.done(ch1_officers_and_repair_gone));
        p.enter(BattlefieldId.battlefield2_store).use(Item.basket_gun, ObjectId.fred);
        assertTrue(p.done(ch1_fred_has_gun));

        // Dirk, Fred and Johnny go down with the hero: the keys, the ausweis and Fred's wish.
        p.use(Item.walk, ObjectId.store_goto_basement).use(null, ObjectId.fred).use(null, ObjectId.johnny).use(null, ObjectId.dirk);
        assertTrue(p.done(ch1_fred_ask_for_jumprow) && p.view.hasItem(Item.keys) && p.view.hasItem(Item.ausweis));
        p.use(null, ObjectId.basement_exit).use(Item.walk, ObjectId.store_exit);
        p.enter(BattlefieldId.home).use(null, ObjectId.jumprow).use(Item.walk, ObjectId.home_exit);

        // The tiger photo and the camera for Pieter.
        p.enter(BattlefieldId.officers).use(null, ObjectId.hammer).use(Item.walk, ObjectId.officers_exit);
        p.enter(BattlefieldId.repair).use(Item.hammer, ObjectId.repair_guard).use(Item.camera, ObjectId.repair_tiger)
                .use(Item.hammer, ObjectId.repair_toolbox).use(Item.walk, ObjectId.repair_exit);
        p.enter(BattlefieldId.farm).use(Item.camera, ObjectId.pieter).use(Item.walk, ObjectId.farm_exit);
        assertTrue(p.done(ch1_mission_completed_tiger) && p.done(ch1_pieter_has_camera));

        // Johnny's cabin, the suitcase lock 1894 and the logbook.
        p.enter(BattlefieldId.johnny).use(Item.keys, ObjectId.johnny_cabin).use(null, ObjectId.johnny_cabin);
        // The logbook stays hidden until the suitcase opens.
        assertFalse(p.view.getCreature(ObjectId.logbook).visible);
        p.pick(null);
        ObjectId[] dials = {ObjectId.suitcase_number1, ObjectId.suitcase_number2, ObjectId.suitcase_number3, ObjectId.suitcase_number4};
        int[] turns = {1, 8, 9, 4};
        // Dial d is tapped turns[d] times: once, then eight, nine and four times, 22 taps in all.
        // The suitcase must stay shut before every tap, so the last tap alone opens it.
        for (int d = 0; d < 4; d++) {
            for (int t = 0; t < turns[d]; t++) {
                assertFalse("opened early", p.done(ch1_suitcase_open));
                Rect hit = p.view.getCreature(dials[d]).getHitRect(true);
                p.device.tap(hit.centerX(), hit.centerY());
                // A 50 ms pause between taps lets each dial turn register.
                p.device.waitMs(50);
            }
        }
        assertTrue(p.done(ch1_suitcase_open));
        // The logbook is read by using it on the hero.
        p.use(null, ObjectId.logbook).use(Item.walk, ObjectId.suitcase_exit).useOnHero(Item.logbook);
        assertTrue(p.done(ch1_logbook_read));

        // Fred gets the jump rope, Dirk the logbook, and the store exit ends the chapter.
        p.use(null, ObjectId.johnny_exit).use(null, ObjectId.city_goto_store).use(Item.walk, ObjectId.store_goto_basement)
                .use(Item.jumprow, ObjectId.fred).use(Item.logbook, ObjectId.dirk);
        assertTrue(p.done(ch1_fred_has_jumprow) && p.done(ch1_dirk_has_logbook) && p.done(ch1_dirk_ask_to_leave));
        p.use(null, ObjectId.basement_exit).use(Item.walk, ObjectId.store_exit);
        assertTrue(p.said.contains(p.line("store_exit_dirk_ask_to_leave_2")) && p.done(ch1_end_of_game));
        // Once the chapter ends, the farm must come up with interruption type 3 within 5 s.
        p.device.waitUntil(() -> p.scene() != null && p.scene().interruptionType == 3, 5000);
        assertEquals(BattlefieldId.farm.id, p.scene().battlefieldId);
        p.device.shot("units-end-of-demo");
    }

    /** Knocks on Pieter's bunker in groups, with a pause between groups. */
    private void knock(int... groups) {
        // Each group is a burst of taps, 100 ms apart, on Pieter, followed by a 900 ms pause. That
        // pause also follows the last group, so knock(2, 3, 1) makes six taps and three pauses.
        for (int group : groups) {
            for (int k = 0; k < group; k++) {
                // The hit rect is fetched again for every knock, and each tap waits up to 3 s for
                // no script to be running.
                Rect hit = p.view.getCreature(ObjectId.pieter).getHitRect(true);
                p.device.waitUntil(() -> !p.scene().canAct(), 3000);
                p.device.tap(hit.centerX(), hit.centerY());
                p.device.waitMs(100);
            }
            p.device.waitMs(900);
        }
        // Lets the answer to the last knock play out before the caller continues.
        p.settle();
    }
}

package app.battle.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static velvora.studios.occupation.progress.data.DoneType.*;

import android.graphics.Rect;
import app.battle2.BattlefieldId;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import items.Item;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import velvora.studios.occupation.Play;

/** Chapter 2 played by taps: the front battle, the CPR, and the final scene up to the end-of-game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ChapterTwoTest {
    private Player p;

    @After
    public void stop() {
        p.device.close();
    }

    @Test
    public void frontBattleRunsItsRelayToTheEnd() {
        p = new Player().load(2, new Item[0], ch2_access_front);
        p.enter(BattlefieldId.front);
        p.device.waitUntil(() -> !p.view.getCreature(ObjectId.front_leader).visible, 30000);
        assertTrue(p.said.contains(p.line("front_leader_halftrack_cover_2")));
    }

    @Test
    public void cprCountsThirtyCompressionsAndTwoBreaths() {
        p = new Player().load(2, new Item[0], ch2_access_tankcrew, ch2_tankcrew_checkpoint_reached);
        p.enter(BattlefieldId.tankcrew);
        p.use(null, ObjectId.tankcrew_commander);
        assertTrue(p.view.hasState(state.StateFlag.tank_commander_showing_cpr));
        CreatureCore commander = p.view.getCreature(ObjectId.tankcrew_commander);
        Rect hit = new Rect(commander.getHitRect(true));
        for (int i = 0; i < 32; i++) {
            assertFalse(p.done(ch2_commander_awake));
            p.device.tap(i < 30 ? hit.centerX() + 10 : hit.left + 2, hit.centerY());
            if (i < 31) {
                p.device.waitUntil(() -> !p.scene().canAct(), 2000);
            }
        }
        p.settle();
        assertTrue(p.done(ch2_commander_awake));
        assertFalse(p.view.hasState(state.StateFlag.tank_commander_showing_cpr));
    }

    @Test
    public void cprRoundStartsOverAfterTooManyCompressionsOrAPause() {
        p = new Player().load(2, new Item[0], ch2_access_tankcrew, ch2_tankcrew_checkpoint_reached);
        p.enter(BattlefieldId.tankcrew);
        p.use(null, ObjectId.tankcrew_commander);
        TankCommander commander = (TankCommander) p.view.getCreature(ObjectId.tankcrew_commander);
        Rect hit = new Rect(commander.getHitRect(true));
        for (int i = 0; i < 33; i++) {
            p.device.tap(i < 31 ? hit.centerX() + 10 : hit.left + 2, hit.centerY());
            p.device.waitUntil(() -> !p.scene().canAct(), 2000);
        }
        assertEquals(31, commander.cprCount);
        assertEquals(2, commander.breathCount);
        assertFalse("31 compressions are one too many", p.done(ch2_commander_awake));
        p.device.tap(hit.centerX() + 10, hit.centerY());
        p.device.waitUntil(() -> !p.scene().canAct(), 2000);
        assertEquals("a compression after breaths starts a new round", 1, commander.cprCount);
        p.device.waitUntil(() -> commander.cprCount == 0, 4000);
        assertEquals("a pause of 2.4 s starts it over", "", commander.cprEffect.text);
    }

    @Test
    public void finalSceneEndsTheGame() throws Exception {
        p = new Player().load(2, new Item[0], ch2_access_bricks, ch2_brick_wall_done, ch2_bricks_found, ch2_pieter_brent_in_the_back);
        p.enter(BattlefieldId.bricks);
        p.use(Item.walk, ObjectId.bricks_goto_bombs);
        assertEquals(BattlefieldId.battlefield38_bombs.id, p.scene().battlefieldId);
        assertTrue(p.said.contains(p.line("bombs_final_scene_pieter_6")));
        assertTrue(p.done(ch2_end_of_game));
        p.device.waitUntil(() -> p.scene().interruptionType == 2, 5000);
        p.device.shot("units-end-of-game");
    }

    @Test
    public void bikeWheelChainThroughShedAndBricks() {
        p = new Player().load(2, new Item[] {Item.wrench, Item.matches}, ch2_access_bricks, ch2_brick_wall_done,
                ch2_bricks_found, ch2_pieter_wheel_mission, ch2_wrench_found);
        p.enter(BattlefieldId.bricks);
        p.use(Item.wrench, ObjectId.bricks_bike);
        assertTrue("the wrench finds the wheel dry", p.done(ch2_bike_needs_oil));
        p.use(Item.walk, ObjectId.bricks_goto_shed);
        assertEquals(BattlefieldId.shed.id, p.scene().battlefieldId);
        p.use(null, ObjectId.shed_oil_can);
        assertTrue(p.view.hasItem(Item.oilcan));
        p.use(Item.walk, ObjectId.shed_goto_bricks);
        p.use(Item.oilcan, ObjectId.bricks_bike);
        assertTrue(p.done(ch2_oil_too_thick) && !p.done(ch2_bike_has_oil));
        p.use(Item.walk, ObjectId.bricks_goto_shed);
        p.use(Item.oilcan, ObjectId.shed_oil_lamp);
        assertFalse("a cold lamp does not warm the oil", p.done(ch2_oilcan_liquid));
        p.use(Item.matches, ObjectId.shed_oil_lamp);
        assertTrue(p.done(ch2_oil_lamp_on));
        p.use(Item.oilcan, ObjectId.shed_oil_lamp);
        assertTrue(p.done(ch2_oilcan_liquid));
        p.use(Item.walk, ObjectId.shed_goto_bricks);
        p.use(Item.oilcan, ObjectId.bricks_bike);
        assertTrue(p.done(ch2_bike_has_oil) && !p.view.hasItem(Item.oilcan));
        p.use(Item.wrench, ObjectId.bricks_bike);
        assertTrue(p.done(ch2_bike_wheel_loose) && p.view.hasItem(Item.bikewheel) && !p.view.hasItem(Item.wrench));
    }

    @Test
    public void knockingOnTheBunkerChecksPieterAndOpensTheBarn() {
        p = new Player().load(2, new Item[0], ch2_access_end);
        p.enter(BattlefieldId.end);
        p.use(null, ObjectId.end_bunker);
        assertTrue(p.said.contains(p.line("end_check_pieter_in_bunker_3")));
        assertTrue(p.done(ch2_checked_pieter_in_bunker) && p.done(ch2_access_barn));
        assertFalse("the bunker is done with", p.view.getCreature(ObjectId.end_bunker).isActive());
    }
}

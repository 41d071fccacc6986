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
    public void cprCountsThirtyCompressionsAndTwoBreathsInOneRound() {
        p = new Player().load(2, new Item[0], ch2_access_tankcrew, ch2_tankcrew_checkpoint_reached);
        p.enter(BattlefieldId.tankcrew);
        p.use(null, ObjectId.tankcrew_commander);
        assertTrue(p.view.hasState(state.StateFlag.tank_commander_showing_cpr));
        TankCommander commander = (TankCommander) p.view.getCreature(ObjectId.tankcrew_commander);
        Rect hit = new Rect(commander.getHitRect(true));
        // 31 compressions and 2 breaths: one compression too many, so he sleeps on.
        press(hit, 31, 2);
        assertEquals(31, commander.cprCount);
        assertEquals(2, commander.breathCount);
        assertFalse(p.done(ch2_commander_awake));
        press(hit, 1, 0);
        assertEquals("a compression after breaths starts a new round", 1, commander.cprCount);
        p.device.waitUntil(() -> commander.cprCount == 0, 4000);
        assertEquals("a pause of 2.4 s starts it over", "", commander.cprEffect.text);
        press(hit, 30, 2);
        p.settle();
        assertTrue(p.done(ch2_commander_awake));
        assertFalse(p.view.hasState(state.StateFlag.tank_commander_showing_cpr));
    }

    /** Taps the commander's chest (right part) and then his mouth (left edge), as a player does. */
    private void press(Rect hit, int compressions, int breaths) {
        for (int i = 0; i < compressions + breaths; i++) {
            p.device.tap(i < compressions ? hit.centerX() + 10 : hit.left + 2, hit.centerY());
            TankCommander commander = (TankCommander) p.view.getCreature(ObjectId.tankcrew_commander);
            if (commander.cprCount == 30 && commander.breathCount == 2) {
                return;
            }
            p.device.waitUntil(() -> !p.scene().canAct(), 2000);
        }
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
        p = new Player().load(2, new Item[] {Item.wrench, Item.matches, Item.oilcan}, ch2_access_bricks, ch2_brick_wall_done,
                ch2_bricks_found, ch2_pieter_wheel_mission, ch2_wrench_found, ch2_bike_needs_oil, ch2_oilcan_found);
        p.enter(BattlefieldId.bricks);
        p.use(Item.oilcan, ObjectId.bricks_bike);
        assertTrue(p.done(ch2_oil_too_thick) && !p.done(ch2_bike_has_oil));
        p.use(Item.walk, ObjectId.bricks_goto_shed);
        assertEquals(BattlefieldId.shed.id, p.scene().battlefieldId);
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

    @Test
    public void wireToolboxGivesTheWrenchOnlyForPietersWheelMission() {
        p = new Player().load(2, new Item[0], ch2_access_end, ch2_access_barn, ch2_access_mill, ch2_access_inside, ch2_access_wire);
        p.enter(BattlefieldId.battlefield35_wire);
        p.use(null, ObjectId.wire_toolbox);
        assertTrue(p.said.contains(p.line("wire_toolbox_no_need_fred_1")) && !p.view.hasItem(Item.wrench));
        p.view.getGameProgress().getDoneProgress().add(ch2_pieter_wheel_mission);
        p.use(null, ObjectId.wire_toolbox);
        assertTrue(p.done(ch2_wrench_found) && p.view.hasItem(Item.wrench));
        assertEquals("the toolbox is hidden", 0, p.view.getCreature(ObjectId.wire_toolbox).getPaint().getAlpha());
    }

    @Test
    public void wheelGoesFromTheWireOntoTheLoweredMillBlade() {
        p = new Player().load(2, new Item[] {Item.bikewheel}, ch2_access_end, ch2_access_barn, ch2_access_mill, ch2_access_inside,
                ch2_access_wire, ch2_barn_mother_greets, ch2_pieter_wheel_mission, ch2_wrench_found, ch2_bike_wheel_loose);
        p.enter(BattlefieldId.battlefield35_wire);
        p.use(Item.bikewheel, ObjectId.wire_blade);
        assertTrue("the blade is out of reach", p.done(ch2_inside_jam_clickable) && p.view.hasItem(Item.bikewheel));
        p.use(Item.walk, ObjectId.wire_goto_inside);
        p.use(null, ObjectId.inside_jam);
        assertTrue(p.done(ch2_mill_blade_lowered));
        p.use(Item.walk, ObjectId.inside_goto_mill);
        assertEquals(BattlefieldId.mill.id, p.scene().battlefieldId);
        p.use(Item.bikewheel, ObjectId.mill_blade);
        assertTrue(p.done(ch2_wheel_in_blade) && !p.view.hasItem(Item.bikewheel));
    }

    @Test
    public void raisingTheBladeWithTheWheelGivesPieterTheJamMission() {
        p = new Player().load(2, new Item[0], ch2_access_end, ch2_access_mill, ch2_access_inside, ch2_pieter_wheel_mission,
                ch2_bike_wheel_loose, ch2_inside_jam_clickable, ch2_mill_blade_lowered, ch2_wheel_in_blade);
        p.enter(BattlefieldId.inside);
        p.use(null, ObjectId.inside_jam);
        assertTrue(p.said.contains(p.line("inside_use_mill_brakes_raise_blade_pieter_5")));
        assertTrue(p.done(ch2_pieter_jam_mission) && !p.done(ch2_mill_blade_lowered));
        assertFalse(p.view.getCreature(ObjectId.inside_radio).visible);
    }

    @Test
    public void juteBagFromTheBarnFilledWithBricksStabilisesTheBlade() {
        p = new Player().load(2, new Item[0], ch2_access_end, ch2_access_barn, ch2_access_bricks, ch2_access_mill, ch2_access_inside,
                ch2_barn_mother_greets, ch2_pieter_wheel_mission, ch2_bike_wheel_loose, ch2_inside_jam_clickable, ch2_wheel_in_blade, ch2_pieter_jam_mission,
                ch2_brick_wall_left, ch2_brick_wall_right, ch2_brick_wall_done);
        p.enter(BattlefieldId.barn);
        p.use(null, ObjectId.barn_jutte_bag);
        assertTrue(p.done(ch2_jutte_bag_found) && p.view.hasItem(Item.juttebag_empty));
        p.use(Item.walk, ObjectId.barn_goto_bricks);
        p.use(Item.juttebag_empty, ObjectId.bricks_bricks1);
        assertTrue(p.done(ch2_bricks_found) && p.view.hasItem(Item.juttebag_full));
        p.enter(BattlefieldId.inside);
        p.use(Item.juttebag_full, ObjectId.inside_jam);
        assertTrue(p.done(ch2_juttebag_jam_complete) && !p.view.hasItem(Item.juttebag_full));
    }

    @Test
    public void ladderGetsTheLooseStepAndTheRungFromTheMill() {
        p = new Player().load(2, new Item[0], ch2_access_end, ch2_access_barn, ch2_access_ladder, ch2_access_mill,
                ch2_barn_mother_greets, ch2_barn_frank_greets, ch2_frank_ladder_mission);
        p.enter(BattlefieldId.ladder);
        p.use(null, ObjectId.ladder_loose_step);
        assertTrue(p.done(ch2_loose_step_found) && p.view.hasItem(Item.loosestep));
        p.enter(BattlefieldId.mill);
        p.use(Item.loosestep, ObjectId.mill_wood);
        assertTrue("the right rung", p.done(ch2_missing_step_found) && p.view.hasItem(Item.missingstep));
        p.enter(BattlefieldId.ladder);
        p.use(Item.loosestep, ObjectId.ladder_ladder);
        assertTrue(p.done(ch2_loose_step_placed) && !p.view.hasItem(Item.loosestep));
        p.use(Item.missingstep, ObjectId.ladder_ladder);
        assertTrue(p.done(ch2_missing_step_placed) && !p.view.hasItem(Item.missingstep));
        assertTrue("Frank climbs the fixed ladder", p.said.contains(p.line("ladder_fixed_frank_5")));
    }

    @Test
    public void barnMotherGivesClothesAndMerelTakesTheJumpRope() {
        p = new Player().load(2, new Item[] {Item.jumprow2}, ch2_access_end, ch2_access_barn, ch2_access_ladder, ch2_barn_mother_greets,
                ch2_loose_step_placed, ch2_missing_step_placed, ch2_juttebag_jam_complete);
        p.enter(BattlefieldId.barn);
        p.use(null, ObjectId.barn_mother);
        assertTrue(p.done(ch2_barn_mother_gave_clothes) && p.view.hasItem(Item.cleanclothes));
        p.use(Item.jumprow2, ObjectId.barn_merel);
        assertTrue(p.done(ch2_barn_merel_has_jumprow2) && p.done(ch2_pieter_brent_in_the_back));
        assertFalse(p.view.hasItem(Item.jumprow2));
    }
}

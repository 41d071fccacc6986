/*
 * Plays the second chapter from start to end through the shared Player helper, which drives a
 * Robolectric device by taps and waits out each act before the next step. One test walks a fixed
 * route of battlefield entries and item uses. After each stage it checks that the expected
 * progress flags are done, that certain balloon lines were said, or that items are in the bar.
 * Every stage relies on flags and items left by the earlier ones, so moving or dropping a step
 * breaks every assertion after it. The press helper reads the TankCommander's counters directly to
 * drive the CPR sequence, and each test's device is closed afterwards.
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

/** Chapter 2 played by taps alone, from the menu's chapter switch to the end-of-game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ChapterTwoTest {
    /**
     * The running test's player; it owns the device that stop() closes.
     */
    private Player p;

    /**
     * Runs after every test, passed or failed, and closes the device this test's Player created,
     * so no device outlives its test.
     */
    @After
    public void stop() {
        p.device.close();
    }

    @Test
    public void chapterSwitchPlaysToTheEndOfGame() throws Exception {
        // newGame taps through the title and intro, and nextChapter switches chapter through the
        // menu. settle then waits until nothing acts, so the scene checked next is the chapter's
        // first battlefield.
        p = new Player().newGame().nextChapter().settle();
        // Compares the scene's numeric battlefieldId with the enum's id field.
        assertEquals(BattlefieldId.execution.id, p.scene().battlefieldId);
        // Each use taps the target with the given item, or with the use action for null, and then
        // settles. The second tap therefore only happens once the first act has finished.
        p.use(null, ObjectId.execute_guard).use(Item.walk, ObjectId.execute_exit);

        // Thomas brings the uniform; the shirt left in the toilet becomes the white flag later.
        p.enter(BattlefieldId.medic).use(null, ObjectId.thomas).use(null, ObjectId.medic_goto_wc).walkTo(550, 800).useOnHero(Item.uniform)
                .use(null, ObjectId.shirt).use(Item.walk, ObjectId.wc_goto_medic).use(null, ObjectId.rope).use(null, ObjectId.shovel)
                .use(null, ObjectId.thomas).use(Item.walk, ObjectId.medic_exit);
        // The access flag matters beyond this check: enter() only accepts a map marker whose
        // battlefield's access flag is done, so the front can only be entered after this stage.
        assertTrue(p.done(ch2_fred_in_uniform) && p.done(ch2_access_front));

        // At the front Fred keeps up with the halftrack, past the sniper, to the checkpoint.
        p.enter(BattlefieldId.front).pick(Item.walk);
        // With walking picked, a tap at this fixed point sends the hero on. The settle below waits
        // through the whole run until nothing acts.
        p.device.tap(1250, 450);
        p.settle();
        assertTrue(p.done(ch2_front_checkpoint_reached));
        // walkTo taps the ground until the hero's battlefield x lies strictly between 471 and
        // 1000; the flag checked next is expected once he stands there.
        p.use(Item.walk, ObjectId.front_goto_sherman).walkTo(471, 1000);
        assertTrue(p.done(ch2_fred_sees_sherman));
        // The tube taken in this chain is the one used on the tank crew's gate further down.
        p.use(Item.walk, ObjectId.sherman_goto_front).use(null, ObjectId.front_halftrack_cabin).use(null, ObjectId.panzerfaust)
                .use(Item.walk, ObjectId.front_goto_sherman).use(Item.panzerfaust, ObjectId.front_leader).use(null, ObjectId.panzertube)
                .use(Item.walk, ObjectId.sherman_exit);
        assertTrue(p.done(ch2_sherman_destroyed) && p.done(ch2_access_tankcrew));

        // The tank crew's firefight; the helmet alone does not cover the gate, on the tube it does.
        p.enter(BattlefieldId.tankcrew).settleUntil(() -> p.done(ch2_tankcrew_checkpoint_reached)).use(null, ObjectId.helmet)
                .use(Item.helmet, ObjectId.tankcrew_gate);
        // said holds the shown balloon texts, so line() turns the key into its displayed text
        // before comparing. The helmet must still be in the bar because the gate refused it.
        assertTrue(p.said.contains(p.line("tankcrew_use_helm_on_gate_no_1a")) && p.view.hasItem(Item.helmet));
        // The tube goes on the gate first and the helmet after it, the order in which the flag
        // below is expected.
        p.use(Item.panzertube, ObjectId.tankcrew_gate).use(Item.helmet, ObjectId.tankcrew_gate);
        assertTrue(p.done(ch2_helmet_tube_on_gate));

        // CPR: one compression too many, a new round, a pause that starts it over, then 30 and 2.
        p.use(null, ObjectId.tankcrew_commander);
        // The cast gives access to the commander's CPR counters, which the test drives through
        // press() rather than through use().
        TankCommander commander = (TankCommander) p.view.getCreature(ObjectId.tankcrew_commander);
        // 31 compressions and then 2 breaths, one compression more than 30, so the commander must
        // not wake.
        press(commander, 31, 2);
        assertEquals(31, commander.cprCount);
        assertEquals(2, commander.breathCount);
        assertFalse(p.done(ch2_commander_awake));
        // One compression after the breaths must reset cprCount to 1, which the assertion's
        // message states.
        press(commander, 1, 0);
        assertEquals("a compression after breaths starts a new round", 1, commander.cprCount);
        // Waiting up to 4000 ms for cprCount to fall back to 0 is the pause that starts the count
        // over. It must come before the correct round, or the 30 would be added to the 1.
        p.device.waitUntil(() -> commander.cprCount == 0, 4000);
        // Exactly 30 compressions and 2 breaths; press stops tapping as soon as both counters read
        // those values.
        press(commander, 30, 2);
        // Lets the wake-up act play out before the flag is checked.
        p.settle();
        assertTrue(p.done(ch2_commander_awake));

        // The commander is dragged to the medic post and nursed back: pills, water, chocolate.
        p.use(null, ObjectId.tankcrew_commander).use(Item.tray_pills, ObjectId.tankcrew_commander).use(null, ObjectId.medic_goto_wc)
                .use(Item.glass, ObjectId.wc_sink).use(Item.walk, ObjectId.wc_goto_medic).use(Item.glass, ObjectId.tankcrew_commander)
                .use(null, ObjectId.medic_closet).use(Item.chocolate, ObjectId.tankcrew_commander);
        // The binoculars checked here are used on the hero at the tank crew's place further down.
        assertTrue(p.done(ch2_commander_has_choco) && p.view.hasItem(Item.binoculars));
        // Leaving, the doctor calls Fred back for water, which a bent tray lets into the bucket.
        p.use(Item.walk, ObjectId.medic_exit).use(null, ObjectId.medic_doctor).use(null, ObjectId.medic_goto_wc)
                .use(Item.tray_empty, ObjectId.wc_sink).use(Item.tray_bend, ObjectId.wc_sink).use(null, ObjectId.wc_sink)
                .use(Item.bucket, ObjectId.wc_sink).use(Item.walk, ObjectId.wc_goto_medic).use(Item.bucket, ObjectId.medic_doctor)
                .use(Item.walk, ObjectId.medic_exit);
        // This stage has to come before the hideout and escape stages, which enter the medic place
        // again with the doctor present.
        assertTrue(p.done(ch2_doc_has_bucket_with_water));

        // Binoculars at the far end of the tank crew's place find the friends at the hideout.
        p.enter(BattlefieldId.tankcrew).pick(Item.walk);
        // Same fixed walk tap as at the front. There is no settle here because useOnHero settles
        // before it picks the binoculars.
        p.device.tap(1250, 450);
        p.useOnHero(Item.binoculars).use(Item.walk, ObjectId.tankcrew_goto_mg).use(Item.walk, ObjectId.mg_exit);
        // The shirt used on the branch yields the white flag, which is then used on the hero
        // himself.
        p.enter(BattlefieldId.hideout).use(Item.shirt, ObjectId.branch).useOnHero(Item.whiteflag).use(Item.walk, ObjectId.hideout_exit);
        assertTrue(p.done(ch2_joined_friends));

        // Brent's first aid comes from the medicine cabin once the doctor is locked in.
        p.enter(BattlefieldId.medic).use(null, ObjectId.medic_table);
        // Before the shovel is used on the doctor, the medic table gives no first aid.
        assertFalse(p.view.hasItem(Item.firstaid));
        // The shovel goes on the doctor and the table is used again; this time it yields the first
        // aid taken to the hideout next.
        p.use(Item.shovel, ObjectId.medic_doctor).use(null, ObjectId.medic_table).use(Item.walk, ObjectId.medic_exit);
        p.enter(BattlefieldId.hideout).use(Item.firstaid, ObjectId.hideout_spotter).use(Item.walk, ObjectId.hideout_exit);
        assertTrue(p.done(ch2_brent_has_firstaid) && p.done(ch2_access_escape));

        // The escape locks the closet; the commander's hint and Thomas's keys open it for chocolate.
        p.enter(BattlefieldId.escape).use(Item.walk, ObjectId.escape_exit);
        // Entering this marker needs the escape stage first: its access flag is set by the
        // previous step.
        p.enter(BattlefieldId.medic).use(null, ObjectId.tankcrew_commander).use(Item.walk, ObjectId.medic_exit);
        p.enter(BattlefieldId.tankcrew).use(null, ObjectId.thomas).use(Item.walk, ObjectId.tankcrew_goto_mg).use(Item.walk, ObjectId.mg_exit);
        // The keys come from the tank crew stop just before; they are used on the closet, then the
        // closet is used again to take the chocolate.
        p.enter(BattlefieldId.medic).use(Item.closet_keys, ObjectId.medic_closet).use(null, ObjectId.medic_closet).use(Item.walk, ObjectId.medic_exit);
        p.enter(BattlefieldId.escape).use(Item.chocolate, ObjectId.escape_soldier3).use(Item.rope, ObjectId.jumprow2)
                .use(Item.walk, ObjectId.escape_goto_end);
        // The jump rope taken at the escape is given in the barn at the end of the chapter.
        assertTrue(p.done(ch2_soldier3_has_choco) && p.view.hasItem(Item.jumprow2));

        // The end, the barn and the ladder.
        p.enter(BattlefieldId.end).use(null, ObjectId.end_bunker).use(Item.walk, ObjectId.end_goto_barn);
        assertFalse("the ladder opens with the mother's greeting", p.view.getCreature(ObjectId.barn_goto_ladder).isRendered());
        // Standing between x 901 and 1500 in the barn is what brings the greeting and the ladder's
        // access checked next.
        p.walkTo(901, 1500);
        assertTrue(p.done(ch2_barn_mother_greets) && p.done(ch2_access_ladder));
        // The loose step taken from the ladder is used on the mill's wood, which must set the
        // missing-step flag.
        p.use(Item.walk, ObjectId.barn_goto_ladder).use(null, ObjectId.ladder_loose_step).use(Item.walk, ObjectId.ladder_goto_barn)
                .use(Item.walk, ObjectId.barn_goto_end).use(Item.walk, ObjectId.end_goto_mill).use(Item.loosestep, ObjectId.mill_wood);
        assertTrue(p.done(ch2_missing_step_found));

        // The wrench lies in the wire toolbox, but only for Pieter's wheel mission.
        p.use(Item.walk, ObjectId.mill_goto_inside).use(Item.walk, ObjectId.inside_goto_wire).use(null, ObjectId.wire_toolbox);
        // said collects balloon texts over the whole test, so contains() would also match a line
        // said earlier; the wrench check pins the refusal to this use.
        assertTrue(p.said.contains(p.line("wire_toolbox_no_need_fred_1")) && !p.view.hasItem(Item.wrench));
        // Only after the mission is taken does the second toolbox use yield the wrench used on the
        // bike below.
        p.use(Item.walk, ObjectId.wire_goto_inside).use(null, ObjectId.pieter).use(Item.walk, ObjectId.inside_goto_wire)
                .use(null, ObjectId.wire_toolbox).use(Item.walk, ObjectId.wire_goto_inside).use(Item.walk, ObjectId.inside_goto_mill)
                .use(Item.walk, ObjectId.mill_goto_end).use(Item.walk, ObjectId.end_goto_barn).use(Item.walk, ObjectId.barn_goto_bricks);

        // The bike's wheel: thick oil, Brent's matches, the lamp (a cold lamp does nothing).
        p.use(Item.wrench, ObjectId.bricks_bike).use(Item.walk, ObjectId.bricks_goto_shed).use(null, ObjectId.shed_oil_can)
                .use(Item.oilcan, ObjectId.shed_oil_lamp);
        assertFalse("a cold lamp does not warm the oil", p.done(ch2_oilcan_liquid));
        // The oil goes on the bike while still thick. The matches come from the hideout spotter,
        // light the lamp and warm the oil, and then the warmed oil and the wrench free the wheel.
        p.use(Item.walk, ObjectId.shed_goto_bricks).use(Item.oilcan, ObjectId.bricks_bike).use(Item.walk, ObjectId.bricks_goto_barn)
                .use(Item.walk, ObjectId.barn_goto_end).use(null, ObjectId.hideout_spotter).use(Item.walk, ObjectId.end_goto_barn)
                .use(Item.walk, ObjectId.barn_goto_bricks).use(Item.walk, ObjectId.bricks_goto_shed).use(Item.matches, ObjectId.shed_oil_lamp)
                .use(Item.oilcan, ObjectId.shed_oil_lamp).use(Item.walk, ObjectId.shed_goto_bricks).use(Item.oilcan, ObjectId.bricks_bike)
                .use(Item.wrench, ObjectId.bricks_bike);
        assertTrue(p.done(ch2_bike_has_oil) && p.view.hasItem(Item.bikewheel));

        // The wheel goes onto the lowered mill blade, and raising it gives Pieter's jam mission.
        p.use(Item.walk, ObjectId.bricks_goto_barn).use(Item.walk, ObjectId.barn_goto_end).use(Item.walk, ObjectId.end_goto_mill)
                .use(Item.walk, ObjectId.mill_goto_inside).use(Item.walk, ObjectId.inside_goto_wire).use(Item.bikewheel, ObjectId.wire_blade)
                .use(Item.walk, ObjectId.wire_goto_inside).use(null, ObjectId.inside_jam).use(Item.walk, ObjectId.inside_goto_mill)
                .use(Item.bikewheel, ObjectId.mill_blade).use(Item.walk, ObjectId.mill_goto_inside).use(null, ObjectId.inside_jam);
        // The wheel is tried on the wire blade and the jam before it goes on the mill blade. Both
        // flags must be set by the final jam use.
        assertTrue(p.done(ch2_wheel_in_blade) && p.done(ch2_pieter_jam_mission));

        // The jute bag, filled with the bricks of the pushed wall, steadies the blade.
        p.use(Item.walk, ObjectId.inside_goto_mill).use(Item.walk, ObjectId.mill_goto_end).use(Item.walk, ObjectId.end_goto_barn)
                .use(null, ObjectId.barn_jutte_bag).use(Item.walk, ObjectId.barn_goto_bricks).use(null, ObjectId.bricks_wall)
                .walkTo(-200, 64).use(null, ObjectId.bricks_wall).walkTo(176, 500).use(null, ObjectId.bricks_wall)
                .use(Item.juttebag_empty, ObjectId.bricks_bricks1).use(Item.walk, ObjectId.bricks_goto_barn).use(Item.walk, ObjectId.barn_goto_end)
                .use(Item.walk, ObjectId.end_goto_mill).use(Item.walk, ObjectId.mill_goto_inside).use(Item.juttebag_full, ObjectId.inside_jam);
        // In the chain above, the two walkTo calls place the hero at the wall between its pushes.
        // The empty bag is filled at the bricks and used full on the jam.
        assertTrue(p.done(ch2_brick_wall_done) && p.done(ch2_juttebag_jam_complete));

        // Frank's ladder gets its two rungs; the mother's clothes, Merel's jump rope, the final scene.
        p.use(Item.walk, ObjectId.inside_goto_mill).use(Item.walk, ObjectId.mill_goto_end).use(Item.walk, ObjectId.end_goto_barn)
                .use(Item.walk, ObjectId.barn_goto_ladder).use(Item.loosestep, ObjectId.ladder_ladder).use(Item.missingstep, ObjectId.ladder_ladder)
                .use(Item.walk, ObjectId.ladder_goto_barn).use(null, ObjectId.barn_mother).use(Item.jumprow2, ObjectId.barn_merel);
        // The fixed-ladder line may have been said at any point in the chapter, since said is
        // never cleared.
        assertTrue(p.said.contains(p.line("ladder_fixed_frank_5")) && p.done(ch2_pieter_brent_in_the_back));
        // Collections.frequency counts equal strings in said, so a greeting repeated by any later
        // act fails this.
        assertEquals("Frank greets once", 1, java.util.Collections.frequency(p.said, p.line("ladder_greet_frank_frank_2")));
        p.use(Item.walk, ObjectId.barn_goto_bricks).use(Item.walk, ObjectId.bricks_goto_bombs);
        // Walking to the bombs place plays the final scene; its last line and the end-of-game flag
        // must both be there.
        assertTrue(p.said.contains(p.line("bombs_final_scene_pieter_6")) && p.done(ch2_end_of_game));
        // Waits up to 5000 ms for the scene's interruptionType to reach 2, so the shot shows that
        // state rather than the moment the flag was set.
        p.device.waitUntil(() -> p.scene().interruptionType == 2, 5000);
        // Saved under this name.
        p.device.shot("units-end-of-game");
    }

    /** Taps the commander's chest (right part) and then his mouth (left edge), as a player does. */
    private void press(TankCommander commander, int compressions, int breaths) {
        // Copies the hit rectangle so every tap in the loop uses the same coordinates.
        Rect hit = new Rect(commander.getHitRect(true));
        // Taps compressions + breaths times. The first compressions taps hit 10 px right of the
        // center; the rest hit 2 px inside the left edge. Example: press(c, 30, 2) taps the chest
        // 30 times and the mouth twice.
        for (int i = 0; i < compressions + breaths; i++) {
            p.device.tap(i < compressions ? hit.centerX() + 10 : hit.left + 2, hit.centerY());
            // Returns as soon as a full round of 30 and 2 is counted, skipping the wait below.
            if (commander.cprCount == 30 && commander.breathCount == 2) {
                return;
            }
            // Each tap waits up to 2000 ms until canAct() is false, which settle() also treats as
            // nothing acting, so one tap's reaction ends before the next tap.
            p.device.waitUntil(() -> !p.scene().canAct(), 2000);
        }
    }
}

/*
 * Loads every BattlefieldId in turn on one device and compares the built scene with a fresh setup
 * for the same id. For each battlefield it checks the creature counts, the basement's draw order
 * and the front's smoke effects. It then checks the number of ambient sound loops and that reset()
 * clears their timers. Failures are collected per battlefield instead of stopping at the first,
 * and a single assertion at the end lists them all.
 */
package app.battle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.battle.BattleView;
import app.battle.BattlefieldJobsTest;
import audio.ambiance.AmbientSpawner;
import effect.Effect;
import game.creature.CreatureCore;
import layout.LayoutUtils;
import setup.BattleSetup;
import setup.SetupOptions;
import velvora.studios.occupation.Play;

/** Every battlefield's setup, factory and entry script, as a map tap or a script loads them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class BattlefieldSetupTest {

    @Test
    public void everyBattlefieldLoadsItsCreaturesAndStartsItsHero() {
        Play.Device device = BattlefieldJobsTest.newGame();
        BattleView view = device.activity.gameView;
        List<String> failed = new ArrayList<>();
        for (BattlefieldId battlefield : BattlefieldId.values()) {
            try {
                // The CPR close-up is only entered by script ("load battlefield"), the rest from the map too.
                view.loadBattlefield(battlefield.id, battlefield == BattlefieldId.battlefield23_cpr ? 2 : 1, false);
                BattleScene scene = view.getBattlefieldView();
                // A separate setup built with default options supplies the expected counts.
                BattleSetup setup = LayoutUtils.createSetup(battlefield.id, new SetupOptions(), view);
                assertTrue(view.isBattlefieldReady());
                // unitImages holds every unit but the hero, one fewer than the setup, while
                // drawOrder holds them all.
                assertEquals(setup.units.size() - 1, ((List) scene.unitImages.list).size());
                assertEquals(setup.units.size(), ((List) scene.drawOrder.payload).size());
                // A 150 ms wait lets the entry script run before the draw order is read.
                device.waitMs(150);
                List<CreatureCore> order = (List<CreatureCore>) scene.drawOrder.payload;
                if (battlefield == BattlefieldId.basement) {
                    // Its entry script puts the hero (zindex 1500) in front of the stairs (1000),
                    // behind Dirk (2000).
                    int hero = order.indexOf(scene.hero);
                    assertTrue(hero > order.indexOf(view.getCreature(game.objects.ObjectId.basement_stairs_overlay)));
                    assertTrue(hero < order.indexOf(view.getCreature(game.objects.ObjectId.dirk)));
                }
                if (battlefield == BattlefieldId.front) {
                    // The house smoke's script adds its one-step "magic" effects; each hides
                    // once it has been drawn.
                    device.waitUntil(() -> scene.effects != null && ((List) scene.effects.items).size() >= 3
                            && visibleEffect(scene) == null, 5000);
                }
                // Copied before reset(), so the loops can still be checked once the scene has let
                // go of them.
                List<AmbientSpawner> loops = scene.timers == null ? List.of() : new ArrayList<>((List<AmbientSpawner>) scene.timers.data);
                // Expected loop count: 0 without ambience, 14 with two ambience entries, 9
                // otherwise.
                assertEquals(setup.ambience == null ? 0 : setup.ambience.size() == 2 ? 14 : 9, loops.size());
                // Leaving cancels the battlefield's sound loops.
                scene.reset();
                for (AmbientSpawner loop : loops) {
                    assertNull(loop.timer);
                }
            } catch (Throwable e) {
                failed.add(battlefield + ": " + e);
            }
        }
        // An empty list means every battlefield passed; otherwise the message names each failure.
        assertEquals(List.of(), failed);
        device.close();
    }

    /**
     * Returns the first visible effect from a copy of the list, or null when none is visible or
     * there are no effects at all.
     */
    static Effect visibleEffect(BattleScene scene) {
        if (scene.effects != null) {
            for (Effect effect : new ArrayList<Effect>((List<Effect>) scene.effects.items)) {
                if (effect.visible) {
                    return effect;
                }
            }
        }
        return null;
    }
}

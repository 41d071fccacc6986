/*
 * Checks the camera and the hero at the battlefield's ends, and the error paths of creature
 * look-up, the character factory and BattlefieldId.of. The first test taps near the right edge
 * until the translator offset reaches the backdrop's scrollable end, then walks into the end of
 * the map on both sides. The second loads a saved game at a fractional scale and checks that a
 * scripted walk ends at its scaled target. Both drive the game through BattlefieldJobsTest's
 * helpers and close their device at the end.
 */
package app.battle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.battle.BattleView;
import app.battle.BattlefieldJobsTest;
import app.battle.triggers.GameEventHandler;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.Play;

/** The camera, the edge taps and the end of the map, and the factory's and look-up's errors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class BattleSceneTest {

    @Test
    public void edgeTapsWalkToTheBattlefieldsEndWhereTheCameraAndHeroStop() {
        Play.Device device = BattlefieldJobsTest.newGame();
        BattleView view = device.activity.gameView;
        BattleScene home = view.getBattlefieldView();
        BattlefieldJobsTest.settle(device);
        // The largest camera offset: the backdrop width, minus the 1280 screen width, minus the
        // hero's rightBound. Example: a 3000 px backdrop with rightBound 0 gives 1720.
        int end = ((Bitmap) home.backdrop.payload).getWidth() - 1280 - home.hero.rightBound;
        // Taps near the right edge scroll the camera to the battlefield's right end, no further.
        device.waitUntil(() -> {
            // Taps again only while the hero stands and nothing acts, so taps do not pile up
            // during a walk.
            if (!home.hero.isWalking() && !home.canAct()) {
                device.tap(1275, 560);
            }
            return home.translator.offset >= end;
        }, 30000);
        // Equality rather than at-least shows that the camera stops at the end without
        // overshooting.
        assertEquals(end, home.translator.offset);
        // There a tap at the right edge walks him into the map's right end, where he says so.
        BattlefieldJobsTest.settle(device);
        device.tap(1275, 560);
        device.waitUntil(() -> home.hero.effects.actName != null && home.hero.effects.actName.contains("general_hero_end_of_map"), 20000);
        device.waitUntil(() -> {
            // Closes the balloon once it has been open longer than 700 ms.
            if (home.ability != null && home.ability.open && android.os.SystemClock.elapsedRealtime() - home.ability.openedAt > 700) {
                device.tap(640, 300);
            }
            return !home.canAct() && !home.ability.open;
        }, 20000);
        // A tap near the left edge aims for the battlefield's left end: the camera scrolls back;
        // a second one walks the hero into the end of the map, where he says so.
        BattlefieldJobsTest.settle(device);
        device.tap(5, 560);
        // The first left-edge tap must bring the camera back to offset 0 and stop the hero before
        // the second tap.
        device.waitUntil(() -> home.translator.offset == 0 && !home.hero.isWalking(), 20000);
        device.tap(5, 560);
        device.waitUntil(() -> home.hero.effects.actName != null && home.hero.effects.actName.contains("general_hero_end_of_map"), 20000);
        // A screen x at or below 0 shows the hero walked into the left end.
        assertTrue(home.hero.getScreenX() <= 0);

        // Errors: a creature the battlefield has not, and one the factory cannot build.
        assertThrows(IllegalStateException.class, () -> view.getCreature(ObjectId.pond_goto_garden));
        // Built with 4 and the view; the camera's object id must not be buildable as a character.
        assertThrows(IllegalStateException.class, () -> new GameEventHandler(4, view).createCharacter(ObjectId.camera));
        // 14 matches no BattlefieldId, so of gives null rather than throwing.
        assertNull(BattlefieldId.of(14));
        device.close();
    }

    @Test
    @Config(qualifiers = "w1366dp-h768dp-land-mdpi")
    public void aWalkWhileTheCameraScrollsEndsWhereItsScriptAimsAtAFractionalScale() {
        // Starts from a saved game with these two flags done, so the farm marker is on the map.
        Play.Device device = BattlefieldJobsTest.savedGame(1, DoneType.ch1_exit_home, DoneType.ch1_access_farm);
        BattleView view = device.activity.gameView;
        BattlefieldJobsTest.tapMarker(device, BattlefieldJobsTest.marker(view, BattlefieldId.farm));
        BattleScene farm = view.getBattlefieldView();
        BattlefieldJobsTest.settle(device);
        // Precondition for the case under test: the camera starts scrolled, and the hero's speed
        // has a fraction at this screen size.
        assertTrue(farm.translator.offset > 0 && farm.hero.speedX % 1 != 0);
        // Pieter (off screen on the left), used, sends the hero to x 378 while the camera scrolls back.
        view.getInventoryView().inventory.activeSlot = view.getInventoryView().inventory.useSlot;
        view.getCreature(ObjectId.pieter).onTapped();
        device.waitUntil(() -> farm.translator.offset <= 0 && !farm.hero.isWalking(), 30000);
        // The hero's target is in screen terms, so adding the camera offset after the scroll must
        // give 378 scaled.
        assertEquals(view.scaleWidth(378), farm.hero.targetX + farm.translator.offset);
        device.close();
    }
}

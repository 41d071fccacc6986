/*
 * Three Robolectric tests of how acts place, move and show creatures. The first places the mother
 * with xy, x real, add, sub and copy, walks her with each dest form, and checks facing, speed and
 * the hero's exitdest. The second repeats the copy and foe targets with the camera scrolled by
 * 200. The third covers animations, held frames, hide and show, per-creature settings, ambiance
 * players and backdrop merging. Walk end positions are checked with near, because arrival is
 * detected per step rather than at an exact pixel.
 */
package app.acting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.battle.BattleView;
import app.battle2.BattleScene;
import app.image.AnimationClip;
import app.image.AnimationState;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import velvora.studios.occupation.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: where creatures stand and walk, and how they look. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ActingMovementTest {

    /**
     * Passes when actual is within step of expected on either side; for example, expected 580 with
     * step 30 accepts 550 to 610.
     */
    private static void near(int expected, int actual, double step) {
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= step);
    }

    @Test
    public void placingWalkingAndFacing() {
        ActingGame game = new ActingGame();
        BattleView view = game.view;
        BattleScene scene = view.getBattlefieldView();
        CreatureCore mother = view.getCreature(ObjectId.mother);

        game.play(mother, "xy [500, 169]");
        // Plain xy takes design units and scales them to the screen.
        assertEquals(view.scaleWidth(500), mother.worldX);
        assertEquals(view.scaleHeight(169), mother.worldY);
        game.play(mother, "x real [300], xy add [10 5]");
        // x real and the add are raw world units: 300 plus 10 gives 310, and the y add of 5 is
        // also unscaled.
        assertEquals(310, mother.worldX);
        assertEquals(view.scaleHeight(169) + 5, mother.worldY);
        game.play(mother, "x sub [10]");
        assertEquals(300, mother.worldX);
        game.play(mother, "xy copy [100 5]");
        // xy copy scales x and subtracts the camera offset, turning a screen position into a world
        // position.
        assertEquals(view.scaleWidth(100) - scene.translator.offset, mother.worldX);
        assertEquals(view.scaleHeight(5), mother.worldY);

        // Walks end when the target is reached, standing and facing the way they went.
        // Arrival: the body box meets the target box grown by one step.
        double step = 2 * mother.halfWidth + mother.speedX;
        game.play(mother, "xy [500 169], dest x [580]");
        near(view.scaleWidth(580), mother.worldX, step);
        // A rightward walk ends facing right (state 2); the next walk, to 520, goes left and ends
        // facing left (state 1).
        assertEquals(2, mother.state);
        game.play(mother, "dest xy [520 160]");
        near(view.scaleWidth(520), mother.worldX, step);
        near(view.scaleHeight(160), mother.worldY, mother.speedY);
        assertEquals(1, mother.state);
        game.play(mother, "dest real [560 169]");
        // dest real is unscaled, so the target is 560 world units.
        near(560, mother.worldX, step);
        int start = mother.worldX;
        // dest add and dest sub are design-unit offsets from the current position, so add and then
        // sub return her to start.
        game.play(mother, "dest add [100 0]");
        near(start + view.scaleWidth(100), mother.worldX, step);
        game.play(mother, "dest sub [100 0]");
        near(start, mother.worldX, step);
        game.play(mother, "x real [40], dest left");
        // dest left walks her off the left edge until the sprite is a full width past x 0.
        near(-mother.sprite.width, mother.worldX, step);
        game.play(mother, "x real [" + (scene.translator.width - 40) + "], dest right");
        // dest right ends at the world width, which is the right edge.
        near(scene.translator.width, mother.worldX, step);
        game.play(mother, "xy [500 169], dest foe [merel]");
        CreatureCore merel = view.getCreature(ObjectId.merel);
        // A walk to a foe stops beside it, about half the foe's sprite width left of the foe's x.
        near(merel.worldX - merel.sprite.halfWidth, mother.worldX, step);
        // Backwards: walking left while facing right, and right while facing left.
        mother.playEvent("dest xy backwards [420 169]");
        game.device.waitUntil(() -> mother.isWalking(), 2000);
        // Going from about 560 to 420 is leftward, so state 4 marks the backward walk to the left;
        // state 3 below marks the backward walk to the right.
        assertEquals(4, mother.state);
        game.device.waitUntil(() -> !mother.effects.hasActions(), 5000);
        near(view.scaleWidth(420), mother.worldX, step);
        mother.playEvent("dest x backwards [560]");
        game.device.waitUntil(() -> mother.isWalking(), 2000);
        assertEquals(3, mother.state);
        game.device.waitUntil(() -> !mother.effects.hasActions(), 5000);
        near(view.scaleWidth(560), mother.worldX, step);

        game.play(mother, "dir [left]");
        assertEquals(1, mother.state);
        game.play(mother, "dir [right]");
        assertEquals(2, mother.state);
        game.play(mother, "dir [hero]");
        assertEquals(1, mother.state);
        // From near the right edge, dir [battlefield] turns her left (state 1) even right after
        // dir [right].
        game.play(mother, "x real [" + (scene.translator.width - 100) + "], dir [right], dir [battlefield]");
        assertEquals(1, mother.state);
        // At x 0, dir [merel] gives right (state 2).
        game.play(mother, "x real [0], dir [merel]");
        assertEquals(2, mother.state);

        game.play(mother, "adjust speed value [10]");
        // Speed values are scaled by screen width, and the default is the mother's ObjectId speed,
        // scaled the same way.
        assertEquals(app.compat.ViewUtils.scaleForWidth(10, view), mother.speedX, 0);
        game.play(mother, "adjust speed default");
        assertEquals(app.compat.ViewUtils.scaleForWidth(ObjectId.mother.speed, view), mother.speedX, 0);

        // exitdest: the hero keeps the value, the scene fades out over value / 1.7 frames.
        game.play(scene.hero, "exitdest [340]");
        // exitdest [340]: the hero stores 340, and the fade gets 340 / 1.7 = 200 steps.
        assertEquals(340, scene.hero.moveCooldown);
        assertEquals(200, scene.fadeOut.steps);
        assertTrue(scene.fadeOutActive);
        game.device.close();
    }

    @Test
    public void placesAndTargetsWithTheCameraScrolled() {
        ActingGame game = new ActingGame();
        BattleView view = game.view;
        BattleScene scene = view.getBattlefieldView();
        CreatureCore mother = view.getCreature(ObjectId.mother);
        CreatureCore merel = view.getCreature(ObjectId.merel);
        // Scrolls the camera 200 world units before any act runs.
        scene.translator.offset = 200;

        // The deprecated "x copy" places x as "xy copy" does and keeps y.
        game.play(mother, "xy [500 169], x copy [100]");
        // x copy subtracts the offset as well: scaled 100 minus 200.
        assertEquals(view.scaleWidth(100) - 200, mother.worldX);
        assertEquals(view.scaleHeight(169), mother.worldY);
        // Targets are world x: a walk to a foe ends beside it, a synced target is where the creature stands.
        game.play(mother, "xy [500 169], dest foe [merel]");
        near(merel.worldX - merel.sprite.halfWidth, mother.worldX, 2 * mother.halfWidth + mother.speedX);
        // syncPosition copies the current world x into targetX.
        mother.syncPosition();
        assertEquals(mother.worldX, mother.targetX);
        game.device.close();
    }

    @Test
    public void animationsVisibilityAndCreatureSettings() {
        ActingGame game = new ActingGame();
        BattleView view = game.view;
        BattleScene scene = view.getBattlefieldView();
        CreatureCore merel = view.getCreature(ObjectId.merel);
        CreatureCore mother = view.getCreature(ObjectId.mother);

        // animate plays prefix_key with the given frames and resumes the act when it ends.
        merel.playEvent("animate kneel times [2][3 2], done [ch1_logbook_read]");
        AnimationState kneel = merel.sprite.animation;
        assertEquals(AnimationClip.merel_kneel, kneel.animatedImageType);
        assertEquals(4, kneel.actionAnimationLastFrameType);
        assertEquals("3 2", String.join(" ", kneel.frames));
        game.device.waitUntil(() -> !merel.effects.hasActions(), 5000);
        assertTrue(view.isDone(velvora.studios.occupation.progress.data.DoneType.ch1_logbook_read));
        // "last" holds the last frame: an act that ends with it keeps the frame...
        merel.playEvent("animate kneel last [1 3]");
        // Waits for frameIndex 1, the second entry of [1 3], where "last" holds.
        game.device.waitUntil(() -> merel.sprite.animation != null && merel.sprite.animation.frameIndex == 1, 3000);
        game.device.waitMs(500);
        // After 500 ms the frame code still reads 2, so the frame is held.
        assertEquals(2, merel.sprite.animation.frameCode);
        assertFalse("a held frame does not block taps", scene.canAct());
        // ...and one with steps after it goes on past it (the platoon commander's talk).
        merel.playEvent("animate kneel last [1 3], kill [self]");
        // The kill after the held frame hides merel, which shows the act went past it; alive
        // [merel] brings merel back.
        game.device.waitUntil(() -> !merel.visible, 3000);
        game.play(scene.hero, "alive [merel]");
        assertTrue(merel.visible);

        game.play(merel, "move idle [merel_draw], pause [2]");
        // move idle swaps the idle clip; unmove idle restores merel_idle.
        assertEquals(AnimationClip.merel_draw, merel.idleAnimation);
        game.play(merel, "unmove idle, idle");
        assertEquals(AnimationClip.merel_idle, merel.idleAnimation);
        // wait: the act stays until proceeded.
        merel.playEvent("wait, resize [150]");
        // 1.5 s later the wait is still holding merel's act.
        game.device.waitMs(1500);
        assertTrue(merel.effects.hasActions());
        game.play(scene.hero, "proceed [all]");
        // proceed [all] releases the wait, and resize [150] gives a scale of 1.5.
        game.device.waitUntil(() -> merel.sprite.scale == 1.5, 3000);

        game.play(mother, "hide");
        // hide sets the paint alpha to 0; alpha value then sets it directly to 100.
        assertEquals(0, mother.sprite.paint.getAlpha());
        game.play(mother, "show, alpha value [100]");
        assertEquals(100, mother.sprite.paint.getAlpha());
        mother.playEvent("alphawait [default]");
        // alphawait [default] takes effect at once, restoring 255 before the act is waited on.
        assertEquals(255, mother.sprite.paint.getAlpha());
        game.play(mother, "kill [self]");
        assertFalse(mother.visible);

        game.play(mother, "creature [self] alpha [50], creature [merel] direction [right], creature [self] checkable [false], "
                + "creature [self] volume [0.5], creature [self] shadow [false], creature [self] nocopyswap [true], creature [self] key [merel], "
                + "creature [self] renewproperties [true]");
        // After this act the checks read: alpha 50, merel facing right, the mother not selectable,
        // a shadow at (0.5, 0.5), not hittable, noCopySwap on, and merel as her animation prefix.
        assertEquals(50, mother.sprite.paint.getAlpha());
        assertEquals(2, merel.state);
        assertFalse(mother.selectable);
        assertEquals(0.5f, mother.getShadow().x, 0f);
        assertEquals(0.5f, mother.getShadow().y, 0f);
        assertFalse(mother.hittable);
        assertTrue(mother.effects.noCopySwap);
        assertEquals("merel", mother.getAnimationPrefix());
        game.play(mother, "creature [self] alpha [default], creature [self] volume [default]");
        assertEquals(255, mother.sprite.paint.getAlpha());
        assertEquals(1f, mother.getShadow().x, 0f);
        // After the default settings act, the mother's action list is null again.
        assertNull(mother.effects.actions);

        // Ambiance: one player per creature, kept and reused; stop stops it, noambiance drops it.
        java.util.Map ambiances = view.getGameActivity().getAmbiances();
        game.play(merel, "ambiance [start][general_horn1][loop]");
        audio.ambiance.MediaPlayerManager player = (audio.ambiance.MediaPlayerManager) ambiances.get(ObjectId.merel);
        assertSame(audio.ambiance.Sound.general_horn1, player.currentSound.soundType);
        // loop is ambiance type 5; the player is stored in the activity's map under the creature's
        // id.
        assertEquals(5, player.currentSound.ambianceType);
        game.device.waitUntil(player::isPlaying, 3000);
        game.play(merel, "ambiance [start][general_horn1][once]");
        // A second start reuses the same player instead of making a new one.
        assertSame(player, ambiances.get(ObjectId.merel));
        game.play(merel, "ambiance [stop]");
        game.device.waitUntil(() -> !player.isPlaying(), 3000);
        game.play(scene.hero, "creature [merel] noambiance");
        // noambiance removes the creature's entry from the map.
        assertFalse(ambiances.containsKey(ObjectId.merel));

        // merge draws the clip into the backdrop where the creature stands and hides the creature.
        android.graphics.Bitmap backdrop = (android.graphics.Bitmap) scene.backdrop.payload;
        // The area covers merel's sprite in world pixels; it is copied before the merge so the
        // pixels can be compared afterwards.
        android.graphics.Rect area = new android.graphics.Rect(merel.worldX, merel.worldY, merel.worldX + merel.sprite.width, merel.worldY + merel.sprite.height);
        android.graphics.Bitmap before = android.graphics.Bitmap.createBitmap(backdrop, area.left, area.top, area.width(), area.height());
        game.play(scene.hero, "creature [merel] merge [merel_idle][true]");
        assertFalse(merel.visible);
        // The merge changed the backdrop pixels in that area.
        assertFalse(before.sameAs(android.graphics.Bitmap.createBitmap(backdrop, area.left, area.top, area.width(), area.height())));
        game.device.close();
    }
}

/*
 * Checks how AnimationState steps through a clip's frames under each repeat type, both live on the
 * hero of a new game and directly on a state advanced by hand. play samples the hero's sprite
 * animation every 2 ms and records each change of the 1-based frame. It stops when the animation
 * ends or the time runs out, so a held animation is recorded until the limit.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.battle.BattleView;
import hero.Hero;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.battle.BattlefieldJobsTest;
import velvora.studios.occupation.Play;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class AnimationStateTest {

    /** The hero plays hero_take ("2 3 4 5" of a 5-frame sheet) once, held, and twice. */
    @Test
    public void heroAnimatesThroughItsClipFrames() throws Exception {
        // Waiting until the hero has no effect actions leaves nothing else changing the sprite
        // while play samples it.
        Play.Device device = BattlefieldJobsTest.newGame();
        BattleView view = device.activity.gameView;
        device.waitUntil(() -> !view.getBattlefieldView().hero.effects.hasActions(), 15000);
        Hero hero = view.getBattlefieldView().hero;

        assertEquals(List.of(2, 3, 4, 5), play(hero, "animate take default", 2000));
        assertNull(hero.sprite.animation);
        // Held: the last frame stays up and the animation does not end.
        assertEquals(List.of(2, 4), play(hero, "animate take last [2 4]", 800));
        assertNotNull(hero.sprite.animation);
        assertEquals(3, hero.sprite.animation.frameCode);
        assertEquals(List.of(2, 3, 2, 3), play(hero, "animate take times 2 [2 3]", 2000));
        assertNull(hero.sprite.animation);
        device.close();
    }

    /** The 1-based frames the hero shows, one entry per change, until the animation ends. */
    private static List<Integer> play(Hero hero, String act, long ms) throws InterruptedException {
        List<Integer> seen = new ArrayList<>();
        hero.playEvent(act);
        long end = System.currentTimeMillis() + ms;
        AnimationState state;
        while ((state = hero.sprite.animation) != null && System.currentTimeMillis() < end) {
            int frame = state.frameCode + 1;
            // Only changes are recorded, so a frame seen over many samples appears once; the
            // Integer from the list is unboxed, so != compares values.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != frame) {
                seen.add(frame);
            }
            Thread.sleep(2);
        }
        return seen;
    }

    @Test
    public void repeatTypesEndLoopHoldOrCount() {
        AnimationState state = new AnimationState(AnimationClip.hero_take);
        // A new state for hero_take starts at frameCode 1.
        assertEquals(1, state.frameCode);
        // Frames "1" and "3" give frameCodes 0 and 2; reset restarts before the first frame.
        state.frames = new String[]{"1", "3"};
        state.reset();
        // 1 loops without end
        state.setActionType(1, null);
        int[] loop = new int[5];
        for (int i = 0; i < loop.length; i++) {
            state.advance();
            loop[i] = state.frameCode;
        }
        // Type 1 wraps from the last frame back to the first: 0, 2, 0, 2, 0.
        assertEquals("[0, 2, 0, 2, 0]", java.util.Arrays.toString(loop));
        // 2 plays once and resets to the first frame, index -1
        state.reset();
        state.setActionType(2, null);
        state.advance();
        state.advance();
        state.advance();
        // Under type 2 the third advance, past both frames, ends with index -1 and frameCode 0.
        assertEquals(-1, state.frameIndex);
        assertEquals(0, state.frameCode);
        // 3 holds the last frame
        state.reset();
        state.setActionType(3, null);
        for (int i = 0; i < 4; i++) {
            state.advance();
        }
        // Under type 3 index 1 and frameCode 2 stay however many advances follow.
        assertEquals(1, state.frameIndex);
        assertEquals(2, state.frameCode);
        // 4 plays the count: 2 x 2 frames, then ends
        state.reset();
        state.setActionType(4, 2);
        for (int i = 0; i < 4; i++) {
            state.advance();
            assertEquals(i % 2 == 0 ? 0 : 2, state.frameCode);
        }
        // After 2 plays of 2 frames, the fifth advance ends the count at index -1.
        state.advance();
        assertEquals(-1, state.frameIndex);

        // Type 4 needs a count, type 3 takes none, and type 5 is unknown; each throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> state.setActionType(4, null));
        assertThrows(IllegalStateException.class, () -> state.setActionType(3, 2));
        assertThrows(IllegalStateException.class, () -> state.setActionType(5, null));
        state.frames = new String[]{"2"};
        // With a single frame, randomizeFrame leaves the index at -1.
        state.randomizeFrame();
        assertEquals(-1, state.frameIndex);
    }
}

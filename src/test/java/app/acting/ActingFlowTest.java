/*
 * Plays scripted acts on the hero and the mother through ActingGame and checks what they change in
 * the game state. The first test covers jumps with go and mark, swap lending actions to another
 * creature, system settings, fades that resume the act, backdrop merging, effects and bitmap
 * purging. The second test checks that loading a battlefield continues the hero's act. It also
 * checks that loading the scene saves progress and shows the city on the map.
 */
package app.acting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import app.battle.BattleView;
import app.battle2.BattleScene;
import app.battle2.BattlefieldId;
import app.image.AnimationClip;
import effect.Effect;
import effect.EffectType;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import markers.MapMarker;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4: jumps, proceeding and swapping acts, system settings, background and effects, loading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ActingFlowTest {

    @Test
    public void jumpsSwapsSettingsAndEffects() {
        ActingGame game = new ActingGame();
        BattleView view = game.view;
        BattleScene scene = view.getBattlefieldView();
        CreatureCore hero = scene.hero;
        CreatureCore mother = view.getCreature(ObjectId.mother);

        // go [b] jumps to mark [b], skipping the done between them, so only the later flag is set.
        game.play(hero, "go [b, b], done [ch1_logbook_read], mark [b], done [ch1_access_city]");
        assertFalse(view.isDone(DoneType.ch1_logbook_read));
        assertTrue(view.isDone(DoneType.ch1_access_city));
        try {
            // A go to a mark that does not exist throws out of playEvent itself, before the act
            // runs.
            hero.playEvent("go [nowhere]");
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().startsWith("Kan mark [nowhere]"));
        }
        // A jump back loops: each pass moves the mother 5 further, until another act replaces it.
        int x0 = mother.worldX;
        mother.playEvent("mark [a], xy add [5 0], pause [1], go [a]");
        // Each pass moves 5 world units, so reaching x0 + 15 shows at least three passes of the
        // loop.
        game.device.waitUntil(() -> mother.worldX >= x0 + 15, 3000);
        // Playing idle replaces the looping act, which ends the loop.
        game.play(mother, "idle");

        // swap lends the hero's actions up to "swap [hero]" to the mother; the hero goes on after.
        game.play(hero, "swap [mother], xy [600 169], done [ch1_logbook_read], swap [hero], undone [ch1_access_city]");
        game.device.waitUntil(() -> !view.isDone(DoneType.ch1_access_city), 3000);
        // xy values are design units, so the stored x is 600 scaled to the screen width.
        assertEquals(view.scaleWidth(600), mother.worldX);
        assertTrue(view.isDone(DoneType.ch1_logbook_read));
        // After the swap, the mother's idle copy holds her own idle clip again.
        assertSame(AnimationClip.mother_idle, mother.effects.currentIdleCopy.value);
        try {
            // A swap with no closing swap [hero] is refused with an IllegalStateException.
            hero.playEvent("swap [mother], xy [700 169]");
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("moet verplicht een swap action hebben"));
        }

        // Each system setting lands in a scene or view field; left balloon placement is 2 and
        // interrupt_youre_dead is interruption type 4.
        game.play(hero, "system disable_mouse_events [true], system follow_hero_when_walking [false], system disable_camera_sync [true], "
                + "system shaky_cam [5], system balloon_placement [left], system interrupt_youre_dead [true]");
        assertFalse(scene.inputEnabled);
        assertFalse(scene.hero.followCamera);
        assertTrue(scene.cameraSyncDisabled);
        assertEquals(5, view.shakeCamValue);
        assertEquals(2, scene.balloonPlacement);
        assertEquals(4, scene.interruptionType);
        // Turning interrupt_end_of_demo on and then off leaves interruption type 1, and normal
        // placement is 1.
        game.play(hero, "system interrupt_end_of_demo [true], system interrupt_end_of_demo [false], system disable_mouse_events [false], "
                + "system follow_hero_when_walking [true], system disable_camera_sync [false], system shaky_cam [0], system balloon_placement [normal]");
        assertTrue(scene.inputEnabled);
        assertTrue(scene.hero.followCamera);
        assertEquals(1, scene.balloonPlacement);
        assertEquals(1, scene.interruptionType);
        // A fade resumes the act when it is done, past the "wait" that follows it.
        game.play(hero, "system fadeout [3], wait, done [ch1_finished_art], system fadein [4], wait, undone [ch1_finished_art]");
        // fadeIn.steps keeps the value of the last fadein, 4.
        assertEquals(4, scene.fadeIn.steps);
        // The final undone ran, so the act was resumed after both waits.
        assertFalse(view.isDone(DoneType.ch1_finished_art));

        // mergebackground draws a clip into the backdrop; magic adds an effect; purge evicts clips.
        Bitmap backdrop = (Bitmap) scene.backdrop.payload;
        // The +5 moves the sampled pixel inside the area where the clip is drawn, at the scaled
        // (300, 100).
        int x = view.scaleWidth(300) + 5;
        int y = view.scaleHeight(100) + 5;
        int before = backdrop.getPixel(x, y);
        game.play(hero, "mergebackground [home_art_finished][300 100][false]");
        assertNotEquals(before, backdrop.getPixel(x, y));
        // After merging, the clip's bitmap is dropped from the cache.
        assertFalse(scene.imageMap.bitmapCache.containsKey(AnimationClip.home_art_finished));
        game.play(mother, "magic [magic_house_smoke][home_art_idle][0]");
        // The new effect is the first item in the scene's effect list, owned by the mother.
        Effect effect = (Effect) ((java.util.List) scene.effects.items).get(0);
        assertSame(EffectType.magic_house_smoke, effect.animationType);
        assertSame(mother, effect.owner);
        // Setting mother_smile as the idle clip loads it into the bitmap cache, so the purge that
        // follows has something to evict.
        game.play(mother, "move idle [mother_smile], idle, unmove idle, idle");
        assertTrue(view.getBattleImageMap().bitmapCache.containsKey(AnimationClip.mother_smile));
        game.play(mother, "purge image [mother_smile]");
        assertFalse(view.getBattleImageMap().bitmapCache.containsKey(AnimationClip.mother_smile));
        game.device.close();
    }

    @Test
    public void loadingABattlefieldKeepsTheHerosActAndLoadingTheSceneShowsTheMap() {
        ActingGame game = new ActingGame();
        BattleView view = game.view;
        // The done after the load is only reached if the hero's act survives the battlefield load.
        game.view.getBattlefieldView().hero.playEvent("done [ch1_access_city], load battlefield [" + BattlefieldId.city.id + "], done [ch1_logbook_read]");
        game.device.waitUntil(() -> view.isBattlefieldReady() && view.getBattlefieldView().battlefieldId == BattlefieldId.city.id
                && view.isDone(DoneType.ch1_logbook_read), 10000);

        view.getBattlefieldView().hero.playEvent("load scene");
        // getBattlefieldView returns null once the scene view has replaced the battlefield.
        game.device.waitUntil(() -> view.getBattlefieldView() == null, 10000);
        boolean cityOnMap = false;
        // Scans the map markers for one that points at the city battlefield.
        for (Object marker : (java.util.List) view.getSceneView().helper.list) {
            cityOnMap |= ((MapMarker) marker).battlefield == BattlefieldId.city;
        }
        assertTrue(cityOnMap);
        // Progress is saved as JSON in the activity preferences, and the saved text contains the
        // flag's id.
        assertTrue(view.getGameActivity().getPreferences().getString("json", "").contains(String.valueOf(DoneType.ch1_logbook_read.getId())));
        game.device.close();
    }
}

/*
 * Plays the real game under Robolectric to check that sounds fire where the game triggers them. It
 * covers footstep, pickup and menu one-shots from the sound pool, and a battlefield's timed
 * gunfire and explosion loops. It also covers script-driven ambiances kept per creature. Music and
 * ambiance are checked across pause, resume, battlefield teardown and the inventory's sound and
 * music toggles. The helpers start a game and run it into its first battlefield, and they confirm
 * pool sample loads by hand, since a sound counts as played once its load is confirmed.
 */
package audio.ambiance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import velvora.studios.occupation.GameActivity;
import velvora.studios.occupation.GameActivityTest;
import velvora.studios.occupation.Play;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class SoundTest {

    /** Whether one of the sounds was played; every sample asked for so far counts as loaded. */
    static boolean played(GameActivity activity, Sound... sounds) {
        ShadowSoundPool pool = shadowOf(activity.settings.soundPool);
        boolean played = false;
        for (Sound sound : sounds) {
            // A sound found in the samples map has been requested. Its load is confirmed once, and
            // loaded records this, because confirming a load is what makes the pool play a pending
            // request.
            if (activity.settings.samples.containsKey(sound) && !loaded.contains(sound)) {
                loaded.add(sound);
                pool.notifyResourceLoaded(sound.resourceId, true);
            }
            // Every sound is checked rather than stopping at the first hit, so one call confirms
            // all requested samples.
            played |= pool.wasResourcePlayed(sound.resourceId);
        }
        return played;
    }

    /**
     * This list is static and so outlives a test; startBattlefield clears it for each new device.
     */
    static final ArrayList<Sound> loaded = new ArrayList<>();
    /**
     * The fourteen samples of the front battlefield's loop spawners, in spawner order from
     * gunfire1 to explosion5.
     */
    static final Sound[] LOOPS = {Sound.gunfire1, Sound.gunfire2, Sound.gunfire3,
            Sound.gunfire4, Sound.gunfire5, Sound.gunfire6, Sound.gunfire7,
            Sound.gunfire8, Sound.gunfire9, Sound.explosion1, Sound.explosion2,
            Sound.explosion3, Sound.explosion4, Sound.explosion5};

    /** Starts the game and plays on from the chapter intro into its first battlefield. */
    static Play.Device startBattlefield() {
        loaded.clear();
        Play.Device device = GameActivityTest.startGame();
        // Music and ambiance clips last minutes, not the runner's half second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The intro's tick shows the chapter intro is running before the tap at (1190, 630) plays
        // on into the battlefield.
        device.waitUntil(() -> played(device.activity, Sound.intro_tick), 5000);
        device.tap(1190, 630);
        device.waitUntil(() -> device.activity.gameView.isBattlefieldReady(), 8000);
        return device;
    }

    static void tapCenter(Play.Device device, Rect bounds) {
        device.tap(bounds.centerX(), bounds.centerY());
    }

    static boolean playing(MediaPlayerManager manager) {
        // Returns false while the manager has no player yet, so waits can poll it before the
        // ambiance has started.
        return manager.currentPlayer != null && manager.currentPlayer.isPlaying();
    }

    @Test
    public void oneShotSoundsPlayWhereTheCodePlaysThem() {
        Play.Device device = startBattlefield();
        GameActivity activity = device.activity;
        // Home has a wooden floor: walking there plays the medium steps.
        device.tap(300, 520);
        device.waitUntil(() -> played(activity, Sound.walking_medium1, Sound.walking_medium2,
                Sound.walking_medium3, Sound.walking_medium4), 5000);
        // No sand step may play on the wooden floor.
        assertFalse(played(activity, Sound.sand_walk1, Sound.sand_walk2, Sound.sand_walk3));
        // playEvent runs a script line on the hero, and adding an item plays the pickup sound.
        activity.gameView.getBattlefieldView().hero.playEvent("item add [basket]");
        device.waitUntil(() -> played(activity, Sound.itemPickup), 3000);
        // The tap at (1190, 90) opens the inventory, which plays its own opening sound.
        device.tap(1190, 90);
        device.waitUntil(() -> played(activity, Sound.inventory_open), 3000);
        device.waitMs(300);
        tapCenter(device, activity.gameView.getInventoryView().menuRegion.bounds);
        device.waitUntil(() -> played(activity, Sound.menuClick), 3000);
        device.close();
    }

    @Test
    public void battlefieldLoopsAreScheduledAndStopWhenLeft() {
        Play.Device device = startBattlefield();
        GameActivity activity = device.activity;
        BattleView view = activity.gameView;
        view.loadBattlefield(BattlefieldId.front.id, 1, false);
        // timers.data holds the battlefield's spawners in order, one for each loop sample.
        ArrayList<AmbientSpawner> loops = (ArrayList<AmbientSpawner>) view.getBattlefieldView().timers.data;
        assertEquals(14, loops.size());
        AmbientSpawner first = loops.get(0);
        assertEquals(Sound.gunfire1, first.sounds.get(0));
        assertEquals(4300, first.delay);
        assertEquals(1500, first.interval);
        // The first spawner waits 4300 ms and then runs every 1500 ms, playing with a chance of
        // 0.59.
        assertEquals(0.59, first.chance, 1e-9);
        AmbientSpawner last = loops.get(13);
        assertEquals(Sound.explosion5, last.sounds.get(0));
        assertEquals(4255, last.delay);
        assertEquals(3640, last.interval);
        for (AmbientSpawner loop : loops) {
            // Each spawner has a live timer while the battlefield is up.
            assertNotNull(loop.timer);
        }
        // Any of the fourteen samples playing within 8 s shows that the timers are firing.
        device.waitUntil(() -> played(activity, LOOPS), 8000);
        view.setShouldDestroyBattlefieldView(true);
        device.waitUntil(() -> view.getBattlefieldView() == null, 3000);
        for (AmbientSpawner loop : loops) {
            // Destroying the battlefield view clears every spawner's timer.
            assertNull(loop.timer);
        }
        // Confirms loads still pending from before the teardown. Confirming them after clearPlayed
        // would play them and break the silence check below.
        played(activity, LOOPS);
        shadowOf(activity.settings.soundPool).clearPlayed();
        device.waitMs(2000);
        // Two seconds cover more than one 1500 ms interval of the first spawner, yet no loop
        // sample plays.
        assertFalse(played(activity, LOOPS));
        device.close();
    }

    @Test
    public void scriptAmbianceStartsStopsWithFadeAndIsPurgedPerCreature() {
        Play.Device device = startBattlefield();
        GameActivity activity = device.activity;
        Map ambiances = activity.getAmbiances();
        activity.gameView.getBattlefieldView().hero.playEvent("ambiance [start][halftrack_idle][loop]");
        // The manager is created on the first ambiance event, so the wait checks that it exists
        // before casting.
        device.waitUntil(() -> ambiances.get(ObjectId.hero) != null && playing((MediaPlayerManager) ambiances.get(ObjectId.hero)), 3000);
        MediaPlayerManager hero = (MediaPlayerManager) ambiances.get(ObjectId.hero);
        // A looping ambiance keeps a second player ready.
        assertNotNull(hero.nextPlayer);
        activity.gameView.getBattlefieldView().hero.playEvent("ambiance [stop]");
        device.waitUntil(() -> hero.inFadeTransition, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After the fade the player is released, but the hero's entry stays in the map.
        assertNull(hero.currentPlayer);
        assertTrue(ambiances.containsKey(ObjectId.hero));
        activity.gameView.getBattlefieldView().hero.playEvent("ambiance [start][inside_jam][once]");
        device.waitUntil(() -> playing(hero), 3000);
        assertNull(hero.nextPlayer);
        // The once event reuses the same manager and leaves no second player.
        assertEquals(hero, ambiances.get(ObjectId.hero));
        // Another creature's ambiance is its own: the hero's purge leaves it playing.
        CreatureCore other = (CreatureCore) ((ArrayList) activity.gameView.getBattlefieldView().unitImages.list).get(0);
        other.playEvent("ambiance [start][halftrack_idle][loop]");
        device.waitUntil(() -> ambiances.get(other.type) != null && playing((MediaPlayerManager) ambiances.get(other.type)), 3000);
        activity.gameView.getBattlefieldView().hero.playEvent("ambiance [purge]");
        // purge removes the hero's entry; after the fade the hero's player is released, while the
        // other creature's player keeps playing.
        device.waitUntil(() -> !ambiances.containsKey(ObjectId.hero), 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(hero.currentPlayer);
        assertTrue(playing((MediaPlayerManager) ambiances.get(other.type)));
        device.close();
    }

    @Test
    public void musicAfterBattlefieldPauseResumeAndMenuToggles() throws Exception {
        Play.Device device = startBattlefield();
        GameActivity activity = device.activity;
        BattleView view = activity.gameView;
        activity.gameView.getBattlefieldView().hero.playEvent("ambiance [start][halftrack_idle][loop]");
        device.waitUntil(() -> activity.getAmbiances().get(ObjectId.hero) != null
                && playing((MediaPlayerManager) activity.getAmbiances().get(ObjectId.hero)), 3000);
        MediaPlayerManager ambiance = (MediaPlayerManager) activity.getAmbiances().get(ObjectId.hero);
        // Pausing and resuming the device pauses and restarts the hero's ambiance.
        device.step("pause");
        assertFalse(ambiance.isPlaying());
        device.step("resume");
        assertTrue(ambiance.isPlaying());
        view.setShouldDestroyBattlefieldView(true);
        // The teardown runs on the render thread: the music starts, then the ambiances are released.
        device.waitUntil(() -> activity.music != null && playing(activity.music.manager)
                && activity.getAmbiances().isEmpty(), 3000);
        // The released ambiance no longer has a player.
        assertNull(ambiance.currentPlayer);
        MediaPlayer music = activity.music.manager.currentPlayer;
        device.step("pause");
        assertFalse(music.isPlaying());
        device.step("resume");
        // The music restarts asynchronously after resume, hence the wait.
        device.waitUntil(music::isPlaying, 3000);

        device.tap(1190, 90);
        device.waitMs(300);
        // The inventory's music toggle pauses and restarts the same player, with no wait needed.
        tapCenter(device, view.getInventoryView().state.musicToggle.bounds);
        assertFalse(music.isPlaying());
        tapCenter(device, view.getInventoryView().state.musicToggle.bounds);
        assertTrue(music.isPlaying());
        tapCenter(device, view.getInventoryView().state.soundToggle.bounds);
        // With the sound switch off, a direct play of menuClick is not played even after played()
        // confirms its sample.
        assertFalse(activity.settings.soundOn);
        shadowOf(activity.settings.soundPool).clearPlayed();
        activity.settings.play(Sound.menuClick, null);
        assertFalse(played(activity, Sound.menuClick));
        tapCenter(device, view.getInventoryView().state.soundToggle.bounds);
        assertTrue(activity.settings.soundOn);
        device.close();
    }
}

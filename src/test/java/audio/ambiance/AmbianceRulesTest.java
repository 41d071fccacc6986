/*
 * Tests the ambiance package's sound rules under Robolectric's SoundPool and MediaPlayer shadows.
 * It covers sample loading and per-creature volume for one-shot sounds, and the order in which
 * AmbientSpawner checks its settings. It also covers how MediaPlayerManager plays, loops, fades,
 * pauses and releases its two players, and how music follows the music switch in AmbianceSettings.
 * The static helpers build AmbianceSound requests, advance the main looper past a fade, and open a
 * device whose media report long durations.
 */
package audio.ambiance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import app.battle.BattleView;
import audio.MusicPlayer;
import game.creature.CreatureCore;
import velvora.studios.occupation.GameActivity;
import velvora.studios.occupation.Play;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class AmbianceRulesTest {

    static AmbianceSound sound(Sound type, int ambianceType, int fadingType) {
        // Sets the sound and the two type codes that the tests vary; every other field keeps its
        // default.
        AmbianceSound sound = new AmbianceSound();
        sound.soundType = type;
        sound.ambianceType = ambianceType;
        sound.fadingType = fadingType;
        return sound;
    }

    static void fadeTime() {
        // Advances the main looper by four seconds, which the assertions after each call rely on
        // to find the fade finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    static Play.Device device() {
        Play.Device device = new Play.Device();
        // Every clip reports 600000 ms, ten minutes, so no player completes during a test unless
        // the test overrides it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Waits for the activity's settings, which hold the sound pool and the switches used by
        // the tests.
        device.waitUntil(() -> device.activity.settings != null, 5000);
        return device;
    }

    @Test
    public void oneShotsLoadFirstTakeTheCreatureVolumeAndObeyTheSoundSwitch() {
        Play.Device device = SoundTest.startBattlefield();
        GameActivity activity = device.activity;
        BattleView view = activity.gameView;
        AmbianceSettings settings = activity.settings;
        ShadowSoundPool pool = shadowOf(settings.soundPool);
        CreatureCore hero = view.getBattlefieldView().hero;
        hero.getShadow().x = 0.3f;
        hero.getShadow().y = 0.7f;
        // The first play only loads; the loaded sample plays once, the next play at the creature's volume.
        settings.play(Sound.sand_walk1, hero);
        // The sample is not loaded yet, so this play only requests it; confirming the load below
        // makes the pool play it.
        assertFalse(pool.wasResourcePlayed(R_SAND));
        pool.notifyResourceLoaded(R_SAND, true);
        assertTrue(pool.wasResourcePlayed(R_SAND));
        settings.play(Sound.sand_walk1, hero);
        List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(R_SAND);
        // The playback volumes come from the hero's shadow: x gives the left volume (0.3) and y
        // the right (0.7).
        assertEquals(0.3f, plays.get(plays.size() - 1).leftVolume, 1e-6);
        assertEquals(0.7f, plays.get(plays.size() - 1).rightVolume, 1e-6);
        // A loop with a creature gives it a random volume pair of 0.10 to 1.00 and plays at it.
        ArrayList<Sound> sounds = new ArrayList<>(List.of(Sound.sand_walk1));
        AmbientSpawner spawner = new AmbientSpawner(sounds, 0, hero);
        spawner.setInterval(1000);
        spawner.start();
        // Running one task of the spawner plays a sound and writes a random pair into the hero's
        // shadow, so the left volume equals the new shadow x.
        new RandomSoundTask(spawner, view).run();
        plays = pool.getResourcePlaybacks(R_SAND);
        float left = plays.get(plays.size() - 1).leftVolume;
        assertEquals(hero.getShadow().x, left, 1e-6);
        assertTrue(left >= 0.1f && left <= 1f && hero.getShadow().y >= 0.1f && hero.getShadow().y <= 1f);
        // Sounds off: nothing plays and the ambiances go silent.
        MediaPlayerManager ambiance = new MediaPlayerManager(3, activity);
        // Registering the manager under the hero's type lets the sound switch reach it through the
        // activity's ambiance map.
        activity.getAmbiances().put(hero.type, ambiance);
        ambiance.play(sound(Sound.halftrack_idle, 5, 1));
        settings.setSoundOn(false);
        // Switching sounds off sets the registered ambiance's volume to 0.
        assertEquals(0f, ambiance.volume, 0f);
        // Clearing the record first means that any playback found afterwards would come from the
        // call below.
        pool.clearPlayed();
        settings.play(Sound.sand_walk1, hero);
        assertFalse(pool.wasResourcePlayed(R_SAND));
        device.close();
    }

    /**
     * The resource id of the sand step sample, which is the key under which the pool shadow
     * records loads and plays.
     */
    static final int R_SAND = Sound.sand_walk1.resourceId;

    @Test
    public void spawnerSettingsAreCheckedInOrder() {
        AmbientSpawner spawner = new AmbientSpawner(new ArrayList<>(List.of(Sound.gunfire1)), 0, null);
        // Setting a chance and starting are both refused before an interval is set, and a delay of
        // -1 is refused as well.
        assertThrows(IllegalArgumentException.class, () -> spawner.setChance(0.5));
        assertThrows(IllegalArgumentException.class, spawner::start);
        assertThrows(IllegalArgumentException.class, () -> spawner.setDelay(-1));
        spawner.setInterval(1000);
        // Once the interval is 1000, a chance of 1.0 is refused while 0.5 is accepted.
        assertThrows(IllegalArgumentException.class, () -> spawner.setChance(1.0));
        spawner.setChance(0.5);
        spawner.setInterval(2000);
        // Setting a new interval resets the chance to 0.0, so the chance has to be set after the
        // interval.
        assertEquals(0.0, spawner.chance, 0.0);
        // With one sound in the list, the pick is that sound.
        assertEquals(Sound.gunfire1, spawner.pickRandomSound());
    }

    @Test
    public void ambiancePlaysOnceOrLoopsFadesAndStops() {
        Play.Device device = device();
        MediaPlayerManager manager = new MediaPlayerManager(3, device.activity);
        // An ambiance type that is neither looping nor once leaves no players.
        manager.play(sound(Sound.inside_jam, 0, 1));
        assertNull(manager.currentPlayer);
        // Nothing playing: a fade-out starts the next sound at once.
        manager.fadeOut(sound(Sound.inside_jam, 4, 1));
        // Type 4 starts a single player with no chained nextPlayer.
        assertTrue(manager.currentPlayer.isPlaying());
        assertNull(manager.nextPlayer);
        // A looping fade-in starts muted and ends at full volume.
        manager.play(sound(Sound.halftrack_idle, 5, 2));
        // Type 5 with fading 2 prepares a second player and marks a fade in progress; fadeTime
        // ends the fade at volume 1.
        assertNotNull(manager.nextPlayer);
        assertTrue(manager.inFadeTransition);
        fadeTime();
        assertFalse(manager.inFadeTransition);
        assertEquals(1f, manager.volume, 1e-6);
        // A stop fades out and then releases.
        manager.stop();
        assertTrue(manager.inFadeTransition);
        fadeTime();
        // Once the fade-out ends, the player is released and currentPlayer is cleared.
        assertNull(manager.currentPlayer);
        // Nothing left: a stop releases at once.
        manager.stop();
        assertFalse(manager.inFadeTransition);
        // A fade paused with the game: a stop releases at once.
        manager.play(sound(Sound.halftrack_idle, 5, 2));
        // Pausing during a fade-in and then stopping skips the fade: the player is released
        // straight away and no transition remains.
        manager.pause();
        manager.stop();
        assertNull(manager.currentPlayer);
        assertFalse(manager.inFadeTransition);
        device.close();
    }

    @Test
    public void aLoopHandsOverBetweenItsPlayersAndResumesTheOneSounding() {
        Play.Device device = device();
        // A one-second clip, so the first player completes within the 1100 ms idle below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayerManager manager = new MediaPlayerManager(3, device.activity);
        manager.play(sound(Sound.halftrack_idle, 5, 1));
        MediaPlayer first = manager.currentPlayer, second = manager.nextPlayer;
        // The first play ends and the device starts the chained second player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        second.start();
        // The completed first player is prepared to follow the second again.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(first).getState());
        // Pause then resume must restart the second player and leave the rewound first one idle.
        manager.pause();
        manager.resume();
        assertTrue(second.isPlaying());
        assertFalse(first.isPlaying());
        device.close();
    }

    @Test
    public void newSoundDuringFadeOutSurvivesTheAbortedFade() {
        Play.Device device = device();
        MediaPlayerManager manager = new MediaPlayerManager(3, device.activity);
        manager.play(sound(Sound.inside_jam, 5, 1));
        // stop begins a fade-out, and the play that follows replaces the sound before that fade
        // ends.
        manager.stop();
        manager.play(sound(Sound.halftrack_idle, 5, 1));
        fadeTime();
        // When the old fade's time runs out, the new sound is still current and still playing
        // rather than being released.
        assertTrue(manager.currentPlayer.isPlaying());
        assertEquals(Sound.halftrack_idle, manager.currentSound.soundType);
        // After a fade-out the next ambiance starts only while a battlefield is up (outside mode 1).
        manager.fadeOut(sound(Sound.inside_jam, 4, 1));
        fadeTime();
        // device() opens no battlefield, so nothing follows the fade-out and no player remains.
        assertNull(manager.currentPlayer);
        device.close();
    }

    @Test
    public void musicFollowsTheMusicSwitch() {
        Play.Device device = device();
        AmbianceSettings settings = device.activity.settings;
        // Assigning the player to activity.music lets the settings' music switch reach it.
        MusicPlayer music = device.activity.music = new MusicPlayer(2, device.activity);
        settings.setMusicOn(false);
        music.play();
        // While music is off, play creates no player.
        assertNull(music.manager.currentPlayer);
        settings.setMusicOn(true);
        assertTrue(music.manager.currentPlayer.isPlaying());
        settings.setMusicOn(false);
        // Turning music off pauses the player but keeps it.
        assertFalse(music.manager.currentPlayer.isPlaying());
        music.resume();
        // resume does not override the switch while music is off.
        assertFalse(music.manager.currentPlayer.isPlaying());
        device.close();
    }
}

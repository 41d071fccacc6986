/*
 * Sends every one-shot effect through one SoundPool and applies the menu's two switches to all
 * audio: the sound switch silences the pool and the ambience managers, and the music switch starts
 * or pauses the music player. Stream ids from play are kept until stopAll stops them and forgets
 * them.
 */
package audio.ambiance;

import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

import game.creature.CreatureCore;
import velvora.studios.occupation.GameActivity;

/**
 * The one-shot sound player, with the menu's music and sound switches. A sound is loaded into the
 * SoundPool the first time it is asked for, and SoundLoadListener plays it once loaded; later
 * plays use the loaded sample at once.
 */
public final class AmbianceSettings {
    public final GameActivity activity;
    public final SoundPool soundPool;
    /** Spawners by name; SoundLoadListener plays a random sound of the one using a loaded sample. */
    public final HashMap spawners = new HashMap();
    /** Sample id of every sound loaded so far. */
    public final HashMap<Sound, Integer> samples = new HashMap<>();
    /** Streams started by play, for stopAll. */
    public final ArrayList<Integer> streams = new ArrayList<>();
    public boolean musicOn = true;
    public boolean soundOn = true;

    public AmbianceSettings(GameActivity activity) {
        this.activity = activity;
        // At most ten effects sound at once, and every one is played at priority 1.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // The listener is set before any load starts, so no completion is missed.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    public void play(Sound sound) {
        play(sound, null);
    }

    /**
     * Plays the sound once. With a creature, its volume pair (left, right) is taken from its shadow.
     */
    public void play(Sound sound, CreatureCore creature) {
        // With the switch off, the sound is neither played nor loaded.
        if (!soundOn) {
            return;
        }
        float left = 1.0f;
        float right = 1.0f;
        // Without a creature, both channels play at full volume; with one, its shadow's x and y,
        // each from 0 to 1, become the left and right volumes.
        if (creature != null) {
            left = creature.getShadow().x;
            right = creature.getShadow().y;
        }
        int sample;
        // The lookup and the first load happen in one locked step, so two threads asking for the
        // same new sound start only one load.
        synchronized (samples) {
            Integer loaded = samples.get(sound);
            if (loaded == null) {
                // Played by SoundLoadListener when the load completes.
                samples.put(sound, soundPool.load(activity, sound.resourceId, 1));
                return;
            }
            sample = loaded;
        }
        int stream = soundPool.play(sample, left, right, 1, 0, 1.0f);
        synchronized (streams) {
            // Ids stay in this list until stopAll clears it.
            streams.add(stream);
        }
    }

    public void stopAll() {
        synchronized (streams) {
            for (int stream : streams) {
                soundPool.stop(stream);
            }
            streams.clear();
        }
    }

    public void setSoundOn(boolean on) {
        soundOn = on;
        // Switching off also cuts the effects that are already sounding.
        if (!on) {
            stopAll();
        }
        float volume = on ? 1.0f : 0.0f;
        // Null managers in the map are skipped; switching on gives the others volume 1 on both
        // channels, and switching off gives them 0.
        for (Object manager : activity.getAmbiances().values()) {
            if (manager != null) {
                ((MediaPlayerManager) manager).setVolume(volume, volume);
            }
        }
    }

    public void setMusicOn(boolean on) {
        // The flag is set first because MusicPlayer.play returns at once while it is false.
        musicOn = on;
        // If the music player does not exist yet, the switch is only stored.
        if (activity.music != null) {
            if (on) {
                activity.music.play();
            } else {
                activity.music.pause();
            }
        }
    }
}

/*
 * Plays the background music through a MediaPlayerManager and checks the music switch in the
 * activity's settings before starting or resuming.
 */
package audio;

import audio.ambiance.AmbianceSound;
import audio.ambiance.Sound;
import audio.ambiance.MediaPlayerManager;
import velvora.studios.occupation.GameActivity;

/**
 * The background music: the music sound looped by a MediaPlayerManager, faded in on its first start
 * and kept silent while the menu's music switch is off.
 */
public final class MusicPlayer {
    public final GameActivity activity;
    public final MediaPlayerManager manager;

    public MusicPlayer(int mode, GameActivity activity) {
        this.activity = activity;
        manager = new MediaPlayerManager(mode, activity);
    }

    /**
     * Starts the music, or resumes it where it was paused.
     */
    public void play() {
        if (!activity.settings.musicOn) {
            return;
        }
        // A sound that is already set means the music was started before, so it is resumed rather
        // than restarted from the beginning.
        if (manager.currentSound != null) {
            manager.resume();
            return;
        }
        AmbianceSound sound = new AmbianceSound();
        sound.ambianceType = 1;
        sound.soundType = Sound.music;
        // Music's fadeType is 2, so the first start fades in.
        sound.fadingType = Sound.music.fadeType;
        manager.play(sound);
    }

    public void pause() {
        manager.pause();
    }

    public void resume() {
        // Unlike pause, resume checks the switch, so music paused while the switch is off stays
        // silent.
        if (activity.settings.musicOn) {
            manager.resume();
        }
    }
}

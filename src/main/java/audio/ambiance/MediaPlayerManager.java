package audio.ambiance;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import app.battle.BaseActivity;
import app.game.DispatchTask;
import debug.Diagnostics;
import velvora.studios.occupation.GameActivity;

/* Plays ambiance sounds with MediaPlayers. Looping types chain two players with setNextMediaPlayer,
 * fades in and out are run by a MediaPlayerFader. */
public final class MediaPlayerManager {
    /**
     * Guards currentPlayer and nextPlayer. Synchronized blocks are reentrant, so play can call
     * releasePlayers while holding the lock.
     */
    public final Object lock = new Object();
    public final BaseActivity activity;
    public final int playMode;
    public float volume; // Average of the last left and right volumes
    public MediaPlayerFader fader;
    public MediaPlayer currentPlayer, nextPlayer; // currentPlayer sounds; nextPlayer is only used by looping types
    public boolean inFadeTransition;
    public AmbianceSound currentSound;

    /* Create a MediaPlayerManager.
     * @param mode    outside mode 1 the game decides whether a next sound may start after a fade-out
     * @param main    activity whose application context is used for creating MediaPlayers */
    public MediaPlayerManager(int mode, final GameActivity main) {
        activity = main;
        playMode = mode;
        volume = 1.0f;
    }

    /* Starts fading out the current player's volume, then plays nextSound if given. */
    public final void fadeOut(final AmbianceSound nextSound) {
        // With nothing playing there is no fade-out: nextSound starts at once with its own fading
        // type.
        if(!isPlaying()) {
            Log.i("MediaPlayerManager",
                    "Nothing playing to fade out. Will " + (nextSound == null ?
                            "do nothing." : "start new sound."
            ));

             if(nextSound != null)
                 play(nextSound);
        } else {
            inFadeTransition = true;

            // Both tasks go to the same main looper, so the old fader's abort runs before the new
            // fade starts.
            if(fader != null)
                ((Handler)fader.handler).post(new FadeTask(fader, 0));

            // Start a fade out creating a new MediaPlayerFader. When done, play nextSound
            fader = new MediaPlayerFader(this,true,volume, new FadeOutCompletion(this,nextSound));
            ((Handler)fader.handler).post(new FadeTask(fader, 3));
        }
    }

    /* Whether either player is playing */
    public final boolean isPlaying() {
        synchronized(lock) {
            return currentPlayer != null && currentPlayer.isPlaying() ||
                    nextPlayer != null && nextPlayer.isPlaying();
        }
    }

    /* Pauses playback and any running fade. */
    public final void pause() {
        synchronized(lock) {
            // A fade is paused only while a transition is flagged. The players are paused in
            // either case.
            if(inFadeTransition) {
                final MediaPlayerFader fader = this.fader;
                if(fader != null)
                    ((Handler)fader.handler).post(new FadeTask(fader, 1));
            }

            if(currentPlayer != null && currentPlayer.isPlaying()) {
                // MediaPlayer throws IllegalStateException when called in a state it does not
                // accept. The failure is logged, and the other player is still paused.
                try {
                    currentPlayer.pause();
                    Log.i("MediaPlayerManager", "Paused currentPlayer.");
                } catch (IllegalStateException e) {
                    Log.e("MediaPlayerManager", "Failed to pause currentPlayer: " + e.getMessage());
                }
            }

            if(nextPlayer != null && nextPlayer.isPlaying()) {
                try {
                    nextPlayer.pause();
                    Log.i("MediaPlayerManager", "Paused nextPlayer.");
                } catch (IllegalStateException e) {
                    Log.e("MediaPlayerManager", "Failed to pause nextPlayer: " + e.getMessage());
                }
            }
        }
    }

    /* Releases both players and aborts the fader. */
    public final void releasePlayers() {
        synchronized(lock) {
            if(currentPlayer != null) {
                // Only a playing player is stopped, but either way it is released.
                try {
                    if(currentPlayer.isPlaying())
                        currentPlayer.stop();

                    currentPlayer.release();
                } catch(IllegalStateException e) {
                    Log.w("MediaPlayerManager",
                            "IllegalStateException during currentPlayer release: " + e.getMessage()
                    );
                } finally {
                    // Nulled in finally so the manager never keeps a player whose release threw.
                    currentPlayer = null;
                }
            }

            if(nextPlayer != null) {
                try {
                    if(nextPlayer.isPlaying())
                        nextPlayer.stop();

                    nextPlayer.release();
                } catch(IllegalStateException e) {
                    Log.w("MediaPlayerManager",
                            "IllegalStateException during nextPlayer release: " + e.getMessage()
                    );
                } finally {
                    nextPlayer = null;
                }
            }

            final MediaPlayerFader fader = this.fader;
            // The abort is posted, so the animator is cancelled later on the main thread. The
            // fader reference and the transition flag are cleared now.
            if(fader != null) {
                ((Handler)fader.handler).post(new FadeTask(fader, 0));
                this.fader = null;
                inFadeTransition = false;
            }

            currentSound = null;
        }
    }

    /* Resumes playback, or the paused fade while fading. */
    public final void resume() {
        synchronized(lock) {
            // Outside a fade, currentPlayer comes first, and nextPlayer is started only when
            // currentPlayer is null. During a fade the paused animator and currentPlayer are resumed.
            if(!inFadeTransition) {
                if(currentPlayer != null && !currentPlayer.isPlaying()) {
                    try {
                        currentPlayer.start();
                        Log.i("MediaPlayerManager", "Resumed currentPlayer.");
                    } catch (IllegalStateException e) {
                        Log.e("MediaPlayerManager", "Failed to resume currentPlayer: " + e.getMessage());
                    }
                } else if(nextPlayer != null && !nextPlayer.isPlaying() && currentPlayer == null) {
                    try {
                        nextPlayer.start();
                        Log.i("MediaPlayerManager", "Resumed nextPlayer (as currentPlayer was null).");
                    } catch (IllegalStateException e) {
                        Log.e("MediaPlayerManager", "Failed to resume nextPlayer: " + e.getMessage());
                    }
                }
            } else {
                final MediaPlayerFader fader = this.fader;
                if(fader != null)
                    ((Handler)fader.handler).post(new FadeTask(fader, 2));
                // pause() paused the fading player too.
                if(currentPlayer != null && !currentPlayer.isPlaying()) currentPlayer.start();
            }
        }
    }

    /* Sets the volume for both players (and stores the average volume). */
    public final void setVolume(final float left, final float right) {
        synchronized(lock) {
            if(currentPlayer != null)
                currentPlayer.setVolume(left, right);

            if(nextPlayer != null)
                nextPlayer.setVolume(left, right);

            // Stores the average, e.g. left 0.2 and right 0.6 give volume 0.4.
            volume = (left + right) / 2.0f;
        }
    }

    /* Fades out the current ambiance, or releases the players if nothing is playing */
    public final void stop() {
        // Anything playing goes through fadeOut with no next sound; a fade paused with the game is
        // released at once with its players.
        if(!isPlaying()) {
            Log.i("MediaPlayerManager", "No ambiance playing, releasing any existing players.");
            // Ensure no lingering players
            releasePlayers();
        } else {
            Log.i("MediaPlayerManager", "Stopping current playing/fading ambiance.");
            fadeOut(null);
        }
    }

    /* Releases the current players and starts playing sound, fading it in if its fading type asks for it. */
    public final void play(final AmbianceSound sound) {
        Log.i("MediaPlayerManager", ">>>> PLAY AMBIANCE " + sound.soundType.name());
        Log.i("MediaPlayerManager", ">>>> PREV AMBIANCE " + (currentSound != null ? currentSound.soundType.name() : "null"));
        synchronized(lock) {
            // At most one player pair exists: the previous pair and its fader are released first.
            releasePlayers();

            final int soundResId = sound.soundType.resourceId;
            try {
                // MediaPlayer.create returns null when the resource cannot be prepared. That case
                // is only logged.
                currentPlayer = MediaPlayer.create(activity.getApplicationContext(), soundResId);
                if (currentPlayer != null) {
                    // A partial wake lock keeps the CPU running during playback. It needs the
                    // WAKE_LOCK permission.
                    currentPlayer.setWakeMode(activity.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                    currentPlayer.setLooping(false); // Looping to be handled only by chaining
                    currentPlayer.setVolume(1.0f, 1.0f);

                    /* Looping types chain a second player for seamless repeats */
                    if(
                        switch (sound.ambianceType) {
                            // Types 1, 3 and 5 loop, and 2 and 4 play once. Any other type throws
                            // a NullPointerException, which the catch below handles by releasing
                            // the players.
                            case 1, 3, 5 -> true;
                            case 2, 4 -> false;
                            default -> throw null;
                        }
                    ) {
                        nextPlayer = MediaPlayer.create(activity.getApplicationContext(), soundResId);
                        if (nextPlayer == null) {
                            Log.e("MediaPlayerManager", "Failed to create nextPlayer for resourceId: " + soundResId);
                            releasePlayers(); // Clean up currentPlayer as well if nextPlayer fails
                            return;
                        }
                        nextPlayer.setWakeMode(activity.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                        nextPlayer.setLooping(false);
                        nextPlayer.setVolume(1.0f, 1.0f);

                        // Each player names the other as next, so playback alternates between
                        // them: current, next, current, and so on.
                        currentPlayer.setNextMediaPlayer(nextPlayer);
                        nextPlayer.setNextMediaPlayer(currentPlayer);

                        // When a player completes, the other one sounds and becomes currentPlayer;
                        // the completed one is prepared again and chained after it.
                        final MediaPlayer.OnCompletionListener chain = mp -> {
                            synchronized(lock) {
                                if(mp != currentPlayer)
                                    return;
                                currentPlayer = nextPlayer;
                                nextPlayer = mp;
                                try {
                                    mp.stop();
                                    mp.prepare();
                                    currentPlayer.setNextMediaPlayer(mp);
                                } catch(Exception e) {
                                    Log.e("MediaPlayerManager", "Failed to chain the completed player: " + e.getMessage());
                                }
                            }
                        };
                        currentPlayer.setOnCompletionListener(chain);
                        nextPlayer.setOnCompletionListener(chain);
                    } else {
                        currentPlayer.setLooping(false); // Single player plays once
                    }

                    currentSound = sound;
                    // volume is reset to 1.0 for every new sound, before any fade-in.
                    volume = 1.0f;
                    // Fading type 2 is fade-in. Every other type starts at full volume at once.
                    if(sound.fadingType == 2)
                        fadeIn();
                    else
                        currentPlayer.start();
                }else
                    Log.e("MediaPlayerManager", "Failed to create currentPlayer for resourceId: " + soundResId);
            } catch(Exception e) {
                // Any setup failure, including an unknown ambiance type, leaves no players behind.
                int level = Diagnostics.level;
                e.printStackTrace();

                Log.e("MediaPlayerManager", "Error setting up MediaPlayer: " + e.getMessage());
                releasePlayers(); // Clean up any partially created players
            }
        }
    }

    /* Starts the current player muted and fades it in */
    public final void fadeIn() {
        synchronized(lock) {
            if (currentPlayer == null) {
                Log.w("MediaPlayerManager", "Cannot fade in: MediaPlayer is null.");
                return;
            }

            // Started muted so the fade raises the volume from silence.
            currentPlayer.setVolume(0.0f, 0.0f);
            currentPlayer.start();
        }

        // Runs outside the lock. The old fader's abort is posted before the new start, so they run
        // in that order.
        if(fader != null)
            ((Handler)fader.handler).post(new FadeTask(fader, 0));

        inFadeTransition = true;
        // A fade-in always targets 1.0.
        fader = new MediaPlayerFader(this, 
                false, 1.0F, new DispatchTask(4, this));
        
        ((Handler)fader.handler).post(new FadeTask(fader, 3));
    }

}

package audio.ambiance;

import android.media.MediaPlayer;

/**
 * Chained players hand off to each other by themselves, so completion needs no action.
 */
public final class NoOpCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(final MediaPlayer mp) {
        // No-op as the players are chained with setNextMediaPlayer
    }
}

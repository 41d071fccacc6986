package audio.ambiance;

import android.util.Log;

import velvora.studios.occupation.GameActivity;

/* The FadeCallback to call after fading out: release current player and play next. */
public final class FadeOutCompletion implements FadeCallback {
    public final MediaPlayerManager manager;
    public final AmbianceSound nextSound;

    public FadeOutCompletion(final MediaPlayerManager owner, final AmbianceSound item) {
        manager = owner;
        nextSound = item;
    }

    @Override
    public final void onUpdate() {
        final MediaPlayerManager owner = manager;
        Log.i("MediaPlayerManager", "Fade-out complete. Releasing current player.");
        // Cleared before releasePlayers, which also aborts this fader and clears the flag again.
        owner.inFadeTransition = false;
        owner.releasePlayers();
        if(nextSound != null) {
            // Outside play mode 1, only play if the game allows it
            if(owner.playMode != 1 && !((GameActivity)owner.activity).gameView.isBattlefieldReady()) {
                Log.i("MediaPlayerManager", "Not starting next ambiance sound as conditions not met.");
                return;
            }

            owner.play(nextSound);
        } else
            Log.i("MediaPlayerManager", "No next ambiance sound to play after fade-out.");
    }
}

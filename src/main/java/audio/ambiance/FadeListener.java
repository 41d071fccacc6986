package audio.ambiance;

import android.animation.Animator;
import android.util.Log;

/* Subscribed to the fader's animator; calls the fader's callback once the fade ends. */
public final class FadeListener implements Animator.AnimatorListener {
    public final MediaPlayerFader fader;
    public boolean cancelled;

    public FadeListener(final MediaPlayerFader fader) {
        this.fader = fader;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        final MediaPlayerFader owner = fader;
        // Only fade-ins act on start: a player that exists but is not playing is set to volume 0.
        if(!owner.shouldFadeOut) {
            final MediaPlayerManager manager = (MediaPlayerManager)owner.manager;
            boolean hasPlayer;
            // isPlaying takes the same lock itself, so only the null check is held under it here.
            synchronized(manager.lock) {
                hasPlayer = manager.currentPlayer != null;
            }
            // Mute a fade-in whose player exists but is not playing
            if(hasPlayer && !((MediaPlayerManager)owner.manager).isPlaying())
                ((MediaPlayerManager)owner.manager).setVolume(0.0f, 0.0f);
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Runs once per finished fade and hands over to the fader's listener. That listener must
        // be a FadeCallback or the cast throws.
        final MediaPlayerFader owner = fader;
        // Android ends a cancelled animator too; an aborted fade does not complete.
        if(cancelled)
            return;
        Log.i("MediaPlayerFader",
                ">>> FADING DONE. shouldFadeOut=" +
                        owner.shouldFadeOut + ", final volume=" + owner.targetVolume);
        // Final update callback
        ((FadeCallback)owner.listener).onUpdate();
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        cancelled = true;
        Log.i("MediaPlayerFader", ">>> FADING ABORTED.");
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {}
}

/*
 * Routes an animator's per-frame updates by kind. Only kind 1 acts; any other kind ignores the
 * updates.
 */
package anim;

import android.animation.ValueAnimator;

import audio.ambiance.MediaPlayerFader;
import audio.ambiance.MediaPlayerManager;

/**
 * Update listener of an animator. Kind 1: a fade's volume step, the animated value set as the volume
 * of the fader's players.
 */
public final class UpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public UpdateDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 1) {
            // The animator must produce Float values, for example one made with ofFloat from 0 to
            // 1, or this cast fails. The same value goes to the left and right channels, so the
            // balance is unchanged during the fade.
            float volume = (Float) animation.getAnimatedValue();
            ((MediaPlayerManager) ((MediaPlayerFader) target).manager).setVolume(volume, volume);
        }
    }
}

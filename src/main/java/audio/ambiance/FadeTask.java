package audio.ambiance;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import anim.UpdateDispatcher;

/* Posted to the fader's main-thread handler: 0 aborts, 1 pauses, 2 resumes
 * and any other action starts a new fade. */
public final class FadeTask implements Runnable {
    public final MediaPlayerFader fader;
    public final int action;

    public FadeTask(final MediaPlayerFader m, final int actionType) {
        action = actionType;
        fader = m;
    }

    @Override
    public final void run() {
        final MediaPlayerFader owner = fader;
        // Runs on the main looper, so every animator access happens on one thread. Pause and
        // resume do nothing unless an animator exists in the matching state.
        switch(action) {
            case 2: { // RESUME
                if(owner.animator != null && ((ValueAnimator)owner.animator).isPaused()) {
                    ((ValueAnimator)owner.animator).resume();
                    Log.i("MediaPlayerFader", "Fading resumed.");
                }
                break;
            }
            case 1: { // PAUSE
                if(owner.animator != null && ((ValueAnimator)owner.animator).isRunning()) {
                    ((ValueAnimator)owner.animator).pause();
                    Log.i("MediaPlayerFader", "Fading paused.");
                }
                break;
            }
            case 0: { // ABORT
                if(owner.animator != null) {
                    ((ValueAnimator)owner.animator).cancel();
                    // Clearing the reference makes later pause or resume tasks do nothing.
                    owner.animator = null;
                }
                break;
            }
            // Any action other than 0, 1 or 2 starts a fade, and callers use 3. A fade-out always
            // runs 1.0 to 0.0 over 3000 ms. A fade-in runs linearly from 0.0 to targetVolume, e.g.
            // 0.0 to 1.0.
            default: { // START
                // Prevent any previous animation from running
                if(owner.animator != null)
                    ((ValueAnimator)owner.animator).cancel();

                // Based on the type of fading to perform, set the starting and final volume's value
                owner.animator = ValueAnimator.ofFloat(
                    owner.shouldFadeOut ? 1.0f : 0.0f,
                    owner.shouldFadeOut ? 0.0f : owner.targetVolume
                );

                ((ValueAnimator)owner.animator).setDuration(3000L);
                ((ValueAnimator)owner.animator).setInterpolator(new LinearInterpolator());

                ((ValueAnimator)owner.animator).addUpdateListener(new UpdateDispatcher(1, owner));
                ((ValueAnimator)owner.animator).addListener(new FadeListener(owner));

                ((ValueAnimator)owner.animator).start(); // Start the animation
            }
        }
    }
}

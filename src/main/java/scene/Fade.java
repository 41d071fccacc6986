/*
 * Darkens or clears the battle screen over steps frames, advanced only by calls to draw. start
 * arms a fade-out and fadingIn arms a fade-in; at the last step draw clears both flags, sets
 * finished and runs onDone once.
 */
package scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.battle.BattleView;
import game.battlefield.ui.Updatable;

/**
 * A black veil over the game area that fades in from black (fadingIn) or out to black (start),
 * one step per drawn frame, and then calls onDone once. An idle fade draws nothing.
 */
public final class Fade {
    public final BattleView owner;
    public final Paint paint;
    /** Fading from black to clear; setting it starts the fade. */
    public boolean fadingIn;
    /** Fading from clear to black, after start. */
    public boolean fadingOut;
    public boolean finished;
    public int alpha;
    /** Frames the fade takes. */
    public int steps;
    /**
     * Frames drawn since start; reset to 0 when the fade ends.
     */
    public int elapsed;
    public Updatable onDone;

    public Fade(BattleView owner) {
        this.owner = owner;
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    /** Starts fading out to black (or, with false, stops), from the first step. */
    public final void start(boolean fadeOut) {
        fadingIn = false;
        fadingOut = fadeOut;
        finished = false;
        elapsed = 0;
    }

    /**
     * Draws one step: with 20 steps, a fade-out reaches alpha 127 at the 10th frame and 255 at the
     * 20th, where it finishes and runs onDone.
     */
    public final void draw(Canvas canvas) {
        if (!fadingIn && !fadingOut) {
            return;
        }
        elapsed++;
        // With steps at 0 or less the level is full at once and the fade ends on its first frame;
        // Math.min caps the level at 255.
        int level = steps <= 0 ? 255 : Math.min(255, 255 * elapsed / steps);
        // A fade-in runs the same level backwards: with 20 steps, frame 10 draws alpha 255 - 127 =
        // 128.
        alpha = fadingIn ? 255 - level : level;
        paint.setAlpha(alpha);
        canvas.drawRect(0, 0, owner.getScreenRatios().width, owner.getScreenRatios().height, paint);
        if (elapsed >= steps) {
            // A reused fade (the map's popup) starts again from its first step.
            elapsed = 0;
            fadingIn = false;
            fadingOut = false;
            finished = true;
            // onDone is cleared before the call, so a callback that sets a new onDone keeps it.
            Updatable done = onDone;
            onDone = null;
            if (done != null) {
                done.onUpdate();
            }
        }
    }
}

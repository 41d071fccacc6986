/*
 * Shifts an AnimatedIndicator by a fixed offset added to the point it is drawn at, so the mark
 * moves with its creature.
 */
package indicator;

import android.graphics.Canvas;

import app.battle.BattleView;
import app.image.AnimationClip;

/**
 * A tap-here mark at a fixed design position, drawn relative to the creature it belongs to (the
 * offset handed to draw is that creature's screen position).
 */
public class TargetIndicator extends AnimatedIndicator {
    public final int offsetX;
    public final int offsetY;

    /**
     * Always kind 1 and looping; the design position is scaled to screen pixels once, here.
     */
    public TargetIndicator(AnimationClip clip, int designX, int designY, BattleView context) {
        super(clip, context, 1);
        looping = true;
        offsetX = context.scaleWidth(designX);
        offsetY = context.scaleHeight(designY);
    }

    @Override
    public void draw(int x, int y, Canvas canvas) {
        super.draw(x + offsetX, y + offsetY, canvas);
    }
}

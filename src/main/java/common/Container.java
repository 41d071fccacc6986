/*
 * Owns the single slot tooltip of a battle view and draws it once one has been set.
 */
package common;

import android.graphics.Canvas;

import announce.Tooltip;
import app.battle.BattleView;

/**
 * Holds the battlefield's slot tooltip. BattleView creates the tooltip on the first tap on a slot
 * and draws it over the battlefield each frame.
 */
public final class Container {
    public final Object owner;
    public Object content;

    public Container(BattleView owner) {
        this.owner = owner;
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn while content is null; anything stored here must be a Tooltip, because
        // draw casts it.
        if (content != null) {
            ((Tooltip) content).draw(canvas);
        }
    }
}

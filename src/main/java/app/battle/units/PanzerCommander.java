/*
 * A commander sprite that rides on an MgPanzerUnit, which sets its x and y before each draw; it
 * starts far off screen at -1000. It begins in the open clip and switches once to the closing clip
 * after its owner walks past openDistance on screen. It moves to the closed clip when the closing
 * clip reaches frame 4.
 */
package app.battle.units;

import app.sprite.Sprite;
import android.graphics.Canvas;
import app.battle.BattleView;
import app.image.AnimationClip;

public final class PanzerCommander extends Sprite
{
    public final MgPanzerUnit owner;
    public final int openDistance;
    public boolean closing;

    public PanzerCommander(MgPanzerUnit owner, BattleView context)
    {
        super(AnimationClip.mg_panzer_commander_open, -1000, -1000, 1.0, context);
        this.owner = owner;
        openDistance = context.scaleWidth(110);
        closing = false;
        enabled = true;
    }

    @Override
    public final void draw(Canvas c)
    {
        super.draw(c);

        if (!closing && owner.isWalking() && owner.getScreenX() > openDistance) {
            closing = true;
            setAnimation(AnimationClip.mg_panzer_commander_closing);
        }

        if (closing && frame == 4) {
            setAnimation(AnimationClip.mg_panzer_commander_closed);
        }
    }
}

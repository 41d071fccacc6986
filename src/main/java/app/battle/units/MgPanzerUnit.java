/*
 * A panzer character that carries a PanzerCommander sprite and emits periodic effects while it
 * moves. Each render draws the panzer, places the commander against the panzer's screen x and
 * world y, and draws the commander. It then counts down two timers that advance only while the
 * panzer is walking. The unit is hidden when ch2_thomas_dead is done, and it reports itself
 * neither selectable nor targetable.
 */
package app.battle.units;

import android.graphics.Canvas;
import app.battle.BattleView;
import app.compat.ViewUtils;
import effect.EffectType;
import app.image.AnimationClip;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

public final class MgPanzerUnit extends CharacterBase
{
    public final PanzerCommander commander;
    public int burstTimer;
    public int salvoTimer;
    public int offsetX;
    public int offsetY;

    public MgPanzerUnit(BattleView context)
    {
        super(ObjectId.mg_panzer, context, false, 1);
        selectable = true;
        setState(1);
        sprite.movingObjectHeight = context.scaleHeight(-1200);

        visible = !context.isDone(DoneType.ch2_thomas_dead);
        commander = new PanzerCommander(this, context);
        // These starting counts match the reset values in render, so the first burst comes on the
        // tenth walking frame and the first salvo on the eighteenth.
        burstTimer = 10;
        salvoTimer = 18;
        offsetX = (int) ViewUtils.scaleForHeight(580, context);
        offsetY = (int) ViewUtils.scaleForWidth(-64, context);
    }

    @Override
    public final boolean isSelectable() { return false; }

    @Override
    public final boolean isTargetable() { return false; }

    @Override
    public final void render(Canvas c)
    {
        super.render(c);

        // Keep the commander positioned relative to the panzer.
        offsetX = (int) ViewUtils.scaleForHeight(520, context);
        offsetY = (int) ViewUtils.scaleForWidth(-169, context);
        commander.x = getScreenX() + offsetX;
        commander.y = worldY + offsetY;
        commander.draw(c);

        // The timers keep their value while the panzer stands still. A burst fires every 10
        // walking renders and a salvo every 18, so the two fall on the same frame every 90.
        if (isWalking()) {
            burstTimer--;
            salvoTimer--;
            if (burstTimer == 0) {
                burstTimer = 10;
                context.getBattlefieldView().addEffect(this, EffectType.burst, AnimationClip.magic_sandstorm1, 0);

            }
            if (salvoTimer == 0) {
                salvoTimer = 18;
                context.getBattlefieldView().addEffect(this, EffectType.salvo, AnimationClip.magic_sandstorm1, 0);
            }
        }
    }

    @Override
    public final String getActingScript() { return "xy [-1340, 62]"; }
}

/*
 * Draws and scripts the sherman in three stages keyed on ch2_fred_sees_sherman and
 * ch2_sherman_destroyed. While it walks before destruction, it emits a dust effect every seventh
 * drawn frame.
 */
package app.battle.units;

import android.graphics.Canvas;

import effect.EffectType;
import app.battle.BattleView;
import app.image.AnimationClip;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

public final class FrontShermanActor extends CharacterBase {

    /**
     * Frames left until the next dust effect. It counts down only while walking, so it resumes
     * where it stopped.
     */
    public int dustCountdown;

    public FrontShermanActor(BattleView view) {
        super(ObjectId.front_sherman, view, false, 1);
        hittable = true;
        setState(1);
        sprite.movingObjectHeight = view.scaleHeight(-9999);
        dustCountdown = 7;
    }

    @Override
    public int getScreenY() {
        // The vertical screen position comes from the shared screen positions, not from this
        // actor's own coordinates.
        return context.getScreenPositions().frontShermanY;
    }

    @Override
    public boolean canAct() {
        return false;
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        if (!context.isDone(DoneType.ch2_sherman_destroyed)) {
            if (isWalking()) {
                // Example: starting from 7 it reaches 0 on the seventh walking frame, adds
                // magic_sherman_dust1 and resets to 7.
                dustCountdown--;
                if (dustCountdown == 0) {
                    dustCountdown = 7;
                    context.getBattlefieldView().addEffect(this, EffectType.EFFECT, AnimationClip.magic_sherman_dust1, 0);
                }
            }
        }
    }

    @Override
    public String getActingScript() {
        if (!context.isDone(DoneType.ch2_fred_sees_sherman)) {
            return "xy [1300, 87], dir [left], wait, idle";
        } else if (context.isDone(DoneType.ch2_fred_sees_sherman) && !context.isDone(DoneType.ch2_sherman_destroyed)) {
            // Once Fred has seen it, the tank sits at 721 and runs a firing block from mark [1] to
            // go [1]; once destroyed, the same spot shows the ashes clip.
            return "xy [721, 87], dir [left], mark [1], pause [14], animate shoots [1 1 2 2 3 3], sound [sherman_shoots], " +
                    "magic [magic_sherman_burst][front_sherman_burst][0], " +
                    "magic [magic_sherman_puff][front_sherman_puff][0], " +
                    "magic [magic_sherman_puff2][front_sherman_puff][0], " +
                    "animate shoots [3 2 1], " +
                    "magic [magic_sherman_backpuff][front_sherman_puff][0], " +
                    "pause [100], go [1], idle";
        }
        return "xy [721, 87], dir [left], move idle [front_sherman_ashes], idle";
    }
}

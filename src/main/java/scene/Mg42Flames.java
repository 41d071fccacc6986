/*
 * Draws the MG42 muzzle flames by toggling the sprite paint's alpha between 0 and 255 on a random
 * countdown, and keeps them hidden once infantry_and_panzer_gone is set.
 */
package scene;

import android.graphics.Canvas;

import app.battle.BattleView;
import app.battle.units.ConditionalActor;
import app.text.RandomUtils;
import game.objects.ObjectId;
import state.StateFlag;

/**
 * The muzzle flames of the MG42 in the machine-gun nest. They flicker (shown or hidden for a
 * random 2-4 draws) while the nest fires, and stop once the infantry and the panzer are gone.
 */
public final class Mg42Flames extends ConditionalActor {
    public int flickerCountdown;

    public Mg42Flames(BattleView context) {
        super(ObjectId.mg_mg42_flames, context, false, 2);
        setState(1);
        // The first toggle comes on the second draw.
        flickerCountdown = 2;
    }

    @Override
    public boolean isRendered() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (context.hasState(StateFlag.infantry_and_panzer_gone)) {
            // Returning before super.draw skips the frame and leaves the countdown where it was.
            sprite.paint.setAlpha(0);
            return;
        }
        flickerCountdown--;
        if (flickerCountdown == 0) {
            // Any non-zero alpha counts as shown, so whatever the starting alpha, a non-zero one
            // flips to 0 first.
            sprite.paint.setAlpha(sprite.paint.getAlpha() == 0 ? 255 : 0);
            flickerCountdown = RandomUtils.randomInt(2, 4);
        }
        super.draw(canvas);
    }

    @Override
    public String getActingScript() {
        return "xy [1330, 170], dir [right], idle";
    }
}

/*
 * Shows a lamp only once the oil-lamp done flag is set, and makes it flicker. Every few draws its
 * paint opacity jumps to a new random value. The acting script shows or hides it at one fixed
 * spot, using the same flag.
 */
package app.battle.units;

import android.graphics.Canvas;

import app.battle.BattleView;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;
import app.text.RandomUtils;

public final class OilLamp extends ConditionalActor {
    public int alpha;
    public int flickerCountdown;

    public OilLamp(BattleView context) {
        super(ObjectId.shed_lamp_on, context, false, 2);
        setState(1);
        alpha = 100;
        // The countdown starts at 2, so the first flicker comes on the second lit draw; until then
        // the constructor's opacity of 100 holds.
        flickerCountdown = 2;
        sprite.paint.setAlpha(alpha);
    }

    @Override
    public boolean isRendered() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (context.isDone(DoneType.ch2_oil_lamp_on)) {
            flickerCountdown--;
            if (flickerCountdown == 0) {
                // Pick a new random opacity, held for a random number of frames
                alpha = RandomUtils.randomInt(180, 250);
                flickerCountdown = RandomUtils.randomInt(2, 5);
                sprite.paint.setAlpha(alpha);
            }
            super.draw(canvas);
        }
    }

    @Override
    public String getActingScript() {
        if (context.isDone(DoneType.ch2_oil_lamp_on)) {
            return "xy [183, 11], dir [left], show";
        }
        return("xy [183, 11], dir [left], hide");
    }
}

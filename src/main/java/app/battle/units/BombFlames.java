/*
 * Draws a flame overlay that pulses in alpha and plays a flame sound at each peak. Each drawExtra
 * call first either counts down a random wait or raises alpha toward a random peak, then draws the
 * flame bitmap with the resulting alpha. The actor's own rendering is switched off, so all of its
 * drawing happens in drawExtra.
 */
package app.battle.units;

import android.graphics.Canvas;
import app.battle.BattleView;
import app.image.AnimationClip;
import app.image.ImageProperties;
import app.path.GameUtils;
import app.text.RandomUtils;
import audio.ambiance.Sound;
import game.objects.ObjectId;
import util.Helpers;

public final class BombFlames extends ConditionalActor {
    /**
     * Played in order at each peak; the index wraps to 0 after the fifth entry, so flames2 is
     * heard twice per cycle.
     */
    public final Sound[] flameTypes = new Sound[]{Sound.flames4, Sound.flames3, Sound.flames2, Sound.flames1, Sound.flames2};
    public final ImageProperties paint;
    /**
     * While cooldown is positive, alpha is left alone; targetAlpha is the peak chosen for the
     * current pulse.
     */
    public int flameIndex = 0, targetAlpha, alpha, cooldown;

    public BombFlames(final BattleView context) {
        super(ObjectId.bombs_flames1, context, false, 2);
        this.setState(1);
        this.sprite.movingObjectHeight = context.scaleHeight(-1500);
        this.paint = new ImageProperties();
        this.targetAlpha = 0;
        this.alpha = 80;
        this.cooldown = 10;
    }

    @Override
    public final boolean isRendered() {
        return false;
    }

    @Override
    public final String getActingScript() {
        return "xy [-12, 140], dir [left]";
    }

    @Override
    public final void drawExtra(final Canvas canvas) {
        if (this.cooldown > 0) {
            --this.cooldown;
            if (this.cooldown <= 0) {
                // The peak is picked on the call where the wait ends, so it is set before the ramp
                // branch runs on the next call.
                this.targetAlpha = RandomUtils.randomInt(180, 254);
            }
        } else {
            // Ramps from 80 in steps of 19; with a peak of 200 the values are 99, 118, 137, 156,
            // 175, 194, 213, so the sound plays on the seventh call.
            this.alpha += 19;
            if (this.alpha >= this.targetAlpha) {
                this.context.getGameActivity().settings.play(this.flameTypes[this.flameIndex], null);
                ++this.flameIndex;
                if (this.flameIndex >= this.flameTypes.length) {
                    this.flameIndex = 0;
                }
                this.alpha = this.targetAlpha;
                // After a peak, alpha drops back to 80 and the next pulse waits 20 to 80 calls.
                this.cooldown = RandomUtils.randomInt(20, 80);
                this.alpha = 80;
                this.paint.paint.setAlpha(80);
            }
            this.paint.paint.setAlpha(this.alpha);
        }
        // Runs on every call, including during the wait, so the flame keeps showing at the last
        // alpha set on the paint.
        Helpers.drawBitmap(canvas, this.context.getAnimatedImageMap().loadBitmap(AnimationClip.bombs_flames1_idle, this.paint), this.context.scaleWidth(43), this.context.scaleHeight(123), false, this.paint);
    }
}

/*
 * Draws the front halftrack together with a gunner sprite, a wheels sprite and a soldiers sprite.
 * On each draw, every attached sprite is placed at a fixed scaled offset from the halftrack's
 * screen x and worldY. The gunner is drawn on every call, but the wheels and soldiers appear only
 * while the halftrack walks. While it walks on screen, two countdown timers add sandstorm effects.
 * When the halftrack stands past thresholdX, the gunner switches to its gone clip. The actor is
 * never active or interactable; its script moves it across the front and releases the leader,
 * hatch, mg, camo and gunner in turn.
 */
package app.battle.units;

import android.graphics.Canvas;
import effect.EffectType;
import app.battle.BattleView;
import app.compat.ViewUtils;
import app.sprite.Sprite;
import app.image.AnimationClip;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * De halftrack aan het front, met kanonnier, wielen en soldaten.
 */
public final class HalftrackActor extends CharacterBase {

    /**
     * These offsets are computed once in the constructor from the view's scale. In draw they are
     * added to getScreenX() and worldY.
     */
    public final int gunnerOffsetX;
    public final int gunnerOffsetY;
    public final int soldiersOffsetX;
    public final int soldiersOffsetY;
    public final int wheelsOffsetX;
    public final int wheelsOffsetY;

    /**
     * These are draw-call countdowns for the two sandstorm effects. With 20 and 28 they fire out
     * of step and coincide only every 140 walking, on-screen draws.
     */
    public int sandstormTimerA = 20;
    public int sandstormTimerB = 28;

    /**
     * When the screen x plus the camera-corrected x exceeds this scaled 1500 while the halftrack
     * is standing, the gunner is switched to gone.
     */
    public final int thresholdX;
    public final HalftrackGunnerActor gunner;
    public final Sprite wheelsEffect;
    public final Sprite soldiersEffect;

    public HalftrackActor(BattleView view) {
        super(ObjectId.front_halftrack,
                view, false, 1);
        hittable = true;
        setState(1);
        sprite.movingObjectHeight = view.scaleHeight(-999);
        // Once the front checkpoint is done, the halftrack is hidden, and the wheels and soldiers
        // sprites below get thing_idle instead of their front clips.
        visible = !view.isDone(DoneType.ch2_front_checkpoint_reached);
        this.thresholdX = view.scaleWidth(1500);
        this.gunnerOffsetX = (int) ViewUtils.scaleForHeight(580, view);
        this.gunnerOffsetY = (int) ViewUtils.scaleForWidth(-264, view);
        this.soldiersOffsetX = (int) ViewUtils.scaleForHeight(214, view);
        this.soldiersOffsetY = (int) ViewUtils.scaleForWidth(-225, view);
        this.wheelsOffsetX = (int) ViewUtils.scaleForHeight(201, view);
        this.wheelsOffsetY = (int) ViewUtils.scaleForWidth(330, view);
        // kanonnier
        this.gunner = new HalftrackGunnerActor(this, view);
        // wielen
        Sprite sprite = new Sprite((view.isDone(DoneType.ch2_front_checkpoint_reached) ? AnimationClip.thing_idle : AnimationClip.front_halftrack_wheels),
                -1000, -1000, 1.0, view);
        // Both sprites start at -1000, -1000, and draw repositions them before each paint.
        sprite.enabled = true;
        this.wheelsEffect = sprite;
        // halftrack-soldaten
        sprite = new Sprite((view.isDone(DoneType.ch2_front_checkpoint_reached) ? AnimationClip.thing_idle : AnimationClip.front_halftrack_soldiers_idle),
                -1000, -1000, 1.0, view);
        sprite.enabled = true;
        this.soldiersEffect = sprite;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final boolean canInteract() {
        return false;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        BattleView view = context;
        // de kanonnier verdwijnt zodra de halftrack voorbij de drempel staat
        if (!isWalking() &&
                (gunner.clip != AnimationClip.front_halftrack_gunner_gone)
                && (getScreenX() + view.getCameraCorrectedX()) > thresholdX) {
            gunner.setAnimation(AnimationClip.front_halftrack_gunner_gone);
        }
        // teken de kanonnier
        gunner.x = getScreenX() + gunnerOffsetX;
        gunner.y = worldY + gunnerOffsetY;
        gunner.draw(canvas);
        // wielen en soldaten
        if (isWalking()) {
            wheelsEffect.x = getScreenX() + wheelsOffsetX;
            wheelsEffect.y = worldY + wheelsOffsetY;
            soldiersEffect.x = getScreenX() + soldiersOffsetX;
            soldiersEffect.y = worldY + soldiersOffsetY;
            wheelsEffect.draw(canvas);
            soldiersEffect.draw(canvas);
        }
        // zandstorm
        if (isOnScreen() && isWalking()) {
            // The timers tick only while walking on screen, so they hold their value when the
            // halftrack stops or leaves view. On reaching 0, a timer resets to its start value and
            // adds one effect, with type x for A and y for B.
            sandstormTimerA -= 1;
            sandstormTimerB -= 1;
            if (sandstormTimerA == 0) {
                sandstormTimerA = 20;
                view.getBattlefieldView().addEffect(this, EffectType.x, AnimationClip.magic_sandstorm1, 0);
            }
            if (sandstormTimerB == 0) {
                sandstormTimerB = 28;
                view.getBattlefieldView().addEffect(this, EffectType.y, AnimationClip.magic_sandstorm1, 0);
            }
        }
    }

    @Override
    public final String getActingScript() {
        // The final merge into front_halftrack_idle, followed by idle, leaves the halftrack
        // standing still, and draw then hides the wheels and soldiers.
        return "xy [-1300, 245], dir [right], wait, ambiance [start][halftrack_idle][once], dest x [-400], proceed [" + ObjectId.front_leader + "], dest x [1853], ambiance [purge]"
                + ", proceed [" + ObjectId.front_hatch + "], proceed [" + ObjectId.front_mg + "]"
                + ", proceed [" + ObjectId.front_camo + "], proceed [" + ObjectId.front_gunner + "], creature " + type + " merge [front_halftrack_idle][true], idle";
    }
}

/*
 * Runs a battlefield creature whose animation clips are found by name from a sprite prefix, and
 * advances it once per tick. initType stores the prefix, then resolves the "<prefix>_idle" clip
 * and, if it exists, the "<prefix>_walk" clip. update either lets a running clip play out before
 * clearing it and resetting state, or, when no clip is running, steps frames, walks toward a
 * target, or turns the creature. drawExtra draws the bitmap and then, if drawEffect's conditions
 * hold, the indicator over it.
 */
package game.objects;

import android.graphics.Canvas;

import app.battle.BattleView;

import game.creature.CreatureCore;

import app.image.AnimationClip;

import items.Item;

import app.path.GameUtils;

/**
 * World item that auto-picks animation id using prefix_name+state names.
 */
public abstract class BaseSprite extends CreatureCore {

    public String spriteName;

    public BaseSprite(ObjectId objectId, BattleView view) {

        super(objectId, objectId.name(), view);
        // The movement distance is the constant's speed, so hero gets 20 and item constants such
        // as chalk get 0.
        setDistance(objectId.speed);
    }

    @Override
    public final String getAnimationPrefix(){

        return spriteName;
    }

    @Override
    public final void initType(String spriteName) {

        this.spriteName = spriteName;

        // This lookup is not guarded, so valueOf throws IllegalArgumentException for any prefix
        // that has no "_idle" clip.
        this.idleAnimation = AnimationClip.valueOf(getAnimationPrefix() + "_idle");


            String walk = "walk";

            try {
                // This probes for a "<prefix>_walk" clip. If there is none, the method returns and
                // walkAnimation keeps its previous value.
                AnimationClip.valueOf(getAnimationPrefix() + '_' + walk);  //exist?

            } catch (IllegalArgumentException exception) {

                return;
            }
            // This runs only after the probe above succeeded, so it cannot throw.
            this.walkAnimation = AnimationClip.valueOf(getAnimationPrefix() + '_' + walk);

    }

    public final void drawEffect(Canvas canvas) {

        if (!canDrawEffect()) return;

        if (context.getBattlefieldView().hideIndicators) return;

        // The indicator shows only for size 1 while the active item is not Item.walk, or for size
        // 3 while the active slot is active; any other size, such as 2, never draws it.
        if (!(getSize() == 1 && context.getInventoryView().inventory.activeSlot.item != Item.walk
                || getSize() == 3 && context.getInventoryView().inventory.activeSlot.isActive()))
            return;

        // The indicator is centred horizontally on the sprite through halfWidth and then shifted
        // by the subclass offsets.
        getIndicator().draw(getScreenX() + sprite.halfWidth + getOffsetX2(), worldY + getOffsetY2(), canvas);
    }
    /**
     * Subclasses override these to nudge the indicator; both default to no shift.
     */
    public int getOffsetX2(){
        return 0;
    }
    public int getOffsetY2(){
        return 0;
    }

    // Hook for subclasses, called before moving; does nothing by default
    public void onReset(){}

    /**
     * Subclasses return false to suppress the indicator altogether.
     */
    public boolean canDrawEffect(){

        return true;
    }




    @Override
    public final void update(){

        if (hasAnimation()) {

            sprite.animation.advance();

            // The clip is checked again after advance() so the field reads below never run on a
            // null clip.
            if (sprite.animation == null) return;

            // Returns while the clip is still running (frameIndex not -1), except for an idle clip
            // with no queued actions, which is cleared at once; an idle clip at frame 3 with
            // nothing queued falls through.
            if (sprite.animation.frameIndex != -1 && !( sprite.animation.animatedImageType.name().endsWith("_idle") && !effects.hasActions())) return;

            // With actions queued, the clip is cleared and state reset before updateEffects, so
            // the next action starts from a clean state.
            if (effects.hasActions()) {//actions

                clearAnimation();

                resetState();

                updateEffects();

                return;
            }
            clearAnimation();

            resetState();
        }
        else{

            // With nothing queued, a visible sprite steps one frame and resets its state; a hidden
            // one does nothing.
            if (!effects.hasActions()) {

                if (this.visible){

                    nextFrame();

                    resetState();
                }
                return;
            }
            if (isWalking()) {

                if (!isColliding()) {

                    onReset();

                    nextFrame();

                    spawnDust();

                    moveX();
                }
                else{

                    // When blocked, the walk ends by snapping the vertical position to the target,
                    // then the next action is taken.
                    worldY = targetY;

                    resetState();

                    updateEffects();
                }
                return;
            }
            // Turning needs auto-turn enabled, the current action to be type 9, and state 1 or 2.
            if (!context.getBattlefieldView().autoTurn || effects.currentAction().type != 9) return;
            if (state != 1 && state != 2) return;

            updateDirection();
        }
    }
    @Override public void drawExtra(Canvas canvas) {

        if (visible && isOnScreen()) {

            GameUtils.drawBitmap(canvas, getBitmap(), this);

            // The indicator is drawn after the bitmap so it appears on top, and only for visible,
            // on-screen sprites.
            drawEffect(canvas);
        }
    }
}

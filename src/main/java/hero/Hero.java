/*
 * Drives the player's character on a battlefield. Tapping the hero with a selected inventory item
 * starts a scripted event, chosen by chapter, item, battlefield, position and progress flags. Each
 * update either plays a one-shot animation to its end or advances the walk. While the hero follows
 * the camera, walking away from the backdrop's ends scrolls the battlefield translator instead of
 * moving the sprite, and scrollX keeps the hero's x along the whole backdrop. Using the ausweis
 * saves position, battlefield, idle clip and state in a ResumeState on the view, then loads
 * another battlefield by script.
 */
package hero;

import app.battle.BattleView;
import app.battle2.BattleScene;
import app.battle2.BattlefieldId;
import app.battle2.ViewTranslator;
import app.compat.ViewUtils;
import app.image.AnimationClip;
import app.path.GameUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import game.creature.CreatureCore;
import game.objects.ObjectId;
import items.Item;

import velvora.studios.occupation.progress.data.DoneType;

public final class Hero extends CreatureCore {

    /**
     * The screen-height-scaled value of -200. Added to anchor.x, it gives the screen x where the
     * hero stays put while the backdrop scrolls.
     */
    public final int leftBound;
    /**
     * The screen-height-scaled value of 20. It is kept free at the backdrop's right end, so the
     * largest scroll offset is backdrop width minus screen width minus this value.
     */
    public final int rightBound;
    public String animationName;
    /**
     * A value of -1 sets no limit on the walk. A positive value drops by one on each walking
     * frame, and update ends the walk once it reaches 0, then sets it back to -1.
     */
    public int moveCooldown;
    public boolean needsReset;
    public boolean followCamera;
    /**
     * The hero's x on the backdrop in screen pixels. getScaledX turns it into the unscaled units
     * used by the position checks in onTapped, such as 549 and 2391.
     */
    public int scrollX;

    public Hero(BattleView battleView) {
        // The creature name and its distance both come from the current chapter type.
        super(ObjectId.hero, battleView.getGameProgress().getChapterType().heroName, battleView);
        setDistance(battleView.getGameProgress().getChapterType().heroDistance);
        leftBound = (int)ViewUtils.scaleForHeight(-200, battleView);
        rightBound = (int)ViewUtils.scaleForHeight(20, battleView);
        scrollX = 0;
        moveCooldown = -1;
        needsReset = false;
        followCamera = true;
        hittable = true;
    }

    @Override
    public String getAnimationPrefix() {
        return animationName;
    }

    @Override
    public void initType(String anName) {
        // The idle and walk clips are looked up by name as this prefix plus "_idle" or "_walk",
        // and the prefix is also what getAnimationPrefix returns.
        animationName = anName;
        this.idleAnimation = AnimationClip.valueOf(animationName + "_idle");
        walkAnimation = AnimationClip.valueOf(animationName + "_walk");
    }

    @Override
    public boolean isEnemy() {
        // A fully transparent sprite (alpha 0) makes the hero count as neither an enemy nor able
        // to act.
        return this.sprite.paint.getAlpha() > 0;
    }

    @Override
    public boolean isDamageable() {
        // Damage also needs the hittable flag, which the constructor sets to true.
        return hittable && this.sprite.paint.getAlpha() > 0;
    }

    @Override
    public boolean canAct() {
        return this.sprite.paint.getAlpha() > 0;
    }

    @Override
    public void onTapped() {
        // The code branches first on chapter, then on the selected item. Items not listed here do
        // nothing. With the chapter 1 camera, once the tiger mission is completed, no event plays.
        BattleView bv = context;
        if (bv.getGameProgress().isChapter1()) {
            if (bv.isSelectedItem(Item.logbook)){
                if (!bv.isDone(DoneType.ch1_logbook_read)) {
                    // Scripts are comma-separated commands with bracketed arguments. The done
                    // command records the flag, so the next use of the logbook takes the shorter
                    // branch.
                    playEvent("move idle [hero_read], idle, sound [general_horn1], text [hero_use_logbook_1], text [hero_use_logbook_2], text [hero_use_logbook_3], done [" + DoneType.ch1_logbook_read + "], unmove idle");
                } else {
                    playEvent("move idle [hero_read], idle, text [hero_use_logbook_again_1], unmove idle");
                }
            } else if (bv.isSelectedItem(Item.camera)) {
                if (!bv.isDone(DoneType.ch1_pieter_has_mission_tiger)) {
                    playEvent("animate lookcamera [1 1 2 2 3 3], move idle [hero_lookcamera], text [look_camera_no_mission_frank_1], text [look_camera_no_mission_frank_2], animate lookcamera [3 3 2 2 1 1], unmove idle");
                } else if (bv.isDone(DoneType.ch1_pieter_has_mission_tiger) && !bv.isDone(DoneType.ch1_mission_completed_tiger)) {
                    playEvent("animate lookcamera [1 1 2 2 3 3], move idle [hero_lookcamera], text [look_camera_mission_not_complete_frank_1], animate lookcamera [3 3 2 2 1 1], unmove idle");
                }
            } else if (bv.isSelectedItem(Item.ausweis)) {
                // Position is stored in unscaled units so it can be restored at any screen size.
                ResumeState resumeState = new ResumeState(this.getScaledX(), (int)(worldY / bv.getScreenRatios().scaleY), bv.getBattlefieldView().battlefieldId, idleAnimation, state);
                // The saved state is kept on the view, so the hero can be put back after the
                // ausweis screen is left.
                bv.setResumeHeroAfterAusweisExit(resumeState);
                playEvent("load battlefield [10]");
            } else if (bv.isSelectedItem(Item.keys)) {
                playEvent("text [hero_use_keys_1], idle");
            } else if (bv.isSelectedItem(Item.gun)) {
                playEvent("move idle [hero_depri], text [general_hero_use_gun_on_self_1], idle");
            } else if (bv.isSelectedItem(Item.stick)) {
                playEvent("move idle [hero_down], text [hero_use_walkingstick_1]");
            } else if (bv.isSelectedItem(Item.memo)) {
                playEvent("move idle [hero_down], text [hero_use_memo_1]");
            } else if (bv.isSelectedItem(Item.basket_gun)) {
                playEvent("move idle [hero_down], text [hero_use_farm_basket_potatoes_use_gun_on_frank_1]");
            } else if (bv.isSelectedItem(Item.hoor)) {
                playEvent("animate lookhoor [1 1 1 2 2 3 3 3 3 3 3], move idle [hero_lookhoor], text [garden_look_hoor_frank_1], animate lookhoor [3 3 3 3 3 3 2 2 1 1], unmove idle");
            }
        } else if (bv.getGameProgress().isChapter2()) {
            // ======= Chapter 2 ===========
            if (bv.isSelectedItem(Item.uniform)) {
                // Dressing up needs the toilet battlefield, the uniform not yet worn, and an
                // unscaled x beyond 549. Any other case only shows the "not here" text.
                if (bv.getBattlefieldView().battlefieldId == BattlefieldId.toilet.id && !bv.isDone(DoneType.ch2_fred_in_uniform) && getScaledX() > 549) {
                    // The script switches the hero's creature key to fred_sol and removes the
                    // uniform from the inventory before marking it worn.
                    playEvent("dest x [785], dir [left], sound [action_move1], animate dressup [default], mergebackground [wc_fred_clothes][709, 79][false], sound [action_move2], alive [" + ObjectId.shirt + "], item remove [" + Item.uniform + "], creature [hero] key [fred_sol], dest x [300], move idle [fred_sol_uniform], text [medic_fred_is_dressed_1], text [medic_fred_is_dressed_2], done " + DoneType.ch2_fred_in_uniform + ", unmove idle, idle");
                } else {
                    playEvent("text [wc_hero_use_uniform_not_here_1]");
                }
            } else if (bv.isSelectedItem(Item.shirt)) {
                playEvent("text [general_hero_use_shirt_no_1]");
            } else if (bv.isSelectedItem(Item.helmet)) {
                playEvent("text [general_hero_use_helmet_no_1]");
            } else if (bv.isSelectedItem(Item.cleanclothes)) {
                playEvent("move idle [fred_sol_uniform], text [use_cleanclothes_on_fred_1]");
            } else if (bv.isSelectedItem(Item.binoculars)) {
                // This position check reads the hero through the battlefield view and uses
                // unscaled units, the same as getScaledX.
                if (bv.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id && !bv.isDone(DoneType.ch2_joined_friends) && bv.getBattlefieldView().hero.getScaledX() > 2391) {
                    playEvent("dest x [2815], dest xy [2779, 108], dir [right], move idle [fred_front_church], text [tankcrew_use_binoculars_friends_found_1], animate binoculars [1 2 3 4], move idle [fred_front_binoculars], text [tankcrew_use_binoculars_friends_found_2], animate binoculars [4 3 2 1], done [" + DoneType.ch2_access_hideout + "], item remove [" + Item.binoculars + "], unmove idle, dest xy [2815 220], dest x [2700], idle");
                } else if (!bv.isDone(DoneType.ch2_joined_friends)) {
                    playEvent("text [tankcrew_use_binoculars_where_is_the_church_1], idle");
                } else {
                    playEvent("text [general_hero_use_boniculars_no_1]");
                }
            } else if (bv.isSelectedItem(Item.chocolate)) {
                playEvent("text [general_hero_use_chocolate_no_1], idle");
            } else if (bv.isSelectedItem(Item.cigarettes)) {
                playEvent("animate think [1 1 2 2], move idle [fred_sol_think], text [general_hero_use_cigarettes_1], idle");
            } else if (bv.isSelectedItem(Item.oilcan)) {
                playEvent("animate oilcan2 [1 1 2 2 3 3], move idle [fred_sol_oilcan2], text [shed_look_oil_can_fred_1], animate oilcan2 [3 3 3 2 2 1 1], unmove idle, idle");
            } else if (bv.isSelectedItem(Item.whiteflag) && bv.getBattlefieldView().battlefieldId == BattlefieldId.hideout.id && !bv.isDone(DoneType.ch2_joined_friends)) {
                // Three scripts start together. The spotter and Pieter stop at each wait until the
                // hero's script sends proceed to them, and their own proceed [hero] lets the
                // hero's script continue. The battlefield buttons stay hidden until the hero's
                // script ends.
                bv.getCreature(ObjectId.hideout_spotter).playEvent("xy [1969, 381], move idle [hideout_spotter_shoot], wait, text [hideout_use_white_flag_spotter_2], proceed [hero], wait, " +
                        "text [hideout_use_white_flag_spotter_3], proceed [hero], move idle [hideout_spotter_kneel], idle");

                bv.getCreature(ObjectId.pieter).playEvent("xy [2222, 441], wait, text [hideout_use_white_flag_pieter_4], dest x [1827], proceed [hero], wait, text [hideout_use_white_flag_pieter_6], proceed [hero], wait, " +
                        "text [hideout_use_white_flag_pieter_8a], text [hideout_use_white_flag_pieter_8b], text [hideout_use_white_flag_pieter_9], proceed [hero], idle");

                playEvent("system show_battlefield_buttons [false], dir [right], animate surrender [3 2 1], move idle [fred_front_surrender], idle, " +
                        "text [hideout_use_white_flag_hero_1], proceed [" + ObjectId.hideout_spotter + "], wait, text [hideout_use_white_flag_hero_2], move walk [fred_front_whiteflag]," +
                        " dest xy [800 407], dest x [1600], move idle [fred_front_surrender],idle, " +
                        "proceed [" + ObjectId.hideout_spotter + "], wait, proceed [" + ObjectId.pieter + "], wait, animate surrender [1 2 3], creature [self] key [fred_sol], unmove idle, unmove walk, item remove [" + Item.whiteflag + "]," +
                        " text [hideout_use_white_flag_hero_5], proceed [" + ObjectId.pieter + "], wait, text [hideout_use_white_flag_hero_7], " +
                        "proceed [" + ObjectId.pieter + "], wait, text [hideout_use_white_flag_hero_10], text [hideout_use_white_flag_hero_11], text [hideout_use_white_flag_hero_12], " +
                        "done [" + DoneType.ch2_joined_friends + "], system show_battlefield_buttons [true], idle");
            }
        }
    }

    @Override
    public void update() {
        // The flag stays true while the animation runs. When advance leaves frameIndex at -1, the
        // one-shot animation has ended, the flag becomes false, and the state is reset.
        boolean finished = true;
        try {
            if (hasAnimation()) {
                sprite.animation.advance();
                if (sprite.animation.frameIndex == -1) {
                    finished = false;
                }
                if (!finished) {
                    // Effect actions still queued go on running after the reset.
                    if (effects.hasActions()) {
                        clearAnimation();
                        resetState();
                        updateEffects();
                    } else {
                        clearAnimation();
                        resetState();
                    }
                }
            } else {
                if (!isWalking()) {
                    //Reset state if on the ground and no animation.
                    nextFrame();
                    resetState();
                } else {
                    BattleView bv = context;
                    // One-shot request. It switches to idle and drops the kept item.
                    if (needsReset) {
                        setIdleAnimation();
                        bv.getBattlefieldView().keptItem = null;
                        needsReset = false;
                    }
                    // Example: with a cooldown of 3, three updates move the hero as it drops to 2,
                    // 1 and 0. The fourth update sees 0, takes the else branch and ends the walk.
                    if (!isColliding() && moveCooldown != 0) {
                        boolean stopRunningAnim = false;
                        BattleScene battlefield = bv.getBattlefieldView();
                        if (battlefield.overlay != null) {
                            // While no script is ready and the battlefield's overlay stops the
                            // walk (a walk limit or a walk-in cutscene), the hero neither advances
                            // nor moves, but dust is still spawned.
                            if (!battlefield.updateTurn() && battlefield.overlay.checkTrigger()) {
                                stopRunningAnim = true;
                            }
                        }
                        if (!stopRunningAnim) {
                            if (moveCooldown > 0) {
                                moveCooldown -= 1;
                            }
                            nextFrame();
                            moveX();
                        }
                        // Dust is spawned on every walking frame, including frames where the
                        // overlay holds the hero still.
                        spawnDust();
                    } else {
                        //End animation if done moving
                        moveCooldown = -1;
                        // Resetting state first means the queued effects run with the hero out of
                        // its walk state.
                        if (effects.hasActions()) {
                            resetState();
                            updateEffects();
                        } else {
                            resetState();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // failures during the update are ignored
        }
    }

    public int getScaledX() {
        // Example: a scrollX of 1098 with a scaleX of 2.0 gives an unscaled x of 549.
        return (int)(scrollX / context.getScreenRatios().scaleX);
    }

    /**
     * translator.offset is the horizontal backdrop offset. With a backdrop 3000 wide, a screen
     * 1000 wide and rightBound 20, the right end is reached at offset 1980.
     */
    @Override
    public void moveX() {
        if (this.followCamera) {
            int maxX = leftBound;
            boolean left = this.facingLeft;
            BattleView bv = context;
            int ewX = rightBound;
            // At the ends of the backdrop the hero walks, elsewhere the backdrop scrolls instead
            if (left && (bv.getBattlefieldView().translator.offset <= 0 || (bv.getBattlefieldView().translator.offset >= ((Bitmap) bv.getBattlefieldView().backdrop.payload).getWidth() - bv.getScreenRatios().screenWidth - ewX && getScreenX() > bv.getScreenRatios().anchor.x + maxX))
                    || (!left && (bv.getBattlefieldView().translator.offset >= ((Bitmap) bv.getBattlefieldView().backdrop.payload).getWidth() - bv.getScreenRatios().screenWidth - ewX || (bv.getBattlefieldView().translator.offset <= 0 && getScreenX() < bv.getScreenRatios().anchor.x + maxX)))) {
                // At the left end, the backdrop x equals the screen x. At the right end, it is the
                // largest offset plus the screen x: with the Javadoc numbers and a screen x of
                // 500, that is 1980 + 500 = 2480.
                if (bv.getBattlefieldView().translator.offset <= 0) {
                    this.scrollX = getScreenX();
                } else if (bv.getBattlefieldView().translator.offset >= ((Bitmap) bv.getBattlefieldView().backdrop.payload).getWidth() - bv.getScreenRatios().screenWidth - ewX && getScreenX() > bv.getScreenRatios().anchor.x + maxX) {
                    this.scrollX = ((Bitmap) bv.getBattlefieldView().backdrop.payload).getWidth() - bv.getScreenRatios().screenWidth - ewX + getScreenX();
                }
                // Only in this branch does the sprite itself move on screen.
                super.moveX();
            } else {
                moveY();
                // The hero stays pinned at anchor.x plus leftBound, so its backdrop x comes from
                // the camera-corrected x.
                this.scrollX = bv.getCameraCorrectedX() + bv.getScreenRatios().anchor.x + maxX;
                if (this.facingLeft) {
                    // Example: facing left with speedX 8 and offset 400, the offset becomes 392
                    // and the visible rect spans 392 to 392 plus screen width. The walk target
                    // moves 8 to the right on screen, so it stays on the same backdrop point, and
                    // the effects shift by the same amount.
                    bv.getBattlefieldView().translator.offset -= (int)speedX;
                    ((Rect)bv.getBattlefieldView().translator.target).left = bv.getBattlefieldView().translator.offset;
                    ((Rect)bv.getBattlefieldView().translator.target).right = bv.getBattlefieldView().translator.offset + ((BattleView) bv.getBattlefieldView().translator.source).getScreenRatios().screenWidth;
                    setTarget(getTargetScreenX() + (int)speedX, targetY);
                    ViewTranslator.shiftEffects(-speedX, bv);
                } else {
                    // This mirrors the left case: the offset grows, and the walk target and
                    // effects shift the other way.
                    bv.getBattlefieldView().translator.offset += (int)speedX;
                    ((Rect)bv.getBattlefieldView().translator.target).left = bv.getBattlefieldView().translator.offset;
                    ((Rect)bv.getBattlefieldView().translator.target).right = bv.getBattlefieldView().translator.offset + ((BattleView) bv.getBattlefieldView().translator.source).getScreenRatios().screenWidth;
                    setTarget(getTargetScreenX() - (int)speedX, targetY);
                    ViewTranslator.shiftEffects(speedX, bv);
                }
            }
        } else {
            // Without camera following, the hero moves like any other creature and the backdrop
            // never scrolls.
            super.moveX();
        }
    }

    @Override
    public void nextFrame() {
        super.nextFrame();
        // A step sound is played on every frame advance, both when idling and when walking.
        this.playStepSound();
    }

    @Override
    public void drawExtra(Canvas canvas) {
        BattleView bv = context;
        // Nothing is drawn until the battlefield is ready.
        if (bv.getBattlefieldView().ready) {
            // The marker is drawn first, then the effects for one layer (true), then the hero
            // bitmap, then the effects for the other layer (false), so the effects surround the
            // bitmap.
            this.draw(canvas);
            bv.getBattlefieldView().drawEffects(canvas, this, true);
            GameUtils.drawBitmap(canvas, this.getBitmap(), this);
            bv.getBattlefieldView().drawEffects(canvas, this, false);
            // The indicator shows only when the end is not showing, the active slot holds an item
            // other than walk that is not usable, and the hero is rendered (size 1).
            if (!bv.getBattlefieldView().showingEnd && bv.getInventoryView().inventory.activeSlot.item != Item.walk && !bv.getInventoryView().inventory.activeSlot.isUsable() && this.getSize() == 1) {
                this.getIndicator().draw(this.getScreenX() + this.sprite.halfWidth, this.worldY, canvas);
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // The marker is drawn only for a damageable hero with a positive sprite width. It is
        // passed !facingLeft, so it mirrors with the hero's facing.
        if (isDamageable() && this.sprite.width > 0) {
            BattleView bv = context;
            GameUtils.drawBitmap(canvas, bv.getBitmapGoodies().getMarkerBitmap(), getScreenX(), this.worldY + getOffsetY(), !this.facingLeft, bv.getBitmapGoodies().getMarkerPaint());
        }
    }

    @Override
    public String getActingScript() {
        // The name of the script now acting comes from the hero's effects.
        return effects.actName;
    }

    @Override
    public int getCameraOffsetX() {
        // The hero adds no horizontal offset to the camera.
        return 0;
    }

    @Override
    public int getSize() {
        // A rendered hero reports 1 and any other reports 4. drawExtra draws the indicator only
        // for size 1.
        if (isRendered()) {
            return 1;
        }
        return 4;
    }
}

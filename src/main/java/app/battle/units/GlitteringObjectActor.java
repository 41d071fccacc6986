/*
 * Handles the glittering spot in the garden. isGlitteringVisible uses progress flags and the
 * hero's position to decide whether the spot is drawn and can be tapped. draw makes it blink once
 * ch1_saw_glittering is set. onTapped starts hero scripts chosen by the active slot. The hoor
 * script sets ch1_camera_found, which makes the spot invisible and untappable from then on.
 */
package app.battle.units;

import android.graphics.Canvas;

import app.battle.BattleView;
import items.Item;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

public final class GlitteringObjectActor extends ConditionalActor {

    /**
     * Drawn frames left before blinkVisible flips; reset to 20 on each flip.
     */
    public int blinkCountdown;
    /**
     * Picks between the normal draw and drawDimmed while the spot blinks.
     */
    public boolean blinkVisible;

    public GlitteringObjectActor(final BattleView view) {
        super(ObjectId.garden_glittering, view, false, 2);
        setState(1);
        blinkVisible = true;
        blinkCountdown = 20;
    }

    @Override
    public boolean canAct() {
        // Tappable only while visible; visibility is checked before the base test.
        return isGlitteringVisible() && super.canAct();
    }

    @Override
    public void onTapped() {
        BattleView context = this.context;

        if (context.getInventoryView().inventory.activeSlot.isUsable()) {
            // The first plain tap sets ch1_saw_glittering, which starts the blinking and keeps the
            // spot visible wherever the hero stands.
            if (!context.isDone(DoneType.ch1_saw_glittering)) {
                triggerEvent(ObjectId.hero, "dir [left], move idle [hero_lookup], "
                        + "text [garden_saw_glittering_frank_1], "
                        + "text [garden_saw_glittering_frank_2], "
                        + "text [garden_saw_glittering_frank_3], "
                        + "done [" + DoneType.ch1_saw_glittering + "], idle");
            } else {
                // Later taps walk the hero to x 835, inside the 800 to 870 window that
                // isGlitteringVisible tests.
                triggerEvent(ObjectId.hero, "dest x [835], dir [left], move idle [hero_lookup], "
                        + "text [garden_saw_glittering_again_frank_1], idle");
            }
        } else if (context.getInventoryView().inventory.activeSlot.item == Item.wallbrick) {
            // garden_throwing waits for the hero's proceed step, then proceeds garden_wallbrick2,
            // whose own script waits for it, so the brick drops only after the throw animation.
            triggerEvent(
                    ObjectId.garden_throwing,
                    "wait, xy [495, 81], show, dir [left], "
                            + "sound [garden_twigs1], "
                            + "animate idle [1 1 1 2 2 2 3 3 3 4 4 4 5 5 5 6 6], "
                            + "proceed [" + ObjectId.garden_wallbrick2 + "], hide");
            triggerEvent(ObjectId.garden_wallbrick2, "wait, sound [garden_stone_drop], show");
            // The brick is used up and ch1_wallbrick2_throwed is set, but the camera is not found
            // this way.
            triggerEvent(
                    ObjectId.hero,
                    "dest x [633], dir [left], animate wallbrick1 [1 1 1 1 2 2 3 3], "
                            + "move idle [hero_wallbrick1], "
                            + "text [garden_throw_wall_brick_on_glittering_frank_1], "
                            + "text [garden_throw_wall_brick_on_glittering_frank_2], "
                            + "animate wallbrick1 [3 3 3 4 4 5 5], "
                            + "proceed [" + ObjectId.garden_throwing + "], "
                            + "animate wallbrick1 [6 6 7 7 8 8], "
                            + "move idle [hero_lookup], "
                            + "done [" + DoneType.ch1_wallbrick2_throwed + "], "
                            + "item remove [" + Item.wallbrick + "], "
                            + "text [garden_throw_wall_brick_on_glittering_frank_3], "
                            + "idle");
        } else if (context.getInventoryView().inventory.activeSlot.item == Item.stick) {
            // The stick attempt moves the hero to y 29 and back to 322 without setting any flag or
            // removing the item, so it can be repeated.
            triggerEvent(
                    ObjectId.hero,
                    "dest x [502], xy copy [502, 29], dir [left], "
                            + "move idle [hero_walkingstickfail1], "
                            + "text [garden_walkingstick_cant_reach_camera_fail_frank_1], "
                            + "animate walkingstickfail1 [1 1 2 2 3 3 3 3 3 3], "
                            + "move idle [hero_walkingstickfail2], "
                            + "text [garden_walkingstick_cant_reach_camera_fail_frank_2], "
                            + "animate walkingstickfail2 [3 3 3 3 3 3 3 3 3 3 2 2 1 1 1 1 1 1], "
                            + "xy copy [502, 322], "
                            + "move idle [hero_lookup]");
        } else if (context.getInventoryView().inventory.activeSlot.item == Item.hoor) {
            // Camera sync is disabled for the climb and re-enabled before the hero returns to y
            // 322. The hoor is swapped for the camera and ch1_camera_found is set.
            triggerEvent(
                    ObjectId.hero,
                    "dest x [502], xy copy [502, 29], dir [left], system disable_camera_sync [true], "
                            + "dir [left], "
                            + "move idle [hero_hoor1], "
                            + "text [garden_use_hoor_to_reach_camera_success_frank_1], "
                            + "sound [garden_tree], "
                            + "animate hoor2 [1 1 2 2 3 3 4 4], "
                            + "move idle [hero_hoor2], "
                            + "text [garden_use_hoor_to_reach_camera_success_frank_2], "
                            + "animate hoor3 [4 4 5 5 5 6 6], "
                            + "move idle [hero_hoor3], "
                            + "text [garden_use_hoor_to_reach_camera_success_frank_3], "
                            + "animate hoor3 [1 1 1], "
                            + "done [" + DoneType.ch1_camera_found + "], "
                            + "item remove [" + Item.hoor + "], "
                            + " item add [" + Item.camera + "], "
                            + "system disable_camera_sync [false], "
                            + "creature [self][renewproperties][true], "
                            + "xy copy [502, 322], "
                            + "move idle [hero_idle]");
        }
    }

    public boolean isGlitteringVisible() {
        // && binds tighter than ||, so this reads: seen and not found, or a hero standing still
        // with scaled x strictly between 800 and 870 and not found. Example: before the spot is
        // seen, a still hero at 835 shows it and one at 870 does not; after ch1_camera_found both
        // clauses fail.
        return context.isDone(DoneType.ch1_saw_glittering) && !context.isDone(DoneType.ch1_camera_found) ||
                context.getBattlefieldView().hero.getScaledX() > 800 && context.getBattlefieldView().hero.getScaledX() < 870
                        && !context.isDone(DoneType.ch1_camera_found)
                        && !context.getBattlefieldView().hero.isWalking();
    }

    @Override
    public void draw(Canvas canvas) {
        if (isGlitteringVisible()) {
            // Before ch1_saw_glittering the spot is drawn steadily, and only while the hero stands
            // inside the window.
            if (context.isDone(DoneType.ch1_saw_glittering)) {
                // Example: starting from 20, the twentieth frame flips to the dimmed draw and
                // twenty more frames flip it back.
                blinkCountdown--;
                if (blinkCountdown == 0) {
                    blinkVisible = !blinkVisible;
                    blinkCountdown = 20;
                }
                if (blinkVisible) {
                    super.draw(canvas);
                } else {
                    drawDimmed(canvas);
                }
            } else {
                super.draw(canvas);
            }
        }
    }

    @Override
    public String getActingScript() {
        // A fixed placement at 501,0 facing left, with no further steps.
        return "xy [501, 0], dir [left]";
    }
}

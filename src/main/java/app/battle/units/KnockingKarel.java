/*
 * Karel knocks when tapped with a usable slot, while the hero walks over to watch. The
 * karel_showing_knocking_effect state flag links the script and the drawing: the knocking script
 * raises it, and while it is set, drawExtra draws the knock text floating upward before toggling
 * the flag off. Karel is visible until ch1_soldier3_left_with_karel is done.
 */
package app.battle.units;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import app.battle.BattleView;
import app.compat.ViewUtils;
import app.battle.triggers.TextBuilder;
import app.path.GameUtils;
import app.text.TextRenderer;
import game.objects.ObjectId;
import state.StateFlag;

import velvora.studios.occupation.progress.data.DoneType;

public final class KnockingKarel extends CharacterBase {

    public final int knockSpacing;
    public final Rect knockRect;
    public int offsetY;
    public int frames;
    public final String knockText;

    public KnockingKarel(BattleView battleContext) {
        super(ObjectId.city_karel, battleContext, false, 1);
        hittable = true;

        setState(1);

        this.visible = !battleContext.isDone(DoneType.ch1_soldier3_left_with_karel);

        this.knockSpacing = battleContext.scaleHeight(34);
        this.knockRect = new Rect();

        offsetY = 0;
        frames = 0;

        // A flag left over from an earlier visit is cleared; the knocking script raises it.
        battleContext.getGameProgress().getStateProgress().remove(StateFlag.karel_showing_knocking_effect);

        // The knock text is resolved once here and reused on every frame it is drawn.
        knockText = TextBuilder.getString(battleContext, "city_karel_knock_1");
    }

    @Override
    public void onTapped() {
        if (context.getInventoryView().inventory.activeSlot.isUsable()) {

            // Karel's script opens with wait, then idles for eight loops of frame 2, raises the
            // state flag, knocks six times with two pauses, and finally proceeds the hero.
            playEvent("wait, animate idle times 8 [2], " +

                    "state [karel_showing_knocking_effect]," +
                    " sound [karel_knock], animate idle times 1 [3 4 5], " +
                    "sound [karel_knock], animate idle times 1 [3 4 5], " +
                    "animate idle times 1 [3 3 3 3], " +
                    "sound [karel_knock], animate idle times 1 [3 4 5], " +
                    "sound [karel_knock], animate idle times 1 [3 4 5], " +
                    "sound [karel_knock], animate idle times 1 [3 4 5], " +
                    "animate idle times 1 [3 3 3 3], " +
                    "sound [karel_knock], animate idle times 1 [3 4 5]" +

                    ", proceed [hero]"
            );

            // The hero walks to x 659 and faces right, and the proceed step releases Karel's
            // opening wait. The hero then waits for Karel's closing proceed before dropping the
            // look idle.
            triggerEvent(ObjectId.hero, "dest x [659], move idle [hero_look], " +
                    "dir [right], " +

                    "idle, proceed [" + type + "], wait, unmove idle"
            );
        }
    }

    @Override
    public boolean isDamageable() {
        // Karel is damageable only while walking, which matches drawExtra drawing the sprite
        // itself only in that case.
        return isWalking();
    }

    @Override
    public String getActingScript() {
        return "xy [1065, 171]";
    }

    @Override
    public void drawExtra(Canvas c) {
        super.drawExtra(c);

        if (context.hasState(StateFlag.karel_showing_knocking_effect)) {

            // Horizontally the box runs from 150 left to 400 right of the actor, scaled by height.
            // Vertically its edges sit 100 and 200 units above worldY, scaled by width.
            knockRect.set(
                    getScreenX() - (int) ViewUtils.scaleForHeight(150, context),
                    worldY - (int) ViewUtils.scaleForWidth(100, context),
                    getScreenX() + (int) ViewUtils.scaleForHeight(400, context),
                    worldY - (int) ViewUtils.scaleForWidth(200, context)
            );

            // draw the knocking text
            TextRenderer.drawText(knockText,
                    knockRect.left, knockRect.top - offsetY, knockRect.width(), knockRect.height(),
                    knockSpacing, Color.BLACK, context.getFontAssets().regular,
                    c);

            // float the text upwards
            offsetY += 3;

            // The check passes after the 56th drawn frame, when offsetY has reached 168, so the
            // text rose 165 pixels by its last frame. Toggling then clears the flag the script
            // raised, and both counters reset for the next knock.
            if (++frames > 55) {
                context.getGameProgress().getStateProgress().toggle(StateFlag.karel_showing_knocking_effect);

                offsetY = 0;
                frames = 0;
            }

        } else if (isWalking()) {

            draw(c);

        }
    }
}

package app.battle2;

import insets.InsetsAnimation;
import insets.InsetsState;

import android.graphics.Rect;
import android.view.View;

import app.battle.BattleView;

import anim.LinearInterpolation;

import java.util.List;

import effect.Effect;

/**
 * Holds the screen rectangles of the battle view, or moves a view vertically while inset animations run.
 */
public final class ViewTranslator {
    public int width;

    // The camera scroll in screen pixels, or in the view form the start offset of an inset animation.
    public int offset;
    public Object source;

    /**
     * The screen rectangle, or the view that is translated.
     */
    public final Object target;

    /**
     * The screen rectangle, or a buffer for a view location.
     */
    public final Object location;

    /**
     * Screen form: target and location both start as rectangles covering the full screen, width
     * keeps the given backdrop width and source keeps the battle view.
     */
    public ViewTranslator(int width, BattleView battle) {
        this.width = width;
        offset = 0;

        source = battle;
        target = new Rect(0, 0, battle.getScreenRatios().screenWidth, battle.getScreenRatios().screenHeight);
        location = new Rect(0, 0, battle.getScreenRatios().screenWidth, battle.getScreenRatios().screenHeight);
    }

    /**
     * View form: width, offset and source keep their defaults, and location is a two-element int
     * buffer.
     */
    public ViewTranslator(View node) {
        target = node;
        location = new int[2];
    }

    /**
     * Screen form: the scroll of the camera in battlefield units.
     */
    public int getPosition() {
        return (int) (offset / ((BattleView) source).getScreenRatios().scaleX);
    }

    /**
     * Screen form: the scroll of the camera in screen pixels.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Shifts all visible effects horizontally by the negated amount.
     */
    public static void shiftEffects(double amount, BattleView battle) {
        // Does nothing until the effect list has been created.
        if (battle.getBattlefieldView().effects != null) {
            for (Effect effect : (List<Effect>) battle.getBattlefieldView().effects.items) {
                if (!effect.visible) continue;

                // The cast truncates toward zero, so an amount of 2.7 moves x by -2, and values
                // between -1 and 1 move nothing.
                final double extra = (-amount);
                effect.x += (int) extra;
            }
        }
    }

    /**
     * Moves the target view while an animation whose type mask includes bit 8 runs.
     */
    public void applyTranslation(InsetsState state, List animations) {
        int keyboardType = 8;

        // If no animation has bit 8 in its type mask, the view's translation is left unchanged.
        for (InsetsAnimation anim : (List<InsetsAnimation>) animations) {
            final int typeMask = anim.details.getTypeMask();
            final boolean hasKeyboard = (typeMask & keyboardType) != 0;
            if (hasKeyboard) {
                final float val = LinearInterpolation.interpolate(offset, 0, anim.details.getFraction());
                ((View) target).setTranslationY(val);

                // Only the first matching animation drives the translation.
                break;
            }
        }
    }
}

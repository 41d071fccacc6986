/*
 * Defines escape-scene soldiers whose behaviour is chosen by an integer variant. The scripts for
 * variants 0 and 1 depend on whether soldier 3 has the choco. Variants 2 to 7 use the view's
 * baseOffset as their x offset and run crossing scripts, while 8 and higher values only set a
 * position. The second constructor takes the object type directly and sets neither hittable nor
 * the height.
 */
package app.battle.units;

import app.battle.BattleView;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

/** Soldaten in de escape-scène. */
public final class SoldierActor extends ConditionalActor {
    public final int soldierVariant;

    /**
     * Only variant 1 selects escape_soldier2; every other value uses escape_soldier1 and gets the
     * scaleHeight(-90) height.
     */
    public SoldierActor(int variant, BattleView view) {
        super(variant == 1
                ? ObjectId.escape_soldier2
                : ObjectId.escape_soldier1, view,
                false, 1);
        this.soldierVariant = variant;
        hittable = true;
        if (variant != 1) {
            sprite.movingObjectHeight = view.scaleHeight(-90);
        }
    }

    /**
     * Accepts any object type and keeps the given variant, but does not set hittable or the sprite
     * height here.
     */
    public SoldierActor(ObjectId type, BattleView view, boolean unused, int variant) {
        super(type, view, unused, 1);
        this.soldierVariant = variant;
    }

    @Override
    public final boolean isActive() {
        // Every case returns false, so no soldier variant is ever active.
        switch (soldierVariant) {
        case 0 -> {
            return false;
        }
        case 1 -> {
            return false;
        }
        case 2 -> {
            return false;
        }
        case 3 -> {
            return false;
        }
        case 4 -> {
            return false;
        }
        case 5 -> {
            return false;
        }
        case 6 -> {
            return false;
        }
        case 7 -> {
            return false;
        }
        case 8 -> {
            return false;
        }
        default -> {
            return false;
        }
        }
    }

    @Override
    public int getOffsetX() {
        // Variants 2 to 7 share the view's baseOffset, while 0, 1, 8 and any other value use
        // ConditionalActor's offset.
        switch (soldierVariant) {
        case 2 -> {
            return context.getScreenPositions().baseOffset;
        }
        case 3 -> {
            return context.getScreenPositions().baseOffset;
        }
        case 4 -> {
            return context.getScreenPositions().baseOffset;
        }
        case 5 -> {
            return context.getScreenPositions().baseOffset;
        }
        case 6 -> {
            return context.getScreenPositions().baseOffset;
        }
        case 7 -> {
            return context.getScreenPositions().baseOffset;
        }
        default -> {
            return super.getOffsetX();
        }
        }
    }

    @Override
    public final String getActingScript() {
        switch (soldierVariant) {
        case 0 -> {
            // With the choco given, soldier 1 faces left with the pills idle. Before that, it runs
            // a long idle animation between mark [1] and go [1].
            return context.isDone(DoneType.ch2_soldier3_has_choco)
                    ? "xy [583, 254], dir [left], move idle [escape_soldier1_pills], idle"
                    : "xy [583, 254], dir [right], mark [1], pause [10], animate idle times [1][3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3], pause [30], go [1]";
        }
        case 1 -> {
            return context.isDone(DoneType.ch2_soldier3_has_choco)
                    ? "xy [637, 231], move idle [escape_soldier2_pills], idle"
                    : "xy [637, 231], dir [right], mark [1], pause [20], animate idle times [1][1 2 2 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 3 2 2 1], pause [24], go [1]";
        }
        case 2 -> {
            // For variants 2 to 7, each script starts at a negative x, moves past x 3000, jumps
            // back to a negative x on the same y, and crosses again. The start points and pauses
            // differ between variants.
            return "mark [1], xy [-600, 221], dest xy [3100 221], xy [-600 221], dest xy [3300 221], go [1]";
        }
        case 3 -> {
            return "mark [1], xy [-800, 220], pause [2], dest xy [3700 220], xy [-800 220], dest xy [3500 220], go [1]";
        }
        case 4 -> {
            return "mark [1], xy [-500, 240], pause [2], dest xy [3600 240], xy [-700 240], dest xy [3500 240], go [1]";
        }
        case 5 -> {
            return "mark [1], xy [-1010, 250], pause [2], dest xy [3200 250], xy [-730 250], dest xy [3700 250], go [1]";
        }
        case 6 -> {
            return "mark [1], xy [-1180, 230], pause [7], dest xy [3350 230], pause [11], xy [-888 230], dest xy [3800 230], go [1]";
        }
        case 7 -> {
            return "mark [1], xy [-1190, 233], pause [6], dest xy [3350 233], pause [5], xy [-888 233], dest xy [3800 233], go [1]";
        }
        case 8 -> {
            // Variant 8 and any other value only set a position, 1803 or 1866 at y 234, with no
            // further steps.
            return "xy [1803, 234]";
        }
        default -> {
            return "xy [1866, 234]";
        }
        }
    }

}

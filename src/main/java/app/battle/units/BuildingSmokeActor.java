/*
 * Builds a building smoke plume whose object id, height and acting script all come from an integer
 * variant. Variants 3 and 4 use the tankcrew smoke object, and every other value uses the escape
 * smoke object. The stored variant later selects one of five script strings.
 */
package app.battle.units;

import app.battle.BattleView;
import game.objects.ObjectId;

/** Rookpluim van gebouwen. */
public final class BuildingSmokeActor extends CheckpointActor {
    /**
     * Kept separately from the base class so getActingScript can pick a script per variant.
     */
    public final int smokeVariant;

    /**
     * Variant 2, 3 or 4 gets a moving-object height of scaleHeight(-555). Variants 0, 1 and any
     * other value get scaleHeight(-1555).
     */
    public BuildingSmokeActor(int variant, BattleView view) {
        super(variant == 3 || variant == 4
                ? ObjectId.tankcrew_building_smoke1
                : ObjectId.escape_building_smoke1, view,
                2);
        this.smokeVariant = variant;
        sprite.movingObjectHeight = view.scaleHeight(
                variant == 2 || variant == 3 || variant == 4 ? -555 : -1555);
    }

    @Override
    public final String getActingScript() {
        // Variants 0 to 3 each have their own script, and any other value, including 4 or a
        // negative number, takes the default. Variants 1, 2 and the default start hidden and pause
        // for 170, 340 and 30 before showing. Variants 3 and the default also use speed 10 instead
        // of 1.
        switch (smokeVariant) {
        case 0:
            return "adjust speed value [1], mark [1], xy [-320, 50], dest xy [20 -355], go [1]";
        case 1:
            return "adjust speed value [1], hide, pause [170], mark [1], xy [-335, 50], show, dest xy [20 -350], go [1]";
        case 2:
            return "adjust speed value [1], hide, pause [340], mark [1], xy [-339, 40], show, dest xy [16 -370], go [1]";
        case 3:
            return "adjust speed value [10], mark [1], xy [435, 50], dest xy [700 -400], go [1]";
        default:
            return "adjust speed value [10], hide, pause [30], mark [1], xy [430, 50], show, dest xy [730 -400], go [1]";
        }
    }
}

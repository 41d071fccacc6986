/*
 * Places a brick pile in the scene by variant: variant 1 uses the second brick object, any other
 * variant the first, and each is built in mode 0, so it can be tapped.
 */
package app.battle.units;

import app.battle.BattleView;
import game.objects.ObjectId;

import velvora.studios.occupation.progress.data.DoneType;

public final class BrickWall extends Bricks {

    public final int brickVariant;

    public BrickWall(int variant, BattleView battleContext) {
        super((variant == 1) ? ObjectId.bricks_bricks2 : ObjectId.bricks_bricks1, battleContext, 0);
        brickVariant = variant;
    }

    @Override
    public String getActingScript() {
        // Variant 0 sits at [308, 550] and every other variant at [32, 557]. Both show only once
        // ch2_brick_wall_done is set and hide otherwise.
        switch (brickVariant) {
            case 0:
                return "xy [308, 550]" + (context.isDone(DoneType.ch2_brick_wall_done) ? ", show" : ", hide");

            default:
                return "xy [32, 557]" + (context.isDone(DoneType.ch2_brick_wall_done) ? ", show" : ", hide");
        }
    }


}

/*
 * Places a dummy Fred in the execution scene (variant 1) or the escape scene (any other variant),
 * and uses the stored variant to pick the object id, the interaction rule and the acting script.
 */
package app.battle.units;

import app.battle.BattleView;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

/** Dummy voor Fred bij de ontsnapping en de executie. */
public final class FredDummyActor extends ConditionalActor {
    public final int dummyVariant;

    public FredDummyActor(int variant, BattleView view) {
        super(variant == 1
                ? ObjectId.execute_fred_dummy
                : ObjectId.escape_fred_dummy, view, 0);
        dummyVariant = variant;
        // Only non-execution dummies get a custom height and a visibility tied to the escape
        // checkpoint; the execution dummy keeps what ConditionalActor gives it.
        if (variant != 1) {
            sprite.movingObjectHeight = view.scaleHeight(-1500);
            // escape: verborgen zodra het checkpoint bereikt is
            visible = !view.isDone(DoneType.ch2_escape_checkpoint_reached);
        }
    }

    @Override
    public boolean canInteract() {
        // The execution dummy responds only while its sprite's paint alpha is above zero, so a
        // fully faded dummy cannot be tapped. Other variants defer to ConditionalActor.
        switch (dummyVariant) {
        case 1 -> {
            return sprite.paint.getAlpha() > 0;
        }
        default -> {
            return super.canInteract();
        }
        }
    }

    @Override
    public final String getActingScript() {
        // Variant 0 gets the escape walk script. Variant 1 and any other value get the execution
        // script, which starts at xy [2234, 98] and ends with hide.
        switch (dummyVariant) {
        case 0 -> {
            return "wait, xy [279, 288], dir [right], pause [11], proceed [hero], wait, dest x [150], dir [right], pause [6], proceed [hero], idle";
        }
        default -> {
            return "xy [2234, 98], dir [left], idle, wait, hide";
        }
        }
    }
}

/*
 * Scripts the front_mg character on each battlefield. The constructor takes its visibility from
 * hasPendingCheckpoint, and canAct keeps the player from ever acting on it. getActingScript
 * returns a placement or a scene chosen by battlefield id and, on tankcrew, by
 * ch2_tankcrew_checkpoint_reached.
 */
package app.battle.units;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

public final class FrontMachineGunnerActor extends CheckpointActor {

    public FrontMachineGunnerActor(BattleView view) {
        super(ObjectId.front_mg, view, 1);
        visible = hasPendingCheckpoint();
    }

    @Override
    public boolean canAct() {
        // Always false, so this actor can never be acted on, on any battlefield.
        return false;
    }

    @Override
    public String getActingScript() {
        final BattleView context = this.context;

        if (context.getBattlefieldView().battlefieldId == BattlefieldId.front.id) {
            // Set to zindex -200 for the run-in and restored to zindex 0 before it walks off right
            // and is removed.
            return "xy [-400, 220], hide, creature " + type + " zindex [-200], "
                    + "move idle [front_mg_half], move walk [front_mg_half], wait, "
                    + "xy [1943, 108], show, dest x [1777], "
                    + "unmove idle, unmove walk, xy [1600, 193], animate idle [1 2 3 4 4 4 4 4 3 2 1], "
                    + "dest xy [1450 267], creature " + type + " zindex [0], "
                    + "dest [right], kill [self]";
        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.sherman.id) {
            return "xy [400 226], dir [right], "
                    + "pause [5], animate idle [4 4 3 3 2 2 1 1], dest [right], kill [self]";
        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
            // Before the tankcrew checkpoint it runs to x 1700 and ends lying at 1975,455 with the
            // front_trooper_dead clip. Afterwards it starts there directly, facing left.
            if (!context.isDone(DoneType.ch2_tankcrew_checkpoint_reached)) {
                return "xy [700, 230], dir [right], pause [20], dest x [1700], xy [1975, 455], "
                        + "move idle [front_trooper_dead], idle";
            }

            return "xy [1975, 455], "
                    + "move idle [front_trooper_dead], dir [left], idle";
        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.mg.id) {
            // Four sounded shooting bursts separated by default frames, with the block running
            // from mark [1] to go [1].
            return "xy [1244, 161], dir [right], pause [11], "
                    + "move idle [front_mg_shoot], mark [1], sound [mg42_2], "
                    + "animate shoot times [6][1 2], animate shoot times [30][default], "
                    + "sound [mg42_3], animate shoot times [7][1 2], animate shoot times [25][default], "
                    + "sound [mg42_1], animate shoot times [1][1 2 1 2 1 1 1], "
                    + "animate shoot times [10][1 2], animate shoot times [50][default], "
                    + "sound [mg42_4], animate shoot times [8][1 2], animate shoot times [40][default], "
                    + "go [1], idle";
        }

        // Thrown for any battlefield that none of the four branches handles.
        throw new IllegalStateException(type.name() + " kan niet voorkomen in huidige battlefield.");
    }
}

/*
 * Drives a soldier at the front: variant 1 selects the gunner object and any other value the camo
 * object. Visibility at construction comes from hasPendingCheckpoint, which for the gunner depends
 * on the current battlefield and progress flags. Tapping the active gunner on mg starts a panzer
 * scene by handing scripts to the hero, thomas, the trooper, the camo soldier, the leader and the
 * panzer. The leader's script sets infantry_and_panzer_gone, which then blocks the tap and makes
 * isActive false. getActingScript picks a script per battlefield and throws on any other.
 */
package app.battle.units;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import game.objects.ObjectId;
import state.StateFlag;
import velvora.studios.occupation.progress.data.DoneType;

/** Soldaat aan het front (camo of gunner). */
public final class FrontSoldierActor extends CheckpointActor {
    /**
     * The switches do not split alike. onTapped and hasPendingCheckpoint treat only 1 as the
     * gunner, while isActive and getActingScript treat every non-zero value the gunner's way.
     */
    public final int soldierVariant;

    public FrontSoldierActor(int variant, BattleView view) {
        super(variant == 1
                ? ObjectId.front_gunner
                : ObjectId.front_camo, view,
                1);
        this.soldierVariant = variant;
        // This is assigned after soldierVariant because the overridden hasPendingCheckpoint reads
        // that field.
        visible = hasPendingCheckpoint();
    }

    @Override
    public void onTapped() {
        switch (soldierVariant) {
        case 1 -> {
            BattleView view = context;
            // Runs only on battlefield mg with no item selected, while the gunner is active, and
            // only before the panzer scene has finished.
            if (view.getBattlefieldView().battlefieldId != BattlefieldId.mg.id
                    || !(view.getInventoryView().inventory.activeSlot.isUsable())
                    || !(isActive())
                    || view.hasState(StateFlag.infantry_and_panzer_gone)) {
                // The break leaves the switch, so a tap that fails any of these checks does
                // nothing.
                break;
            }
            // The six scripts coordinate through proceed calls. The leader and the panzer proceed
            // to each other around their dialogue lines. The leader then releases thomas, the
            // panzer, the trooper and the camo soldier, sets the state, and releases the hero
            // last.
            triggerEvent(ObjectId.hero, "dest x [150], dir [right], animate kneel [3 2 1], move idle [fred_front_kneel], idle, proceed [" + ObjectId.mg_panzer + "], wait, idle");
            triggerEvent(ObjectId.thomas, "wait, creature [self][checkable][false], dest [right], kill [self]");
            triggerEvent(ObjectId.front_trooper, "wait, pause [2], animate kneel [3 3 3 3 2 2 1 1], creature [self][checkable][false], dest [right], kill [self]");
            triggerEvent(ObjectId.front_camo, "wait, pause [11], animate idle [3 3 3 2 2 1 1], dest xy [1099, 171], animate idle [1 1 2 2 3 3], idle");
            triggerEvent(ObjectId.front_leader, "wait, animate panzer [3 3 2 2 1 1], dir [left], move idle [front_leader_panzer], " +
                    "system balloon_placement [right], text [mp_panzer_leader_2], text [mp_panzer_leader_3], proceed [" + ObjectId.mg_panzer + "], wait, animate panzer [1 1 2 2 3 3], dir [right], " +
                    "animate points [3 3 3 3 3 3 2 2 1 1], move idle [front_leader_points], text [mp_panzer_leader_6], system balloon_placement [normal], " +
                    "proceed [" + ObjectId.thomas + "], " +
                    "proceed [" + ObjectId.mg_panzer + "], " +
                    "proceed [" + ObjectId.front_trooper + "], " +
                    "proceed [" + ObjectId.front_camo + "], " +
                    "state [" + StateFlag.infantry_and_panzer_gone + "], proceed [hero], creature [self][checkable][false], pause [5], dest [right], kill [self]");
            triggerEvent(ObjectId.mg_panzer, "xy [-1840, 62], wait, ambiance [start][panzer_idle][once], system shaky_cam [2], dest x [-60], system shaky_cam [0], ambiance [stop], " +
                    "system balloon_placement [right], text [mp_panzer_commander_1], proceed ["+ObjectId.front_leader+"], wait, text [mp_panzer_commander_4], text [mp_panzer_commander_5], system balloon_placement [normal], proceed ["+ObjectId.front_leader+"], " +
                    "wait, pause [22], magic [magic_execution_dust][magic_execution_dust][0], adjust speed value [11], ambiance [start][panzer_idle][loop], system shaky_cam [2], dest x [300], " +
                    "system shaky_cam [0], creature [self][checkable][false], dest [right], ambiance [stop], ambiance [purge], kill [self]");
        }
        default -> {
        }
        }
    }

    @Override
    public boolean hasPendingCheckpoint() {
        switch (soldierVariant) {
        case 1 -> {
            BattleView view = context;
            // The gunner is pending on front until the front checkpoint is done, on sherman until
            // the crew has run from the sherman, and always on mg. On tankcrew or any other
            // battlefield this returns false, so the gunner starts hidden there.
            return (view.isBattlefield(BattlefieldId.front) && !view.isDone(DoneType.ch2_front_checkpoint_reached))
                    || (view.isBattlefield(BattlefieldId.sherman) && !view.isDone(DoneType.ch2_crew_run_from_sherman))
                    || (view.isBattlefield(BattlefieldId.mg));
        }
        default -> {
            return super.hasPendingCheckpoint();
        }
        }
    }

    @Override
    public final boolean isActive() {
        switch (soldierVariant) {
        case 0 -> {
            // The camo variant is never active. Other variants need the base check, the state
            // where thomas asks to check the dead soldier, and the panzer scene not yet finished.
            return false;
        }
        default -> {
            return super.isActive() && context.hasState(StateFlag.thomas_ask_to_check_dead_soldier) && !context.hasState(StateFlag.infantry_and_panzer_gone);
        }
        }
    }

    @Override
    public final String getActingScript() {
        switch (soldierVariant) {
        case 0 -> {
            final BattleView view = context;
            final ObjectId type = this.type;
            // Each battlefield has its own script. Only front, sherman, tankcrew and mg have one.
            if (view.getBattlefieldView().battlefieldId == BattlefieldId.front.id) {
                // On front the soldier enters hidden behind the scene at zindex -200. It moves back
                // to zindex 0 before it leaves.
                return "xy [-400, 118], hide, creature " + type + " zindex [-200], move idle [front_camo_half], move walk [front_camo_half], wait, xy [2071, 118], show, pause [9], dest x [1777], unmove idle, unmove walk, "+
                        "xy [1600, 193], animate idle [1 2 3 3 3 3 3 2 1], dest xy [1450 267], creature " + type + " zindex [0], dest [right], kill [self]";
            } else if (view.getBattlefieldView().battlefieldId == BattlefieldId.sherman.id) {
                // On sherman, both variants play an idle animation, walk off to the right and end
                // with kill [self].
                return "xy [206, 231], dir [right], pause [20], animate idle [3 3 3 2 2 1 1], dest [right], kill [self]";
            } else if (view.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
                // The camo and gunner tankcrew scripts are identical except for the pause, which
                // is 10 here and 30 for the gunner.
                return "xy [700, 230], dir [right], pause [10], dest x [1700], xy [1975, 455], idle";
            } else if (view.getBattlefieldView().battlefieldId == BattlefieldId.mg.id) {
                return "xy [807, 177], dir [right], wait";
            } else {
                // Any battlefield other than front, sherman, tankcrew or mg is an error.
                throw new IllegalStateException(type.name() + " kan niet voorkomen in huidige battlefield.");
            }
        }
        default -> {
            final BattleView view = context;
            final ObjectId type = this.type;
            // The gunner's scripts follow the camo ones per battlefield with other coordinates and
            // pauses. The front script likewise starts hidden at zindex -200 and returns to zindex
            // 0 before leaving.
            if (view.getBattlefieldView().battlefieldId == BattlefieldId.front.id) {
                return "xy [-400, 110], hide, creature " + type + " zindex [-200], move idle [front_gunner_half], move walk [front_gunner_half], wait, xy [2200, 110], show, pause [14], dest x [1777], unmove idle, unmove walk, " +
                        "xy [1600, 193], animate idle [1 2 3 3 3 3 3 3 3 3 2 2 1 1], dest xy [1450 267], creature " + type + " zindex [0], dest [right], kill [self]";
            } else if (view.getBattlefieldView().battlefieldId == BattlefieldId.sherman.id) {
                return "xy [580 226], dir [right], pause [10], animate idle [3 3 2 2 1 1], dest [right], kill [self]";
            } else if (view.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
                return "xy [700, 230], dir [right], pause [30], dest x [1700], xy [1975, 455], idle";
            } else if (view.getBattlefieldView().battlefieldId == BattlefieldId.mg.id) {
                // On mg the gunner lies as the dead soldier that the dialog above refers to.
                return "xy [151, 444], dir [left], move idle [front_gunner_dead], idle";
            } else {
                // Like the camo branch, the exception message names the object type.
                throw new IllegalStateException(type.name() + " kan niet voorkomen in huidige battlefield.");
            }
        }
        }
    }
}

/*
 * Drives the front leader on four battlefields. getActingScript picks a placement or a cutscene
 * script from the current battlefield id and progress flags. onTapped answers taps with the active
 * inventory slot on the sherman and tankcrew fields. draw overlays an aim sprite while the shoot
 * clip plays on tankcrew. isCheckpointReached ties both visibility and canAct to one progress flag
 * per battlefield, so once that flag is done the leader starts hidden and no longer responds. The
 * scripts onTapped starts for several actors are linked by proceed [id] and wait steps, so their
 * order must stay matched across scripts.
 */
package app.battle.units;

import android.graphics.Canvas;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import app.image.AnimationClip;
import app.image.AnimationState;
import app.sprite.Sprite;
import state.StateFlag;
import game.objects.ObjectId;
import items.Item;
import velvora.studios.occupation.progress.data.DoneType;

public final class FrontLeaderActor extends CharacterBase {

    /**
     * Offsets of aimEffect from the leader's screen x and worldY. They are scaled from 278 and 187
     * once at construction, so draw only adds them.
     */
    public final int offsetX;
    public final int offsetY;
    /**
     * Created by draw on the first frame the shoot clip shows on tankcrew, then reused. It stays
     * null on every other battlefield.
     */
    public Sprite aimEffect;

    public FrontLeaderActor(BattleView view) {
        super(ObjectId.front_leader, view, false, 1);
        hittable = true;
        setState(1);
        // Visibility is decided once here: on a battlefield whose checkpoint flag is already done
        // the leader starts hidden. isCheckpointReached reads context, so this must follow the
        // super call.
        visible = !isCheckpointReached();
        aimEffect = null;
        offsetX = view.scaleWidth(278);
        offsetY = view.scaleHeight(187);
    }

    @Override
    public boolean isAvailable() {
        // Availability is the same test as canAct, so any change to canAct changes both.
        return canAct();
    }

    @Override
    public boolean canAct() {
        // Adds three refusals to the base test: never on the mg battlefield, never after that
        // battlefield's checkpoint flag, and not while walking.
        return super.canAct()
                && !context.isBattlefield(BattlefieldId.mg)
                && !isCheckpointReached()
                && !isWalking();
    }

    @Override
    public void onTapped() {
        BattleView context = this.context;
        // bf is the numeric id, compared with each BattlefieldId's id; the tankcrew branch below
        // reads the same value again.
        int bf = context.getBattlefieldView().battlefieldId;
        ObjectId type = this.type;

        if (bf == BattlefieldId.sherman.id) {
            // A usable active slot is treated as a plain tap rather than an item. On this field
            // the only item handled is panzerfaust; any other item does nothing.
            if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                if (context.isDone(DoneType.ch2_fred_sees_sherman)) {
                    // Once ch2_leader_has_panzerfaust is set, a plain tap here does nothing.
                    if (!context.isDone(DoneType.ch2_leader_has_panzerfaust)) {
                        playEvent("wait, dir [left], text [front_use_leader_get_me_panzerfaust_1], "
                                + "animate idle [4 5 5 5 5 5 5 4], "
                                + "text [front_use_leader_get_me_panzerfaust_2], "
                                + "proceed [hero]");

                        // Handshake trace: the leader's script starts at wait; the hero walks to x
                        // 77, kneels and proceeds the leader, then waits; the leader speaks both
                        // lines and proceeds the hero, which stands up. Each wait needs a matching
                        // proceed in the other script.
                        triggerEvent(ObjectId.hero, "dest x [77], dir [right], animate kneel [3 2 1], "
                                + "move idle [fred_front_kneel], "
                                + "proceed [" + type + "], wait, animate kneel [1 1 2 2 3 3], "
                                + "unmove idle, idle");
                    }
                } else {
                    // Before ch2_fred_sees_sherman the leader sends the hero to x 477 with the
                    // same wait and proceed handshake.
                    playEvent("wait, text [front_use_leader_not_seen_sherman_1], proceed [hero]");
                    triggerEvent(ObjectId.hero, "dest x [477], dir [right], proceed [" + type + "], wait, idle");
                }
            } else if (context.getInventoryView().inventory.activeSlot.item == Item.panzerfaust) {
                // Handing over the panzerfaust removes it, sets ch2_leader_has_panzerfaust and
                // ch2_sherman_destroyed, and ends with kill [self]. Setting ch2_sherman_destroyed
                // makes isCheckpointReached true on this field and switches FrontShermanActor to
                // its ashes script and stops its dust.
                playEvent(
                        "wait, "
                        + "move idle [front_leader_pf], "
                        + "dir [right], "
                        + "item remove [" + Item.panzerfaust + "], "
                        + "text [front_use_leader_give_panzerfaust_1a], "
                        + "text [front_use_leader_give_panzerfaust_1b], proceed [hero], wait, "
                        + "animate panzerfaust [default], "
                        + "sound [panzerfaust_shoot], "
                        + "magic [magic_panzerfaust][magic_panzerfaust][0], "
                        + "move idle [front_leader_after_shot], "
                        + "done [" + DoneType.ch2_leader_has_panzerfaust + "], "
                        + "done [" + DoneType.ch2_sherman_destroyed + "], "
                        + "proceed [" + ObjectId.front_sherman + "], "
                        + "wait, animate tube [1 1 2 2], move idle [front_leader_tube], "
                        + "text [front_use_leader_give_panzerfaust_2], "
                        + "proceed [" + ObjectId.front_trooper + "], proceed [hero], "
                        + "proceed [" + ObjectId.thomas + "], "
                        + "alive [" + ObjectId.sherman_exit + "], "
                        + "unmove idle, "
                        + "pause [8], alive [" + ObjectId.panzertube + "], "
                        + "dest xy [555 250], "
                        + "dest [right], kill [self]");

                // The hero hides the battlefield buttons for the whole scene and shows them again
                // only near its end, so dropping either system step leaves the buttons in the
                // wrong state.
                triggerEvent(ObjectId.hero,
                        "system show_battlefield_buttons [false], dest xy [148, 210], dir [right], "
                        + "animate kneel [3 2 1], "
                        + "move idle [fred_front_kneel], "
                        + "proceed [" + type + "], "
                        + "wait, animate kneel [1 2 3], "
                        + "unmove idle, "
                        + "dest xy [1000, 219], "
                        + "move idle [fred_front_strafing], "
                        + "dir [right], "
                        + "pause [2], proceed [" + type + "], "
                        + "wait, "
                        + "dir [left], "
                        + "animate break [1 1 2 3 4], "
                        + "move idle [fred_front_break], "
                        + "text [front_use_leader_give_panzerfaust_3], "
                        + "animate kneel [1 1 2 2 3 3], "
                        + "unmove idle, "
                        + "system show_battlefield_buttons [true], "
                        + "idle");

                // Every script started in this branch opens with wait and moves only after another
                // script proceeds it. The sherman explodes after the leader's proceed, then
                // proceeds the smoke actor and the leader in turn.
                triggerEvent(ObjectId.front_sherman, "wait, "
                        + "ambiance [start][sherman_explode][once], "
                        + "system shaky_cam [12], "
                        + "animate explode [default], move idle [front_sherman_done], "
                        + "system shaky_cam [0], "
                        + "magic [sheman_extra_smoke][sherman_explosion_smoke2][0], "
                        + "magic [sheman_smoking][sherman_explosion_smoke1][0], "
                        + "proceed [" + ObjectId.sherman_destroyed_smoke + "], "
                        + "proceed [" + type + "], "
                        + "idle");

                // thomas and front_trooper each wait for the leader's proceed, then walk off right
                // and are removed with kill [self].
                triggerEvent(ObjectId.thomas, "wait, pause [5], "
                        + "animate kneel [1 1 2 2 3 3], "
                        + "dest xy [500 250], dest [right], kill [self]");

                triggerEvent(ObjectId.front_trooper, "wait, animate kneel [3 3 2 2 1], pause [2], "
                        + "dest xy [520 250], dest [right], kill [self]");

                // The smoke actor fires eight timed magic steps, shows itself and turns checkable
                // off, then runs the block from mark [1] to go [1].
                triggerEvent(ObjectId.sherman_destroyed_smoke, "wait, xy [893, 271], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][20], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][50], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][100], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][130], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][160], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][180], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][300], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][330], "
                        + "show, "
                        + "creature [self][checkable][false], "
                        + "mark [1], "
                        + "magic [magic_sherman_smoke][magic_sherman_smoke][0], "
                        + "animate idle times [99][default], "
                        + "go [1]");
            }
        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
            if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                // On tankcrew a plain tap makes the leader point and speak, ending kneeling and
                // facing right; no progress flag changes.
                playEvent("dir [hero], animate points [3 2 1], move idle [front_leader_points], text [tankcrew_use_leader_save_commander_1], animate points [1 2 3], move idle [front_leader_kneel], dir [right]");
            } else {
                // Only panzertube gets a reply, spoken by the hero; any other item does nothing.
                if (context.getInventoryView().inventory.activeSlot.item == Item.panzertube) {
                    triggerEvent(ObjectId.hero, "dir [" + type + "], text [tankcrew_use_tube_leader_1], idle");
                }
            }
        }
    }

    public boolean isCheckpointReached() {
        // Each battlefield is paired with its own flag; for example, sherman is paired with
        // ch2_sherman_destroyed. On any other battlefield the result is false.
        return (context.isBattlefield(BattlefieldId.front) && context.isDone(DoneType.ch2_front_checkpoint_reached)) ||
                (context.isBattlefield(BattlefieldId.sherman) && context.isDone(DoneType.ch2_sherman_destroyed)) ||
                (context.isBattlefield(BattlefieldId.tankcrew) && context.isDone(DoneType.ch2_commander_dragged)) ||
                (context.isBattlefield(BattlefieldId.mg) && context.isDone(DoneType.ch2_thomas_dead));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The base draw has already run; only the extra aim sprite is skipped when the leader is
        // hidden or off screen.
        if (visible && isOnScreen()) {
            AnimationState state = sprite.animation;
            // A null animation state counts as -1 and passes; only a last-frame type of 2
            // suppresses the aim sprite.
            if ((state != null ? state.actionAnimationLastFrameType : -1) != 2) {
                if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
                    if (getCurrentAnimation() == AnimationClip.front_leader_shoot) {
                        if (aimEffect == null) {
                            // Flipped once at creation; its position is refreshed on every frame
                            // below.
                            aimEffect = new Sprite(getScreenX(), worldY, context);
                            aimEffect.flipped = true;
                        }
                        // Example: with the leader at screen x 100, the aim sprite sits at 100 +
                        // offsetX and at worldY + offsetY.
                        aimEffect.x = getScreenX() + offsetX;
                        aimEffect.y = worldY + offsetY;
                        aimEffect.draw(canvas);
                    }
                }
            }
        }
    }

    @Override
    public String getActingScript() {
        if (context.getBattlefieldView().battlefieldId == BattlefieldId.front.id) {
            // On front the leader runs in from x -500. The state flag and the hidden buttons set
            // at the start are undone by unstate and show_battlefield_buttons [true] just before
            // kill [self], so those steps must stay paired.
            return "state [" + StateFlag.leader_running_with_halftrack + "], "
                    + "system show_battlefield_buttons [false], xy [-500, 223], move idle [front_leader_kneel], "
                    + "pause [2], dest x [352], dir [right], "
                    + "idle, proceed [" + ObjectId.thomas + "], proceed [" + ObjectId.front_trooper + "], "
                    + "wait, move idle [front_leader_wait], text [front_leader_halftrack_cover_1], "
                    + "move idle [front_leader_back], text [front_leader_halftrack_cover_2], "
                    + "move idle [front_leader_kneel], proceed [hero], "
                    + "wait, proceed [" + ObjectId.front_halftrack + "], "
                    + "wait, proceed [" + ObjectId.thomas + "], "
                    + "proceed [hero], proceed [" + ObjectId.front_trooper + "], "
                    + "system show_battlefield_buttons [true], dest [right], "
                    + "unstate [" + StateFlag.leader_running_with_halftrack + "], kill [self]";
        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.sherman.id) {
            return "xy [321, 200], move idle [front_leader_idle], dir [right], idle";
        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
            // The first tankcrew visit plays the shooting and rescue scene and sets
            // ch2_tankcrew_checkpoint_reached at its end. Later visits get the short kneeling
            // placement below.
            if (!context.isDone(DoneType.ch2_tankcrew_checkpoint_reached)) {
                return "xy [1164, 205], dir [right], sound [front_leader_shoot], animate shoot [1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1], animate shoot times [10][3]," +
                        " sound [front_leader_shoot], animate shoot [1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1], animate shoot times [10][3]," +
                        " sound [front_leader_shoot], animate shoot [1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1 2 1], system shaky_cam [18]," +
                        " proceed [" + ObjectId.tankcrew_explosion_big + "], proceed [" + ObjectId.thomas + "], proceed [hero], pause [8], system shaky_cam [0]," +
                        " xy [1164 250], dest x [600], dir [right], move idle [front_leader_points], text [tankcrew_save_tank_commander_leader_1], text [tankcrew_save_tank_commander_leader_2], " +
                        "animate points [1 2 3], move idle [front_leader_kneel], proceed [" + ObjectId.thomas + "]," +
                        " wait, text [tankcrew_save_tank_commander_leader_5], animate points [3 2 1], move idle [front_leader_points], text [tankcrew_save_tank_commander_leader_6]," +
                        " animate points [1 2 3], move idle [front_leader_kneel], done [" + DoneType.ch2_tankcrew_checkpoint_reached + "], proceed [hero], idle";
            }
            return "xy [600, 205], dir [right], move idle [front_leader_kneel], idle";
        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.mg.id) {
            // On mg the leader only gets a placement; canAct keeps it from being tapped there.
            return "xy [500, 205], dir [right], idle";
        }

        // Reached only for a battlefield that none of the four branches handles.
        throw new IllegalStateException(type.name() + " kan niet voorkomen in huidige battlefield.");
    }
}

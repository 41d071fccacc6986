/*
 * Turns an exit index from 0 to 15 into one exit hotspot: objectIdFor picks its object, the
 * constructor its visibility, getActingScript its spot and onTapped the script that walks the hero
 * out and loads what comes next. Every switch reads the same index, so changing one exit means
 * keeping all of them in step. The basement stairs' visibility is rechecked on each render, while
 * the sherman exit's is fixed when the hotspot is built.
 */
package scene;

import app.battle.BattleView;
import app.battle.units.Bricks;
import app.battle2.BattlefieldId;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * The exit hotspots that ExitScene does not cover (its objects run alphabetically from
 * ausweis_exit to mg_exit, these from mg_goto_tankcrew to wire_goto_inside). Like ExitScene, a
 * tap with the walk action queues the hero's walk out and the load of the next battlefield or of
 * the map.
 */
public final class ExitActor extends Bricks {
    /**
     * objectIdFor takes the parameter in the super call, since no field can be read before super
     * returns.
     */
    public final int index;

    public ExitActor(final int index, final BattleView context) {
        super(objectIdFor(index), context, false);
        this.index = index;
        this.setState(1);
        // Index 8's visibility is read once, here, and not rechecked by this class; every other
        // exit starts visible.
        switch (index) {
            // The sherman exit appears once the Sherman is destroyed (the leader's script sets it
            // alive then).
            case 8 -> this.visible = context.isDone(DoneType.ch2_sherman_destroyed);
            default -> this.visible = true;
        }
    }

    @Override
    public boolean isRendered() {
        // The basement stairs open with the mother's first talk.
        if (this.index == 11) {
            // Rechecked on every call, so the stairs show as soon as the done is set, without
            // rebuilding the exit.
            return this.context.isDone(DoneType.ch1_access_basement) && super.isRendered();
        }
        return super.isRendered();
    }

    @Override
    public boolean canDrawEffect() {
        // Ties the stairs' effect to their rendering, so no effect shows while they are hidden.
        if (this.index == 11) {
            return this.isRendered();
        }
        return super.canDrawEffect();
    }

    @Override
    public String getActingScript() {
        // The spot for each exit: index 11's 2100, 121 is the same point its tap script walks to
        // ("dest xy [2100 121]"). Indices 3 and 4 have their own spots but the default tap script.
        return switch (this.index) {
            case 0 -> "xy [10, 226]";
            case 1 -> "xy [10, 373]";
            case 2 -> "xy [1663, 300]";
            case 3 -> "xy [10, 40]";
            case 4 -> "xy [10, 200]";
            case 5 -> "xy [1250, 134]";
            case 6 -> "xy [2945, 210]";
            case 7 -> "xy [300, 145]";
            case 8 -> "xy [1333, 245]";
            case 9 -> "xy [10, 245]";
            case 10 -> "xy [10, 141]";
            case 11 -> "xy [2100, 121]";
            case 12 -> "xy [0, 122]";
            case 13 -> "xy [2900, 220]";
            case 14 -> "xy [250, 65]";
            default -> "xy [704, 330]";
        };
    }

    @Override
    public void onTapped() {
        // With any other active slot the tap does nothing.
        if (!this.context.getInventoryView().inventory.activeSlot.isWalk()) {
            return;
        }
        // Entering a battlefield in uniform keeps the soldier key, as the other chapter 2 exits do.
        final String uniform = this.context.isDone(DoneType.ch2_fred_in_uniform) ? ", creature [hero] key [fred_sol]" : "";
        // Most scripts start with exitdest [20] and a walk off the edge, then either load a
        // battlefield, placing the hero with xy and walking in with dest x, or load scene. Only
        // index 14 appends the uniform key, right after its load, so the key applies on the new
        // battlefield.
        switch (this.index) {
            // On tankcrew the hero starts at 2900 and walks left to 2700, in the front key.
            case 0 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest [left], load battlefield [" + BattlefieldId.tankcrew.id + "], creature [hero] key [fred_front], xy [2900, 220], dest x [2700], dir [left], idle");
            // Literal ids such as 28 name the battlefield directly instead of through
            // BattlefieldId.
            case 1 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [0], load battlefield [28], creature [hero] key [fred_sol], adjust speed [default], xy [2503, 210], dest x [2400], idle");
            case 2 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [1700], load battlefield [" + BattlefieldId.inside.id + "], creature [hero] key [fred_sol], adjust speed [default], xy [172, 263], dest x [300], idle");
            // No creature key is set, so the hero keeps the one it had; it enters at -100, off the
            // left edge, and stops at 100.
            case 5 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [1300], load battlefield [12], xy [-100, 300], dest x [100], idle");
            case 7 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [300], load battlefield [33], creature [hero] key [fred_sol], xy [1258, 195], dest x [1158], idle");
            // The two halftrack images are merged into the front background before the hero is
            // placed.
            case 9 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest [left], load battlefield [" + BattlefieldId.front.id + "], creature [hero] key [fred_front], mergebackground [front_halftrack_idle][1853, 245][true], mergebackground [front_halftrack_gun_merge][2371, 111][false], xy [2800, 255], dest x [2540], dir [left], idle");
            // Once Fred has the gun, Dirk, Fred and Johnny go down with the hero and stay there.
            case 11 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest xy [2100 121], "
                    + (this.context.isDone(DoneType.ch1_fred_has_gun) ? "done [" + DoneType.ch1_dirk_fred_johnny_in_basement + "], " : "")
                    + "load battlefield [" + BattlefieldId.basement.id + "], xy [115, -175], dest xy [9, 133], dest x [150], idle");
            // Back from the suitcase close-up to the hero kneeling at Johnny's cabin.
            case 12 -> this.triggerEvent(ObjectId.hero, "load battlefield [" + BattlefieldId.johnny.id + "], xy [1630, 150], dir [right], move idle [hero_cabin], idle");
            // Enters mg at -400, well off the left edge, and walks in to 220.
            case 13 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest [right], load battlefield [" + BattlefieldId.mg.id + "], creature [hero] key [fred_front], xy [-400, 226], dest x [220], idle");
            // Battlefield buttons stay hidden until after the door sound and placement. With the
            // uniform done, the load reads "load battlefield [21], creature [hero] key [fred_sol],
            // sound [door_close1]".
            case 14 -> this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest x [250], dir [left], load battlefield [21]" + uniform + ", sound [door_close1], xy [2751, 77], dir [left], system show_battlefield_buttons [true], idle");
            case 15 -> this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [704], load battlefield [" + BattlefieldId.inside.id + "], creature [hero] key [fred_sol], adjust speed [default], creature [self] shadow [true], xy [919, 40], dest xy [882, 76], idle");
            // Once Dirk has asked him to leave, the store exit ends chapter 1: the hero's farewell
            // lines, then the farm where the demo ends (as a load of a finished chapter 1 shows it).
            case 10 -> this.triggerEvent(ObjectId.hero, this.context.isDone(DoneType.ch1_dirk_ask_to_leave)
                    ? "system show_battlefield_buttons [false], dir [left], text [store_exit_dirk_ask_to_leave_1], text [store_exit_dirk_ask_to_leave_2], done ["
                    + DoneType.ch1_end_of_game + "], exitdest [20], dest [left], load battlefield [" + BattlefieldId.farm.id
                    + "], xy [378, 89], move idle [hero_depri], system interrupt_end_of_demo [true]"
                    : "system show_battlefield_buttons [false], exitdest [20], dest [left], load scene");
            // The plain exits (officers, platoon, repair, sherman) lead to the map; the way past the
            // destroyed Sherman puts the tank crew's field on it.
            case 6 -> this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest [right], load scene");
            // The done comes before load scene in the script, ahead of the map load.
            case 8 -> this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest [right], done ["
                    + DoneType.ch2_access_tankcrew + "], load scene");
            // Reached by officers_exit (3), platoon_exit (4) and any index not listed above.
            default -> this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest [left], load scene");
        }
    }

    // Maps an exit index to the object this exit is built on.
    private static ObjectId objectIdFor(final int index) {
        // Anything other than 0 to 14 gives wire_goto_inside, so an index of 16 or -1 builds the
        // wire exit with the default spot and script.
        return switch (index) {
            case 0 -> ObjectId.mg_goto_tankcrew;
            case 1 -> ObjectId.mill_goto_end;
            case 2 -> ObjectId.mill_goto_inside;
            case 3 -> ObjectId.officers_exit;
            case 4 -> ObjectId.platoon_exit;
            case 5 -> ObjectId.pond_goto_garden;
            case 6 -> ObjectId.repair_exit;
            case 7 -> ObjectId.shed_goto_bricks;
            case 8 -> ObjectId.sherman_exit;
            case 9 -> ObjectId.sherman_goto_front;
            case 10 -> ObjectId.store_exit;
            case 11 -> ObjectId.store_goto_basement;
            case 12 -> ObjectId.suitcase_exit;
            case 13 -> ObjectId.tankcrew_goto_mg;
            case 14 -> ObjectId.wc_goto_medic;
            default -> ObjectId.wire_goto_inside;
        };
    }
}

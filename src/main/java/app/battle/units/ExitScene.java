/*
 * Makes a tappable exit whose behaviour is chosen by an integer exitMode. The mode picks the
 * underlying object through objectIdFor, sets the starting visibility, and decides rendering and
 * effects from story progress flags read through context.isDone. It also supplies the anchor
 * position string. On a tap, the mode builds a command script, usually for the hero, that walks
 * out and loads another battlefield or scene. Most taps act only when the active inventory slot is
 * the walk action; a few need a usable slot, and any other slot makes the tap do nothing. Flags
 * that a script marks done change what other modes render on later checks.
 */
package app.battle.units;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import state.StateFlag;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

public final class ExitScene extends Bricks {
    /**
     * Fixed at construction. Every switch in the class branches on it, and codes with no case fall
     * to each switch's default.
     */
    public final int exitMode;

    /**
     * Built from an explicit object id rather than a mode code, so this exit always uses mode 8.
     * Its rendering then also needs ch1_willem_told_about_camera.
     */
    public ExitScene(final ObjectId id, final BattleView context) {
        super(id, context, 1);
        this.exitMode = 8;
    }

    public ExitScene(final int mode, final BattleView context) {
        // objectIdFor has to be static because it is called inside the super argument, before the
        // instance exists.
        super(objectIdFor(mode), context, false);
        this.exitMode = mode;
        this.setState(1);
        // Modes not listed here keep whatever visibility the parent constructor left.
        switch (mode) {
            case 1, 2, 3, 12, 13 -> {
                // Modes 1, 2, 3, 12 and 13 also get a moving-object height of -999 scaled to the
                // screen height.
                this.sprite.movingObjectHeight = context.scaleHeight(-999);
                this.visible = true;
            }
            case 4, 6, 19, 20, 23, 24, 26 -> this.visible = true;
            // Modes 5, 15 and 29 read their flag once, here at construction, so a flag set later
            // does not change this field until the exit is built again.
            case 5 -> this.visible = context.isDone(DoneType.ch2_pieter_brent_in_the_back);
            case 15 -> this.visible = context.isDone(DoneType.ch2_access_end);
            case 29 -> this.visible = context.isDone(DoneType.ch2_thomas_dead);
        }
    }

    @Override
    public boolean isRendered() {
        // Modes 3, 12 and 13 ignore the parent's answer completely, mode 8 requires both, and
        // every other mode defers to the parent.
        switch (this.exitMode) {
            case 3 -> {
                return this.context.isDone(DoneType.ch2_access_ladder);
            }
            case 8 -> {
                return this.context.isDone(DoneType.ch1_willem_told_about_camera) && super.isRendered();
            }
            case 12 -> {
                return this.context.isDone(DoneType.ch2_access_barn);
            }
            case 13 -> {
                // The mill exit appears once mill access is granted and disappears again after
                // ch2_pieter_brent_in_the_back is marked done.
                return this.context.isDone(DoneType.ch2_access_mill) && !this.context.isDone(DoneType.ch2_pieter_brent_in_the_back);
            }
            default -> {
                return super.isRendered();
            }
        }
    }

    @Override
    public boolean canDrawEffect() {
        // Modes 8 and 13 reuse isRendered so the effect shows exactly when the exit does; modes 3
        // and 12 repeat the same flag checks.
        switch (this.exitMode) {
            case 3 -> {
                return this.context.isDone(DoneType.ch2_access_ladder);
            }
            case 8 -> {
                return this.isRendered();
            }
            case 12 -> {
                return this.context.isDone(DoneType.ch2_access_barn);
            }
            case 13 -> {
                return this.isRendered();
            }
            default -> {
                return super.canDrawEffect();
            }
        }
    }

    @Override
    public final String getActingScript() {
        // Anchor position for each mode. Several modes share a point: 7 and 20 use 10,300; 14, 16
        // and 22 use 10,250; 11 and 17 use 2816,250. Mode 29 and any unlisted code get 10,270.
        return switch (this.exitMode) {
            case 0 -> "xy [0, 122]";
            case 1 -> "xy [2067, 341]";
            case 2 -> "xy [387, 448]";
            case 3 -> "xy [1011, 321]";
            case 4 -> "xy [2316, 215]";
            case 5 -> "xy [-19, 327]";
            case 6 -> "xy [1258, 195]";
            case 7 -> "xy [10, 300]";
            case 8 -> "xy [3263, 101]";
            case 9 -> "xy [2494, 226]";
            case 10 -> "xy [5, 155]";
            case 11 -> "xy [2816, 250]";
            case 12 -> "xy [2001, 218]";
            case 13 -> "xy [2503, 210]";
            case 14 -> "xy [10, 250]";
            case 15 -> "xy [1383, 372]";
            case 16 -> "xy [10, 250]";
            case 17 -> "xy [2816, 250]";
            case 18 -> "xy [2926, 361]";
            case 19 -> "xy [2251, 341]";
            case 20 -> "xy [10, 300]";
            case 21 -> "xy [10, 461]";
            case 22 -> "xy [10, 250]";
            case 23 -> "xy [172, 263]";
            case 24 -> "xy [1264, 76]";
            case 25 -> "xy [1029, 153]";
            case 26 -> "xy [1365, 503]";
            case 27 -> "xy [3157, 240]";
            case 28 -> "xy [2928, 257]";
            default -> "xy [10, 270]";
        };
    }

    @Override
    public int getSize() {
        return switch (this.exitMode) {
            // The home exit reports size 3 after ch1_access_city is done and 4 before.
            case 22 -> this.context.isDone(DoneType.ch1_access_city) ? 3 : 4;
            default -> super.getSize();
        };
    }

    @Override
    public final void onTapped() {
        // Modes 0, 9, 10, 25 and 28 need a usable active slot; all other modes need the walk slot.
        // If the slot check fails, nothing happens.
        switch (this.exitMode) {
            case 25 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isUsable()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest xy [1029 142], load battlefield [1], sound [door_close1], xy [317, 115], dest xy [297, 217], dir [left]");
                }
            }
            case 9 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // The script sets store_ring_door_bell before loading battlefield 2 and clears
                    // it after the hero walks in. The battlefield buttons are hidden for the same
                    // span.
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], dest xy [2457, 131], dir [left], animate look times [1][1 2 3], move idle [hero_look3], idle, state [" + StateFlag.store_ring_door_bell + "], load battlefield [2], xy [130, 141], sound [door_close1], unmove idle, dest xy [398 141], system show_battlefield_buttons [true], unstate [" + StateFlag.store_ring_door_bell + "], idle");
                }
            }
            case 2 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [242], load battlefield [28], creature [hero] key [fred_sol], adjust speed [default], xy [2000, 27], dest x [2100], dir [right], idle");
                }
            }
            case 20 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [-100], load battlefield [13], xy [1200, 134], dest sub [150 0], idle");
                }
            }
            case 21 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest x [-200], load scene");
                }
            }
            case 22 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    // Marks ch1_exit_home inside the script before the scene load, so the flag is
                    // set as the hero leaves.
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], done [" + DoneType.ch1_exit_home + "], exitdest [20], dest xy [-200 172], load scene");
                }
            }
            case 27 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    // Three outcomes. If the doctor gave the empty bucket but holds no water yet,
                    // the doctor repeats the waiting line and the hero stays. If the doctor has
                    // the empty bucket and no water, the hero walks back while the doctor calls
                    // out. Any other state lets the hero leave for the scene.
                    if (!this.context.isDone(DoneType.ch2_doctor_gave_empty_bucket) || this.context.isDone(DoneType.ch2_doc_has_bucket_with_water)) {
                        if (this.context.isDone(DoneType.ch2_doctor_has_empty_bucket) && !this.context.isDone(DoneType.ch2_doc_has_bucket_with_water)) {
                            // The hero's state is reset first because the hero and the doctor then
                            // run separate scripts through playEvent, not triggerEvent. The
                            // doctor's script ends with proceed [hero] to release the hero, which
                            // is waiting.
                            this.context.getBattlefieldView().hero.resetState();
                            this.context.getCreature(ObjectId.hero).playEvent("done [" + DoneType.ch2_medic_exists_with_bucket + "], alive [" + ObjectId.medic_doctor + "], wait, dest x backwards [2150], idle");
                            this.context.getCreature(ObjectId.medic_doctor).playEvent("show, xy [602, 106], dir [right], move idle [medic_doctor_bucket], text [medic_doctor_calls_when_hero_leaves_1], text [medic_doctor_calls_when_hero_leaves_2], proceed [hero]");
                        } else {
                            this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest x [2999], load scene");
                        }
                    } else {
                        this.context.getBattlefieldView().hero.resetState();
                        this.context.getCreature(ObjectId.medic_doctor).playEvent("show, xy [602, 106], text [medic_doctor_waiting_for_bucket_doctor_1]");
                    }
                }
            }
            case 26 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [1230], load battlefield [32], creature [hero] key [fred_sol], adjust speed value [16], dir [right], xy [1010, 246], dest xy [1076, 343], idle");
                }
            }
            case 14 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest x [-200], load scene");
                }
            }
            case 23 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [0], load battlefield [31], creature [hero] key [fred_sol], adjust speed [default], xy [1663, 339], dest x [1700] idle");
                }
            }
            case 3 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    // The first pass plays Frank's full greeting. It then marks
                    // ch2_barn_frank_greets, ch2_frank_ladder_mission and ch2_access_mill, so
                    // later taps take the short branch and the mill exit (mode 13) starts to
                    // render.
                    if (!this.context.isDone(DoneType.ch2_barn_frank_greets)) {
                        this.context.getCreature(ObjectId.hero).playEvent("dest x [1076], dir [left], move idle [fred_sol_lookback], load battlefield [36], creature [hero] key [fred_sol], adjust speed [default], xy [1213, 131], dest x [867], text [ladder_greet_frank_fred_1], creature [" + ObjectId.barn_frank + "] zindex [2000], swap [" + ObjectId.barn_frank + "], dest x [797], animate greets [1 1 2 2 3 3], move idle [barn_frank_greets], text [ladder_greet_frank_frank_2], text [ladder_greet_frank_frank_3], animate greets [3 3 2 2 1 1], dest x backwards [690], unmove idle, creature [" + ObjectId.barn_frank + "] zindex [-999], swap [" + ObjectId.hero + "], text [ladder_greet_frank_fred_4], text [ladder_greet_frank_fred_5], text [ladder_greet_frank_fred_6], swap [" + ObjectId.barn_frank + "], text [ladder_greet_frank_frank_7], move idle [barn_frank_focus], text [ladder_greet_frank_frank_8], text [ladder_greet_frank_frank_9], unmove idle, text [ladder_greet_frank_frank_10], swap [" + ObjectId.hero + "], text [ladder_greet_frank_fred_11], swap [" + ObjectId.barn_frank + "], text [ladder_greet_frank_frank_12], dest x [240], dir [right], text [ladder_greet_frank_frank_13], swap [" + ObjectId.hero + "], dest x [562], dir [left], swap [" + ObjectId.barn_frank + "], move idle [barn_frank_down], text [ladder_greet_frank_frank_14], text [ladder_greet_frank_frank_15], unmove idle, swap [" + ObjectId.hero + "], text [ladder_greet_frank_fred_16], done [" + DoneType.ch2_barn_frank_greets + "], done [" + DoneType.ch2_frank_ladder_mission + "], done [" + DoneType.ch2_access_mill + "], idle");
                    } else {
                        this.context.getCreature(ObjectId.hero).playEvent("dest x [1076], dir [left], move idle [fred_sol_lookback], load battlefield [36], creature [hero] key [fred_sol], adjust speed [default], xy [1213, 131], dest x [1100]");
                    }
                }
            }
            case 28 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // s1 starts with a comma and a space so it can be appended straight after the
                    // battlefield number. It is empty when Fred is not in uniform, which leaves
                    // the hero's key unchanged.
                    final String s1 = this.context.isDone(DoneType.ch2_fred_in_uniform) ? ", creature [hero] key [fred_sol]" : "";
                    // Picks the door animation to match Fred's outfit: fred_sol_door in uniform,
                    // fred_priv_door otherwise.
                    final String s2 = this.context.isDone(DoneType.ch2_fred_in_uniform) ? "fred_sol_door" : "fred_priv_door";
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest x [2751], dir [right], animate door [1 2 3], move idle [" + s2 + "], idle, load battlefield [22]" + s1 + ", unmove idle, sound [door_close1], xy [ 293, 65], direction [right], system show_battlefield_buttons [true], idle");
                }
            }
            case 17, 11 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest xy [2950 89], load scene");
                }
            }
            case 5 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    // Plays the final scene. It ends by marking ch2_end_of_game and sending the
                    // interrupt_end_of_game system command.
                    this.triggerEvent(ObjectId.hero, "dest [left], load battlefield [38], system [disable_mouse_events][true], creature [hero] key [fred_sol], xy [1330, 381], adjust speed value [14], dest x [1030], swap [" + ObjectId.pieter + "], pause [28], text [bombs_final_scene_pieter_1], text [bombs_final_scene_pieter_2], swap [" + ObjectId.hero + "], proceed [" + ObjectId.hideout_spotter + "], wait, text [bombs_final_scene_fred_4], swap [" + ObjectId.pieter + "], pause [22], text [bombs_final_scene_pieter_5], text [bombs_final_scene_pieter_6], pause [11], creature [self][checkable][false], adjust speed value [11], dest [right], kill [self], swap [" + ObjectId.hero + "], pause [8], adjust speed value [11], dest [right], pause [28], done [" + DoneType.ch2_end_of_game + "], system interrupt_end_of_game [true]");
                }
            }
            case 13 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [2410], move idle [fred_sol_lookback], idle, load battlefield [31], creature [hero] key [fred_sol], adjust speed value [16], xy [53, 373], dest x [324], idle");
                }
            }
            case 15 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest [right], load scene");
                }
            }
            case 0 -> {
                // Needs a stored resume position as well as a usable slot. Without one, the tap
                // does nothing.
                if (this.context.getInventoryView().inventory.activeSlot.isUsable() && this.context.getResumeHeroAfterAusweisExit() != null) {
                    // Rebuilds the hero's earlier spot from the stored record: battlefield, x and
                    // y, and idle clip. A facing of 1 or 3 becomes left and any other value
                    // becomes right, so a facing of 2 gives right.
                    this.triggerEvent(ObjectId.hero, "state [" + StateFlag.return_from_ausweis_act + "], load battlefield [" + this.context.getResumeHeroAfterAusweisExit().battlefieldId + "], xy [" + this.context.getResumeHeroAfterAusweisExit().x + ", " + this.context.getResumeHeroAfterAusweisExit().y + "], dir [" + (1 == this.context.getResumeHeroAfterAusweisExit().facing || 3 == this.context.getResumeHeroAfterAusweisExit().facing ? "left" : "right") + "], move idle [" + this.context.getResumeHeroAfterAusweisExit().idleClip + "], unstate [" + StateFlag.return_from_ausweis_act + "], idle");
                    // Cleared only after the script string has been built from it, so a second tap
                    // finds null and is ignored.
                    this.context.setResumeHeroAfterAusweisExit(null);
                    // Compares the battlefield id that is current at this moment with the
                    // basement. If they match, it sets the hero's moving-object height to 1500
                    // scaled.
                    if (this.context.getBattlefieldView().battlefieldId == BattlefieldId.basement.id) {
                        this.context.getBattlefieldView().hero.sprite.movingObjectHeight = this.context.scaleHeight(1500);
                    }
                }
            }
            case 16 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    // Marks ch2_access_medic before the scene load.
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], dest x [-200], done [" + DoneType.ch2_access_medic + "], load scene");
                }
            }
            case 10 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Applies the same uniform rule as mode 28: the fred_sol key is added only
                    // when Fred is in uniform.
                    this.triggerEvent(ObjectId.hero, "load battlefield [22]" + (this.context.isDone(DoneType.ch2_fred_in_uniform) ? ", creature [hero] key [fred_sol]" : "") + ", xy [503, 75], dir [left], idle");
                }
            }
            case 12 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    // The first visit plays Brent's greeting, which waits on hideout_spotter, and
                    // then marks ch2_barn_brent_greets. Later visits only walk the hero in to x
                    // 388.
                    if (!this.context.isDone(DoneType.ch2_barn_brent_greets)) {
                        this.triggerEvent(ObjectId.hero, "dest x [1960], move idle [fred_sol_lookback], idle, load battlefield [32], creature [hero] key [fred_sol], adjust speed value [16], xy [242, 343], wait, dest x [340], text [barn_greeting_brent_fred_2], proceed [" + ObjectId.hideout_spotter + "], wait, text [barn_greeting_brent_fred_4], text [barn_greeting_brent_fred_5], done [" + DoneType.ch2_barn_brent_greets + "], dest x [691], idle");
                    } else {
                        this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [1960], move idle [fred_sol_lookback], idle, load battlefield [32], creature [hero] key [fred_sol], adjust speed value [16], xy [242, 343], dest x [388]");
                    }
                }
            }
            case 19 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    // The walk target is this exit's own type, named through its enum name.
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest foe [" + this.type.name() + "], load battlefield [1], dir [left], xy [3307, 114], dest xy [3220, 217], direction [left]");
                }
            }
            case 18 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    // Purges all sounds and ambiance. It marks the front checkpoint before loading
                    // the sherman battlefield by its id, and marks the crew run after the load.
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], dest [right], system purge_all_sounds_and_ambiance [true], done [" + DoneType.ch2_front_checkpoint_reached + "], load battlefield [" + BattlefieldId.sherman.id + "], xy [-400 245], done [" + DoneType.ch2_crew_run_from_sherman + "], creature [self] key [fred_front], dest x [108], idle");
                }
            }
            case 6 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [1158], load battlefield [37], creature [hero] key [fred_sol], xy [340, 145], dest x [430], idle");
                }
            }
            case 8 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [3307], load battlefield [12], xy [2267, 322], dest sub [100 0], idle");
                }
            }
            case 24 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [882], dest xy [919, 40], load battlefield [35], creature [hero] key [fred_sol], adjust speed [default], creature [self] shadow [false], xy [704, 365], idle");
                }
            }
            case 1 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [2020], load battlefield [33], creature [hero] key [fred_sol], adjust speed [default], xy [2147, 105], dest x [2000], idle");
                }
            }
            case 7 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest xy [-200 217], load scene");
                }
            }
            case 4 -> {
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "exitdest [20], dest x [2260], load battlefield [32], creature [hero] key [fred_sol], adjust speed value [16], xy [2023, 343], dest x [1923], idle");
                }
            }
            default -> {
                // Mode 29 has no case of its own, so it and any unknown code walk left and load
                // the scene.
                if (this.context.getInventoryView().inventory.activeSlot.isWalk()) {
                    this.triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false], exitdest [20], dest [left], load scene");
                }
            }
        }
    }

    // Maps an exit mode to the object this exit is built on.
    private static ObjectId objectIdFor(final int mode) {
        // Codes 0 and 8, and any value outside 1–29, map to ausweis_exit.
        return switch (mode) {
            case 1 -> ObjectId.barn_goto_bricks;
            case 2 -> ObjectId.barn_goto_end;
            case 3 -> ObjectId.barn_goto_ladder;
            case 4 -> ObjectId.bricks_goto_barn;
            case 5 -> ObjectId.bricks_goto_bombs;
            case 6 -> ObjectId.bricks_goto_shed;
            case 7 -> ObjectId.city_exit;
            case 9 -> ObjectId.city_goto_store;
            case 10 -> ObjectId.cpr_exit;
            case 11 -> ObjectId.end_exit;
            case 12 -> ObjectId.end_goto_barn;
            case 13 -> ObjectId.end_goto_mill;
            case 14 -> ObjectId.escape_exit;
            case 15 -> ObjectId.escape_goto_end;
            case 16 -> ObjectId.execute_exit;
            case 17 -> ObjectId.farm_exit;
            case 18 -> ObjectId.front_goto_sherman;
            case 19 -> ObjectId.garden_goto_city;
            case 20 -> ObjectId.garden_goto_pond;
            case 21 -> ObjectId.hideout_exit;
            case 22 -> ObjectId.home_exit;
            case 23 -> ObjectId.inside_goto_mill;
            case 24 -> ObjectId.inside_goto_wire;
            case 25 -> ObjectId.johnny_exit;
            case 26 -> ObjectId.ladder_goto_barn;
            case 27 -> ObjectId.medic_exit;
            case 28 -> ObjectId.medic_goto_wc;
            case 29 -> ObjectId.mg_exit;
            default -> ObjectId.ausweis_exit;
        };
    }
}

/*
 * Runs the scripted props of a battle scene. Each prop is picked by an integer sceneId, which
 * fixes its ObjectId, starting height and visibility, draw offsets, whether it is rendered, how it
 * reacts to a tap, and its placement script. Most decisions read story progress flags through
 * context.isDone, so the same prop looks and behaves differently as the story moves on. Taps are
 * answered by building comma-separated command strings and passing them to the hero, other
 * creatures or this object through triggerEvent and playEvent. Paired wait and proceed tokens
 * often link those scripts together. getActingScript derives a prop's position and idle look from
 * the same flags that onTapped scripts set.
 */
package app.battle.units;

import actions.ActorAction;
import app.battle.BattleView;
import app.battle2.BattlefieldId;
import app.image.AnimationClip;
import items.Item;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.InventoryProgressItem;

import static velvora.studios.occupation.progress.data.DoneType.*;

/**
 * One class serves every scene id through switch statements. Adding an id means touching
 * objectIdFor, the sceneId constructor and each overridden method, because an unlisted id falls
 * into each switch's default branch, and those defaults differ from method to method.
 */
public final class ScriptedScene extends ConditionalActor {

    // Selects which scripted object this instance represents.
    public final int sceneId;

    /**
     * Builds a prop from a caller-chosen ObjectId and enabled flag. Unlike the sceneId
     * constructor, it calls no setState and makes no per-id height or visibility change, so those
     * stay as ConditionalActor leaves them.
     */
    public ScriptedScene(final ObjectId type, final BattleView context, final boolean enabled, final int sceneId) {
        super(type, context, enabled, 2);
        this.sceneId = sceneId;
    }

    /**
     * Derives the ObjectId from sceneId and passes enabled as false, then adjusts sprite height
     * and visibility per id. Ids without their own case, such as 0, 9, 13, 21, 22 and 23, land in
     * the default branch, which makes visibility depend on ch2_joined_friends.
     */
    public ScriptedScene(final int sceneId, final BattleView context) {
        super(objectIdFor(sceneId), context, false, 2);
        this.sceneId = sceneId;
        setState(1);

        // Each height goes through context.scaleHeight, so the literals below are the values
        // before scaling. Negative values are passed on as they stand.
        switch (sceneId) {
            case 1 ->
                sprite.movingObjectHeight = context.scaleHeight(-999);
            case 3, 4 ->
                sprite.movingObjectHeight = context.scaleHeight(1500);
            case 6 ->
                sprite.movingObjectHeight = context.scaleHeight(3500);
            // The loose step is forced visible here. Whether it actually shows is settled later by
            // isRendered, which checks the step flags, and by the show or hide token in its acting
            // script.
            case 12 -> {
                visible = true;
                sprite.movingObjectHeight = context.scaleHeight(-2000);
            }
            case 16 ->
                sprite.movingObjectHeight = context.scaleHeight(-190);
            case 20 -> {
                sprite.movingObjectHeight = context.scaleHeight(999);
                // Example: once ch1_officers_and_repair_gone is done, the map starts hidden;
                // before that it starts visible. Its height is set in either case.
                visible = !context.isDone(DoneType.ch1_officers_and_repair_gone);
            }
            case 24 ->
                visible = context.isDone(DoneType.ch2_sherman_destroyed) && !context.isDone(DoneType.ch2_panzertube_found);
            case 25 -> {
                // Same pattern as id 24. The panzerfaust is visible after the halftrack cabin
                // opens and until ch2_panzerfaust_found, which its tap sets.
                visible = context.isDone(DoneType.ch2_halftrack_cabin_open) && !context.isDone(DoneType.ch2_panzerfaust_found);
                sprite.movingObjectHeight = context.scaleHeight(-800);
            }
            case 28 ->
                sprite.movingObjectHeight = context.scaleHeight(1500);
            case 29 ->
                sprite.movingObjectHeight = context.scaleHeight(-1000);

            // These ids keep the visibility and height the superclass gave them. Listing them
            // keeps them out of the default branch, which would otherwise hide them once
            // ch2_joined_friends is done.
            case 2, 5, 7, 11, 14, 15, 17, 18, 19, 26, 27 -> {

            }

            case 8 ->
                visible = !context.isDone(DoneType.ch2_jumprow2_found);
            case 10 ->
                visible = !context.isDone(DoneType.ch2_jutte_bag_found);
            default ->
                visible = !context.isDone(DoneType.ch2_joined_friends);
        }

    }

    /**
     * Maps a scene id to its ObjectId. Ids without a case, for example 0, 9, 13, 21, 22 and 23,
     * all resolve to hideout_shots, so props built from those ids through the sceneId constructor
     * share one type.
     */
    private static ObjectId objectIdFor(final int sceneId) {
        return switch (sceneId) {
            case 1 -> ObjectId.home_art;
            case 2 -> ObjectId.home_flowers;
            case 3 -> ObjectId.inside_jam;
            case 4 -> ObjectId.inside_left_overlay;
            case 5 -> ObjectId.inside_radio;
            case 6 -> ObjectId.inside_right_overlay;
            case 7 -> ObjectId.johnny_cabin;
            case 8 -> ObjectId.jumprow2;
            case 10 -> ObjectId.barn_jutte_bag;
            case 11 -> ObjectId.ladder_ladder;
            case 12 -> ObjectId.ladder_loose_step;
            case 14 -> ObjectId.medic_closet;
            case 15 -> ObjectId.medic_patient;
            case 16 -> ObjectId.mg_overlay;
            case 17 -> ObjectId.mill_blade;
            case 18 -> ObjectId.mill_wood;
            case 19 -> ObjectId.officers_glue;
            case 20 -> ObjectId.officers_map;
            case 24 -> ObjectId.panzertube;
            case 25 -> ObjectId.panzerfaust;
            case 26 -> ObjectId.platoon_poster;
            case 27 -> ObjectId.pond_duckweed;
            case 28 -> ObjectId.pond_overlay1;
            case 29 -> ObjectId.pond_overlay2;
            default -> ObjectId.hideout_shots;
        };
    }

    /**
     * Horizontal draw offset. Id 3 follows sceneOffset, and id 27 moves against horizontalOffset
     * (an offset of 40 gives -40). Every other id uses the superclass value.
     */
    @Override
    public int getOffsetX2() {
        return switch (sceneId) {
            case 3 -> context.getScreenPositions().sceneOffset;
            case 27 -> -context.getScreenPositions().horizontalOffset;
            default -> super.getOffsetX2();
        };
    }

    /**
     * Vertical draw offset. Ids 3 and 12 follow sceneOffset, so id 3 tracks sceneOffset on both
     * axes. Every other id uses the superclass value.
     */
    @Override
    public int getOffsetY2() {
        return switch (sceneId) {
            case 3 -> context.getScreenPositions().sceneOffset;
            case 12 -> context.getScreenPositions().sceneOffset;
            default -> super.getOffsetY2();
        };
    }

    /**
     * Decides per id whether the prop is drawn. Ids 12 and 3 combine their flag tests with
     * super.isRendered. Ids 18, 17 and 11 replace it entirely, so the superclass result has no
     * effect for them.
     */
    @Override
    public boolean isRendered() {
        return switch (sceneId) {
            case 18 ->
                !context.isDone(DoneType.ch2_missing_step_placed);
            case 17 ->
                context.isDone(DoneType.ch2_mill_blade_lowered);
            case 12 ->
                !context.isDone(DoneType.ch2_missing_step_found) && !context.isDone(DoneType.ch2_loose_step_found) && super.isRendered();
            case 11 ->
                !context.isDone(DoneType.ch2_missing_step_placed) || !context.isDone(DoneType.ch2_loose_step_placed);
            case 3 ->
                context.isDone(DoneType.ch2_inside_jam_clickable) && !context.isDone(DoneType.ch2_juttebag_jam_complete) && super.isRendered();
            // These scenes are never drawn through this method. Scene 5 still supplies its sound
            // loop through getActingScript.
            case 0, 21, 4, 5, 6, 15, 16, 22, 28, 29 ->
                false;
            default -> super.isRendered();
        };
    }

    /**
     * Reacts to a tap according to sceneId. Most branches first ask whether the active inventory
     * slot is usable and otherwise compare activeSlot.item with a single item, so a tap with any
     * other item does nothing. Results mostly come from scripts sent to creatures. Ids 13 and 11
     * also write progress directly in Java.
     */
    @Override
    public void onTapped() {
        switch (sceneId) {
            case 14 -> {
                // Closet flags are tested in a fixed order: broken, then locked, then whether the
                // commander wants chocolate. An earlier flag wins, so a broken closet never
                // reaches the locked text even if ch2_closet_is_locked is also done.
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    if (context.isDone(DoneType.ch2_closet_is_broken)) {
                        if (!context.isDone(DoneType.ch2_choco_found_2nd_time)) {
                            // The second chocolate comes from the broken closet. The script itself
                            // marks ch2_choco_found_2nd_time, so the next tap falls through to the
                            // refusal text.
                            triggerEvent(ObjectId.hero, "dest x [775], dir [right], animate take [1 2 3 4 3 2 1], item add [" + Item.chocolate + "], done [" + ch2_choco_found_2nd_time + "], idle");
                        } else {
                            triggerEvent(ObjectId.hero, "text [medic_get_cholocate_no_1]");
                        }
                    } else if (context.isDone(ch2_closet_is_locked)) {
                        // dir receives this prop's type rather than a literal direction.
                        triggerEvent(ObjectId.hero, "dir [" + type + "], text [medic_use_cabin_or_closet_locked_1]");
                    } else if (context.isDone(ch2_commander_wants_choco)) {
                        if (!context.isDone(ch2_choco_found_1st_time)) {
                            // The closet script opens with wait and contains proceed [hero], while
                            // the hero script has proceed with this prop's type and then wait.
                            // Both are issued in the same tap so the paired tokens in each script
                            // refer to the other actor. The hero script marks
                            // ch2_choco_found_1st_time.
                            playEvent("wait, sound [closet_door_open], move idle [medic_closet_open], pause [20], "
                                    + "proceed [hero], sound [closet_door_close], unmove idle, idle");
                            triggerEvent(ObjectId.hero, "dest x [775], dir [right], animate take [1 1 2 3 4], move idle [fred_sol_taking], "
                                    + "proceed [" + type + "], wait, animate take [4 3 2 1 1], unmove idle, item add [" + Item.chocolate + "], done [" + ch2_choco_found_1st_time + "], idle");
                        } else {
                            triggerEvent(ObjectId.hero, "text [medic_get_cholocate_no_1]");
                        }
                    } else {
                        triggerEvent(ObjectId.hero, "text [medic_use_closet_no_1], idle");
                    }
                } else if (context.getInventoryView().inventory.activeSlot.item == Item.closet_keys) {
                    if (context.isDone(ch2_closet_is_locked)) {
                        // Three scripts start in one tap: the closet, the tank crew commander and
                        // the hero. The hero script marks ch2_closet_is_broken and
                        // ch2_commander_at_door, removes the keys and proceeds the other two
                        // actors at separate points. It turns camera sync off during the break and
                        // back on before merging the broken doors into the background.
                        playEvent("wait, move idle [medic_closet_broken], idle");
                        triggerEvent(ObjectId.tankcrew_commander, "wait, xy [3016, 82], dir [left], creature [self][checkable][false], "
                                + "move idle [tankcrew_commander_door], idle");
                        triggerEvent(ObjectId.hero, "dest x [775], dir [right], animate take [1 1 2 2 2 2 2 2 "
                                + "2 2 2 2 2 2 1 1], text [medic_use_keys_on_closet_1], text [medic_use_keys_on_closet_2], system disable_camera_sync [true], "
                                + "xy [766, 54], xy copy [766, 54], animate break [1 1 1 1 1 1 1], "
                                + "proceed [" + type + "], done [" + ch2_closet_is_broken + "], item remove [" + Item.closet_keys + "], "
                                + "done [" + ch2_commander_at_door + "], proceed [" + ObjectId.tankcrew_commander + "], "
                                + "sound [medic_closet], animate break [default], move idle [fred_sol_broken], text [medic_use_keys_on_closet_3], "
                                + "system disable_camera_sync [false], mergebackground [medic_cabin_doors_broken][911, 510][false], "
                                + "animate kneel [1 2 3], unmove idle");
                    }
                }
            }
            case 10 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Picking up the jutte bag marks ch2_jutte_bag_found and kills the barn bag.
                    // The sceneId constructor hides id 10 once that flag is done.
                    triggerEvent(ObjectId.hero, "dest x [690], dir [left], animate take [1 2 3 3 3 3 2 1], done ["
                            + DoneType.ch2_jutte_bag_found + "], kill [" + ObjectId.barn_jutte_bag + "], "
                            + "item add [juttebag_empty]");
                }
            }
            case 13 -> {
                // Id 13 is handled in Java rather than by script. It plays the pickUp action,
                // marks ch1_logbook_found, creates a logbook slot and records it in game progress,
                // then switches the active slot to the use slot and hides the prop.
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    perform(ActorAction.pickUp);
                    context.getGameProgress().getDoneProgress().add(ch1_logbook_found);
                    // The slot has to exist before the InventoryProgressItem that wraps it can be
                    // built on the next line.
                    var slot = context.getInventoryView().inventory.createSlot(Item.logbook);
                    context.getGameProgress().getItems().add(new InventoryProgressItem(slot));
                    var manager = context.getInventoryView().inventory;
                    manager.activeSlot = manager.useSlot;
                    visible = false;
                }
            }
            case 9 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Before ch1_fred_ask_for_jumprow is done, the merel creature refuses in a
                    // script paired with the hero's kneel. Afterwards the hero takes the jumprow,
                    // which marks ch1_jumprow_found and kills this prop.
                    if (context.isDone(ch1_fred_ask_for_jumprow)) {
                        triggerEvent(ObjectId.hero, "dest x [1080], dest xy [1153, 145], dir [right], move idle [hero_depri], "
                                + "text [home_jumprow_use_1], move idle [hero_think], pause [4], animate grab [5 5 5 5 4 4 1 1], "
                                + "move idle [hero_kneel], text [home_jumprow_use_2], animate grab [2 2 6 6 7 7], "
                                + "done [" + ch1_jumprow_found + "], kill [" + type + "], item add [jumprow], animate grab [6 6 2 2 1 4 5], "
                                + "dest xy backwards [1080, 189], unmove idle");
                    } else {
                        triggerEvent(ObjectId.merel, "wait, move idle [merel_refuse], idle, text [home_jumprow_use_merel_refuses_mereL_1], "
                                + "proceed [hero], move idle [merel_draw]");
                        triggerEvent(ObjectId.hero, "dest x [1110], dir [right], animate kneel times [1][5 4], move idle [hero_kneel], "
                                + "proceed [" + ObjectId.merel + "], wait, animate kneel times [1][4 5], unmove idle, text [home_jumprow_use_merel_refuses_hero_2]");

                    }
                }
            }
            case 2 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Flowers are added on each plain use until ch1_basket_flowers_removed is
                    // done. This script does not set that flag itself.
                    if (!context.isDone(ch1_basket_flowers_removed)) {
                        triggerEvent(ObjectId.hero, "dest xy [2465, 162], dir [right], animate take times [1][2 2 3 3 4 4 5 5 4 4 3 3 2 2 1 1], item add [flowers], dest xy [2100 189]");
                    } else {
                        triggerEvent(ObjectId.hero, "text [home_flowers_use_again_no_need_1]");
                    }
                }
            }

            case 1 -> {
                // Plain use only shows text chosen by ch1_finished_art.
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    if (!context.isDone(DoneType.ch1_finished_art)) {
                        triggerEvent(ObjectId.hero, "dest x [1220], dir [right], move idle [hero_down], text [home_art_use_can_finish_1]");
                    } else {
                        triggerEvent(ObjectId.hero, "dest x [1220], dir [right], move idle [hero_down], text [home_art_use_is_finish_1]");
                    }
                } else {
                    if (context.getInventoryView().inventory.activeSlot.item == Item.chalk) {
                        // Chalk finishes the art once. The art prop, merel and the hero each get a
                        // script in the same tap, and the hero's script sets ch1_finished_art near
                        // its end, after which chalk only repeats the finished text.
                        if (!context.isDone(DoneType.ch1_finished_art)) {
                            playEvent("wait, move idle [home_art_finished]");
                            triggerEvent(ObjectId.merel,
                                    "wait, move idle [merel_art], idle, text [home_art_use_chalk_merel_2], move idle [merel_talk], proceed [hero]");
                            triggerEvent(ObjectId.hero, "dest x [1260], dir [right], animate kneel times [1][5 4], move idle [hero_art], "
                                    + "animate art times [1][1 2 1 1 2 1 2 2 1 2 1 2 1 2 1], proceed [" + type + "], animate kneel times [1][4 5], unmove idle, "
                                    + "text [home_art_use_chalk_hero_1], proceed [" + ObjectId.merel + "], wait, done ["
                                    + DoneType.ch1_finished_art + "], idle");
                        } else {
                            triggerEvent(ObjectId.hero, "dest x [1220], dir [right], move idle [hero_down], text [home_art_use_is_finish_1]");
                        }
                    }
                }
            }
            case 26 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Example: before ch1_poster_was_brushed, introText is ", text
                    // [platoon_use_poster_2]", so both poster lines are spoken. Afterwards it is
                    // empty and only the first line plays.
                    var introText = context.isDone(DoneType.ch1_poster_was_brushed) ? "" : ", text [platoon_use_poster_2]";
                    triggerEvent(ObjectId.hero, "dest x [900], dir [right], "
                            + "move idle [hero_look], text [platoon_use_poster_1]" + introText);
                } else if (context.getInventoryView().inventory.activeSlot.item == Item.brush) {
                    // Brushing needs glue from id 19 first (ch1_brush_has_glue) and runs once. The
                    // script goes straight to the hero through playEvent and switches between the
                    // hero and platoon_soldier7 with swap tokens, then marks
                    // ch1_poster_was_brushed at the end.
                    if (context.isDone(DoneType.ch1_brush_has_glue)) {
                        if (!context.isDone(DoneType.ch1_poster_was_brushed)) {
                            context.getCreature(ObjectId.hero)
                                    .playEvent("dest xy [930, 200], dest xy [930, 135], dir [right], sound [platoon_paint], animate paint [default], "
                                            + "animate paint [default], move idle [hero_paint], text [platoon_use_poster_brush_hero_1], "
                                            + "swap [" + ObjectId.platoon_soldier7 + "], animate right [1 1 2 2 3 3 4 4 4 4], move idle [platoon_soldier7_right], "
                                            + "swap [" + ObjectId.hero + "], sound [platoon_paint], animate paint times [3][default], "
                                            + "swap [" + ObjectId.platoon_soldier7 + "], animate right [4 4 4 4 4 3 3 2 2 1 1], animate point [1 1 2 2 3 3 4 4 4 4], "
                                            + "move idle [platoon_soldier7_point], text [platoon_use_poster_brush_soldier_2], "
                                            + "swap [" + ObjectId.hero + "], unmove idle, dir [right], "
                                            + "swap [" + ObjectId.platoon_soldier7 + "], animate point [4 4 4 4 3 3 2 2 1 1], move idle [platoon_soldier7_idle], "
                                            + "swap [" + ObjectId.hero + "], move idle [hero_down], text [platoon_use_poster_brush_hero_4], "
                                            + "dest xy backwards [860 200], dir [right], move idle [hero_neck], done [" + DoneType.ch1_poster_was_brushed + "]");

                        } else {
                            triggerEvent(ObjectId.hero, "text [platoon_use_poster_with_brush_no_again_1]");
                        }
                    } else {
                        triggerEvent(ObjectId.hero, "text [platoon_use_poster_no_glue_1]");
                    }
                }
            }
            case 25 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // The script marks ch2_panzerfaust_found and kills the panzerfaust, the same
                    // flag the constructor uses to keep id 25 hidden.
                    triggerEvent(ObjectId.hero, "dest x [2320], dir [left], animate take times [1][1 2 3 3 3 3 3 2 1], "
                            + "done [" + DoneType.ch2_panzerfaust_found + "], kill [" + ObjectId.panzerfaust + "], "
                            + "item add [panzerfaust], animate kneel [3 2 1], move idle [fred_front_kneel], idle");
                }
            }
            case 24 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // The script marks ch2_panzertube_found and kills the panzertube, closing the
                    // visibility window the constructor checks for id 24.
                    triggerEvent(ObjectId.hero, "dest xy [418, 195], dir [left], animate grab [3 3 2 2 1 1 1], "
                            + "done [" + DoneType.ch2_panzertube_found + "], kill [" + ObjectId.panzertube + "], "
                            + "item add [panzertube], animate grab [1 1 1 2 2 3], dest xy backwards [510 255]");
                }
            }
            case 23 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Id 23 only speaks a hint and changes no flags.
                    triggerEvent(ObjectId.hero, "dest x [2600], dir [right], move idle [hero_look], idle, "
                            + "text [officers_repair3_use_learn_lever_trick_1], unmove idle");
                }
            }
            case 20 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // The map mission runs once. It marks both ch1_mission_completed_geo and
                    // ch1_pieter_sitting_on_bunker, and later taps get the already-done text.
                    if (!context.isDone(DoneType.ch1_mission_completed_geo)) {
                        triggerEvent(ObjectId.hero, "dest x [1900], dir [left], move idle [hero_front], "
                                + "sound [general_drums1], text [officers_mission_completed_geo_1], move idle [hero_down], text [officers_mission_completed_geo_2], "
                                + "done [" + DoneType.ch1_mission_completed_geo + "], done [" + DoneType.ch1_pieter_sitting_on_bunker + "]");
                    } else {
                        triggerEvent(ObjectId.hero, "text [officers_mission_geo_already_done_1]");
                    }
                }
            }
            case 19 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    triggerEvent(ObjectId.hero, "text [officers_use_glue_1]");
                } else if (context.getInventoryView().inventory.activeSlot.item == Item.brush) {
                    if (!context.isDone(ch1_brush_has_glue)) {
                        triggerEvent(ObjectId.hero, "dest xy [366, -1], xy copy [361, -11], dir [left], move idle [hero_front], "
                                + "text [officers_use_brush_glue_1], pause [5], animate kneel times [1][5 4], move idle [hero_brush], "
                                + "pause [5], text [officers_use_brush_glue_2], done [" + DoneType.ch1_brush_has_glue + "], "
                                + "animate kneel [4 4 4 4 5 5], dest xy backwards [410, 40], xy copy [410, 40], unmove idle");
                    } else {
                        triggerEvent(ObjectId.hero, "text [officers_use_brush_glue_already_done_1]");
                    }
                }
            }
            case 11 -> {
                // Plain use on the ladder picks its text by how many steps are placed: exactly
                // one, none or both. These three tests cover every combination of the two flags,
                // so exactly one script runs.
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // True when exactly one of the placed flags is done, for example loose placed
                    // and missing not.
                    if (context.isDone(ch2_loose_step_placed) && !context.isDone(ch2_missing_step_placed) || !context.isDone(ch2_loose_step_placed) && context.isDone(ch2_missing_step_placed)) {
                        triggerEvent(ObjectId.hero, "dest x [529], dir [left], move idle [fred_sol_down], text "
                                + "[ladder_ladder_one_step_still_missing_fred_1], idle");
                    } else if (!context.isDone(ch2_loose_step_placed) && !context.isDone(ch2_missing_step_placed)) {
                        triggerEvent(ObjectId.hero, "dest x [529], dir [left], move idle [fred_sol_down], text "
                                + "[ladder_ladder_both_steps_missing_fred_1], idle");
                    } else if (context.isDone(ch2_loose_step_placed) && context.isDone(ch2_missing_step_placed)) {
                        triggerEvent(ObjectId.hero, "dest x [529], dir [left], move idle [fred_sol_down], text "
                                + "[ladder_ladder_now_fixed_fred_1], idle");
                    }
                } else {
                    if (context.getInventoryView().inventory.activeSlot.item == Item.loosestep) {
                        // The flag is added before the script string is built because
                        // ladderFixedScript, which is called while the string is being assembled,
                        // checks ch2_loose_step_placed. Without this step, the closing scene would
                        // be left off even when the missing step is already in place.
                        context.getGameProgress().getDoneProgress().add(ch2_loose_step_placed);
                        // Shows the loose step at 442, 429, the same spot getActingScript uses for
                        // a placed step.
                        triggerEvent(ObjectId.ladder_loose_step, "wait, xy [442, 429], show, sound [ladder_tree_placed], "
                                + "move idle [ladder_loose_step_fixed]");
                        // The undone token clears ch2_loose_step_found, so the step counts as
                        // placed rather than held. That lets isRendered and getActingScript pick
                        // the fixed pose.
                        triggerEvent(ObjectId.hero, "dest x [529], dir [left], animate grab [3 3 2 2 2], proceed ["
                                + ObjectId.ladder_loose_step + "], undone [" + ch2_loose_step_found + "], done ["
                                + ch2_loose_step_placed + "], animate grab [2 2 2 3 3], item remove [" + Item.loosestep + "]" + ladderFixedScript() );
                    } else if (context.getInventoryView().inventory.activeSlot.item == Item.missingstep) {
                        // Without ch2_missing_step_found the rung is refused. Barn_frank throws it
                        // away and the item is removed with no flag set, so a rung has to be taken
                        // from the wood (id 18) again, this time with the loose step.
                        if (!context.isDone(ch2_missing_step_found)) {
                            context.getCreature(ObjectId.hero).playEvent("dest x [451], dir [left], animate putstep [1 1 2 2 3 3 3 3 3 3 "
                                    + "3], sound [ladder_tree_placed], move idle [fred_sol_putstep], swap [" + ObjectId.barn_frank + "], "
                                    + "dest x [367], move idle [barn_frank_throwaway], swap [" + ObjectId.hero + "], dest x backwards [600], move idle [fred_sol_down], swap ["
                                    + ObjectId.barn_frank + "], text [mill_admits_wrong_rung_frank_1], "
                                    + "animate throwaway [1 1 2 2 3 3 4 4 5 5 6 6 7 7 8 8], sound [ladder_tree_throw], dest x backwards [240], unmove idle, swap [" + ObjectId.hero + "], "
                                    + "unmove idle, text [mill_admits_wrong_rung_fred_2], swap [" + ObjectId.barn_frank + "], "
                                    + "text [mill_admits_wrong_rung_frank_3], swap [" + ObjectId.hero + "], item remove [" + Item.missingstep + "], idle");
                        } else {
                            // Added before building the string for the same reason as the loose
                            // step: ladderFixedScript must already see ch2_missing_step_placed to
                            // append the closing scene when both steps are in.
                            context.getGameProgress().getDoneProgress().add(ch2_missing_step_placed);
                            context.getCreature(ObjectId.hero).playEvent(
                                    "dest x [451], dir [left], animate putstep [1 1 2 2 3 3 3 3 3 3 "
                                    + "3], sound [ladder_tree_placed], move idle [fred_sol_putstep], mergebackground [ladder_missing_step_idle][442, 301][false], "
                                    + "dest x backwards [600], move idle [fred_sol_down], text [mill_repairs_ladder_with_rung_fred_1], item remove ["
                                    + Item.missingstep + "], done [" + ch2_missing_step_placed + "], idle" + ladderFixedScript());
                        }
                    }
                }
            }
            case 12 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Picking up the loose step when it is neither found nor placed runs the final
                    // else.
                    if (context.isDone(ch2_loose_step_found) || context.isDone(ch2_loose_step_placed)) {
                        // Inside this branch the test is true whenever the step is found. The else
                        // runs only when the step is placed but not found; it takes the step back
                        // off the ladder, marks it found and clears the placed flag.
                        if (context.isDone(ch2_loose_step_found) || !context.isDone(ch2_loose_step_placed)) {
                            triggerEvent(ObjectId.hero, "dest x [529], dir [left], move idle [fred_sol_down], text [ladder_ladder_now_fixed_fred_1], idle");
                        } else {
                            triggerEvent(ObjectId.ladder_loose_step, "wait, hide");
                            triggerEvent(ObjectId.hero, "dest x [529], dir [left], animate grab [3 3 2 2 2], proceed ["
                                    + ObjectId.ladder_loose_step + "], done [" + ch2_loose_step_found + "], undone ["
                                    + ch2_loose_step_placed + "], item add [loosestep], animate grab [2 2 2 3 3]");
                        }
                    } else {
                        triggerEvent(ObjectId.ladder_loose_step, "wait, hide");
                        triggerEvent(ObjectId.hero, "dest x [900], dir [left], animate grab [3 3 2 2 2], proceed ["
                                + ObjectId.ladder_loose_step + "], done [" + ch2_loose_step_found + "], item "
                                + "add [loosestep], animate grab [2 2 2 3 3]");
                    }
                }
            }

            case 18 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Before ch2_barn_frank_greets, the wood gives only a remark.
                    if (!context.isDone(ch2_barn_frank_greets)) {
                        triggerEvent(ObjectId.hero, "dest x [713], dir [right],  text [mill_look_wood_fred_1], idle");
                    } else {
                        // With neither step held and the missing step not placed, the hero takes a
                        // rung without setting ch2_missing_step_found. That is the rung id 11
                        // later refuses.
                        if (!context.hasItem(Item.loosestep) && !context.hasItem(Item.missingstep) && !context.isDone(ch2_missing_step_placed)) {
                            triggerEvent(ObjectId.hero, "dest xy [898, 284], dir [right], "
                                    + "animate take [1 1 2 2 3 3], move idle [fred_sol_taking], "
                                    + "text [mill_takes_wrong_rung_fred_1], item add [" + Item.missingstep + "], "
                                    + "animate take [4 3 3 2 2 1 1], unmove idle, "
                                    + "dest xy [800, 339], idle");
                        } else {
                            // Holding only the loose step gives a hint, and holding the missing
                            // step gives the already-have text. Other combinations, such as the
                            // missing step already placed with nothing held, run nothing.
                            if (context.hasItem(Item.loosestep) && !context.hasItem(Item.missingstep) && !context.isDone(ch2_missing_step_placed)) {
                                triggerEvent(ObjectId.hero, "dest x [713], dest xy [889, 297], dir [right], animate think [1 1 2 2], move idle [fred_sol_think], "
                                        + "text [mill_missing_step_hint_fred_1], dest xy backwards [713, 339], unmove idle");
                            } else if (context.hasItem(Item.missingstep)) {
                                triggerEvent(ObjectId.hero, "dest x [915], dir [right], text [mill_already_have_missing_step_fred_1], move idle [fred_sol_down], idle");
                            }
                        }
                    }
                } else if (context.getInventoryView().inventory.activeSlot.item == Item.loosestep) {
                    // Using the loose step on the wood gives the accepted rung and sets
                    // ch2_missing_step_found, which id 11 needs before it places the rung.
                    if (!context.isDone(ch2_missing_step_found)) {
                        triggerEvent(ObjectId.hero, "dest xy [898, 284], dir [right], "
                                + "animate take [1 1 2 2 3 3], move idle [fred_sol_taking], text "
                                + "[mill_takes_right_rung_fred_1], item add [" + Item.missingstep + "], done ["
                                + ch2_missing_step_found + "], "
                                + "animate take [4 3 3 2 2 1 1], unmove idle, dest xy [800, 339], idle");
                    } else {
                        triggerEvent(ObjectId.hero, "dest x [915], dir [right], text [mill_already_have_missing_step_fred_1], move idle [fred_sol_down], idle");
                    }
                } else if (context.getInventoryView().inventory.activeSlot.item == Item.missingstep) {
                    triggerEvent(ObjectId.hero, "animate putstep [3 3 3 3 3 3 3 2 2 1 1], move idle [fred_sol_putstep], text [use_missin_steps_on_wood_1], unmove idle");
                }
            }
            case 17 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // A completed jutte bag jam takes precedence. Otherwise the text depends on
                    // whether a wheel hangs in the lowered blade, and a raised blade with no jam
                    // runs nothing.
                    if (context.isDone(ch2_juttebag_jam_complete)) {
                        triggerEvent(ObjectId.hero, "dest x [1400], dir [left], text [mill_look_lowered_blade_no_wheel_on_fred_1], idle");
                    } else if (context.isDone(ch2_mill_blade_lowered) && !context.isDone(ch2_wheel_in_blade)) {
                        triggerEvent(ObjectId.hero, "dest x [1400], dir [left], text [mill_look_lowered_blade_no_wheel_on_fred_1], idle");
                    } else if (context.isDone(ch2_mill_blade_lowered) && context.isDone(ch2_wheel_in_blade)) {
                        triggerEvent(ObjectId.hero, "dest x [1400], dir [left], move idle [fred_sol_down], text [mill_look_lowered_blade_yes_wheel_on_fred_1], idle");
                    }
                } else {
                    // The wheel can be hung only on a lowered blade. The script merges the wheel
                    // at 1348, 419, the same placement getActingScript uses when the blade is
                    // lowered, and marks ch2_wheel_in_blade.
                    if (context.getInventoryView().inventory.activeSlot.item == Item.bikewheel
                            && context.isDone(ch2_mill_blade_lowered)) {
                        triggerEvent(ObjectId.hero, "dest x [1350], dir [left], animate kneel [3 2 1], animate wheel [1 1 2 2 3 3], sound [mill_wheel], "
                                + "move idle [fred_sol_wheel], text [mill_hang_wheel_in_lowered_blade_fred_1], "
                                + "mergebackground [mill_wheel_on_blade][1348, 419][false], animate kneel [1 2 3], unmove idle, "
                                + "dest x backwards [1480], move idle [fred_sol_down], text [mill_hang_wheel_in_lowered_blade_fred_2], "
                                + "done [" + DoneType.ch2_wheel_in_blade + "], item remove [" + Item.bikewheel + "], idle");
                    }
                }
            }

            case 7 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Once the cabin is open, plain use marks ch1_access_suitcase and loads the
                    // suitcase battlefield. Before that it only speaks. kneelSuffix drops the
                    // kneel when the hero already holds the cabin pose.
                    if (!context.isDone(DoneType.ch1_johnny_cabin_open)) {
                        triggerEvent(ObjectId.hero, "dest x [1630], dir [right]" + kneelSuffix() + ", move idle [hero_cabin],"
                                + " idle, text [johnny_cabin_use_1]");
                    } else {
                        // An open cabin sets ch1_access_suitcase and then switches to the
                        // battlefield named by BattlefieldId.suitcase.id.
                        triggerEvent(ObjectId.hero, "dest x [1630], dir [right]" + kneelSuffix() + ", move idle [hero_cabin], "
                                + "idle, done [" + DoneType.ch1_access_suitcase + "], load battlefield [" + BattlefieldId.suitcase.id + "]");
                    }
                } else {
                    if (context.getInventoryView().inventory.activeSlot.item == Item.keys) {
                        // The keys open the cabin once. The cabin's own script waits for the
                        // hero's proceed before switching to the open animation, and the hero
                        // script marks ch1_johnny_cabin_open.
                        if (!context.isDone(ch1_johnny_cabin_open)) {
                            playEvent("wait, move idle [johnny_cabin_open], sound [johnny_cabin_open], idle");
                            triggerEvent(ObjectId.hero, "dest x [1630], dir [right]" + kneelSuffix() + ",  move idle [hero_cabin], "
                                    + "idle, proceed [" + type + "], done [" + ch1_johnny_cabin_open + "], text [johnny_cabin_use_keys_opens_1]");
                        } else {
                            triggerEvent(ObjectId.hero, "text [johnny_cabin_use_keys_already_open_1]");
                        }
                    }
                }
            }

            case 8 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Until ch2_soldier3_has_choco is done, escape_soldier3 steps in with a paired
                    // script on both plain use and the rope. After that, plain use gives text and
                    // the rope takes jumprow2.
                    if (context.isDone(ch2_soldier3_has_choco)) {
                        triggerEvent(ObjectId.hero, "dest x [167], dir [right], animate kneel [3 2 1], move idle [fred_sol_kneel], "
                                + "text [escape_use_jumprow_hero_1], text [escape_use_jumprow_hero_2], "
                                + "animate kneel [1 2 3], dest x backwards [100], unmove idle, idle");
                    } else {
                        triggerEvent(ObjectId.escape_soldier3, "wait, dir [left], animate stand [1 2 3], move idle [escape_soldier3_talk], "
                                + "text [escape_use_jumprow_soldier_3], proceed [hero], dir [right], animate stand [3 2 1], unmove idle");
                        triggerEvent(ObjectId.hero, "dest x [167], dir [right], animate kneel [3 2 1], move idle [fred_sol_kneel], "
                                + "text [escape_use_jumprow_hero_1], text [escape_use_jumprow_hero_2], "
                                + "proceed [" + ObjectId.escape_soldier3 + "], wait, animate kneel [1 2 3], dest x backwards [100], unmove idle, idle");
                    }
                } else {
                    if (context.getInventoryView().inventory.activeSlot.item == Item.rope) {
                        if (context.isDone(ch2_soldier3_has_choco)) {
                            // Marks ch2_jumprow2_found, kills jumprow2, adds the item, removes the
                            // rope and brings rope_kar alive in a single script.
                            triggerEvent(ObjectId.hero, "dest x [122], dir [right], animate kneel [3 3 2 2 1 1], move idle [fred_sol_kneel], "
                                    + "text [escape_use_rope_on_jumprow_hero_1], animate rope [1 2 3 3 4 3 3 3 4 4 4 4 3 4 3 4 3 4 4 3 3 4 3 4 4 3 2 1], "
                                    + "done [" + ch2_jumprow2_found + "], kill [" + ObjectId.jumprow2 + "], item add [" + Item.jumprow2 + "], "
                                    + "item remove [" + Item.rope + "], alive [" + ObjectId.rope_kar + "], text [escape_use_rope_on_jumprow_hero_2], "
                                    + "animate kneel [1 1 2 2 3 3], unmove idle, idle");
                        } else {
                            triggerEvent(ObjectId.escape_soldier3, "wait, dir [left], animate stand [1 2 3], move idle [escape_soldier3_talk], "
                                    + "text [escape_use_jumprow_soldier_3], proceed [hero], dir [right], animate stand [3 2 1], unmove idle");
                            triggerEvent(ObjectId.hero, "dest x [244], dir [right], animate kneel [3 2 1], move idle [fred_sol_kneel], "
                                    + "proceed [" + ObjectId.escape_soldier3 + "], wait, animate kneel [1 2 3], unmove idle, idle");
                        }
                    }
                }
            }

            case 27 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Plain-use text is chosen in order: after the hoor is found, then while the
                    // duckweed is open, else the plain duckweed view.
                    if (context.isDone(ch1_hoor_found)) {
                        triggerEvent(ObjectId.hero, "dest x [660], dir [left], move idle [hero_down], text [pond_see_duckweed_after_hoor_found_frank_1]");
                    } else if (context.isDone(ch1_duckweed_open)) {
                        triggerEvent(ObjectId.hero, "dest x [660], dir [left], animate kneel [5 5 4 4], move idle [hero_pond], "
                                + "text [pond_see_metal_in_duckweed_frank_1], pause [4], animate kneel [3 3 4 4 5 5], move idle [hero_down]");
                    } else {
                        triggerEvent(ObjectId.hero, "dest x [660], dir [left], move idle [hero_down], text [pond_see_duckweed_frank_1]");
                    }
                } else if (context.getInventoryView().inventory.activeSlot.item == Item.wallbrick) {
                    // The brick opens the duckweed through a paired script and marks
                    // ch1_duckweed_open. The stick branch below requires that flag.
                    triggerEvent(ObjectId.pond_duckweed, "wait, animate open [2 2 3 3 4 4 5 5 6 6 7 7 8 8 9 9 10 10 11 11 11 11 11 11 11 11 11 11 11 11 11 12 12 12 12 12 13 13], "
                            + "move idle [pond_duckweed_hoor]");
                    triggerEvent(ObjectId.hero, "dest x [660], dir [left], move idle [hero_throwbrick1], text [pond_throw_brickwall_duckweed_frank_1], "
                            + "text [pond_throw_brickwall_duckweed_frank_2], animate throwbrick1 [1 1 2 2 3 3 4 4 5 5], sound [pond_throw], "
                            + "proceed [" + ObjectId.pond_duckweed + "], move idle [hero_throwbrick2], text [pond_throw_brickwall_duckweed_frank_3], "
                            + "item remove [" + Item.wallbrick + "], done [" + ch1_duckweed_open + "], unmove idle");
                } else if (context.getInventoryView().inventory.activeSlot.item == Item.stick && context.isDone(ch1_duckweed_open)) {
                    // The stick reaches the hoor only once. After ch1_hoor_found is done, this
                    // branch does nothing. The script marks the flag and adds the hoor item.
                    if (!context.isDone(ch1_hoor_found)) {
                        triggerEvent(ObjectId.pond_duckweed, "wait, move idle [pond_duckweed_open]");
                        triggerEvent(ObjectId.hero, "dest x [660], dir [left], xy copy [525, 134], animate walkingstick1 [1 1 2 2 3 3 4 4 5 5], "
                                + "sound [pond_stick], move idle [hero_walkingstick2], text [garden_walkingstick_reach_hoor_frank_1], "
                                + "proceed [" + ObjectId.pond_duckweed + "], animate walkingstick2 [5 5 5 4 4 3 3 2 2 1 1], sound [pond_stick], "
                                + "xy copy [660, 134], creature [self][renewproperties][true], unmove idle, "
                                + "animate lookhoor [1 1 1 1 1 2 2 3 3 3 3], move idle [hero_lookhoor], "
                                + "text [garden_walkingstick_reach_hoor_frank_2], text [garden_walkingstick_reach_hoor_frank_3], "
                                + "done [" + ch1_hoor_found + "], item add [" + Item.hoor + "], "
                                + "animate lookhoor [3 3 3 3 3 3 3 3 2 2 1 1 1], unmove idle");
                    }
                }
            }

            case 3 -> {
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                    // Decision chain for the jam. A completed jutte bag jam only gives look text.
                    // Wheel in a lowered blade, before the jam mission, raises the blade. Both
                    // missions done without the bag gives a hint. Neither lowered nor wheeled
                    // lowers the blade. Lowered without a wheel refuses. Any other combination
                    // runs nothing.
                    if (context.isDone(ch2_juttebag_jam_complete)) {
                        triggerEvent(ObjectId.hero, "dir ["+ObjectId.inside_jam+"], animate think [1 1 2 2], move idle [fred_sol_think],"
                                + " text [inside_look_mill_jutte_bag_done_fred_1]");
                    } else {
                        if (context.isDone(ch2_wheel_in_blade) && context.isDone(ch2_mill_blade_lowered) && !context.isDone(ch2_pieter_jam_mission)) {
                            // Raising the blade kills inside_radio, marks ch2_pieter_jam_mission
                            // and clears ch2_mill_blade_lowered with undone. This moves id 17 back
                            // to the raised stand image and hides the blade in isRendered.
                            triggerEvent(ObjectId.hero, "dest x [1499], dir [right], text [inside_use_mill_brakes_raise_blade_fred_1]"
                                    + ", swap [" + ObjectId.inside_jam + "], ambiance [start][inside_jam][once], magic [magic_inside_jam_dust][inside_jam_dust_idle][0], "
                                    + "animate turn times [19][default], swap [" + ObjectId.hero + "], "
                                    + "kill [" + ObjectId.inside_radio + "], text [inside_use_mill_brakes_raise_blade_fred_2], done ["
                                    + ch2_pieter_jam_mission + "], undone ["
                                    + ch2_mill_blade_lowered + "],"
                                    + " swap [" + ObjectId.pieter + "], sound [inside_static6], text [inside_use_mill_brakes_raise_blade_pieter_3], swap ["
                                    + ObjectId.hero + "], dest x [1100], dir [left], swap [" + ObjectId.pieter + "], "
                                    + "text [inside_use_mill_brakes_raise_blade_pieter_4], "
                                    + "text [inside_use_mill_brakes_raise_blade_pieter_5], sound [inside_static7], swap [" + ObjectId.hero + "], idle");
                        } else {
                            if (context.isDone(ch2_pieter_wheel_mission) && context.isDone(ch2_pieter_jam_mission) && !context.isDone(ch2_juttebag_jam_complete)) {
                                triggerEvent(ObjectId.hero, "dest x [1499], dir [right], text [inside_look_mill_brakes_no_jutte_bag_fred_1], idle");
                            } else {
                                if (!context.isDone(ch2_mill_blade_lowered) && !context.isDone(ch2_wheel_in_blade)) {
                                    // Lowering the blade marks ch2_mill_blade_lowered, which
                                    // unlocks the wheel at id 17 and the blade's rendering.
                                    triggerEvent(ObjectId.hero, "dest x [1499], dir [right], text [inside_use_mill_brakes_lower_blade_fred_1]"
                                            + ", swap [" + ObjectId.inside_jam + "], ambiance [start][inside_jam][once], magic [magic_inside_jam_dust][inside_jam_dust_idle][0], "
                                            + "animate turn times [19][default], swap [" + ObjectId.hero + "], text [inside_use_mill_brakes_lower_blade_fred_2], done [" + ch2_mill_blade_lowered + "], idle");
                                } else {
                                    if (context.isDone(ch2_mill_blade_lowered) && !context.isDone(ch2_wheel_in_blade)) {
                                        triggerEvent(ObjectId.hero, "dest x [1499], dir [right], text [inside_use_mill_brakes_raise_blade_no_wheel_fred_1], idle");
                                    }
                                }

                            }
                        }
                    }

                } else if (context.getInventoryView().inventory.activeSlot.item == Item.juttebag_full) {
                    // The bag works only with a wheel in a raised blade and no jam yet. It marks
                    // ch2_juttebag_jam_complete and removes the bag. Any other state gives the
                    // not-yet text.
                    if (context.isDone(ch2_wheel_in_blade) && !context.isDone(ch2_mill_blade_lowered) && !context.isDone(ch2_juttebag_jam_complete)) {
                        triggerEvent(ObjectId.hero, "dest x [1499], dir [right], sound [action_move1], pause [5], sound [action_drop6], pause [9], "
                                + "text [inside_use_juttebag_stablelize_blade_fred_1], swap [" + ObjectId.pieter + "], "
                                + "sound [inside_static5], text [inside_use_juttebag_stablelize_blade_pieter_2], swap [" + ObjectId.hero + "], dest x [1100], dir [left], "
                                + "swap [" + ObjectId.pieter + "], text [inside_use_juttebag_stablelize_blade_pieter_3], swap [" + ObjectId.hero + "], done [" + ch2_juttebag_jam_complete + "], "
                                + "item remove [" + Item.juttebag_full + "], idle");
                    } else {
                        triggerEvent(ObjectId.hero, "dir ["+ObjectId.inside_jam+"], animate think [1 1 2 2], move idle [fred_sol_think],"
                                + " text [inside_use_juttebag_stablelize_blade_not_yet_fred_1]");
                    }

                }
            }


        }

    }

    /**
     * Returns the closing ladder scene only when both step flags are done, otherwise an empty
     * string. The text begins with a comma so callers can append it directly. It raises
     * barn_frank's zindex to 2000 for the greeting and sets it to -999 once he climbs the ladder.
     */
    public String ladderFixedScript() {
        return (context.isDone(ch2_missing_step_placed) && context.isDone(ch2_loose_step_placed)) ? ""
                + ", dir [left], unmove idle, creature [" + ObjectId.barn_frank + "] nocopyswap [true], creature [" +
                ObjectId.barn_frank + "] zindex [2000], swap [" + ObjectId.barn_frank + "], "
                + "text [ladder_fixed_frank_1], dest x [510], animate greets [1 1 2 2 3 3], move idle [barn_frank_greets], "
                + "text [ladder_fixed_frank_2], swap [" + ObjectId.hero + "], text [ladder_fixed_fred_3], idle, "
                + "swap [" + ObjectId.barn_frank + "], text [ladder_fixed_frank_4], animate greets [3 3 2 2 1 1], unmove idle, "
                + "text [ladder_fixed_frank_5], dest x [436], dir [left], animate ladder [1 1 2 2 3 3], move idle [barn_frank_ladder], "
                + "creature [" + ObjectId.barn_frank + "] zindex [-999], swap [" + ObjectId.hero + "], idle" : "";
    }

    // No kneel animation is needed when the hero is already in the cabin pose.
    public String kneelSuffix() {
        // Example: with any other idle animation the suffix is ", animate kneel times [1][5 4 3]",
        // so id 7's script reads "dest x [1630], dir [right], animate kneel times [1][5 4 3], move
        // idle [hero_cabin], ...".
        if (context.getBattlefieldView().hero.idleAnimation == AnimationClip.hero_cabin) {
            return "";
        }
        return ", animate kneel times [1][5 4 3]";
    }

    /**
     * Returns the placement and idle script for the current flags. Ids whose look changes with
     * progress branch on the same flags onTapped sets, so the prop matches the state those scripts
     * leave behind.
     */
    @Override
    public final String getActingScript() {
        return switch (sceneId) {
            case 0 ->
                "xy [1147, 452]";
            case 1 ->
                context.isDone(ch1_finished_art) ? "xy [1363, 379], movement idle [home_art_finished]" : "xy [1363, 379], movement idle [home_art_idle]";
            case 2 ->
                "xy [2503, 258]";
            case 3 ->
                "xy [1480, 25], dir [left]";
            case 4 ->
                "xy [0, 0], dir [left]";
            case 5 -> {
                // Picks a sound loop by the most advanced flag first: jam complete, then blade
                // lowered, then wheel in blade, else the first loop. Each loop sets mark [1] and
                // ends with go [1], so its sounds and pauses repeat.
                if (context.isDone(ch2_juttebag_jam_complete)) {
                    yield "xy [0,0], mark [1], pause [3], sound [inside_static6], pause [88], sound [inside_static5], pause [88], sound [inside_static7], pause [90], go [1]";
                } else if (context.isDone(ch2_mill_blade_lowered)) {
                    yield "xy [0,0], mark [1], pause [3], sound [inside_static1], pause [55], sound [inside_static2], pause [55], sound [inside_static3], pause [55], go [1]";
                } else if (context.isDone(ch2_wheel_in_blade)) {
                    yield "xy [0,0], mark [1], pause [6], sound [inside_static1], pause [61], sound [inside_static2], pause [66], sound [inside_static3], pause [66], sound [inside_static4], pause [82], go [1]";
                } else {
                    yield "xy [0,0], mark [1], pause [2], sound [inside_static1], pause [82], sound [inside_static2], pause [82], sound [inside_static3], pause [82], sound [inside_static4], pause [82], go [1]";
                }
            }
            case 6 ->
                "xy [1848, 0], dir [left]";
            case 7 -> {
                // The cabin prop's idle follows ch1_johnny_cabin_open.
                if (context.isDone(ch1_johnny_cabin_open)) {
                    yield "xy [1724, 362], move idle [johnny_cabin_open]";
                } else {
                    yield "xy [1724, 362], move idle [johnny_cabin_idle]";
                }
            }
            case 8 ->
                "xy [367, 327]";
            case 9 ->
                "xy [1290, 437]";
            case 10 ->
                "xy [673, 451]";
            case 11 ->
                "" + (context.isDone(ch2_missing_step_placed) ? "mergebackground [ladder_missing_step_idle][442, 301][false], " : "") + "xy [481, 275], dir [left]";
            case 12 -> {
                // Mirrors onTapped. A placed step sits fixed at 442, 429; a found step is hidden
                // at 0, 0; otherwise it lies on the ground at 857, 355.
                if (context.isDone(ch2_loose_step_placed)) {
                    yield "xy [442, 429], dir [left], move idle [ladder_loose_step_fixed]";
                } else if (context.isDone(ch2_loose_step_found)) {
                    yield "xy [0, 0], dir [left], hide";
                } else {
                    yield "xy [857, 355], dir [left], show";
                }
            }
            case 13 ->
                "xy [490, 107]";
            case 14 -> {
                // Closet precedence matches onTapped: broken, then locked, then open, else only a
                // position. The broken state also re-merges the broken doors.
                if (context.isDone(ch2_closet_is_broken)) {
                    yield "xy [945, 92], move idle [medic_closet_broken], mergebackground [medic_cabin_doors_broken][911, 510][false], idle";
                } else if (context.isDone(ch2_closet_is_locked)) {
                    yield "xy [945, 92], move idle [medic_closet_locked], idle";
                } else if (context.isDone(ch2_closet_is_open)) {
                    yield "xy [945, 92], move idle [medic_closet_open], idle";
                } else {
                    yield "xy [945, 92]";
                }
            }
            case 15 ->
                "xy [2070, 273]";
            case 16 ->
                "xy [0, 0]";
            case 17 -> {
                // Example: with the blade lowered and a wheel in it, info becomes "mergebackground
                // [mill_stand_low][1289, 0][false], mergebackground [mill_wheel_on_blade][1348,
                // 419][false], xy [1300, 371], dir [left]". A raised blade with a wheel uses the
                // 2029, 94 placement instead.
                String info = context.isDone(ch2_mill_blade_lowered) ? "mergebackground [mill_stand_low][1289, 0][false], " : "mergebackground [mill_stand_high][681, 0][false], ";
                info += (context.isDone(ch2_wheel_in_blade) && context.isDone(ch2_mill_blade_lowered)) ? "mergebackground [mill_wheel_on_blade][1348, 419][false], " : "";
                info += (context.isDone(ch2_wheel_in_blade) && !context.isDone(ch2_mill_blade_lowered)) ? "mergebackground [mill_wheel_on_blade][2029, 94][false], " : "";
                // The jutte bag image appears only while the blade is lowered. With the blade
                // raised, this line adds nothing even after the jam is complete.
                info += (context.isDone(ch2_juttebag_jam_complete) && context.isDone(ch2_mill_blade_lowered)) ? "mergebackground [mill_juttebag_on_blade][1338, 419][false], " : "";
                info += "xy [1300, 371], dir [left]";
                yield info;
            }
            case 18 ->
                "xy [1015, 351], dir [left]";
            case 19 ->
                "xy [323, 287]";
            case 20 ->
                "xy [1763, 407]";
            case 21 ->
                "xy [393, 0]";
            case 22 ->
                "xy [2476, 155]";
            case 23 ->
                "xy [2757, 0]";
            case 24 ->
                "xy [426, 481], dir [left]";
            case 25 ->
                "xy [2300, 271], dir [right]";
            case 26 ->
                "xy [1019, 152]";
            case 27 -> {
                // The duckweed idle follows the pond flags: open with the hoor still inside, open
                // and emptied, or closed.
                if (context.isDone(ch1_duckweed_open) && !context.isDone(ch1_hoor_found)) {
                    yield "xy [394, 303], move idle [pond_duckweed_hoor]";
                } else if (context.isDone(ch1_duckweed_open) && context.isDone(ch1_hoor_found)) {
                    yield "xy [394, 303], move idle [pond_duckweed_open]";
                } else {
                    yield "xy [394, 303], idle";
                }
            }
            case 28 ->
                "xy [967, 0]";
            // Covers id 29 and any id outside 0 to 28, none of which has its own case here.
            default ->
                "xy [480, 0]";
        };

    }

}

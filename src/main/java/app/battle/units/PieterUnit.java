/*
 * A character whose tap reactions, placement script and on-screen knock text depend on the current
 * battlefield and on story flags read through context.isDone. onTapped picks one branch per
 * battlefield and walks an ordered chain of flag checks. Each match starts event scripts, usually
 * one on Pieter and a matching one on the hero. On the farm, repeated taps while the hero kneels
 * at the bunker build a knock pattern in textBuilder. render draws that text, scrolls it upward
 * and clears it after a pause, and a matching pattern marks Pieter as out of the bunker.
 */
package app.battle.units;

import audio.ambiance.Sound;
import app.battle.BattleView;
import app.battle2.BattlefieldId;
import app.compat.ViewUtils;
import game.creature.CreatureCore;
import items.Item;
import game.objects.ObjectId;
import app.text.TextRenderer;
import app.battle.triggers.TextBuilder;
import app.path.GameUtils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;

import velvora.studios.occupation.progress.data.DoneType;

public final class PieterUnit extends CharacterBase
{
    /**
     * These are scaled sizes for the knock text: the font size, the horizontal offset from
     * Pieter's screen x, and the upward scroll applied per rendered frame.
     */
    public final int textSize;
    public final int textOffsetX;
    public final int lineSpacing;
    /**
     * Time of the latest knock in elapsedRealtime milliseconds. onTapped uses it to start a new
     * line after 560 ms, and render clears the text after 1500 ms.
     */
    public long lastKnockTime;
    public final StringBuilder textBuilder;
    public final Rect textBounds;
    public int textScroll;
    /**
     * Set once the hero has been sent to kneel at the bunker; while it is set, taps made within
     * reach count as knocks. resetKnock clears it.
     */
    public boolean knocking;

    public PieterUnit(BattleView context)
    {
        super(ObjectId.pieter, context, false, 1);
        hittable = true;
        setState(1);
        // The height depends on the battlefield, and other battlefields keep the base class value.
        // On escape, Pieter is hidden instead of getting a height once ch2_access_end is done.
        if (context.getBattlefieldView().battlefieldId == BattlefieldId.farm.id)
            sprite.movingObjectHeight = context.scaleHeight(-999);
        else if (context.getBattlefieldView().battlefieldId == BattlefieldId.escape.id) {
            if (!context.isDone(DoneType.ch2_access_end))
                sprite.movingObjectHeight = context.scaleHeight(-1490);
            else
                visible = false;
        }
        textSize = (int) ViewUtils.scaleForWidth(60, context);
        textOffsetX = (int) ViewUtils.scaleForHeight(600, context);
        lineSpacing = (int) ViewUtils.scaleForWidth(7, context);
        lastKnockTime = SystemClock.elapsedRealtime();
        textBuilder = new StringBuilder();
        textBounds = new Rect();
        textScroll = 0;
        knocking = false;
    }

    @Override
    public final boolean isTargetable()
    {
        // Pieter is targetable only in chapter 2 and never on the inside battlefield, whatever
        // other state holds.
        return context.getGameProgress().isChapter2() && !context.isBattlefield(BattlefieldId.inside);
    }

    @Override
    public final boolean isSelectable()
    {
        // Pieter is never selectable on escape or barn, whatever the base class
        // allows.
        return !(context.getBattlefieldView().battlefieldId == BattlefieldId.escape.id || context.getBattlefieldView().battlefieldId == BattlefieldId.barn.id) && super.isSelectable();
    }

    @Override
    public final void onTapped()
    {
        // Chapter 1.
        if (context.getBattlefieldView().battlefieldId == BattlefieldId.farm.id) {
            // The flag is true when the active slot reports usable. That case takes the no-item
            // reactions; otherwise the active slot's item picks the reaction further down.
            boolean noItemSelected = context.getInventoryView().inventory.activeSlot.isUsable();
            // The ObjectId is appended into scripts through its string form, so the hero's proceed
            // step names this unit.
            ObjectId pieter = type;

            // The checks below run in order and only the first match plays; a tap that matches
            // none does nothing. Once Pieter has the camera, every no-item tap gives the same hero
            // line before any other flag is looked at.
            if (noItemSelected) {
                if (context.isDone(DoneType.ch1_pieter_has_camera)) {
                    // dir [left], text [farm_pieter_use_1]
                    StringBuilder s = new StringBuilder();
                    s.append("dir [left]").append(", ");
                    String text = "text [farm_pieter_use_1]";
                    s.append(text);
                    triggerEvent(ObjectId.hero, s.toString());
                }
                else if (!context.isDone(DoneType.ch1_pieter_head_out_of_bunker)) {
                    // The first tap sets knocking and sends the hero to kneel, so only later taps
                    // can reach this knock branch.
                    if (knocking) {
                        // Only react when standing at the knock position.
                        int knockPosition = context.scaleWidth(378);
                        // The hero's screen x must lie within margin on either side of the scaled
                        // 378, the same x the kneel script walks to. Otherwise the tap falls
                        // through and restarts the walk to the bunker.
                        if ((context.getBattlefieldView().hero.getScreenX() >= knockPosition - context.getScreenPositions().margin) &&
                            (context.getBattlefieldView().hero.getScreenX() <= knockPosition + context.getScreenPositions().margin)) {
                            // Show knock text
                            String code = TextBuilder.getString(context, "knock_value") + " ";
                            // The target pattern is two knocks, a line break, three knocks, a line
                            // break and one knock, with each code ending in a space.
                            String END_CODE = code + code + "\n" + code + code + code + "\n" + code;

                            // Start text display position.
                            int x = getScreenX() + textOffsetX;
                            int y = worldY + (int) ViewUtils.scaleForWidth(50, context);
                            int maxX = context.getScreenRatios().width;
                            int maxY = worldY + (int) ViewUtils.scaleForWidth(180, context);

                            textBounds.set(x, y, maxX, maxY);
                            // A pause between knocks starts a new line.
                            if ((textBuilder.length() != 0) && (SystemClock.elapsedRealtime() - lastKnockTime > 560)) {
                                textBuilder.append("\n").append(code);
                            }
                            else
                                textBuilder.append(code);

                            playSound(Sound.knock);
                            triggerEvent(ObjectId.hero, "animate kneel times 1 [2 3 2]");

                            // The pattern completes the head-out step only while Pieter does not
                            // have the camera; after that, knocks just show their text and play
                            // their sound.
                            if (!context.isDone(DoneType.ch1_pieter_has_camera)) {
                                // This is exact string equality, so an extra knock or a misplaced
                                // pause leaves the text longer or different, and it stays that way
                                // until render clears it.
                                if (textBuilder.toString().equals(END_CODE)) {
                                    // Text and scroll are cleared before the scripts start so the
                                    // finished pattern does not stay on screen.
                                    textScroll = 0;
                                    textBuilder.setLength(0);

                                    // Marks ch1_pieter_head_out_of_bunker, which later taps and
                                    // getActingScript check, and sets Pieter's idle movement to
                                    // pieter_head_out.
                                    String s = "done [" + DoneType.ch1_pieter_head_out_of_bunker + "], sound [pieter_open_basement], "
                                    + "animate idle [1 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 2 3 3 4 4 4 4 4 4 4 5 5 5 5 5 5 5 5 5 5 5 6 6 7 7 8 8], "
                                    + "movement idle [pieter_head_out], text [farm_pieter_head_out_bunker_pieter_1], proceed [hero]";

                                    playEvent(s);
                                    triggerEvent(ObjectId.hero, "wait, animate kneel times [1][4 4 5 5], unmove idle");
                                }
                            }

                            // The time is stored after the comparison, so the next tap measures
                            // its pause from this knock. The return skips the walk-to-bunker
                            // trigger below.
                            lastKnockTime = SystemClock.elapsedRealtime();
                            return;
                        }
                    }

                    // Reached on the first tap, or on a later tap made while knocking with the
                    // hero out of reach; either way the hero is sent back to the kneel spot.
                    knocking = true;

                    if (context.isDone(DoneType.ch1_pieter_has_camera)) {
                        triggerEvent(ObjectId.hero, "dest x [378], dir [left], animate kneel times [1][5 4 3], movement idle [hero_kneel], item keep [use]");
                    }
                    else {
                        triggerEvent(ObjectId.hero, "dest x [378], dir [left], animate kneel times [1][5 4 3], movement idle [hero_kneel], item keep [use], text [farm_pieter_knock_on_bunker_1]");
                    }
                }
                else
                if (!context.isDone(DoneType.ch1_pieter_has_mission_geo)) {
                    // text [farm_pieter_has_mission_geo_pieter_2], text [farm_pieter_has_mission_geo_pieter_3],
                    // text [farm_pieter_has_mission_geo_pieter_4], text [farm_pieter_has_mission_geo_pieter_5]

                    StringBuilder s = new StringBuilder();
                    // Pieter's script begins with wait and ends with proceed [hero]. The hero's
                    // script walks to x 378 and names Pieter in its proceed step, so the two are
                    // started as a pair.
                    s.append("wait, text [farm_pieter_has_mission_geo_pieter_2], text [farm_pieter_has_mission_geo_pieter_3],")
                    .append(" text [farm_pieter_has_mission_geo_pieter_4], text [farm_pieter_has_mission_geo_pieter_5], proceed [hero]");
                    playEvent(s.toString());

                    // dest x [378], dir [left], move idle [hero_down], text [farm_pieter_has_mission_geo_hero_1], proceed [pieter], wait, text [farm_pieter_has_mission_geo_hero_6], done [ch1_pieter_has_mission_geo], done [ch1_access_platoon], unmove idle
                    s = new StringBuilder();
                    // The hero's script sets both ch1_pieter_has_mission_geo and
                    // ch1_access_platoon, so once it completes this branch no longer matches.
                    s.append("dest x [378], dir [left], move idle [hero_down], text [farm_pieter_has_mission_geo_hero_1], proceed [")
                            .append(pieter).append("], wait, text [farm_pieter_has_mission_geo_hero_6], done [")
                            .append(DoneType.ch1_pieter_has_mission_geo).append("], done [")
                            .append(DoneType.ch1_access_platoon).append("], unmove idle");
                    triggerEvent(ObjectId.hero, s.toString());
                }
                else if (context.isDone(DoneType.ch1_pieter_has_mission_geo) && context.isDone(DoneType.ch1_mission_completed_geo) && !context.isDone(DoneType.ch1_pieter_compliments_mission_geo)) {
                    // wait, animate thumbsup [1 1 2 2 3 3 3 3 3], move idle [pieter_thumbsup], text [farm_pieter_tell_about_geo_pieter_2], text [farm_pieter_tell_about_geo_pieter_3], animate thumbsup [3 3 3 2 2 1 1], move idle [pieter_sitting], proceed [hero]
                    playEvent("wait, animate thumbsup [1 1 2 2 3 3 3 3 3], move idle [pieter_thumbsup], "
                    + "text [farm_pieter_tell_about_geo_pieter_2], text [farm_pieter_tell_about_geo_pieter_3], "
                    + "animate thumbsup [3 3 3 2 2 1 1], move idle [pieter_sitting], proceed [hero]");

                    // dest x [378], dir [left], move idle [hero_down], text [farm_pieter_tell_about_geo_hero_1], proceed [pieter], wait, text [farm_pieter_tell_about_geo_hero_4], done [ch1_pieter_compliments_mission_geo], idle
                    StringBuilder s  = new StringBuilder();
                    // Setting ch1_pieter_compliments_mission_geo at the end stops this branch from
                    // matching again, and later taps fall through to the camera and tiger checks.
                    s.append("dest x [378], dir [left], move idle [hero_down], text [farm_pieter_tell_about_geo_hero_1], proceed [")
                    .append(pieter).append("], wait, text [farm_pieter_tell_about_geo_hero_4], done [")
                    .append(DoneType.ch1_pieter_compliments_mission_geo).append("], idle");
                    triggerEvent(ObjectId.hero, s.toString());
                }
                else if (context.isDone(DoneType.ch1_pieter_has_mission_geo) && !context.isDone(DoneType.ch1_mission_completed_geo)) {
                    // wait, text [farm_pieter_asks_about_mission_geo_pieter_1], proceed [hero]
                    // dest x [378], move idle [hero_down], dir [left], proceed [pieter], wait, idle
                    playEvent("wait, text [farm_pieter_asks_about_mission_geo_pieter_1], proceed [hero]");

                    // While the geo mission is still open, each tap only plays Pieter's reminder,
                    // and the hero's script sets no flag.
                    StringBuilder s = new StringBuilder();
                    s.append("dest x [378], move idle [hero_down], dir [left], proceed [").append(pieter).append("], wait, idle");
                    triggerEvent(ObjectId.hero, s.toString());
                }
                else if (context.isDone(DoneType.ch1_camera_found) && context.isDone(DoneType.ch1_mission_completed_geo)) {
                    // This is reached only after the compliment has been set, because the branch
                    // above matches first until then.
                    handleCameraFound();
                }
                else if (context.isDone(DoneType.ch1_hero_saw_tiger) && context.isDone(DoneType.ch1_mission_completed_geo)) {
                    // wait, text [farm_pieter_saw_tiger_pieter_2], proceed [hero]
                    playEvent("wait, text [farm_pieter_saw_tiger_pieter_2], proceed [hero]");

                    // Seeing the tiger gives this line only when the camera has not been found,
                    // because the camera check comes first.
                    StringBuilder s = new StringBuilder();
                    // dest x [378], move idle [hero_down], dir [left], text [farm_pieter_saw_tiger_hero_1], proceed [pieter], wait, idle
                    s.append("dest x [378], move idle [hero_down], dir [left], text [farm_pieter_saw_tiger_hero_1], proceed [")
                    .append(pieter).append("], wait, idle");
                    triggerEvent(ObjectId.hero, s.toString());
                }
            }
            else {
                // With an item active, only camera, gun and basket_gun react, and the camera also
                // needs ch1_mission_completed_geo; other items do nothing here.
                Item item = context.getInventoryView().inventory.activeSlot.item;

                if (item == Item.camera && context.isDone(DoneType.ch1_mission_completed_geo)) {
                    // Handing over the camera needs the tiger mission completed and Pieter not yet
                    // holding it. In any other case with geo done, the camera falls back to
                    // handleCameraFound.
                    if (context.isDone(DoneType.ch1_mission_completed_tiger) && !context.isDone(DoneType.ch1_pieter_has_camera)) {
                        // wait, text [farm_pieter_give_camera_pieter_2], text [farm_pieter_give_camera_pieter_3], proceed [hero]
                        String s = "wait, text [farm_pieter_give_camera_pieter_2], text [farm_pieter_give_camera_pieter_3], proceed [hero]";
                        playEvent(s);
                        // dest x [378], move idle [hero_down], dir [left], text [farm_pieter_give_camera_hero_1], proceed [pieter], wait, done [ch1_pieter_has_camera], item remove [camera], idle
                        s = "dest x [378], move idle [hero_down], dir [left], text [farm_pieter_give_camera_hero_1], proceed [" + pieter + "], wait, "
                        + "done [" + DoneType.ch1_pieter_has_camera + "], item remove [" + Item.camera + "], idle";
                        triggerEvent(ObjectId.hero, s);
                    }
                    else
                        handleCameraFound();
                }
                else if (context.getInventoryView().inventory.activeSlot.item == Item.gun)
                    triggerEvent(ObjectId.hero, "move idle [hero_depri], text [general_hero_use_gun_on_pieter_1], idle");
                else if (context.getInventoryView().inventory.activeSlot.item == Item.basket_gun) {
                    String s = "wait, text [farm_basket_potatoes_use_gun_on_pieter_2], proceed [hero]";
                    playEvent(s);
                    s = "dest x [378], move idle [hero_down], dir [left], text [farm_basket_potatoes_use_gun_on_hero_1], proceed [" + pieter + "], wait, idle";
                    triggerEvent(ObjectId.hero, s);
                }
            }
        }
        // Chapter 2. Joined friends.
        else if (context.getBattlefieldView().battlefieldId == BattlefieldId.hideout.id) {
            // In the hideout, only a no-item tap reacts, and only between joining the friends and
            // Brent getting the first aid.
            boolean noItemSelected = context.getInventoryView().inventory.activeSlot.isUsable();

            if (noItemSelected && context.isDone(DoneType.ch2_joined_friends) && !context.isDone(DoneType.ch2_brent_has_firstaid))
                playEvent("dir [hero], text [hideout_use_pieter_do_you_have_medicine_1]");
        }
        // Chapter 2.
        else if (context.getBattlefieldView().battlefieldId == BattlefieldId.inside.id) {
            boolean noItemSelected = context.getInventoryView().inventory.activeSlot.isUsable();
            String s;

            // Inside, the hero's creature plays a single script that alternates swap steps naming
            // Pieter and the hero around the lines.
            if (noItemSelected) {
                // Once ch2_juttebag_jam_complete is done, this line plays before any other check.
                if (context.isDone(DoneType.ch2_juttebag_jam_complete)) {
                    s = "dir [" + ObjectId.pieter + "], animate think [1 1 2 2], move idle [fred_sol_think], text [inside_leave_pieter_for_now_fred_1]";
                    context.getCreature(ObjectId.hero).playEvent(s);
                }
                else if (!context.isDone(DoneType.ch2_pieter_wheel_mission)) {
                    CreatureCore hero = context.getCreature(ObjectId.hero);
                    s = "dest x [692], dir [left], swap [" + ObjectId.pieter + "], text [inside_pieter_ask_for_wheel_pieter_1], text [inside_pieter_ask_for_wheel_pieter_2], "
                    + "text [inside_pieter_ask_for_wheel_pieter_3], swap [" + ObjectId.hero + "], text [inside_pieter_ask_for_wheel_fred_4], idle, "
                    + "swap [" + ObjectId.pieter + "], text [inside_pieter_ask_for_wheel_pieter_5a], text [inside_pieter_ask_for_wheel_pieter_5b], text [inside_pieter_ask_for_wheel_pieter_6], idle, "
                    + "swap [" + ObjectId.hero + "], text [inside_pieter_ask_for_wheel_fred_7], done [" + DoneType.ch2_pieter_wheel_mission + "], idle";
                    hero.playEvent(s);
                }
                else if (context.isDone(DoneType.ch2_wheel_in_blade) && context.isDone(DoneType.ch2_pieter_jam_mission) && !context.isDone(DoneType.ch2_juttebag_jam_complete)) {
                    // dest x [692], dir [left], swap [pieter], text [inside_pieter_ask_stablize_with_juttebag_and_bricks_pieter_1], idle, swap [hero], text [inside_pieter_ask_stablize_with_juttebag_and_fred_2], idle
                    s = "dest x [692], dir [left], swap [" + ObjectId.pieter + "], text [inside_pieter_ask_stablize_with_juttebag_and_bricks_pieter_1], idle, "
                    + "swap [" + ObjectId.hero + "], text [inside_pieter_ask_stablize_with_juttebag_and_fred_2], idle";
                    context.getCreature(ObjectId.hero).playEvent(s);
                }
                else if (context.isDone(DoneType.ch2_pieter_wheel_mission) && !context.isDone(DoneType.ch2_mill_blade_lowered) && !context.isDone(DoneType.ch2_wheel_in_blade)) {
                    // dest x [692], dir [left], swap [pieter], text [inside_pieter_ask_again_for_wheel_pieter_1], text [inside_pieter_ask_again_for_wheel_pieter_2], idle, swap [hero], text [inside_pieter_ask_again_for_wheel_fred_3], idle
                    s = "dest x [692], dir [left], swap [" + ObjectId.pieter + "], text [inside_pieter_ask_again_for_wheel_pieter_1], text [inside_pieter_ask_again_for_wheel_pieter_2], idle, "
                    + "swap [" + ObjectId.hero + "], text [inside_pieter_ask_again_for_wheel_fred_3], idle";
                    context.getCreature(ObjectId.hero).playEvent(s);
                }
                else if (context.isDone(DoneType.ch2_pieter_wheel_mission) && context.isDone(DoneType.ch2_mill_blade_lowered)) {
                    s = "dest x [692], dir [left], swap [" + ObjectId.pieter + "], text [inside_pieter_ask_again_for_high_wheel_pieter_1], idle, swap [" + ObjectId.hero + "], "
                    + "text [inside_pieter_ask_again_for_high_wheel_fred_2], idle";
                    context.getCreature(ObjectId.hero).playEvent(s);
                }
            }
            else {
                // Cigarettes and the bike wheel get fixed lines whatever the story flags are;
                // other items do nothing.
                if (context.getInventoryView().inventory.activeSlot.item == Item.cigarettes) {
                    // use_cigarette_on_pieter_1
                    s = "dest x [692], dir [left], swap [" + ObjectId.pieter + "], text [use_cigarette_on_pieter_1], idle, swap [" + ObjectId.hero + "], idle";
                    context.getCreature(ObjectId.hero).playEvent(s);
                }
                else if (context.getInventoryView().inventory.activeSlot.item == Item.bikewheel) {
                    // use_bike_wheel_on_pieter_1
                    s = "dest x [692], dir [left], swap [" + ObjectId.pieter + "], text [use_bike_wheel_on_pieter_1], idle, swap [" + ObjectId.hero + "], "
                    + "animate think [1 1 2 2], move idle [fred_sol_think]";
                    context.getCreature(ObjectId.hero).playEvent(s);
                }
            }
        }
    }

    /**
     * Shared by the no-item and camera-item taps on the farm. Until ch1_pieter_has_mission_tiger
     * is set, a call gives the mission, and the hero's script sets that flag and
     * ch1_officers_and_repair_gone and clears ch1_hammer_found. Later calls only remind the
     * player, and once Pieter has the camera they do nothing.
     */
    public final void handleCameraFound()
    {
        if (!context.isDone(DoneType.ch1_pieter_has_mission_tiger)) {
            playEvent("wait, text [farm_pieter_camera_found_pieter_2], proceed [hero]");

            // dest x [378], dir [left], move idle [hero_down], text [farm_pieter_camera_found_hero_1], proceed [pieter], wait, text [farm_pieter_camera_found_hero_3],
            // done [ch1_pieter_has_mission_tiger], done [ch1_officers_and_repair_gone], undone [ch1_hammer_found], idle
            String s = "dest x [378], dir [left], move idle [hero_down], text [farm_pieter_camera_found_hero_1], proceed ["
            + type + "], wait, text [farm_pieter_camera_found_hero_3], done ["
            + DoneType.ch1_pieter_has_mission_tiger + "], done [" + DoneType.ch1_officers_and_repair_gone + "], undone ["
            + DoneType.ch1_hammer_found + "], idle";
            triggerEvent(ObjectId.hero, s);
        }
        else {
            if (!context.isDone(DoneType.ch1_pieter_has_camera)) {
                // wait, text [farm_pieter_asks_about_mission_geo_tiger_1], proceed [hero]
                playEvent("wait, text [farm_pieter_asks_about_mission_geo_tiger_1], proceed [hero]");
                // dest x [378], dir [left], move idle [hero_down], proceed [pieter], wait, idle
                triggerEvent(ObjectId.hero, "dest x [378], dir [left], move idle [hero_down], proceed [" + type + "], wait, idle");
            }
        }
    }

    @Override
    public final void render(Canvas c)
    {
        super.render(c);

        // Text shows only after a knock in onTapped and stays until 1500 ms have passed since the
        // latest knock.
        if (textBuilder.length() > 0) {
            if (SystemClock.elapsedRealtime() - lastKnockTime > 1500) {
                textScroll = 0;
                textBuilder.setLength(0);
            }
            else {
                String text = textBuilder.toString();
                int x = textBounds.left;
                // textScroll grows by lineSpacing on every rendered frame and a new knock does not
                // reset it, so the text drifts upward from textBounds.top until the builder is
                // cleared. Example: with a lineSpacing of 7, ten frames draw the text 70 pixels
                // above the top.
                int y = textBounds.top - textScroll;
                int maxWidth = textBounds.width();
                int maxHeight = textBounds.height();
                Typeface font = context.getFontAssets().regular;

                // The text is drawn in opaque black, within the width and height of textBounds.
                TextRenderer.drawText(text, x, y, maxWidth, maxHeight, textSize, 0xff000000, font, c);

                textScroll += lineSpacing;
            }
        }
    }

    /**
     * The layer value is 800 scaled by screen width rather than a fixed number, so it changes with
     * device size.
     */
    @Override
    public final int getLayer() { return context.scaleWidth(800); }

    /**
     * Clearing the flag means the next no-item tap walks the hero back to the bunker before any
     * knock is counted.
     */
    @Override
    public final void resetKnock() { knocking = false; }

    @Override
    public final String getActingScript()
    {
        // The farm checks run in order: ch1_end_of_game wins, then sitting beats head-out while
        // Pieter lacks the camera, and once he has it only the bare position remains. Example:
        // with both sitting and head-out done and no camera, the sitting idle is returned.
        if (context.getBattlefieldView().battlefieldId == BattlefieldId.farm.id) {
            if (context.isDone(DoneType.ch1_end_of_game))
                return "xy [-10, 200], movement idle [pieter_demo]";
            else if (!context.isDone(DoneType.ch1_pieter_has_camera)) {
                if (context.isDone(DoneType.ch1_pieter_sitting_on_bunker))
                    return "xy [-10, 200], movement idle [pieter_sitting]";
                else if (context.isDone(DoneType.ch1_pieter_head_out_of_bunker))
                    return "xy [-10, 200], movement idle [pieter_head_out]";
            }

            return "xy [-10, 200]";
        }
        else if (context.getBattlefieldView().battlefieldId == BattlefieldId.hideout.id) {
            // ch2_access_escape hides Pieter in the hideout before ch2_joined_friends is looked
            // at.
            if (context.isDone(DoneType.ch2_access_escape))
                return "hide";
            else if (context.isDone(DoneType.ch2_joined_friends))
                return "xy [2113, 402], move idle [pieter_kneel], idle";
            else
                return "xy [2222, 446], move idle [pieter_talk], idle";
        }
        // Chapter 2. Intro escape.
        else if (context.getBattlefieldView().battlefieldId == BattlefieldId.escape.id)
            return "xy [288, 291], dir [right], move idle [pieter_kneel], wait, text [escape_intro_pieter_4], proceed [hero], wait, idle";
        else if (context.getBattlefieldView().battlefieldId == BattlefieldId.inside.id)
            return "xy [639, 137], dir [left], move idle [pieter_radio], mark [1], pause [10], "
            + "animate radio [3 3 3 3 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3 3 3 3 3 3 4 4 3 3 4 4 3 3 4 4 4 4 4 3 3 3 3 3 3 3 3 3 3 4 4 4 3 3 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 1 1 1 2 2 3 3], pause [20], go [1]";
        else if (context.getBattlefieldView().battlefieldId == BattlefieldId.barn.id)
            return "hide";
        else if (context.getBattlefieldView().battlefieldId == BattlefieldId.battlefield38_bombs.id) {
            // After ch2_end_of_game, the script hides the unit and issues kill [self] instead of
            // placing it.
            if (!context.isDone(DoneType.ch2_end_of_game))
                return "move idle [pieter_talk], xy [981, 407], dir [left], idle";
            else
                return "hide, kill [self]";
        }
        else
            throw new IllegalStateException(type.name() + " kan niet voorkomen in huidige battlefield.");
    }
}

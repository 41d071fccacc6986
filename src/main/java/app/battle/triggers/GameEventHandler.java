/*
 * Applies per-map walking limits and one-off scripted scenes to the hero, and builds the sprite
 * object for each actor id a scene asks for. checkTrigger picks its rules by the fixed triggerId.
 * Each rule reads the hero's scaled x position and walking direction from the BattleView. It then
 * halts the hero with resetState, starts command scripts through CreatureCore.playEvent, or does
 * nothing. Done flags read with isDone gate the scenes, and many scripts set those same flags so a
 * scene does not start twice. applyLanguageFlag switches the process locale and reloads dependent
 * text, and scaleBitmap resizes images by the screen scale.
 */
package app.battle.triggers;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.Locale;

import app.battle.BattleView;
import game.creature.CreatureCore;
import items.Item;
import game.objects.BaseSprite;
import game.objects.ObjectId;
import overlay.Overlay;
import app.battle.units.BombFlames;
import app.battle.units.BrickWall;
import app.battle.units.BuildingSmokeActor;
import app.battle.units.BunkerKnockActor;
import app.battle.units.ChapterTitle;
import app.battle.units.CompanionActor;
import scene.ExitActor;
import app.battle.units.ExitScene;
import app.battle.units.FarmCart;
import app.battle.units.FredDummyActor;
import app.battle.units.FrontLeaderActor;
import app.battle.units.FrontMachineGunnerActor;
import app.battle.units.FrontShermanActor;
import app.battle.units.FrontSoldierActor;
import app.battle.units.GlitteringObjectActor;
import app.battle.units.HalftrackActor;
import app.battle.units.HomeSoldierActor;
import app.battle.units.IndexedUnit;
import app.battle.units.KnockingKarel;
import app.battle.units.LevelObject;
import scene.MedicTable;
import scene.Mg42Flames;
import app.battle.units.MgPanzerUnit;
import app.battle.units.OilLamp;
import app.battle.units.PieterUnit;
import app.battle.units.RepairCrewUnit;
import scene.Merel;
import app.battle.units.ScriptedCharacter;
import app.battle.units.ScriptedObject;
import app.battle.units.ScriptedScene;
import app.battle.units.SoldierActor;
import app.battle.units.SuitcaseLock;
import app.battle.units.TankCommander;
import app.battle.units.ThomasBehavior;
import content.Texts;
import app.image.ImageDispatcher;
import app.path.GameUtils;

import static velvora.studios.occupation.progress.data.DoneType.*;

/**
 * Holds only the trigger id and the BattleView. Everything it reads or changes lives in the
 * activity or in the platform's default locale: done flags, items, creatures and progress. Two
 * instances built with the same id and activity therefore behave the same.
 */
public final class GameEventHandler implements Overlay, ImageDispatcher {
    /**
     * Chooses the switch case in checkTrigger. It is final, so one instance applies one set of map
     * rules for its whole life.
     */
    public final int triggerId;

    /**
     * The battle screen that every method works through. It supplies the battlefield view and its
     * hero, creatures looked up by ObjectId, done flags, inventory checks, resources, scaling
     * helpers and screen ratios.
     */
    public final BattleView activity;

    /* ------------------ Constructors ------------------ */

    public GameEventHandler(final BattleView activity) {
        // Delegates so that both final fields are assigned in one constructor only.
        this(4, activity);
    }

    /**
     * Any int is accepted without a check. An id that matches no case changes nothing here; it
     * only makes checkTrigger fall through to its default limits.
     */
    public GameEventHandler(final int id, final BattleView activity) {
        this.triggerId = id;
        this.activity = activity;
    }

    /* ------------------ Methods ------------------ */

    @Override
    public boolean checkTrigger() {
        // Bepaal per kaart of de hoofdpersoon bij een grens moet stoppen of een scène start
        switch (triggerId) {
            // Every case follows one contract: return true exactly when this call halted the hero
            // with resetState or started at least one script, and false when no rule matched. The
            // cases read state and set nothing directly, apart from the hero reset and the scripts
            // they hand off.
            case 5: {
                // Both conditions must hold, so a hero below 5 that is walking right or standing
                // still is left alone. That lets it walk back into the map after being halted.
                if (activity.getBattlefieldView().hero.getScaledX() < 5
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    // The halting branches never move the hero back. A hero already past a limit
                    // stays where it is, and it is halted again on each call for as long as it
                    // keeps walking toward the limit.
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // Same left-only pattern with a limit of 658. For example, x = 700 walking left
            // returns false, while x = 650 walking left halts the hero.
            case 6: {
                if (activity.getBattlefieldView().hero.getScaledX() < 658
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // Uses the view's isAtEndOfMap test instead of a fixed number and checks no direction.
            // A hero that the view reports at the end is halted on every call, whichever way it is
            // walking.
            case 7: {
                if (activity.getBattlefieldView().isAtEndOfMap(activity.getBattlefieldView().hero)) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // The plain left limit is tested before the scene. So at x = 300 walking left the hero
            // is only halted, even if the scene has not played yet.
            case 8: {
                if (activity.getBattlefieldView().hero.getScaledX() < 315
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                // The scene window is 315 ≤ x < 2159 while walking left and before
                // ch2_thomas_introduced is done. For example, x = 1000 walking left on a first
                // visit starts both scripts below. Later visits skip them because the thomas
                // script marks the flag.
                if (!activity.isDone(ch2_thomas_introduced)
                        && activity.getBattlefieldView().hero.getScaledX() < 2159
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    // The thomas script starts with wait and ends with proceed [hero], and it adds
                    // Item.uniform before it marks the flag done. The hero script below contains
                    // proceed [thomas] followed by wait. The two strings are therefore written to
                    // hand control to each other in turn, and both must be started in the same
                    // call.
                    activity.getCreature(ObjectId.thomas)
                            .playEvent("wait, dir [right], move idle [thomas_cool], idle, text [medic_firsttime_thomas_1], text [medic_firsttime_thomas_2], animate cool [1 2 3], move idle [thomas_side], text [medic_firsttime_thomas_3a], text [medic_firsttime_thomas_3b], animate talk [1 2 3], move idle [thomas_talk], idle, text [medic_firsttime_thomas_4], animate talk [3 2 1], move idle [thomas_side], text [medic_firsttime_thomas_5], item add ["
                                    + Item.uniform + "], animate cool [3 2 1], move idle [thomas_cool], done ["
                                    + ch2_thomas_introduced + "], proceed [hero]");
                    // The hero is not reset in this branch. Instead its script sends it to x 1460
                    // and turns it left before handing over. The battlefield buttons are shown
                    // again only after its final wait.
                    activity.getCreature(ObjectId.hero)
                            .playEvent("dest x [1460], dir [left], idle, proceed [" + ObjectId.thomas
                                    + "], wait, system show_battlefield_buttons [true], idle");
                    return true;
                }
                return false;
            }

            // This map has both a left and a right limit. The negative left limit lets the hero go
            // a little past zero: x = -10 walking left returns false, and x = -25 halts.
            case 9: {
                if (activity.getBattlefieldView().hero.getScaledX() < -20
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                if (activity.getBattlefieldView().hero.getScaledX() > 800
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // The sniper branch fires walking right past 1315 until ch2_helmet_tube_on_gate is
            // done. For example, x = 1400 before that flag runs the death script. Its string ends
            // with system interrupt_youre_dead [true] and sets no done flag, so it can repeat on a
            // later visit.
            case 10: {
                if (activity.getBattlefieldView().hero.isWalkingRight()
                        && activity.getBattlefieldView().hero.getScaledX() > 1315
                        && !activity.isDone(ch2_helmet_tube_on_gate)) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero)
                            .playEvent("sound [general_sniper1], animate die times [1][default], move idle [fred_front_dead], system interrupt_youre_dead [true], idle");
                    return true;
                } else if (activity.getBattlefieldView().hero.isWalkingRight()
                        && activity.getBattlefieldView().hero.getScaledX() > 2959) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // Fires walking right past 750 until ch2_joined_friends is done. Two scripts start
            // together: one on the hideout_shots object and one on the hero.
            case 11: {
                if (activity.getBattlefieldView().hero.getScaledX() > 750
                        && activity.getBattlefieldView().hero.isWalkingRight()
                        && !activity.isDone(ch2_joined_friends)) {
                    activity.getBattlefieldView().hero.resetState();
                    // The shots script has no wait or proceed, so it runs on its own beside the
                    // hero script. It places effects at three fixed xy positions separated by
                    // pauses.
                    activity.getCreature(ObjectId.hideout_shots)
                            .playEvent("sound [spotter_shoot1], xy [1147, 522], magic [shots_fired1][hideout_shot1][0], pause [11], xy [1264, 507], magic [shots_fired1][hideout_shot1][0], sound [spotter_shoot2], pause [22], xy [1017, 512], magic [shots_fired1][hideout_shot1][0], sound [spotter_shoot3]");
                    final String shootingText = !activity.isDone(ch2_stop_shooting)
                            ? ", text [hideout_shot_shooting_1], done [" + ch2_stop_shooting + "]"
                            : ", text [hideout_shot_shooting_2]";
                    // The script ends with dest x backwards [500], a position below the 750
                    // threshold. If the hero finishes there, the branch cannot fire again until it
                    // walks right past 750 once more.
                    activity.getCreature(ObjectId.hero)
                            .playEvent("animate kneel times [1][3 2 1], move idle [fred_front_kneel]" + shootingText
                                    + ", animate kneel times [1][1 2 3], dest x backwards [500], idle");
                    return true;
                }
                return false;
            }

            case 12: {
                // Read once so both uses see the same value. The flag only moves the left limit;
                // the map has no right limit here.
                final boolean oilTooThick = activity.isDone(ch2_oil_too_thick);
                // When ch2_oil_too_thick is done the left limit is 680, otherwise 330. For
                // example, x = 500 walking left is halted with the flag set and passes freely
                // without it.
                if (oilTooThick && activity.getBattlefieldView().hero.getScaledX() < 680
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                if (activity.getBattlefieldView().hero.getScaledX() < 330
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            case 13: {
                // The greeting needs walking left past 1985 with both flags still open. Its script
                // marks ch1_johnny_greets_hero done as its first command, so the next check
                // already fails even while the scene is still playing.
                if (activity.getBattlefieldView().hero.isWalkingLeft()
                        && activity.getBattlefieldView().hero.getScaledX() > 1985
                        && !activity.isDone(ch1_johnny_greets_hero)
                        && !activity.isDone(ch1_dirk_fred_johnny_in_basement)) {
                    activity.getBattlefieldView().hero.resetState();
                    // swap commands alternate control between the hero and the johnny creature, so
                    // each text line is spoken by the object swapped in last.
                    activity.getCreature(ObjectId.hero)
                            .playEvent("done [" + ch1_johnny_greets_hero + "], move idle [hero_down], swap ["
                                    + ObjectId.johnny
                                    + "], sound [general_horn1], move idle [johnny_talk], text [store_johnny_greets_johnny_1], unmove idle, swap ["
                                    + ObjectId.hero + "], text [store_johnny_greets_hero_2]");
                    return true;
                }
                // Because && binds tighter than ||, this reads as (x < 90 and walking left) or (at
                // end of map and walking right). Each edge is blocked only in its own direction.
                if (activity.getBattlefieldView().hero.getScaledX() < 90
                        && activity.getBattlefieldView().hero.isWalkingLeft()
                        || activity.getBattlefieldView().isAtEndOfMap(activity.getBattlefieldView().hero)
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                // The logbook reminder needs walking right past 1400, the logbook item in
                // inventory, and ch1_logbook_read still open. Its script marks no flag, so it
                // fires on every such walk until that flag becomes done.
                if (activity.getBattlefieldView().hero.getScaledX() > 1400
                        && activity.getBattlefieldView().hero.isWalkingRight()
                        && activity.hasItem(Item.logbook) && !activity.isDone(ch1_logbook_read)) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero)
                            .playEvent("move idle [hero_focus], idle, text [hero_use_logbook_forgetting_1], unmove idle");
                    return true;
                }
                return false;
            }

            case 14: {
                // Fires once: the hero script marks ch2_fred_sees_sherman done. The hero is reset
                // at any x past 470 walking right, and its script then moves it to xy 948, 234
                // itself.
                if (!activity.isDone(ch2_fred_sees_sherman)
                        && activity.getBattlefieldView().hero.isWalkingRight()
                        && activity.getBattlefieldView().hero.getScaledX() > 470) {
                    activity.getBattlefieldView().hero.resetState();
                    // The three scripts form one chain of handoffs. hero proceeds to front_leader,
                    // front_leader proceeds to front_sherman, front_sherman proceeds back to
                    // front_leader, and front_leader proceeds to hero. Each target's script is
                    // paused on a wait until its turn comes.
                    final CreatureCore hero = activity.getCreature(ObjectId.hero);
                    // The battlefield buttons are hidden at the start and shown again only after
                    // the hero's own wait. They therefore stay hidden for the whole chain.
                    hero.playEvent("system show_battlefield_buttons [false], dest xy [948, 234], move idle [fred_front_strafing], dir [right], proceed ["
                            + ObjectId.front_leader + "], done [" + ch2_fred_sees_sherman
                            + "], wait, system show_battlefield_buttons [true], idle");
                    final CreatureCore leader = activity.getCreature(ObjectId.front_leader);
                    // This script contains two wait points. The first lets front_sherman's proceed
                    // resume it for the second text block; the second resumes the hero.
                    leader.playEvent("wait, animate points [3 2 1] move idle [front_leader_points], text [front_leader_sherman_in_the_open_1], animate points [1 2 3], unmove idle, proceed ["
                            + ObjectId.front_sherman
                            + "], wait, animate points [3 2 1] move idle [front_leader_points], text [front_leader_sherman_in_the_open_2], text [front_leader_sherman_in_the_open_3], proceed [hero], unmove idle, idle");
                    // The tank script starts and ends an ambiance sound around its movement.
                    // ambiance [purge] comes before proceed, so the sound is cleared before
                    // control returns to front_leader.
                    activity.getCreature(ObjectId.front_sherman)
                            .playEvent("wait, ambiance [start][sherman_walk][once], dest x [721], pause [3], animate shoots [1 1 2 2 3 3], sound [sherman_shoots], magic [magic_sherman_burst][front_sherman_burst][0], magic [magic_sherman_puff][front_sherman_puff][0], magic [magic_sherman_puff2][front_sherman_puff][0], animate shoots [3 2 1], magic [magic_sherman_backpuff][front_sherman_puff][0], ambiance [purge], proceed ["
                                    + ObjectId.front_leader + "], idle");
                    return true;
                }
                return false;
            }

            // Right limit only, at 1955. For example, x = 1960 walking right is halted, while
            // walking left from there is free.
            case 15: {
                if (activity.getBattlefieldView().hero.getScaledX() > 1955
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            case 16: {
                // Fires once, walking right past 900. The final append marks both
                // ch2_barn_mother_greets and ch2_access_ladder done, so after one run the guard
                // fails and the ladder flag is set together with it.
                if (!activity.isDone(ch2_barn_mother_greets)
                        && activity.getBattlefieldView().hero.getScaledX() > 900
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    // Unlike most scene branches this one does not call resetState. The script
                    // itself starts with dest x [1400] to take over the hero's movement.
                    final CreatureCore hero = activity.getCreature(ObjectId.hero);
                    // The script is built in pieces. Each Texts.append call gets an ObjectId
                    // between two literals. Each literal ends in an open "swap [" or "proceed ["
                    // that the next call's leading id closes. Moving or dropping one call leaves a
                    // bracket unclosed in the script text.
                    final StringBuilder builder = new StringBuilder("dest x [1400], text [barn_greet_mother_fred_1], swap [");
                    Texts.append(builder, ObjectId.barn_mother,
                            "], move idle [barn_mother_greets], text [barn_greet_mother_mother_2], swap [", ObjectId.hero,
                            "], text [barn_greet_mother_fred_3], swap [");
                    Texts.append(builder, ObjectId.barn_mother,
                            "], text [barn_greet_mother_mother_4], text [barn_greet_mother_mother_5], swap [", ObjectId.hero,
                            "], text [barn_greet_mother_fred_6], swap [");
                    Texts.append(builder, ObjectId.barn_mother,
                            "], text [barn_greet_mother_mother_7], text [barn_greet_mother_mother_8], swap [", ObjectId.hero,
                            "], text [barn_greet_mother_fred_9], swap [");
                    Texts.append(builder, ObjectId.barn_frank,
                            "], show, move idle [barn_frank_hello1], pause [6], animate [hello1] [1 1 2 2 3 3 4 4 4 4 4], move idle [barn_frank_hello2], text [barn_greet_mother_frank_10], animate [hello1] [4 4 4 4 4 3 3 2 2 1 1], move idle [barn_frank_hello1], swap [",
                            ObjectId.hero, "], dir [left], swap [");
                    Texts.append(builder, ObjectId.barn_mother, "], move idle [barn_mother_sit], idle, swap [", ObjectId.hero,
                            "], dir [left], proceed [");
                    Texts.append(builder, ObjectId.barn_frank, "], proceed [", ObjectId.hero, "], done [");
                    // The builder ends with an open "done [" from the last append. This line
                    // closes it with the flag name, adds the second flag, and ends with idle
                    // before handing the whole string to the hero in one call.
                    hero.playEvent(builder.append(ch2_barn_mother_greets).append("], done [")
                            .append(ch2_access_ladder).append("], idle").toString());
                    return true;
                }
                // The left limit is tested only after the scene. The scene requires walking right,
                // so the two branches can never match in the same call.
                if (activity.getBattlefieldView().hero.getScaledX() < 300
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // Right limit only, at 1527.
            case 17: {
                if (activity.getBattlefieldView().hero.getScaledX() > 1527
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // Two limits, 297 on the left and 1185 on the right. The hero moves freely between
            // them: for example, x = 700 in either direction returns false.
            case 18: {
                if (activity.getBattlefieldView().hero.getScaledX() < 297
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                if (activity.getBattlefieldView().hero.getScaledX() > 1185
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // Same right limit as case 18 but a wider left side: the hero is halted below 90
            // instead of 297.
            case 19: {
                if (activity.getBattlefieldView().hero.getScaledX() < 90
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                if (activity.getBattlefieldView().hero.getScaledX() > 1185
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            // The narrowest pair of limits, 150 and 735. For example, x = 740 walking right is
            // halted.
            case 20: {
                if (activity.getBattlefieldView().hero.getScaledX() < 150
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                if (activity.getBattlefieldView().hero.getScaledX() > 735
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            case 21: {
                // The guard blocks walking right past 480 until ch1_officers_guard_lets_pass is
                // done. The hero script waits and then walks back to x 389, under the threshold.
                // The guard's script releases it with proceed [hero] before its own pause and
                // return to idle.
                if (activity.getBattlefieldView().hero.getScaledX() > 480
                        && activity.getBattlefieldView().hero.isWalkingRight()
                        && !activity.isDone(ch1_officers_guard_lets_pass)) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero).playEvent("wait, dest x [389], idle");
                    activity.getCreature(ObjectId.officers_guard)
                            .playEvent("animate idle [1 4 2], move idle [officers_guard_point], text [officers_guard_no_pass_1], proceed [hero], pause [5], animate idle [2 4 1], move idle [officers_guard_idle]");
                    return true;
                }
                // The hammer reminder fires walking left below 800 while the hammer is held and
                // ch1_repair_crew_received_hammer is open. Its script marks no flag, so it repeats
                // until the hammer is handed over.
                if (activity.getBattlefieldView().hero.getScaledX() < 800
                        && activity.getBattlefieldView().hero.isWalkingLeft()
                        && activity.hasItem(Item.hammer) && !activity.isDone(ch1_repair_crew_received_hammer)) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero)
                            .playEvent("move idle [hero_focus], idle, text [officers_hero_forgets_to_give_hammer_1], unmove idle");
                    return true;
                }
                // The right limit at 2777 exists only between two story points: after the hammer
                // was received and before ch1_officers_and_repair_gone is done. Before and after
                // that window, the hero can walk on to the end-of-map check.
                if (activity.isDone(ch1_repair_crew_received_hammer)
                        && !activity.isDone(ch1_officers_and_repair_gone)
                        && activity.getBattlefieldView().hero.getScaledX() > 2777
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                // This is the last check for this map and it ignores direction. A hero reported at
                // the end of the map is halted and shown the general end-of-map text on every call
                // that reaches it.
                if (activity.getBattlefieldView().isAtEndOfMap(activity.getBattlefieldView().hero)) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero).playEvent("text [general_hero_end_of_map]");
                    return true;
                }
                return false;
            }

            case 22: {
                // The outer limit is tested first. Both branches need walking right and 2234 >
                // 1387, so at x = 2300 the hero is only halted, without the nervous text, even if
                // ch1_poster_was_brushed is not done.
                if (activity.getBattlefieldView().hero.getScaledX() > 2234
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                // Before the poster is brushed, walking right past 1387 plays the nervous text and
                // sends the hero back to x 1180. The script sets no flag, so this repeats until
                // the poster flag is done.
                if (activity.getBattlefieldView().hero.getScaledX() > 1387
                        && activity.getBattlefieldView().hero.isWalkingRight()
                        && !activity.isDone(ch1_poster_was_brushed)) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero).playEvent("text [platoon_use_nervous_1], dest x backwards [1180], idle");
                    return true;
                }
                return false;
            }

            case 23: {
                // End-of-map test with no direction check, and the same end-of-map text as case
                // 21.
                if (activity.getBattlefieldView().isAtEndOfMap(activity.getBattlefieldView().hero)) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero).playEvent("text [general_hero_end_of_map]");
                    return true;
                }
                return false;
            }

            case 24: {
                // Left limit only, at 325.
                if (activity.getBattlefieldView().hero.getScaledX() < 325
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            case 25: {
                // Right limit only, at 1010.
                if (activity.getBattlefieldView().hero.getScaledX() > 1010
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }

            case 26: {
                // The guard at 2372 is checked first. Any x below 1287 is also below 2372, so
                // walking left at x = 1200 before ch1_repair_guard_lets_pass shows the guard
                // scene, not the tiger scene. The tiger text becomes reachable only after the
                // guard lets the hero pass.
                if (activity.getBattlefieldView().hero.getScaledX() < 2372
                        && !activity.isDone(ch1_repair_guard_lets_pass)
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    // The hero only waits and idles; the guard's script ends with proceed [hero]
                    // to release it.
                    activity.getCreature(ObjectId.hero).playEvent("wait, idle");
                    activity.getCreature(ObjectId.repair_guard)
                            .playEvent("animate idle [1 4 5], move idle [repair_guard_halt], text [repair_guard_no_pass_1], animate idle [5 4 1], unmove idle, idle, proceed [hero]");
                    return true;
                }
                // The tiger text marks ch1_hero_saw_tiger done at the end of its script, so it
                // plays once.
                if (activity.getBattlefieldView().hero.getScaledX() < 1287
                        && !activity.isDone(ch1_hero_saw_tiger)
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero)
                            .playEvent("move idle [hero_focus], idle, sound [general_drums1], text [repair_tiger_use_suprised_by_tiger_1], done ["
                                    + ch1_hero_saw_tiger + "], unmove idle");
                    return true;
                }
                // Needs walking right past 2000, the guard already passed, the camera held, and
                // ch1_mission_completed_tiger still open. The script marks no flag, so it repeats
                // until that mission flag is done.
                if (activity.getBattlefieldView().hero.getScaledX() > 2000
                        && activity.getBattlefieldView().hero.isWalkingRight()
                        && !activity.isDone(ch1_mission_completed_tiger)
                        && activity.isDone(ch1_repair_guard_lets_pass) && activity.hasItem(Item.camera)) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero)
                            .playEvent("move idle [hero_think], idle, text [repair_tiger_use_forgetting_tiger_photo_1], unmove idle");
                    return true;
                }
                // Linkerrand van de kaart bereikt
                final CreatureCore creature = activity.getBattlefieldView().hero;
                // Unlike the other limits, this edge uses getScreenX rather than getScaledX. The
                // test is ≤ 0, so a hero exactly at the screen's left edge that is walking left is
                // already halted.
                if (creature.getScreenX() <= 0 && creature.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    activity.getCreature(ObjectId.hero).playEvent("text [general_hero_end_of_map]");
                    return true;
                }
                return false;
            }

            // Ids with no case, such as 4 (the value the one-argument constructor uses), get these
            // rules. The creature stops past 1607 when walking right, and below 471 when walking
            // left.
            default: {
                // Between 471 and 1607 the hero is never halted. At exactly 1607 or 471 nothing
                // fires either, because both comparisons are strict.
                if (activity.getBattlefieldView().hero.getScaledX() > 1607
                        && activity.getBattlefieldView().hero.isWalkingRight()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                if (activity.getBattlefieldView().hero.getScaledX() < 471
                        && activity.getBattlefieldView().hero.isWalkingLeft()) {
                    activity.getBattlefieldView().hero.resetState();
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Switches the app language to the one encoded in a flag code, stores the flag in progress,
     * and optionally restarts the game. It then reloads the strings and views that show text. The
     * locale is changed before any text is fetched, so every text loaded later in this method
     * comes in the new language.
     */
    public void applyLanguageFlag(final String flagCode, final boolean reloadGame) {

        // Ruim vlag op
        final String languageCode = flagCode.replaceFirst("flag_", "");

        // Log.i writes to the Android log under the fixed tag "mmb", with both the raw flag code
        // and the derived language code.
        Log.i("mmb", "Selected flag: " + flagCode + " language:" + languageCode);

        // Stel de code van de geselecteerde vlag in
        activity.setFlagCode(flagCode);

        // Wijs de geselecteerde taal aan
        final Resources resources = activity.getResources();

        // Stel de taalcode in
        final Locale myLocale = new Locale(languageCode, Locale.getDefault().getCountry());
        // Only the language comes from the flag. The country is kept from the current default
        // locale: a default with country "BE" and flag "flag_fr" gives fr_BE. setDefault changes
        // the locale for the whole process, not only this activity.
        Locale.setDefault(myLocale);
        // A fresh Configuration is filled in with the new locale only. The Resources object is
        // then updated with it and the current display metrics, so later string lookups through
        // these resources use the new language.
        final Configuration config = new Configuration();
        config.locale = myLocale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // Werk de vlag in het spel bij
        activity.getGameProgress().setFlagCode(flagCode);

        if (reloadGame) {

            // Stel de vlag opnieuw in die in het menu is geselecteerd
            activity.getGameProgress().setFlagCode(activity.getInventoryView().state.selectedFlagCode);

            // Herstart het spel
            GameUtils.resetGame(activity);

        }
        // Laad de tekst op
        activity.loadingText = TextBuilder.getString(activity, "battle_act_loading");
        // Both fields get the same lookup of "battle_act_loading". They are fetched after the
        // locale switch so they pick up the new language.
        activity.battleActLoadingText = TextBuilder.getString(activity, "battle_act_loading");

        // Als het menu open is, werk het dan bij
        if (activity.getInventoryView().exitRegion) {
            activity.getInventoryView().state.rebuild(activity);
        }

        // Ververs het spel als het geactiveerd is
        if (activity.isBattlefieldReady()) {
            // Werk de taal bij
            activity.getBattlefieldView().updateInterruptionText();
        }

    }

    /**
     * Maps an actor's numeric id to a newly built sprite object, configured from the current done
     * flags and items. The tests run one after another and the first match returns. Literal ids
     * come first, then comparisons against ObjectId getId values. If one of those values equals an
     * earlier literal, the earlier branch wins. A new object is built on every call.
     */
    public BaseSprite createCharacter(ObjectId actor) {
        // Reads the public id field directly, so a null actor throws NullPointerException here
        // before any branch runs.
        final int id = actor.id;

        if (id == 2) {
            // Characters built with setState(1) and updateMovingObjectHeight(-999, activity) share
            // this setup: ids 2, 9 and 47. Other branches set the height field directly with a
            // scaled value instead of calling this method.
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.repair_guard, activity, false, 25);
            sprite.setState(1);
            sprite.sprite.updateMovingObjectHeight(-999, activity);
            return sprite;
        }
        if (id == 4) {
            // The four soldiers for ids 4 to 7 share one pattern, with constructor numbers 2 to 5.
            // They are hittable, and visibility is fixed at creation from
            // ch1_fred_ask_for_jumprow: shown while it is open, hidden once it is done.
            final SoldierActor sprite = new SoldierActor(ObjectId.home_soldier1, activity, false, 2);
            sprite.hittable = true;
            sprite.visible = !activity.isDone(ch1_fred_ask_for_jumprow);
            return sprite;
        }
        if (id == 5) {
            final SoldierActor sprite = new SoldierActor(ObjectId.home_soldier2, activity, false, 3);
            sprite.hittable = true;
            sprite.visible = !activity.isDone(ch1_fred_ask_for_jumprow);
            return sprite;
        }
        if (id == 6) {
            final SoldierActor sprite = new SoldierActor(ObjectId.home_soldier3, activity, false, 4);
            sprite.hittable = true;
            sprite.visible = !activity.isDone(ch1_fred_ask_for_jumprow);
            return sprite;
        }
        if (id == 7) {
            final SoldierActor sprite = new SoldierActor(ObjectId.home_soldier4, activity, false, 5);
            sprite.hittable = true;
            sprite.visible = !activity.isDone(ch1_fred_ask_for_jumprow);
            return sprite;
        }
        if (id == 8) {
            // Ids 8 and 29 build the same class with index 0 and 1. No further setup is applied,
            // so their state comes from the constructor alone.
            final HomeSoldierActor sprite = new HomeSoldierActor(0, activity);
            return sprite;
        }
        if (id == 29) {
            final HomeSoldierActor sprite = new HomeSoldierActor(1, activity);
            return sprite;
        }
        if (id == 30) {
            // These soldiers are hittable but get no visibility rule, so they keep whatever
            // visibility the constructor gives them.
            final SoldierActor sprite = new SoldierActor(ObjectId.home_soldier7, activity, false, 6);
            sprite.hittable = true;
            return sprite;
        }
        if (id == 34) {
            final SoldierActor sprite = new SoldierActor(ObjectId.home_soldier8, activity, false, 7);
            sprite.hittable = true;
            return sprite;
        }
        if (id == 9) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.officers_guard, activity, false, 21);
            sprite.setState(1);
            sprite.sprite.updateMovingObjectHeight(-999, activity);
            return sprite;
        }
        if (id == 10) {
            // Ids 10 to 13 build IndexedUnit with indexes 0 to 3 and the same height of 1100. They
            // all disappear once ch1_officers_and_repair_gone is done.
            final IndexedUnit unit = new IndexedUnit(ObjectId.officers_officer1_head, activity, 0);
            unit.sprite.updateMovingObjectHeight(1100, activity);
            unit.visible = !activity.isDone(ch1_officers_and_repair_gone);
            return unit;
        }

        if (id == 11) {
            final IndexedUnit unit = new IndexedUnit(ObjectId.officers_officer2_head, activity, 1);
            unit.sprite.updateMovingObjectHeight(1100, activity);
            unit.visible = !activity.isDone(ch1_officers_and_repair_gone);
            return unit;
        }

        if (id == 12) {
            final IndexedUnit unit = new IndexedUnit(ObjectId.officers_officer3_head, activity, 2);
            unit.sprite.updateMovingObjectHeight(1100, activity);
            unit.visible = !activity.isDone(ch1_officers_and_repair_gone);
            return unit;
        }

        if (id == 13) {
            final IndexedUnit unit = new IndexedUnit(ObjectId.officers_officer4_head, activity, 3);
            unit.sprite.updateMovingObjectHeight(1100, activity);
            unit.visible = !activity.isDone(ch1_officers_and_repair_gone);
            return unit;
        }

        if (id == 14) {
            // Index 4 follows the four head units but skips the height call, keeping its
            // constructor default.
            final IndexedUnit unit = new IndexedUnit(ObjectId.officers_officers, activity, 4);
            unit.visible = !activity.isDone(ch1_officers_and_repair_gone);
            return unit;
        }

        if (id == 15) {
            // ambiance is switched off right after creation, and visibility follows the same flag
            // as the other officer-room objects.
            final RepairCrewUnit sprite = new RepairCrewUnit(ObjectId.officers_repair1, activity, 1);
            sprite.setState(1);
            sprite.visible = !activity.isDone(ch1_officers_and_repair_gone);
            sprite.ambiance = false;
            return sprite;
        }
        if (id == 16) {
            final ScriptedScene sprite = new ScriptedScene(ObjectId.officers_repair2, activity, false, 22);
            sprite.setState(1);
            sprite.visible = !activity.isDone(ch1_officers_and_repair_gone);
            // The height is set through scaleHeight, so -99 is converted into screen units before
            // being stored. This differs from the updateMovingObjectHeight calls above, which take
            // the raw number and the activity.
            sprite.sprite.movingObjectHeight = activity.scaleHeight(-99);
            return sprite;
        }
        if (id == 32) {
            final ScriptedScene sprite = new ScriptedScene(ObjectId.officers_repair3, activity, false, 23);
            sprite.setState(1);
            sprite.visible = !activity.isDone(ch1_officers_and_repair_gone);
            return sprite;
        }
        if (id == 28) {
            // Unlike its neighbours in this room, the painter has no visibility rule tied to
            // ch1_officers_and_repair_gone.
            final ScriptedScene sprite = new ScriptedScene(ObjectId.officers_painter, activity, false, 21);
            sprite.setState(1);
            return sprite;
        }
        if (id == 20) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.platoon_commander, activity, false, 22);
            sprite.setState(1);
            return sprite;
        }
        if (id == 21) {
            final SoldierActor sprite = new SoldierActor(ObjectId.platoon_soldier1, activity, false, 8);
            sprite.hittable = true;
            return sprite;
        }
        if (id == 22) {
            final SoldierActor sprite = new SoldierActor(ObjectId.platoon_soldier2, activity, false, 9);
            sprite.hittable = true;
            return sprite;
        }
        if (id == 23) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.platoon_soldier7, activity, false, 23);
            sprite.setState(1);
            return sprite;
        }
        if (id == 24) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.city_soldier1, activity, false, 4);
            sprite.setState(1);
            // Both city soldiers stay visible until both flags are done. For example, with
            // ch1_fred_has_gun done and ch1_soldier3_left_with_karel still open, they remain
            // visible. When the condition fails, visible is not assigned here at all.
            if (activity.isDone(ch1_fred_has_gun) && activity.isDone(ch1_soldier3_left_with_karel)) {
                sprite.visible = false;
            }
            return sprite;
        }
        if (id == 25) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.city_soldier2, activity, false, 5);
            sprite.setState(1);
            if (activity.isDone(ch1_fred_has_gun) && activity.isDone(ch1_soldier3_left_with_karel)) {
                sprite.visible = false;
            }
            return sprite;
        }
        if (id == 26) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.city_soldier3, activity, false, 6);
            sprite.setState(1);
            // The third soldier uses only the second flag, so it can vanish while the other two
            // are still shown.
            sprite.visible = !activity.isDone(ch1_soldier3_left_with_karel);
            return sprite;
        }
        if (id == 27) {
            final KnockingKarel sprite = new KnockingKarel(activity);
            return sprite;
        }
        if (id == 105) {
            ScriptedObject scene = new ScriptedObject(ObjectId.city_johnny, activity, false, 15);
            scene.setState(1);
            // This object is the reverse of most here: it stays hidden until ch1_access_johnny is
            // done.
            scene.visible = activity.isDone(ch1_access_johnny);
            return scene;
        }
        if (id == 106) {
            ExitScene scene = new ExitScene(ObjectId.city_goto_garden, activity);
            // Forced visible, independent of any flag.
            scene.visible = true;
            return scene;

        }
        if (id == 40) {
            final Merel sprite = new Merel(activity);
            return sprite;
        }
        if (id == 41) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.mother, activity, false, 20);
            sprite.setState(1);
            return sprite;
        }
        if (id == 42) {
            return new PieterUnit(activity);
        }
        if (id == 43) {
            // The three companions take indexes 2, 0 and 1 in the order johnny, dirk, fred; the
            // index does not follow the branch order.
            final CompanionActor sprite = new CompanionActor(ObjectId.johnny, activity, 2);
            return sprite;
        }
        if (id == 44) {
            final CompanionActor sprite = new CompanionActor(ObjectId.dirk, activity, 0);
            return sprite;
        }
        if (id == 45) {
            final CompanionActor sprite = new CompanionActor(ObjectId.fred, activity, 1);
            return sprite;
        }
        if (id == 46) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.betty, activity, false, 3);
            sprite.setState(1);
            // Betty, jan and kees all share one rule: visible until ch1_soldier3_left_with_karel
            // is done.
            sprite.visible = !activity.isDone(ch1_soldier3_left_with_karel);
            return sprite;
        }
        if (id == 48) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.jan, activity, false, 17);
            sprite.setState(1);
            sprite.visible = !activity.isDone(ch1_soldier3_left_with_karel);
            return sprite;
        }
        if (id == 49) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.kees, activity, false, 18);
            sprite.setState(1);
            sprite.visible = !activity.isDone(ch1_soldier3_left_with_karel);
            return sprite;
        }
        if (id == 47) {
            final ScriptedCharacter sprite = new ScriptedCharacter(ObjectId.willem, activity, false, 24);
            sprite.setState(1);
            sprite.sprite.updateMovingObjectHeight(-999, activity);
            // Willem uses a different flag from its neighbours: it disappears once
            // ch1_pieter_has_camera is done.
            sprite.visible = !activity.isDone(ch1_pieter_has_camera);
            return sprite;
        }
        if (id == 33) {
            final ChapterTitle sprite = new ChapterTitle(activity);
            return sprite;
        }
        if (id == 51) {
            ScriptedObject scene = new ScriptedObject(ObjectId.chalk, activity, false, 13);
            scene.setState(1);
            scene.visible = !activity.isDone(ch1_chalk_found);
            // Chalk and brush are hidden once found. Both get a height of scaleHeight(-1000),
            // which is stored directly on the sprite.
            scene.sprite.movingObjectHeight = activity.scaleHeight(-1000);
            return scene;
        }
        if (id == 52) {
            ScriptedObject scene = new ScriptedObject(ObjectId.brush, activity, false, 12);
            scene.setState(1);
            scene.visible = !activity.isDone(ch1_brush_found);
            scene.sprite.movingObjectHeight = activity.scaleHeight(-1000);
            return scene;
        }
        if (id == 53) {
            ScriptedScene scene = new ScriptedScene(ObjectId.logbook, activity, false, 13);
            scene.setState(1);
            // Visible only in a window between two flags. Before the suitcase is opened it is
            // hidden; after ch1_logbook_found it is hidden again. For example, suitcase open and
            // logbook not yet found gives true.
            scene.visible = activity.isDone(ch1_suitcase_open) && !activity.isDone(ch1_logbook_found);
            return scene;
        }
        if (id == 55) {
            ScriptedScene scene = new ScriptedScene(ObjectId.jumprow, activity, false, 9);
            scene.setState(1);
            // Same window pattern: the object appears once the chalk is given and disappears once
            // the jumprow is found.
            scene.visible = activity.isDone(ch1_chalk_given_to_merel) && !activity.isDone(ch1_jumprow_found);
            scene.sprite.movingObjectHeight = activity.scaleHeight(-1000);
            return scene;
        }
        if (id == 57) {
            final LevelObject sprite = new LevelObject(ObjectId.potatoes, activity, false);
            sprite.setState(1);
            // Ids 57, 58 and 59 form a chain over three flags. Id 57 needs ch1_basket_has_potatoes
            // open, while id 58 needs it done, so those two are never visible together. Id 58
            // needs ch1_basket_has_gun open and id 59 needs it done, so those two never overlap
            // either.
            sprite.visible = !activity.isDone(ch1_basket_has_potatoes);
            return sprite;
        }
        if (id == 58) {
            ScriptedObject scene = new ScriptedObject(ObjectId.basket_potatoes, activity, false, 6);
            scene.setState(1);
            scene.visible = activity.isDone(ch1_basket_has_potatoes) && !activity.isDone(ch1_basket_has_gun);
            return scene;
        }
        if (id == 59) {
            ScriptedObject scene = new ScriptedObject(ObjectId.basket_gun, activity, false, 4);
            scene.setState(1);
            // The gun basket is shown from ch1_basket_has_gun until ch1_basket_gun_found. With
            // both flags done, it is hidden.
            scene.visible = activity.isDone(ch1_basket_has_gun) && !activity.isDone(ch1_basket_gun_found);
            return scene;
        }
        if (id == 60) {
            // From here on the branches use the constructors that take only a number and the
            // activity. No setState, visibility or height is applied afterwards, so all of that
            // comes from the constructor.
            final ScriptedObject sprite = new ScriptedObject(27, activity);
            return sprite;
        }
        if (id == 61) {
            final LevelObject sprite = new LevelObject(5, activity);
            return sprite;
        }
        if (id == 62) {
            final FarmCart cart = new FarmCart(activity);
            return cart;
        }
        if (id == 63) {
            final ScriptedObject sprite = new ScriptedObject(28, activity);
            return sprite;
        }
        if (id == 1273) {
            // 1273 sits among the small literal ids but is handled the same way, so it is reached
            // only after every earlier literal test has failed.
            final ScriptedScene scene = new ScriptedScene(27, activity);
            return scene;
        }
        if (id == 65) {
            final ScriptedObject sprite = new ScriptedObject(5, activity);
            return sprite;
        }
        if (id == 100) {
            final ScriptedObject scene = new ScriptedObject(14, activity);
            return scene;
        }
        // From this point the ids are compared with ObjectId getId values instead of literals. The
        // comparison uses getId, while the method's input is read from the id field of its
        // argument.
        if (id == ObjectId.city_goto_store.getId()) {
            final ExitScene exit = new ExitScene(9, activity);
            return exit;
        }
        if (id == ObjectId.city_exit.getId()) {
            final ExitScene exit = new ExitScene(7, activity);
            return exit;
        }
        if (id == ObjectId.store_exit.getId()) {
            // Exits use two classes: ExitScene in some rooms and ExitActor in others. Each
            // receives a fixed number and is returned without further setup.
            final ExitActor exit = new ExitActor(10, activity);
            return exit;
        }
        if (id == ObjectId.store_goto_basement.getId()) {
            final ExitActor exit = new ExitActor(11, activity);
            return exit;
        }
        if (id == ObjectId.store_bell.getId()) {
            final LevelObject sprite = new LevelObject(14, activity);
            return sprite;
        }
        if (id == ObjectId.officers_exit.getId()) {
            final ExitActor exit = new ExitActor(3, activity);
            return exit;
        }
        if (id == ObjectId.officers_map.getId()) {
            final ScriptedScene scene = new ScriptedScene(20, activity);
            return scene;
        }
        if (id == ObjectId.officers_glue.getId()) {
            final ScriptedScene scene = new ScriptedScene(19, activity);
            return scene;
        }
        if (id == ObjectId.platoon_exit.getId()) {
            final ExitActor exit = new ExitActor(4, activity);
            return exit;
        }
        if (id == ObjectId.platoon_poster.getId()) {
            final ScriptedScene scene = new ScriptedScene(26, activity);
            return scene;
        }
        if (id == ObjectId.home_exit.getId()) {
            final ExitScene exit = new ExitScene(22, activity);
            return exit;
        }
        if (id == ObjectId.home_flowers.getId()) {
            final ScriptedScene scene = new ScriptedScene(2, activity);
            return scene;
        }
        if (id == ObjectId.home_art.getId()) {
            final ScriptedScene scene = new ScriptedScene(1, activity);
            return scene;
        }
        if (id == ObjectId.farm_exit.getId()) {
            final ExitScene exit = new ExitScene(17, activity);
            return exit;
        }
        if (id == ObjectId.farm_hole.getId()) {
            final ScriptedObject sprite = new ScriptedObject(18, activity);
            return sprite;
        }
        if (id == ObjectId.basement_exit.getId()) {
            final ScriptedObject sprite = new ScriptedObject(2, activity);
            return sprite;
        }
        if (id == ObjectId.basement_stairs_overlay.getId()) {
            final ScriptedObject sprite = new ScriptedObject(3, activity);
            return sprite;
        }
        if (id == ObjectId.repai3_pillar_overlay.getId()) {
            final LevelObject sprite = new LevelObject(2, activity);
            return sprite;
        }
        if (id == ObjectId.repair_exit.getId()) {
            final ExitActor exit = new ExitActor(6, activity);
            return exit;
        }
        if (id == ObjectId.repair_tiger.getId()) {
            final LevelObject sprite = new LevelObject(3, activity);
            return sprite;
        }
        if (id == ObjectId.repair_toolbox.getId()) {
            final LevelObject sprite = new LevelObject(4, activity);
            return sprite;
        }
        if (id == ObjectId.johnny_exit.getId()) {
            final ExitScene exit = new ExitScene(25, activity);
            return exit;
        }
        if (id == ObjectId.johnny_cabin.getId()) {
            final ScriptedScene scene = new ScriptedScene(7, activity);
            return scene;
        }
        if (id == ObjectId.ausweis_exit.getId()) {
            final ExitScene exit = new ExitScene(0, activity);
            return exit;
        }
        if (id == ObjectId.suitcase_exit.getId()) {
            final ExitActor exit = new ExitActor(12, activity);
            return exit;
        }
        if (id == ObjectId.suitcase_number1.getId()) {
            // The four suitcase digits are separate SuitcaseLock objects with indexes 0 to 3, one
            // per number id.
            final SuitcaseLock lock = new SuitcaseLock(0, activity);
            return lock;
        }
        if (id == ObjectId.suitcase_number2.getId()) {
            final SuitcaseLock lock = new SuitcaseLock(1, activity);
            return lock;
        }
        if (id == ObjectId.suitcase_number3.getId()) {
            final SuitcaseLock lock = new SuitcaseLock(2, activity);
            return lock;
        }
        if (id == ObjectId.suitcase_number4.getId()) {
            final SuitcaseLock lock = new SuitcaseLock(3, activity);
            return lock;
        }
        if (id == ObjectId.suitcase_open.getId()) {
            final LevelObject sprite = new LevelObject(15, activity);
            return sprite;
        }
        if (id == ObjectId.garden_goto_city.getId()) {
            final ExitScene exit = new ExitScene(19, activity);
            return exit;
        }
        if (id == ObjectId.garden_goto_pond.getId()) {
            final ExitScene exit = new ExitScene(20, activity);
            return exit;
        }
        if (id == ObjectId.garden_overlay1.getId()) {
            final ScriptedObject sprite = new ScriptedObject(23, activity);
            return sprite;
        }
        if (id == ObjectId.garden_glittering.getId()) {
            final GlitteringObjectActor sprite = new GlitteringObjectActor(activity);
            return sprite;
        }
        if (id == ObjectId.garden_wallbrick.getId()) {
            final ScriptedObject sprite = new ScriptedObject(26, activity);
            return sprite;
        }
        if (id == ObjectId.garden_wallbrick2.getId()) {
            final ScriptedObject sprite = new ScriptedObject(25, activity);
            return sprite;
        }
        if (id == ObjectId.garden_throwing.getId()) {
            final ScriptedObject sprite = new ScriptedObject(24, activity);
            return sprite;
        }
        if (id == ObjectId.pond_overlay1.getId()) {
            final ScriptedScene sprite = new ScriptedScene(28, activity);
            return sprite;
        }
        if (id == ObjectId.pond_overlay2.getId()) {
            final ScriptedScene sprite = new ScriptedScene(29, activity);
            return sprite;
        }
        if (id == ObjectId.pond_smoke.getId()) {
            final LevelObject sprite = new LevelObject(0, activity);
            return sprite;
        }
        if (id == ObjectId.pond_goto_garden.getId()) {
            final ExitActor exit = new ExitActor(5, activity);
            return exit;
        }
        if (id == ObjectId.shirt.getId()) {
            final LevelObject sprite = new LevelObject(12, activity);
            return sprite;
        }
        if (id == ObjectId.panzerfaust.getId()) {
            final ScriptedScene sprite = new ScriptedScene(25, activity);
            return sprite;
        }
        if (id == ObjectId.branch.getId()) {
            final ScriptedObject sprite = new ScriptedObject(9, activity);
            return sprite;
        }
        if (id == ObjectId.rope.getId()) {
            final LevelObject sprite = new LevelObject(6, activity);
            return sprite;
        }
        if (id == ObjectId.shovel.getId()) {
            final LevelObject sprite = new LevelObject(13, activity);
            return sprite;
        }
        if (id == ObjectId.panzertube.getId()) {
            final ScriptedScene sprite = new ScriptedScene(24, activity);
            return sprite;
        }
        if (id == ObjectId.jumprow2.getId()) {
            final ScriptedScene sprite = new ScriptedScene(8, activity);
            return sprite;
        }
        if (id == ObjectId.rope_kar.getId()) {
            final LevelObject sprite = new LevelObject(7, activity);
            return sprite;
        }
        if (id == ObjectId.execute_soldier1.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(11, activity);
            return sprite;
        }
        if (id == ObjectId.execute_soldier2.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(12, activity);
            return sprite;
        }
        if (id == ObjectId.execute_soldier3.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(13, activity);
            return sprite;
        }
        if (id == ObjectId.execute_guard.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(9, activity);
            return sprite;
        }
        if (id == ObjectId.execute_exit.getId()) {
            final ExitScene exit = new ExitScene(16, activity);
            return exit;
        }
        if (id == ObjectId.execute_officer1.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(10, activity);
            return sprite;
        }
        if (id == ObjectId.execute_fred_dummy.getId()) {
            // The two dummy actors share a class and are told apart only by the index: 1 here and
            // 0 for escape_fred_dummy below.
            final FredDummyActor sprite = new FredDummyActor(1, activity);
            return sprite;
        }
        if (id == ObjectId.front_leader.getId()) {
            final FrontLeaderActor sprite = new FrontLeaderActor(activity);
            return sprite;
        }
        if (id == ObjectId.front_trooper.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(15, activity);
            return sprite;
        }
        if (id == ObjectId.front_mg.getId()) {
            final FrontMachineGunnerActor sprite = new FrontMachineGunnerActor(activity);
            return sprite;
        }
        if (id == ObjectId.front_camo.getId()) {
            final FrontSoldierActor sprite = new FrontSoldierActor(0, activity);
            return sprite;
        }
        if (id == ObjectId.front_gunner.getId()) {
            final FrontSoldierActor sprite = new FrontSoldierActor(1, activity);
            return sprite;
        }
        if (id == ObjectId.front_halftrack.getId()) {
            final HalftrackActor sprite = new HalftrackActor(activity);
            return sprite;
        }
        if (id == ObjectId.front_hatch.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(14, activity);
            return sprite;
        }
        if (id == ObjectId.front_sherman.getId()) {
            final FrontShermanActor sprite = new FrontShermanActor(activity);
            return sprite;
        }
        if (id == ObjectId.front_building_overlay.getId()) {
            final ScriptedObject sprite = new ScriptedObject(19, activity);
            return sprite;
        }
        if (id == ObjectId.front_halftrack_cabin.getId()) {
            final ScriptedObject sprite = new ScriptedObject(21, activity);
            return sprite;
        }
        if (id == ObjectId.front_goto_sherman.getId()) {
            final ExitScene exit = new ExitScene(18, activity);
            return exit;
        }
        if (id == ObjectId.front_house_smoke.getId()) {
            final ScriptedObject sprite = new ScriptedObject(22, activity);
            return sprite;
        }
        if (id == ObjectId.front_fire.getId()) {
            final ScriptedObject sprite = new ScriptedObject(20, activity);
            return sprite;
        }
        if (id == ObjectId.sherman_exit.getId()) {
            final ExitActor exit = new ExitActor(8, activity);
            return exit;
        }
        if (id == ObjectId.sherman_goto_front.getId()) {
            final ExitActor exit = new ExitActor(9, activity);
            return exit;
        }
        if (id == ObjectId.sherman_destroyed_smoke.getId()) {
            final LevelObject sprite = new LevelObject(11, activity);
            return sprite;
        }
        if (id == ObjectId.tankcrew_building_smoke1.getId()) {
            // BuildingSmokeActor indexes are spread across two maps: 3 and 4 here, and 0 to 2 for
            // the escape smokes further down.
            final BuildingSmokeActor sprite = new BuildingSmokeActor(3, activity);
            return sprite;
        }
        if (id == ObjectId.tankcrew_building_smoke2.getId()) {
            final BuildingSmokeActor sprite = new BuildingSmokeActor(4, activity);
            return sprite;
        }
        if (id == ObjectId.tankcrew_panzer_smoke.getId()) {
            final LevelObject sprite = new LevelObject(21, activity);
            return sprite;
        }
        if (id == ObjectId.tankcrew_fire.getId()) {
            final LevelObject sprite = new LevelObject(20, activity);
            return sprite;
        }
        if (id == ObjectId.tankcrew_fire2.getId()) {
            final LevelObject sprite = new LevelObject(19, activity);
            return sprite;
        }
        if (id == ObjectId.thomas.getId()) {
            final ThomasBehavior sprite = new ThomasBehavior(activity);
            return sprite;
        }
        if (id == ObjectId.medic_exit.getId()) {
            final ExitScene exit = new ExitScene(27, activity);
            return exit;
        }
        if (id == ObjectId.medic_goto_wc.getId()) {
            final ExitScene exit = new ExitScene(28, activity);
            return exit;
        }
        if (id == ObjectId.medic_table.getId()) {
            final MedicTable behavior = new MedicTable(activity);
            return behavior;
        }
        if (id == ObjectId.medic_closet.getId()) {
            final ScriptedScene sprite = new ScriptedScene(14, activity);
            return sprite;
        }
        if (id == ObjectId.medic_patient.getId()) {
            final ScriptedScene sprite = new ScriptedScene(15, activity);
            return sprite;
        }
        if (id == ObjectId.medic_doctor.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(19, activity);
            return sprite;
        }
        if (id == ObjectId.wc_goto_medic.getId()) {
            final ExitActor exit = new ExitActor(14, activity);
            return exit;
        }
        if (id == ObjectId.wc_sink.getId()) {
            final LevelObject sprite = new LevelObject(23, activity);
            return sprite;
        }
        if (id == ObjectId.wc_tray.getId()) {
            final LevelObject sprite = new LevelObject(25, activity);
            return sprite;
        }
        if (id == ObjectId.wc_cpr.getId()) {
            final LevelObject sprite = new LevelObject(22, activity);
            return sprite;
        }
        if (id == ObjectId.wc_toilet_overlay.getId()) {
            final LevelObject sprite = new LevelObject(24, activity);
            return sprite;
        }
        if (id == ObjectId.cpr_exit.getId()) {
            final ExitScene exit = new ExitScene(10, activity);
            return exit;
        }
        if (id == ObjectId.tankcrew_goto_mg.getId()) {
            final ExitActor exit = new ExitActor(13, activity);
            return exit;
        }
        if (id == ObjectId.tankcrew_gate.getId()) {
            final LevelObject sprite = new LevelObject(17, activity);
            return sprite;
        }
        if (id == ObjectId.tankcrew_explosion_big.getId()) {
            final LevelObject sprite = new LevelObject(16, activity);
            return sprite;
        }
        if (id == ObjectId.tankcrew_commander.getId()) {
            final TankCommander sprite = new TankCommander(activity);
            return sprite;
        }
        if (id == ObjectId.tankcrew_building_overlay.getId()) {
            final LevelObject sprite = new LevelObject(18, activity);
            return sprite;
        }
        if (id == ObjectId.helmet.getId()) {
            final ScriptedObject sprite = new ScriptedObject(29, activity);
            return sprite;
        }
        if (id == ObjectId.hideout_exit.getId()) {
            final ExitScene exit = new ExitScene(21, activity);
            return exit;
        }
        if (id == ObjectId.hideout_shots.getId()) {
            final ScriptedScene sprite = new ScriptedScene(0, activity);
            return sprite;
        }
        if (id == ObjectId.hideout_spotter.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(16, activity);
            return sprite;
        }
        if (id == ObjectId.escape_exit.getId()) {
            final ExitScene exit = new ExitScene(14, activity);
            return exit;
        }
        if (id == ObjectId.escape_soldier1.getId()) {
            final SoldierActor sprite = new SoldierActor(0, activity);
            return sprite;
        }
        if (id == ObjectId.escape_soldier2.getId()) {
            final SoldierActor sprite = new SoldierActor(1, activity);
            return sprite;
        }
        if (id == ObjectId.escape_soldier3.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(8, activity);
            return sprite;
        }
        if (id == ObjectId.escape_goto_end.getId()) {
            final ExitScene exit = new ExitScene(15, activity);
            return exit;
        }
        if (id == ObjectId.escape_house1_overlay.getId()) {
            final ScriptedObject sprite = new ScriptedObject(16, activity);
            return sprite;
        }
        if (id == ObjectId.escape_house2_overlay.getId()) {
            final ScriptedObject sprite = new ScriptedObject(17, activity);
            return sprite;
        }
        if (id == ObjectId.escape_building_smoke1.getId()) {
            final BuildingSmokeActor sprite = new BuildingSmokeActor(0, activity);
            return sprite;
        }
        if (id == ObjectId.escape_building_smoke2.getId()) {
            final BuildingSmokeActor sprite = new BuildingSmokeActor(1, activity);
            return sprite;
        }
        if (id == ObjectId.escape_building_smoke3.getId()) {
            final BuildingSmokeActor sprite = new BuildingSmokeActor(2, activity);
            return sprite;
        }
        if (id == ObjectId.escape_fred_dummy.getId()) {
            final FredDummyActor sprite = new FredDummyActor(0, activity);
            return sprite;
        }
        if (id == ObjectId.end_exit.getId()) {
            final ExitScene exit = new ExitScene(11, activity);
            return exit;
        }
        if (id == ObjectId.end_bunker.getId()) {
            final BunkerKnockActor behavior = new BunkerKnockActor(activity);
            return behavior;
        }
        if (id == ObjectId.end_goto_barn.getId()) {
            final ExitScene exit = new ExitScene(12, activity);
            return exit;
        }
        if (id == ObjectId.end_goto_mill.getId()) {
            final ExitScene exit = new ExitScene(13, activity);
            return exit;
        }
        if (id == ObjectId.barn_frank.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(0, activity);
            return sprite;
        }
        if (id == ObjectId.barn_merel.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(1, activity);
            return sprite;
        }
        if (id == ObjectId.barn_mother.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(2, activity);
            return sprite;
        }
        if (id == ObjectId.barn_goto_end.getId()) {
            final ExitScene exit = new ExitScene(2, activity);
            return exit;
        }
        if (id == ObjectId.barn_goto_bricks.getId()) {
            final ExitScene exit = new ExitScene(1, activity);
            return exit;
        }
        if (id == ObjectId.barn_goto_ladder.getId()) {
            final ExitScene exit = new ExitScene(3, activity);
            return exit;
        }
        if (id == ObjectId.barn_hay_overlay1.getId()) {
            final ScriptedObject sprite = new ScriptedObject(0, activity);
            return sprite;
        }
        if (id == ObjectId.barn_hay_overlay2.getId()) {
            final ScriptedObject sprite = new ScriptedObject(1, activity);
            return sprite;
        }
        if (id == ObjectId.barn_jutte_bag.getId()) {
            final ScriptedScene sprite = new ScriptedScene(10, activity);
            return sprite;
        }
        if (id == ObjectId.mg_goto_tankcrew.getId()) {
            final ExitActor exit = new ExitActor(0, activity);
            return exit;
        }
        if (id == ObjectId.mg_exit.getId()) {
            final ExitScene exit = new ExitScene(29, activity);
            return exit;
        }
        if (id == ObjectId.mg_overlay.getId()) {
            final ScriptedScene sprite = new ScriptedScene(16, activity);
            return sprite;
        }
        if (id == ObjectId.mg_panzer.getId()) {
            final MgPanzerUnit sprite = new MgPanzerUnit(activity);
            return sprite;
        }
        if (id == ObjectId.mg_mg42_flames.getId()) {
            final Mg42Flames sprite = new Mg42Flames(activity);
            return sprite;
        }
        if (id == ObjectId.bricks_goto_barn.getId()) {
            final ExitScene exit = new ExitScene(4, activity);
            return exit;
        }
        if (id == ObjectId.bricks_goto_shed.getId()) {
            final ExitScene exit = new ExitScene(6, activity);
            return exit;
        }
        if (id == ObjectId.bricks_goto_bombs.getId()) {
            final ExitScene exit = new ExitScene(5, activity);
            return exit;
        }
        if (id == ObjectId.bricks_bike.getId()) {
            final ScriptedObject sprite = new ScriptedObject(10, activity);
            return sprite;
        }
        if (id == ObjectId.bricks_bricks1.getId()) {
            // The two brick walls use indexes 0 and 1 of the same class.
            final BrickWall brickwall = new BrickWall(0, activity);
            return brickwall;
        }
        if (id == ObjectId.bricks_bricks2.getId()) {
            final BrickWall brickwall = new BrickWall(1, activity);
            return brickwall;
        }
        if (id == ObjectId.bricks_wall.getId()) {
            final ScriptedObject sprite = new ScriptedObject(11, activity);
            return sprite;
        }
        if (id == ObjectId.mill_goto_end.getId()) {
            final ExitActor exit = new ExitActor(1, activity);
            return exit;
        }
        if (id == ObjectId.mill_wood.getId()) {
            final ScriptedScene sprite = new ScriptedScene(18, activity);
            return sprite;
        }
        if (id == ObjectId.mill_goto_inside.getId()) {
            final ExitActor exit = new ExitActor(2, activity);
            return exit;
        }
        if (id == ObjectId.mill_blade.getId()) {
            final ScriptedScene sprite = new ScriptedScene(17, activity);
            return sprite;
        }
        if (id == ObjectId.inside_goto_mill.getId()) {
            final ExitScene exit = new ExitScene(23, activity);
            return exit;
        }
        if (id == ObjectId.inside_goto_wire.getId()) {
            final ExitScene exit = new ExitScene(24, activity);
            return exit;
        }
        if (id == ObjectId.inside_jam.getId()) {
            final ScriptedScene sprite = new ScriptedScene(3, activity);
            return sprite;
        }
        if (id == ObjectId.inside_radio.getId()) {
            final ScriptedScene sprite = new ScriptedScene(5, activity);
            return sprite;
        }
        if (id == ObjectId.inside_left_overlay.getId()) {
            final ScriptedScene sprite = new ScriptedScene(4, activity);
            return sprite;
        }
        if (id == ObjectId.inside_right_overlay.getId()) {
            final ScriptedScene sprite = new ScriptedScene(6, activity);
            return sprite;
        }
        if (id == ObjectId.wire_blade.getId()) {
            final LevelObject sprite = new LevelObject(26, activity);
            return sprite;
        }
        if (id == ObjectId.wire_goto_inside.getId()) {
            final ExitActor exit = new ExitActor(15, activity);
            return exit;
        }
        if (id == ObjectId.wire_railing_overlay.getId()) {
            final LevelObject sprite = new LevelObject(27, activity);
            return sprite;
        }
        if (id == ObjectId.wire_toolbox.getId()) {
            final LevelObject sprite = new LevelObject(28, activity);
            return sprite;
        }
        if (id == ObjectId.ladder_goto_barn.getId()) {
            final ExitScene exit = new ExitScene(26, activity);
            return exit;
        }
        if (id == ObjectId.ladder_ladder.getId()) {
            final ScriptedScene sprite = new ScriptedScene(11, activity);
            return sprite;
        }
        if (id == ObjectId.shed_oil_lamp.getId()) {
            final LevelObject sprite = new LevelObject(9, activity);
            return sprite;
        }
        if (id == ObjectId.shed_lamp_on.getId()) {
            final OilLamp behavior = new OilLamp(activity);
            return behavior;
        }
        if (id == ObjectId.ladder_loose_step.getId()) {
            final ScriptedScene sprite = new ScriptedScene(12, activity);
            return sprite;
        }
        if (id == ObjectId.shed_oil_can.getId()) {
            final LevelObject sprite = new LevelObject(8, activity);
            return sprite;
        }
        if (id == ObjectId.shed_overlay1.getId()) {
            final LevelObject sprite = new LevelObject(10, activity);
            return sprite;
        }
        if (id == ObjectId.shed_goto_bricks.getId()) {
            final ExitActor exit = new ExitActor(7, activity);
            return exit;
        }
        if (id == ObjectId.bombs_grass_overlay1.getId()) {
            final ScriptedObject sprite = new ScriptedObject(8, activity);
            return sprite;
        }
        if (id == ObjectId.bombs_flames1.getId()) {
            final BombFlames flames = new BombFlames(activity);
            return flames;
        }
        if (id == ObjectId.bombs_city.getId()) {
            final ScriptedObject sprite = new ScriptedObject(7, activity);
            return sprite;
        }
        if (id == ObjectId.development.getId()) {
            final ScriptedCharacter sprite = new ScriptedCharacter(7, activity);
            return sprite;
        }

        // Reached only when no branch matched. An unknown id fails fast with an
        // IllegalStateException whose message contains the id, instead of returning null.
        throw new IllegalStateException(TextBuilder.build("Ongeldige foeId ", id));
    }

    /**
     * Schaal een bitmap
     */
    public Bitmap scaleBitmap(Bitmap img) {
        // Each side is multiplied by the screen scale and truncated by the int cast. For example,
        // a 101 by 40 image at scale 0.5 becomes 50 by 20. Passing false as the filter argument
        // turns off bilinear filtering, so pixels are sampled without smoothing. A side that
        // truncates to 0 is rejected by Android's bitmap creation.
        final Bitmap bmp = Bitmap.createScaledBitmap(img, //
                (int) (img.getWidth() * activity.getScreenRatios().scale), //
                (int) (img.getHeight() * activity.getScreenRatios().scale), //
                false);
        // A new bitmap is returned and the input bitmap is not recycled here.
        return bmp;
    }

}

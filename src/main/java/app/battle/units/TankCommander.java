/*
 * Drives the tank commander on two battlefields, choosing every reaction from the battlefield id,
 * done flags, the active inventory slot and a CPR state flag. On the medic battlefield, taps queue
 * paired scripts for the commander and the hero that trade water, pills and chocolate, with a
 * farewell once he is at the door. On the tankcrew battlefield, taps run a CPR minigame. Its
 * counters live in this object and draw shows them as two labels. Once he is awake, a tap starts
 * the scene that drags him away. getActingScript places him by the same flags and throws for any
 * other battlefield.
 */
package app.battle.units;

import android.graphics.Canvas;
import android.os.SystemClock;

import effect.EffectType;
import app.battle2.BattlefieldId;
import app.compat.ViewUtils;
import app.battle.BattleView;
import app.image.AnimationClip;
import items.Item;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;
import patterns.BreathPattern;
import patterns.CprPattern;
import state.StateFlag;
import ui.text.OutlinedLabel;

/**
 * Commander on two battlefields: on LIE the player revives him with CPR and Fred drags him off; on
 * DOOR he trades dialogue and items. All behaviour branches on battlefieldId and done flags, and
 * getActingScript throws for any other battlefield.
 */
public final class TankCommander extends CharacterBase {

    /**
     * Both targets are fixed in the constructor at 30 compressions and 2 breaths. The wake-up
     * check compares the counters for exact equality, so overshooting either target cannot finish
     * a run.
     */
    public final int cprTotal;
    public final int breathTotal;
    // appearance
    public int cprCount;
    /**
     * Together with cprCount above, this counts the current CPR run and is mirrored as text into
     * the two labels. Both are zeroed when a run starts, by resetCpr, by draw after a pause, and
     * on the mode switches in onTapped.
     */
    public int breathCount;
    /**
     * Latch so draw adds the magic puff only once per pass of the door clip: it is set when frame
     * 3 shows and cleared when frame 0 shows again.
     */
    public boolean puffShown;
    // animation
    public boolean doingCpr;
    /**
     * Elapsed realtime of the last CPR tap, or of construction; draw clears the counters once more
     * than 2400 ms pass without a tap, so a run needs a steady pace.
     */
    public long lastCprTime;
    /**
     * Both labels stay null until the first CPR start builds them. draw reads them only while the
     * CPR state flag is set, and that flag is queued in the same branch after they are built.
     */
    public OutlinedLabel cprEffect;
    public OutlinedLabel breathEffect;

    public TankCommander(BattleView context) {
        super(ObjectId.tankcrew_commander, context, false, 1);
        hittable = true;
        setState(1);

        // Shown on the medic battlefield only between being dragged and the farewell, and on the
        // tankcrew battlefield only until he is dragged. Any other battlefield leaves him hidden.
        visible =
                (context.getBattlefieldView().battlefieldId == BattlefieldId.medic.id
                        && context.isDone(DoneType.ch2_commander_dragged)
                        && !context.isDone(DoneType.ch2_commander_says_farwell))
                        || (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id
                        && !context.isDone(DoneType.ch2_commander_dragged));

        puffShown = false;
        if (context.getBattlefieldView().battlefieldId == BattlefieldId.medic.id) {
            sprite.movingObjectHeight = context.scaleHeight(-999);
        } else {
            sprite.movingObjectHeight = context.scaleHeight(999);
        }

        // Chest compressions needed before the commander wakes up
        cprTotal = 30;
        // Breaths needed before the commander wakes up
        breathTotal = 2;
        cprEffect = null;
        breathEffect = null;
        cprCount = 0;
        breathCount = 0;
        // Clearing the flag means a new instance never begins inside a CPR run, where draw would
        // reach the still-null labels.
        context.getGameProgress().getStateProgress().remove(StateFlag.tank_commander_showing_cpr);
        doingCpr = false;
        lastCprTime = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean isBlocking() {
        // He stops blocking only once awake on the tankcrew battlefield; on medic he always
        // blocks.
        if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id
                && context.isDone(DoneType.ch2_commander_awake)) {
            return false;
        }
        return true;
    }

    /**
     * Ends a running CPR cycle.
     */
    @Override
    public void resetCpr() {
        // Acts only during a run: it restores full opacity, which the run start lowered to 1, and
        // zeroes both counters before dropping the flag. The labels keep their last text.
        if (context.hasState(StateFlag.tank_commander_showing_cpr)) {
            playEvent("alpha value [255]");
            cprCount = 0;
            breathCount = 0;
            context.getGameProgress().getStateProgress().remove(StateFlag.tank_commander_showing_cpr);
        }
    }

    @Override
    public boolean isBusy() {
        // Busy whenever the current clip is anything other than the idle or talk clip.
        return (getCurrentAnimation() != AnimationClip.tankcrew_commander_idle
                && getCurrentAnimation() != AnimationClip.tankcrew_commander_talk);
    }

    @Override
    public void onTapped() {

        // On medic, a usable slot lets the done flags choose one conversation. Otherwise the held
        // item picks the reply: glass, pills tray, empty tray or chocolate, and any other item
        // does nothing.
        if (context.getBattlefieldView().battlefieldId == BattlefieldId.medic.id) {

            if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                // Before he is at the door, the first matching case wins: no water yet; chocolate
                // wanted but not given; chocolate given before joining friends; the locked closet
                // without, then with, the key hint; and finally the flee line.
                if (!context.isDone(DoneType.ch2_commander_at_door)) {
                    if (!context.isDone(DoneType.ch2_commander_has_water)) {
                        // Commander wants water
                        playEvent(
                            "wait"
                            + ", animate talk [1 1]"
                            + ", move idle [tankcrew_commander_talk]"
                            + ", text [medic_give_water_commander_no_1]"
                            + ", animate talk [1 1]"
                            + ", unmove idle"
                        );
                        // The hero walks to x 1459, faces right and proceeds this commander, whose
                        // script opens with wait.
                        triggerEvent(ObjectId.hero,
                            "dest x [1459]"
                            + ", dir [right]"
                            + ", proceed [" + type + "]"
                            + ", idle"
                        );
                        return;
                    } else if (context.isDone(DoneType.ch2_commander_wants_choco)
                            && !context.isDone(DoneType.ch2_commander_has_choco) ) {
                        // Commander wants chocolate
                        playEvent("wait"
                            + ", animate talk [1 1]"
                            + ", move idle [tankcrew_commander_talk]"
                            + ", text [medic_give_commander_ask_cholocate_1]"
                            + ", animate talk [1 1]"
                            + ", unmove idle"
                        );
                        triggerEvent(ObjectId.hero,
                            "dest x [1459]"
                            + ", dir [right]"
                            + ", proceed [" + type + "]"
                            + ", idle"
                        );
                        return;
                    } else if (context.isDone(DoneType.ch2_commander_has_choco)
                            && !context.isDone(DoneType.ch2_joined_friends)) {
                        playEvent(
                            "wait"
                            + ", animate talk [1 1]"
                            + ", move idle [tankcrew_commander_talk]"
                            + ", text [medic_commander_find_friends_1]"
                            + ", animate talk [1 1]"
                            + ", unmove idle"
                        );
                        triggerEvent(ObjectId.hero,
                            "dest x [1459]"
                            + ", dir [right]"
                            + ", proceed [" + type + "]"
                            + ", idle"
                        );
                        return;
                    } else if (context.isDone(DoneType.ch2_closet_is_locked)
                            && !context.isDone(DoneType.ch2_closet_is_broken)
                            && !context.isDone(DoneType.ch2_commander_give_key_hint)) {
                        triggerEvent(ObjectId.hero,
                            "dest x [1263]"
                            + ", dir [right]"
                            + ", text [medic_commander_closet_locked_hero_1]"
                            + ", proceed [" + type + "]"
                            + ", wait"
                            + ", text [medic_commander_closet_locked_hero_6]"
                            + ", proceed [" + type + "]"
                            + ", wait"
                            + ", text [medic_commander_closet_locked_hero_8]"
                            + ", proceed [" + type + "]"
                            + ", wait"
                            + ", done [" + DoneType.ch2_commander_give_key_hint + "]"
                            + ", idle"
                        );
                        // Uses the bed clips, matching the bed position getActingScript gives while the
                        // closet is locked.
                        playEvent(
                            "animate bed_talk [1 1 2 2 3 3]"
                            + ", move idle [tankcrew_commander_bed_talk]"
                            + ", wait"
                            + ", text [medic_commander_closet_locked_commander_2]"
                            + ", text [medic_commander_closet_locked_commander_3]"
                            + ", text [medic_commander_closet_locked_commander_4]"
                            + ", text [medic_commander_closet_locked_commander_5]"
                            + ", proceed [hero]"
                            + ", wait"
                            + ", text [medic_commander_closet_locked_commander_7]"
                            + ", proceed [hero]"
                            + ", wait"
                            + ", text [medic_commander_closet_locked_commander_9]"
                            + ", proceed [hero]"
                            + ", animate bed_talk [3 3 3 3 2 2 1]"
                            + ", move idle [tankcrew_commander_bed_idle]"
                        );
                        return;
                    } else if (context.isDone(DoneType.ch2_closet_is_locked)
                            && !context.isDone(DoneType.ch2_closet_is_broken)
                            && context.isDone(DoneType.ch2_commander_give_key_hint)) {
                        // After the hint he repeats one line from the bed and returns to the bed
                        // idle clip, while the hero stands at x 1263 as in the hint scene.
                        playEvent("wait"
                            + ", animate bed_talk [1 1 2 2 3 3]"
                            + ", move idle [tankcrew_commander_bed_talk]"
                            + ", text [medic_commander_closet_locked_commander_after_hint_1]"
                            + ", animate bed_talk [3 3 3 3 2 2 1 1]"
                            + ", move idle [tankcrew_commander_bed_idle]"
                        );
                        triggerEvent(ObjectId.hero,
                            "dest x [1263]"
                            + ", dir [right]"
                            + ", proceed [" + type + "]"
                            + ", idle"
                        );
                        return;
                    } else {
                        // Commander is fleeing
                        playEvent("wait"
                            + ", animate talk [1 1]"
                            + ", move idle [tankcrew_commander_talk]"
                            + ", text [medic_use_commander_flee_1]"
                            + ", animate talk [1 1]"
                            + ", unmove idle"
                        );
                        // This branch covers every remaining case before the door, such as a
                        // broken closet, or a closet not yet marked locked once the earlier cases
                        // no longer match.
                        triggerEvent(ObjectId.hero,
                            "dest x [1459]"
                            + ", dir [right]"
                            + ", proceed [" + type + "]"
                            + ", idle"
                        );
                        return;
                    }
                } else if (!context.isDone(DoneType.ch2_commander_says_farwell)) {
                    // Goodbye
                    playEvent("move idle [tankcrew_commander_door2]"
                        + ", wait"
                        + ", creature [self][checkable][false]"
                        + ", text [medic_farwell_commander_3]"
                        + ", text [medic_farwell_commander_4]"
                        + ", proceed [hero]"
                        + ", move idle [tankcrew_commander_door]"
                        + ", idle"
                    );
                    // The farewell plays only if it has not happened yet. The hero script marks it
                    // done, walks right and loads the scene, so a later usable tap at the door
                    // reaches no branch.
                    triggerEvent(ObjectId.hero,
                        "dest x [2732]"
                        + ", dir [right]"
                        + ", text [medic_farwell_fred_1]"
                        + ", text [medic_farwell_fred_2]"
                        + ", proceed [" + type + "]"
                        + ", wait"
                        + ", done [" + DoneType.ch2_commander_says_farwell + "]"
                        + ", dest [right]"
                        + ", load scene"
                    );
                    return;
                }
            } else if (context.getInventoryView().inventory.activeSlot.item == Item.glass) {
                // An empty glass gets the same refusal as a tap before water. A filled one runs
                // the long exchange that sets has-water, removes the glass, and finally sets
                // wants-choco, which opens the chocolate request branch.
                if (!context.isDone(DoneType.ch2_glass_has_water)) {
                    // The glass is still empty
                    playEvent(
                        "wait"
                        + ", animate talk [1 1]"
                        + ", move idle [tankcrew_commander_talk]"
                        + ", text [medic_give_water_commander_no_1]"
                        + ", animate talk [1 1]"
                        + ", unmove idle"
                    );
                    triggerEvent(ObjectId.hero, "dest x [1459]"
                            + ", dir [right]"
                            + ", proceed ["
                            + type + "]"
                            + ", idle"
                    );
                    return;
                }
                playEvent(
                    "wait"
                    + ", animate talk [1 1]"
                    + ", move idle [tankcrew_commander_talk]"
                    + ", text [medic_give_water_commander_commander_2]"
                    + ", proceed [hero]"
                    + ", wait"
                    + ", text [medic_give_water_commander_commander_3]"
                    + ", proceed [hero]"
                    + ", wait"
                    + ", text [medic_give_water_commander_commander_4a]"
                    + ", text [medic_give_water_commander_commander_4b]"
                    + ", text [medic_give_water_commander_commander_5]"
                    + ", proceed [hero]"
                    + ", wait"
                    + ", text [medic_give_water_commander_commander_7a]"
                    + ", text [medic_give_water_commander_commander_7b]"
                    + ", proceed [hero]"
                    + ", animate talk [1 1]"
                    + ", unmove idle"
                );
                // The battlefield buttons are hidden for the whole exchange and shown again only
                // at its end.
                triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false]"
                        + ", dest x [1459]"
                        + ", dir [right]"
                        + ", text [medic_give_water_commander_hero_1]"
                        + ", proceed [" + type + "]"
                        + ", wait"
                        + ", done [" + DoneType.ch2_commander_has_water + "]"
                        + ", item remove [" + Item.glass + "]"
                        + ", dest x [1865]"
                        + ", proceed [" + type + "]"
                        + ", wait"
                        + ", dest x backwards [1459]"
                        + ", proceed [" + type + "]"
                        + ", wait"
                        + ", text [medic_give_water_commander_hero_6]"
                        + ", proceed [" + type + "]"
                        + ", done [" + DoneType.ch2_commander_wants_choco + "]"
                        + ", wait"
                        + ", system show_battlefield_buttons [true]"
                        + ", idle"
                );
                return;
            } else if (context.getInventoryView().inventory.activeSlot.item == Item.tray_pills) {
                // Pills are accepted once: the tray is swapped for an empty one and has-pills is
                // set. Afterwards the hero only says the refusal line.
                if (!context.isDone(DoneType.ch2_commander_has_pills)) {
                    playEvent("wait"
                        + ", animate talk [1 1]"
                        + ", move idle [tankcrew_commander_talk]"
                        + ", text [medic_give_pills_commander_commander_2]"
                        + ", animate talk [1 1]"
                        + ", unmove idle"
                    );
                    triggerEvent(ObjectId.hero, "dest x [1459]"
                            + ", dir [right]"
                            + ", text [medic_give_pills_commander_hero_1]"
                            + ", item remove [" + Item.tray_pills + "]"
                            + ", item add [" + Item.tray_empty + "]"
                            + ", done [" + DoneType.ch2_commander_has_pills + "]"
                            + ", proceed ["
                            + type + "]"
                            + ", idle"
                    );
                    return;
                }
                triggerEvent(ObjectId.hero, "text [medic_give_pills_commander_no_1]"
                        + ", idle"
                );
                return;
            } else if (context.getInventoryView().inventory.activeSlot.item == Item.tray_empty) {
                // The empty tray only ever gets a hero line.
                triggerEvent(ObjectId.hero, "text [medic_give_tray_empty_commander_no_1]"
                        + ", idle"
                );
                return;
            } else if (context.getInventoryView().inventory.activeSlot.item == Item.chocolate) {
                // The commander's script itself adds the binoculars and sets the doctor's
                // empty-bucket flag, while the hero script removes the chocolate and sets
                // has-choco. With has-choco already set, only the refusal line plays.
                if (!context.isDone(DoneType.ch2_commander_has_choco)) {
                    playEvent(
                        "wait"
                        + ", animate talk [1 1]"
                        + ", move idle [tankcrew_commander_talk]"
                        + ", text [medic_give_chocolate_commander_commander_2]"
                        + ", item add [" + Item.binoculars + "]"
                        + ", done [" + DoneType.ch2_doctor_has_empty_bucket + "]"
                        + ", text [medic_give_chocolate_commander_commander_3]"
                        + ", animate talk [1 1]"
                        + ", unmove idle"
                    );
                    triggerEvent(ObjectId.hero, "dest x [1459]"
                            + ", dir [right]"
                            + ", text [medic_give_chocolate_commander_hero_1]"
                            + ", item remove [" + Item.chocolate + "]"
                            + ", done [" + DoneType.ch2_commander_has_choco + "]"
                            + ", proceed ["
                            + type + "]"
                            + ", idle"
                    );
                    return;
                }
                triggerEvent(ObjectId.hero, "text [medic_give_chocolate_commander_no_1]"
                        + ", idle"
                );
                return;
            }

        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
            // On tankcrew, a usable tap drags him away once he is awake. Otherwise it starts a CPR
            // run or, during one, counts a breath or a compression. Holding the rope only triggers
            // a hero line.
            if (context.getInventoryView().inventory.activeSlot.isUsable()) {
                if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id
                        && context.isDone(DoneType.ch2_commander_awake)) {
                    // Fred drags the commander away
                    playEvent("wait"
                        + ", hide"
                    );
                    // One hero script hides the buttons, kneels, kills the front leader, walks
                    // backwards to x -400, and sets the dragged and medic-bucket flags. It then
                    // fades out, loads another battlefield, clears the front and tankcrew access
                    // flags, takes the fred_sol key, fades in, alternates lines with the medic
                    // doctor, and shows the buttons again.
                    triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false]"
                            + ", dest xy [2480, 232]"
                            + ", xy copy [2480, 232]"
                            + ", dir [right]"
                            + ", text [tankcrew_dragging_commander_hero_1]"
                            + ", animate kneel [3 3 2 2 1 1 1]"
                            + ", kill [" + ObjectId.front_leader + "]"
                            + ", proceed ["
                            + type + "]"
                            + ", movement walk [fred_front_drag]"
                            + ", dest xy backwards [-400 244]"
                            + ", done ["
                            + DoneType.ch2_medic_exists_with_bucket + "]"
                            + ", done ["
                            + DoneType.ch2_commander_dragged + "]"
                            + ", system fadeout [30]"
                            + ", wait"
                            + ", system purge_all_sounds_and_ambiance [true]"
                            + ", load battlefield [21]"
                            + ", undone ["
                            + DoneType.ch2_access_front + "]"
                            + ", undone ["
                            + DoneType.ch2_access_tankcrew + "]"
                            + ", unmove idle"
                            + ", creature [self] key [fred_sol]"
                            + ", system fadein [5]"
                            + ", xy [1519 77]"
                            + ", wait"
                            + ", idle"
                            + ", proceed [" + ObjectId.medic_doctor + "]"
                            + ", wait"
                            + ", text [medic_doctor_gave_tray_hero_4]"
                            + ", proceed [" + ObjectId.medic_doctor + "]"
                            + ", wait"
                            + ", text [medic_doctor_gave_tray_hero_6]"
                            + ", proceed [" + ObjectId.medic_doctor + "]"
                            + ", wait"
                            + ", system show_battlefield_buttons [true]"
                            + ", idle"
                    );
                    return;
                }
                // The breath threshold lies gap pixels left of the sprite's centre. For example,
                // with screen x 500, half width 200 and gap 40, a tap at x 659 is a breath and one
                // at x 660 is a compression.
                if (context.hasState(StateFlag.tank_commander_showing_cpr)) {
                    // A touch left of the threshold gives a breath, otherwise a chest compression
                    if (context.getBattlefieldView().tapX
                            < getScreenX()
                            + sprite.halfWidth
                            - context.getScreenPositions().gap) {
                        // doingCpr records whether the previous counted tap was a compression.
                        // Switching to breaths restarts only breathCount, so 30 compressions
                        // followed by 2 breaths keep cprCount at 30 and finish the run.
                        if (doingCpr) {
                            breathCount = 0;
                        }
                        breathEffect.scrollY = 0;
                        doingCpr = false;
                        breathCount++;
                        // The final breath is played by the wake-up script below
                        if (cprCount != cprTotal || breathCount != breathTotal) {
                            triggerEvent(ObjectId.hero, "animate breath times 1 [3 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 2 3 3]"
                                    + ", movement idle [fred_front_breath_ready]"
                            );
                        }
                        breathEffect.text = "" + breathCount;
                    } else {
                        // Switching to compressions zeroes both counters, so breaths must follow
                        // compressions: 2 breaths then 30 compressions end with breathCount 0 and
                        // no wake-up.
                        if (!doingCpr) {
                            cprCount = 0;
                            breathCount = 0;
                        }
                        cprEffect.scrollY = 0;
                        doingCpr = true;
                        cprCount++;
                        triggerEvent(ObjectId.hero, "animate cpr times 1 [1 2 3 2]"
                                + ", movement idle [fred_front_cpr_ready]"
                        );
                        cprEffect.text = "" + cprCount;
                    }
                    // User has now finished commander's treatment
                    if (cprCount == cprTotal && breathCount == breathTotal) {
                        // Both counters must match on the same tap. For example, 31 compressions
                        // then 2 breaths leave cprCount at 31, and the run cannot finish until a
                        // compression after a breath, a restart or a pause clears it.
                        cprEffect.visible = false;
                        breathEffect.visible = false;
                        // Commander awakes from unconsciousness

                        playEvent("wait"
                            + ", alpha value [255]"
                            + ", done [" + DoneType.ch2_commander_awake + "]"
                            + ", animate lie times [22][default]"
                            + ", animate lie times [1][1 2 2 4 3 3 3 3]"
                            + ", movement idle [tankcrew_commander_awake]"
                            + ", unstate [" + StateFlag.tank_commander_showing_cpr + "]"
                            + ", text [tankcrew_cpr_awake_commander_1]"
                            + ", idle"
                            + ", proceed [hero]"
                        );

                        // The commander's script restores opacity, marks him awake and clears the
                        // CPR flag, so draw stops showing the labels. The hero plays the final
                        // breath, gets up and walks backwards to x 2700 with the buttons hidden
                        // meanwhile.
                        triggerEvent(ObjectId.hero, "system show_battlefield_buttons [false]"
                                + ", animate breath times 1 [3 3 3 2 2 1 1 1 1 1 1 1 1 1 1 1 2 3 3]"
                                + ", movement idle [fred_front_breath_ready]"
                                + ", proceed ["
                                + type + "]"
                                + ", move idle [fred_front_ground]"
                                + ", dir [left]"
                                + ", idle"
                                + ", wait"
                                + ", dest x backwards [2700]"
                                + ", dir [left]"
                                + ", unmove idle"
                                + ", system show_battlefield_buttons [true]"
                                + ", idle"
                        );
                    }
                    // Reset "CPR time" expire effect
                    lastCprTime = SystemClock.elapsedRealtime();
                } else {
                    // Start a CPR cycle
                    if (breathEffect == null) {
                        // Labels are built once per instance and reused by later runs; their sizes
                        // are scaled from 150 and 180 for breaths and 500 and 300 for
                        // compressions.
                        breathEffect = new OutlinedLabel(
                                (int) ViewUtils.scaleForHeight(150, context),
                                (int) ViewUtils.scaleForWidth(180, context),
                                new BreathPattern(context),
                                context
                        );
                        cprEffect = new OutlinedLabel(
                                (int) ViewUtils.scaleForHeight(500, context),
                                (int) ViewUtils.scaleForWidth(300, context),
                                new CprPattern(context),
                                context
                        );
                    }
                    // The run becomes active only when the commander's queued script sets the
                    // state flag after his alpha drops to 1. Until then, further taps land in this
                    // branch again.
                    cprCount = 0;
                    breathCount = 0;
                    playEvent("wait"
                        + ", alpha value [1]"
                        + ", wait"
                        + ", state [" + StateFlag.tank_commander_showing_cpr + "]"
                    );
                    // The hero kneels at x 2600, the same x that getActingScript gives the
                    // commander on tankcrew.
                    triggerEvent(ObjectId.hero, "dest xy [2600, 232]"
                            + ", xy copy [2600, 232]"
                            + ", dir [right]"
                            + ", animate kneel times [1][3 2 1]"
                            + ", proceed [" + type + "]"
                            + ", movement idle [fred_front_cpr_ready]"
                            + ", item keep [use]"
                            + ", text [tankcrew_start_cpr_fred_1]"
                            + ", proceed [" + type + "]"
                    );
                }
            } else if (context.getInventoryView().inventory.activeSlot.item == Item.rope) {
                // The rope only triggers a hero line and changes no state.
                triggerEvent(ObjectId.hero, "dir [" + type + "]"
                        + ", text [escape_use_rope_commander_1]"
                        + ", idle"
                );
            }

        }
    }

    @Override
    public int getOffsetX() {
        // The idle clip is drawn shifted by margin plus gap horizontally and by margin vertically;
        // getOffsetY also applies margin to every clip on the tankcrew battlefield.
        if (getCurrentAnimation() == AnimationClip.tankcrew_commander_idle) {
            return context.getScreenPositions().margin + context.getScreenPositions().gap;
        }
        return 0;
    }

    @Override
    public int getOffsetY() {
        if (getCurrentAnimation() == AnimationClip.tankcrew_commander_idle) {
            return context.getScreenPositions().margin;
        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {
            return context.getScreenPositions().margin;
        }
        return 0;
    }

    @Override
    public boolean canMove() {
        // Movement is locked for as long as the CPR state flag is set, including the wake-up
        // script until it clears the flag.
        return !context.hasState(StateFlag.tank_commander_showing_cpr);
    }

    @Override
    public void draw(Canvas canvas) {
        // The base sprite is drawn first so the count labels land on top of it.
        super.draw(canvas);
        if (context.hasState(StateFlag.tank_commander_showing_cpr)) {
            // Reset the counters after a pause in the CPR
            long timeNow = SystemClock.elapsedRealtime();
            // For example, a tap at 1000 ms and a draw at 3500 ms give a gap of 2500, which
            // exceeds 2400 and clears both counters and label texts; the next tap counts from 1
            // again.
            if (timeNow - lastCprTime > 2400L) {
                cprEffect.scrollY = 0;
                breathEffect.scrollY = 0;
                cprEffect.text = "";
                breathEffect.text = "";
                cprCount = 0;
                breathCount = 0;
            }
            // The breath label sits gap pixels right of the compression label, and both sit at the
            // commander's world y.
            cprEffect.draw(getScreenX(), worldY, canvas);
            breathEffect.draw(getScreenX() + context.getScreenPositions().gap, worldY, canvas);
        } else {
            if (context.getBattlefieldView().battlefieldId == BattlefieldId.medic.id) {
                // Only the medic battlefield uses the door clip, so the puff latch is checked only
                // there.
                if (!puffShown
                        && isInFrames(AnimationClip.tankcrew_commander_door, 3)) {
                    context.getBattlefieldView().addEffect(this, EffectType.magic_puff_tankcommander,
                            AnimationClip.magic_dust1, 0);
                    puffShown = true;
                } else if (puffShown
                        && isInFrames(AnimationClip.tankcrew_commander_door, 0)) {
                    puffShown = false;
                }
            }
        }
    }

    @Override
    public String getActingScript() {
        if (context.getBattlefieldView().battlefieldId == BattlefieldId.medic.id) {
            // The door is checked first, so at the door he stands there even while the closet is
            // locked. The bed position applies only while the closet is locked and not broken,
            // matching the bed clips of the closet dialogue.
            if (context.isDone(DoneType.ch2_commander_at_door)) {
                return "xy [3016, 61], dir [left], move idle [tankcrew_commander_door], idle";
            }
            if (context.isDone(DoneType.ch2_closet_is_locked)
                    && !context.isDone(DoneType.ch2_closet_is_broken)) {
                return "xy [1610, 171], dir [left], move idle [tankcrew_commander_bed_idle], idle";
            } else {
                return "xy [1395, 119], dir [left], idle";
            }

        } else if (context.getBattlefieldView().battlefieldId == BattlefieldId.tankcrew.id) {

            // Both tankcrew positions share x 2600, where the CPR start and drag scripts place the
            // hero.
            if (context.isDone(DoneType.ch2_commander_awake)) {
                return "xy [2600, 232], move idle [tankcrew_commander_awake], dir [right], idle";
            }
            return "xy [2600, 232], move idle [tankcrew_commander_lie], dir [right], idle";
        }
        // Any battlefield other than medic or tankcrew makes placement fail with an
        // IllegalStateException.
        throw new IllegalStateException(type.name() + " kan niet voorkomen in huidige battlefield.");
    }
}

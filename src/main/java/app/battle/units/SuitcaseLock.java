/*
 * Models one of the four dials on the suitcase lock. Tapping with a usable slot turns the dial one
 * frame. After each turn, the current frame codes of all four dials are joined in order and
 * compared with the fixed combination. The first matching turn sets the suitcase-open done flag,
 * shows the open suitcase and the logbook, and plays a sound. Once that flag is set, later turns
 * still animate and play the dial sound but no longer check the combination.
 */
package app.battle.units;

import audio.ambiance.Sound;
import game.creature.CreatureCore;
import app.battle.BattleView;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * This class represents one digit of the 4-digit lock on the suitcase.
 */
public final class SuitcaseLock extends ConditionalActor {

    public int slot; // identifies digit of combination (0-3)
    // used for animation
    public int dialPosition;

    // The 4 digits required to open the suitcase
    private static final String CORRECT_CODE = "1894";
    /**
     * Looked up once in onTapped; all four stay null until the first update with nothing selected.
     */
    public CreatureCore suitcase1;
    public CreatureCore suitcase2;
    public CreatureCore suitcase3;
    public CreatureCore suitcase4;
    public final StringBuilder code;

    /**
     * This constructor leaves slot at its default 0, so getActingScript places the dial at the
     * leftmost position.
     */
    public SuitcaseLock(ObjectId type, BattleView context) {
        super(type, context, false, 2);
        setState(1);
        dialPosition = 0;
        suitcase1 = null;
        suitcase2 = null;
        suitcase3 = null;
        suitcase4 = null;
        code = new StringBuilder();
    }

    /**
     * Object ids are shifted by one: 1 gives suitcase_number2, 2 gives number3 and 3 gives
     * number4, while any other value, 0 included, gives number1. slot keeps the raw number, so any
     * value other than 0, 1 or 2 lands at the rightmost x in getActingScript.
     */
    public SuitcaseLock(int number, BattleView context) {
        this(
            number == 1 ? ObjectId.suitcase_number2 :
            number == 2 ? ObjectId.suitcase_number3 :
            number == 3 ? ObjectId.suitcase_number4 :
            ObjectId.suitcase_number1,
            context
        );
        this.slot = number;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onTapped() {
        if (context.getInventoryView().inventory.activeSlot.isUsable()) {
            // Animate the suitcase lock
            dialPosition++;
            // dialPosition cycles 0-9, so the shown frame is 1-10; from 9 it wraps to 0 and shows
            // frame 1.
            if (dialPosition == 10) {
                dialPosition = 0;
            }
            playSound(Sound.DIAL_TURN);
            playEvent("animate idle last [" + (dialPosition + 1) + "]");
            // The four lookups run on the first usable tap of this dial, not in the constructor,
            // and each dial instance keeps its own references.
            if (suitcase1 == null) {
                // This is just done at the start
                suitcase1 = context.getBattlefieldView().unitImages.findCreatureByType(ObjectId.suitcase_number1);
                suitcase2 = context.getBattlefieldView().unitImages.findCreatureByType(ObjectId.suitcase_number2);
                suitcase3 = context.getBattlefieldView().unitImages.findCreatureByType(ObjectId.suitcase_number3);
                suitcase4 = context.getBattlefieldView().unitImages.findCreatureByType(ObjectId.suitcase_number4);
            }
            // The check is skipped while any dial has no animation, because reading frameCode
            // would otherwise dereference null.
            if (!context.isDone(DoneType.ch1_suitcase_open)
                    && suitcase1.sprite.animation != null
                    && suitcase2.sprite.animation != null
                    && suitcase3.sprite.animation != null
                    && suitcase4.sprite.animation != null) {
                // Combination is correct now?
                code.setLength(0);
                // The builder is cleared and refilled on every turn, so it holds exactly four
                // codes in dial order 1 to 4 before the comparison.
                code.append(suitcase1.sprite.animation.frameCode)
                    .append(suitcase2.sprite.animation.frameCode)
                    .append(suitcase3.sprite.animation.frameCode)
                    .append(suitcase4.sprite.animation.frameCode);
                if (code.toString().equals(CORRECT_CODE)) {
                    context.getGameProgress().getDoneProgress().add(DoneType.ch1_suitcase_open);
                    context.getBattlefieldView().unitImages.findCreatureByType(ObjectId.suitcase_open).visible = true;
                    context.getBattlefieldView().unitImages.findCreatureByType(ObjectId.logbook).visible = true;
                    playSound(Sound.SUITCASE_OPEN);
                }
            }
        }
    }

    @Override
    public String getActingScript() {
        switch(slot) {
            case 0: return "xy [411, 356], animate idle last [1]";
            case 1: return "xy [554, 356], animate idle last [1]";
            case 2: return "xy [694, 356], animate idle last [1]";
            default: return "xy [836, 356], animate idle last [1]";
        }
    }
}

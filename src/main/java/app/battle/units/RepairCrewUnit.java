/*
 * A repair crew character whose reactions depend on whether the hammer has been handed over. A tap
 * with no item picks a hero line. A tap with the hammer plays the handover on the crew while the
 * hero walks up, speaks and backs away. After ch1_repair_crew_received_hammer, rendering plays a
 * hammer sound on frame 1 of the hammering clip, and the acting script places the crew in the
 * hammering pose.
 */
package app.battle.units;

import android.graphics.Canvas;
import audio.ambiance.Sound;
import app.battle.BattleView;
import app.image.AnimationClip;
import items.Item;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

public final class RepairCrewUnit extends CharacterBase
{
    public boolean animating;

    public RepairCrewUnit(ObjectId type, BattleView context, int variant) { super(type, context, variant); }

    @Override
    public final void onTapped()
    {
        boolean noItemSelected = context.getInventoryView().inventory.activeSlot.isUsable();
        Item item = Item.hammer;
        ObjectId repairCrew = type;

        if (noItemSelected) {
            // The default line plays when the hammer is already delivered or when the hero does
            // not hold one; only a hero who still carries an undelivered hammer gets the hint
            // line.
            if (context.isDone(DoneType.ch1_repair_crew_received_hammer) || !context.hasItem(item))
                triggerEvent(ObjectId.hero, "dir [" + repairCrew + "], text [officers_repair2_use_default_hero_1]");
            else
                triggerEvent(ObjectId.hero, "dir [" + repairCrew + "], text [officers_repair2_use_hero_1]");
        }
        else if (context.getInventoryView().inventory.activeSlot.item == item) {
            // Handing over the hammer sets received_hammer and willem_at_garden, clears
            // repair_guard_lets_pass, and removes the hammer. The crew then stands at y 119 with
            // the hammer idle, matching getActingScript.
            String s = "wait, move idle [officers_repair1_receives], idle, xy [3087, 58], text [officers_repair2_use_hammer_repeair_2], done [" + DoneType.ch1_willem_at_garden + "], "
            + "done [" + DoneType.ch1_repair_crew_received_hammer +  "], undone [" + DoneType.ch1_repair_guard_lets_pass + "], "
            + "item remove [hammer], pause [10], xy [3106, 119], move idle [officers_repair1_hammer], dir [left]";

            playEvent(s);

            s = "dest foe [" + repairCrew + "], dir [right], text [officers_repair2_use_hammer_hero_1], proceed [" + repairCrew + "], dest xy backwards [2731 40], idle";
            triggerEvent(ObjectId.hero, s);
        }
    }

    @Override
    public final void render(Canvas c)
    {
        super.render(c);

        if (context.isDone(DoneType.ch1_repair_crew_received_hammer)) {
            // The animating flag limits the sound to one play each time frame 1 is entered, rather
            // than on every render spent on that frame. It is cleared below as soon as the frame
            // changes.
            if (isInFrames(AnimationClip.officers_repair1_hammer, 1) && !animating) {
                playSound(Sound.hammer_hit);
                animating = true;
            }
        }

        if (!isAnimFrame(1))
            animating = false;
    }

    @Override
    public final String getActingScript()
    {
        if (context.isDone(DoneType.ch1_repair_crew_received_hammer))
            return "xy [3106, 119], move idle [officers_repair1_hammer], dir [left]";
        else
            return "xy [3106, 115], move idle [officers_repair1_idle], dir [left]";
    }
}

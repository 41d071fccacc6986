/*
 * Brick pile actors whose behaviour is switched by an int mode fixed at construction. Mode 1
 * reports size 3 and uses the screen margin as its second Y offset. Any other mode starts in state
 * 1 and is hidden once ch2_bricks_found is done. Only mode 0 reacts to taps, and only when the
 * empty jute bag is selected does the hero collect both piles.
 */
package app.battle.units;

import app.battle.BattleView;
import game.objects.ObjectId;
import items.Item;

import velvora.studios.occupation.progress.data.DoneType;

public abstract class Bricks extends ConditionalActor {


    public final int mode;

    /**
     * The boolean is forwarded to ConditionalActor unchanged, and this constructor always produces
     * mode 1.
     */
    public Bricks(ObjectId type, BattleView battleContext, boolean unused) {
        super(type, battleContext, unused, 2);
        mode = 1;
    }

    public Bricks(ObjectId type, BattleView battleContext, int mode) {
        super(type, battleContext, false, 2);
        this.mode = mode;
        // A non-1 pile is hidden once the bricks have been found, so a pile that was already
        // collected stays hidden when it is constructed again.
        if (mode != 1) {
            setState(1);

            visible = !battleContext.isDone(DoneType.ch2_bricks_found);
        }
    }

    @Override
    public void onTapped() {
        switch (mode) {
            case 0:
                // When the active slot reports usable, the hero only thinks aloud. The collecting
                // script runs only when the selected item is the empty jute bag.
                if (context.getInventoryView().inventory.activeSlot.isUsable()) {

                    triggerEvent(ObjectId.hero, "dest x [276], dir [left], animate think [1 1 2 2], " +
                            "move idle [fred_sol_think], " +
                            "text [bricks_need_jutte_sack_fred_1]");


                } else if (context.getInventoryView().inventory.activeSlot.item == Item.juttebag_empty) {

                    triggerEvent(ObjectId.hero,
                            "dest x [100], dir [left]" +

                                    ", sound [action_move2]" +
                                    ", animate kneel [3 3 2 2 1 1 1 4 4 5 5 4 4 4 4 4]" +
                                    ", item remove [" + Item.juttebag_empty + "]" +
                                    ", proceed [" + ObjectId.bricks_bricks2 + "]" +

                                    ", dir [right]" +
                                    ", sound [action_move1]" +
                                    ", animate kneel [1 1 1 1 1 1 4 4 5 5 4 4 4 4 4]" +
                                    ", proceed [" + ObjectId.bricks_bricks1 + "]" +

                                    ", sound [action_move2]" +
                                    ", animate kneel [1 1 1 1 1 2 2 3 3]" +
                                    ", item add [" + Item.juttebag_full + "]" +

                                    ", unmove idle" +
                                    ", done [" + DoneType.ch2_bricks_found + "]"
                    );

                    // Each pile script begins with wait. The hero script proceeds bricks2 after
                    // its first kneel and bricks1 after its second, so the piles hide in that
                    // order while the hero swaps the empty bag for a full one.
                    triggerEvent(ObjectId.bricks_bricks1, "wait, sound [bricks_brick1], sound [action_drop6], hide");
                    triggerEvent(ObjectId.bricks_bricks2, "wait, sound [bricks_brick1], sound [action_drop6], hide");

                }
                break;
        }
    }

    /**
     * Mode 1 reports size 3, and other modes keep the parent's size.
     */
    @Override
    public int getSize() {
        switch (mode) {
            case 1:
                return 3;

            default:
                return super.getSize();
        }
    }

    @Override
    public int getOffsetY2() {
        switch (mode) {
            case 1:
                return context.getScreenPositions().margin;

            default:
                return super.getOffsetY2();
        }
    }
}

/*
 * A farm cart that the hero pushes with the rod to uncover the gun. Once ch1_cart_pushed is done,
 * the cart is no longer rendered and its acting script merges the rod_grass background at its
 * spot. Taps branch on the active slot and two flags. A usable slot only makes the hero walk over
 * and speak. The rod, after ch1_fred_ask_for_gun, runs the push script, which moves the cart in
 * steps, brings the gun alive and sets ch1_cart_pushed.
 */
package app.battle.units;

import android.graphics.Rect;

import app.battle.BattleView;
import game.objects.ObjectId;
import items.Item;

import velvora.studios.occupation.progress.data.DoneType;

public final class FarmCart extends ConditionalActor {


    public final int pushLimit;

    public FarmCart(BattleView battleContext) {
        super(ObjectId.cart, battleContext, false, 2);
        setState(1);

        // pushLimit is returned from getWidth2, so the actor reports a second width of 700 scaled
        // to the screen, independent of the sprite's size.
        pushLimit = battleContext.scaleWidth(700);
        sprite.movingObjectHeight = battleContext.scaleHeight(-999);

    }

    @Override
    public int getWidth2() {
        return pushLimit;
    }

    @Override
    public String getActingScript() {
        // Both branches use the same position. Merging the grass background whenever the flag is
        // already set restores the pushed result without replaying the push.
        return context.isDone(DoneType.ch1_cart_pushed) ?
                "xy [877, 200], mergebackground [rod_grass][1100, 600][false]" : "xy [877, 200]";
    }

    @Override
    public boolean isRendered() {
        return !context.isDone(DoneType.ch1_cart_pushed);
    }

    @Override
    public Rect getHitRect(boolean recalc) {
        // The rectangle is allocated once and reused. It is only recalculated when recalc is true,
        // and otherwise the last bounds are returned.
        if (hitRect == null)
            hitRect = new Rect();

        if (recalc) {

            // The hit area starts a third of the sprite width in from its left edge. For example,
            // a 90-pixel sprite at x 100 spans x 130 to 190, from an inset above worldY down to
            // worldY plus the sprite height.
            hitRect.set( /*left*/  getScreenX() + (sprite.width / 3),

                    /*top*/   worldY - context.getScreenPositions().inset,

                    /*right*/ getScreenX() + (sprite.width),

                    /*bottom*/  worldY + sprite.height);
        }
        return hitRect;
    }

    @Override
    public void onTapped() {

        if (context.getInventoryView().inventory.activeSlot.isUsable()) {

            // After Fred asks for the gun and before the push, the hero hints that a rod is needed
            // and records ch1_rod_needed_for_cart.
            if (context.isDone(DoneType.ch1_fred_ask_for_gun)) {

                if (!context.isDone(DoneType.ch1_cart_pushed)) {

                    triggerEvent(ObjectId.hero, "dest x [1449], dir [left], " +
                            "done [" + DoneType.ch1_rod_needed_for_cart + "], " +
                            "text [farm_cart_use_need_rod_1], " +
                            "move idle [hero_think], " +
                            "text [farm_cart_use_need_rod_2], " +
                            "unmove idle"
                    );

                } else {

                    triggerEvent(ObjectId.hero, "text [farm_cart_use_gun_already_found_1]");
                }

            } else {

                final BattleView b = this.context;

                // This compares centres. A hero left of the cart's centre walks to x 600 and faces
                // right, while any other hero walks to x 1449 and faces left.
                if (b.getBattlefieldView().hero.getScreenX() + b.getBattlefieldView().hero.sprite.halfWidth < getScreenX() + sprite.halfWidth) {

                    triggerEvent(ObjectId.hero, "dest x [600], dir [right], " +
                            "text [farm_cart_use_1]"
                    );

                } else {
                    triggerEvent(ObjectId.hero, "dest x [1449], dir [left], " +
                            "text [farm_cart_use_1]"
                    );

                }
            }

        } else if (context.getInventoryView().inventory.activeSlot.item == Item.rod) {

            // The push happens once. Using the rod again afterwards, or before Fred's request,
            // only gives a line of text.
            if (context.isDone(DoneType.ch1_fred_ask_for_gun)) {

                if (!context.isDone(DoneType.ch1_cart_pushed)) {

                    final BattleView battle = context;

                    // hero's current y, converted back to script coordinates
                    final int moveOffset = (int) (battle.getBattlefieldView().hero.worldY /
                            battle.getScreenRatios().scale);

                    // The cart's own script waits before each shift, moving by 2 and then four
                    // times by 3 script units, 14 in total. Each wait is released by one of the
                    // five proceed steps carrying this cart's type in the hero script.
                    playEvent("wait, xy sub [2, 0]" +
                            ", wait, xy sub [3, 0]" +
                            ", wait, xy sub [3, 0]" +
                            ", wait, xy sub [3, 0]" +
                            ", wait, xy sub [3, 0]" +
                            ", idle"
                    );

                    // Camera sync stays off during the push and is turned back on just before the
                    // hero walks backwards to x 1368 at the y kept in moveOffset. The gun becomes
                    // alive midway through, and the rod is removed after ch1_cart_pushed is set.
                    triggerEvent(ObjectId.hero, "dest xy [1167, 60], xy copy [1167, 60], dir [left]" +
                            ", system disable_camera_sync [true]" +

                            ", animate rod times [5][default]" +
                            ", sound [hero_cart], proceed " + type + ", xy sub [3, 0]" +

                            ", animate rod times [4][default]" +
                            ", proceed " + type +
                            ", sound [hero_cart], xy sub [3, 0]" +

                            ", animate rod times [3][default]" +
                            ", proceed " + type +

                            ", alive [" + Item.gun + "]" +
                            ", sound [hero_cart], xy sub [3, 0]" +

                            ", proceed " + type +
                            ", animate rod times [2][default]" +

                            ", xy sub [3, 0]" +
                            ", proceed " + type +

                            ", animate rod times [3][default]" +

                            ", move idle [hero_depri]" +
                            ", text [farm_cart_use_rod_finds_gun_1]" +
                            ", done [" + DoneType.ch1_cart_pushed + "]" +
                            ", item remove [" + Item.rod + "]" +
                            ", mergebackground [rod_grass][1100, 600][false]" +
                            ", system disable_camera_sync [false]" +
                            ", dest xy backwards [1368, " + moveOffset + "]" +

                            ", unmove idle"
                    );

                } else {

                    triggerEvent(ObjectId.hero, "text [farm_cart_use_rod_already_done_1]");
                }

            } else {

                triggerEvent(ObjectId.hero, "text [farm_cart_use_rod_no_need_1]");
            }

        }
    }

}

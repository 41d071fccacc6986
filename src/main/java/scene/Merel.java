/*
 * Chooses Merel's reply to a tap from the active slot's item and the chalk and art flags, and sets
 * her pose from the art flag.
 */
package scene;

import app.battle.BattleView;
import app.battle.units.ConditionalActor;
import game.objects.ObjectId;
import items.Item;
import items.ItemSlot;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * Merel, the hero's little sister, drawing in front of the house. Her lines follow the chalk and
 * the art: she wants chalk until the art is finished; the chalk is handed to her only once the
 * hero no longer needs it (blackboard fixed and art finished). The jumprow stays with the hero.
 */
public final class Merel extends ConditionalActor {

    public Merel(BattleView context) {
        super(ObjectId.merel, context, false, 2);
        setState(1);
    }

    @Override
    public void onTapped() {
        final ItemSlot slot = context.getInventoryView().inventory.activeSlot;
        if (slot.isUsable()) {
            if (!context.isDone(DoneType.ch1_finished_art)) {
                triggerEvent(ObjectId.hero, "dest x [1110], dir [right], text [home_merel_wants_chalk_1], idle");
            } else {
                triggerEvent(ObjectId.hero, "dest x [1110], dir [right], text [home_merel_likes_drawing_1], idle");
            }
        } else if (slot.item == Item.chalk) {
            // Both flags are needed: with the art finished but the blackboard not fixed, she still
            // gets the not-yet line.
            if (!context.isDone(DoneType.ch1_blackboard_fixed) || !context.isDone(DoneType.ch1_finished_art)) {
                triggerEvent(ObjectId.hero, "dest x [1110], dir [right], text [home_merel_use_chalk_not_yet_1], idle");
            } else {
                // Merel's script and the hero's are started together, and each carries the wait
                // and proceed steps that pair them.
                playEvent("wait, move idle [merel_talk], text [home_merel_use_chalk_give_it_merel_2], move idle [merel_draw], proceed [hero]");
                // Only this branch removes the chalk and sets ch1_chalk_given_to_merel, both from
                // inside the hero's script.
                triggerEvent(ObjectId.hero, "dest x [1110], dir [right], text [home_merel_use_chalk_give_it_hero_1], item remove [" + Item.chalk
                        + "], done [" + DoneType.ch1_chalk_given_to_merel + "], proceed [" + type + "], wait, idle");
            }
        } else if (slot.item == Item.jumprow) {
            // Unlike the chalk, the jumprow is never removed here, so it can be offered to her
            // again.
            playEvent("wait, move idle [merel_refuse], text [home_merel_use_jumprow_dont_give_merel_1], move idle [merel_draw], proceed [hero]");
            triggerEvent(ObjectId.hero, "dest x [1110], dir [right], text [home_merel_use_likes_jumping_1], proceed [" + type + "], wait, idle");
        }
    }

    @Override
    public String getActingScript() {
        // Her pose follows the art flag alone: talking once the art is finished, drawing before
        // that.
        return "xy [1180, 120], dir [left], move idle [" + (context.isDone(DoneType.ch1_finished_art) ? "merel_talk" : "merel_draw") + "], idle";
    }
}

/*
 * Answers taps on the medicine cabin with scripted hero and doctor events chosen from progress
 * flags, and places or hides the cabin by the same flags.
 */
package scene;

import app.battle.BattleView;
import app.battle.units.ConditionalActor;
import game.objects.ObjectId;
import items.Item;
import items.ItemSlot;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * The medicine cabin of the medic room, which holds the first aid kit. It is needed once the
 * hero has joined his friends, and the doctor warns him off it until the shovel has locked him
 * in. It is gone once the escape intro has set ch2_medic_table_gone.
 */
public final class MedicTable extends ConditionalActor {

    public MedicTable(BattleView context) {
        super(ObjectId.medic_table, context, false, 2);
        setState(1);
        // Visibility is read from the flag once, at construction.
        visible = !context.isDone(DoneType.ch2_medic_table_gone);
    }

    @Override
    public void onTapped() {
        final ItemSlot slot = context.getInventoryView().inventory.activeSlot;
        if (slot.isUsable()) {
            // Flags are tested in story order, so the first one not yet done picks the reply:
            // before joining his friends the hero refuses, and before the door is locked the
            // doctor warns him.
            if (!context.isDone(DoneType.ch2_joined_friends)) {
                triggerEvent(ObjectId.hero, "dir [" + type + "], text [medic_use_cabin_no_1]");
            } else if (!context.isDone(DoneType.ch2_medic_door_locked)) {
                triggerEvent(ObjectId.medic_doctor, "wait, text [medic_use_cabin_warns_doctor_2a], text [medic_use_cabin_warns_doctor_2b], proceed [hero]");
                triggerEvent(ObjectId.hero, "dest x [1050], dir [right], text [medic_use_cabin_warns_hero_1], proceed [" + ObjectId.medic_doctor
                        + "], wait, text [medic_use_cabin_warns_hero_3a], text [medic_use_cabin_warns_hero_3b], idle");
            } else if (!context.isDone(DoneType.ch2_fred_has_firstaid)) {
                // The script itself sets ch2_fred_has_firstaid, so once it has run, later taps
                // fall through to the no-medicine reply.
                triggerEvent(ObjectId.hero, "dest x [1050], dir [right], animate take [1 2 3 4 3 2 1], text [medic_use_cabin_get_medicine_yes_1], item add ["
                        + Item.firstaid + "], done [" + DoneType.ch2_fred_has_firstaid + "], idle");
            } else {
                triggerEvent(ObjectId.hero, "dir [" + type + "], text [medic_use_cabin_get_medicine_no_1]");
            }
        } else if (slot.item == Item.closet_keys) {
            triggerEvent(ObjectId.hero, "dir [" + type + "], text [medic_use_keys_on_cabin_1]");
        }
    }

    @Override
    public String getActingScript() {
        // Both scripts place the cabin at the same point; only the last step differs.
        return context.isDone(DoneType.ch2_medic_table_gone) ? "xy [1150, 150], hide" : "xy [1150, 150], idle";
    }
}

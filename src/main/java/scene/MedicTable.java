package scene;

import app.battle.BattleView;
import app.battle.units.ConditionalActor;
import game.objects.ObjectId;
import velvora.studios.occupation.progress.data.DoneType;

/**
 * The table of the medic room. Scenery only: it has no tap reaction and is gone once the escape
 * intro has set ch2_medic_table_gone.
 */
public final class MedicTable extends ConditionalActor {

    public MedicTable(BattleView context) {
        super(ObjectId.medic_table, context, false, 2);
        setState(1);
        visible = !context.isDone(DoneType.ch2_medic_table_gone);
    }

    @Override
    public boolean isRendered() {
        return false;
    }

    @Override
    public String getActingScript() {
        return context.isDone(DoneType.ch2_medic_table_gone) ? "xy [1150, 150], hide" : "xy [1150, 150], idle";
    }
}

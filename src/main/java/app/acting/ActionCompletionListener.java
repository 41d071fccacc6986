/*
 * Adapts a creature to the Updatable callback. Each onUpdate call runs that creature's
 * updateEffects.
 */
package app.acting;

import game.battlefield.ui.Updatable;
import game.creature.CreatureCore;

public final class ActionCompletionListener implements Updatable {
    public final CreatureCore creature;

    public ActionCompletionListener(CreatureCore creature) {
        this.creature = creature;
    }

    @Override
    public void onUpdate() {
        this.creature.updateEffects();
    }
}

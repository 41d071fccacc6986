package app.acting;

import game.battlefield.ui.Updatable;
import game.creature.CreatureCore;

/**
 * Adapts a CreatureCore to Updatable: every update re-runs its effects.
 */
public final class ActionCompletionListener implements Updatable {
    public final CreatureCore action;

    public ActionCompletionListener(CreatureCore action) {
        this.action = action;
    }

    @Override
    public void onUpdate() {
        this.action.updateEffects();
    }
}

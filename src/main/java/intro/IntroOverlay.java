/*
 * Watches the hero against the map ends as the opening battlefield's overlay.
 */
package intro;

import app.battle.BattleView;
import app.battle2.BattleScene;
import overlay.Overlay;

/**
 * The opening battlefield's rule for the walking hero: it stops at either end of the map.
 */
public final class IntroOverlay implements Overlay {
    public final BattleView owner;

    public IntroOverlay(BattleView owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkTrigger() {
        BattleScene scene = owner.getBattlefieldView();
        // At an end the hero's state is reset and true tells the caller the walk was stopped;
        // elsewhere false lets the walk go on.
        if (scene.isAtEndOfMap(scene.hero)) {
            scene.hero.resetState();
            return true;
        }
        return false;
    }
}

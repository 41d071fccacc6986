/*
 * A test fixture that starts the game on a simulated Play.Device and taps through the title and
 * intro screens, waiting at each step. It stops once the first battlefield is ready and the hero
 * has no actions left. Tests then run acts through play, which blocks until the creature's action
 * list is empty or ten seconds pass.
 */
package app.acting;

import app.battle.BattleView;
import game.creature.CreatureCore;
import velvora.studios.occupation.Play;

/** The game started as a player starts it, up to the first battlefield (home) with the hero standing. */
final class ActingGame {
    final Play.Device device = new Play.Device();
    final BattleView view = device.activity.gameView;

    ActingGame() {
        device.waitUntil(() -> view.titleView != null && view.titleView.fade.finished, 10000);
        device.tap(view.titleView.startButton.bounds.centerX(), view.titleView.startButton.bounds.centerY());
        device.waitUntil(() -> view.introView != null && view.introView.active, 10000);
        device.tap(view.introView.touchRegion.bounds.centerX(), view.introView.touchRegion.bounds.centerY());
        device.waitUntil(() -> view.isBattlefieldReady() && !view.getBattlefieldView().hero.effects.hasActions(), 15000);
    }

    /** Plays an act on the creature as a tap or an item use does, and waits until it has ended. */
    void play(CreatureCore creature, String act) {
        creature.playEvent(act);
        device.waitUntil(() -> !creature.effects.hasActions(), 10000);
    }
}

/*
 * Runs one of several view tasks, chosen by an integer kind.
 */
package common;

import app.battle.BattleView;

/**
 * A task on the game view, chosen by kind. Kind 10 builds the view's start-up screens (initViews).
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final BattleView view;

    public IndexedRunnable(int kind, BattleView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        // Kinds other than 10 do nothing when run.
        if (kind == 10) {
            view.initViews();
        }
    }
}

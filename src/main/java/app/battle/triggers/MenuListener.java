/*
 * Carries out two menu outcomes on the battle screen, reaching it by casting the controller's
 * context to BattleView. onUpdate restarts the game at the controller's chosen chapter, and
 * onResult hands a successful review answer on to the UI thread.
 */
package app.battle.triggers;

import android.util.Log;

import app.battle.BattleView;
import app.path.GameUtils;
import app.task.ResultHolder;
import app.task.ResultListener;
import game.battlefield.ui.Updatable;

/**
 * Listener of two things the menu starts. As the new-game fade's listener it starts the chosen
 * chapter from its beginning, saves it, closes the menu screen and shows the chapter's intro. As
 * the listener of the rate button's review request it launches the review flow with the answer,
 * or logs the failure and leaves the menu as it is.
 */
public final class MenuListener implements Updatable, ResultListener {
    public final ConfirmationController menu;

    public MenuListener(ConfirmationController menu) {
        this.menu = menu;
    }

    @Override
    public void onUpdate() {
        BattleView view = (BattleView) this.menu.context;
        // The view is marked not ready for the whole restart. It is marked ready again only at the
        // end, after the new chapter is saved and introduced and the inventory is redrawn.
        view.setGameViewReady(false);
        GameUtils.resetGame(view, true);
        // The chapter is set after the reset and before saving, so the saved progress holds the
        // new chapter number.
        view.getGameProgress().setChapter(this.menu.chapterType.number);
        GameUtils.saveProgress(view, view.getGameProgress());
        GameUtils.showChapterIntro(view);
        view.getInventoryView().refresh();
        view.setGameViewReady(true);
    }

    @Override
    public void onResult(ResultHolder result) {
        if (result.exception != null) {
            Log.w("PlayCore", "Review request failed", result.exception);
            return;
        }
        BattleView view = (BattleView) this.menu.context;
        // runOnUiThread moves the start of the review flow onto the activity's UI thread, whatever
        // thread delivered the answer; the DispatchTask gets the controller, kind 1 and the
        // answer.
        view.getGameActivity().runOnUiThread(new app.color.DispatchTask(this.menu, 1, result.result));
    }
}

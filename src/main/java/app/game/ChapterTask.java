package app.game;

import android.util.Log;

import app.battle.BattleView;
import app.battle.triggers.ConfirmationController;
import app.debug.Diagnostics;
import app.path.GameUtils;
import app.story.Chapter;

import java.util.Objects;

/**
 * Runs one of two jobs on its own thread, chosen by mode. The payload must match the type that job
 * casts it to.
 */
public final class ChapterTask extends Thread {
    public final int mode;
    public final Object payload;

    public ChapterTask(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        Object target = this.payload;
        // The default branch is written first, but mode 0 still goes to case 0. Every other mode
        // takes the default branch.
        switch (currentMode) {
            default: {
                // Any mode other than 0 needs a ConfirmationController payload, or this cast
                // throws ClassCastException.
                ConfirmationController confirmationController = (ConfirmationController)target;
                ((BattleView)confirmationController.view).setGameViewReady(false);
                Objects.toString(confirmationController.chapter);
                Objects.toString(((BattleView)confirmationController.view).getGameProgress().getChapterType());
                int debug = Diagnostics.level;
                // Choosing the chapter already in progress only refreshes the inventory. Nothing
                // is reset or saved.
                if (confirmationController.chapter != ((BattleView)confirmationController.view).getGameProgress().getChapterType()) {
                    boolean completed = GameUtils.isChapterCompleted(confirmationController.chapter.number, (BattleView)confirmationController.view);
                    // A completed chapter is left as it is and only a log line is written.
                    if (completed) {
                        Log.i(null, "Kan geen completed game meer openen");
                    } else {
                        ((BattleView)confirmationController.view).getGameProgress().setChapter(confirmationController.chapter.number);
                        GameUtils.resetGame((BattleView)confirmationController.view, false);
                        ((BattleView)confirmationController.view).getGameProgress().setChapter(confirmationController.chapter.number);
                        GameUtils.saveProgress((BattleView)confirmationController.view, ((BattleView)confirmationController.view).getGameProgress());
                        // Frank and Fred get their intro only while their doneType is not yet
                        // done. Every other case refreshes the inventory and shows scene 66.
                        if (confirmationController.chapter == Chapter.chapter_frank && !((BattleView)confirmationController.view).isDone(Chapter.chapter_frank.doneType)) {
                            GameUtils.showChapterIntro((BattleView)confirmationController.view);
                            ((BattleView)confirmationController.view).getInventoryView().refresh();
                        } else if (confirmationController.chapter == Chapter.chapter_fred && !((BattleView)confirmationController.view).isDone(Chapter.chapter_fred.doneType)) {
                            GameUtils.showChapterIntro((BattleView)confirmationController.view);
                            ((BattleView)confirmationController.view).getInventoryView().refresh();
                        } else {
                            ((BattleView)confirmationController.view).getInventoryView().refresh();
                            ((BattleView)confirmationController.view).getSceneView().showScene(66);
                        }
                    }
                } else {
                    ((BattleView)confirmationController.view).getInventoryView().refresh();
                }
                ((BattleView)confirmationController.view).setGameViewReady(true);
                break;
            }
            // Restarts the payload's player unpaused and repeating, and hands this task to the new
            // listener.
            case 0: {
                SceneLayout sceneLayout = (SceneLayout)target;
                sceneLayout.player.paused = false;
                sceneLayout.player.setRepeat(true);
                sceneLayout.player.delay = 20;
                sceneLayout.player.sampleListener = new DispatchTask(2, this);
            }
        }
    }
}

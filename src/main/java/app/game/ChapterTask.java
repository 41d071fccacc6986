/*
 * Runs a chapter action on its own thread, with the work picked by mode. Mode 0 takes a
 * SceneLayout payload and restarts its fade as a 20-step fade-out whose completion handler is a
 * DispatchTask of kind 2 built around this task. Every other mode takes a ConfirmationController
 * payload whose context must be a BattleView, and switches the game to that controller's chapter.
 * The game view is marked not ready for the whole switch and marked ready again at the end.
 */
package app.game;

import android.util.Log;

import app.battle.BattleView;
import app.battle.triggers.ConfirmationController;
import debug.Diagnostics;
import app.path.GameUtils;
import chapters.Chapter;

import java.util.Objects;

public final class ChapterTask extends Thread {
    /**
     * Selects the branch in run: 0 for the fade, any other value for the chapter switch.
     */
    public final int mode;
    /**
     * Cast in run to SceneLayout or ConfirmationController according to mode, so a payload of the
     * other type throws ClassCastException.
     */
    public final Object payload;

    public ChapterTask(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        Object target = this.payload;
        // default is written first, but Java still sends mode 0 to case 0; every other value takes
        // default.
        switch (currentMode) {
            default: {
                // The controller's context is cast to BattleView at each use below, so it must be
                // a BattleView.
                ConfirmationController confirmationController = (ConfirmationController)target;
                ((BattleView)confirmationController.context).setGameViewReady(false);
                Objects.toString(confirmationController.chapterType);
                Objects.toString(((BattleView)confirmationController.context).getGameProgress().getChapterType());
                int debug = Diagnostics.level;
                // Only a chapter that differs from the current one is switched; choosing the
                // current chapter just refreshes the inventory.
                if (confirmationController.chapterType != ((BattleView)confirmationController.context).getGameProgress().getChapterType()) {
                    boolean completed = GameUtils.isChapterCompleted(confirmationController.chapterType.number, (BattleView)confirmationController.context);
                    // A completed chapter is not reopened: progress stays as it was and only a log
                    // line is written.
                    if (completed) {
                        Log.i(null, "Kan geen completed game meer openen");
                    } else {
                        ((BattleView)confirmationController.context).getGameProgress().setChapter(confirmationController.chapterType.number);
                        GameUtils.resetGame((BattleView)confirmationController.context, false);
                        ((BattleView)confirmationController.context).getGameProgress().setChapter(confirmationController.chapterType.number);
                        // Progress is saved right after the chapter is set, before any intro or
                        // label is shown.
                        GameUtils.saveProgress((BattleView)confirmationController.context, ((BattleView)confirmationController.context).getGameProgress());
                        // frank and fred show their chapter intro only while their done flag is
                        // unset; any other chapter, or one whose intro has been seen, gets label
                        // 66 on the scene view instead.
                        if (confirmationController.chapterType == Chapter.chapter_frank && !((BattleView)confirmationController.context).isDone(Chapter.chapter_frank.doneType)) {
                            GameUtils.showChapterIntro((BattleView)confirmationController.context);
                            ((BattleView)confirmationController.context).getInventoryView().refresh();
                        } else if (confirmationController.chapterType == Chapter.chapter_fred && !((BattleView)confirmationController.context).isDone(Chapter.chapter_fred.doneType)) {
                            GameUtils.showChapterIntro((BattleView)confirmationController.context);
                            ((BattleView)confirmationController.context).getInventoryView().refresh();
                        } else {
                            ((BattleView)confirmationController.context).getInventoryView().refresh();
                            ((BattleView)confirmationController.context).getSceneView().showLabel(66);
                        }
                    }
                } else {
                    ((BattleView)confirmationController.context).getInventoryView().refresh();
                }
                ((BattleView)confirmationController.context).setGameViewReady(true);
                break;
            }
            // Fades the payload's title out to black over 20 steps; then DispatchTask kind 2 hides
            // it and loads the game.
            case 0: {
                SceneLayout sceneLayout = (SceneLayout)target;
                sceneLayout.fade.fadingIn = false;
                sceneLayout.fade.start(true);
                sceneLayout.fade.steps = 20;
                sceneLayout.fade.onDone = new DispatchTask(2, this);
            }
        }
    }
}

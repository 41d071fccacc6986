/*
 * A Runnable that writes the captured game progress through GameUtils when both the progress and
 * the battle view are present; run does not read activity or kind.
 */
package androidx.emoji2.text;

import app.battle.BattleView;
import app.path.GameUtils;
import velvora.studios.occupation.GameActivity;
import velvora.studios.occupation.progress.data.GameProgress;

/**
 * Saves the progress captured when the activity is destroyed (kind 1). Without progress (no game
 * started) there is nothing to save.
 */
public final class SaveProgressTask implements Runnable {
    public final GameActivity activity;
    public final GameProgress progress;
    public final BattleView view;
    public final int kind;

    public SaveProgressTask(GameActivity activity, GameProgress progress, BattleView view, int kind) {
        this.activity = activity;
        this.progress = progress;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // If either progress or view is null, run does nothing at all.
        if (progress != null && view != null) {
            GameUtils.saveProgress(view, progress);
        }
    }
}

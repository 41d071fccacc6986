/*
 * The result callback of the review flow. It logs under the PlayCore tag and adds the exception
 * only when the result holds one, so a clean result logs just "Review flow finished".
 */
package app.battle.triggers;

import android.util.Log;

import app.task.ResultHolder;
import app.task.ResultListener;

/**
 * Told when the in-app review flow that the rate button launched has finished; the game goes on
 * the same way whatever the outcome, so it only logs it.
 */
public final class CompletionListener implements ResultListener {
    public final int kind;

    public CompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(ResultHolder result) {
        Log.i("PlayCore", "Review flow finished" + (result.exception != null ? ": " + result.exception : ""));
    }
}

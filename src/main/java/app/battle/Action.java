/*
 * A Runnable whose kind picks the step. The background step builds AmbianceSettings and hands
 * control back to the main thread, where the UI step hides the loading bar. activity.mainHandler
 * must exist before kind 0 runs.
 */
package app.battle;

import android.view.View;

import audio.ambiance.AmbianceSettings;
import velvora.studios.occupation.GameActivity;

/**
 * Start-up work of the activity. Kind 0 runs on the executor: it prepares the sound player, then
 * posts kind 1 to the main thread, which takes the loading indicator away. A failure is shown by
 * app.color.DispatchTask kind 4, which closes the activity.
 */
public final class Action implements Runnable {
    public final int kind;
    public final GameActivity activity;

    public Action(int kind, GameActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (kind == 0) {
            try {
                // Kind 1 is posted only after the settings exist, so the loading bar stays up
                // until sound is ready.
                activity.settings = new AmbianceSettings(activity);
                activity.mainHandler.post(new Action(1, activity));
            } catch (Exception e) {
                // Any exception in the try block goes to the error task, and kind 1 is never
                // posted.
                activity.mainHandler.post(new app.color.DispatchTask(activity, 4, e));
            }
        } else {
            // Every kind other than 0 takes this path and touches a view, so it must run on the
            // main thread.
            activity.loadingBar.setVisibility(View.GONE);
        }
    }
}

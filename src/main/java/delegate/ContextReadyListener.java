/*
 * Called with the activity's context; it consumes the compat delegate's saved-state entry from the
 * activity's registry.
 */
package delegate;

import android.content.Context;

import velvora.studios.occupation.GameActivity;

/**
 * Runs when the activity has its context, before its onCreate: takes back the compat-delegate state
 * saved under "androidx:appcompat".
 */
public final class ContextReadyListener {
    public final GameActivity activity;

    public ContextReadyListener(GameActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        // The key must match the one the state was saved under.
        activity.savedStateController.registry.consumeRestoredState("androidx:appcompat");
    }
}

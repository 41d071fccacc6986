/*
 * Supplies a state bundle for the saved-state registry to store under its key; every saveState
 * call returns a new, empty Bundle.
 */
package registry;

import android.os.Bundle;

import velvora.studios.occupation.GameActivity;

/**
 * Saves the activity's compat-delegate state under "androidx:appcompat". The game's activity keeps
 * no delegate state, so the bundle is empty.
 */
public final class AppCompatStateProvider {
    public final GameActivity activity;

    public AppCompatStateProvider(GameActivity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        return new Bundle();
    }
}

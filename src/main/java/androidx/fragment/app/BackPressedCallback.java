/*
 * The back-key hook installed on BaseActivity through addCallback. While enabled is true,
 * BaseActivity calls handleOnBackPressed instead of the default back handling, so setting enabled
 * to false brings the default back.
 */
package androidx.fragment.app;

import velvora.studios.occupation.GameActivity;

/**
 * The game's back-key callback, enabled from the start. It takes the key and does nothing with it:
 * leaving the game goes through the menu's exit button, which asks for a second tap
 * (InventoryController), so the back key must not close the activity.
 */
public final class BackPressedCallback {
    public final GameActivity activity;
    public boolean enabled = true;

    public BackPressedCallback(GameActivity activity) {
        this.activity = activity;
    }

    public void handleOnBackPressed() {
    }
}

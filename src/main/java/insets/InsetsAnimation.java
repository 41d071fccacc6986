/*
 * Holds one platform insets animation, fixed at construction, so it can be passed around as a
 * single value.
 */
package insets;

import android.view.WindowInsetsAnimation;

/**
 * A running window insets animation (details: which insets move and how far along it is).
 */
public final class InsetsAnimation {
    public final WindowInsetsAnimation details;

    public InsetsAnimation(WindowInsetsAnimation details) {
        this.details = details;
    }
}

package insets;

import android.view.WindowInsetsAnimation;

/**
 * A running window insets animation (details: which insets move and how far along it is).
 */
public final class LayoutItem {
    public final WindowInsetsAnimation details;

    public LayoutItem(WindowInsetsAnimation details) {
        this.details = details;
    }
}

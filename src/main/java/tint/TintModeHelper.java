/*
 * Holds static tint helpers: a drawable fix-up that does nothing, and a lookup from attribute
 * integers to blend modes.
 */
package tint;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Tint helpers for drawables.
 */
public final class TintModeHelper {

    private TintModeHelper() {
    }

    /**
     * Works around old platform drawable bugs before tinting; the API levels this game runs on
     * have none, so there is nothing to fix.
     */
    public static void fixDrawable(Drawable drawable) {
    }

    /** The blend mode of a tintMode attribute value, or def for an unknown value. */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode def) {
        // Only the six listed values map to a mode: for example, 14 gives MULTIPLY, while any
        // other value, such as 0, returns def unchanged.
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return def;
        }
    }
}

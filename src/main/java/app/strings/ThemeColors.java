/*
 * Holds one shared colour constant; the private constructor prevents instances.
 */
package app.strings;

import android.graphics.Color;

/**
 * The title screen's theme colour.
 */
public final class ThemeColors {
    public static final int primary = Color.rgb(234, 227, 204);

    private ThemeColors() {
    }
}

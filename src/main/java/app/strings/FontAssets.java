/*
 * Picks the two typefaces that all game text is drawn with, taking both from the platform's
 * Typeface defaults.
 */
package app.strings;

import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * The game's two typefaces. No font file ships with the game, so they are the system's.
 */
public final class FontAssets {
    public final Typeface regular;
    public final Typeface bold;

    public FontAssets(Resources resources) {
        regular = Typeface.DEFAULT;
        bold = Typeface.DEFAULT_BOLD;
    }
}

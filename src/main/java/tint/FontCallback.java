/*
 * Receives either the loaded typeface, with whether it arrived synchronously, or an integer
 * failure reason.
 */
package tint;

import android.graphics.Typeface;

/**
 * Told when a requested font has loaded or could not be loaded.
 */
public abstract class FontCallback {
    public abstract void onFontLoaded(Typeface typeface, boolean synchronous);

    public abstract void onRequestFailed(int reason);
}

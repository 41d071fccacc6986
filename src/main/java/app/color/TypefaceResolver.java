/*
 * Turns a font resource id into a Typeface in the requested style. It reports the outcome to a
 * FontCallback when one is given, and otherwise through the return value and an exception.
 */
package app.color;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;

import tint.FontCallback;

/**
 * Loads font resources.
 */
public final class TypefaceResolver {
    /** A TypedValue per thread for resource look-ups. */
    public static final ThreadLocal tempTypedValue = new ThreadLocal();

    private TypefaceResolver() {
    }

    /**
     * Loads font resource id in style, telling callback the outcome. Returns null when it cannot
     * be loaded (or only a cached font is wanted); with no callback to tell, that throws.
     */
    public static Typeface resolve(Context context, int id, TypedValue value, int style, FontCallback callback,
                                   boolean fromLayoutInflater, boolean cachedOnly) {
        Resources resources = context.getResources();
        resources.getValue(id, value, true);
        Typeface typeface = null;
        // Loading is tried only when cachedOnly is false and the resolved value has a string. Any
        // RuntimeException from getFont becomes null, so the failure path below handles it.
        if (!cachedOnly && value.string != null) {
            try {
                typeface = resources.getFont(id);
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        // A loaded font in another style, for example regular when bold is asked, is replaced by
        // Typeface.create in the requested style.
        if (typeface != null && typeface.getStyle() != style) {
            typeface = Typeface.create(typeface, style);
        }
        // With a callback, a failure is reported as -3 and never thrown; without one, cachedOnly
        // still returns null quietly.
        if (callback != null) {
            if (typeface != null) {
                callback.onFontLoaded(typeface, true);
            } else {
                callback.onRequestFailed(-3);
            }
        } else if (typeface == null && !cachedOnly) {
            throw new Resources.NotFoundException("Font resource ID #0x" + Integer.toHexString(id) + " could not be retrieved.");
        }
        return typeface;
    }
}

/*
 * Static look-ups of theme attributes; not instantiable.
 */
package resources;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme attribute look-ups.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The boolean theme attribute attr of context, or def when the theme has none. */
    public static boolean getBoolean(Context context, int attr, boolean def) {
        TypedValue value = new TypedValue();
        // resolveAttribute follows references here; a resolved value of any type other than
        // boolean, such as an integer, still gives def.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return def;
    }
}

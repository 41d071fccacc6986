/*
 * Offers one shared instance that loads drawables through the context, fixing them up before
 * returning them, and tints them from a TintInfo; it also allocates objects through Gson's
 * UnsafeAllocator.
 */
package tint;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.google.gson.internal.UnsafeAllocator;

/**
 * Shared drawable helper: loads and tints drawables, and creates objects without calling a
 * constructor (as Gson does for classes without a no-args constructor).
 */
public final class DrawableTintUtil {
    public static final DrawableTintUtil INSTANCE = new DrawableTintUtil();

    /** The drawable cache; it is the shared instance itself. */
    public final DrawableTintUtil cache = this;

    public static DrawableTintUtil getInstance() {
        return INSTANCE;
    }

    /** Loads drawable id; an unknown id throws when failIfNotKnown is set, else gives null. */
    public Drawable getDrawable(Context context, int id, boolean failIfNotKnown) {
        try {
            Drawable drawable = context.getDrawable(id);
            if (drawable != null) {
                TintModeHelper.fixDrawable(drawable);
            }
            return drawable;
        } catch (RuntimeException e) {
            if (failIfNotKnown) {
                throw e;
            }
            return null;
        }
    }

    public Object newInstance(Class type) throws Exception {
        // No constructor runs, so every field of the new object keeps its default value.
        return UnsafeAllocator.INSTANCE.newInstance(type);
    }

    /** Applies tint to drawable for the given view state, or clears any tint when none is set. */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        if (!tint.hasTintList && !tint.hasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        // With a list set, the mode falls back to SRC_IN when unset; a mode alone, or a list
        // flagged as set but null, removes the filter.
        if (tint.hasTintList && tint.tintList != null) {
            PorterDuff.Mode mode = tint.hasTintMode && tint.tintMode != null ? tint.tintMode : PorterDuff.Mode.SRC_IN;
            drawable.setColorFilter(new PorterDuffColorFilter(tint.tintList.getColorForState(state, 0), mode));
        } else {
            drawable.setColorFilter(null);
        }
    }
}

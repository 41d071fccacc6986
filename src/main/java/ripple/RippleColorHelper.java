/*
 * Swaps a null ripple colour list for a one-colour list of 0 and passes any other list through
 * unchanged.
 */
package ripple;

import android.content.res.ColorStateList;

/**
 * Ripple colour helpers.
 */
public final class RippleColorHelper {

    private RippleColorHelper() {
    }

    /** A RippleDrawable needs a colour list: null becomes transparent. */
    public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(0);
    }
}

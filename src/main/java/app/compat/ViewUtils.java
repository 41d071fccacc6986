/*
 * Converts design units to pixels with the BattleView's screen ratios, and resolves drawables,
 * colour state lists and theme colours for a context or view.
 */
package app.compat;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** A design value in screen pixels, by the one screen scale (e.g. 50 at scale 1.5 gives 75). */
    public static double scale(double value, app.battle.BattleView view) {
        return value * view.getScreenRatios().scale;
    }

    /** A design value in screen pixels, by the horizontal scale. */
    public static double scaleForWidth(int value, app.battle.BattleView view) {
        // The width and height scales can differ: 100 at scaleX 1.2 gives 120, while scaleY 1.5
        // would give 150. Results are not rounded.
        return value * view.getScreenRatios().scaleX;
    }

    /** A design value in screen pixels, by the vertical scale. */
    public static double scaleForHeight(int value, app.battle.BattleView view) {
        return value * view.getScreenRatios().scaleY;
    }

    public static android.graphics.drawable.Drawable loadDrawableCompat(android.content.Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static android.content.res.ColorStateList loadColorStateList(android.content.Context context, int resId) {
        return context.getColorStateList(resId);
    }

    /** Colour of the theme attribute attr of view's context; throws when the theme lacks it. */
    public static int resolveViewColor(android.view.View view, int attr) {
        android.util.TypedValue value = new android.util.TypedValue();
        // resolveAttribute with resolveRefs true follows attribute references to a final value. A
        // false result means the theme lacks attr, so the message names the view's class and the
        // attribute.
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException(view.getClass().getCanonicalName() + " requires a value for the "
                    + view.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        // A non-zero resourceId means the value points to a colour resource, which getColor loads;
        // otherwise data holds the colour itself.
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    /** Colour of the theme attribute attr of context, or def when the theme lacks it. */
    public static int resolveColorAttr(android.content.Context context, int attr, int def) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return def;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}

/*
 * Reads the theme's elevation overlay settings once, in the constructor, into final fields. The
 * enabled flag comes from a boolean attribute, three colours come from theme colour attributes
 * with 0 as the fallback, and the density comes from the display. Readers get a fixed snapshot, so
 * a theme change needs a new instance.
 */
package ui.config;

import android.content.Context;

import app.compat.ViewUtils;

import resources.ResourceUtils;
import velvora.studios.occupation.R;

/**
 * The theme's elevation overlay: whether it is on, its colour and accent colour, the surface colour
 * it is laid over, and the screen density.
 */
public final class ElevationOverlay {

    /**
     * This rounds to 5.
     */
    public static final int ACCENT_ALPHA = (int) Math.round(5.1000000000000005);

    public final boolean enabled;

    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;

    public final float density;

    public ElevationOverlay(final Context context) {

        enabled = ResourceUtils.getBoolean(context, R.attr.elevationOverlayEnabled, false);

        overlayColor = ViewUtils.resolveColorAttr(context, R.attr.elevationOverlayColor, 0);
        accentColor = ViewUtils.resolveColorAttr(context, R.attr.elevationOverlayAccentColor, 0);
        surfaceColor = ViewUtils.resolveColorAttr(context, R.attr.colorSurface, 0);

        // Pixels per density-independent pixel from the Context's display metrics, for example 2.0
        // on an xhdpi screen.
        density = context.getResources().getDisplayMetrics().density;
    }
}

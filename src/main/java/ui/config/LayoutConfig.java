package ui.config;

import android.content.Context;

import app.compat.ViewUtils;

import resources.ResourceUtils;
import velvora.studios.occupation.R;

public final class LayoutConfig {

    /**
     * This rounds to 5.
     */
    public static final int DEFAULT_SCALE = (int) Math.round(5.1000000000000005);

    public final boolean enabled;

    public final int spacing;
    public final int margin;
    public final int padding;

    public final float density;

    public LayoutConfig(final Context context) {

        enabled = ResourceUtils.getBoolean(context, R.attr.elevationOverlayEnabled, false);

        spacing = ViewUtils.resolveColorAttr(context, R.attr.elevationOverlayColor, 0);
        margin = ViewUtils.resolveColorAttr(context, R.attr.elevationOverlayAccentColor, 0);
        padding = ViewUtils.resolveColorAttr(context, R.attr.colorSurface, 0);

        density = context.getResources().getDisplayMetrics().density;
    }
}

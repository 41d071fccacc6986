package ui.config;

import android.content.Context;

import app.compat.ViewUtils;

import resources.ResourceUtils;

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

        enabled = ResourceUtils.getBoolean(context, 2130903455, false);

        spacing = ViewUtils.resolveColorAttr(context, 2130903454, 0);
        margin = ViewUtils.resolveColorAttr(context, 2130903453, 0);
        padding = ViewUtils.resolveColorAttr(context, 2130903328, 0);

        density = context.getResources().getDisplayMetrics().density;
    }
}

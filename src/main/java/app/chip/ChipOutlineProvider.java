/*
 * Supplies a Chip's view outline from its ChipShapeDrawable. When the chip has no drawable, the
 * outline is given alpha 0 instead of a shape, so it stays fully transparent.
 */
package app.chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ChipShapeDrawable drawable = this.chip.chipDrawable;
        if (drawable == null) {
            outline.setAlpha(0.0f);
        } else {
            drawable.getOutline(outline);
        }
    }
}

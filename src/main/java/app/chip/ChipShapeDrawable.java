/*
 * Keeps a chip's text and close-icon state in public fields on top of the shaped background, and
 * turns a size change into a new layout pass of the host view.
 */
package app.chip;

import android.graphics.drawable.Drawable;
import android.view.View;

import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceModel;

/**
 * The drawable of a Chip: its shape, its text and an optional close icon.
 */
public class ChipShapeDrawable extends MaterialShapeDrawable implements ChipTextDelegate {
    public CharSequence text;
    public boolean shouldDrawText;
    public Drawable closeIcon;
    public boolean closeIconVisible;

    public ChipShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        super(shapeAppearanceModel);
    }

    /** The drawable's size changed: the view it is drawn in lays itself out again. */
    public void onSizeChange() {
        // The callback is the host set on the drawable; a null or non-View host fails instanceof,
        // and then nothing happens.
        Callback callback = getCallback();
        if (callback instanceof View) {
            ((View) callback).requestLayout();
        }
    }
}

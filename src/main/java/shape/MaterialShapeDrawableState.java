/*
 * Holds every value MaterialShapeDrawable reads at draw time, and its setters write here;
 * cornerRadius, not the shape model, sets the drawn and outlined radius.
 */
package shape;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import ui.config.ElevationOverlay;

/**
 * State of a MaterialShapeDrawable.
 */
public final class MaterialShapeDrawableState {
    public ShapeAppearanceModel shapeAppearanceModel;
    public float cornerRadius;
    public ColorStateList fillColor;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public int elevation;
    public ElevationOverlay elevationOverlay;

    public MaterialShapeDrawableState(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
    }
}

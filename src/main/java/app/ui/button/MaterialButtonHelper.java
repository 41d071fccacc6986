/*
 * Builds and maintains a button's background as a RippleDrawable whose content is an InsetDrawable
 * around a two-layer LayerDrawable: a stroke-background shape underneath and the main background
 * shape on top, with a separate shape as the ripple mask. Public fields hold the style inputs such
 * as insets, colors, tint, corner radius and elevation. buildBackground turns them into a fresh
 * drawable tree and installs it on the button, while updateShapeStyles and updateShapeAppearance
 * push later changes into the existing layers. The lookup methods find those layers again by fixed
 * indices, so they depend on the layer order buildBackground creates.
 */
package app.ui.button;

import shape.MaterialShapeDrawable;
import shape.MaterialShapeDrawableState;
import shape.ShapeAppearanceModel;
import shape.ShapeOverlayDrawable;

import ripple.RippleColorHelper;

import app.compat.ViewUtils;
import velvora.studios.occupation.R;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonHelper {
    /**
     * Insets in pixels around the layered background; buildBackground passes them to the
     * InsetDrawable, and adjustPadding shifts the padding by any change to top or bottom.
     */
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public boolean pressed = false;
    public int strokeWidth;
    public ColorStateList strokeColor = null;
    public PorterDuff.Mode tintMode = null;
    public ColorStateList backgroundTint = null;
    public ColorStateList rippleColor = null;
    /**
     * When true, adjustPadding leaves the current background in place instead of calling
     * buildBackground.
     */
    public boolean backgroundOverwritten = false;
    /**
     * Chooses the stroke-background fill: the theme's colorSurface resolved from the button when
     * true, otherwise color 0, which is fully transparent.
     */
    public boolean useMaterialThemeColors = false;
    public ShapeAppearanceModel shapeAppearanceModel;
    public int cornerRadius;
    public MaterialShapeDrawable rippleMask;
    public RippleDrawable rippleDrawable;
    public final MaterialButton button;
    public int elevation;
    public boolean checkable;
    public boolean toggleOnClick = true;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * Returns layer 2 of the ripple when it has more than two layers, otherwise layer 1. Returns
     * null when no ripple has been built yet or it has at most one layer.
     */
    public final ShapeOverlayDrawable getForegroundShape() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (ShapeOverlayDrawable) this.rippleDrawable.getDrawable(2);
        }
        return (ShapeOverlayDrawable) this.rippleDrawable.getDrawable(1);
    }

    /**
     * Unwraps layer 0 of the ripple, the InsetDrawable, to reach its LayerDrawable. forceStroke
     * true picks index 0, the stroke-background shape, and false picks index 1, the main
     * background shape, matching the array order in buildBackground. Returns null before any
     * background is built.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean forceStroke) {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!forceStroke ? 1 : 0);
    }

    /**
     * Stores the model first so the next buildBackground uses it, then applies it to each existing
     * layer that is present.
     */
    public final void updateShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearanceModel = shapeAppearance;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getForegroundShape() != null) {
            getForegroundShape().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Reads the current padding before the insets change, then moves it by the inset difference so
     * the content shifts with the inset background. Example: padding top 10, old insetTop 4 and
     * new top 6 give padding top 10 + 6 - 4 = 12.
     */
    public final void adjustPadding(int top, int bottom) {
        View view = this.button;
        int start = view.getPaddingStart();
        int top2 = view.getPaddingTop();
        int end = view.getPaddingEnd();
        int bottom2 = view.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // A background overwritten with a custom drawable is not rebuilt, but the padding still
        // shifts.
        if (!this.backgroundOverwritten) {
            buildBackground();
        }
        view.setPaddingRelative(start, (top2 + top) - oldTop, end, (bottom2 + bottom) - oldBottom);
    }

    /**
     * Creates a complete new drawable tree on each call, so layer references taken earlier no
     * longer belong to the button and must be looked up again through getShapeDrawable.
     */
    public final void buildBackground() {
        MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        backgroundDrawable.initializeElevationOverlay(this.button.getContext());
        backgroundDrawable.setTintList(this.backgroundTint);
        // The tint mode is applied only when one is set; otherwise the drawable keeps its default
        // mode.
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            backgroundDrawable.setTintMode(mode);
        }
        float f = this.cornerRadius;
        ColorStateList strokeColor = this.strokeColor;
        MaterialShapeDrawableState materialShapeDrawableState = backgroundDrawable.shapeState;
        materialShapeDrawableState.cornerRadius = f;
        // The corner radius is written straight into the shape state, so invalidateSelf is needed
        // to redraw. The fill list is replaced, and onStateChange run, only when the reference
        // differs.
        backgroundDrawable.invalidateSelf();
        if (materialShapeDrawableState.fillColor != strokeColor) {
            materialShapeDrawableState.fillColor = strokeColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        MaterialShapeDrawable strokeBackgroundDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        // Tint 0 is fully transparent.
        strokeBackgroundDrawable.setTint(0);
        float f2 = this.cornerRadius;
        int i = this.useMaterialThemeColors ? ViewUtils.resolveViewColor(this.button, R.attr.colorSurface) : 0;
        MaterialShapeDrawableState materialShapeDrawableState2 = strokeBackgroundDrawable.shapeState;
        materialShapeDrawableState2.cornerRadius = f2;
        strokeBackgroundDrawable.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(i);
        if (materialShapeDrawableState2.fillColor != valueOf) {
            materialShapeDrawableState2.fillColor = valueOf;
            strokeBackgroundDrawable.onStateChange(strokeBackgroundDrawable.getState());
        }
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        this.rippleMask = materialShapeDrawable;
        // Tint -1 has every ARGB bit set, which is opaque white; a ripple mask limits the ripple
        // to where the mask is opaque.
        materialShapeDrawable.setTint(-1);
        ColorStateList sanitizeRippleDrawableColor = RippleColorHelper.sanitizeRippleColor(this.rippleColor);
        // Array order sets drawing order: the stroke background is drawn first and the main
        // background over it. getShapeDrawable relies on these indices 0 and 1.
        Drawable[] drawableArr = {strokeBackgroundDrawable, backgroundDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        RippleDrawable rippleDrawable = new RippleDrawable(sanitizeRippleDrawableColor, new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
        // Must be stored before getShapeDrawable below, which reads this field.
        this.rippleDrawable = rippleDrawable;
        this.button.setInternalBackground(rippleDrawable);
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            // Elevation and the button's current drawable state go only to the main background
            // layer, so the new shape starts in the button's present state rather than the default
            // one.
            shapeDrawable.setElevation(this.elevation);
            shapeDrawable.setState(this.button.getDrawableState());
        }
    }

    /**
     * Updates corner radius and fills on the existing layers without rebuilding. Does nothing
     * before buildBackground has run, and the stroke-background layer is updated only when the
     * main layer is found.
     */
    public final void updateShapeStyles() {
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable strokeShapeDrawable = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float f = this.cornerRadius;
            ColorStateList strokeColor = this.strokeColor;
            MaterialShapeDrawableState materialShapeDrawableState = shapeDrawable.shapeState;
            materialShapeDrawableState.cornerRadius = f;
            shapeDrawable.invalidateSelf();
            if (materialShapeDrawableState.fillColor != strokeColor) {
                materialShapeDrawableState.fillColor = strokeColor;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (strokeShapeDrawable != null) {
                float f2 = this.cornerRadius;
                int color = 0;
                // Same rule as in buildBackground: colorSurface when useMaterialThemeColors is
                // set, otherwise 0.
                if (this.useMaterialThemeColors) {
                    color = ViewUtils.resolveViewColor(this.button, R.attr.colorSurface);
                }
                MaterialShapeDrawableState materialShapeDrawableState2 = strokeShapeDrawable.shapeState;
                materialShapeDrawableState2.cornerRadius = f2;
                strokeShapeDrawable.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(color);
                if (materialShapeDrawableState2.fillColor != valueOf) {
                    materialShapeDrawableState2.fillColor = valueOf;
                    strokeShapeDrawable.onStateChange(strokeShapeDrawable.getState());
                }
            }
        }
    }

}

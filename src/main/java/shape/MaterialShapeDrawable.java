/*
 * Fills its bounds with a rounded rectangle whose colour comes from the state's fill list, lifted
 * by an elevation overlay, scaled by the drawable's alpha and filtered by the tint list. Every
 * setter only writes into shapeState and invalidates, so all colour work happens on each draw. The
 * outline uses the same corner radius as the fill.
 */
package shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import ui.config.ElevationOverlay;

/**
 * A rounded rectangle filled with the state's fill colour, tinted by the tint list, with the
 * elevation overlay of the theme laid over a surface-coloured fill.
 */
public class MaterialShapeDrawable extends Drawable implements ShapeOverlayDrawable {
    public MaterialShapeDrawableState shapeState;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawable alpha, 0 to 255, multiplied into the fill colour's own alpha at draw time.
     */
    private int alpha = 255;

    public MaterialShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        shapeState = new MaterialShapeDrawableState(shapeAppearanceModel);
    }

    public void initializeElevationOverlay(Context context) {
        shapeState.elevationOverlay = new ElevationOverlay(context);
        invalidateSelf();
    }

    public void setElevation(int elevation) {
        shapeState.elevation = elevation;
        invalidateSelf();
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        shapeState.shapeAppearanceModel = shapeAppearanceModel;
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        shapeState.tintList = tint;
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        shapeState.tintMode = tintMode;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return (shapeState.fillColor != null && shapeState.fillColor.isStateful())
                || (shapeState.tintList != null && shapeState.tintList.isStateful());
    }

    @Override
    public boolean onStateChange(int[] state) {
        invalidateSelf();
        // Returns true only when one of the colour lists depends on state, which tells the
        // platform a redraw is needed.
        return isStateful();
    }

    @Override
    public void draw(Canvas canvas) {
        int[] state = getState();
        // Without a fill colour the paint's own default, opaque black, is filled (and tinted).
        int color = shapeState.fillColor == null ? Color.BLACK : shapeState.fillColor.getColorForState(state, 0);
        fillPaint.setColor(compositeElevationOverlay(color));
        // Example: a fill alpha of 128 with a drawable alpha of 128 gives 128 * 128 / 255 = 64.
        fillPaint.setAlpha(fillPaint.getAlpha() * alpha / 255);
        // The tint filter is rebuilt on every draw from the current state; without a tint list,
        // any earlier filter is removed.
        fillPaint.setColorFilter(shapeState.tintList == null ? null
                : new PorterDuffColorFilter(shapeState.tintList.getColorForState(state, 0), shapeState.tintMode));
        canvas.drawRoundRect(new RectF(getBounds()), shapeState.cornerRadius, shapeState.cornerRadius, fillPaint);
    }

    /** Lays the theme's overlay colour over a surface-coloured fill, more the higher it is. */
    private int compositeElevationOverlay(int color) {
        ElevationOverlay overlay = shapeState.elevationOverlay;
        // The overlay applies only when it is enabled, the elevation is above 0 and the fill's RGB
        // matches the surface colour; alpha is ignored in that match.
        if (overlay == null || !overlay.enabled || shapeState.elevation <= 0
                || (color | 0xff000000) != (overlay.surfaceColor | 0xff000000)) {
            return color;
        }
        float elevationDp = shapeState.elevation / overlay.density;
        // Example: elevation 8 at density 2 is 4 dp; 4.5 * ln 5 + 2 is about 9.24, so fraction is
        // about 0.092, and it is capped at 1.
        float fraction = Math.min(1.0f, ((4.5f * (float) Math.log(elevationDp + 1.0f)) + 2.0f) / 100.0f);
        int overlayColor = overlay.overlayColor;
        if (overlay.accentColor != 0) {
            overlayColor = composite((overlay.accentColor & 0xffffff) | (ElevationOverlay.ACCENT_ALPHA << 24), overlayColor);
        }
        // The overlay's alpha is scaled by fraction before it is blended over the fill made
        // opaque; the fill's own alpha is restored afterwards.
        int blended = composite((overlayColor & 0xffffff) | (Math.round(Color.alpha(overlayColor) * fraction) << 24), color | 0xff000000);
        return (blended & 0xffffff) | (Color.alpha(color) << 24);
    }

    private static int composite(int top, int bottom) {
        // Blends linearly by the top colour's alpha and keeps the bottom colour's alpha: red at
        // alpha 128 over black gives red 128.
        float a = Color.alpha(top) / 255.0f;
        return Color.argb(Color.alpha(bottom),
                Math.round(Color.red(top) * a + Color.red(bottom) * (1 - a)),
                Math.round(Color.green(top) * a + Color.green(bottom) * (1 - a)),
                Math.round(Color.blue(top) * a + Color.blue(bottom) * (1 - a)));
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), shapeState.cornerRadius);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Creates, on first request, the shared shadow bitmap and its paint, and keeps the per-view values
 * that sprites and the inventory read.
 */
package app.strings;

import android.graphics.Bitmap;
import android.graphics.Paint;

import app.battle.BattleView;
import app.battle.triggers.GameEventHandler;
import app.image.AnimationClip;
import app.image.ImageProperties;

/**
 * Bitmaps and helpers that the whole view shares, each made on first use: the screen scaler, the
 * shadow marker drawn under creatures and the empty picture shown when a sprite fails to load.
 */
public final class BitmapGoodies {
    public final BattleView view;
    /** Scales pictures to the screen (GameEventHandler kind 3). */
    public GameEventHandler scaler;
    public Bitmap emptyBitmap;
    public ImageProperties emptySprite;
    public Bitmap markerBitmap;
    public Paint markerPaint;
    /** How far an inventory slot slides up per frame. */
    public final int slideStep;

    public BitmapGoodies(BattleView view) {
        this.view = view;
        // Twenty design pixels, turned into screen height by the view.
        slideStep = view.scaleHeight(20);
    }

    /** The shadow_default sheet, scaled to the screen. */
    public Bitmap getMarkerBitmap() {
        if (markerBitmap == null) {
            ImageProperties props = new ImageProperties();
            Bitmap sheet = view.getAnimatedImageMap().loadBitmap(AnimationClip.shadow_default, props);
            // Scaled once to the size the load put in props, so the shadow can be drawn without
            // resizing each frame.
            markerBitmap = Bitmap.createScaledBitmap(sheet, props.width, props.height, true);
        }
        return markerBitmap;
    }

    /** Half-transparent, so the ground shows through the shadow. */
    public Paint getMarkerPaint() {
        if (markerPaint == null) {
            markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Alpha 120 of 255 lets a little more than half of what lies beneath show through.
            markerPaint.setAlpha(120);
        }
        return markerPaint;
    }
}

package game.battlefield.ui;

import android.graphics.Paint;

import app.battle.BattleView;
import app.battle.triggers.GameEventHandler;
import app.image.ImageProperties;

/**
 * LabelRenderer - Renderer for map location labels.
 * <p>
 * Holds the text paint used for labels and the popup that shows them.
 * </p>
 * 
 * @see BattleView
 * @see ImageLoader
 */
public final class LabelRenderer {

    public final BattleView screen;
    public final GameEventHandler renderer;
    public final ImageProperties drawState;
    public ViewHelper helper;
    public ImageLoader popup;
    public boolean visible;

    /**
     * Constructs a LabelRenderer for the given BattleView.
     * Initializes text rendering with black fill and themed font.
     * 
     * @param screen The BattleView to render labels on
     */
    public LabelRenderer(BattleView screen) {
        this.screen = screen;
        this.renderer = new GameEventHandler(1, screen);
        this.drawState = new ImageProperties();

        // Configure paint for antialiased text
        Paint paint = new Paint(1);
        paint.setColor(-16777216);  // Black
        paint.setTextSize(screen.getScreenPositions().labelTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(screen.getFontAssets().defaultTypeface);
        // Paint flag 1 is ANTI_ALIAS_FLAG, and -16777216 is 0xFF000000, opaque black.
        drawState.textPaint = paint;

        this.popup = null;
        this.visible = false;
    }

    public final void showLabel(int duration) {
        // The popup is created on first show and reused after that.
        if (this.popup == null) {
            this.popup = new ImageLoader(this.screen);
        }

        ImageLoader popup = this.popup;
        popup.showing = true;

        if (popup.fading) {
            // A fading popup is brought back to full alpha. The duration is replaced on every
            // call.
            popup.alpha = 255;
        }

        popup.duration = duration;
    }
}

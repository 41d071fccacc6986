package game.battlefield.ui;

import android.graphics.Paint;

import app.battle.BattleView;
import app.battle.triggers.GameEventHandler;
import app.image.ImageProperties;
import app.battle2.BattlefieldId;
import markers.MapMarker;

import java.util.ArrayList;
import scene.Fade;

/**
 * LabelRenderer - Renderer for map location labels.
 * <p>
 * Holds the text paint used for labels and the popup that shows them.
 * </p>
 * 
 * @see BattleView
 * @see Fade
 */
public final class LabelRenderer {

    public final BattleView screen;
    public final GameEventHandler renderer;
    public final ImageProperties drawState;
    public ViewHelper helper;
    public Fade popup;
    public boolean paused;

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
        paint.setTypeface(screen.getFontAssets().regular);
        // Paint flag 1 is ANTI_ALIAS_FLAG, and -16777216 is 0xFF000000, opaque black.
        drawState.paint = paint;

        this.popup = null;
        this.paused = false;
    }

    public final void showLabel(int duration) {
        // The map shows a marker for every battlefield of the current chapter that is unlocked.
        if (this.helper == null) {
            this.helper = new ViewHelper(0, this.screen);
        }
        ArrayList markers = new ArrayList();
        for (Location location : Location.values()) {
            BattlefieldId battlefield = location.battlefield;
            if (location.group == this.screen.getGameProgress().getChapter() && battlefield.enabled
                    && this.screen.isDone(battlefield.access)) {
                markers.add(new MapMarker(location, this.screen, this.drawState.paint));
            }
        }
        this.helper.list = markers;
        // The popup is created on first show and reused after that.
        if (this.popup == null) {
            this.popup = new Fade(this.screen);
        }

        Fade popup = this.popup;
        popup.fadingIn = true;

        if (popup.fadingIn) {
            // A fading popup is brought back to full alpha. The duration is replaced on every
            // call.
            popup.alpha = 255;
        }

        popup.steps = duration;
    }
}

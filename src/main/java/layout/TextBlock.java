/*
 * Bundles a text, a paint made by TextRenderer from the caller's paint and view, and a layout;
 * text and layout stay null until assigned.
 */
package layout;

import android.graphics.Paint;
import android.text.Layout;

import app.battle.BattleView;
import app.text.TextRenderer;

/**
 * A text with its paint and its laid-out lines.
 */
public final class TextBlock {
    public Object text;
    /** A TextLayoutPaint copied from the given paint; its maxWidth sets the wrap width. */
    public final Paint paint;
    public Layout layout;

    public TextBlock(Paint paint, BattleView view) {
        this.paint = TextRenderer.createPaint(paint, view);
    }
}

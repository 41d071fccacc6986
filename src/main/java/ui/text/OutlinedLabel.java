/*
 * Draws a label as black-outlined, light-grey text at a fixed position, and then draws its target
 * indicator. Text size, stroke width and line height are scaled from the battle view, and each
 * colour lives in its own paint. Each draw that has non-empty text raises scrollY by one line, so
 * successive draws move the text upward.
 */
package ui.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.battle.BattleView;

import app.compat.ViewUtils;

import indicator.Indicator;
import indicator.TargetIndicator;

import app.text.TextLayoutPaint;
import app.text.TextRenderer;

public final class OutlinedLabel {

    public final Indicator target;

    public final int lineHeight;

    public final int x;
    public final int y;

    public String text;

    public int scrollY;

    public boolean visible;

    public final TextLayoutPaint outline;
    public final TextLayoutPaint fill;

    public OutlinedLabel(final int x, final int y, final TargetIndicator target, final BattleView battleView) {
        super();

        this.target = target;

        // scrollY grows by this line height after each non-empty draw.
        lineHeight = (int) ViewUtils.scaleForWidth(12, battleView);

        this.x = x;
        this.y = y;

        scrollY = 0;

        visible = true;

        // letters

        final int textSize = battleView.scaleWidth(76);

        final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is kept at least 1 pixel wide even if scaling rounds it down to 0.
        borderPaint.setStrokeWidth(Math.max(1, battleView.scaleHeight(2 * 2)));
        borderPaint.setColor(Color.BLACK);
        borderPaint.setTextSize(textSize);
        borderPaint.setTypeface(battleView.getFontAssets().regular);

        final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.rgb(224, 224, 224));
        fillPaint.setTextSize(textSize);
        fillPaint.setTypeface(battleView.getFontAssets().regular);

        // The two paints share size and typeface and differ only in style and colour.
        outline = TextRenderer.createPaint(borderPaint, battleView);
        fill = TextRenderer.createPaint(fillPaint, battleView);
    }

    public final void draw(final int offsetX, final int offsetY, final Canvas canvas) {

        // text must not be null; an empty string skips drawing and leaves scrollY unchanged.
        if (!text.isEmpty()) {
            // draw the text with an outline
            TextRenderer.drawLayoutAt(x + offsetX, y + offsetY - scrollY,
                    TextRenderer.createStaticLayout(text, fill), canvas);
            // The outline pass comes after the fill, so the stroke sits over the fill's edges.
            TextRenderer.drawLayoutAt(x + offsetX, y + offsetY - scrollY,
                    TextRenderer.createStaticLayout(text, outline), canvas);

            // Nothing in this class resets scrollY, so it keeps growing: three non-empty draws put
            // the text three line heights above y.
            scrollY += lineHeight;
        }
        // The cast always holds because the constructor only accepts a TargetIndicator.
        if (visible)
            ((TargetIndicator) target).draw(offsetX, offsetY, canvas);
    }
}

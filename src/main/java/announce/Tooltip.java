/*
 * Draws a timed label box on the battle canvas. The constructor derives the padding and maximum
 * text width from the view's scale and sets up a black fill and a white text paint. BattleView
 * then sets the layout, position, size and lifetime and makes it visible, and each draw call uses
 * up one frame of lifetime.
 */
package announce;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.battle.BattleView;

/**
 * A short label in a dark box, shown above a tapped item slot. BattleView fills in its text layout,
 * place, size and lifetime (in frames); draw counts the lifetime down and hides it at 0.
 */
public final class Tooltip {
    public final BattleView owner;
    public boolean above;
    public boolean visible;
    public int paddingX;
    public int paddingY;
    public int lifetime;
    public int alpha;
    public int x;
    public int y;
    public int width;
    public int height;
    public int maxTextWidth;
    public final Paint backgroundPaint;
    public final TextPaint textPaint;
    public StaticLayout layout;

    public Tooltip(BattleView owner) {
        this.owner = owner;
        this.paddingX = owner.scaleWidth(12);
        this.paddingY = owner.scaleHeight(8);
        this.maxTextWidth = owner.scaleWidth(220);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.backgroundPaint = new Paint(1);
        this.backgroundPaint.setColor(0xFF000000);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        // -1 is opaque white as an ARGB int.
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(owner.getScreenPositions().textSize);
        this.textPaint.setTypeface(owner.getFontAssets().regular);
    }

    public final void draw(Canvas canvas) {
        if (!this.visible || this.layout == null) {
            return;
        }
        // The decrement comes first, so a lifetime of 3 draws the box on 2 frames and hides it on
        // the third, and a lifetime of 1 or 0 never draws at all.
        if (--this.lifetime <= 0) {
            this.visible = false;
            return;
        }
        // The corner radius reuses the vertical padding. width and height come from the caller and
        // are not derived from the layout here.
        canvas.drawRoundRect(this.x, this.y, this.x + this.width, this.y + this.height, this.paddingY, this.paddingY, this.backgroundPaint);
        canvas.save();
        // The text is inset by both paddings, and restore undoes the translation.
        canvas.translate(this.x + this.paddingX, this.y + this.paddingY);
        this.layout.draw(canvas);
        canvas.restore();
    }
}

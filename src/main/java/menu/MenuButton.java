/*
 * Keeps one Rect that place moves and hit tests, and draws into it either an icon or a labelled
 * box, depending on whether label is null. Both constructors start from a square icon-sized Rect;
 * the text constructor then resizes it and sets the label.
 */
package menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.path.GameUtils;
import app.text.TextRenderer;

/**
 * A button of the menu screen: either an icon of the general sheet (iconKind, for example 22, the
 * close button) or a box with a text looked up by its string key. place centres it on a point. The
 * screen's fixed icon buttons (InventoryButton, RetryView, CornerButton) are placed ones of these.
 */
public class MenuButton {
    public final BattleView owner;
    public final int iconKind;
    public final Rect bounds;
    public final Paint boxPaint;
    public String label;

    public MenuButton(BattleView owner, int iconKind) {
        this.owner = owner;
        this.iconKind = iconKind;
        // The side is 70 times k, cut to int: with k at 2 it is 140 px.
        int size = (int) (100 * owner.getScreenRatios().k * 0.7);
        this.bounds = new Rect(0, 0, size, size);
        this.boxPaint = new Paint(1);
        this.boxPaint.setColor(0xB0000000);
    }

    public MenuButton(BattleView owner, String labelKey) {
        // Icon kind 0 is stored, but it is drawn only while the label is null.
        this(owner, 0);
        this.bounds.set(0, 0, owner.scaleWidth(300), owner.scaleHeight(70));
        this.setLabel(labelKey);
    }

    public final void place(int x, int y) {
        // Centres by integer halves: a 300-wide box placed at x 500 starts at 350, and an odd
        // width puts the extra pixel on the right.
        this.bounds.offsetTo(x - this.bounds.width() / 2, y - this.bounds.height() / 2);
    }

    public final boolean hit(int x, int y) {
        // Rect.contains counts the left and top edges but not the right and bottom ones.
        return this.bounds.contains(x, y);
    }

    /** hit, under the name the fixed icon buttons' callers use. */
    public final boolean contains(int x, int y) {
        return hit(x, y);
    }

    public final void setLabel(String key) {
        this.label = TextBuilder.getString(this.owner, key);
    }

    public final void draw(Canvas canvas) {
        // The icon is drawn at the top-left corner of bounds, from the sheet column and row
        // TextBuilder derives from iconKind.
        if (this.label == null) {
            this.owner.getGeneralSpriteManager().drawFrame(canvas, TextBuilder.spriteColumn(this.iconKind),
                    TextBuilder.spriteRow(this.iconKind), this.bounds.left, this.bounds.top, GameUtils.slotPaint());
            return;
        }
        canvas.drawRect(this.bounds, this.boxPaint);
        // Text starts one margin inside the box and wraps at the box width less both margins.
        TextRenderer.drawText(this.label, this.bounds.left + this.owner.getScreenPositions().margin, this.bounds.top
                + this.owner.getScreenPositions().margin, this.bounds.width() - 2 * this.owner.getScreenPositions().margin, 5000,
                this.owner.getScreenPositions().textSize, -1, this.owner.getFontAssets().regular, canvas);
    }
}

/*
 * Holds one cell of the language grid: its screen rectangle, index and code, plus the paints to
 * draw it. The constructor strips "flag_" from the flag code to get the language code. draw fills
 * a translucent black box, adds a white outline when the caller passes highlighted, and writes the
 * localised flag name inset by the screen margin.
 */
package app.battle.triggers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.battle.BattleView;
import app.text.TextRenderer;

/**
 * One language flag of the menu's flag list: index gives its flag code through
 * TextBuilder.flagCodeAt, code is its language code. Drawn as a box with the flag's name,
 * outlined when it is the language in use.
 */
public final class ChapterChoice {
    public final BattleView owner;
    public final int index;
    public final String code;
    public final Rect bounds;
    public final Paint boxPaint;
    public final Paint outlinePaint;

    public ChapterChoice(BattleView owner, int index, Rect bounds) {
        this.owner = owner;
        this.index = index;
        // replaceFirst removes only the first match, so "flag_xx" gives "xx", and a code without
        // the prefix is kept whole.
        this.code = TextBuilder.flagCodeAt(index).replaceFirst("flag_", "");
        this.bounds = bounds;
        this.boxPaint = new Paint(1);
        this.boxPaint.setColor(0xB0000000);
        this.outlinePaint = new Paint(1);
        this.outlinePaint.setColor(-1);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 scaled units but at least 1 pixel, so the outline cannot scale down to
        // zero width.
        this.outlinePaint.setStrokeWidth(Math.max(1, owner.scaleHeight(4)));
    }

    public final void draw(Canvas canvas, boolean highlighted) {
        canvas.drawRect(this.bounds, this.boxPaint);
        if (highlighted) {
            canvas.drawRect(this.bounds, this.outlinePaint);
        }
        int margin = this.owner.getScreenPositions().margin;
        // The text width leaves the margin on both sides: a 200 px cell with margin 10 wraps its
        // text at 180 px.
        TextRenderer.drawText(TextBuilder.getString(this.owner, TextBuilder.flagCodeAt(this.index)), this.bounds.left + margin,
                this.bounds.top + margin, this.bounds.width() - 2 * margin, 5000, this.owner.getScreenPositions().textSize, -1,
                this.owner.getFontAssets().regular, canvas);
    }
}

package app.render;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.path.GameUtils;

/**
 * A tappable button in the bottom-right corner of the game area (the title's start button, the
 * intro's continue button and the hints panel's close button), drawn as icon 21 of the general
 * sheet, centred buttonMargin from the right and bottom edges.
 */
public final class ScreenRenderer {
    public final BattleView owner;
    public final Rect bounds;

    public ScreenRenderer(BattleView owner) {
        this.owner = owner;
        int size = (int) (100 * owner.getScreenRatios().k * 0.7);
        int centerX = owner.getScreenRatios().width - owner.getScreenPositions().buttonMargin;
        int centerY = owner.getScreenRatios().height - owner.getScreenPositions().buttonMargin;
        this.bounds = new Rect(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2);
    }

    public final boolean contains(int x, int y) {
        return this.bounds.contains(x, y);
    }

    public final void draw(Canvas canvas) {
        this.owner.getGeneralSpriteManager().drawFrame(canvas, TextBuilder.spriteColumn(21), TextBuilder.spriteRow(21),
                this.bounds.left, this.bounds.top, GameUtils.slotPaint());
    }
}

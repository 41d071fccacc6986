package buttons;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.path.GameUtils;

/**
 * The button that opens the menu screen, drawn over the battlefield and the map as icon 23 of the
 * general sheet, centred buttonMargin from the right and top edges.
 */
public final class InventoryButton {
    public final BattleView owner;
    public final Rect bounds;

    public InventoryButton(BattleView owner) {
        this.owner = owner;
        int size = (int) (100 * owner.getScreenRatios().k * 0.7);
        int centerX = owner.getScreenRatios().width - owner.getScreenPositions().buttonMargin;
        int centerY = owner.getScreenPositions().buttonMargin;
        this.bounds = new Rect(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2);
    }

    public final boolean contains(int x, int y) {
        return this.bounds.contains(x, y);
    }

    public final void draw(Canvas canvas) {
        this.owner.getGeneralSpriteManager().drawFrame(canvas, TextBuilder.spriteColumn(23), TextBuilder.spriteRow(23),
                this.bounds.left, this.bounds.top, GameUtils.slotPaint());
    }
}

/*
 * A MenuButton with icon 24, placed once at construction; placing centres it on the point, so the
 * button reaches half its size past buttonMargin on each side.
 */
package retry;

import app.battle.BattleView;
import menu.MenuButton;

/**
 * The retry button shown after the hero died, in the place of the inventory button: icon 24 of
 * the general sheet, centred buttonMargin from the right and top edges.
 */
public final class RetryView extends MenuButton {
    public RetryView(BattleView owner) {
        super(owner, 24);
        place(owner.getScreenRatios().width - owner.getScreenPositions().buttonMargin, owner.getScreenPositions().buttonMargin);
    }
}

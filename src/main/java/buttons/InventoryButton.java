/*
 * Builds the menu button and fixes its place once, at construction.
 */
package buttons;

import app.battle.BattleView;
import menu.MenuButton;

/**
 * The button that opens the menu screen, drawn over the battlefield and the map as icon 23 of the
 * general sheet, centred buttonMargin from the right and top edges.
 */
public final class InventoryButton extends MenuButton {
    public InventoryButton(BattleView owner) {
        super(owner, 23);
        // x is the screen width less buttonMargin and y is buttonMargin, which gives equal insets
        // from the right and top edges.
        place(owner.getScreenRatios().width - owner.getScreenPositions().buttonMargin, owner.getScreenPositions().buttonMargin);
    }
}

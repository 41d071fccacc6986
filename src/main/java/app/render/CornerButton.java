/*
 * Creates a menu button that is already placed at the corner; the constructor does the whole job,
 * and the class adds nothing else to MenuButton.
 */
package app.render;

import app.battle.BattleView;
import menu.MenuButton;

/**
 * A tappable button in the bottom-right corner of the game area (the title's start button, the
 * intro's continue button and the hints panel's close button), drawn as icon 21 of the general
 * sheet, centred buttonMargin from the right and bottom edges.
 */
public final class CornerButton extends MenuButton {
    public CornerButton(BattleView owner) {
        super(owner, 21);
        place(owner.getScreenRatios().width - owner.getScreenPositions().buttonMargin, owner.getScreenRatios().height - owner.getScreenPositions().buttonMargin);
    }
}

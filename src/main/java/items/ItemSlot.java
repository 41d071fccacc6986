/*
 * Holds one item's place in the bar: screen position, touch bounds, slide-in state and index
 * within its chapter. Bar actions are positioned when built, while picked-up items get a position
 * only through place, which InventoryManager.createSlot calls. Equality and hashing use the item's
 * name, so a HashSet keeps one slot per item.
 */
package items;

import app.path.GameUtils;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import app.battle.BattleView;

import modes.InteractionMode;

public final class ItemSlot {
	public final Item item;
	// What a battlefield tap does while this slot is selected.
	public final InteractionMode mode;
	public final Rect bounds;
	public final BattleView screen;
	/**
	 * 1 at rest, 2 sliding in. drawSlot counts stackOffset down while the state is 2.
	 */
	public int state;
	public int posX;
	public int posY;
	public int slotIndex;

	/**
	 * Vertical offset added to posY when drawing, 0 at rest.
	 */
	public int stackOffset;

	public ItemSlot(Item item, BattleView screen) {
		this.item = item;
		this.screen = screen;
		// Only walk maps to walk mode. Every other item, hint included, maps to use.
		this.mode = item == Item.walk ? InteractionMode.walk : InteractionMode.use;
		this.bounds = new Rect();
		new Rect();
		new Rect();
		new Matrix();
		new Paint(1).setAlpha(255);

		// State 2 slides the slot in from the bottom of the screen
		if (screen.isBattlefieldReady() && !this.item.inBar) {
			// Only picked-up items slide, and only once the battlefield is ready, so slots built
			// earlier appear at rest.
			this.state = 2;
		} else {
			this.state = 1;
		}

		if (this.item.inBar) {
			this.posX = GameUtils.slotX(this.item.offset, screen);
			this.posY = GameUtils.slotY(this.item.size, screen);
			this.updateBounds();
		}

	}

	public final boolean isUseItem() {
		return this.item == Item.use;
	}

	public final boolean isUsable() {
		return this.item == Item.use;
	}

	public final boolean isWalk() {
		return this.item == Item.walk;
	}

	/**
	 * True while the slot holds a picked-up item rather than one of the bar's own actions.
	 */
	public final boolean isActive() {
		return !this.item.inBar;
	}

	public final void place(int index) {
		this.slotIndex = index;
		this.posX = GameUtils.slotX(index, this.screen);
		this.posY = GameUtils.slotY(7.0, this.screen);
		// In state 2 the slot starts at the bottom edge. With screenHeight 1080 and posY 900,
		// stackOffset is 180, which drawSlot then shrinks to 0.
		this.stackOffset = this.state == 1 ? 0 : this.screen.getScreenRatios().screenHeight - this.posY;
		this.updateBounds();
	}

	/**
	 * The hit box is the slot size grown by touchMargin on every side. A 100x100 slot at (50, 900)
	 * with margin 10 gives (40, 890) to (160, 1010).
	 */
	public final void updateBounds() {
		int left = this.posX - this.screen.getScreenPositions().touchMargin;
		int top = this.posY - this.screen.getScreenPositions().touchMargin;
		int right = this.posX + this.screen.getScreenRatios().layout.slotSize.width + this.screen.getScreenPositions().touchMargin;
		int bottom = this.posY + this.screen.getScreenRatios().layout.slotSize.height + this.screen.getScreenPositions().touchMargin;
		this.bounds.set(left, top, right, bottom);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && ItemSlot.class == other.getClass()) {
			ItemSlot slot = (ItemSlot)other;
			// Compares names rather than references, which for enum constants gives the same
			// result.
			return this.item.name().equals(slot.item.name());
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return this.item.name().hashCode();
	}

	@Override
	public final String toString() {
		return this.item.name();
	}
}

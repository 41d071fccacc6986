/*
 * Keeps the item bar: three fixed action slots (hint, walk, use), a set of picked-up item slots,
 * the selected slot and the bar's fade level. createSlot places a new item at the first free index
 * for the current chapter and selects it. draw moves the fade by canAct(), loads both chapter
 * sprite sheets on first use, then draws the fixed slots, the current chapter's items and a frame
 * round the selected slot. updateActiveSlot selects walk while the hero walks and use otherwise.
 */
package items;

import app.path.GameUtils;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.text.SpriteSheet;


import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

public final class InventoryManager {
   public final BattleView screen;
   public final Paint fillPaint;
   public final Paint strokePaint;
   public final Paint textPaint;
   public final ItemSlot walkSlot;
   public final ItemSlot useSlot;
   /**
    * Holds picked-up items of every chapter. ItemSlot equality is by item name, so adding a second
    * slot for the same item leaves the set unchanged.
    */
   public final HashSet slots;
   public final ItemSlot hintSlot;
   public ItemSlot activeSlot;
   /**
    * Starts at 1, so the first draw takes it to 0 (bar hidden) or to 26. It stays within
    * 0..maxAlpha.
    */
   public int alpha;
   public int maxAlpha;
   // 1 shown, 2 hidden, 3 fading out while a script runs.
   public int mode;
   /**
    * Null until the first draw that gets past the alpha check, and drawSlot uses them for chapter
    * items.
    */
   public SpriteSheet chapter1Renderer;
   public SpriteSheet chapter2Renderer;

   public InventoryManager(BattleView screen) {
      this.screen = screen;
      this.fillPaint = new Paint(1);
      this.strokePaint = new Paint(1);
      // The width is the screen's scaling of 4 but never below 1 px, so the selection frame stays
      // visible.
      this.strokePaint.setStrokeWidth(Math.max(1, screen.scaleHeight(4)));
      this.strokePaint.setColor(0xFF000000);
      this.strokePaint.setStyle(Paint.Style.STROKE);

      this.textPaint = new Paint(1);
      this.alpha = 1;
      this.maxAlpha = 255;
      // Default slots
      this.hintSlot = GameUtils.newSlot(Item.hint, screen);
      this.walkSlot = GameUtils.newSlot(Item.walk, screen);
      this.useSlot = GameUtils.newSlot(Item.use, screen);
      this.slots = new HashSet();
      // Runs both before and after clearing the new empty set. Because the fixed slots are already
      // built, activeSlot ends as walk or use.
      this.updateActiveSlot();
      this.slots.clear();
      this.updateActiveSlot();
   }

   /**
    * Only slots of the current chapter block an index. If they hold 1 and 3, the new slot gets 2.
    * Only indices 1 to 19 are tried, and when all are taken it throws IllegalStateException. The
    * new slot also becomes activeSlot.
    */
   public final ItemSlot createSlot(Item item) {
	   BattleView screen = this.screen;
      ItemSlot slot = GameUtils.newSlot(item, screen);
      TreeSet usedIndices = new TreeSet();

      for (Object next : this.slots) {
         ItemSlot listStepSlot = (ItemSlot)next;
         if (listStepSlot.item.group == screen.getGameProgress().getChapter()) {
            usedIndices.add(listStepSlot.slotIndex);
         }
      }
      // Take the first index not used in the current chapter
      for (int index = 1; index < 20; index++) {
         if (!usedIndices.contains(index)) {
            slot.place(index);
            this.slots.add(slot);
            this.activeSlot = slot;
            return slot;
         }
      }
      throw new IllegalStateException("Wrong!");
   }

   public final void drawSlot(Canvas canvas, ItemSlot slot) {
      if (slot != null) {
         Item item = slot.item;
         // A sliding slot moves up by slideStep on each draw. Once stackOffset reaches 0 or below,
         // it is pinned to 0 and the slot turns to state 1.
         if (slot.state == 2) {
        	 slot.stackOffset -= slot.screen.getBitmapGoodies().slideStep;
        	 if (slot.stackOffset <= 0) {
        		 slot.state = 1;
        		 slot.stackOffset = 0;
        	 }
         }

         // Picked-up items use the sheet of the running chapter, and any other chapter throws. Bar
         // actions use the general sprite sheet.
         if (!item.inBar) {
            SpriteSheet renderer;
            if (this.screen.getGameProgress().isChapter1()) {
               renderer = this.chapter1Renderer;
            } else if (this.screen.getGameProgress().isChapter2()) {
               renderer = this.chapter2Renderer;
            } else {
            	throw new IllegalStateException("Wrong!");
            }

            renderer.drawFrame(canvas, TextBuilder.spriteColumn(item.id), TextBuilder.spriteRow(item.id), slot.posX, slot.posY + slot.stackOffset, GameUtils.slotPaint());
         } else {
            this.screen.getGeneralSpriteManager().drawFrame(canvas, TextBuilder.spriteColumn(item.id), TextBuilder.spriteRow(item.id), slot.posX, slot.posY + slot.stackOffset, GameUtils.slotPaint());
         }

      }
   }

   /**
    * Draws the bar over the battlefield: the hints, walk and use slots and the current chapter's
    * items, the selected one framed. While a script runs the bar fades out, otherwise it fades
    * in, 25 alpha per frame (mode 3 alone stays set after a script until the hero walks again).
    */
   public final void draw(Canvas canvas) {
      if (this.screen.getBattlefieldView().canAct()) {
         this.alpha = Math.max(0, this.alpha - 25);
      } else if (this.alpha < this.maxAlpha) {
         this.alpha = Math.min(this.maxAlpha, this.alpha + 25);
      }
      // At alpha 0 nothing is drawn and the sprite sheets stay unloaded.
      if (this.alpha == 0) {
         return;
      }
      // The chapter sheets hold their items' icons at TextBuilder.spriteColumn/spriteRow of the
      // item id, so they have (highest id + 3) / 4 rows.
      if (this.chapter1Renderer == null) {
         this.chapter1Renderer = new SpriteSheet(this.screen.getResources().getIdentifier("items_chapter1", "drawable",
               this.screen.getContext().getPackageName()), 11, this.screen);
         this.chapter2Renderer = new SpriteSheet(this.screen.getResources().getIdentifier("items_chapter2", "drawable",
               this.screen.getContext().getPackageName()), 18, this.screen);
      }
      Paint paint = GameUtils.slotPaint();
      paint.setAlpha(this.alpha);
      this.drawSlot(canvas, this.hintSlot);
      this.drawSlot(canvas, this.walkSlot);
      this.drawSlot(canvas, this.useSlot);
      for (Object next : this.slots) {
         ItemSlot slot = (ItemSlot)next;
         if (slot.item.group == this.screen.getGameProgress().getChapter()) {
            this.drawSlot(canvas, slot);
         }
      }
      // Reset to full before the frame is drawn, because the frame fades through strokePaint
      // instead.
      paint.setAlpha(255);
      if (this.activeSlot != null) {
         this.strokePaint.setAlpha(this.alpha);
         canvas.drawRect(this.activeSlot.bounds, this.strokePaint);
      }
   }

   /**
    * Searches slots of all chapters, not only the current one, and compares enum constants by
    * identity.
    */
   public final boolean hasItem(Item item) {
      Iterator slotsIt = this.slots.iterator();

      while (slotsIt.hasNext()) {
         ItemSlot next = (ItemSlot)slotsIt.next();
         if (next.item == item) {
            return true;
         }
      }

      return false;
   }

   /**
    * A null battlefield view counts as not walking, so use is selected.
    */
   public final void updateActiveSlot() {
      BattleView screen = this.screen;
      if (screen.getBattlefieldView() != null && screen.getBattlefieldView().hero.isWalking()) {
         this.activeSlot = this.walkSlot;
      } else {
         this.activeSlot = this.useSlot;
      }

   }
}

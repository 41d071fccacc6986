/*
 * Drives the inventory bar of a started chapter through Play.Device taps. It covers slot selection
 * with its tooltip, items that a hero script picks up and that are then used on the hero and a
 * creature, and the placement and tap rules of slots. Helpers find a slot by item, read the
 * visible tooltip text, and tap through speech balloons while waiting. Each test ends by closing
 * the device.
 */
package items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import ability.Ability;
import announce.Tooltip;
import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.game.ScreensTest;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ItemBarTest {

    /**
     * Searches bar.slots by item identity and returns null when the item has no slot, which would
     * fail at the following .bounds.
     */
    private static ItemSlot slotOf(InventoryManager bar, Item item) {
        for (Object slot : bar.slots) {
            if (((ItemSlot) slot).item == item) {
                return (ItemSlot) slot;
            }
        }
        return null;
    }

    /**
     * Returns null when the tooltip is hidden, so a missing label fails the equality check against
     * the expected string.
     */
    private static String tooltipText(BattleView view) {
        Tooltip tooltip = (Tooltip) view.getBattlefieldView().tooltips.content;
        return tooltip.visible ? tooltip.layout.getText().toString() : null;
    }

    /** Waits for done, closing each speech balloon with a tap as a player does. */
    private static void tapThroughTexts(Play.Device device, BattleView view, BooleanSupplier done) {
        // Polls for up to 40 s. Each poll taps the fixed point (640, 300) while a balloon has been
        // open for more than 700 ms, then reports done.
        device.waitUntil(() -> {
            Ability balloon = view.getBattlefieldView().ability;
            if (balloon != null && balloon.open && SystemClock.elapsedRealtime() - balloon.openedAt > 700) {
                device.tap(640, 300);
            }
            return done.getAsBoolean();
        }, 40000);
    }

    @Test
    public void slotTapSelectsItAndTheItemUsedOnHeroOrCreatureRunsItsReaction() throws Exception {
        Play.Device device = ScreensTest.startChapter();
        BattleView view = device.activity.gameView;
        InventoryManager bar = view.getInventoryView().inventory;
        // The bar shows once the entry script is over.
        device.waitUntil(() -> bar.alpha == 255, 5000);
        // Walk and use are fixed slots; tapping one makes it the active slot and shows its name as
        // the tooltip.
        ScreensTest.tap(device, bar.walkSlot.bounds);
        assertSame(bar.walkSlot, bar.activeSlot);
        assertEquals(TextBuilder.getString(view, "item_walk"), tooltipText(view));
        ScreensTest.tap(device, bar.useSlot.bounds);
        assertSame(bar.useSlot, bar.activeSlot);
        assertEquals(TextBuilder.getString(view, "item_use"), tooltipText(view));

        // Picked up as a script picks items up.
        view.getCreature(ObjectId.hero).playEvent("item add [logbook], item add [chalk], idle");
        // Waits up to 10 s for the chalk, the last item the script adds, to be in the bar, and for
        // canAct() to be false again.
        device.waitUntil(() -> bar.hasItem(Item.chalk) && !view.getBattlefieldView().canAct(), 10000);
        ScreensTest.tap(device, slotOf(bar, Item.logbook).bounds);
        assertEquals(Item.logbook, bar.activeSlot.item);
        assertEquals(TextBuilder.getString(view, "item_logbook"), tooltipText(view));
        CreatureCore hero = view.getCreature(ObjectId.hero);
        // With the logbook active, tapping the hero's sprite uses it on the hero; the reaction
        // ends with ch1_logbook_read done.
        ScreensTest.tap(device, hero.sprite.bounds);
        tapThroughTexts(device, view, () -> view.isDone(DoneType.ch1_logbook_read) && !view.getBattlefieldView().canAct());
        ScreensTest.tap(device, slotOf(bar, Item.chalk).bounds);
        assertEquals(Item.chalk, bar.activeSlot.item);
        // Merel takes the chalk once the blackboard and the art are done.
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_blackboard_fixed);
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_finished_art);
        // With the chalk active, tapping the creature's hit rect runs its reaction, which removes
        // the chalk from the bar and leaves the logbook.
        ScreensTest.tap(device, view.getCreature(ObjectId.merel).getHitRect(true));
        tapThroughTexts(device, view, () -> !bar.hasItem(Item.chalk));
        assertTrue(bar.hasItem(Item.logbook));
        device.close();
    }

    @Test
    public void slotRules() {
        Play.Device device = ScreensTest.startChapter();
        BattleView view = device.activity.gameView;
        InventoryManager bar = view.getInventoryView().inventory;
        // Only the current chapter's items take places: a kept chapter-2 item does not.
        ItemSlot uniform = bar.createSlot(Item.uniform);
        ItemSlot hammer = bar.createSlot(Item.hammer);
        ItemSlot chalk = bar.createSlot(Item.chalk);
        // Hammer and uniform both get index 1, so the uniform shares hammer's place; chalk,
        // created last, gets 2 and becomes the active slot.
        assertEquals(1, hammer.slotIndex);
        assertEquals(1, uniform.slotIndex);
        assertEquals(2, chalk.slotIndex);
        assertSame(chalk, bar.activeSlot);
        // The bar runs along the bottom: hints, walk, use, then the items in their order.
        assertTrue(bar.hintSlot.posX < bar.walkSlot.posX && bar.walkSlot.posX < bar.useSlot.posX
                && bar.useSlot.posX < hammer.posX && hammer.posX < chalk.posX);
        // Item slots sit on the same row as use, in the lower half of the screen.
        assertEquals(bar.useSlot.posY, hammer.posY);
        assertTrue(hammer.posY > view.getScreenRatios().height / 2);
        // One slot per item; and hasItem knows only picked-up items.
        bar.createSlot(Item.hammer);
        assertEquals(3, bar.slots.size());
        // Walk has a fixed slot but was never picked up, so hasItem is false.
        assertFalse(bar.hasItem(Item.walk));
        // Where a kept item of another chapter shares the place, the tap takes this chapter's.
        bar.activeSlot = bar.useSlot;
        ScreensTest.tap(device, uniform.bounds);
        assertSame(hammer, bar.activeSlot);
        bar.activeSlot = bar.useSlot;
        // No slot is taken while a script runs.
        view.getCreature(ObjectId.hero).playEvent("pause [40], idle");
        // The wait ends while the pause script runs with canAct() true, and a tap on hammer then
        // leaves use active.
        device.waitUntil(() -> view.getBattlefieldView().canAct(), 5000);
        ScreensTest.tap(device, hammer.bounds);
        assertSame(bar.useSlot, bar.activeSlot);
        device.waitUntil(() -> !view.getBattlefieldView().canAct(), 10000);
        // A tap in the bar's strip that misses every slot does not walk the hero.
        device.tap(view.getScreenRatios().width - 300, view.getScreenRatios().height - 5);
        assertFalse(view.getCreature(ObjectId.hero).isWalking());
        device.tap(view.getScreenRatios().width - 300, 300);
        assertTrue(view.getCreature(ObjectId.hero).isWalking());
        // The label shows above the slot and hides once its lifetime has run out.
        ScreensTest.tap(device, hammer.bounds);
        Tooltip tooltip = (Tooltip) view.getBattlefieldView().tooltips.content;
        assertTrue(tooltip.y + tooltip.height <= hammer.bounds.top);
        // With lifetime 2, two draws are enough to hide the tooltip.
        tooltip.lifetime = 2;
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        tooltip.draw(canvas);
        tooltip.draw(canvas);
        assertFalse(tooltip.visible);
        device.close();
    }
}

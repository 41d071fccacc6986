/*
 * Runs act scripts through ActingGame.play on the hero and checks what they change on one game
 * view: done and state flags set and then cleared, an item added to and removed from both the
 * inventory bar and the saved progress, the pickup sound, and the kept item. Every step shares the
 * same game, so each check relies on the state the step before left behind.
 */
package app.acting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.battle.BattleView;
import app.battle2.BattleScene;
import audio.ambiance.Sound;
import items.InventoryManager;
import items.Item;
import items.ItemSlot;
import state.StateFlag;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.InventoryProgressItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** Job 3: done/undone and state/unstate change progress; item add/remove/keep the bar and saved items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ActingStateTest {

    @Test
    public void progressFlagsAndItems() {
        ActingGame game = new ActingGame();
        BattleView view = game.view;
        BattleScene scene = view.getBattlefieldView();
        InventoryManager bar = view.getInventoryView().inventory;

        // One script can carry several comma-separated commands, and both have taken effect by the
        // time play returns.
        game.play(scene.hero, "done [ch1_logbook_read], state [store_ring_door_bell]");
        assertTrue(view.isDone(DoneType.ch1_logbook_read));
        assertTrue(view.hasState(StateFlag.store_ring_door_bell));
        game.play(scene.hero, "undone [ch1_logbook_read], unstate [store_ring_door_bell]");
        assertFalse(view.isDone(DoneType.ch1_logbook_read));
        assertFalse(view.hasState(StateFlag.store_ring_door_bell));

        game.play(scene.hero, "item add [keys]");
        // The bar held no slots before this add, so the iterator's first element is the new slot;
        // the cast assumes the bar's slots are ItemSlot objects.
        ItemSlot keys = (ItemSlot) bar.slots.iterator().next();
        assertEquals(1, bar.slots.size());
        assertSame(Item.keys, keys.item);
        // A fresh InventoryProgressItem built from the same slot must match the saved one by
        // equality.
        assertTrue(view.getGameProgress().getItems().contains(new InventoryProgressItem(keys)));
        ShadowSoundPool sounds = shadowOf(view.getGameActivity().settings.soundPool);
        // The load is reported to the shadow pool by hand, and the device gets 50 ms before the
        // check for the pickup sound.
        sounds.notifyResourceLoaded(Sound.itemPickup.resourceId, true);
        game.device.waitMs(50);
        assertTrue(sounds.wasResourcePlayed(Sound.itemPickup.resourceId));

        // Removing an item the bar does not hold changes nothing; removing a held one empties it.
        game.play(scene.hero, "item remove [camera]");
        // Still exactly one saved item, the keys.
        assertEquals(1, view.getGameProgress().getItems().size());
        game.play(scene.hero, "item remove [keys]");
        assertTrue(bar.slots.isEmpty());
        assertTrue(view.getGameProgress().getItems().isEmpty());
        // The act's end picks the slot again: use, as the hero stands.
        assertSame(bar.useSlot, bar.activeSlot);

        game.play(scene.hero, "item keep [use]");
        assertSame(Item.use, scene.keptItem);
        game.device.close();
    }
}

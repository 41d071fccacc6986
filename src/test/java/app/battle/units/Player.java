/*
 * Drives the game on a Robolectric device purely by taps, giving the chapter tests a chainable API
 * of enter, use, walkTo and useOnHero. Almost every action ends in settle(). It taps each open
 * speech balloon shut, records the balloon's text in said, and returns only after four quiet polls
 * in a row with no balloon, act or walk, so the next tap always lands on an idle scene. tapOn and
 * walkTo turn a creature or a battlefield x into screen taps; when the target is off screen they
 * scroll the camera by tapping the ground. heroActing and acts() read the engine's act state: the
 * first decides whether the hero is still busy, the second explains a timeout.
 */
package app.battle.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ability.Ability;
import android.graphics.Point;
import android.graphics.Rect;
import app.battle.BattleView;
import app.battle2.BattleScene;
import app.battle2.BattlefieldId;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import items.InventoryManager;
import items.Item;
import items.ItemSlot;
import markers.MapMarker;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;

/** The game started on a device and played by taps alone (test helper of the units' tests). */
final class Player {
    /**
     * Each Player makes its own device, so each test gets a fresh game; the test closes it.
     */
    final Play.Device device = new Play.Device();
    /**
     * Read once at construction; every scene, bar slot and creature is reached through this view.
     */
    final BattleView view = device.activity.gameView;
    /** The speech balloons' texts, in the order they were shown. */
    final java.util.List<String> said = new java.util.ArrayList<>();

    /** Starts a new game from the title and the chapter intro, as a player does. */
    Player newGame() {
        // The first tap only lands once the title exists, and the same point is tapped again once
        // the intro exists.
        device.waitUntil(() -> view.titleView != null, 5000);
        device.tap(1190, 630);
        device.waitUntil(() -> view.introView != null, 5000);
        device.waitMs(300);
        device.tap(1190, 630);
        // Returns only when the first battlefield is ready, within 8000 ms.
        device.waitUntil(view::isBattlefieldReady, 8000);
        return this;
    }

    /** Switches to the next chapter in the menu screen (its arrow, the chapter card, "change chapter") and taps through its intro. */
    Player nextChapter() {
        // Settles first so the menu opener is tapped on an idle scene.
        settle();
        app.battle.triggers.ConfirmationController menu = view.getInventoryView().state;
        // Taps four buttons in this order, 300 ms apart: the bar's opener, the menu's right arrow,
        // the chapter card and the load button.
        for (Rect button : new Rect[] {view.inventoryOpenButton.bounds, menu.rightButton.bounds, menu.chapterCard.bounds, menu.loadButton.bounds}) {
            device.tap(button.centerX(), button.centerY());
            device.waitMs(300);
        }
        // Waits for the new chapter's intro to be active before tapping it away, then for the
        // intro to be gone and the battlefield ready.
        device.waitUntil(() -> view.introView != null && view.introView.active, 10000);
        device.tap(1190, 630);
        device.waitUntil(() -> view.introView == null && view.isBattlefieldReady(), 10000);
        return this;
    }

    /** Taps the battlefield's marker on the world map and waits until its opening acts are over. */
    Player enter(BattlefieldId id) {
        // Waits until the world map shows: no battlefield view, and a scene view that is present
        // and not hidden.
        device.waitUntil(() -> view.battlefieldView == null && view.sceneView != null && !view.sceneViewHidden, 10000);
        // The map lays out its column of indoor places as it draws.
        device.waitMs(500);
        // A marker only counts if the battlefield's access flag is done, so a battlefield still
        // locked gives none and fails the assertion. If several markers match, the last one wins.
        MapMarker marker = null;
        for (Object o : (java.util.List<?>) view.sceneView.helper.list) {
            if (((MapMarker) o).battlefield == id && view.isDone(id.access)) {
                marker = (MapMarker) o;
            }
        }
        assertTrue(id + " is not on the map", marker != null);
        device.tap(marker.getBounds().centerX(), marker.getBounds().centerY());
        device.waitUntil(() -> view.isBattlefieldReady(), 10000);
        return settle();
    }

    /** The text of a string key, as a balloon shows it. */
    String line(String key) {
        // Resolves the key the way balloons get their text, so the result compares equal to
        // entries in said.
        return app.battle.triggers.TextBuilder.getString(view, key);
    }

    BattleScene scene() {
        return view.getBattlefieldView();
    }

    boolean done(DoneType type) {
        return view.isDone(type);
    }

    /** Taps the item's slot in the bar (null: the use action, Item.walk: walking). */
    Player pick(Item item) {
        InventoryManager bar = view.getInventoryView().inventory;
        // Starts with the use slot for null and the walk slot for walk, and none otherwise. Any
        // bar slot holding the item then overrides that, so a regular item is only found while it
        // is in the bar.
        ItemSlot slot = item == null ? bar.useSlot : item == Item.walk ? bar.walkSlot : null;
        for (Object o : bar.slots) {
            if (((ItemSlot) o).item == item) {
                slot = (ItemSlot) o;
            }
        }
        assertTrue("no slot for " + item, slot != null);
        // Waits up to 20000 ms until canAct() is false, so the slot tap reaches an idle scene.
        device.waitUntil(() -> !scene().canAct(), 20000);
        device.tap(slot.bounds.centerX(), slot.bounds.centerY());
        // The tapped slot must become the bar's active slot, which catches a tap that missed.
        assertEquals("the slot of " + item + " is picked", slot, bar.activeSlot);
        return this;
    }

    /** Uses the item (null: the use action) on the creature by a tap, then plays on until idle. */
    Player use(Item item, ObjectId target) {
        tapOn(item, target);
        return settle();
    }

    /** Walks the hero by taps on the ground until he stands between from and to (battlefield x). */
    Player walkTo(int from, int to) {
        // At most 10 rounds of settle, check and tap, then the AssertionError.
        for (int tries = 0; tries < 10; tries++) {
            settle();
            int x = scene().hero.getScaledX();
            // Both bounds are exclusive: the hero must stand strictly between from and to.
            if (x > from && x < to) {
                return this;
            }
            pick(Item.walk);
            // Taps at height 500, at the hero's screen x plus half his sprite width plus the
            // distance from his battlefield x to the midpoint, clamped to 20..1260. Example: from
            // 901 and to 1500 give a midpoint of 1200; with the hero at x 600, screen x 300 and
            // width 100, the tap is at 300 + 50 + 1200 - 600 = 950.
            device.tap(Math.max(20, Math.min(1260, scene().hero.getScreenX() + scene().hero.sprite.width / 2 + (from + to) / 2 - x)), 500);
        }
        throw new AssertionError("the hero can't walk between " + from + " and " + to);
    }

    /** Uses the item on the hero himself by a tap on his figure, then plays on until idle. */
    Player useOnHero(Item item) {
        // Settles before picking so the bar is not changed during an act.
        settle();
        pick(item);
        Rect body = scene().hero.sprite.bounds;
        device.tap(body.centerX(), body.centerY());
        return settle();
    }

    /**
     * Picks the item and taps the creature where it stands. One off the screen is first brought
     * onto it by taps on the ground toward it, each walking the hero a screen's part that way
     * while the battlefield scrolls after him (walking puts the bar back on the use action, so
     * the item is picked after it).
     */
    void tapOn(Item item, ObjectId target) {
        CreatureCore creature = view.getCreature(target);
        assertTrue(target + " is not here", creature != null);
        // Up to 20 rounds, each either tapping the creature or a ground tap that walks toward it.
        for (int tries = 0; tries < 20; tries++) {
            settle();
            // The spot is looked up again after pick, because pick waits for the scene and the
            // positions are read afresh after that wait.
            if (spot(creature) != null) {
                pick(item);
                Point at = spot(creature);
                device.tap(at.x, at.y);
                return;
            }
            Rect hit = creature.getHitRect(true);
            // Only a creature whose hit center lies outside 0..1280 may be walked toward; one on
            // screen without any tappable point fails here.
            assertTrue(target + " is on the screen but can't be tapped", hit.centerX() < 0 || hit.centerX() > 1280);
            pick(null);
            // The ground tap goes 130 px in from the side the creature lies on: at 1150 when it is
            // right of the screen, otherwise at 130.
            int x = hit.centerX() > 1280 ? 1150 : 130;
            int y = 500;
            // Moves the tap up 20 px at a time while some creature would take it, so the tap lands
            // on the ground.
            while (scene().unitImages.findClosestTarget(x, y) != null) {
                y -= 20;
            }
            device.tap(x, y);
        }
        throw new AssertionError(target + " can't be reached");
    }

    /** A point on the screen where a tap picks the creature, or null. */
    private Point spot(CreatureCore creature) {
        Rect hit = new Rect(creature.getHitRect(true));
        // Scans an 8 px grid upward from the bottom of the hit rectangle and rightward from its
        // left side. It returns the first point inside 0..1280 by 0..560 that is off the hero's
        // sprite and where findClosestTarget gives this very creature.
        for (int y = hit.bottom - 8; y > hit.top; y -= 8) {
            for (int x = hit.left + 4; x < hit.right; x += 8) {
                // A tap on the hero's own figure is his, with an item picked.
                if (x > 0 && x < 1280 && y > 0 && y < 560 && !scene().hero.sprite.bounds.contains(x, y)
                        && scene().unitImages.findClosestTarget(x, y) == creature) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    /**
     * The hero's act goes on (the engine does not count some steps, as the kneel, as acting), or
     * it waits at a step that another act will still proceed (as it does after a pause).
     */
    private static boolean heroActing(BattleScene scene) {
        app.acting.Acting act = scene.hero.effects;
        // No act name, no next action or a negative index all mean the hero is not acting.
        if (act.actName == null || !act.hasNextAction() || act.currentIndex < 0) {
            return false;
        }
        // A walk (dest) that a walk limit stopped stays the current step.
        if (act.currentAction().type == 9 && !scene.hero.isWalking()) {
            return false;
        }
        // Any other current step type counts as acting. For types 17 and 18 the hero counts as
        // acting only while some visible creature's act still has, at or after its current step, a
        // step of type 26 whose string is hero.
        if (act.currentAction().type != 17 && act.currentAction().type != 18) {
            return true;
        }
        for (CreatureCore c : (java.util.List<CreatureCore>) scene.unitImages.list) {
            java.util.List<?> steps = c.effects.actName == null ? null : c.effects.actions;
            // Starts at the creature's current index, or at 0 while it has none, so steps already
            // passed are skipped.
            for (int i = Math.max(0, c.effects.currentIndex); c.visible && steps != null && i < steps.size(); i++) {
                app.acting.Action step = (app.acting.Action) steps.get(i);
                if (step.type == 26 && "hero".equals(step.stringValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the timeout message. For each creature with an act, and for the hero, it lists the
     * type, current index, current step type (-1 past the end), whether the act runs, and the
     * act's name. It ends with the hero's walk, x and canAct.
     */
    String acts() {
        StringBuilder out = new StringBuilder();
        BattleScene scene = view.getBattlefieldView();
        // Copies the scene's list, so adding the hero leaves the scene's own list unchanged.
        java.util.List<CreatureCore> all = new java.util.ArrayList<>((java.util.List<CreatureCore>) scene.unitImages.list);
        all.add(scene.hero);
        for (CreatureCore c : all) {
            if (c.effects.actName != null && c.effects.actions != null) {
                out.append(c.type).append(" at ").append(c.effects.currentIndex).append(' ')
                        .append(c.effects.currentIndex < c.effects.actions.size() ? c.effects.currentAction().type : -1)
                        .append(c.effects.running ? " running" : " stopped").append(" of ").append(c.effects.actName).append('\n');
            }
        }
        out.append("hero walking ").append(scene.hero.isWalking()).append(" at ").append(scene.hero.getScaledX())
                .append(" canAct ").append(scene.canAct());
        return out.toString();
    }

    /** Plays on, closing balloons, until the condition holds (a scene that goes on between taps). */
    Player settleUntil(java.util.function.BooleanSupplier condition) {
        // One 120000 ms budget over all the settles here, each of which also has its own 60000 ms
        // limit.
        long end = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            assertTrue("still waiting: " + acts(), System.currentTimeMillis() < end);
            settle();
        }
        return this;
    }

    /** Closes each speech balloon by a tap until no act runs any more. */
    Player settle() {
        long end = System.currentTimeMillis() + 60000;
        // quiet counts 100 ms polls in a row with nothing happening. Four of them, about 400 ms,
        // end the wait, and any balloon or act resets it to 0.
        int quiet = 0;
        while (quiet < 4) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still acting: " + acts());
            }
            device.waitMs(100);
            // A dead game thread would otherwise just look quiet, so it fails the test at once.
            assertTrue("the game thread died", view.thread == null || view.thread.isAlive());
            BattleScene scene = view.getBattlefieldView();
            Ability balloon = scene == null ? null : scene.ability;
            if (balloon != null && balloon.open) {
                // String.valueOf records a null text as the word null rather than throwing.
                said.add(String.valueOf(balloon.text));
                // Waits until the balloon has been open more than 650 ms before the closing tap.
                device.waitUntil(() -> android.os.SystemClock.elapsedRealtime() - balloon.openedAt > 650, 3000);
                device.tap(640, 40);
                quiet = 0;
            } else if (scene != null && scene.ready && (scene.canAct() || scene.hero.isWalking() || heroActing(scene))) {
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return this;
    }
}

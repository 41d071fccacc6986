package app.battle.units;

import static org.junit.Assert.assertTrue;

import ability.Ability;
import android.graphics.Rect;
import app.battle.BattleView;
import app.battle2.BattleScene;
import app.battle2.BattlefieldId;
import app.path.GameUtils;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import items.InventoryManager;
import items.Item;
import items.ItemSlot;
import markers.MapMarker;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;
import velvora.studios.occupation.progress.data.InventoryProgressItem;

/** The game started on a device, played by taps (test helper of the units' tests). */
final class Player {
    final Play.Device device = new Play.Device();
    final BattleView view = device.activity.gameView;
    /** The speech balloons' texts, in the order they were shown. */
    final java.util.List<String> said = new java.util.ArrayList<>();

    /** Saves progress with these items and done flags the way the game does, then taps the title. */
    Player load(int chapter, Item[] items, DoneType... dones) {
        GameProgress progress = new GameProgress();
        progress.setChapter(chapter);
        for (DoneType done : dones) {
            progress.getDoneProgress().add(done);
        }
        for (int i = 0; i < items.length; i++) {
            ItemSlot slot = GameUtils.newSlot(items[i], view);
            slot.place(i);
            progress.getItems().add(new InventoryProgressItem(slot));
        }
        device.waitUntil(() -> view.titleView != null, 5000);
        GameUtils.saveProgress(view, progress);
        device.tap(1190, 630);
        device.waitUntil(() -> view.sceneView != null && !view.sceneViewHidden, 5000);
        return this;
    }

    /**
     * Taps the battlefield's marker on the map (a close-up without a marker is loaded as the map's
     * tap loads it) and waits until its opening acts are over.
     */
    Player enter(BattlefieldId id) {
        for (Object o : (java.util.List<?>) view.sceneView.helper.list) {
            MapMarker marker = (MapMarker) o;
            if (marker.battlefield == id) {
                device.tap(marker.getBounds().centerX(), marker.getBounds().centerY());
            }
        }
        if (!view.isBattlefieldReady() || view.getBattlefieldView().battlefieldId != id.id) {
            view.loadBattlefield(id.id, 1, false);
        }
        return settle();
    }

    /** The text of a string key, as a balloon shows it. */
    String line(String key) {
        return app.battle.triggers.TextBuilder.getString(view, key);
    }

    /** Starts a new game from the title and the chapter intro, as a player does. */
    Player newGame() {
        device.waitUntil(() -> view.titleView != null, 5000);
        device.tap(1190, 630);
        device.waitUntil(() -> view.introView != null, 5000);
        device.waitMs(300);
        device.tap(1190, 630);
        device.waitUntil(view::isBattlefieldReady, 8000);
        return this;
    }

    BattleScene scene() {
        return view.getBattlefieldView();
    }

    boolean done(DoneType type) {
        return view.isDone(type);
    }

    /** Picks the item's slot in the bar (null: the use action, Item.walk: walking). */
    Player pick(Item item) {
        InventoryManager bar = view.getInventoryView().inventory;
        ItemSlot slot = item == null ? bar.useSlot : item == Item.walk ? bar.walkSlot : null;
        for (Object o : bar.slots) {
            if (((ItemSlot) o).item == item) {
                slot = (ItemSlot) o;
            }
        }
        assertTrue("no slot for " + item, slot != null);
        device.tap(slot.bounds.centerX(), slot.bounds.centerY());
        // Item slots take taps only where the battlefield has the extra slot; elsewhere as the tap does.
        bar.activeSlot = slot;
        return this;
    }

    /** Uses the item (null: the use action) on the creature by a tap, then plays on until idle. */
    Player use(Item item, ObjectId target) {
        pick(item);
        tapOn(target);
        return settle();
    }

    /**
     * Taps the creature where it stands; one off the screen (a player would walk there first) or
     * under another target gets its own tap handler called.
     */
    void tapOn(ObjectId target) {
        CreatureCore creature = view.getCreature(target);
        assertTrue(target + " is not here", creature != null);
        Rect hit = new Rect(creature.getHitRect(true));
        if (hit.centerX() > 0 && hit.centerX() < 1280 && hit.centerY() > 0 && hit.centerY() < 560
                && scene().unitImages.findClosestTarget(hit.centerX(), hit.centerY()) == creature) {
            device.tap(hit.centerX(), hit.centerY());
        } else {
            scene().tapX = hit.centerX();
            creature.onTapped();
        }
    }

    /**
     * The hero's act goes on (the engine does not count some steps, as the kneel, as acting), or
     * it waits at a step that another act will still proceed (as it does after a pause).
     */
    private static boolean heroActing(BattleScene scene) {
        app.acting.Acting act = scene.hero.effects;
        if (act.actName == null || !act.hasNextAction() || act.currentIndex < 0) {
            return false;
        }
        if (act.currentAction().type != 17 && act.currentAction().type != 18) {
            return true;
        }
        for (CreatureCore c : (java.util.List<CreatureCore>) scene.unitImages.list) {
            java.util.List<?> steps = c.effects.actName == null ? null : c.effects.actions;
            for (int i = Math.max(0, c.effects.currentIndex); c.visible && steps != null && i < steps.size(); i++) {
                app.acting.Action step = (app.acting.Action) steps.get(i);
                if (step.type == 26 && "hero".equals(step.stringValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    String acts() {
        StringBuilder out = new StringBuilder();
        BattleScene scene = view.getBattlefieldView();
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

    /** Closes each speech balloon by a tap until no act runs any more. */
    Player settle() {
        long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 4) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still acting: " + acts());
            }
            device.waitMs(100);
            assertTrue("the game thread died", view.thread == null || view.thread.isAlive());
            BattleScene scene = view.getBattlefieldView();
            Ability balloon = scene == null ? null : scene.ability;
            if (balloon != null && balloon.open) {
                said.add(String.valueOf(balloon.text));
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

/*
 * Plays the battlefield features through the real activity, using taps and polling waits on a
 * Play.Device as a player would. The static helpers build starting points: newGame taps through
 * the title and intro to the first battlefield, and savedGame writes a GameProgress as JSON into
 * the activity's preferences before continuing from the title onto the map. marker, tapMarker,
 * settle, tapThroughTexts and tapCreature find things, tap them and wait for the game to catch up.
 * Each test opens its devices one after another and closes each before opening the next.
 */
package app.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ability.Ability;
import app.battle2.BattleScene;
import app.battle2.BattlefieldId;
import game.creature.CreatureCore;
import items.Item;
import items.ItemSlot;
import game.objects.ObjectId;
import markers.MapMarker;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;
import velvora.studios.occupation.progress.data.GameProgress;

/** Issue 5's jobs, played from the title screen as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class BattlefieldJobsTest {

    /** New game: title, chapter intro, its button, the chapter's first battlefield (home). */
    public static Play.Device newGame() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        device.waitUntil(() -> view.titleView != null && view.titleView.visible, 5000);
        // The same point is tapped twice, once on the title and once on the intro. Each wait comes
        // first so the tap only lands once that screen is up.
        device.tap(1190, 630);
        device.waitUntil(() -> view.introView != null && view.introView.active, 5000);
        device.tap(1190, 630);
        // Loading the first battlefield gets a longer timeout than the screens before it.
        device.waitUntil(view::isBattlefieldReady, 8000);
        return device;
    }

    /** A saved game of the chapter with these flags done, continued from the title onto the map. */
    public static Play.Device savedGame(int chapter, DoneType... done) {
        // A null item leaves the saved inventory empty.
        return savedGame(chapter, null, done);
    }

    public static Play.Device savedGame(int chapter, Item item, DoneType... done) {
        Play.Device device = new Play.Device();
        GameProgress progress = new GameProgress();
        progress.setChapter(chapter);
        progress.setFlagCode("flag_en");
        for (DoneType type : done) {
            progress.getDoneProgress().add(type);
        }
        // Gson writes the empty item list as "items":[], and this text is replaced with one entry
        // naming the item at index 1. With no item the replacement changes nothing. The item only
        // gets in if the list serialises in exactly that form. commit writes synchronously, so the
        // save is in place before the title is tapped.
        device.activity.getPreferences().edit().putString("json", new Gson().toJson(progress)
                .replace("\"items\":[]", item == null ? "\"items\":[]" : "\"items\":[{\"inventoryItemType\":\"" + item + "\",\"index\":1}]")).commit();
        BattleView view = device.activity.gameView;
        device.waitUntil(() -> view.titleView != null && view.titleView.visible, 5000);
        device.tap(view.scaleWidth(1190), view.scaleHeight(630));
        // Continuing opens the map rather than a battlefield, so the wait is for a shown scene
        // view that has its marker helper.
        device.waitUntil(() -> view.sceneView != null && !view.sceneViewHidden && view.sceneView.helper != null, 5000);
        return device;
    }

    public static MapMarker marker(BattleView view, BattlefieldId battlefield) {
        // Linear scan of the map's raw marker list. It returns the first marker for that
        // battlefield, or null when the map does not show it.
        for (Object marker : (List) view.sceneView.helper.list) {
            if (((MapMarker) marker).battlefield == battlefield) {
                return (MapMarker) marker;
            }
        }
        return null;
    }

    public static void tapMarker(Play.Device device, MapMarker marker) {
        BattleView view = device.activity.gameView;
        // Taps the centre of the marker's bounds, then allows up to 8 s for the battlefield to
        // load.
        device.tap(marker.getBounds().centerX(), marker.getBounds().centerY());
        device.waitUntil(view::isBattlefieldReady, 8000);
    }

    /** Waits until the hero has stopped walking and no script runs. */
    public static void settle(Play.Device device) {
        BattleScene battlefield = device.activity.gameView.getBattlefieldView();
        // Both conditions must hold in the same poll; the wait gives up after 15 s.
        device.waitUntil(() -> !battlefield.hero.isWalking() && !battlefield.canAct(), 15000);
    }

    /** Taps through the speech balloons until done holds. */
    static void tapThroughTexts(Play.Device device, BooleanSupplier done) {
        BattleView view = device.activity.gameView;
        device.waitUntil(() -> {
            Ability balloon = view.getBattlefieldView().ability;
            // A balloon is tapped only after it has been open more than 700 ms on the
            // elapsed-realtime clock. Every poll can tap again, so one call can pass several
            // balloons before done holds, within 40 s.
            if (balloon != null && balloon.open && SystemClock.elapsedRealtime() - balloon.openedAt > 700) {
                device.tap(640, 300);
            }
            return done.getAsBoolean();
        }, 40000);
    }

    static void tapCreature(Play.Device device, ObjectId key) {
        Rect bounds = device.activity.gameView.getCreature(key).getHitRect(true);
        // The creature is tapped at the centre of its hit rect.
        device.tap(bounds.centerX(), bounds.centerY());
    }

    @Test
    public void mapShowsMarkersAndTappingOneLoadsItsBattlefield() {
        Play.Device device = newGame();
        BattleView view = device.activity.gameView;
        settle(device);
        // What the talk with mother opens, and the farm.
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_access_city);
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_access_store);
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_access_basement);
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_access_farm);
        // The walk slot is picked first, so the tap on the exit that follows uses the walk action.
        Rect walk = view.getInventoryView().inventory.walkSlot.bounds;
        device.tap(walk.centerX(), walk.centerY());
        tapCreature(device, ObjectId.home_exit);
        // Leaving clears the battlefield view; the map counts as up once its helper exists.
        device.waitUntil(() -> view.getBattlefieldView() == null && view.sceneView.helper != null, 10000);
        assertTrue(view.isDone(DoneType.ch1_exit_home));
        List<BattlefieldId> shown = new ArrayList<>();
        for (Object marker : (List) view.sceneView.helper.list) {
            shown.add(((MapMarker) marker).battlefield);
        }
        // The markers are checked in the helper's list order, not only by which ones are present.
        assertEquals(List.of(BattlefieldId.home, BattlefieldId.farm, BattlefieldId.city, BattlefieldId.basement, BattlefieldId.battlefield2_store), shown);
        // Gives the map 300 ms before marker positions are read.
        device.waitMs(300);
        MapMarker city = marker(view, BattlefieldId.city);
        // The city marker sits at 425,245 and is as large as its frame.
        assertEquals(new Rect(425, 245, 425 + city.frame.width, 245 + city.frame.height), city.getBounds());
        MapMarker basement = marker(view, BattlefieldId.basement);
        MapMarker store = marker(view, BattlefieldId.battlefield2_store);
        assertEquals(0, basement.x);
        assertEquals(0, store.x);
        // Basement and store share x 0, with the store placed at or below the basement's bottom
        // edge.
        assertTrue(store.y >= basement.y + basement.frame.height);
        tapMarker(device, store);
        assertEquals(BattlefieldId.battlefield2_store.id, view.getBattlefieldView().battlefieldId);
        device.close();

        // Chapter 2: the front marker leads to the Sherman once the front checkpoint is done.
        device = savedGame(2, DoneType.ch2_access_medic, DoneType.ch2_access_front, DoneType.ch2_front_checkpoint_reached);
        tapMarker(device, marker(device.activity.gameView, BattlefieldId.front));
        // The front marker loads the Sherman battlefield, not the front.
        assertEquals(BattlefieldId.sherman.id, device.activity.gameView.getBattlefieldView().battlefieldId);
        device.close();
    }

    @Test
    public void battlefieldLoadsBackgroundCameraCreaturesAndHero() throws Exception {
        // ch1_access_johnny is what makes the Johnny creature active; the second device below
        // leaves it out and sees it inactive.
        Play.Device device = savedGame(1, DoneType.ch1_exit_home, DoneType.ch1_access_city, DoneType.ch1_access_johnny);
        BattleView view = device.activity.gameView;
        tapMarker(device, marker(view, BattlefieldId.city));
        BattleScene battlefield = view.getBattlefieldView();
        Bitmap background = (Bitmap) battlefield.backdrop.payload;
        // The backdrop is 720 pixels high, and the translator spans its full width. Before any
        // scroll, both location and target equal the 1280 by 720 screen.
        assertEquals(720, background.getHeight());
        assertEquals(background.getWidth(), battlefield.translator.width);
        assertEquals(new Rect(0, 0, 1280, 720), battlefield.translator.location);
        assertEquals(new Rect(0, 0, 1280, 720), battlefield.translator.target);
        assertTrue(view.getCreature(ObjectId.city_johnny).isActive());
        assertTrue(view.getCreature(ObjectId.city_soldier1).isActive());
        assertTrue(battlefield.overlay instanceof intro.IntroOverlay);
        // The entry script walks the hero in from x -200 to 228.
        assertTrue(battlefield.hero.getScaledX() < 0);
        settle(device);
        // Allows 60 units of slack around 228, and 20 around the virtual y of 217.
        assertEquals(228, battlefield.hero.getScaledX(), 60);
        assertEquals(217, view.getHeroVirtualY(), 20);
        device.shot("b5-city");
        device.close();

        device = savedGame(1, DoneType.ch1_exit_home, DoneType.ch1_access_city);
        tapMarker(device, marker(device.activity.gameView, BattlefieldId.city));
        assertFalse(device.activity.gameView.getCreature(ObjectId.city_johnny).isActive());
        device.close();
    }

    @Test
    public void groundTapWalksTheHeroWithinTheBattlefieldsLimits() throws Exception {
        Play.Device device = newGame();
        BattleView view = device.activity.gameView;
        BattleScene battlefield = view.getBattlefieldView();
        settle(device);
        int start = battlefield.hero.getScaledX();
        // A ground tap far to the right scrolls the camera, so offset rising above 0 shows the
        // walk has started.
        device.tap(1000, 450);
        device.waitUntil(() -> battlefield.translator.offset > 0, 5000);
        settle(device);
        assertTrue(battlefield.hero.getScaledX() > start + 400);
        // The translator's target rect moves with the camera offset.
        assertEquals(battlefield.translator.offset, ((Rect) battlefield.translator.target).left);
        device.close();

        // The farm stops the hero walking left at x 325.
        Play.Device farmGame = savedGame(1, DoneType.ch1_exit_home, DoneType.ch1_access_farm);
        tapMarker(farmGame, marker(farmGame.activity.gameView, BattlefieldId.farm));
        BattleScene farm = farmGame.activity.gameView.getBattlefieldView();
        settle(farmGame);
        // Each time the hero stands idle with no script running, the left edge is tapped again.
        // The wait ends once he stands still left of 400.
        farmGame.waitUntil(() -> {
            if (!farm.hero.isWalking() && !farm.canAct()) {
                farmGame.tap(10, 450);
            }
            return farm.hero.getScaledX() < 400 && !farm.hero.isWalking();
        }, 30000);
        assertEquals(325, farm.hero.getScaledX(), 25);
        farmGame.close();

        // The officers' guard turns the hero back past x 480.
        device = savedGame(1, Item.chalk, DoneType.ch1_exit_home, DoneType.ch1_access_officers);
        BattleView officersView = device.activity.gameView;
        tapMarker(device, marker(officersView, BattlefieldId.officers));
        BattleScene officers = officersView.getBattlefieldView();
        settle(device);
        device.tap(1100, 560);
        // However slow the machine walks him, the guard stops the hero past 480 and speaks.
        device.waitUntil(() -> officers.hero.getScaledX() > 480 && officers.ability != null && officers.ability.open, 60000);
        tapThroughTexts(device, () -> officers.hero.getScaledX() < 480 && !officers.canAct());
        // The guard's effects have advanced past their first index.
        assertTrue(officersView.getCreature(ObjectId.officers_guard).effects.currentIndex > 0);

        // Chalk used on the hero does nothing: the wrong-target marker shows where he was tapped.
        device.waitUntil(() -> officersView.getInventoryView().inventory.alpha == 255, 5000);
        // Taps every slot holding chalk, which makes it the active slot, as the next assert
        // checks.
        for (Object slot : officersView.getInventoryView().inventory.slots) {
            if (((ItemSlot) slot).item == Item.chalk) {
                device.tap(((ItemSlot) slot).bounds.centerX(), ((ItemSlot) slot).bounds.centerY());
            }
        }
        assertEquals(Item.chalk, officersView.getInventoryView().inventory.activeSlot.item);
        Rect hero = officers.hero.sprite.bounds;
        // The pixel at the hero's centre is captured before the tap. Later frames are polled until
        // that pixel differs, showing the marker drawn on screen.
        int before = device.shot(null).getPixel(hero.centerX(), hero.centerY());
        device.tap(hero.centerX(), hero.centerY());
        assertTrue(officers.indicator.visible);
        // The indicator is centred on the tap by moving it left half its sprite width.
        assertEquals(hero.centerX() - officers.indicator.sprite.halfWidth, officers.indicator.x);
        Play.DeviceHolder frames = device.holder;
        device.waitUntil(() -> frames.lastFrame().getPixel(hero.centerX(), hero.centerY()) != before, 5000);
        device.shot("b5-wrong");
        device.close();
    }

    @Test
    public void tapOnACreatureReachesItsHandler() throws Exception {
        Play.Device device = newGame();
        BattleView view = device.activity.gameView;
        BattleScene battlefield = view.getBattlefieldView();
        settle(device);
        // Mother stands off screen on the right: walk there, then talk to her (use).
        device.tap(1270, 450);
        // Tapping the right edge scrolls the camera; mother counts as reachable once her screen x
        // drops below 1100.
        device.waitUntil(() -> view.getCreature(ObjectId.mother).getScreenX() < 1100, 10000);
        settle(device);
        tapCreature(device, ObjectId.mother);
        // Texts are tapped until the talk has set ch1_access_city and no script runs.
        tapThroughTexts(device, () -> view.isDone(DoneType.ch1_access_city) && !battlefield.canAct());
        settle(device);
        // The hero's shadow is drawn at his feet, wider than he is.
        Bitmap shadow = view.getBitmapGoodies().getMarkerBitmap();
        // The sample point is 3 pixels right of the hero's screen x, half a shadow height below
        // his feet. The ground colour there is read from the backdrop, shifted by the camera
        // offset.
        int x = battlefield.hero.getScreenX() + 3;
        int y = battlefield.hero.worldY + battlefield.hero.getOffsetY() + shadow.getHeight() / 2;
        int ground = ((Bitmap) battlefield.backdrop.payload).getPixel(x + battlefield.translator.offset, y);
        device.waitMs(200);
        // After 200 ms the screen pixel must differ from the bare ground, which shows something is
        // drawn there.
        assertNotEquals(ground, device.shot(null).getPixel(x, y));
        device.close();

        // Fire and smoke are not checkable: a tap on them is no tap on a creature.
        device = savedGame(2, DoneType.ch2_access_medic, DoneType.ch2_access_front);
        tapMarker(device, marker(device.activity.gameView, BattlefieldId.front));
        for (ObjectId decoration : new ObjectId[] {ObjectId.front_fire, ObjectId.front_house_smoke}) {
            Rect bounds = device.activity.gameView.getCreature(decoration).getHitRect(true);
            // The closest target to each decoration's centre must be null or a selectable
            // creature, so a decoration that is not selectable is never returned.
            CreatureCore target = device.activity.gameView.getBattlefieldView().unitImages.findClosestTarget(bounds.centerX(), bounds.centerY());
            assertTrue(target == null || target.selectable);
        }
        device.close();
    }

    @Test
    public void leavingReturnsToTheMapAndEndScreensShow() throws Exception {
        // The city's exit tears the battlefield down and shows the map.
        Play.Device leaving = savedGame(1, DoneType.ch1_exit_home, DoneType.ch1_access_city);
        BattleView leftView = leaving.activity.gameView;
        tapMarker(leaving, marker(leftView, BattlefieldId.city));
        BattleScene city = leftView.getBattlefieldView();
        settle(leaving);
        Rect walk = leftView.getInventoryView().inventory.walkSlot.bounds;
        leaving.tap(walk.centerX(), walk.centerY());
        tapCreature(leaving, ObjectId.city_exit);
        leaving.waitUntil(() -> leftView.getBattlefieldView() == null, 10000);
        // The left battlefield's backdrop bitmap is released: it is either null or recycled.
        assertTrue(((Bitmap) city.backdrop.payload) == null || ((Bitmap) city.backdrop.payload).isRecycled());
        assertNotNull(marker(leftView, BattlefieldId.city));
        leaving.close();

        // A finished chapter 1 continues on the farm, whose entry script ends the demo.
        Play.Device device = savedGame(1, DoneType.ch1_exit_home, DoneType.ch1_end_of_game);
        BattleView view = device.activity.gameView;
        // This save continues straight onto a battlefield, not the map, so the wait is for a ready
        // battlefield whose interruption type is 3.
        device.waitUntil(() -> view.isBattlefieldReady() && view.getBattlefieldView().interruptionType == 3, 8000);
        assertEquals(BattlefieldId.farm.id, view.getBattlefieldView().battlefieldId);
        assertNotNull(view.getBattlefieldView().interruptionTitle);
        device.close();
        device = savedGame(2, DoneType.ch2_access_medic, DoneType.ch2_end_of_game);
        BattleView endView = device.activity.gameView;
        // The finished chapter 2 save waits for interruption type 2 instead.
        device.waitUntil(() -> endView.isBattlefieldReady() && endView.getBattlefieldView().interruptionType == 2, 8000);
        device.close();

        // Walking right past the gate of the tank crew's place before the helmet is on it is deadly.
        Play.Device tank = savedGame(2, DoneType.ch2_access_medic, DoneType.ch2_access_tankcrew);
        BattleView tankView = tank.activity.gameView;
        tapMarker(tank, marker(tankView, BattlefieldId.tankcrew));
        BattleScene tankcrew = tankView.getBattlefieldView();
        settle(tank);
        // The right edge is tapped whenever the hero stands idle with no script running. The wait
        // ends when interruption type 4 is set and the retry view exists.
        tank.waitUntil(() -> {
            if (!tankcrew.hero.isWalking() && !tankcrew.canAct()) {
                tank.tap(1270, 560);
            }
            return tankcrew.interruptionType == 4 && tankView.retryView != null;
        }, 30000);
        tank.shot("b5-dead");
        // The sniper's shot stops the walk where it fell, and the death plays once.
        assertTrue(!tankcrew.hero.isWalking() && tankcrew.hero.getScaledX() < 1340);
        Rect retry = tankView.retryView.bounds;
        // Tapping retry clears both the battlefield and the retry view, and the map shows the tank
        // crew's marker again.
        tank.tap(retry.centerX(), retry.centerY());
        tank.waitUntil(() -> tankView.getBattlefieldView() == null && tankView.retryView == null, 10000);
        assertNotNull(marker(tankView, BattlefieldId.tankcrew));
        tank.close();
    }
}

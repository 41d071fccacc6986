package app.battle.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velvora.studios.occupation.progress.data.DoneType.*;

import app.battle2.BattlefieldId;
import game.objects.ObjectId;
import items.Item;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import velvora.studios.occupation.Play;

/** Exits lead where their scripts say, each reacting to its own action and opening after its flag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ExitsTest {
    private Player p;

    @After
    public void stop() {
        p.device.close();
    }

    @Test
    public void cityExitsLeadToStoreMapAndGardenAfterTheirFlag() {
        p = new Player().load(1, new Item[0], ch1_access_city, ch1_access_store);
        p.enter(BattlefieldId.city);
        assertFalse("garden exit closed before Willem's camera story", p.view.getCreature(ObjectId.city_goto_garden).isRendered());
        p.use(Item.walk, ObjectId.city_goto_store);
        assertEquals("the store door wants the use action", BattlefieldId.city.id, p.scene().battlefieldId);
        p.use(null, ObjectId.city_goto_store);
        assertEquals(BattlefieldId.battlefield2_store.id, p.scene().battlefieldId);
        p.use(Item.walk, ObjectId.store_exit);
        assertNull("the store exit leads to the map", p.view.battlefieldView);

        p.view.getGameProgress().getDoneProgress().add(ch1_willem_told_about_camera);
        p.enter(BattlefieldId.city);
        assertTrue(p.view.getCreature(ObjectId.city_goto_garden).isRendered());
        p.use(Item.walk, ObjectId.city_goto_garden);
        assertEquals(BattlefieldId.garden.id, p.scene().battlefieldId);
    }

    @Test
    public void ladderExitOpensWithItsAccessAndGreetsOnce() {
        p = new Player().load(2, new Item[0], ch2_access_barn);
        p.enter(BattlefieldId.barn);
        assertFalse(p.view.getCreature(ObjectId.barn_goto_ladder).isRendered());
        p.view.getGameProgress().getDoneProgress().add(ch2_access_ladder);
        assertTrue(p.view.getCreature(ObjectId.barn_goto_ladder).isRendered());
        p.use(Item.walk, ObjectId.barn_goto_ladder);
        assertEquals(BattlefieldId.ladder.id, p.scene().battlefieldId);
        assertTrue(p.done(ch2_barn_frank_greets) && p.done(ch2_frank_ladder_mission) && p.done(ch2_access_mill));
    }
}

package app.battle.units;

import static org.junit.Assert.assertFalse;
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

/** A wrong item used on an object gives that object's refusal line and changes nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class RefusalTest {
    private Player p;

    @After
    public void stop() {
        p.device.close();
    }

    @Test
    public void helmetOnTheBareGateIsRefused() {
        p = new Player().load(2, new Item[] {Item.helmet}, ch2_access_tankcrew, ch2_tankcrew_checkpoint_reached);
        p.enter(BattlefieldId.tankcrew);
        p.use(Item.helmet, ObjectId.tankcrew_gate);
        assertTrue(p.said.contains(p.line("tankcrew_use_helm_on_gate_no_1a")));
        assertTrue(p.view.hasItem(Item.helmet));
        assertFalse(p.done(ch2_helmet_tube_on_gate));
    }
}

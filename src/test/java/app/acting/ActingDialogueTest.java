/*
 * A Robolectric test that starts the game from its title screen, walks the hero to the mother and
 * uses her. It then checks each dialogue balloon in turn: who speaks, where the balloon sits, its
 * wrap width, its white box on a screenshot, and that taps in the first 600 ms are ignored. It
 * ends by running an announcement action directly on the hero's Acting and watching it fade in and
 * out.
 */
package app.acting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;

import java.util.List;

import ability.Ability;
import announcement.Announcement;
import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.battle2.BattleScene;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import items.InventoryManager;
import velvora.studios.occupation.Play;
import velvora.studios.occupation.progress.data.DoneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: text balloons (text, with proceed/wait between speakers) and the announcement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ActingDialogueTest {

    @Test
    public void talkingToMotherShowsEachLineUntilATapAndAnAnnouncementFades() throws Exception {
        ActingGame game = new ActingGame();
        BattleView view = game.view;
        BattleScene scene = view.getBattlefieldView();
        CreatureCore mother = view.getCreature(ObjectId.mother);
        InventoryManager bar = view.getInventoryView().inventory;
        // The player walks right until the mother is on screen, picks "use" and taps her.
        game.device.tap(1200, 500);
        // Waits until the mother's right edge is inside a 1280-wide screen and the hero has
        // stopped walking, so the next taps land on her.
        game.device.waitUntil(() -> mother.getScreenX() + mother.sprite.width < 1280 && !scene.hero.isWalking(), 15000);
        game.device.tap(bar.useSlot.bounds.centerX(), bar.useSlot.bounds.centerY());
        // Taps the middle of the mother's sprite, using screen x horizontally and worldY
        // vertically.
        game.device.tap(mother.getScreenX() + mother.sprite.width / 2, mother.worldY + mother.sprite.height / 2);

        String[][] lines = {{"mother", "home_mother_use_talk_mother_1"}, {"hero", "home_mother_use_talk_hero_2"}, {"hero", "home_mother_use_talk_hero_3"}};
        for (String[] line : lines) {
            // A line counts as shown only when the open balloon holds that key's resolved string,
            // so the loop follows the dialogue one speaker at a time.
            game.device.waitUntil(() -> scene.ability != null && scene.ability.open
                    && TextBuilder.getString(view, line[1]).equals(scene.ability.text), 15000);
            Ability balloon = scene.ability;
            CreatureCore speaker = balloon.target;
            assertEquals(line[0], speaker.type.name());
            // "normal" placement: right of a speaker in the left half of the screen, else left.
            boolean leftHalf = speaker.getScreenX() + speaker.sprite.halfWidth < view.getScreenPositions().width / 2;
            // The expected x is baseY, plus half the screen-ratio height when the speaker stands
            // in the left half; for example, a ratio height of 720 adds 360.
            assertEquals(balloon.baseY + (leftHalf ? view.getScreenRatios().height / 2 : 0), balloon.x);
            // Text wraps at the scaled 680-unit width minus the padding on both sides.
            assertEquals(view.scaleWidth(680) - 2 * balloon.padding, balloon.paint.maxWidth);
            // The white box is drawn on the frame at the balloon's x.
            game.device.waitMs(250);
            // Samples a pixel at the balloon's right edge, padding/2 below the scaled 20-unit top;
            // that pixel must be the box's white.
            assertEquals(Color.WHITE, game.device.shot(null).getPixel(balloon.x + balloon.layout.getWidth(), view.scaleHeight(20) + balloon.padding / 2));
            // Remembers the speaker's action index, so the check after the second tap can show the
            // act moved on.
            int index = speaker.effects.currentIndex;
            game.device.tap(640, 300);
            assertTrue("a tap in the first 600 ms is swallowed", balloon.open);
            // Waits past 650 ms from opening, clear of the 600 ms guard, before the tap that
            // should close the balloon.
            game.device.waitUntil(() -> SystemClock.elapsedRealtime() - balloon.openedAt > 650, 5000);
            game.device.tap(640, 300);
            // Either the act moved to its next action, or it has ended, which is the case for the
            // last line.
            assertTrue(index != speaker.effects.currentIndex || !speaker.effects.hasActions());
        }
        game.device.waitUntil(() -> !scene.hero.effects.hasActions() && !scene.ability.open, 5000);
        assertTrue(view.isDone(DoneType.ch1_access_city));

        // No act can name a Cue (the enum has no constants), so the action is set up directly.
        Action action = new Action(4);
        action.stringValue = "hero_use_keys_1";
        Acting acting = scene.hero.effects;
        acting.actions = new java.util.ArrayList<>(List.of(action));
        acting.currentIndex = -1;
        acting.run();
        Announcement announcement = view.getAnnouncement();
        assertEquals(TextBuilder.getString(view, "hero_use_keys_1"), announcement.text);
        // The announcement starts fully transparent.
        assertEquals(0, announcement.alpha);
        // Phase 2 with paint alpha 255 is the fully faded-in state; the text clears to null once
        // it has faded out again, with alpha back at 0.
        game.device.waitUntil(() -> announcement.phase == 2 && announcement.paint.getAlpha() == 255, 5000);
        game.device.waitUntil(() -> announcement.text == null, 15000);
        assertEquals(0, announcement.alpha);
        assertFalse(acting.hasActions());
        game.device.close();
    }
}

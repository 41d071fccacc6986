/*
 * Checks how the act parser handles bad input, and checks the parser's name tables. An unknown
 * action name throws before anything of the act runs. An unreadable value logs a warning and keeps
 * a half-filled action. Checks made while an act runs throw out of playEvent. The other tests
 * inflate a constraint layout through AmbianceAction and check the lookups of TextBuilder,
 * ActionTypes, Offset and StateProgress, including that enum names are case-sensitive.
 */
package app.acting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.battle2.BattleScene;
import game.creature.CreatureCore;
import game.objects.ObjectId;
import geometry.Offset;
import velvora.studios.occupation.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Job 5: acts the parser cannot read, and the name tables the parser reads acts with. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ActingParseTest {

    /**
     * Searches Robolectric's captured log for a WARN entry with exactly this text.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.type == Log.WARN && item.msg.equals(message));
    }

    @Test
    public void unknownActionsThrowAndUnreadableValuesAreLoggedAndKept() {
        ActingGame game = new ActingGame();
        BattleView view = game.view;
        BattleScene scene = view.getBattlefieldView();
        CreatureCore hero = scene.hero;

        // An unknown action name: nothing of the act is kept or run.
        try {
            hero.playEvent("done [ch1_logbook_read], jump [high]");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Unknown action 'jump' in act: done [ch1_logbook_read], jump [high]", expected.getMessage());
        }
        // The throw happens while parsing, so actions stay null and the done flag is never set.
        assertNull(hero.effects.actions);
        assertFalse(view.isDone(velvora.studios.occupation.progress.data.DoneType.ch1_logbook_read));
        // The announcement's cue names no Cue constant: logged, then its key is read as an action name.
        try {
            hero.playEvent("announcement [big][hero_use_keys_1]");
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().startsWith("Unknown action 'hero_use_keys_1'"));
        }
        // Two failures come from this one act: the warning for the announcement is logged before
        // the throw for the key.
        assertTrue(logged("ERROR parsing act at action: announcement"));

        // A value that cannot be read: the error is logged and the half-read action is kept.
        hero.playEvent("text [hero_use_keys_1], resize [big], item keep [keys]");
        assertTrue(logged("ERROR parsing act at action: resize"));
        assertTrue(logged("ERROR parsing act at action: item"));
        // Three actions are kept despite two unreadable values, and the text action still opens
        // the balloon.
        assertEquals(3, hero.effects.actions.size());
        // resize [big] is not an integer, so the second action's integerValue stays null.
        assertNull(((Action) hero.effects.actions.get(1)).integerValue);
        assertTrue(scene.ability.open);
        // "x copy" is refused with a toast.
        hero.effects.parse("x copy");
        game.device.waitMs(20);
        assertEquals("'x copy' is vervallen. Gebruik 'x real'", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Parsing the same act again still gives three actions; a blank act parses to null and
        // leaves the list as it was.
        hero.effects.parse("text [hero_use_keys_1], resize [big], item keep [keys]");
        assertNull(hero.effects.parse(" "));
        assertEquals(3, hero.effects.actions.size());

        // Checks made while running: each throws out of the act.
        String[][] refused = {{"alive [hero]", "Kan hero niet alive maken.."}, {"method [open]", "Unknown call "},
                {"debug [log]", "Wrong!"}};
        for (String[] act : refused) {
            try {
                // Each act runs on the mother; any RuntimeException counts, matched by message
                // prefix, and String.valueOf covers a null message.
                view.getCreature(ObjectId.mother).playEvent(act[0]);
                fail(act[0]);
            } catch (RuntimeException expected) {
                assertTrue(act[0] + ": " + expected.getMessage(), String.valueOf(expected.getMessage()).startsWith(act[1]));
            }
        }
        game.device.close();
    }

    @Test
    public void aStateKeepsTheConstraintsOfItsLayout() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The framework's two-line item, inflated as a constraint layout, holds two children with ids.
        android.view.LayoutInflater.from(context).setFactory((name, c, attrs) ->
                name.equals("TwoLineListItem") ? new androidx.constraintlayout.widget.ConstraintLayout(c, attrs) : null);
        // An attribute set whose constraints attribute points at the framework's two-line list
        // item layout.
        android.util.AttributeSet state = org.robolectric.Robolectric.buildAttributeSet()
                .addAttribute(velvora.studios.occupation.R.attr.constraints, "@android:layout/simple_list_item_2").build();
        AmbianceAction action = new AmbianceAction(context, (android.content.res.XmlResourceParser) state);
        // The snapshot's constraints are keyed by child view id, here text1 and text2.
        assertTrue(action.snapshot.constraints.keySet().containsAll(java.util.List.of(android.R.id.text1, android.R.id.text2)));
    }

    @Test
    public void nameTablesPointsAndFlags() {
        // Names map to numeric codes; for example, dest type xy is 3 and sub is 8.
        assertEquals(3, TextBuilder.parseDestType("xy"));
        assertEquals(8, TextBuilder.parseDestType("sub"));
        assertEquals(2, TextBuilder.parseMovementType("walk"));
        assertEquals(3, TextBuilder.parseAlphaType("Default"));
        assertEquals(3, TextBuilder.parseItemAction("keep"));
        assertEquals(11, TextBuilder.parseCreatureSetting("renewproperties"));
        assertEquals(1, TextBuilder.parseSoundType("start"));
        assertEquals(4, TextBuilder.parseRepeatType("times"));
        assertEquals("walk", TextBuilder.movementName(2));
        // A code with no name gives the string "null".
        assertEquals("null", TextBuilder.movementName(3));
        assertEquals("purge", TextBuilder.soundTypeName(3));
        assertEquals("Default", TextBuilder.valueTypeName(2));
        assertEquals("battlefield", TextBuilder.loadTypeName(2));
        assertEquals("last", TextBuilder.repeatTypeName(3));
        try {
            // "hero" is not a dest type name, and valueOf's message names the ActionDestType enum.
            TextBuilder.parseDestType("hero");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("No enum constant velvora.studios.occupation.creature.acting.ActionDestType.hero", expected.getMessage());
        }
        try {
            TextBuilder.parseAlphaType("default");
            fail();
        } catch (IllegalArgumentException expected) {
            // names are case-sensitive; the tokenizer turns "default" into "Default"
        }
        try {
            TextBuilder.parseDebugMode("log");
            fail();
        } catch (IllegalArgumentException expected) {
            // the debug action knows no mode name
        }
        try {
            TextBuilder.parseItemAction(null);
            fail();
        } catch (NullPointerException expected) {
            // A null name fails the way Enum.valueOf does, with NullPointerException "Name is
            // null".
            assertEquals("Name is null", expected.getMessage());
        }
        // Offset accepts comma or space separators and negative numbers.
        Offset comma = new Offset("12, -3");
        assertEquals(12, comma.x);
        assertEquals(-3, comma.y);
        Offset space = new Offset("7 8");
        assertEquals(8, space.y);
        state.StateProgress progress = new state.StateProgress();
        // toggle adds an absent flag and removes a present one, so two toggles leave the set
        // empty.
        progress.toggle(state.StateFlag.karel_showing_knocking_effect);
        assertTrue(progress.flags.contains(state.StateFlag.karel_showing_knocking_effect));
        progress.toggle(state.StateFlag.karel_showing_knocking_effect);
        assertTrue(progress.flags.isEmpty());
        // ActionTypes lookups: xy is 44, left placement is 2, and purge_all_sounds_and_ambiance is
        // system type 12.
        assertEquals(44, ActionTypes.actionTypeFromName("xy"));
        assertEquals(2, ActionTypes.balloonPlacementFromName("left"));
        assertEquals(12, ActionTypes.systemTypeFromName("purge_all_sounds_and_ambiance"));
    }
}

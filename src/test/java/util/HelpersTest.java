/*
 * Checks two lookups by name. TextBuilder.getString reads a string resource by its key and throws
 * Resources.NotFoundException for an unknown key. Helpers.resolveFlagCode keeps a known flag code,
 * maps an unknown one to flag_en and, given null, derives the code from the default locale.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.res.Resources;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import velvora.studios.occupation.Play;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class HelpersTest {

    @Test
    public void looksUpStringsAndFlagsByName() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        assertEquals("barn greet mother fred 1", TextBuilder.getString(view, "barn_greet_mother_fred_1"));
        assertThrows(Resources.NotFoundException.class, () -> TextBuilder.getString(view, "no_such_key"));

        assertEquals("flag_nl", Helpers.resolveFlagCode(view, "flag_nl"));
        // flag_zz is not a known code, so it falls back to flag_en.
        assertEquals("flag_en", Helpers.resolveFlagCode(view, "flag_zz"));
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            // With null, the default locale decides: German gives flag_de, and "eo", which has no
            // flag, gives flag_en.
            assertEquals("flag_de", Helpers.resolveFlagCode(view, null));
            Locale.setDefault(new Locale("eo"));
            assertEquals("flag_en", Helpers.resolveFlagCode(view, null));
        } finally {
            // The default locale is static state, so it is restored even when an assertion fails.
            Locale.setDefault(before);
        }
        device.close();
    }
}

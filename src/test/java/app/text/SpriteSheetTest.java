/*
 * Checks that a sprite sheet refuses a five-row layout for a six-row image and draws one cell,
 * scaled, while ignoring out-of-range cells, and that the random helpers keep their bounds.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.battle.BattleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import velvora.studios.occupation.Play;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class SpriteSheetTest {
    private static final int GENERAL_ICONS = 0x7f070289;

    /** The general icons (400x600, 6 rows of 100x100): a cell is drawn at 70 px (k 1 x 0.7). */
    @Test
    public void drawsOneCellScaledAndRefusesOtherLayouts() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        // Five rows do not match the six-row image, so construction fails before anything is
        // drawn.
        assertThrows(IllegalArgumentException.class, () -> new SpriteSheet(GENERAL_ICONS, 5, view));
        SpriteSheet icons = new SpriteSheet(GENERAL_ICONS, 6, view);
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // Column 4 is past the last of the four 100 px columns in a 400 px wide sheet, row 6 is
        // past the sixth row, and column -1 is before the first; none of these three draws marks
        // the screen.
        icons.drawFrame(canvas, 4, 0, 10, 10, null);
        icons.drawFrame(canvas, 0, 6, 10, 10, null);
        icons.drawFrame(canvas, -1, 0, 10, 10, null);
        assertEquals(0, screen.getPixel(12, 12));
        // Cell 2 ("use"): column 1, row 0
        icons.drawFrame(canvas, 1, 0, 10, 10, null);
        // Screen (12, 12) lies 2 px into a frame placed at (10, 10); at scale 0.7 that is about
        // 2.86 px into the cell, so it matches sheet pixel (100 + 2, 2).
        assertEquals(icons.sheet.getPixel(102, 2), screen.getPixel(12, 12));
        assertEquals(icons.sheet.getPixel(197, 97), screen.getPixel(78, 78));
        // The scaled cell ends at x = 10 + 70 = 80, so x = 82 stays transparent.
        assertEquals(0, screen.getPixel(82, 40));
        device.close();
    }

    @Test
    public void randomRangeIsInclusive() {
        boolean low = false;
        boolean high = false;
        // If the five values are equally likely, the chance of missing one end in 200 draws is
        // (4/5)^200, so both ends are expected to appear.
        for (int i = 0; i < 200; i++) {
            int value = RandomUtils.randomInt(-2, 2);
            assertTrue(value >= -2 && value <= 2);
            low |= value == -2;
            high |= value == 2;
        }
        assertTrue(low && high);
        // In a reversed range the minimum 7 is above the maximum 3, and the minimum is returned.
        assertEquals(7, RandomUtils.randomInt(7, 3));
        assertEquals(false, RandomUtils.chance(0));
        assertEquals(true, RandomUtils.chance(1));
    }
}

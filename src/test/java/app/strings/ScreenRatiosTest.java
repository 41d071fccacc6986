/*
 * Checks how ScreenRatios fits the 1280x720 design area to other screens: it scales evenly and
 * centres the area between black bars. playThroughScreens walks the title, the intro and the
 * battlefield on a real device. For each frame it computes where the start button should appear as
 * design point times scale plus offset, and checkFrame samples the frame's pixels. Tapping that
 * point must then advance the game, so drawing and touch follow the same mapping.
 * fitsTheDesignAreaByAspect checks the computed fields directly for an exact, a taller and a wider
 * screen.
 */
package app.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import app.battle.BattleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import velvora.studios.occupation.Play;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class ScreenRatiosTest {

    /** 4:3 is taller than the 16:9 design: 1024x576 game area, 96 px bars above and below. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void tallScreenGetsBarsAboveAndBelow() throws Exception {
        // Trace: 1024/1280 = 0.8, so the area is 576 tall and (768 - 576) / 2 = 96 px bars;
        // (512,40) lies in the top bar and (512,730) in the bottom one.
        playThroughScreens(0.8, 0, 96, new int[]{512, 40}, new int[]{512, 730});
    }

    /** 1280x600 is wider: 1066x600 game area, 107 px bars left and right. */
    @Test
    @Config(qualifiers = "w1280dp-h600dp-land-mdpi")
    public void wideScreenGetsBarsLeftAndRight() throws Exception {
        // Trace: 600/720 ≈ 0.833, so the area is 1280 * 0.833 ≈ 1066 wide and (1280 - 1066) / 2 =
        // 107 px bars; x 50 and x 1230 fall inside them.
        playThroughScreens(600 / 720.0, 107, 0, new int[]{50, 300}, new int[]{1230, 300});
    }

    /**
     * Title, chapter intro and battlefield: each frame keeps both bars black, draws its button (a
     * 70 px design square) at the scaled place, and a tap there works.
     */
    private static void playThroughScreens(double scale, int offsetX, int offsetY, int[] bar1, int[] bar2)
            throws Exception {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        // Casting truncates; e.g. at scale 0.8: x = 1190 * 0.8 = 952 and y = 630 * 0.8 + 96 = 600.
        int buttonX = (int) (1190 * scale) + offsetX;
        int startY = (int) (630 * scale) + offsetY;
        device.waitUntil(() -> view.titleView != null && device.holder.lastFrame() != null, 5000);
        device.waitMs(300);
        checkFrame(device.shot("img-title-" + offsetX), buttonX, startY, scale, bar1, bar2);
        device.tap(buttonX, startY);
        device.waitUntil(() -> view.introView != null && view.introView.active, 5000);
        device.waitMs(500);
        checkFrame(device.shot("img-intro-" + offsetX), buttonX, startY, scale, bar1, bar2);
        device.tap(buttonX, startY);
        device.waitUntil(view::isBattlefieldReady, 8000);
        device.waitMs(1500);
        // On the battlefield the button sits at design y 90 instead of 630.
        checkFrame(device.shot("img-field-" + offsetX), buttonX, (int) (90 * scale) + offsetY, scale, bar1, bar2);
        device.close();
    }

    private static void checkFrame(Bitmap frame, int buttonX, int buttonY, double scale, int[] bar1, int[] bar2) {
        assertEquals(Color.BLACK, frame.getPixel(bar1[0], bar1[1]));
        assertEquals(Color.BLACK, frame.getPixel(bar2[0], bar2[1]));
        // The button's colour fills its scaled square and stops just outside it.
        int half = (int) (35 * scale);
        int inside = frame.getPixel(buttonX - half + 3, buttonY - half + 3);
        assertEquals(inside, frame.getPixel(buttonX + half - 3, buttonY + half - 3));
        assertNotEquals(inside, frame.getPixel(buttonX + half + 3, buttonY));
        // The button's fill is reddish: red exceeds green by more than 30.
        assertTrue(Color.red(inside) > Color.green(inside) + 30);
    }

    @Test
    public void fitsTheDesignAreaByAspect() {
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        ScreenRatios exact = new ScreenRatios(new Point(1920, 1080), resources);
        // 1920x1080 has the design's aspect: mode 1, no offsets, scale 1080 / 720 = 1.5, and the
        // slot size and text size follow that scale.
        assertEquals(1, exact.letterboxMode);
        assertEquals(0, exact.offsetX + exact.offsetY);
        assertEquals(1.5, exact.scale, 0);
        assertEquals(105, exact.layout.slotSize.width);
        assertEquals(45, exact.positions.textSize);

        ScreenRatios taller = new ScreenRatios(new Point(1280, 800), resources);
        // 1280x800 is taller: mode 2, an area 720 high with (800 - 720) / 2 = 40 px bars, and an
        // anchor at (640,360), the area's own centre without the offset.
        assertEquals(2, taller.letterboxMode);
        assertEquals(720, taller.height);
        assertEquals(40, taller.offsetY);
        assertEquals(new Point(640, 360), taller.anchor);

        ScreenRatios wider = new ScreenRatios(new Point(1600, 720), resources);
        // 1600x720 is wider: mode 3, an area 1280 wide with (1600 - 1280) / 2 = 160 px bars, and
        // ratio and scaleX stay 1.0 because the height already matches.
        assertEquals(3, wider.letterboxMode);
        assertEquals(1280, wider.width);
        assertEquals(160, wider.offsetX);
        assertEquals(1.0, wider.ratio, 0);
        assertEquals(1.0, wider.scaleX, 0);
    }
}

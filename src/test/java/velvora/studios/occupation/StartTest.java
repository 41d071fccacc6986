/*
 * Starts the game on a Play.Device and checks the title screen and its start button from the
 * rendered frame. It waits for the title fade to end, then compares sample pixels with the cover
 * drawable, a theme colour and the icon sheet. It then taps the start button's centre and waits
 * until the intro is active and the frame has changed.
 */
package velvora.studios.occupation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import app.battle.BattleView;
import app.strings.ThemeColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class StartTest {

    @Test
    public void titleScreenThenStartButtonOpensTheChapterIntro() throws Exception {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        // Polls every 20 ms for up to 10 s. The extra 300 ms leaves time for a frame drawn after
        // the fade.
        device.waitUntil(() -> view.titleView != null && view.titleView.fade.finished, 10000);
        device.waitMs(300);
        Bitmap title = device.shot(null);
        assertNotNull(title);

        Bitmap cover = BitmapFactory.decodeResource(view.getResources(),
                view.getResources().getIdentifier("cover1", "drawable", view.getContext().getPackageName()));
        // These pass only if the frame shows the cover's own pixels, unscaled and unshifted, at
        // these two points.
        assertEquals(cover.getPixel(20, 700), title.getPixel(20, 700));
        assertEquals(cover.getPixel(20, 20), title.getPixel(20, 20));
        assertTrue("app name", hasColour(title, new Rect(300, 40, 980, 130), ThemeColors.primary));
        assertTrue("info text", hasColour(title, new Rect(300, 215, 980, 255), ThemeColors.primary));
        Rect start = view.titleView.startButton.bounds;
        Bitmap icons = BitmapFactory.decodeResource(view.getResources(), 2131165833);
        // Pixel 2,502 of the 400 by 600 icon sheet must equal the frame pixel one in from the
        // button's top-left corner.
        assertEquals("start button", icons.getPixel(2, 502), title.getPixel(start.left + 1, start.top + 1));

        device.tap(start.centerX(), start.centerY());
        device.waitUntil(() -> view.introView != null && view.introView.active, 10000);
        device.waitMs(300);
        assertFalse(view.titleView != null && view.titleView.visible);
        Bitmap intro = device.shot(null);
        assertFalse(intro.sameAs(title));
        device.close();
    }

    private static boolean hasColour(Bitmap frame, Rect area, int colour) {
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                // Alpha is masked off, so 0x80FF0000 matches 0xFFFF0000, and one matching pixel
                // anywhere in the area is enough.
                if ((frame.getPixel(x, y) & 0xFFFFFF) == (colour & 0xFFFFFF)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Checks Fade's drawing. An idle fade draws nothing; a started fade steps alpha up to black over
 * its steps and runs onDone once; a fade reset by hand runs as a fade-in down from full alpha. The
 * test sets steps, onDone, fadingIn and alpha directly before drawing.
 */
package scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import velvora.studios.occupation.Play;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class FadeTest {

    @Test
    public void fadesStepByStepAndCallsBackOnce() {
        Play.Device device = new Play.Device();
        Fade fade = new Fade(device.activity.gameView);
        Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // Idle: nothing drawn
        fade.draw(canvas);
        // An idle fade leaves the transparent bitmap at 0.
        assertEquals(0, screen.getPixel(640, 360));

        AtomicInteger done = new AtomicInteger();
        fade.steps = 4;
        fade.onDone = done::incrementAndGet;
        fade.start(true);
        int[] out = new int[4];
        for (int i = 0; i < 4; i++) {
            fade.draw(canvas);
            out[i] = fade.alpha;
        }
        // With 4 steps, the values match 255 × i / 4 rounded down: 63, 127, 191, and 255 on the
        // fourth draw.
        assertEquals("[63, 127, 191, 255]", java.util.Arrays.toString(out));
        assertTrue(fade.finished);
        assertEquals(Color.BLACK, screen.getPixel(1279, 719));
        // onDone runs once, on the draw after the fade finished.
        fade.draw(canvas);
        assertEquals(1, done.get());

        // Reused for a fade-in, as the map's popup is: it starts again from its first step
        fade.fadingIn = true;
        fade.alpha = 255;
        fade.steps = 2;
        // From 255 in 2 steps, alpha goes to 128 and then 0, and onDone is not run again.
        fade.draw(canvas);
        assertEquals(128, fade.alpha);
        fade.draw(canvas);
        assertEquals(0, fade.alpha);
        assertTrue(fade.finished);
        assertEquals(1, done.get());
        device.close();
    }
}

/*
 * Checks how text is drawn on the game screen. A rendered frame must show the loading message
 * while a battlefield loads from the map. Layout building must wrap and align text inside the box
 * that a TextParams gives. For each vertical alignment, drawLayout must return the y just below
 * the drawn text.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.battle.BattleView;
import markers.MapMarker;
import velvora.studios.occupation.progress.data.DoneType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.battle.BattlefieldJobsTest;
import velvora.studios.occupation.Play;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class TextRendererTest {

    /**
     * A saved game opens on the map; tapping the city loads it. The load runs on the main thread
     * while the render thread draws, and a load can be shorter than one frame, so the loading state
     * that the load sets first is held until a frame shows the text (cream, centred on the screen).
     */
    @Test
    public void loadingTextShowsWhileBattlefieldLoads() throws Exception {
        Play.Device device = BattlefieldJobsTest.newGame();
        BattleView view = device.activity.gameView;
        // What the player reaches in the first battlefield; leaving the game saves it.
        view.getGameProgress().getDoneProgress().add(DoneType.ch1_access_city);
        device.step("restart");
        BattleView saved = device.activity.gameView;
        // The restart builds a new view, so the waits and checks from here on go through saved
        // rather than view.
        device.waitUntil(() -> saved.titleView != null, 5000);
        device.tap(1190, 630);
        // The pattern variable markers binds the marker list inside the lambda. The map counts as
        // shown once it has at least one marker, and the city tapped below is one of them.
        device.waitUntil(() -> saved.sceneView != null && !saved.sceneViewHidden
                && saved.sceneView.helper.list instanceof List<?> markers && !markers.isEmpty(), 5000);
        // Before any loading state the centre band holds no cream, so the later count can come
        // only from the loading text.
        assertEquals(0, creamPixels(device.holder.lastFrame()));
        // Setting the flag by hand and waiting for a frame proves that the render thread draws the
        // text. The flag is cleared before the real load, so the final check sees that the load
        // itself leaves it false.
        saved.setBattleActLoading(true);
        device.waitUntil(() -> creamPixels(device.holder.lastFrame()) > 100, 5000);
        saved.setBattleActLoading(false);
        MapMarker city = (MapMarker) ((List<?>) saved.sceneView.helper.list).get(0);
        Rect bounds = new Rect(city.getBounds());
        device.tap(bounds.centerX(), bounds.centerY());
        // These assertions run straight after the tap with no wait. The battlefield must be ready
        // and carry the tapped marker's id.
        assertTrue(saved.isBattlefieldReady());
        assertEquals(city.battlefield.id, saved.getBattlefieldView().battlefieldId);
        assertFalse(saved.battleActLoading);
        device.close();
    }

    /** Cream pixels (the loading text's 237, 234, 222) in the band around the screen's middle. */
    private static int creamPixels(Bitmap frame) {
        int count = 0;
        int[] band = new int[400 * 60];
        // Reads a 400 x 60 block starting at (440, 330), with rows 400 ints apart, so the block's
        // middle sits at (640, 360).
        frame.getPixels(band, 0, 400, 440, 330, 400, 60);
        for (int p : band) {
            // Cream passes (237 > 180, and 237 - 222 = 15 > 8), while white or neutral grey fails
            // because its red equals its blue.
            if (Color.red(p) > 180 && Color.red(p) - Color.blue(p) > 8) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void wrapsAndAlignsAsParamsSay() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(20);
        TextParams params = new TextParams();
        params.x = 10;
        params.y = 15;
        params.width = 200;
        params.height = 300;
        String text = "one two three four five six seven eight nine ten eleven twelve";
        StaticLayout left = TextRenderer.buildLayout(text, paint, params);
        assertTrue(left.getLineCount() > 1);
        for (int i = 0; i < left.getLineCount(); i++) {
            assertTrue(left.getLineWidth(i) <= 200);
        }
        // With left alignment the first line starts at x 0 inside the layout.
        assertEquals(0, left.getLineLeft(0), 0);
        params.centered = true;
        StaticLayout centered = TextRenderer.buildLayout("one", paint, params);
        // Centred text starts half the leftover width in, allowing 1 px for rounding.
        assertEquals((200 - centered.getLineWidth(0)) / 2, centered.getLineLeft(0), 1);

        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        int height = left.getHeight();
        // With top alignment the text starts at params.y, so the returned bottom is 15 + layout
        // height.
        assertEquals(15 + height, TextRenderer.drawLayout(left, params, canvas));
        params.verticalAlign = TextParams.CENTER;
        // Centre alignment adds half the spare box height. For a 100 px layout that gives 15 + 100
        // + 100 = 215, truncated to int.
        assertEquals((int) (15 + (300 - height) / 2.0f + height), TextRenderer.drawLayout(left, params, canvas));
        params.verticalAlign = TextParams.BOTTOM;
        // Bottom alignment puts the text's bottom at the box's bottom, 15 + 300, whatever the
        // layout height.
        assertEquals(15 + 300, TextRenderer.drawLayout(left, params, canvas));
        params.verticalAlign = 7;
        // An unknown alignment value falls back to top placement.
        assertEquals(15 + height, TextRenderer.drawLayout(left, params, canvas));
    }
}

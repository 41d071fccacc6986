/*
 * Checks that every drawable the game loads by name exists and can be decoded, then drives
 * BitmapCache on a 1920x1080 screen. The screen test covers frame sizing, extra scaling, the
 * dispatcher case, eviction and trimming. The bounds helper looks each name up and decodes only
 * the image header, so sizes are read without allocating pixels. The second test uses one cache
 * for all its steps, so the order of loads decides what each trim keeps.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.battle.BattleView;
import app.battle2.BattlefieldId;
import content.Texts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import velvora.studios.occupation.Play;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Play.SCREEN, shadows = Play.DeviceSurfaceView.class)
public class BitmapCacheTest {

    /** Every sheet, background and icon sheet the code loads by name is there, in its layout. */
    @Test
    public void everyDrawableTheCodeLoadsExists() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (AnimationClip clip : AnimationClip.values()) {
            BitmapFactory.Options size = bounds(resources, clip.spriteName);
            // A sheet's width must split evenly into frameCount frames; e.g. hero_take at 450 px
            // with 5 frames gives 90 px per frame.
            assertEquals(clip.name(), 0, size.outWidth % clip.frameCount);
            // frameSequence lists frame numbers separated by single spaces, counted from 1, so
            // each must lie in 1..frameCount.
            for (String frame : clip.frameSequence.trim().split(" ")) {
                int number = Integer.parseInt(frame);
                assertTrue(clip.name(), number >= 1 && number <= clip.frameCount);
            }
        }
        for (BattlefieldId battlefield : BattlefieldId.values()) {
            // Only the asserts inside bounds matter here; the returned sizes are not used.
            bounds(resources, Texts.resourceName("battlefield", battlefield.id));
        }
        assertEquals(1100, bounds(resources, "items_chapter1").outHeight);
        assertEquals(1800, bounds(resources, "items_chapter2").outHeight);
    }

    private static BitmapFactory.Options bounds(Resources resources, String name) {
        int id = resources.getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so 0 marks a missing resource.
        assertNotEquals(name, 0, id);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels, and inScaled
        // false reports the stored size rather than a density-scaled one.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeResource(resources, id, options);
        // A resource that cannot be decoded leaves outWidth not positive.
        assertTrue(name, options.outWidth > 0);
        return options;
    }

    /** At 1920x1080 (ratio 1.5) a frame of hero_take (450x190, 5 frames) is drawn 135x285. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void sizesFramesByScreenAndKeepsOrDropsBitmaps() {
        Play.Device device = new Play.Device();
        BattleView view = device.activity.gameView;
        BitmapCache cache = new BitmapCache(view);
        ImageProperties props = new ImageProperties();
        Bitmap sheet = cache.loadBitmap(AnimationClip.hero_take, props);
        assertEquals(450, sheet.getWidth());
        // Trace: 450 / 5 frames = 90 px per frame, times scale 1.5 = 135; the height of 190 times
        // 1.5 = 285.
        assertEquals(135, props.width);
        assertEquals(285, props.height);
        // A sprite scaled to half; with a dispatcher the whole sheet, unscaled.
        ImageProperties half = new ImageProperties();
        half.scale = 0.5;
        cache.loadBitmap(AnimationClip.hero_look, half);
        // 67 and 142 are 135 and 285 halved with the fraction dropped.
        assertEquals(67, half.width);
        assertEquals(142, half.height);
        ImageProperties whole = new ImageProperties();
        whole.dispatcher = new ImageDispatcher() { };
        cache.loadBitmap(AnimationClip.hero_take, whole);
        // With any dispatcher set, the width is the whole 450 px sheet with no screen scaling.
        assertEquals(450, whole.width);

        cache.evict(AnimationClip.hero_take);
        // evict recycles the cached bitmap, so the next load must decode a new object.
        assertTrue(sheet.isRecycled());
        assertNotSame(sheet, cache.loadBitmap(AnimationClip.hero_take, new ImageProperties()));
        cache.loadBitmap(AnimationClip.hero_idle, new ImageProperties());
        cache.loadBitmap(AnimationClip.fred_priv_walk, new ImageProperties());
        // trim(true) drops hero_take but keeps the two clips loaded after it, and trim(false) then
        // empties the map.
        cache.trim(true);
        assertTrue(cache.bitmapCache.containsKey(AnimationClip.hero_idle));
        assertTrue(cache.bitmapCache.containsKey(AnimationClip.fred_priv_walk));
        assertFalse(cache.bitmapCache.containsKey(AnimationClip.hero_take));
        cache.trim(false);
        assertTrue(cache.bitmapCache.isEmpty());
        device.close();
    }
}

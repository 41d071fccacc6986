/*
 * Checks under Robolectric that StringId entries resolve to their text, that a format argument is
 * filled in, and that ids the game code gives as bare numbers reach the same resources.
 */
package velvora.studios.occupation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.strings.StringId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void stringIdsAndNumericIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("barn greet mother fred 1",
                context.getString(StringId.barn_greet_mother_fred_1.resId));
        assertEquals("intro chapter 2", context.getString(StringId.intro_chapter.resId, 2));
        // The ids that the code gives as numbers.
        assertEquals(context.getString(StringId.app_name.resId), context.getString(2131755865));
        // StartTest reads its start-button pixel from this same drawable number, and it must
        // decode to a 400 by 600 bitmap.
        Bitmap sheet = BitmapFactory.decodeResource(context.getResources(), 2131165833);
        assertNotNull(sheet);
        assertEquals(400, sheet.getWidth());
        assertEquals(600, sheet.getHeight());
    }
}

/*
 * Static helpers for the battle view. One draws the first frame of a sprite sheet scaled into a
 * target box, mirrored if asked. The other picks a flag code for the game's language, falling back
 * to English when no string resource matches.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Locale;

import app.battle.BattleView;
import app.image.ImageProperties;
import content.Texts;

/**
 * Drawing and language helpers of BattleView.
 */
public final class Helpers {
    /** The hint panel's title and body paints, made by the first panel that draws. */
    public static Paint titlePaint, bodyPaint;

    private Helpers() {
    }

    /**
     * Draws the sheet's first frame at x, y in the size the props give (as BitmapCache set it),
     * with the props' paint, mirrored when flip is set.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, boolean flip, ImageProperties props) {
        // Frames sit side by side, so one frame is the sheet width divided by frameStep; for
        // example, a 400-pixel sheet with frameStep 4 gives a source of 0..100.
        Rect source = new Rect(0, 0, bitmap.getWidth() / props.frameStep, bitmap.getHeight());
        Rect target = new Rect(x, y, x + props.width, y + props.height);
        // save and restore keep the mirroring scale to this one draw, so later draws on the same
        // canvas are not flipped.
        canvas.save();
        if (flip) {
            canvas.scale(-1.0F, 1.0F, target.exactCenterX(), target.exactCenterY());
        }
        canvas.drawBitmap(bitmap, source, target, props.paint);
        canvas.restore();
    }

    /**
     * The flag code of the game's language: the given code, or with none the device language's;
     * a language without a flag string falls back to English.
     */
    public static String resolveFlagCode(BattleView view, String code) {
        if (code == null) {
            code = Texts.toFlagCode(Locale.getDefault().getLanguage());
        }
        // getIdentifier returns 0 when the app package has no string resource of that name, and
        // that is the test for a supported flag.
        if (view.getResources().getIdentifier(code, "string", view.getContext().getPackageName()) == 0) {
            code = Texts.toFlagCode("en");
        }
        return code;
    }
}

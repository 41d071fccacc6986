/*
 * Draws one frame per call from a sheet of side-by-side frames, centred on the given point, then
 * advances the clip if looping and steps the fade. Alpha changes go to the paint every later draw
 * uses. Once a fade-out reaches 0, visible turns false and draw returns at once from then on.
 */
package indicator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.battle.BattleView;
import app.image.AnimationClip;
import app.image.AnimationState;
import app.image.ImageProperties;

/**
 * A marker playing one clip, centred on the point it is drawn at. It can fade out: each draw
 * lowers alpha by fadeStep (or raises it while fadingIn) until it is hidden at 0.
 */
public class AnimatedIndicator extends Indicator {
    public final BattleView context;
    public final ImageProperties sprite;
    /**
     * The same object as sprite.paint, so setAlpha in draw changes the sprite's paint.
     */
    public final Paint paint;
    /** 0 for the exit marker, 1 for the use marker. */
    public final int kind;
    public boolean looping;
    public boolean visible;
    public boolean fadingIn;
    public int fadeStep;
    public int alpha;
    public int x;
    public int y;

    public AnimatedIndicator(AnimationClip clip, BattleView context, int kind) {
        this.context = context;
        this.kind = kind;
        sprite = new ImageProperties(clip);
        paint = sprite.paint;
        alpha = 255;
        visible = true;
        // The size is known once the sheet is loaded.
        context.getBattlefieldView().imageMap.loadBitmap(clip, sprite);
    }

    /**
     * Like the first constructor, but kind is 0 and sprite.scale is set before the sheet is
     * loaded.
     */
    public AnimatedIndicator(AnimationClip clip, double scale, BattleView context) {
        this.context = context;
        this.kind = 0;
        sprite = new ImageProperties(clip);
        sprite.scale = scale;
        paint = sprite.paint;
        alpha = 255;
        visible = true;
        context.getBattlefieldView().imageMap.loadBitmap(clip, sprite);
    }

    @Override
    public void draw(int x, int y, Canvas canvas) {
        if (!visible)
            return;
        AnimationState animation = sprite.animation;
        Bitmap sheet = context.getBattlefieldView().imageMap.loadBitmap(animation.animatedImageType, sprite);
        // A 400 px sheet with frameStep 4 gives 100 px frames, so frame 2 reads columns 200 to
        // 300.
        int frameWidth = sheet.getWidth() / sprite.frameStep;
        // A negative frame code draws frame 0.
        int frame = Math.max(0, animation.frameCode);
        Rect source = new Rect(frame * frameWidth, 0, (frame + 1) * frameWidth, sheet.getHeight());
        Rect target = new Rect(x - sprite.halfWidth, y - sprite.halfHeight, x - sprite.halfWidth + sprite.width, y - sprite.halfHeight + sprite.height);
        canvas.drawBitmap(sheet, source, target, paint);
        if (looping)
            animation.advance();
        // With fadeStep 0 the alpha is never touched. Fading out from 255 by 51 takes five draws
        // to reach 0; fading in stops at 255 and never hides the marker.
        if (fadeStep > 0) {
            alpha = fadingIn ? Math.min(255, alpha + fadeStep) : Math.max(0, alpha - fadeStep);
            paint.setAlpha(alpha);
            if (alpha == 0)
                visible = false;
        }
    }
}

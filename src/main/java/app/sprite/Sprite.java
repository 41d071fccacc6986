/*
 * Draws one animation clip as a standalone image for a creature to place. The owner sets x, y and
 * flipped, then draw loads the clip's sheet, cuts out the state's current frame, draws it at
 * getBounds and advances the state.
 */
package app.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.battle.BattleView;
import app.image.AnimationClip;
import app.image.AnimationState;
import app.image.ImageProperties;

/**
 * A free sprite that a creature draws along with itself (a bike, a gunner, a muzzle flash): one
 * animation clip at a screen position the owner sets before each draw. Each draw shows the current
 * frame and steps the clip. Sprites built without a clip show the placeholder clip none until
 * setAnimation gives them one.
 */
public class Sprite {
    public final BattleView context;
    public final ImageProperties props;
    public AnimationClip clip;
    /** Current frame number, 1-based as in the clip's sequence. */
    public int frame;
    /** Width of the frame last drawn. */
    public int frameOffsetX;
    public int x;
    public int y;
    public boolean flipped;
    /** Set by owners that place the sprite themselves each frame. */
    public boolean enabled;

    public Sprite(AnimationClip clip, int x, int y, double scale, BattleView context) {
        this.context = context;
        this.props = new ImageProperties();
        this.props.scale = scale;
        this.x = x;
        this.y = y;
        setAnimation(clip);
    }

    public Sprite(int x, int y, BattleView context) {
        this(AnimationClip.none, x, y, 1.0, context);
    }

    public Sprite(BattleView context) {
        this(AnimationClip.none, 0, 0, 1.0, context);
    }

    public void setAnimation(AnimationClip clip) {
        this.clip = clip;
        // A fresh state restarts the clip, so calling setAnimation with the clip already set also
        // rewinds it.
        props.animation = new AnimationState(clip);
        frame = props.animation.frameCode + 1;
    }

    public void draw(Canvas canvas) {
        // The sheet is fetched through the battlefield's image map on every draw, and frameStep,
        // width and height are read from props afterwards.
        Bitmap sheet = context.getBattlefieldView().imageMap.loadBitmap(clip, props);
        AnimationState state = props.animation;
        frame = state.frameCode + 1;
        // The frame is cut as in GameUtils: e.g. a 400 px sheet with frameStep 4 gives frame 2 at
        // 200 to 300.
        int width = sheet.getWidth() / props.frameStep;
        Rect source = new Rect(state.frameCode * width, 0, (state.frameCode + 1) * width, sheet.getHeight());
        frameOffsetX = props.width;
        canvas.save();
        if (flipped) {
            // Mirroring around x + halfWidth keeps the flipped frame in the same box.
            canvas.scale(-1f, 1f, x + props.halfWidth, y);
        }
        canvas.drawBitmap(sheet, source, getBounds(), props.paint);
        canvas.restore();
        // Advancing after drawing means the first draw shows the frame that setAnimation reported.
        state.advance();
    }

    public Rect getBounds() {
        props.bounds.set(x, y, x + props.width, y + props.height);
        return props.bounds;
    }
}

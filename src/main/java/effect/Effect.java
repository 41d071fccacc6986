/*
 * Plays a one-shot sprite clip placed on a creature. attach must run before draw: it sets the
 * host, the facing variant, the starting step and the position, and makes the effect visible. Each
 * draw then paints the current frame, advances the clip and hides the effect once the clip wraps.
 */
package effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.battle.BattleView;
import app.image.AnimationClip;
import app.image.AnimationState;
import app.image.ImageProperties;
import game.creature.CreatureCore;

/**
 * A short animation (dust, smoke, a muzzle burst) played once at the feet of the creature it is
 * attached to, mirrored when the creature faces left. It hides itself when its clip has played,
 * after which the scene may reuse it. Walking dust is painted before its host, so it lies behind;
 * the others are painted over it. x is a screen position and scrolls with the camera.
 */
public final class Effect {
    public final BattleView context;
    public final EffectType animationType;
    public final ImageProperties sprite;
    public final int elementIndex;
    public final boolean inFront;
    public CreatureCore owner;
    public int variant;
    public boolean visible;
    public int x;
    public int y;

    public Effect(CreatureCore host, EffectType animationType, AnimationClip clip, int elementIndex, BattleView context) {
        this.context = context;
        this.animationType = animationType;
        this.sprite = new ImageProperties(clip);
        this.elementIndex = elementIndex;
        this.inFront = animationType == EffectType.walking_dust;
        this.owner = host;
    }

    /**
     * Restarts the clip, at the step given by elementIndex, at the host's feet.
     */
    public void attach(CreatureCore host) {
        owner = host;
        // The type chooses the variant from the host, and variant 1 mirrors the frame in draw.
        variant = animationType.variantFor(host);
        AnimationState animation = sprite.animation;
        // Starts one step before elementIndex modulo the frame count, so the advance below lands
        // on that step; for example, elementIndex 5 with 4 frames gives 0 here.
        animation.frameIndex = elementIndex % animation.frames.length - 1;
        animation.advance();
        context.getBattlefieldView().imageMap.loadBitmap(sprite.type, sprite);
        // Centres the effect on the host horizontally; for example, a host at 200 with half-width
        // 40 and an effect half-width of 16 gives 224.
        x = host.getScreenX() + host.sprite.halfWidth - sprite.halfWidth;
        // Lines up the bottom edges, so the effect stands at the host's feet.
        y = host.worldY + host.sprite.height - sprite.height;
        visible = true;
    }

    public void draw(Canvas canvas) {
        Bitmap sheet = context.getBattlefieldView().imageMap.loadBitmap(sprite.type, sprite);
        AnimationState animation = sprite.animation;
        // Frames sit side by side and frameStep is the number of columns; for example, a sheet 640
        // wide with a step of 8 gives frames 80 wide.
        int width = sheet.getWidth() / sprite.frameStep;
        Rect source = new Rect(animation.frameCode * width, 0, (animation.frameCode + 1) * width, sheet.getHeight());
        Rect dest = new Rect(x, y, x + sprite.width, y + sprite.height);
        canvas.save();
        if (variant == 1) {
            // Mirrors about the effect's centre column, so the effect stays in place when flipped.
            canvas.scale(-1f, 1f, x + sprite.halfWidth, y);
        }
        canvas.drawBitmap(sheet, source, dest, sprite.paint);
        // restore undoes the flip, so later drawing is not mirrored.
        canvas.restore();
        // Advancing after painting means the frame just painted is the one chosen by attach or by
        // the previous draw.
        animation.advance();
        // The clip plays once: advance resets it to before its first step at the end.
        if (animation.frameIndex == -1) {
            visible = false;
        }
    }
}

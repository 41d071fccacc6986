/*
 * Draws the speech balloon of a "text" action onto the battle canvas. The constructor fixes the
 * paint, padding and base offset from the battle view's scale. Callers set open, target, x and
 * layout, and draw then renders a white rounded box sized to the text plus the speaker's picture
 * when one is found.
 */
package ability;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.StaticLayout;

import app.battle.BattleView;
import app.image.AnimationClip;
import app.image.ImageProperties;
import app.text.TextLayoutPaint;
import game.creature.CreatureCore;

/**
 * The speech balloon of the "text" action: the speaker's balloon picture and the wrapped text in a
 * white box, near the top of the screen at x. It stays open until a tap closes it (BattleView).
 */
public final class Ability {
    public final Object battle;
    public final TextLayoutPaint paint;
    public final int padding;
    public final int baseY;
    public final ImageProperties props = new ImageProperties();
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean open;
    public long openedAt;
    public CreatureCore target;
    public int x;
    public Object text;
    public StaticLayout layout;

    public Ability(BattleView battle) {
        this.battle = battle;
        TextLayoutPaint paint = new TextLayoutPaint(battle);
        paint.setColor(Color.BLACK);
        paint.setTypeface(battle.getFontAssets().regular);
        paint.setTextSize(battle.getScreenPositions().textSize);
        this.paint = paint;
        // Padding is 20 scaled units and serves both as the inner margin and as the corner radius
        // in draw.
        this.padding = battle.scaleWidth(20);
        // The left edge for a balloon on the left; "text" adds half the screen height for one on
        // the right.
        this.baseY = battle.scaleWidth(20);
        this.boxPaint.setColor(Color.WHITE);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn until a layout exists, so setting open before layout is harmless.
        if (!open || layout == null) return;
        BattleView view = (BattleView) battle;
        int top = view.scaleHeight(20);
        int left = x;
        Bitmap picture = null;
        if (target != null) {
            // The clip is found by constant name: a prefix p gives "balloon_p". When no
            // AnimationClip matches, the balloon is drawn without a picture.
            String name = "balloon_" + target.getAnimationPrefix();
            for (AnimationClip clip : AnimationClip.values()) {
                if (clip.name().equals(name)) {
                    // props is passed to loadBitmap, and its width and height are read below as
                    // the picture's size.
                    picture = view.getBattlefieldView().imageMap.loadBitmap(clip, props);
                    break;
                }
            }
        }
        int pictureWidth = picture == null ? 0 : props.width;
        // The box is tall enough for both the padded text and the picture: text 40 px, padding 10
        // and picture 70 give max(60, 70) = 70.
        int height = Math.max(layout.getHeight() + padding + padding, picture == null ? 0 : props.height);
        // The width covers the picture, the text and the padding on both sides of the text; the
        // corner radius reuses padding.
        canvas.drawRoundRect(new RectF(left, top, left + pictureWidth + layout.getWidth() + padding + padding, top + height), padding, padding, boxPaint);
        if (picture != null) {
            canvas.drawBitmap(picture, null, new Rect(left, top, left + props.width, top + props.height), null);
        }
        canvas.save();
        // The text starts to the right of the picture and inside the padding, and save and restore
        // keep this translation out of later drawing.
        canvas.translate(left + pictureWidth + padding, top + padding);
        layout.draw(canvas);
        canvas.restore();
    }
}

/*
 * Shows the chapter heading as fading-in text while that chapter's opening has not yet happened:
 * chapter 1 before ch1_access_city is done, chapter 2 before ch2_thomas_introduced is done. The
 * constructor either builds the text, layout and paint, or nulls them and hides the sprite. On
 * each frame, drawExtra raises alpha, runs effects once the text is opaque, and draws the text at
 * the sprite's camera-corrected x. The acting script then moves the sprite to x -900 and kills it.
 */
package app.battle.units;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import app.battle.BattleView;
import app.strings.StringId;
import app.text.TextParams;
import app.text.TextRenderer;
import game.objects.BaseSprite;
import game.objects.ObjectId;

import velvora.studios.occupation.progress.data.DoneType;

public final class ChapterTitle extends BaseSprite {

    public final String text;
    public final TextParams layout;
    public final TextPaint paint;

    public int alpha;
    public boolean fadeDone;


    public ChapterTitle(BattleView battleContext) {
        super(ObjectId.chapter_title, battleContext);

        if ((battleContext.getGameProgress().isChapter1() && !battleContext.isDone(DoneType.ch1_access_city)) || (battleContext.getGameProgress().isChapter2() && !battleContext.isDone(DoneType.ch2_thomas_introduced))) {

            sprite.movingObjectHeight = battleContext.scaleHeight(9999);

            alpha = 0;
            fadeDone = false;


            // The value of getChapter() fills the format argument of the intro_chapter string.
            text = battleContext.getResources().getString(StringId.valueOf("intro_chapter").resId, battleContext.getGameProgress().getChapter());

            layout = new TextParams();
            layout.centered = false;
            // Left and top both start at the margin. The right edge is the screen width minus two
            // side insets and one inset, and the bottom is the full screen height.
            layout.setBounds(new Rect(battleContext.getScreenPositions().margin, battleContext.getScreenPositions().margin, battleContext.getScreenRatios().width - battleContext.getScreenPositions().sideInset - battleContext.getScreenPositions().sideInset - battleContext.getScreenPositions().inset, battleContext.getScreenRatios().height));
            layout.textSize = battleContext.scaleHeight(110);
            layout.color = -1;
            layout.typeface = battleContext.getFontAssets().bold;
            layout.alpha = alpha;

            paint = new TextPaint();
            paint.setColor(layout.color);
            paint.setAntiAlias(true);
            paint.setAlpha(layout.alpha);
            paint.setTypeface(layout.typeface);
            paint.setTextSize(layout.textSize);
        } else {
            visible = false;
            paint = null;
            layout = null;
            text = null;
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isRendered() {
        return false;
    }

    @Override
    public boolean isDamageable() {
        return false;
    }

    @Override
    public String getActingScript() {
        return "xy [20, 10], idle, wait, pause [30], dest x [-900], kill [self]";
    }

    @Override
    public void drawExtra(Canvas c) {
        if (visible && !context.videoCaptureMode) {

            // Alpha starts at 0 and rises by 10 per drawn frame. It reaches 250 after 25 frames
            // and is clamped to 255 on the 26th, because 260 would overshoot.
            if (alpha < 255) {
                alpha += 10;

                if (alpha >= 255)
                    alpha = 255;

                paint.setAlpha(alpha);

            } else if (!fadeDone) {
                fadeDone = true;
                alpha = 255;

                effects.run();

                paint.setAlpha(alpha);
            }

            // The x position is recomputed on every frame, so the text follows the sprite as its
            // acting script moves it.
            layout.x = getScreenX() + context.getCameraCorrectedX();
            TextRenderer.drawLayout(TextRenderer.buildLayout(text, paint, layout), layout, c);
        }
    }


}

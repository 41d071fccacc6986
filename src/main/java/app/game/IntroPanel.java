/*
 * Sets up the chapter intro screen: a full-width text frame and paint, a 20-step fade and a touch
 * region, with the text loaded from the current chapter's key. The text starts with alpha 0 and
 * the panel starts active; DispatchTask kind 1 clears active and loads the chapter's battlefield.
 */
package app.game;

import app.render.CornerButton;
import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.image.ImageProperties;
import app.text.TextParams;
import scene.Fade;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;

// Chapter intro text screen.
public final class IntroPanel {
    public final BattleView game;
    public final TextParams textFrame;
    public final TextPaint textPaint;
    public final String introText;

    public final CornerButton touchRegion;
    public final Fade transition;
    public final ImageProperties background;
    public boolean active;
    public int charIndex;
    public int lineIndex;
    public int scrollSpeed;

    public IntroPanel(BattleView view) {
        this.game = view;
        this.touchRegion = new CornerButton(view);
        this.background = new ImageProperties();
        this.transition = new Fade(view);
        this.transition.steps = 20;
        this.active = true;
        this.charIndex = 0;
        this.lineIndex = 0;
        this.scrollSpeed = 20;
        int textColor = Color.rgb(234, 227, 204);
        this.textFrame = new TextParams();
        this.textFrame.centered = false;
        // Left and right insets are two margins plus padding; unlike HintPanel, the top edge uses
        // topMargin.
        this.textFrame.setBounds(new Rect(
                view.getScreenPositions().margin
                        + view.getScreenPositions().margin
                        + view.getScreenPositions().padding,
                view.getScreenPositions().topMargin,
                view.getScreenRatios().width
                        - view.getScreenPositions().margin
                        - view.getScreenPositions().margin
                        - view.getScreenPositions().padding,
                view.getScreenRatios().height
        ));
        this.textFrame.textSize = view.getScreenPositions().textSize;
        this.textFrame.color = textColor;
        this.textFrame.typeface = view.getFontAssets().regular;
        // Alpha 0 keeps the text invisible until something raises it.
        this.textFrame.alpha = 0;
        this.textPaint = new TextPaint();
        this.textPaint.setColor(this.textFrame.color);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setAlpha(this.textFrame.alpha);
        this.textPaint.setTypeface(this.textFrame.typeface);
        this.textPaint.setTextSize((float) view.scaleHeight(35));
        // The key is intro<chapter>_text, so chapter 1 reads intro1_text.
        this.introText = TextBuilder.getString(view, "intro"
                + view.getGameProgress().getChapter() + "_text");
    }
}

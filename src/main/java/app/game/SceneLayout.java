/*
 * Holds the precomputed layout of the title scene for one BattleView: a Fade, a cover image, a
 * corner start button, a divider rectangle with its paint, three text styles and the strings they
 * show. The constructor computes all of these from the view's screen positions, screen ratios,
 * scaleHeight and fonts. visible is the only field that can be reassigned afterwards. ChapterTask
 * later reuses the fade held here to run the fade-out that leads into the game.
 */
package app.game;

import android.graphics.Paint;
import android.graphics.Rect;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.image.ImageProperties;
import app.path.GameUtils;
import app.render.CornerButton;
import app.strings.StringId;
import app.strings.ThemeColors;
import app.text.TextParams;
import scene.Fade;

public final class SceneLayout {
    public final String appNameUpper;
    public final Paint paint;
    public final String label;
    public final CornerButton startButton;
    /**
     * Starts true; it is the only non-final field.
     */
    public boolean visible;
    public final TextParams bodyText;
    public final BattleView gameView;
    public final TextParams footerText;
    public final TextParams headerText;
    public final String openingInfo;
    public final Fade fade;
    public final Rect bounds;
    public final ImageProperties cover;

    public SceneLayout(BattleView battleView) {
        this.gameView = battleView;
        this.cover = new ImageProperties();
        this.startButton = new CornerButton(battleView);
        this.fade = new Fade(battleView);
        // A 3-step fade-in here; ChapterTask later turns the same Fade into a 20-step fade-out.
        this.fade.steps = 3;
        this.fade.fadingIn = true;
        // The title fades in from black, so alpha starts at 255.
        if (this.fade.fadingIn) {
            this.fade.alpha = 255;
        }
        this.visible = true;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        int color = ThemeColors.primary;
        this.paint.setColor(color);
        // Math.max keeps the stroke at least 1 pixel wide if scaleHeight(2) returns 0.
        this.paint.setStrokeWidth(Math.max(1, battleView.scaleHeight(2)));
        // Top and bottom are both scaleHeight(324), so this is a zero-height horizontal strip,
        // inset on each side by three margins plus two paddings. With margin 10 and padding 5 on a
        // 480-wide screen it spans x 40 to 440.
        this.bounds = new Rect(0 + battleView.getScreenPositions().margin + battleView.getScreenPositions().margin + battleView.getScreenPositions().padding + battleView.getScreenPositions().padding + battleView.getScreenPositions().margin, battleView.scaleHeight(324), battleView.getScreenRatios().width - battleView.getScreenPositions().margin - battleView.getScreenPositions().margin - battleView.getScreenPositions().padding - battleView.getScreenPositions().padding - battleView.getScreenPositions().margin, battleView.scaleHeight(324));
        this.headerText = new TextParams();
        this.headerText.centered = false;
        // The header area starts below the margin plus headerOffset and runs to the bottom-right
        // corner of the screen.
        this.headerText.setBounds(new Rect(0, battleView.getScreenPositions().margin + battleView.getScreenPositions().headerOffset, battleView.getScreenRatios().width, battleView.getScreenRatios().height));
        this.headerText.textSize = battleView.scaleHeight(68);
        this.headerText.color = color;
        this.headerText.typeface = battleView.getFontAssets().regular;
        this.bodyText = new TextParams();
        this.bodyText.centered = false;
        // The body text starts at scaled y 220 and spans the full screen width.
        this.bodyText.setBounds(new Rect(0, battleView.scaleHeight(220), battleView.getScreenRatios().width, battleView.getScreenRatios().height));
        this.bodyText.textSize = battleView.scaleHeight(24);
        this.bodyText.color = color;
        this.bodyText.typeface = battleView.getFontAssets().regular;
        this.footerText = new TextParams();
        this.footerText.centered = false;
        // The footer is inset on each side by two margins and two spacings; with margin 10 and
        // spacing 8 it runs from x 36 to width minus 36, starting at scaled y 405.
        this.footerText.setBounds(new Rect(0 + battleView.getScreenPositions().margin + battleView.getScreenPositions().margin + battleView.getScreenPositions().spacing + battleView.getScreenPositions().spacing, battleView.scaleHeight(405) + 0, battleView.getScreenRatios().width - battleView.getScreenPositions().margin - battleView.getScreenPositions().margin - battleView.getScreenPositions().spacing - battleView.getScreenPositions().spacing, battleView.getScreenRatios().height));
        this.footerText.textSize = battleView.scaleHeight(22);
        this.footerText.color = color;
        this.footerText.typeface = battleView.getFontAssets().regular;
        // toUpperCase uses the device's default locale. The same app name is also read below
        // through the resource id, without upper-casing.
        this.appNameUpper = TextBuilder.getString(battleView, "app_name").toUpperCase();
        this.openingInfo = TextBuilder.getString(battleView, "opening_info");
        this.label = battleView.getContext().getResources().getString(StringId.app_name.resId);
    }
}

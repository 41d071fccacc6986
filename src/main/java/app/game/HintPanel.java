/*
 * Holds the state of the hints overlay: the constructor sets up screen geometry and paints, and
 * the first setVisible(true) lazily creates the touch region, back button, fade and text styling.
 * handleTap routes each tap. It first closes an open hint, then clears a pending close or dismiss,
 * and otherwise starts a fade for a forced tap or one inside the touch region. The fade's
 * completion runs a DispatchTask of kind 0, which calls setVisible(false). The fade object exists
 * only after that first show, so setVisible(true) must run before handleTap can reach the fade and
 * before setVisible(false) is called.
 */
package app.game;

import app.render.CornerButton;
import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import app.compat.ViewUtils;
import app.image.ImageProperties;
import app.text.TextParams;
import scene.Fade;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;

import java.util.ArrayList;

import menu.MenuButton;

public final class HintPanel {
    public TipText currentHint;
    /**
     * The open hint row; while it is set, a tap only closes it.
     */
    public HintLayout activeHint;
    public CornerButton touchRegion;
    public Fade transition;
    public final Paint titlePaint;
    public ArrayList pendingEntries;
    public final ImageProperties background;
    /**
     * Final and created empty, unlike pendingEntries, which starts null.
     */
    public final ArrayList entries = new ArrayList();

    public boolean visible;
    public boolean dismissed;
    public final int panelWidth;
    public final int listWidth;
    public final int padX;
    public final int padY;
    public final int panelHeight;
    public final String titleText;
    public final String emptyText;

    public final BattleView game;
    public final int topMargin;
    public final int textWidth;
    public TextParams textFrame;
    public TextPaint textPaint;
    public boolean closing;
    public final int paddingLeft;
    public final int paddingTop;
    public final int titleX;
    public final int indent;
    public MenuButton backButton;

    public HintPanel(BattleView view) {
        this.pendingEntries = null;
        this.currentHint = null;
        this.padX = view.scaleWidth(200);
        this.padY = view.scaleHeight(120);
        this.panelWidth = view.scaleWidth(450);
        this.panelHeight = view.scaleHeight(80);
        // textWidth is scaled along the height axis, while listWidth scales the same 600 along the
        // width.
        this.textWidth = (int) ViewUtils.scaleForHeight(600, view);
        this.listWidth = view.scaleWidth(600);
        this.topMargin = view.getScreenPositions().topMargin;
        this.titleX = this.padX;
        this.indent = view.getScreenPositions().margin;
        this.game = view;
        this.background = new ImageProperties();
        this.background.paint.setColor(-16777216);
        this.background.paint.setStyle(Paint.Style.FILL);

        this.paddingLeft = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14.0F,
                view.getResources().getDisplayMetrics()
        );

        this.paddingTop = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14.0F,
                view.getResources().getDisplayMetrics()
        );

        this.dismissed = false;
        this.closing = false;
        this.visible = false;
        this.activeHint = null;
        this.touchRegion = null;
        this.transition = null;
        this.textFrame = null;
        this.textPaint = null;
        this.titleText = TextBuilder.getString(view, "hints_title");
        this.emptyText = TextBuilder.getString(view, "hints_no_hints");

        Paint paint = new Paint(1);
        paint.setColor(Color.rgb(250, 240, 230));
        paint.setTextSize((float) view.scaleHeight(40));
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(view.getFontAssets().regular);
        this.titlePaint = paint;
    }

    /**
     * Returns true when the tap is consumed. The checks run in order, so one tap changes one
     * thing: an open hint closes without touching closing or dismissed, and a pending close is
     * cleared without starting a fade.
     */
    public final boolean handleTap(int x, int y, boolean force) {
        if (this.activeHint != null) {
            this.activeHint = null;
            return true;
        } else if (this.closing || this.dismissed) {
            this.closing = false;
            this.dismissed = false;
            return true;
        } else if (!force) {
            CornerButton region = this.touchRegion;
            // Without force, a tap before the touch region exists, or a tap outside it, is not
            // consumed.
            if (region == null || !region.contains(x, y)) {
                return false;
            }
        }

        // fade out, then hide the panel when the transition completes
        this.transition.start(true);
        // Kind 0 makes the fade's callback call setVisible(false) on this panel.
        this.transition.onDone = new DispatchTask(0, this);
        return true;
    }

    public final void setVisible(boolean show) {
        // A null touch region marks the first show; everything built here is created once and
        // reused by later shows.
        if (show && this.touchRegion == null) {
            this.touchRegion = new CornerButton(this.game);
            // The back button sits in the bottom-left corner; any tap goes back while a hint, the
            // tips or the missions are open.
            this.backButton = new MenuButton(this.game, 17);
            // The button is anchored buttonMargin from the left edge and buttonMargin up from the
            // bottom edge.
            this.backButton.place(this.game.getScreenPositions().buttonMargin,
                    this.game.getScreenRatios().height - this.game.getScreenPositions().buttonMargin);
            this.transition = new Fade(this.game);
            this.transition.steps = 77;
            BattleView view = this.game;
            this.visible = true;
            int textColor = Color.rgb(234, 227, 204);
            this.textFrame = new TextParams();
            this.textFrame.centered = false;
            // The text frame leaves two margins plus padding on the left and right, starts one
            // margin from the top and reaches the bottom edge.
            this.textFrame.setBounds(new Rect(
                    view.getScreenPositions().margin
                            + view.getScreenPositions().margin
                            + view.getScreenPositions().padding,
                    view.getScreenPositions().margin,
                    view.getScreenRatios().width
                            - view.getScreenPositions().margin
                            - view.getScreenPositions().margin
                            - view.getScreenPositions().padding,
                    view.getScreenRatios().height
            ));
            this.textFrame.textSize = view.getScreenPositions().textSize;
            this.textFrame.color = textColor;
            this.textFrame.typeface = view.getFontAssets().regular;
            this.textFrame.alpha = 255;
            this.textPaint = new TextPaint();
            this.textPaint.setColor(this.textFrame.color);
            this.textPaint.setAntiAlias(true);
            this.textPaint.setAlpha(this.textFrame.alpha);
            this.textPaint.setTypeface(this.textFrame.typeface);
            this.textPaint.setTextSize((float) view.scaleHeight(35));
        }

        // Every call resets the fade's elapsed count to 0 for both showing and hiding; transition
        // must already exist here.
        this.transition.elapsed = 0;
        this.visible = show;
    }
}

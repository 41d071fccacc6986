/*
 * Lays out one hint row. The constructor loads the question and answer strings for the current
 * chapter, builds a static text layout for the question, and computes a padded rectangle through
 * placeAt. placeAt reads the layout's height, so the layout must be set before it is called; the
 * constructor calls it once at the origin and again at the row's place in the panel.
 */
package app.game;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;

import app.battle.BattleView;
import app.battle.triggers.TextBuilder;
import layout.TextBlock;
import app.path.GameUtils;
import app.text.TextLayoutPaint;
import app.text.TextRenderer;

public final class HintLayout {
    public int offsetX;
    public int offsetY;
    public Rect bounds;
    public RectF floatBounds;
    public final TextBlock textBlock;

    public final BattleView game;
    public final int paddingX;
    public final int paddingY;
    public final int alignment;
    public final boolean centered;
    public final Paint backgroundPaint;
    public final HintTopic hintData;
    public final String answerText;

    public final String questionText;
    public final Rect panelRect;
    public final RectF panelRectF;
    public final BattleView context;
    public final int maxHeight;
    public TextBlock pendingBlock;
    public TextBlock selectedBlock;

    public HintLayout(HintTopic hint, int row, BattleView view) {
        // Keys follow ch<chapter>_hint_q<index>, so chapter 2 with hint 3 reads ch2_hint_q3; the
        // answer key uses _hint_a the same way.
        String question = TextBuilder.getString(view, "ch" + view.getGameProgress().getChapter()
                + "_hint_q" + hint.index);
        this.alignment = 1;
        this.game = view;
        this.centered = true;
        this.paddingX = view.scaleWidth(15);
        this.paddingY = view.scaleHeight(15);
        this.offsetY = 0;
        this.offsetX = 0;
        this.backgroundPaint = new Paint(1);
        this.backgroundPaint.setColor(-16777216);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.textBlock = new TextBlock(GameUtils.createTextPaint(view), view);
        this.textBlock.text = question;
        TextLayoutPaint textPaint = (TextLayoutPaint) this.textBlock.paint;
        Layout layout = TextRenderer.createStaticLayout(question, textPaint);
        this.textBlock.layout = layout;
        // This first placement at the origin, using the first line's width, gives bounds before
        // the panel geometry exists; the placement below replaces it.
        this.placeAt(0, 0, (int) layout.getLineWidth(0));
        this.context = view;
        this.questionText = (String) this.textBlock.text;
        String answer = TextBuilder.getString(view, "ch" + view.getGameProgress().getChapter()
                + "_hint_a" + hint.index);
        this.answerText = answer;
        this.pendingBlock = null;
        this.selectedBlock = null;
        int panelWidth = view.scaleWidth(600);
        int marginX = view.scaleWidth(50);
        int marginY = view.scaleHeight(50);
        // In design units the panel spans 480 to 1080 across and 160 to 450 down, and panelRectF
        // grows it by 50 on every side.
        this.panelRect = new Rect(new Rect(
                view.scaleWidth(480),
                view.scaleHeight(160),
                view.scaleWidth(480) + panelWidth,
                view.scaleHeight(450)
        ));
        this.panelRectF = new RectF(new Rect(
                this.panelRect.left - marginX,
                this.panelRect.top - marginY,
                this.panelRect.right + marginX,
                this.panelRect.bottom + marginY
        ));
        this.offsetX = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14,
                view.getResources().getDisplayMetrics()
        );
        this.offsetY = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14,
                view.getResources().getDisplayMetrics()
        );
        int listTop = view.scaleHeight(120);
        this.maxHeight = view.scaleHeight(90);
        this.hintData = hint;
        int rowHeight = view.scaleHeight(60);
        // Each row sits one rowHeight below the previous, starting at listTop: row 2 lands at 2 *
        // 60 + 120 = 240 design units, before scaling.
        this.placeAt((int) this.panelRectF.left, row * rowHeight + listTop, (int) this.panelRectF.width());
        textPaint.setColor(-1);
    }

    /**
     * Builds new bounds with twice the horizontal padding on each side and single vertical
     * padding: x = 100, y = 50, width = 200, both paddings 15 and a 40-pixel-high layout give (70,
     * 35, 330, 105).
     */
    public final void placeAt(int x, int y, int width) {
        // The constructor sets alignment to 1, so for this class x is used as passed.
        if (this.alignment == 2) {
            // right-aligned: start so that the text ends at the screen edge
            x = this.game.getScreenRatios().width - width;
        }
        int padX = this.paddingX;
        int padY = this.paddingY;
        this.bounds = new Rect(
                x - padX - padX,
                y - padY,
                x + width + padX + padX,
                ((StaticLayout) this.textBlock.layout).getHeight() + y + padY
        );
        this.floatBounds = new RectF(this.bounds);
    }
}

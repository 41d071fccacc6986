/*
 * Holds the menu screen's state flags and all its buttons, lays them out from the screen size, and
 * draws the panel and the buttons of the view being shown. rebuild creates every button from
 * scratch, so it must run again after a change of language or screen size to pick up new labels
 * and positions. open resets to the chapter view each time the menu appears, and hideMenu and
 * closeFlagList step back from nested views. The flag grid is built on the side and swapped in
 * under lock, so a reader that also locks sees either the old array or the new one, never a
 * partial one.
 */
package app.battle.triggers;

import A.ReviewManager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import app.battle.BattleView;
import app.color.GradientStops;
import audio.ambiance.AmbianceSettings;
import chapters.Chapter;
import items.ContextHolder;
import menu.MenuButton;

/**
 * What the menu screen shows and which of its buttons are live. The chapter view (showChapter)
 * holds the chapter card with its left and right buttons, the flags, rate and exit buttons and
 * the music and sound toggles; a tap on the card opens the sub-menu (new game, load, cancel) for
 * the chapter on the card; right of the last chapter come the credits (showCredits). The flag list
 * (flagListOpen) lists the languages. InventoryController routes the taps.
 */
public final class ConfirmationController extends ContextHolder {
    /**
     * Guards flagChoices, which is always replaced as a whole array and never edited in place.
     */
    public final Object lock = new Object();
    /**
     * Null until open reads it from the game progress; while it is null, the card keeps the label
     * rebuild gave it.
     */
    public Chapter chapterType;
    /**
     * Loaded in rebuild from the current language.
     */
    public String chapterText;
    public boolean flagListOpen;
    public boolean subMenuOpen;
    /**
     * Set once exit has been tapped and a second tap is awaited. hideMenu clears it and restores
     * the button's label.
     */
    public boolean exitPending;
    /**
     * Works like exitPending for the new-game button, and hideMenu resets it the same way.
     */
    public boolean newGamePending;
    public boolean showChapter;
    /**
     * When true, drawBackground draws only the panel, whatever the other flags say.
     */
    public boolean showCredits;
    /**
     * Null until the flag list is first laid out.
     */
    public ChapterChoice[] flagChoices;
    public String selectedFlagCode;
    public GameEventHandler eventHandler;
    public ReviewManager reviewManager;
    // The review flow's pair: the menu's view and the main-thread handler its result comes back on.
    public final GradientStops dispatcher;
    /**
     * rebuild replaces every button below, so any reference to an old button held elsewhere no
     * longer matches what is drawn.
     */
    public MenuButton chapterCard;
    public MenuButton leftButton;
    public MenuButton rightButton;
    public MenuButton musicToggle;
    public MenuButton soundToggle;
    public MenuButton rateButton;
    public MenuButton exitButton;
    public MenuButton flagsButton;
    public MenuButton newGameButton;
    public MenuButton loadButton;
    public MenuButton cancelButton;
    public MenuButton creditsTitle;
    public MenuButton creditsBody;
    public MenuButton creditsFooter;
    public final Paint panelPaint;

    public ConfirmationController(BattleView view) {
        // Later methods cast context back to BattleView, so the view passed here is what they
        // read.
        super(view);
        this.panelPaint = new Paint(1);
        // 0x80000000 is black at half alpha, which dims the game behind the menu.
        this.panelPaint.setColor(0x80000000);
        // The handler is bound to the main looper, so the review result comes back on the UI
        // thread even when this object is built on another thread.
        this.dispatcher = new GradientStops(view, new Handler(Looper.getMainLooper()));
        // rebuild runs last, once panelPaint and dispatcher are set.
        this.rebuild(view);
    }

    /**
     * Lays out every button again with its text in the current language.
     */
    public final void rebuild(BattleView view) {
        int width = view.getScreenRatios().width;
        int height = view.getScreenRatios().height;
        // The card starts with a fixed label and a scaled size; updateChapterLabel later replaces
        // the label with the chapter's name.
        this.chapterCard = new MenuButton(view, "chapter_frank");
        // The size is set before place so that place, and the arrow positions below, use the
        // scaled card width.
        this.chapterCard.bounds.set(0, 0, view.scaleWidth(360), view.scaleHeight(200));
        this.chapterCard.place(width / 2, height * 2 / 5);
        this.leftButton = new MenuButton(view, 17);
        // On a 1000×500 screen with the card scaled to 360 px and 40 px arrows, the left arrow
        // goes to x 500 - 180 - 40 = 280 and the right to 720, both at y 200.
        this.leftButton.place(width / 2 - this.chapterCard.bounds.width() / 2 - this.leftButton.bounds.width(), height * 2 / 5);
        this.rightButton = new MenuButton(view, 18);
        this.rightButton.place(width / 2 + this.chapterCard.bounds.width() / 2 + this.rightButton.bounds.width(), height * 2 / 5);
        this.musicToggle = new MenuButton(view, 19);
        // The toggles sit on the bottom row at a tenth and a fifth of the width: x 100 and 200 on
        // a 1000 px screen, and y 500 * 7 / 8 = 437 after integer division.
        this.musicToggle.place(width / 10, height * 7 / 8);
        this.soundToggle = new MenuButton(view, 20);
        this.soundToggle.place(width / 5, height * 7 / 8);
        this.flagsButton = new MenuButton(view, "inv_menu_flags");
        // The top row holds flags, rate and exit at a sixth, a half and five sixths of the width.
        this.flagsButton.place(width / 6, height / 8);
        this.rateButton = new MenuButton(view, "rate_this_game");
        this.rateButton.place(width / 2, height / 8);
        this.exitButton = new MenuButton(view, "inv_exit_button_label");
        this.exitButton.place(width * 5 / 6, height / 8);
        this.newGameButton = new MenuButton(view, "inv_menu_new_game");
        // The sub-menu buttons share one row at three quarters of the height, spaced at quarters
        // across.
        this.newGameButton.place(width / 4, height * 3 / 4);
        this.loadButton = new MenuButton(view, "change_chapter");
        this.loadButton.place(width / 2, height * 3 / 4);
        this.cancelButton = new MenuButton(view, "inv_menu_cancel");
        this.cancelButton.place(width * 3 / 4, height * 3 / 4);
        this.creditsTitle = new MenuButton(view, "app_name");
        this.creditsTitle.place(width / 2, height / 5);
        this.creditsBody = new MenuButton(view, "inv_updates_text");
        // Like the card, the body's size is set before place so that place uses it.
        this.creditsBody.bounds.set(0, 0, width * 2 / 3, height * 2 / 5);
        this.creditsBody.place(width / 2, height / 2);
        this.creditsFooter = new MenuButton(view, "opening_studio");
        this.creditsFooter.place(width / 2, height * 4 / 5);
        // chapterText is loaded here, so it too changes language only through rebuild.
        this.chapterText = TextBuilder.getString(view, "spoiler_alert");
        // Reapplies the chapter name to the new card, which would otherwise show its starting
        // label.
        this.updateChapterLabel();
        // An open flag list is laid out again so its cells match the new size and language.
        if (this.flagListOpen) {
            this.showFlagChoices();
        }
    }

    /**
     * Called each time the menu screen opens: the chapter view for the chapter in progress.
     */
    public final void open() {
        // Reads the chapter of the progress in play, so getGameProgress must not return null here.
        this.chapterType = ((BattleView) this.context).getGameProgress().getChapterType();
        // Dropping the flag list and the sub-menu means the menu always opens on the chapter view.
        this.flagListOpen = false;
        this.updateChapterLabel();
        this.hideMenu();
    }

    /**
     * Back to the chapter view: closes the sub-menu and the credits and drops unconfirmed
     * exit and new-game taps.
     */
    public final void hideMenu() {
        this.subMenuOpen = false;
        this.showCredits = false;
        this.showChapter = true;
        // A pending exit is disarmed and its label restored, so the next exit tap starts the
        // two-tap sequence again.
        if (this.exitPending) {
            this.exitPending = false;
            this.exitButton.setLabel("inv_exit_button_label");
        }
        if (this.newGamePending) {
            this.newGamePending = false;
            this.newGameButton.setLabel("inv_menu_new_game");
        }
    }

    public final void closeFlagList() {
        // Only the flag is cleared; flagChoices stays as it is.
        this.flagListOpen = false;
    }

    public final void onToggle(MenuButton toggle) {
        // Any toggle other than musicToggle is treated as the sound toggle, so callers must pass
        // only these two.
        AmbianceSettings settings = ((BattleView) this.context).getGameActivity().settings;
        if (toggle == this.musicToggle) {
            // Flips the stored value through its setter: music on becomes off, and off becomes on.
            settings.setMusicOn(!settings.musicOn);
        } else {
            settings.setSoundOn(!settings.soundOn);
        }
    }

    /**
     * Lays out the language flags in a grid of five columns.
     */
    public final void showFlagChoices() {
        BattleView view = (BattleView) this.context;
        int columns = 5;
        int count = TextBuilder.FLAG_CODES.length;
        // Dividing by columns + 2 leaves one empty cell width on each side of the five columns.
        int cellWidth = view.getScreenRatios().width / (columns + 2);
        int cellHeight = view.getScreenRatios().height / 8;
        int gap = view.getScreenPositions().margin;
        ChapterChoice[] choices = new ChapterChoice[count];
        for (int index = 0; index < count; index++) {
            // On a 1400×800 screen with gap 10, the cell is 200 by 100. Index 7 is column 2, row
            // 1: left 200 + 400 = 600, top 200 + 110 = 310, giving the rectangle 610, 310, 790,
            // 410.
            int left = cellWidth + (index % columns) * cellWidth;
            int top = cellHeight * 2 + (index / columns) * (cellHeight + gap);
            choices[index] = new ChapterChoice(view, index, new Rect(left + gap, top, left + cellWidth - gap, top + cellHeight));
        }
        // The array is filled locally first and published in one assignment under lock, so a
        // locked reader never sees a half-filled grid.
        synchronized (this.lock) {
            this.flagChoices = choices;
        }
    }

    public final void updateChapterLabel() {
        // Skipped before open has set a chapter. The label is the enum constant's name.
        if (this.chapterType != null) {
            this.chapterCard.setLabel(this.chapterType.name());
        }
    }

    /**
     * The panel behind the chapter view or the credits, and the buttons of the chapter view or of
     * its sub-menu.
     */
    public final void drawBackground(Canvas canvas) {
        BattleView view = (BattleView) this.context;
        // The panel covers the whole screen first, so every view is drawn over the dimmed game.
        canvas.drawRect(0, 0, view.getScreenRatios().width, view.getScreenRatios().height, this.panelPaint);
        // In the credits view this method draws nothing but the panel.
        if (this.showCredits) {
            return;
        }
        // The sub-menu replaces both button rows, and this method does not draw the chapter card
        // or the arrows.
        if (this.subMenuOpen) {
            this.newGameButton.draw(canvas);
            this.loadButton.draw(canvas);
            this.cancelButton.draw(canvas);
            return;
        }
        this.flagsButton.draw(canvas);
        this.rateButton.draw(canvas);
        this.exitButton.draw(canvas);
        // The toggle state is read from the settings on every draw, so a tap shows on the next
        // frame.
        AmbianceSettings settings = view.getGameActivity().settings;
        this.drawToggle(canvas, this.musicToggle, settings.musicOn);
        this.drawToggle(canvas, this.soundToggle, settings.soundOn);
    }

    private void drawToggle(Canvas canvas, MenuButton toggle, boolean on) {
        if (on) {
            toggle.draw(canvas);
            return;
        }
        // An off toggle is drawn into a layer at alpha 90 of 255, about 35 percent, so it looks
        // faded; restore blends the layer onto the canvas.
        canvas.saveLayerAlpha(toggle.bounds.left, toggle.bounds.top, toggle.bounds.right, toggle.bounds.bottom, 90);
        toggle.draw(canvas);
        canvas.restore();
    }
}

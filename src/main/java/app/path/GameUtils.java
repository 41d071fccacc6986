/*
 * Static helpers shared by the battle view: drawing and mirroring bitmaps, laying out the item
 * bar, checking preconditions, and moving game progress in and out of the view. Saving serialises
 * the progress to a preference under locks on its lists. applyProgress installs a progress,
 * rebuilds the item bar from it and reapplies its language. startNewGame and resetGame both end in
 * applyProgress, so a new or reset game always goes through the same rebuild.
 */
package app.path;

public final class GameUtils {

    private GameUtils() {
    }

    /** While an interruption (end or death screen) shows, the battlefield takes no field taps. */
    public static void setInterrupted(app.battle.BattleView view, boolean interrupted) {
        // The flag is stored inverted: interrupted true turns field input off, and false turns it
        // back on.
        view.getBattlefieldView().inputEnabled = !interrupted;
    }

    /** Draws bitmap with its top left at x, y, mirrored left to right when flip. */
    public static void drawBitmap(android.graphics.Canvas canvas, android.graphics.Bitmap bitmap, int x, int y, boolean flip, android.graphics.Paint paint) {
        // save and restore bracket the mirror, so the scale does not carry over to later draws on
        // the same canvas.
        canvas.save();
        if (flip) {
            // Scaling by -1 around the bitmap's centre mirrors it in place, so it still covers x
            // to x + width.
            canvas.scale(-1.0f, 1.0f, x + bitmap.getWidth() / 2.0f, y + bitmap.getHeight() / 2.0f);
        }
        canvas.drawBitmap(bitmap, x, y, paint);
        canvas.restore();
    }

    /**
     * Draws the creature's current frame from its sprite sheet (one row of frames), mirrored when it
     * faces right. The frame's sheet rect is kept in sprite.tempBounds and its screen rect in
     * sprite.bounds, which the hero's hit test reads.
     */
    public static void drawBitmap(android.graphics.Canvas canvas, android.graphics.Bitmap sheet, game.creature.CreatureCore creature) {
        app.image.ImageProperties sprite = creature.sprite;
        // A running animation dictates the frame; otherwise the creature's own frame number is
        // used.
        int frame = creature.hasAnimation() ? sprite.animation.frameCode : creature.getFrame();
        // frameStep is the number of frames across the sheet, e.g. a 600 px sheet with frameStep 6
        // gives 100 px frames.
        int frameWidth = sheet.getWidth() / sprite.frameStep;
        // An out-of-range frame is held on the sheet, e.g. frame 9 of 6 draws frame 5 from 500 to
        // 600, and -1 draws frame 0.
        frame = Math.max(0, Math.min(frame, sprite.frameStep - 1));
        sprite.tempBounds.set(frame * frameWidth, 0, (frame + 1) * frameWidth, sheet.getHeight());
        int x = creature.getScreenX() + creature.getOffsetX();
        // The screen rect takes the sprite's size, not the frame's, so drawBitmap scales the frame
        // to fit it.
        sprite.bounds.set(x, creature.worldY, x + sprite.width, creature.worldY + sprite.height);
        canvas.save();
        // Sheets face left, so a creature facing right is mirrored around the centre of its screen
        // rect.
        if (!creature.isFacingLeft()) {
            canvas.scale(-1.0f, 1.0f, sprite.bounds.exactCenterX(), sprite.bounds.exactCenterY());
        }
        canvas.drawBitmap(sheet, sprite.tempBounds, sprite.bounds, sprite.paint);
        canvas.restore();
    }

    /** Throws IllegalArgumentException when ok is false. */
    public static void require(boolean ok) {
        if (!ok) throw new IllegalArgumentException();
    }

    /**
     * Saves the view's progress: on the activity's executor when inBackground, else at once.
     */
    public static void saveGame(app.battle.BattleView view, boolean inBackground) {
        velvora.studios.occupation.GameActivity activity = view.getGameActivity();
        if (inBackground) {
            // Hands the same progress object to a task on the activity's executor, so writing need
            // not finish before this method returns.
            activity.executor.execute(new androidx.emoji2.text.SaveProgressTask(activity, view.getGameProgress(), view, 1));
        } else {
            saveProgress(view, view.getGameProgress());
        }
    }

    /** Writes progress as JSON to the "json" preference. */
    public static void saveProgress(app.battle.BattleView view, velvora.studios.occupation.progress.data.GameProgress progress) {
        String json;
        // Both lists are locked, dones first and then items, while Gson walks the object, so code
        // synchronising on either list cannot change it mid-write; applyProgress takes the items
        // lock alone.
        synchronized (progress.getDoneProgress().getDones()) {
            synchronized (progress.getItems()) {
                json = new com.google.gson.Gson().toJson(progress);
            }
        }
        // commit writes synchronously, so the inline path blocks the caller until the preference
        // is stored.
        view.getGameActivity().getPreferences().edit().putString("json", json).commit();
    }

    /**
     * Makes progress the view's game: its chapter, done flags, the items back into their bar
     * slots and its language flag.
     */
    public static void applyProgress(app.battle.BattleView view, velvora.studios.occupation.progress.data.GameProgress progress) {
        // Set first, so the view holds the new progress before its bar and language are rebuilt.
        view.setGameProgress(progress);
        // Resolves the chapter type; an unknown chapter throws.
        progress.setChapter(progress.getChapter());
        items.InventoryManager bar = view.getInventoryView().inventory;
        // Emptying the bar first keeps a reapplied progress from adding its items a second time.
        bar.slots.clear();
        synchronized (progress.getItems()) {
            for (velvora.studios.occupation.progress.data.InventoryProgressItem saved : progress.getItems()) {
                items.ItemSlot slot = newSlot(saved.getInventoryItemType(), view);
                // Each item goes back to the slot index it was saved at, whatever its place in the
                // list.
                slot.place(saved.getIndex());
                bar.slots.add(slot);
            }
        }
        bar.updateActiveSlot();
        // The saved flag code is resolved against the view before it is applied.
        new app.battle.triggers.GameEventHandler(view).applyLanguageFlag(util.Helpers.resolveFlagCode(view, progress.getFlagCode()), false);
    }

    /** A new game in the view's language, opening with the first chapter's intro. */
    public static void startNewGame(app.battle.BattleView view) {
        velvora.studios.occupation.progress.data.GameProgress progress = new velvora.studios.occupation.progress.data.GameProgress();
        // The new game takes over the view's current language flag.
        progress.setFlagCode(view.getFlagCode());
        applyProgress(view, progress);
        // The intro is shown only after the progress is applied, so it opens on the fresh game.
        showChapterIntro(view);
    }

    /** Applies the progress again, keeping it. */
    public static void resetGame(app.battle.BattleView view) {
        resetGame(view, false);
    }

    /**
     * Applies the progress again; with clearChapter the current chapter's done flags and items are
     * cleared first, so the chapter starts over.
     */
    public static void resetGame(app.battle.BattleView view, boolean clearChapter) {
        velvora.studios.occupation.progress.data.GameProgress progress = view.getGameProgress();
        if (clearChapter) {
            // Both calls act on the chapter in progress, before applyProgress rebuilds the view
            // from what is left.
            progress.getDoneProgress().clearChapter(progress.getChapter());
            progress.clearItemsOfCurrentChapter();
        }
        applyProgress(view, progress);
    }

    /** Whether the chapter's end has been reached. */
    public static boolean isChapterCompleted(int chapter, app.battle.BattleView view) {
        // Any chapter other than 1 or 2 gives false.
        return chapter == 1 ? view.isDone(velvora.studios.occupation.progress.data.DoneType.ch1_end_of_game)
                : chapter == 2 && view.isDone(velvora.studios.occupation.progress.data.DoneType.ch2_end_of_game);
    }

    /** Throws IllegalStateException with message when ok is false. */
    public static void requireCondition(String message, boolean ok) {
        if (!ok) throw new IllegalStateException(message);
    }

    /** Throws IllegalStateException when ok is false. */
    public static void checkState(boolean ok) {
        if (!ok) throw new IllegalStateException();
    }

    /** Returns a left-right mirrored copy of bitmap. */
    public static android.graphics.Bitmap flipHorizontal(android.graphics.Bitmap bitmap) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // The -1 x-scale matrix makes createBitmap return a mirrored bitmap of the same size;
        // filtering is off because nothing is resampled.
        return android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /** A new anti-aliased paint with default settings. */
    public static android.graphics.Paint defaultPaint() {
        return new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    }

    /** Copies the first length values of original, padding with zeros when length is larger. */
    public static float[] copyOf(float[] original, int length) {
        return java.util.Arrays.copyOf(original, length);
    }

    /** Limits value to the range min..max. */
    public static int clamp(int value, int min, int max) {
        // Examples: clamp(12, 0, 9) is 9, and clamp(-3, 0, 9) is 0.
        return value < min ? min : Math.min(value, max);
    }

    /** Returns a grey copy of bitmap (saturation 0). */
    public static android.graphics.Bitmap toGrayscale(android.graphics.Bitmap bitmap) {
        // ARGB_8888 keeps the source's alpha, so transparent parts stay transparent.
        android.graphics.Bitmap grey = android.graphics.Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.ColorMatrix matrix = new android.graphics.ColorMatrix();
        matrix.setSaturation(0.0f);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColorFilter(new android.graphics.ColorMatrixColorFilter(matrix));
        new android.graphics.Canvas(grey).drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return grey;
    }

    /**
     * Made on the first slotPaint call and then shared by every caller.
     */
    private static android.graphics.Paint slotPaint;

    /** Shows the intro of the chapter in progress (drawn and tapped before everything but the menu). */
    public static void showChapterIntro(app.battle.BattleView view) {
        view.setIntroView(new app.game.IntroPanel(view));
    }

    /** A new slot of the item bar for item. */
    public static items.ItemSlot newSlot(items.Item item, app.battle.BattleView view) {
        return new items.ItemSlot(item, view);
    }

    /**
     * Left edge of item-bar column index: columns are one slot plus a margin wide and column -3
     * (the hints slot) starts at the margin.
     */
    public static int slotX(int index, app.battle.BattleView view) {
        // Example with k 1 and margin 32: step is 70 + 32 = 102, so column -3 starts at 32 and
        // column 0 at 32 + 3 * 102 = 338.
        int step = (int) (100 * view.getScreenRatios().k * 0.7) + view.getScreenPositions().margin;
        return view.getScreenPositions().margin + (index + 3) * step;
    }

    /** Top edge of item-bar row: the game height is split into 8 rows, row 7 is the bottom one. */
    public static int slotY(double row, app.battle.BattleView view) {
        // Example with height 720 and margin 32: row 7 gives 7 * 688 / 8 = 602, and fractional
        // rows such as 6.5 fall between rows.
        return (int) (row * (view.getScreenRatios().height - view.getScreenPositions().margin) / 8.0);
    }

    /** The paint the bar's icons are drawn with (bitmap filtering on). */
    public static android.graphics.Paint slotPaint() {
        if (slotPaint == null) {
            slotPaint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
        }
        return slotPaint;
    }

    /** The paint of a hint's question in the hints list: the body text size in the regular face. */
    public static android.graphics.Paint createTextPaint(app.battle.BattleView view) {
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(view.getScreenPositions().textSize);
        paint.setTypeface(view.getFontAssets().regular);
        return paint;
    }
}

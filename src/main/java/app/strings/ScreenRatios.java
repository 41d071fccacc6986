/*
 * Works out from the screen size the largest 16:9 game area that fits, where it sits and the
 * factor that turns design pixels into its pixels. It then builds the positions and layout that
 * depend on that factor.
 */
package app.strings;

import android.content.res.Resources;
import android.graphics.Point;

/**
 * Fits the game's 1280x720 design area into the screen, keeping its aspect ratio: a wider screen
 * gets bars left and right (letterboxMode 3), a taller one bars above and below (letterboxMode 2),
 * an exact fit none (letterboxMode 1). The render loop translates the canvas by offsetX, offsetY.
 */
public final class ScreenRatios {
    public static final int DESIGN_WIDTH = 1280;
    public static final int DESIGN_HEIGHT = 720;

    /** The whole screen, in pixels. */
    public final int screenWidth, screenHeight;
    /** The game area, in pixels. */
    public final int width, height;
    public final int offsetX, offsetY;
    public final int letterboxMode;
    /** Design-to-screen factors; ratio, k and scale are the one factor of the game area. */
    public final double scaleX, scaleY, ratio, k, scale;
    /** The middle of the game area; the camera keeps the hero near it. */
    public final Point anchor;
    public final Layout layout;
    public final ScreenPositions positions;

    public ScreenRatios(Point point, Resources resources) {
        screenWidth = point.x;
        screenHeight = point.y;
        // For example 1280x720 fits exactly, 1280x800 gets 40 px bars above and below, and
        // 1600x720 gets 160 px bars on the sides.
        if ((long) screenWidth * DESIGN_HEIGHT > (long) screenHeight * DESIGN_WIDTH) {
            height = screenHeight;
            // Integer division truncates, e.g. a 1000 px high screen gets width 1000 * 1280 / 720
            // = 1777.
            width = screenHeight * DESIGN_WIDTH / DESIGN_HEIGHT;
            letterboxMode = 3;
        } else if ((long) screenWidth * DESIGN_HEIGHT < (long) screenHeight * DESIGN_WIDTH) {
            width = screenWidth;
            height = screenWidth * DESIGN_HEIGHT / DESIGN_WIDTH;
            letterboxMode = 2;
        } else {
            width = screenWidth;
            height = screenHeight;
            letterboxMode = 1;
        }
        // An odd remainder drops a pixel: width 1777 on a 1778 px wide screen gives offsetX 0.
        offsetX = (screenWidth - width) / 2;
        offsetY = (screenHeight - height) / 2;
        scaleX = (double) width / DESIGN_WIDTH;
        scaleY = (double) height / DESIGN_HEIGHT;
        // All three use scaleY, so px follows the area's height; scaleX differs from it only by
        // the width's truncation.
        ratio = scaleY;
        k = scaleY;
        scale = scaleY;
        anchor = new Point(width / 2, height / 2);
        // Built last, since both read width, height and scale through px from this half-built
        // object.
        positions = new ScreenPositions(this);
        layout = new Layout(this);
    }

    /** Design-to-screen pixels, truncated. */
    final int px(int value) {
        // E.g. scale 0.75 turns 70 into 52, not 53.
        return (int) (value * scale);
    }

    /** Sizes of the inventory layout. */
    public static final class Layout {
        /** An inventory slot: a 100 px icon drawn at 0.7 (SpriteSheet.drawFrame). */
        public final Size slotSize;

        Layout(ScreenRatios ratios) {
            // 70 is the 100 px icon at 0.7, the same factor slotX uses.
            slotSize = new Size(ratios.px(70), ratios.px(70));
        }
    }

    public static final class Size {
        public final int width, height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}

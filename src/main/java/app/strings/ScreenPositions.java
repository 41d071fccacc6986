/*
 * Turns the design measures into screen pixels once per screen size through ScreenRatios.px, so
 * every layout value scales by the same factor as the game area.
 */
package app.strings;

import android.graphics.Rect;

/**
 * Layout constants of the 1280x720 design, in screen pixels of the game area.
 */
public final class ScreenPositions {
    /** The game area's width. */
    public final int width;
    // Spacing of panels and text; margin is also the tolerance of a spot that the hero walks to (he stops
    // within two half widths plus one step of 20, as PieterUnit's knock position needs)
    public final int margin, padding, spacing, smallSpacing, lineSpacing, gap, inset, sideInset;
    public final int topMargin, headerOffset, listTop, cardPadding, buttonMargin, tooltipOffset, touchMargin;
    public final int iconSize, iconGap, offsetX;
    // Text sizes
    public final int textSize, titleTextSize, bodyTextSize, labelTextSize, headlineSize, sublineSize;
    // Sprite offsets of creatures and objects
    public final int baseOffset, groundOffset, hitboxTopOffset, defaultWidth, guardOffset, guardHeightOffset,
            soldierOffset, officerOffset, objectOffset, edgeOffset, sceneOffset, horizontalOffset, frontShermanY;
    /** The inventory bar along the bottom of the game area. */
    public final Rect hintsArea;

    public ScreenPositions(ScreenRatios r) {
        width = r.width;
        // Each value is truncated: at scale 1.5 margin becomes 48, and at 0.75 it becomes 24.
        margin = r.px(32);
        padding = r.px(5);
        spacing = r.px(4);
        smallSpacing = r.px(8);
        lineSpacing = r.px(12);
        gap = r.px(20);
        inset = r.px(30);
        sideInset = r.px(20);
        topMargin = r.px(60);
        headerOffset = r.px(40);
        listTop = r.px(90);
        cardPadding = r.px(10);
        // At scale 1, the corner button's centre sits at 1190, 630 in a 1280x720 area.
        buttonMargin = r.px(90);
        tooltipOffset = r.px(10);
        touchMargin = r.px(8);
        iconSize = r.px(70);
        iconGap = r.px(16);
        offsetX = r.px(10);
        // Text sizes are pixel heights for Paint.setTextSize, so they scale with the area like
        // every other value.
        textSize = r.px(30);
        titleTextSize = r.px(34);
        bodyTextSize = r.px(26);
        labelTextSize = r.px(24);
        headlineSize = r.px(56);
        sublineSize = r.px(30);
        baseOffset = r.px(30);
        groundOffset = r.px(20);
        hitboxTopOffset = r.px(40);
        defaultWidth = r.px(100);
        guardOffset = r.px(20);
        guardHeightOffset = r.px(10);
        soldierOffset = r.px(20);
        officerOffset = r.px(20);
        objectOffset = r.px(20);
        edgeOffset = r.px(40);
        sceneOffset = r.px(20);
        horizontalOffset = r.px(120);
        frontShermanY = r.px(250);
        // The bar is the bottom 110 design pixels across the full width; at 1280x720 it spans y
        // 610 to 720.
        hintsArea = new Rect(0, r.height - r.px(110), r.width, r.height);
    }
}

/*
 * Lists attribute ids for reading colour resources. The position of each id in its array is the
 * index at which the read value is found, so reordering breaks every reader. colorStateListItem
 * mixes platform ids with two of the app's own.
 */
package styleable;

import velvora.studios.occupation.R;

/**
 * Attribute arrays of colour resources; each lists ids in ascending order.
 */
public final class StyleableAttrs {
    /**
     * A gradient: 0 startColor, 1 endColor, 2 type, 3 centerX, 4 centerY, 5 gradientRadius,
     * 6 tileMode, 7 centerColor, 8 startX, 9 startY, 10 endX, 11 endY (android namespace).
     */
    public static final int[] gradientColor = {
            android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX,
            android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor,
            android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY
    };

    /** A gradient item: 0 android:color, 1 android:offset. */
    public static final int[] gradientColorItem = {android.R.attr.color, android.R.attr.offset};

    /** A colour state list item: 0 android:color, 1 android:alpha, 2 android:lStar, 3 alpha, 4 lStar. */
    public static final int[] colorStateListItem = {
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, R.attr.lStar
    };

    /**
     * Holds only constants, so it is never instantiated.
     */
    private StyleableAttrs() {
    }
}

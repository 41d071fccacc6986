/*
 * Holds attribute-id arrays for reading a view's styled attributes; an attribute's position in an
 * array is its index in the values read.
 */
package attrs;

import velvora.studios.occupation.R;

/**
 * Attribute arrays of views; each lists ids in ascending order.
 */
public final class ViewAttrs {
    /** An image view: 0 android:src, 1 srcCompat, 2 tint, 3 tintMode. */
    public static final int[] imageView = {android.R.attr.src, R.attr.srcCompat, R.attr.tint, R.attr.tintMode};

    private ViewAttrs() {
    }
}

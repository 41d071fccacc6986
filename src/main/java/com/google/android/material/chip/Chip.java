/*
 * A text view that takes its look from a ChipShapeDrawable and exposes the presence, bounds and
 * description of its close icon.
 */
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import app.chip.ChipShapeDrawable;

/**
 * Material chip: a text view drawn by a ChipShapeDrawable that may carry a close icon.
 */
public class Chip extends TextView {
    /** Empty bounds, given to virtual views that have no area. */
    public static final Rect EMPTY_BOUNDS = new Rect();

    /** The chip drawable. */
    public ChipShapeDrawable chipDrawable;
    /** Listener for clicks on the close icon; null when none is set. */
    public Object onCloseIconClickListener;
    /**
     * The content description of the close icon, null unless assigned.
     */
    public CharSequence closeIconContentDescription;

    public Chip(Context context) {
        super(context);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when the chip has a close icon. */
    public boolean hasCloseIcon() {
        // Returns false when either the drawable or its close icon is unset, so callers need no
        // null checks of their own.
        return chipDrawable != null && chipDrawable.closeIcon != null;
    }

    public CharSequence getCloseIconContentDescription() {
        return closeIconContentDescription;
    }

    /** Touch bounds of the close icon, empty when the chip has none. */
    public static Rect closeIconTouchBounds(Chip chip) {
        // A new rect is made on each call, so callers may change it; Rect.set copies the icon's
        // values instead of sharing its bounds object.
        Rect rect = new Rect();
        if (chip.hasCloseIcon()) {
            rect.set(chip.chipDrawable.closeIcon.getBounds());
        }
        return rect;
    }
}

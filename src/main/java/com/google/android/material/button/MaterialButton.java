/*
 * A Button whose background a helper can set through a dedicated method.
 */
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Material button: its background is built by MaterialButtonHelper.
 */
public class MaterialButton extends Button {

    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the background the helper built. */
    public void setInternalBackground(Drawable background) {
        // Calls Button's own setBackground directly, so the drawable is applied even if a subclass
        // overrides setBackground.
        super.setBackground(background);
    }
}

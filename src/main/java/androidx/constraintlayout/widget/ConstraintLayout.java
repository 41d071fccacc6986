/*
 * Adds no behaviour of its own: both constructors pass straight to FrameLayout, so children are
 * measured and placed exactly as a FrameLayout does it.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout whose children are placed by their layout parameters.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

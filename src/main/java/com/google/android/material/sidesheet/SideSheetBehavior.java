/*
 * Slides a side sheet in or out by setting its horizontal translation, and records the resulting
 * state.
 */
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Side sheet behaviour: moves its sheet view in (state 3, expanded) or out past its own width
 * (state 5, hidden).
 */
public class SideSheetBehavior {
    public WeakReference viewRef = new WeakReference(null);
    public int state = 5;

    public void startSettling(View child, int state, boolean releasingView) {
        // Any state other than 3 shifts the view right by its width, for example by 300 for a
        // sheet 300 pixels wide.
        child.setTranslationX(state == 3 ? 0.0f : child.getWidth());
        this.state = state;
    }
}

/*
 * Runs one of two deferred actions chosen by kind. Kind 0 passes offset to
 * ColorUtils.onFontRetrievalFailed on the target. Any other kind treats the target as a
 * SideSheetBehavior and settles its view at offset.
 */
package app.color;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int offset;

    public ActionRunnable(Object target, int offset, int kind) {
        this.kind = kind;
        this.target = target;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ColorUtils) this.target).onFontRetrievalFailed(offset);
                return;
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // The behavior holds its view only through viewRef, so the settle step is skipped
                // once that reference is empty.
                View view = (View) sideSheetBehavior.viewRef.get();
                if (view != null) {
                    sideSheetBehavior.startSettling(view, offset, false);
                }
                return;
            }
        }
    }
}

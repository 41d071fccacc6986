/*
 * Starts and cancels a set of view animations together. Before starting each view's animator, it
 * applies a shared start delay, interpolator and listener. The started flag turns a repeated start
 * or cancel into a no-op.
 */
package app.view;

import animator.AnimationItem;
import animator.AnimationListener;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewAnimationGroup {


    public final ViewAnimationListener updateListener = new ViewAnimationListener(this);

    public final ArrayList<AnimationItem> animations = new ArrayList<>();

    public Interpolator interpolator;
    /**
     * A negative delay, the default, leaves each item's own delay in place.
     */
    public long startDelay = -1L;

    public AnimationListener listener;

    public boolean started;

    public void cancel() {
        if (!started)
            return;
        for (AnimationItem item : animations)
            item.cancel();
        started = false;
    }

    public void start() {
        if (started)
            return;
        for (AnimationItem item : animations) {
            if (startDelay >= 0)
                item.setStartDelay(startDelay);
            if (interpolator != null) {
                View view = (View) item.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            if (listener != null) {
                // Items report through updateListener, which is built with this group, rather than
                // to listener directly.
                item.setListener(updateListener);
            }
            // Items whose view reference returns null are skipped.
            View view = (View) item.viewRef.get();
            if (view != null) {
                view.animate().start();
            }
        }
        started = true;
    }
}

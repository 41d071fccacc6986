/*
 * Turns the per-item callbacks of a view animation group into a single start report and a single
 * end report for the group's own listener.
 */
package app.view;

import android.view.View;

import animator.AnimationListener;

/**
 * The listener every item of a ViewAnimationGroup shares: it reports the group's start once and
 * its end when the last item has ended, and then lets the group start again.
 */
public final class ViewAnimationListener implements AnimationListener {
    public final ViewAnimationGroup group;
    private boolean started;
    private int endCount;

    public ViewAnimationListener(ViewAnimationGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(View view) {
        if (started) {
            return;
        }
        started = true;
        if (group.listener != null) {
            // Group listeners receive null as the view.
            group.listener.onAnimationStart(null);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        // With three animations, the third end reports the group's end; the counter, the start
        // flag and the group's flag are then reset for the next run.
        if (++endCount == group.animations.size()) {
            if (group.listener != null) {
                group.listener.onAnimationEnd(null);
            }
            endCount = 0;
            started = false;
            group.started = false;
        }
    }
}

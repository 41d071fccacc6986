/*
 * The callback form used by AnimationItem.setListener, which passes the animated view rather than
 * the animator.
 */
package animator;

import android.view.View;

/**
 * Told when a view's animation starts and ends.
 */
public interface AnimationListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);
}

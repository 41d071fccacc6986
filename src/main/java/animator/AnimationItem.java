/*
 * Controls a view's property animator without keeping the view alive. Each call fetches the view
 * from the weak reference and does nothing once the view has been collected.
 */
package animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * One view's property animation (View.animate()), holding the view weakly.
 */
public final class AnimationItem {
    public final WeakReference viewRef;

    public AnimationItem(View view) {
        this.viewRef = new WeakReference(view);
    }

    public void cancel() {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public void setStartDelay(long delay) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().setStartDelay(delay);
        }
    }

    public void setListener(final AnimationListener listener) {
        final View view = (View) viewRef.get();
        if (view == null) {
            return;
        }
        // view.animate() returns the view's single property animator, so this listener replaces
        // any earlier one and also hears later animations on that view. Passing null clears it.
        // Otherwise the adapter forwards start and end with the view captured here, not the
        // animator.
        view.animate().setListener(listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(view);
            }
        });
    }
}

/*
 * Keeps the app in sticky full screen: once registered on the decor view, it reapplies the hiding
 * flags whenever the fullscreen bit drops out.
 */
package app.battle;

import android.view.View;

/**
 * Hides the system bars again whenever they come back (a swipe from the edge shows them).
 */
public final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View decorView;

    public UiVisibilityListener(View decorView) {
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // It reacts only when the fullscreen bit is clear. Its own call below sets that bit, so it
        // does not trigger itself again.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // IMMERSIVE lets a swipe reveal the bars, which this listener then hides again. The
            // LAYOUT flags lay the content out as if the bars were hidden, so it is not resized
            // when they appear.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}

/*
 * A single draw method receives the canvas to paint on.
 */
package markers;

import android.graphics.Canvas;

/**
 * Something a battlefield can draw over itself, after its creatures and tooltips.
 */
public interface MapOverlay {
    void draw(Canvas canvas);
}

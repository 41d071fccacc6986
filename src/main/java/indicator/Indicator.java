package indicator;

import android.graphics.Canvas;

/**
 * A marker drawn at a point of the screen: the use and exit markers over creatures, the
 * wrong-target marker of a tap and the tap-here marks of the CPR counters.
 */
public abstract class Indicator {

    /** Draws the marker for the point x, y in screen pixels. */
    public abstract void draw(int x, int y, Canvas canvas);
}

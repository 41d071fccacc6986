package app.text;

import android.graphics.Rect;

/**
 * Helper methods for building rectangles.
 *
 */
public abstract  class RectHelper {
  /** Shared rectangle we use to compute bounding rectangles. */
  public static final Rect sharedRect = new Rect();

  /**
   * Returns one shared Rect that the next call overwrites; copy it to keep it.
   */
  public static Rect pointRect(int x, int y) {
    sharedRect.set(x - 1, y - 1, x + 1, y + 1);
    return sharedRect;
  }
}

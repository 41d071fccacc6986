/*
 * Mutable holder for a text block's box, size, color, typeface, alpha and alignment, filled field
 * by field or from a Rect.
 */
package app.text;

import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Position, size and style of a block of text.
 */
public final class TextParams {

  public int x = 0;
  public int y = 0;
  public int width = 0;
  public int height = 0;
  public int textSize = 0;
  public int color;
  public Typeface typeface;
  public int alpha = 255;
  public boolean centered = false;
  /**
   * The drawing code treats any value other than CENTER or BOTTOM as top.
   */
  public int verticalAlign = TOP;

  public static final int TOP = 1;
  public static final int CENTER = 2;
  public static final int BOTTOM = 3;

  /**
   * Edges are turned into a size; for example, left 10 and right 60 give width 50.
   */
  public final void setBounds(Rect bounds) {
    this.x = bounds.left;
    this.y = bounds.top;
    this.width = bounds.right - bounds.left;
    this.height = bounds.bottom - bounds.top;
  }
}

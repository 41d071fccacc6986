package app.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.battle.BattleView;

/**
 * Class to render text with wrapping.
 *
 */
public abstract class TextRenderer {
  /** Shared anti-aliased black paint. */
  public static final Paint defaultPaint;

  static {
    // Configure the defaults.
    defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    defaultPaint.setColor(Color.BLACK);
  }

  /** Creates a TextLayoutPaint based on {@code originalPaint}. */
  public static TextLayoutPaint createPaint(Paint originalPaint, BattleView host) {
    TextLayoutPaint paint = new TextLayoutPaint(host);
    // Antialiasing is forced on regardless of the source paint.
    paint.setAntiAlias(true);
    paint.setColor(originalPaint.getColor());
    // Set after color, because setColor also overwrites alpha.
    paint.setAlpha(originalPaint.getAlpha());
    paint.setTypeface(originalPaint.getTypeface());
    paint.setTextSize(originalPaint.getTextSize());
    paint.setStyle(originalPaint.getStyle());
    paint.setStrokeWidth(originalPaint.getStrokeWidth());

    return paint;
  }

  /** Creates a StaticLayout based on a TextLayoutPaint and the text to display. */
  public static StaticLayout createStaticLayout(String text, TextLayoutPaint paint) {
    // Spacing multiplier 1 and extra 0 keep the font's own line height.
    return new StaticLayout(
        text, paint, paint.maxWidth, paint.alignment, 1, 0, false /* include padding */);
  }

  public static StaticLayout buildLayout(String text, TextPaint paint, TextParams params) {
    return new StaticLayout(text, paint, params.width,
        params.centered ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL,
        1, 0, false);
  }

  /** Draws {@code layout} using the vertical alignment of {@code params}; returns its bottom. */
  public static int drawLayout(StaticLayout layout, TextParams params, Canvas canvas) {
    final float startY;
    if (params.verticalAlign == TextParams.CENTER) {
      // CENTER and BOTTOM measure from params.y; e.g. y 10, height 100, layout 40 gives
      // startY 40.
      startY = params.y + (params.height - layout.getHeight()) / 2.0f;
    } else if (params.verticalAlign == TextParams.BOTTOM) {
      startY = params.y + params.height - layout.getHeight();
    } else {
      startY = params.y;
    }
    // save and restore keep the translate from affecting later drawing.
    canvas.save();
    canvas.translate(params.x, startY);
    layout.draw(canvas);
    canvas.restore();
    // The bottom is truncated, e.g. 30.5 + 40 returns 70.
    return (int) (startY + layout.getHeight());
  }

  /**
   * Draws {@code layout} at {@code x}, {@code y}.
   */
  public static void drawLayoutAt(int x, int y, StaticLayout layout, Canvas canvas) {
    canvas.save();
    canvas.translate(x, y);
    layout.draw(canvas);
    canvas.restore();
  }

  /**
   * Always left- and top-aligned, wrapping at width.
   */
  public static void drawText(String text, int x, int y, int width, int height, int textSize, int color, Typeface typeface, Canvas canvas) {
    TextParams tp = new TextParams();
    tp.x = x;
    tp.y = y;
    tp.width = width;
    tp.height = height;
    tp.textSize = textSize;
    tp.color = color;
    tp.centered = false;
    tp.verticalAlign = TextParams.TOP;
    tp.typeface = typeface;

    TextPaint paint = new TextPaint();
    paint.setColor(tp.color);
    paint.setAntiAlias(true);
    // alpha defaults to 255, so any alpha in color is replaced with opaque.
    paint.setAlpha(tp.alpha);
    paint.setTypeface(tp.typeface);
    paint.setTextSize(tp.textSize);

    StaticLayout layout = buildLayout(text, paint, tp);
    drawLayout(layout, tp, canvas);
  }
}

package app.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.battle.BattleView;

/**
 * Sprite sheet of 100x100 icons laid out in four columns.
 */
public final class SpriteSheet {
  public final Bitmap sheet;
  public final int frameWidth;
  public final int frameHeight;
  public final int columns;
  public final int rows;

  public SpriteSheet(int resourceId, int rows, BattleView battleView) {
    this.host = battleView;
    this.sheet = BitmapFactory.decodeResource(battleView.getContext().getResources(), resourceId);

    if (sheet == null) {
      throw new IllegalArgumentException("Could not load bitmap from resource ID: " + resourceId);
    }

    int expectedWidth = 400;
    int expectedHeight = 100 * rows; // 根据行数计算预期高度
    int actualWidth = sheet.getWidth();
    int actualHeight = sheet.getHeight();

    // Must be exactly 400 wide and 100 per row, e.g. 3 rows needs 400x300; density scaling by
    // decodeResource makes this fail.
    if (actualWidth != expectedWidth || actualHeight != expectedHeight) {
      throw new IllegalArgumentException(
          "Sprite sheet dimensions do not match expected icon layout. Expected: " + expectedWidth
              + "x" + expectedHeight + ", Actual: " + actualWidth + "x" + actualHeight);
    }

    this.frameWidth = 100;
    this.frameHeight = 100;
    this.columns = 4;
    this.rows = rows;
  }


  public final BattleView host;

  /**
   * Draws a specific frame from the sprite sheet onto the canvas.
   *
   * @param canvas The canvas to draw on.
   * @param col    The column of the frame (0 to columns-1).
   * @param row    The row of the frame (0 to rows-1).
   * @param x      The x-coordinate on the canvas where the sprite will be drawn.
   * @param y      The y-coordinate on the canvas where the sprite will be drawn.
   * @param paint  The paint to use for drawing (can be null).
   */
  public final void drawFrame(Canvas canvas, int col, int row, float x, float y, Paint paint) {
    // Out-of-range frames draw nothing rather than throw.
    if (col < 0 || col >= columns || row < 0 || row >= rows) {
      // 无效的行列坐标
      return;
    }

    // Offsets are index times 100, e.g. column 2, row 1 starts at 200,100.
    int srcX = col * frameWidth;
    int srcY = row * frameHeight;

    // 1. 定义源矩形 (src rect)：在精灵表上截取的图标区域。
    // create a square
    Rect srcRect = new Rect(srcX, srcY, srcX + frameWidth, srcY + frameHeight);

    float width = frameWidth;
    float height = frameHeight;
    // 2. 定义目标矩形 (dst rect)：在画布上绘制的目标区域。
    double iconScale = 0.7;
    // Drawn size is 100 times k times 0.7, e.g. k 1.5 gives 105 px; edges are truncated to ints.
    Rect dstRect = new Rect((int) x, (int) y, (int) (x + width * host.getScreenRatios().k * iconScale), (int) (y + height * host.getScreenRatios().k * iconScale));

    // 3. 绘制图标
    canvas.drawBitmap(sheet, srcRect, dstRect, paint);
  }


}

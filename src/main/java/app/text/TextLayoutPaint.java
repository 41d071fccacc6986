package app.text;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import app.battle.BattleView;

/**
 * Text paint that also carries the width and alignment used to lay out text.
 */
public final class TextLayoutPaint extends TextPaint {
  public final BattleView host;
  public int maxWidth;

  public final Layout.Alignment alignment;

  public TextLayoutPaint(BattleView host) {
    super(Paint.ANTI_ALIAS_FLAG);
    this.host = host;
    // 9999 px is wide enough that ordinary text wraps only at explicit line breaks.
    this.maxWidth = 9999;
    this.alignment = Layout.Alignment.ALIGN_NORMAL;
  }
}

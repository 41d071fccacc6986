/*
 * Keeps a StringBuilder slot per thread, shared by all instances so threads never share one
 * builder, and a TextPaint owned by each checker.
 */
package androidx.emoji2.text;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Glyph check with a paint and a StringBuilder per thread.
 */
public final class DefaultGlyphChecker implements GlyphChecker {
    public static final ThreadLocal stringBuilder = new ThreadLocal();
    public final Paint paint = new TextPaint();
}

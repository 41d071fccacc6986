package androidx.emoji2.text;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Glyph check with a paint (a) and a StringBuilder per thread (b).
 */
public final class DefaultGlyphChecker implements GlyphChecker {
    public static final ThreadLocal b = new ThreadLocal();
    public final Paint a = new TextPaint();
}

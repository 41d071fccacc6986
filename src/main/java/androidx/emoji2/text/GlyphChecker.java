package androidx.emoji2.text;

/**
 * Tells whether the system font can draw a text.
 */
public interface GlyphChecker {
}

package androidx.emoji2.text;

/**
 * Span marking an emoji in a text.
 */
public class EmojiSpan {
}

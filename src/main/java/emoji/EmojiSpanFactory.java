package emoji;

/**
 * Makes the spans of emojis found in a text.
 */
public class EmojiSpanFactory {
}

/*
 * Separates what is done with the emoji that are found from the scan itself, so one scan can build
 * different results.
 */
package androidx.emoji2.text;

/**
 * Told of each emoji found in a text (handleEmoji, which returns whether to go on) and asked for
 * the result at the end (getResult).
 */
public interface EmojiProcessCallback {
    boolean handleEmoji(CharSequence text, int start, int end, EmojiMetadata metadata);

    Object getResult();
}

package androidx.emoji2.text;

/**
 * Told of each emoji found in a text (b, which returns whether to go on) and asked for the result
 * at the end (a).
 */
public interface EmojiProcessCallback {
    boolean b(CharSequence text, int start, int end, EmojiMetadata metadata);

    Object a();
}

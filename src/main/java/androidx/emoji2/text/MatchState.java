/*
 * Tracks a walk through the emoji trie one code point at a time; the walk starts at the root and
 * goes back to it on reset.
 */
package androidx.emoji2.text;

/**
 * The state of matching text against the emoji trie: state is 1 while idle and 2 while walking,
 * current the node reached, matched the node of the emoji found, lastCodePoint the last code point
 * and codePointCount the number of code points matched.
 */
public final class MatchState {
    public final EmojiTrieNode root;
    public int state = 1;
    public EmojiTrieNode current;
    public EmojiTrieNode matched;
    public int lastCodePoint;
    public int codePointCount;

    public MatchState(EmojiTrieNode root) {
        this.root = root;
        this.current = root;
    }

    /** Back to idle at the root. */
    public void reset() {
        state = 1;
        current = root;
        // matched and lastCodePoint keep their values; only the state, the position and the count
        // are cleared.
        codePointCount = 0;
    }

    /** Whether one matched code point is shown as an emoji: by default, or after U+FE0F. */
    public boolean showsAsEmoji() {
        // 65039 is U+FE0F, the variation selector that asks for emoji style. current must be a
        // node that carries metadata when this is called.
        return current.metadata.isDefaultEmoji() || lastCodePoint == 65039;
    }
}

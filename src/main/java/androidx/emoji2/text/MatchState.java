package androidx.emoji2.text;

/**
 * The state of matching text against the emoji trie: a is 1 while idle and 2 while walking, c the
 * node reached, d the node of the emoji found, e the last code point and f the number of code
 * points matched.
 */
public final class MatchState {
    public final EmojiTrieNode root;
    public int a = 1;
    public EmojiTrieNode c;
    public EmojiTrieNode d;
    public int e;
    public int f;

    public MatchState(EmojiTrieNode root) {
        this.root = root;
        this.c = root;
    }

    /** Back to idle at the root. */
    public void a() {
        a = 1;
        c = root;
        f = 0;
    }

    /** Whether one matched code point is shown as an emoji: by default, or after U+FE0F. */
    public boolean b() {
        return c.b.isDefaultEmoji() || e == 65039;
    }
}

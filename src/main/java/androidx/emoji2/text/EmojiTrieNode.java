package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji trie: its children by code point (a, null for none) and the emoji that ends
 * here (b, null for none).
 */
public final class EmojiTrieNode {
    public SparseArray a;
    public EmojiMetadata b;
}

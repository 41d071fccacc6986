/*
 * Each node is one step of a code point sequence. A node can both end an emoji and have children
 * for longer sequences.
 */
package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji trie: its children by code point (null for none) and the metadata of the
 * emoji that ends here (null for none).
 */
public final class EmojiTrieNode {
    public SparseArray children;
    public EmojiMetadata metadata;
}

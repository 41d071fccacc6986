/*
 * Holds one mutable reference to the trie root, null until set.
 */
package audio.ambiance;

/**
 * Holds the root node of the emoji trie that ViewHelper's emoji kind matches text against.
 */
public final class EmojiTrie {
    public Object root;
}

/*
 * Pairs one emoji's metadata table with mutable flags that the matching code fills in later.
 */
package androidx.emoji2.text;

import compat.MetadataTable;

/**
 * One emoji: its metadata, and in flags what is known of it (bits 0-1: 0 unknown, 1 the font cannot
 * draw it, 2 it can; bit 2 (4): excluded from emoji style as a single code point).
 */
public final class EmojiMetadata {
    public final MetadataTable table;
    public int flags;

    public EmojiMetadata(MetadataTable table) {
        this.table = table;
    }

    public MetadataTable getTable() {
        return table;
    }

    /** Whether the metadata says the emoji is drawn in emoji style by default (field 1, at 6). */
    public boolean isDefaultEmoji() {
        // A field value of 0 is treated as absent and yields false. Otherwise the byte at that
        // field plus table.offset is read, and any non-zero byte counts as true.
        int field = table.lookup(6);
        return field != 0 && table.buffer.get(field + table.offset) != 0;
    }
}

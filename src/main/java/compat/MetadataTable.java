/*
 * Wraps a FlatBuffers buffer and a table position so that field offsets can be found through the
 * table's vtable.
 */
package compat;

import java.nio.ByteBuffer;

/**
 * A table in a FlatBuffers buffer: the emoji metadata of one emoji.
 */
public final class MetadataTable {
    public final ByteBuffer buffer;
    /** Position of the table in the buffer. */
    public final int offset;

    public MetadataTable(ByteBuffer buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    /** Offset (from the table start) of the field at vtableOffset, or 0 when the field is absent. */
    public int lookup(int vtableOffset) {
        // FlatBuffers stores a signed offset back to the vtable at the start of each table; for
        // example, a table at 100 that holds 12 has its vtable at 88.
        int vtable = offset - buffer.getInt(offset);
        // The vtable's first short is its length in bytes, and a slot at or beyond that length
        // yields 0.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}

/*
 * Ties one item view to its flag bits and its saved accessibility importance; the constructor
 * registers the holder in RecyclerView.holders under its view, so lookups by view find it.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one item view of a RecyclerView: its flags (8 removed, 256 detached) and its
 * accessibility importance while hidden (pendingImportance -1: nothing waiting).
 */
public class ChildHolder {
    public final View itemView;
    public int flags;
    public int savedImportance;
    public int pendingImportance = -1;

    public ChildHolder(View itemView) {
        this.itemView = itemView;
        RecyclerView.holders.put(itemView, this);
    }

    public boolean isDetached() {
        return (flags & 256) != 0;
    }

    public boolean isRemoved() {
        return (flags & 8) != 0;
    }

    public void addFlags(int flags) {
        // Only sets bits; no method here clears them.
        this.flags |= flags;
    }
}

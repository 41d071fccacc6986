/*
 * Holds the one RecyclerView, fixed at construction, whose children are tracked.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView whose children are tracked.
 */
public final class RecyclerChildHost {
    public final RecyclerView recyclerView;

    public RecyclerChildHost(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}

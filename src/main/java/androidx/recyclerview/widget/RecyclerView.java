/*
 * Keeps a static map from each item view to its holder, plus helpers that move children out of the
 * group and back in without a full remove. getChildViewHolderInt answers lookups from that map.
 * onLayout is empty, so children keep whatever positions they were given.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.WeakHashMap;

import recycler.ChildHolder;

/**
 * A view group of recycled item views, each with its ChildHolder.
 */
public class RecyclerView extends ViewGroup {
    /** The holder of each item view. */
    public static final WeakHashMap<View, ChildHolder> holders = new WeakHashMap<>();

    /** Holders whose accessibility importance is applied once layout is done. */
    public final ArrayList<ChildHolder> mPendingAccessibilityImportanceChange = new ArrayList<>();
    /**
     * Reported by isComputingLayout. Nothing in this class sets it, so it stays false unless it is
     * set from outside.
     */
    public boolean computingLayout;

    public RecyclerView(Context context) {
        super(context);
    }

    public static ChildHolder getChildViewHolderInt(View child) {
        // A null child yields null, and so does a view that was never put in holders.
        return child == null ? null : holders.get(child);
    }

    public boolean isComputingLayout() {
        return computingLayout;
    }

    public String exceptionLabel() {
        // The leading space separates this label when it is appended to a message.
        return " " + super.toString();
    }

    /** Attaches a detached child back at index. */
    public static void attachChild(RecyclerView recyclerView, View child, int index, ViewGroup.LayoutParams params) {
        // Pairs with detachChild: the child goes back into the group at index without being added
        // as a new view.
        recyclerView.attachViewToParent(child, index, params);
    }

    /** Detaches the child at index, keeping it for a later attach. */
    public static void detachChild(RecyclerView recyclerView, int index) {
        // The detached view stays out of the child list until attachChild puts it back.
        recyclerView.detachViewFromParent(index);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}

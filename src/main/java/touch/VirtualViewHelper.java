/*
 * Subclasses supply the virtual views: they list the ids currently visible, then fill a NodeInfo
 * for any of those ids; host is the real view they belong to.
 */
package touch;

import android.view.View;

import java.util.ArrayList;

import accessibility.NodeInfo;

/**
 * Describes parts of a host view to accessibility services as virtual views with their own ids.
 */
public abstract class VirtualViewHelper {
    public final View host;

    public VirtualViewHelper(View host) {
        this.host = host;
    }

    /** Adds the ids of the virtual views now visible. */
    public abstract void addVisibleVirtualViews(ArrayList ids);

    /** Fills in the node of virtual view id. */
    public abstract void populateVirtualViewNode(int id, NodeInfo node);
}

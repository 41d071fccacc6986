/*
 * Lays out child widgets by giving the container's own size to each child that matches its
 * constraints in that direction, then marks the layout graph clean.
 */
package constraint;

import java.util.ArrayList;

/**
 * A widget holding child widgets.
 */
public class WidgetContainer extends Widget {
    public final ArrayList<Widget> children = new ArrayList<>();
    public final Graph graph = new Graph();
    public int pass;

    /** Gives every child that matches its constraints in a direction the container's size there. */
    public void layoutChildren() {
        for (Widget child : children) {
            if (child.dimensionBehaviors[0] == 3) {
                // The child's own minimum still applies, so the child can end up larger than the
                // container.
                child.setWidth(getWidth());
            }
            if (child.dimensionBehaviors[1] == 3) {
                child.setHeight(getHeight());
            }
        }
        graph.dirty = false;
    }

    /** Whether the children's layout must be worked out again. */
    public static final class Graph {
        /**
         * Starts true, so a new container needs a first layout.
         */
        public boolean dirty = true;
    }
}

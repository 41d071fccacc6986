/*
 * Records a copy of each child's layout parameters from a constraint layout, keyed by child id,
 * replacing the whole record on each capture.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

/**
 * The constraints of a constraint layout's children, by child id.
 */
public final class ConstraintSnapshot {
    public final HashMap<Integer, ViewGroup.MarginLayoutParams> constraints = new HashMap<>();

    /** Replaces the snapshot by copies of the layout parameters of each child of layout. */
    public void capture(ConstraintLayout layout) {
        // Cleared first, so children removed since the last capture leave no entry.
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // A child without an id throws at once; the map then holds only the children before
            // it.
            if (child.getId() == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            // A later child with the same id overwrites the earlier one's entry.
            constraints.put(child.getId(), new ViewGroup.MarginLayoutParams(child.getLayoutParams()));
        }
    }
}

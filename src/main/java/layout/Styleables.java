/*
 * Holds constant attribute-id arrays only; the private constructor keeps it from being
 * instantiated.
 */
package layout;

import velvora.studios.occupation.R;

/**
 * Attribute arrays of constraint layouts; each lists ids in ascending order.
 */
public final class Styleables {
    /** A constraint state: 0 android:id, 1 constraints (a layout). */
    public static final int[] CONSTRAINT_STATE = {android.R.attr.id, R.attr.constraints};

    private Styleables() {
    }
}

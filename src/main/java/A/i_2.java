package A;

import I0.h_2;

/**
 * The in-app review manager that the menu keeps; g is the review service that asks the Play Store.
 */
public final class i_2 {
    public final h_2 g;

    public i_2(h_2 g) {
        this.g = g;
    }
}

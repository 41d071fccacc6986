/*
 * Holds the review service that the menu uses to ask for an in-app review; it only stores the
 * reference it is given.
 */
package A;

import I0.ReviewService;

/**
 * The in-app review manager that the menu keeps; service is the review service that asks the Play
 * Store.
 */
public final class ReviewManager {
    public final ReviewService service;

    public ReviewManager(ReviewService service) {
        this.service = service;
    }
}

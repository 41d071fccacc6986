/*
 * Checked exception for a failed review request, with its message fixed at construction.
 */
package I0;

/**
 * An in-app review request that failed; the message carries the review error code.
 */
public final class ReviewException extends Exception {
    public ReviewException(String message) {
        super(message);
    }
}

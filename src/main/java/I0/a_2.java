package I0;

/**
 * An in-app review request that failed; the message carries the review error code.
 */
public final class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}

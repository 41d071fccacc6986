/*
 * Turns a stored int back into an enum ordinal.
 */
package support;

/**
 * Helpers for enums kept as ints (1 for the first constant, 0 for null).
 */
public final class UnboxedEnums {

    private UnboxedEnums() {
    }

    /** The ordinal of the constant value stands for; 0 (null) throws NullPointerException. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        // Example: a stored 3 gives ordinal 2, the third constant.
        return value - 1;
    }
}

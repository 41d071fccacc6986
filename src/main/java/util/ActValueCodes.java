/*
 * Maps an act value family number to its codes; only family 4 is known, and any other family
 * throws IllegalArgumentException.
 */
package util;

/**
 * The codes of a family of act values; family 4 is the animation repeat types.
 */
public final class ActValueCodes {
    private ActValueCodes() {
    }

    public static int[] values(int family) {
        if (family == 4) {
            return new int[]{1, 2, 3, 4};
        }
        throw new IllegalArgumentException("Unknown family " + family);
    }
}

/*
 * A stateless helper; the private constructor stops it from being instantiated.
 */
package anim;

/**
 * Linear interpolation between two values.
 */
public final class LinearInterpolation {
    private LinearInterpolation() {
    }

    /**
     * The value at fraction (0 gives start, 1 gives end).
     */
    public static float interpolate(int start, int end, float fraction) {
        // fraction is not clamped: start 10, end 20 and fraction 1.5 give 10 + 10 * 1.5 = 25.
        return start + (end - start) * fraction;
    }
}

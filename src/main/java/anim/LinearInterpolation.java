package anim;

/**
 * Linear interpolation between two values.
 */
public final class Interpolator2 {
    private Interpolator2() {
    }

    /**
     * The value at fraction (0 gives start, 1 gives end).
     */
    public static float interpolate(int start, int end, float fraction) {
        return start + (end - start) * fraction;
    }
}

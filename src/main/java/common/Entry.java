/*
 * Holds a left and right volume pair that starts balanced.
 */
package common;

/**
 * A creature's sound volume pair (left x, right y) from 0 to 1. Its sounds are played at it, and
 * the script's "creature [x] volume [v]" and the random ambience set it.
 */
public final class Entry {
    public float x;
    public float y;

    public Entry(float volume) {
        // Both channels start equal; for example, 0.5 gives 0.5 on the left and 0.5 on the right.
        this.x = volume;
        this.y = volume;
    }
}

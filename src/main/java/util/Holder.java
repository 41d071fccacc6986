/*
 * A one-field mutable box; the constructor ignores both of its arguments.
 */
package util;

/**
 * A box for one value; the battlefield keeps its setup in one. The two constructor arguments are
 * not used.
 */
public final class Holder {
    public Object value;

    public Holder(int capacity, boolean locked) {
    }
}

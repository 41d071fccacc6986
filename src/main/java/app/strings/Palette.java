/*
 * Keeps the colours of full-screen overlays as packed ARGB ints.
 */
package app.strings;

/**
 * Colours drawn over whole screens.
 */
public final class Palette {
    /** The dark veil behind the hints panel: black at 80 %. */
    public static final int overlayColor = 0xCC000000;

    private Palette() {
    }
}

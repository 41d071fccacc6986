package insets;

/**
 * The window insets during an insets animation.
 */
public final class InsetsState {
}

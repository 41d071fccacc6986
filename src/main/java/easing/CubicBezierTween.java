package easing;

/**
 * Type of an Action field that no act sets or reads.
 */
public final class CubicBezierTween {
}

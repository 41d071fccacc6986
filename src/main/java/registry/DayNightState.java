package registry;

/**
 * The day/night state a location helper keeps (ViewHelper type 5); nothing reads it.
 */
public final class DayNightState {
}

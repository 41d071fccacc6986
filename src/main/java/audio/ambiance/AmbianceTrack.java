package audio.ambiance;

/**
 * Holds the emoji metadata config that ViewHelper's emoji kind matches text against.
 */
public final class AmbianceTrack {
    public Object config;
}

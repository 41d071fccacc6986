package debug;

/**
 * The developer's information overlay. The game creates it on request but shows nothing in it.
 */
public final class DeveloperOverlay {
}

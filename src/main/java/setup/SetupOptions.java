package setup;

/**
 * Options for building a battlefield's setup; the game uses the defaults.
 */
public final class SetupOptions {
}

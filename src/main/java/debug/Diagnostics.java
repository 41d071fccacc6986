/*
 * Holds one shared integer log level, zero unless assigned.
 */
package debug;

/**
 * The log-level switch. Code reads it next to its log points; nothing changes it.
 */
public final class Diagnostics {
    public static int level;

    private Diagnostics() {
    }
}

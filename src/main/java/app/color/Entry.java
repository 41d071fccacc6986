package app.color;

/**
 * Type of DataEntry (which has no callers).
 */
public interface Entry {
}

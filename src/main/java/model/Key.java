package model;

/**
 * A reference held by app.color.DataEntry (which has no callers).
 */
public class Key {
}

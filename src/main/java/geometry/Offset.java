/*
 * Parses a two-number point once, at construction, into fixed x and y.
 */
package geometry;

/**
 * A point written in an act as "x y" or "x, y".
 */
public final class Offset {
    public final int x;
    public final int y;

    public Offset(String text) {
        // A comma picks comma splitting, else a single space: "12, 34" gives 12 and 34 after trim,
        // while fewer than two parts or a non-number part throws.
        String[] parts = text.split(text.contains(",") ? "," : " ", -1);
        this.x = Integer.parseInt(parts[0].trim());
        this.y = Integer.parseInt(parts[1].trim());
    }

    @Override
    public String toString() {
        // Always writes the space form, so new Offset(o.toString()) gives the same x and y.
        return x + " " + y;
    }
}

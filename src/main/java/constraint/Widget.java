/*
 * Stores one widget's laid-out size and layout hints; the size setters clamp to the minimums.
 */
package constraint;

/**
 * A widget being laid out: its size (never below its minimum), baseline and how each dimension is
 * decided (dimensionBehaviors: 3 = match the constraints).
 */
public class Widget {
    /**
     * Index 0 is the horizontal direction and index 1 the vertical, as WidgetContainer reads them.
     */
    public final int[] dimensionBehaviors = new int[2];
    public final int[] resolvedMatchDefaults = new int[2];
    public float ratio;
    public boolean hasBaseline;
    public int minWidth;
    public int minHeight;
    private int width;
    private int height;
    private int baselineDistance;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        // For example, minWidth 50 and a request of 30 give 50; raising minWidth later does not
        // change a width that is already set.
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }

    public void setBaselineDistance(int baselineDistance) {
        this.baselineDistance = baselineDistance;
    }
}

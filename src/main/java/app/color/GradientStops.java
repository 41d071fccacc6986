/*
 * Pairs two values. The typed constructors build gradient stops with the colours in first and the
 * offsets in second, spacing them evenly when only two or three colours are given.
 */
package app.color;

import java.util.ArrayList;

/**
 * A pair of values (for ConfirmationController.dispatcher, second is the review Handler). As gradient stops, first holds the colours (int[]) and second their offsets
 * (float[]).
 */
public final class GradientStops {
    public final Object first;
    public final Object second;

    public GradientStops(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public GradientStops(ArrayList<Integer> colors, ArrayList<Float> offsets) {
        int[] colorArray = new int[colors.size()];
        float[] offsetArray = new float[offsets.size()];
        // Copies index by index, up to the number of colours. An offsets list shorter than colors
        // throws IndexOutOfBoundsException, and extra offsets leave trailing 0.0 entries in
        // offsetArray.
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
            offsetArray[i] = offsets.get(i);
        }
        this.first = colorArray;
        this.second = offsetArray;
    }

    public GradientStops(int startColor, int centerColor, int endColor) {
        this.first = new int[]{startColor, centerColor, endColor};
        this.second = new float[]{0.0f, 0.5f, 1.0f};
    }

    public GradientStops(int startColor, int endColor) {
        this.first = new int[]{startColor, endColor};
        this.second = new float[]{0.0f, 1.0f};
    }
}

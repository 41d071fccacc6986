/*
 * Fields only: the caller fills the behaviours, width, height and strategy, and the measurer
 * writes the measured fields and needsSolverPass back into the same object.
 */
package measure;

/**
 * What a measurer is asked (behaviours, size, strategy) and what it answers (measured size and
 * baseline, and whether the solver must run again).
 */
public final class MeasureState {
    public int horizontalBehavior;
    public int verticalBehavior;
    public int width;
    public int height;
    public boolean needsSolverPass;
    public int strategy;
    public int measuredWidth;
    public int measuredHeight;
    public boolean measuredHasBaseline;
    public int measuredBaseline;
}

/*
 * The answer comes back through state, not a return value.
 */
package measurer;

import constraint.Widget;
import measure.MeasureState;

/**
 * Measures a widget, writing the result into the state.
 */
public interface WidgetMeasurer {
    void measure(Widget widget, MeasureState state);
}

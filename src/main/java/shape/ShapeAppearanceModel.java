package shape;

/**
 * The shape a MaterialShapeDrawable draws; the corner radius itself is kept in its state.
 */
public class ShapeAppearanceModel {
}

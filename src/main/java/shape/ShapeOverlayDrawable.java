/*
 * Lets a caller swap the shape model; MaterialShapeDrawable stores it and redraws.
 */
package shape;

/**
 * A drawable whose shape can be replaced (the ripple mask of a button).
 */
public interface ShapeOverlayDrawable {
    void setShapeAppearanceModel(ShapeAppearanceModel model);
}

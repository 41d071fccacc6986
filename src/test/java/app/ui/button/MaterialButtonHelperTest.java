/*
 * Exercises MaterialButtonHelper against a real MaterialButton. It covers building the ripple
 * background with tint and insets, and moving padding when insets change. It checks that shape
 * appearance and style stay in step across the shape layers. It also covers keeping a background
 * set from outside and sending the checked flag through MaterialButtonState parcels.
 */
package app.ui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Parcel;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shape.ShapeAppearanceModel;

/** A MaterialButton's background and saved state, as MaterialButton itself uses its helper. */
@RunWith(RobolectricTestRunner.class)
public class MaterialButtonHelperTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own button and helper with
     * no inset or colour set.
     */
    private final MaterialButton button = new MaterialButton(RuntimeEnvironment.getApplication());
    private final MaterialButtonHelper helper = new MaterialButtonHelper(button, new ShapeAppearanceModel());

    @Test
    public void rippleBackgroundWithInsets() {
        helper.insetTop = 6;
        helper.backgroundTint = ColorStateList.valueOf(Color.RED);
        helper.buildBackground();
        // buildBackground installs the ripple on the button itself, and the ripple's mask layer is
        // the helper's rippleMask.
        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        assertSame(helper.rippleMask, ripple.findDrawableByLayerId(android.R.id.mask));
        // Row 3 lies inside the 6 px top inset and stays clear; row 15 shows the red tint.
        assertEquals(0, pixel(ripple, 3));
        assertEquals(Color.RED, pixel(ripple, 15));
        // a new inset moves the padding by the change and insets the rebuilt background
        button.setPadding(0, 20, 0, 20);
        helper.adjustPadding(10, 0);
        // Padding 20 plus the inset change of 10 - 6 gives 24.
        assertEquals(24, button.getPaddingTop());
        // Row 8 is now inside the 10 px inset, so the rebuilt background leaves it clear.
        assertEquals(0, pixel(button.getBackground(), 8));
    }

    @Test
    public void checkedSurvivesParcel() {
        for (boolean checked : new boolean[]{true, false}) {
            MaterialButtonState state = new MaterialButtonState(View.BaseSavedState.EMPTY_STATE);
            state.checked = checked;
            Parcel parcel = Parcel.obtain();
            state.writeToParcel(parcel, 0);
            // Rewinds the parcel so that reading starts where writing began.
            parcel.setDataPosition(0);
            MaterialButtonState back = MaterialButtonState.CREATOR.createFromParcel(parcel);
            assertEquals(checked, back.checked);
            // The empty super state comes back as the shared EMPTY_STATE instance itself.
            assertSame(View.BaseSavedState.EMPTY_STATE, back.superState);
        }
    }

    @Test
    public void layersFollowShapeStyleAndAnOverwrittenBackgroundIsKept() {
        helper.cornerRadius = 4;
        helper.buildBackground();
        // the stroke backing stays transparent without theme colours; with two layers the mask is
        // the foreground shape
        assertEquals(0, helper.getShapeDrawable(true).shapeState.fillColor.getDefaultColor());
        assertSame(helper.rippleMask, helper.getForegroundShape());
        ShapeAppearanceModel model = new ShapeAppearanceModel();
        helper.updateShapeAppearance(model);
        // A single updateShapeAppearance call gives the same model to the fill layer, the stroke
        // backing and the ripple mask.
        assertSame(model, helper.getShapeDrawable(false).shapeState.shapeAppearanceModel);
        assertSame(model, helper.getShapeDrawable(true).shapeState.shapeAppearanceModel);
        assertSame(model, helper.rippleMask.shapeState.shapeAppearanceModel);
        helper.cornerRadius = 9;
        helper.strokeColor = ColorStateList.valueOf(Color.BLUE);
        helper.updateShapeStyles();
        assertEquals(9, helper.getShapeDrawable(false).shapeState.cornerRadius, 0);
        assertEquals(9, helper.getShapeDrawable(true).shapeState.cornerRadius, 0);
        // updateShapeStyles pushes the new radius to both layers and makes the stroke colour the
        // fill of the layer returned for false.
        assertSame(helper.strokeColor, helper.getShapeDrawable(false).shapeState.fillColor);
        // an overwritten background is kept, but the padding still moves
        Drawable background = new ColorDrawable(Color.GREEN);
        button.setBackground(background);
        button.setPadding(0, 20, 0, 20);
        helper.backgroundOverwritten = true;
        helper.adjustPadding(5, 0);
        assertSame(background, button.getBackground());
        // The inset in this test starts at 0, so padding 20 moves by 5 to 25 even though the
        // background is not rebuilt.
        assertEquals(25, button.getPaddingTop());
        // no ripple yet: no layers
        MaterialButtonHelper fresh = new MaterialButtonHelper(button, model);
        // A helper that has not built its background has no layers yet, so both lookups return
        // null.
        assertEquals(null, fresh.getShapeDrawable(false));
        assertEquals(null, fresh.getForegroundShape());
    }

    private static int pixel(Drawable drawable, int y) {
        // Draws the drawable into a 40 x 30 bitmap and samples column 20 at row y, so a test reads
        // one point of the vertical profile.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 30);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, y);
    }
}

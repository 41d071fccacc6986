/*
 * Exercises a Chip set up with a 40x20 drawable, corner radius 10 and a 10-wide close icon at its
 * right end. It checks the outline the provider derives, the virtual accessibility views the
 * helper reports and the text a font callback leaves on the chip. withCloseIcon writes the chip's
 * fields directly, so each test calls it before building a helper or provider that reads them. ids
 * and node run addVisibleVirtualViews and populateVirtualViewNode into fresh containers, so each
 * assertion sees only what one call produced.
 */
package app.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import accessibility.NodeInfo;
import audio.ambiance.MediaPlayerFader;
import shape.ShapeAppearanceModel;

/** The outline, accessibility virtual views and font callbacks of a Chip with a close icon. */
@RunWith(RobolectricTestRunner.class)
public class ChipTest {
    /**
     * Each test instance builds its own Chip from the application context, so no state carries
     * between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Chip chip = new Chip(context);

    /**
     * Sets text "Tag", drawable bounds 0,0 to 40,20, and icon bounds 30,0 to 40,20 (the rightmost
     * 10 pixels), with the icon visible and a listener set; the close-icon virtual view needs the
     * icon, its visibility and the listener all present.
     */
    private void withCloseIcon() {
        chip.setText("Tag");
        chip.chipDrawable = new ChipShapeDrawable(new ShapeAppearanceModel());
        chip.chipDrawable.setBounds(0, 0, 40, 20);
        chip.chipDrawable.shapeState.cornerRadius = 10;
        chip.chipDrawable.closeIcon = new ColorDrawable(Color.BLACK);
        chip.chipDrawable.closeIcon.setBounds(30, 0, 40, 20);
        chip.chipDrawable.closeIconVisible = true;
        chip.onCloseIconClickListener = (View.OnClickListener) v -> { };
    }

    @Test
    public void chipOutlineVirtualViewsAndFont() {
        withCloseIcon();
        Outline outline = new Outline();
        // The outline comes from the drawable's bounds and corner radius, so the rect is the full
        // 40x20 and the radius is 10.
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        Rect rect = new Rect();
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, 40, 20), rect);
        assertEquals(10, outline.getRadius(), 0);

        ChipAccessibilityHelper helper = new ChipAccessibilityHelper(chip, chip);
        // Id 0 is the chip itself and id 1 the close icon.
        assertEquals(Arrays.asList(0, 1), ids(helper));
        AccessibilityNodeInfo info = node(helper, 1);
        // With no explicit description, the close icon reads "Remove" followed by the chip text.
        assertEquals("Remove Tag", info.getContentDescription().toString());
        info.getBoundsInParent(rect);
        assertEquals(new Rect(30, 0, 40, 20), rect);
        assertTrue(info.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK));

        chip.chipDrawable.text = "Drawn";
        chip.chipDrawable.shouldDrawText = true;
        // After a font load the chip shows the drawable's text, "Drawn", in place of "Tag".
        new ChipFontCallback(0, chip).onFontLoaded(Typeface.DEFAULT_BOLD, false);
        assertEquals("Drawn", chip.getText().toString());
    }

    @Test
    public void virtualViewRules() {
        withCloseIcon();
        ChipAccessibilityHelper helper = new ChipAccessibilityHelper(chip, chip);
        // the close icon's view needs the icon visible and a click listener
        chip.onCloseIconClickListener = null;
        assertEquals(Arrays.asList(0), ids(helper));
        // Any non-null object counts as a listener; only null removed the view above.
        chip.onCloseIconClickListener = new Object();
        chip.chipDrawable.closeIconVisible = false;
        assertEquals(Arrays.asList(0), ids(helper));
        chip.chipDrawable.closeIconVisible = true;
        chip.chipDrawable.closeIcon = null;
        assertEquals(Arrays.asList(0), ids(helper));
        // the chip's own view has no description and no area
        AccessibilityNodeInfo info = node(helper, 0);
        assertEquals("", info.getContentDescription().toString());
        // Seeded non-empty, so an empty result shows the helper wrote empty bounds.
        Rect rect = new Rect(1, 1, 2, 2);
        info.getBoundsInParent(rect);
        assertTrue(rect.isEmpty());
        // an explicit description wins; empty text leaves no trailing space
        chip.closeIconContentDescription = "Close";
        assertEquals("Close", node(helper, 1).getContentDescription().toString());
        chip.closeIconContentDescription = null;
        chip.setText("");
        // Disabling the chip carries through to the close icon's node.
        chip.setEnabled(false);
        info = node(helper, 1);
        assertEquals("Remove", info.getContentDescription().toString());
        assertFalse(info.isEnabled());
        // no drawable: a transparent outline
        chip.chipDrawable = null;
        Outline outline = new Outline();
        // Starting from alpha 1 shows the provider set alpha 0 rather than leaving it unchanged.
        outline.setAlpha(1);
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertEquals(0, outline.getAlpha(), 0);
    }

    @Test
    public void textFontCallbackRemeasures() {
        // Counts requestLayout calls on the drawable's callback view; each font change that should
        // remeasure adds one.
        int[] layouts = new int[1];
        View host = new View(context) {
            @Override
            public void requestLayout() {
                layouts[0]++;
                super.requestLayout();
            }
        };
        ChipShapeDrawable drawable = new ChipShapeDrawable(new ShapeAppearanceModel());
        drawable.setCallback(host);
        MediaPlayerFader text = new MediaPlayerFader(drawable);
        // The first measurement is cached, so the longer string returns the same width until the
        // callback marks the width stale.
        float short1 = text.measureText("ab");
        // the width is cached until the font callback marks it stale
        assertEquals(short1, text.measureText("abcdef"), 0);
        ChipFontCallback callback = (ChipFontCallback) text.listener;
        int before = layouts[0];
        // A load flagged true keeps the cached width and requests no layout; only the later load
        // flagged false marks the width stale and requests layout.
        callback.onFontLoaded(Typeface.DEFAULT, true);
        assertEquals(short1, text.measureText("abcdef"), 0);
        assertEquals(before, layouts[0]);
        callback.onFontLoaded(Typeface.DEFAULT, false);
        assertEquals(before + 1, layouts[0]);
        assertTrue(text.measureText("abcdef") > short1);
        // A failed request also requests layout, and measuring null text gives width 0.
        callback.onRequestFailed(1);
        assertEquals(before + 2, layouts[0]);
        assertEquals(0, text.measureText(null), 0);
        // a chip ignores a failed request
        withCloseIcon();
        // The chip's own callback leaves its text unchanged on failure.
        new ChipFontCallback(0, chip).onRequestFailed(1);
        assertEquals("Tag", chip.getText().toString());
    }

    private static ArrayList<Integer> ids(ChipAccessibilityHelper helper) {
        ArrayList<Integer> ids = new ArrayList<>();
        helper.addVisibleVirtualViews(ids);
        return ids;
    }

    private static AccessibilityNodeInfo node(ChipAccessibilityHelper helper, int id) {
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        helper.populateVirtualViewNode(id, new NodeInfo(info));
        return info;
    }
}

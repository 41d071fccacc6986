/*
 * Presents a Chip to accessibility services as up to two virtual views: id 0 for the chip and id 1
 * for its close icon. addVisibleVirtualViews lists id 1 only while the close icon is present,
 * visible and has a click listener. populateVirtualViewNode then fills node 1 with a description,
 * the icon's touch bounds, a click action and the chip's enabled state. The constructor passes
 * chip2 to the superclass, while every query goes to chip.
 */
package app.chip;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import accessibility.NodeAction;
import accessibility.NodeInfo;
import touch.VirtualViewHelper;
import velvora.studios.occupation.R;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final void addVisibleVirtualViews(ArrayList arrayList) {
        // Id 0 is always listed, so the chip body is exposed even when it has no close icon.
        arrayList.add(0);
        Chip chip = this.chip;
        // All four conditions must hold for the close icon to be exposed. Because && stops at the
        // first false test, chipDrawable is checked for null before its closeIconVisible field is
        // read.
        if (chip.hasCloseIcon() && chip.chipDrawable != null && chip.chipDrawable.closeIconVisible && chip.onCloseIconClickListener != null) {
            arrayList.add(1);
        }
    }

    @Override
    public final void populateVirtualViewNode(int i, NodeInfo node) {
        AccessibilityNodeInfo accessibilityNodeInfo = node.info;
        // Every id other than 1 gets an empty description and the shared Chip.EMPTY_BOUNDS rect as
        // bounds.
        if (i != 1) {
            accessibilityNodeInfo.setContentDescription("");
            Rect rect = Chip.EMPTY_BOUNDS;
            accessibilityNodeInfo.setBoundsInParent(rect);
            return;
        }
        Chip chip = this.chip;
        // An explicit close-icon description wins. Otherwise the description is built from a
        // string resource formatted with the chip text, and empty or null text is passed as "".
        // trim then removes any spaces left at the ends by the formatting.
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            Context context = chip.getContext();
            Object[] formatArgs = new Object[1];
            formatArgs[0] = TextUtils.isEmpty(text) ? "" : text;
            accessibilityNodeInfo.setContentDescription(context.getString(R.string.mtrl_chip_close_icon_content_description, formatArgs).trim());
        }
        // Bounds come from Chip.closeIconTouchBounds, and the CLICK action is added so the icon
        // can be activated from accessibility services.
        accessibilityNodeInfo.setBoundsInParent(Chip.closeIconTouchBounds(chip));
        node.addAction(NodeAction.CLICK);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
    }
}

/*
 * Wraps a platform accessibility action so it can be added to a node through NodeInfo.addAction.
 * CLICK is one shared instance for the click action.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An action a node offers to accessibility services.
 */
public final class NodeAction {
    public static final NodeAction CLICK = new NodeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);

    public final AccessibilityNodeInfo.AccessibilityAction action;

    public NodeAction(AccessibilityNodeInfo.AccessibilityAction action) {
        this.action = action;
    }
}

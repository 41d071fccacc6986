/*
 * A thin wrapper over a platform node info: addAction unwraps a NodeAction and adds its platform
 * action to the wrapped node.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wraps the AccessibilityNodeInfo of a (virtual) view.
 */
public final class NodeInfo {
    public final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void addAction(NodeAction action) {
        info.addAction(action.action);
    }
}

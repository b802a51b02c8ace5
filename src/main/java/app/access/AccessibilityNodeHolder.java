/*
 * Wraps one AccessibilityNodeInfo, letting AccessibilityDelegateHost return a node or null.
 */
package app.access;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Holds one accessibility node.
 */
public class AccessibilityNodeHolder {
    public final AccessibilityNodeInfo info;

    public AccessibilityNodeHolder(AccessibilityNodeInfo info) {
        this.info = info;
    }
}

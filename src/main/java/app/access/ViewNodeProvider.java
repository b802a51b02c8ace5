/*
 * Adapts an AccessibilityDelegateHost to the platform AccessibilityNodeProvider. Node lookups go
 * to the delegate, and the platform node inside the returned holder is unwrapped; actions pass
 * straight through. These overrides are final, so subclasses such as ExtraDataNodeProvider can
 * only add other hooks.
 */
package app.access;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

import accessibility.AccessibilityDelegateHost;

/**
 * An Android-specific bridge between an {@link AccessibilityDelegateHost} and {@link AccessibilityNodeProvider} API.
 *
 */
public class ViewNodeProvider extends AccessibilityNodeProvider {
    public final AccessibilityDelegateHost delegate;

    public ViewNodeProvider(AccessibilityDelegateHost delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // A null holder from the delegate comes back as null, which the framework reads as no node
        // for that virtual view id.
        AccessibilityNodeHolder ani = this.delegate.createAccessibilityNodeInfo(virtualViewId);
        if (ani == null) return null;
        else {
            return ani.info;
        }
    }

    /**
     * Text search is not supported here: null is returned for every query and id.
     */
    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(
            String query, int virtualViewId) {
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeHolder ani = this.delegate.findFocus(focus);
        if (ani == null) return null;
        else {
            return ani.info;
        }
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.delegate.performAction(virtualViewId, action, arguments);
    }
}

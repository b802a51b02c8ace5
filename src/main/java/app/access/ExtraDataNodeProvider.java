/*
 * Node provider whose extra-data hook adds nothing to the node. Its only work is dereferencing the
 * delegate, which throws NullPointerException when the delegate is null; everything else is
 * inherited from ViewNodeProvider.
 */
package app.access;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.AccessibilityDelegateHost;

public final class ExtraDataNodeProvider extends ViewNodeProvider {
    @Override // android.view.accessibility.AccessibilityNodeProvider
    public void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        this.delegate.getClass();
    }

    public ExtraDataNodeProvider(AccessibilityDelegateHost accessibilityDelegateHost) {
        super(accessibilityDelegateHost);
    }
}

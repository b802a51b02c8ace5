/*
 * Hides a holder's root view from accessibility services while touch exploration is on and exposes
 * it when it is off. This applies only when the holder's state has an auto-complete field for
 * which QuoteCache.isEditable returns false. Each listener wraps a TouchDelegateHolder and takes
 * its identity from it, so two listeners built around the same holder compare equal in hash-based
 * collections.
 */
package app.access;

import views.ViewRegistry;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import java.util.WeakHashMap;

import holders.TouchDelegateHolder;
import holders.ViewHolderState;
import cache.QuoteCache;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final TouchDelegateHolder delegate;

    public TouchExplorationListener(TouchDelegateHolder touchDelegateHolder) {
        this.delegate = touchDelegateHolder;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchExplorationListener)) {
            return false;
        }
        return this.delegate.equals(((TouchExplorationListener) obj).delegate);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.delegate.hashCode();
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public void onTouchExplorationStateChanged(boolean enabled) {
        // The holder's state must be a ViewHolderState or the cast throws ClassCastException.
        // Nothing changes when there is no auto-complete view or when QuoteCache.isEditable
        // returns true.
        ViewHolderState viewHolderState = (ViewHolderState) this.delegate.state;
        AutoCompleteTextView autoCompleteTextView = viewHolderState.autoCompleteView;
        if (autoCompleteTextView == null || QuoteCache.isEditable(autoCompleteTextView)) {
            return;
        }
        View view = viewHolderState.rootView;
        // Not important for accessibility while touch exploration is on, important when it is off.
        int importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        if (!enabled) {
            importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
        }
        WeakHashMap weakHashMap = ViewRegistry.views;
        view.setImportantForAccessibility(importance);
    }
}

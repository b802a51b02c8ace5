/*
 * Turns a click on a text span into an accessibility action: it packs spanId into a Bundle under
 * the ACCESSIBILITY_CLICKABLE_SPAN_ID key and has the holder's node perform the stored action with
 * it.
 */
package app.access;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickableSpan extends ClickableSpan {
    public final int action;
    public final AccessibilityNodeHolder provider;
    public final int spanId;

    /**
     * The constructor takes the id first, then the holder, then the action; swapping the two ints
     * still compiles but sends the wrong action.
     */
    public AccessibleClickableSpan(int i, AccessibilityNodeHolder accessibilityNodeHolder, int i2) {
        this.spanId = i;
        this.provider = accessibilityNodeHolder;
        this.action = i2;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.provider.info.performAction(this.action, bundle);
    }
}

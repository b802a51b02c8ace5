package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * Stand-in for AndroidX's back-invoked callback under its shortened name: runs the action it was
 * made with when back is invoked.
 */
public class o_2 implements OnBackInvokedCallback {
    public final Runnable action;

    public o_2(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}

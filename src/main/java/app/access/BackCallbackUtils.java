package app.access;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackUtils {
    public static OnBackInvokedCallback asBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    /**
     * Registers at priority 1000000, which is OnBackInvokedDispatcher.PRIORITY_OVERLAY. It is
     * therefore called before callbacks at the default priority 0.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, androidx.activity.o_2 callback) {
        //noinspection DataFlowIssue
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}

/*
 * Keeps a process-wide launch count in static state and notifies the one registered listener after
 * each reset or increment; with a null listener nothing is notified.
 */
package app.quotes2;

import ui.QueryTextListener;

public abstract class LaunchCounter {
    public static Integer launchCount = 0;

    public static void reset() {
        launchCount = 0;
        QueryTextListener listener = LaunchCounter.listener;
        if(listener != null) {
            listener.onCountChanged();
        }
    }

    public static void increment() {
        launchCount++;
        QueryTextListener listener = LaunchCounter.listener;
        if(listener != null) {
            listener.onCountChanged();
        }
    }

    public static QueryTextListener listener;
}

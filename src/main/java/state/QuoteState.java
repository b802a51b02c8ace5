package state;

import app.quotes2.Callback;

/**
 * Per-screen quote state: enabled is passed to the database as "keep the recent order" and callback
 * runs once the state is set.
 */
public class QuoteState {
    public final int type;
    public boolean enabled;
    public Callback callback;

    public QuoteState(int type) {
        this.type = type;
    }
}

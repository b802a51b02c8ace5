package callbacks;

import app.quotes2.Callback;

/**
 * Callback with nothing to do on completion; type tells the screens' instances apart.
 */
public class DefaultCallback implements Callback {
    public final int type;

    public DefaultCallback(int type) {
        this.type = type;
    }

    @Override
    public void onComplete() {
    }
}

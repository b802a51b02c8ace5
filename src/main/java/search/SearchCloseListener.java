package search;

import androidx.appcompat.widget.SearchView;

import app.quotes2.Callback;

/**
 * Close listener of the screens' search views (false: the view closes as usual), also used as a
 * completion callback.
 */
public class SearchCloseListener implements SearchView.OnCloseListener, Callback {
    public final int type;

    public SearchCloseListener(int type) {
        this.type = type;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public void onComplete() {
    }
}

package common;

import androidx.appcompat.widget.SearchView;

import search.SearchMenuCallbacks;

/**
 * Query listener of the screens' search views: changes and submits go to the owning screen.
 */
public class QueryTextListener implements SearchView.OnQueryTextListener {
    public final int type;
    public final SearchMenuCallbacks owner;

    public QueryTextListener(int type, SearchMenuCallbacks owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public boolean d(String newText) {
        owner.onQueryTextChange(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        owner.onQueryTextSubmit(query);
        return true;
    }
}

package search;

/**
 * What a screen does with the text of its search view.
 */
public interface SearchMenuCallbacks {
    void onQueryTextChange(String query);

    void onQueryTextSubmit(String query);
}

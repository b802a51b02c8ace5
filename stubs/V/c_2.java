package V;

import android.database.Cursor;
import android.widget.Filter;
import android.widget.Filterable;

import app.authors.ui.ResultFilter;

/**
 * Stand-in for AndroidX's CursorAdapter under its shortened name: holds the current cursor (l) and
 * filters through a ResultFilter of kind 2 that it owns.
 */
public abstract class c_2 implements Filterable {
    public Cursor l;

    @Override
    public Filter getFilter() {
        ResultFilter filter = new ResultFilter();
        filter.owner = this;
        return filter;
    }
}

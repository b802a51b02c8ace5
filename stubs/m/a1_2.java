package m;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import V.c_2;

/**
 * Stand-in for AppCompat's search-suggestions adapter under its shortened name: while its view (t)
 * is shown, suggestions for a query come from the content provider at u.
 */
public class a1_2 extends c_2 {
    public final Context context;
    public final View t;
    public final Uri u;

    public a1_2(Context context, View t, Uri u) {
        this.context = context;
        this.t = t;
        this.u = u;
    }

    /** Queries the suggestions provider at this uri for the query. */
    public Cursor m(Uri uri, String query) {
        return context.getContentResolver().query(uri, null, null, new String[]{query}, null);
    }

    /** Changes the cursor, closing the old one. */
    public void b(Cursor cursor) {
        Cursor old = l;
        l = cursor;
        if (old != null && old != cursor) {
            old.close();
        }
    }

    /** The text of the cursor's current row. */
    public CharSequence e(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
    }
}

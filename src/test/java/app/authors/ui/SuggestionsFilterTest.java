/*
 * Checks that the filter from an a1_2 adapter queries the Suggestions provider only while its view
 * is shown. On a successful query it publishes the new cursor and closes the previous one. When
 * the query throws, it logs and keeps the previous cursor. shownAdapter builds a visible activity,
 * registers the provider and creates the adapter. run then performs one filter pass synchronously.
 * The static queries counter is the only state shared between the provider and the tests.
 */
package app.authors.ui;

import static android.app.SearchManager.SUGGEST_COLUMN_TEXT_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import m.a1_2;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsFilterTest {
    /**
     * Static because Robolectric creates the provider instance itself, so the tests can only see
     * the count through the class.
     */
    static int queries;
    View view;
    a1_2 adapter;
    ResultFilter filter;
    /**
     * The cursor the adapter starts with; each test checks whether a run closed it or left it in
     * place.
     */
    Cursor old = new MatrixCursor(new String[]{SUGGEST_COLUMN_TEXT_1});

    public static class Suggestions extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every query returns one row echoing the first selection argument: "calm" gives "calm
         * suggestion". The argument "boom" throws, to drive the failure path.
         */
        public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
            queries++;
            if (args[0].equals("boom")) throw new IllegalStateException();
            MatrixCursor c = new MatrixCursor(new String[]{"_id", SUGGEST_COLUMN_TEXT_1});
            c.addRow(new Object[]{1, args[0] + " suggestion"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void shownAdapter() {
        queries = 0;
        Robolectric.setupContentProvider(Suggestions.class, "suggest");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(a);
        a.setContentView(view);
        // Attaches the view to a window made visible, and idles the looper, so the default case is
        // a shown view.
        a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        adapter = new a1_2(a, view, Uri.parse("content://suggest/q"));
        adapter.l = old;
        filter = (ResultFilter) adapter.getFilter();
    }

    void run(String query) {
        // Runs both halves of a filter pass in order on the test thread, feeding
        // performFiltering's result straight into publishResults.
        filter.publishResults(query, filter.performFiltering(query));
    }

    @Test
    public void shownQueriesAndPublishesCursor() {
        run("calm");
        assertEquals(1, queries);
        assertTrue(old.isClosed());
        adapter.l.moveToFirst();
        assertEquals("calm suggestion", filter.convertResultToString(adapter.l).toString());
    }

    @Test
    public void hiddenQueriesNothing() {
        // With the view GONE, no query reaches the provider and the starting cursor stays set.
        view.setVisibility(View.GONE);
        run("calm");
        assertEquals(0, queries);
        assertSame(old, adapter.l);
    }

    @Test
    public void throwingQueryLoggedAndGivesNoResults() {
        run("boom");
        assertEquals(1, queries);
        assertSame(old, adapter.l);
        // The provider's exception does not escape run; it is logged under the tag
        // SuggestionsAdapter instead.
        assertFalse(ShadowLog.getLogsForTag("SuggestionsAdapter").isEmpty());
    }
}

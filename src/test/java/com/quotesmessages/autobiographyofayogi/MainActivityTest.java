/*
 * Checks that MainActivity opens on the home QuotesFragment showing a quote from the database, and
 * that each navigation button sets the matching screen title. The database is reset before each
 * test.
 */
package com.quotesmessages.autobiographyofayogi;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quotes.QuotesFragment;
import data.QuoteDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshDatabase() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void startsOnHomeScreenWithQuoteFromDatabase() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuotesFragment home = (QuotesFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        // Reads back the home screen's current record with the shared getQuote arguments, so the
        // shown text and " ~ author" line can be compared.
        Object[] row = QuoteDatabase.getInstance(activity).getQuote((Integer) home.currentRecord[0], 4, true, 1, "", false);
        assertFalse(((String) row[1]).isEmpty());
        assertEquals(row[1], ((TextView) activity.findViewById(R.id.quote_text)).getText().toString());
        assertEquals(" ~ " + row[4], ((TextView) activity.findViewById(R.id.quote_author)).getText().toString());
        assertTrue(activity.getTitle().length() > 0);
    }

    @Test
    public void eachNavigationButtonShowsItsScreenTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is a navigation id and its expected title. One activity clicks them in turn,
        // idling the looper so each switch completes before the title is read.
        int[][] navAndTitle = {{R.id.nav_recently_opened, R.string.menu_recently_opened},
                {R.id.nav_authors, R.string.menu_authors}, {R.id.nav_all_quotes, R.string.title_activity_allquotes},
                {R.id.nav_settings, R.string.menu_settings}, {R.id.nav_favorites, R.string.menu_favorites},
                {R.id.nav_about, R.string.menu_about}, {R.id.nav_quote_of_the_day, R.string.title_quote_of_the_day}};
        for (int[] pair : navAndTitle) {
            activity.findViewById(pair[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(pair[1]), activity.getTitle().toString());
        }
    }
}

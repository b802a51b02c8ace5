package com.quotesmessages.autobiographyofayogi;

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
        Object[] row = QuoteDatabase.getInstance(activity).getQuote((Integer) home.currentRecord[0], 4, true, 1, "", false);
        assertFalse(((String) row[1]).isEmpty());
        assertEquals(row[1], ((TextView) activity.findViewById(R.id.quote_text)).getText().toString());
        assertEquals(" ~ " + row[4], ((TextView) activity.findViewById(R.id.quote_author)).getText().toString());
        assertTrue(activity.getTitle().length() > 0);
    }
}

/*
 * Runs QuoteDatabase under Robolectric and checks how getQuote moves through each mode's order,
 * how the favorite flag flips, how search and QuoteRepository.loadQuotes list a mode's rows, and
 * how fetching stamps a row. Each test starts from a reset database with an English default
 * locale, and both are restored afterwards.
 */
package data;

import android.content.Context;

import com.quotesmessages.autobiographyofayogi.TestSupport;
import model.AuthorEntry;
import repository.QuoteRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static data.DatabaseSetupTest.ids;
import static org.junit.Assert.*;

/** getQuote, favorites and search on the shipped sample quotes (12, authors Arun, Lena, Mira, Tomas). */
@RunWith(RobolectricTestRunner.class)
public class QuoteDatabaseTest {
    private Context context;
    /**
     * Holds the default locale from before the test, so tearDown can put it back for other tests.
     */
    private Locale saved;
    private QuoteDatabase db;

    @Before
    public void setUp() throws Exception {
        saved = Locale.getDefault();
        // Fixing the locale keeps results from depending on the machine that runs the tests.
        Locale.setDefault(Locale.ENGLISH);
        context = RuntimeEnvironment.getApplication();
        // The reset runs before getInstance, so flags and stamps set by an earlier test are gone.
        TestSupport.resetDatabase();
        db = QuoteDatabase.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(saved);
        db.close();
        TestSupport.resetDatabase();
    }

    /**
     * Passes true as the third argument, so the row is not stamped, and false as the last. Only
     * the id in element 0 is returned.
     */
    private int id(Integer from, int direction, int mode, String query) {
        return (Integer) db.getQuote(from, direction, true, mode, query, false)[0];
    }

    // ---- jobs ----

    @Test
    public void getQuoteStepsPicksAndFetchesById() {
        // Direction 2 is the next id in mode 1's order and direction 1 the previous one: from 1 to
        // 2, and from 2 back to 1.
        assertEquals(2, id(1, 2, 1, ""));
        assertEquals(1, id(2, 1, 1, ""));
        assertEquals(1, (int) (Integer) db.getQuote(0, 3, true, 1, "", true)[0]);
        // Direction 4 fetches by id. The row holds id, text, stamp (empty when not stamped), flag
        // and author.
        Object[] row = db.getQuote(5, 4, true, 1, "", false);
        assertArrayEquals(new Object[]{5, "Calm is not the absence of waves, but learning to float.", "", "0", "Mira Sen"}, row);
        // With a key, direction 3 picks only among matching rows. Arun's quotes are 2, 6 and 10,
        // so the exact pick is not fixed.
        assertTrue(Arrays.asList(2, 6, 10).contains(id(0, 3, 1, "Arun")));
    }

    @Test
    public void togglingFlipsTheFavoriteAndGetFavoritesListsThem() {
        // updateQuote reads the id and flag from a row array and toggleFlag reads them from an
        // AuthorEntry; both act on the same flag.
        db.updateQuote(db.getQuote(9, 4, true, 1, "", false));        // "0" -> on
        db.toggleFlag(new AuthorEntry(3, "", "", "0", "0"));            // "0" -> on
        // The favorites come back in ascending id order, 3 before 9, even though 9 was flagged
        // first.
        assertEquals(Arrays.asList(3, 9), ids(db.getFavorites()));
        assertEquals("1", db.getFavorites().get(0).flagged);
        // Only the id and flag count here: text and author are empty, yet the favorite is still
        // cleared.
        db.updateQuote(new Object[]{9, "", "", "1", ""});               // "1" -> off
        db.toggleFlag(new AuthorEntry(3, "", "", "1", "0"));            // "1" -> off
        assertTrue(db.getFavorites().isEmpty());
    }

    @Test
    public void searchAndLoadQuotesListAModesRowsWithTheKey() {
        assertEquals(12, db.search("", 1).size());
        // Only quotes 7, 8 and 12 match the key kind.
        assertEquals(Arrays.asList(7, 8, 12), ids(db.search("kind", 1)));
        // In mode 4, the author's heading comes first, with id 0, authorFlag "1" and a biography
        // as text. Mira's quotes 1, 5 and 9 follow with authorFlag "0".
        List<AuthorEntry> mira = QuoteRepository.loadQuotes(4, context, "Mira");
        assertEquals(Arrays.asList(0, 1, 5, 9), ids(mira));
        assertEquals("1", mira.get(0).authorFlag);
        assertEquals("Mira Sen", mira.get(0).author);
        assertTrue(mira.get(0).text.startsWith("Mira Sen is a fictional teacher"));
        assertEquals("0", mira.get(1).authorFlag);
        // Without a key, loadQuotes returns the same rows as search with an empty key in that
        // mode.
        assertEquals(ids(db.search("", 2)), ids(QuoteRepository.loadQuotes(2, context, null)));
    }

    // ---- rules: wrapping and order ----

    @Test
    public void directionsWrapAtTheEndsOfEachModesOrder() {
        // Mode 1 wraps at its ends: next from 12 gives 1, and previous from 1 gives 12.
        assertEquals(1, id(12, 2, 1, ""));
        assertEquals(12, id(1, 1, 1, ""));
        // Stepping skips the heading rows: next from Tomas's last quote, 12, wraps to Arun's
        // first, 2.
        assertEquals(2, id(12, 2, 4, "")); // mode 4: Arun 2 6 10, Lena 3 7 11, Mira, Tomas 4 8 12
        assertEquals(12, id(2, 1, 4, ""));
        // Next from Arun's last quote, 10, crosses to Lena's first, 3.
        assertEquals(3, id(10, 2, 4, ""));
        // With a key, wrapping stays inside the matches: next after 12 among 7, 8 and 12 is 7.
        assertEquals(7, id(12, 2, 1, "kind"));
        db.toggleFlag(new AuthorEntry(6, "", "", "0", "0"));
        db.toggleFlag(new AuthorEntry(10, "", "", "0", "0"));
        // Mode 2 holds only 6 and 10, so next from 10 wraps to 6 and previous from 6 wraps to 10.
        assertEquals(6, id(10, 2, 2, ""));
        assertEquals(10, id(6, 1, 2, ""));
    }

    @Test
    public void recentModeIsNewestFirst() {
        // Passing false stamps the fetched row; opening 4 and then 9 puts both in mode 3.
        db.getQuote(4, 4, false, 1, "", false);
        db.getQuote(9, 4, false, 1, "", false);
        // Mode 3 puts the newest stamp first, so 9 leads.
        assertEquals(9, (int) (Integer) db.getQuote(0, 3, true, 3, "", true)[0]);
        // The helper passes true, so these steps add no stamps and the order stays 9 then 4, with
        // wrap-around.
        assertEquals(4, id(9, 2, 3, ""));
        assertEquals(9, id(4, 2, 3, ""));
        assertEquals(Arrays.asList(9, 4), ids(db.search("", 3)));
    }

    @Test
    public void authorsModeGivesEachAuthorBeforeItsQuotes() {
        List<AuthorEntry> all = db.search("", 4);
        // Sixteen entries: the 12 quotes plus one heading for each of the 4 authors.
        assertEquals(16, all.size());
        List<String> heads = new ArrayList<>();
        for (AuthorEntry e : all) {
            if ("1".equals(e.authorFlag)) {
                heads.add(e.author);
            }
        }
        assertEquals(Arrays.asList("Arun Vale", "Lena Brook", "Mira Sen", "Tomas Reyes"), heads);
        // Each heading, with id 0, comes before that author's quotes.
        assertEquals(Arrays.asList(0, 2, 6, 10, 0, 3, 7, 11), ids(all.subList(0, 8)));
    }

    // ---- rules: stamping ----

    @Test
    public void theReturnedQuoteIsStampedUnlessEnabled() {
        Object[] opened = db.getQuote(3, 4, false, 1, "", false);
        assertFalse(((String) opened[2]).isEmpty());
        // Fetching with true returns the stored stamp unchanged.
        assertEquals(opened[2], db.getQuote(3, 4, true, 1, "", false)[2]);
        assertEquals("", db.getQuote(6, 4, true, 1, "", false)[2]);
        assertEquals(Arrays.asList(3), ids(db.search("", 3)));
        Object[] again = db.getQuote(3, 4, false, 1, "", false);
        // A later stamp compares greater as a string.
        assertTrue(((String) again[2]).compareTo((String) opened[2]) > 0);
    }

    // ---- rules: empty mode ----

    @Test
    public void aModeWithNoRowsGivesTheEmptyRow() {
        Object[] empty = {0, "", "", "0", ""};
        // A mode with no rows gives this fixed row with id 0 in any direction.
        assertArrayEquals(empty, db.getQuote(1, 2, false, 2, "", false));  // no favorites
        assertArrayEquals(empty, db.getQuote(0, 3, false, 3, "", true));   // nothing opened
        assertArrayEquals(empty, db.getQuote(1, 1, false, 1, "zzz", false));
        assertArrayEquals(empty, db.getQuote(999, 4, false, 1, "", false));
        // These calls passed false but stamped nothing, because they returned no real row.
        assertTrue(db.search("", 3).isEmpty());                           // nothing was stamped
        assertTrue(QuoteRepository.loadQuotes(4, context, "zzz").isEmpty());
    }
}

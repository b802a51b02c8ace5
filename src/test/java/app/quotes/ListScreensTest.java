/*
 * Exercises the favorites, recently opened and authors list screens of MainActivity under
 * Robolectric: navigation, row taps, quote buttons, swipes, search, menus, exports and empty
 * states. Each test resets the database and starts a fresh activity. Helpers click a view and then
 * idle the main looper, so fragment transactions and posted work finish before anything is
 * asserted. Expected texts are read back from the same database through getQuote with fixed
 * arguments. PdfHost replaces the PDF natives so that a PDF export becomes a plain listing of the
 * strings drawn on each page.
 */
package app.quotes;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quotesmessages.autobiographyofayogi.MainActivity;
import com.quotesmessages.autobiographyofayogi.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.QuoteDatabase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The list screens (favorites, recently opened, authors) opened from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ListScreensTest.PdfHost.class)
public class ListScreensTest {
    /**
     * Raw view ids that rowView looks up inside a single list row: the row's title text and its
     * flag icon.
     */
    static final int TITLE = 2131361919, FLAG = 2131362055;
    static final String LINK = "https://play.google.com/store/apps/details?id=com.quotesmessages.autobiographyofayogi";
    MainActivity activity;
    QuoteDatabase db;

    @Before
    public void start() throws Exception {
        TestSupport.resetDatabase();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = QuoteDatabase.getInstance(activity);
    }

    /**
     * Passes each row, as just read, back to updateQuote; the favorites tests rely on this putting
     * the quote in the favorites list.
     */
    void favorite(int... ids) {
        for (int id : ids) db.updateQuote(row(id));
    }

    Object[] row(int id) {
        // The same fixed getQuote arguments are used throughout. The assertions read index 1 as
        // the quote text, 3 as the favorite flag "0" or "1", and 4 as the author.
        return db.getQuote(id, 4, true, 1, "", false);
    }

    List<String> quotes(int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add((String) row(id)[1]);
        return out;
    }

    QuoteListFragment open(int nav) {
        click(v(nav));
        // The opened screen replaces whatever is in fragment_container, so the fragment found
        // there is the one just opened.
        return (QuoteListFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    View v(int id) {
        return activity.findViewById(id);
    }

    void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    String str(int id) {
        return activity.getString(id);
    }

    void shows(int id) {
        assertEquals(row(id)[1], text(R.id.text_quote));
        // The author line is shown as the author prefixed with " ~ ".
        assertEquals(" ~ " + row(id)[4], text(R.id.text_author));
    }

    View rowView(QuoteListFragment f, int i, int id) {
        return f.recyclerView.rows.getChildAt(i).findViewById(id);
    }

    List<String> titles(QuoteListFragment f) {
        List<String> out = new ArrayList<>();
        // Reads only the child views currently attached to rows, in display order.
        for (int i = 0; i < f.recyclerView.rows.getChildCount(); i++) {
            out.add(((TextView) rowView(f, i, TITLE)).getText().toString());
        }
        return out;
    }

    /**
     * Sends a three-event gesture 20 ms apart at y=500. Event 0 is action 0 (down) at from, event
     * 1 is action 2 (move) halfway, and event 2 is action 1 (up) at to. For example, fling(500,
     * 100) touches x = 500, 300 and 100, which is a leftward swipe.
     */
    void fling(float from, float to) {
        for (int i = 0; i < 3; i++) {
            v(R.id.scrol_quote).dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, i == 0 ? 0 : 3 - i, from + (to - from) * i / 2, 500, 0));
        }
    }

    int icon(View view) {
        // Gives the drawable resource the icon was created from, read through its shadow, so icons
        // can be compared by id.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    String clip() {
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    Intent chosen() {
        // Sharing goes through a chooser; the wrapped intent is returned so its type and extras
        // can be checked.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    void menu(int item, String toast) {
        shadowOf(activity).clickMenuItem(item);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    String export(int item, String ext, String kind) throws IOException {
        // Asserts the export toast first. It then takes the Downloads file matching the app name
        // and an 8-digit_6-digit timestamp with the given extension. The file is deleted after
        // reading, so a later export in the same test finds only its own file.
        menu(item, kind + " exported to Downloads Folder");
        var f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles(
                (d, n) -> n.matches("Favorite-Quotes-from-[\\w-]+-App-\\d{8}_\\d{6}\\." + ext))[0];
        String s = new String(Files.readAllBytes(f.toPath()));
        f.delete();
        return s;
    }

    @Test
    public void favoritesStepThroughFavorites() {
        favorite(3, 7, 11);
        QuoteListFragment f = open(R.id.nav_favorites);
        // The list holds favorites in id order, and the first one is shown on opening.
        assertEquals(quotes(3, 7, 11), titles(f));
        shows(3);
        click(v(R.id.buttonNext));
        shows(7);
        click(v(R.id.buttonNext));
        // Two more Next presses go 7, 11 and then wrap to 3; Previous from 3 wraps back to 11.
        click(v(R.id.buttonNext));
        shows(3);
        click(v(R.id.buttonPrevious));
        shows(11);
        // A leftward swipe steps forward (11 wraps to 3) and a rightward swipe steps back.
        fling(500, 100);
        shows(3);
        fling(100, 500);
        shows(11);
    }

    @Test
    public void favoritesQuoteButtons() {
        favorite(3, 7);
        open(R.id.nav_favorites);
        // Expected shared text: the quote, the platform line separator, then " ~ " and the author.
        String q = row(3)[1] + System.getProperty("line.separator") + " ~ " + row(3)[4];
        // buttonSpeak puts the text on the clipboard, while buttonCopy sends it through a share
        // chooser.
        click(v(R.id.buttonSpeak));
        assertEquals(q, clip());
        click(v(R.id.buttonCopy));
        assertEquals(q, chosen().getStringExtra(Intent.EXTRA_TEXT));
        // Each press toggles the stored flag between "0" and "1" and records the current icon
        // resource in the button's tag.
        click(v(R.id.buttonFavorite));
        assertEquals("0", row(3)[3]);
        assertEquals(2131755008, v(R.id.buttonFavorite).getTag());
        click(v(R.id.buttonFavorite));
        assertEquals("1", row(3)[3]);
        assertEquals(2131755009, v(R.id.buttonFavorite).getTag());
        click(v(R.id.buttonShare));
        Intent image = chosen();
        assertEquals("image/png", image.getType());
        // The share button sends a PNG as a stream rather than as text.
        assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void favoritesRowTapShowsQuoteAndFlagToggles() {
        favorite(3, 7, 11);
        QuoteListFragment f = open(R.id.nav_favorites);
        // Tapping row 2's title shows quote 11. Tapping row 0's flag toggles quote 3, and the row
        // stays in place while unflagged.
        click(rowView(f, 2, TITLE));
        shows(11);
        click(rowView(f, 0, FLAG));
        assertEquals("0", row(3)[3]);
        assertEquals(2131230925, icon(rowView(f, 0, FLAG)));
        click(rowView(f, 0, FLAG));
        assertEquals("1", row(3)[3]);
        assertEquals(2131230926, icon(rowView(f, 0, FLAG)));
    }

    @Test
    public void favoritesMenuExportsHtmlPdfText() throws IOException {
        favorite(3, 7, 11);
        open(R.id.nav_favorites);
        // The expected text export is the intro followed by each quote as "quote\n~ author\n\n".
        // The expected PDF is one page marker, the header and subheader, then the drawn strings
        // "quote " and "~ author" for each favorite.
        String html = export(R.id.save_option_html_favorites, "html", "HTML file"), text = str(R.string.favorites_text_intro);
        String pdf = "/Type /Page\n" + str(R.string.favorites_pdf_header) + "\n" + str(R.string.favorites_subheader) + "\n";
        for (int id : new int[]{3, 7, 11}) {
            // HTML is checked only by containment of each quote and author paragraph pair, plus
            // the intro and footer.
            assertTrue(html.contains("<p>" + row(id)[1] + "</p>\n<p class='author'>~ " + row(id)[4] + "</p>\n"));
            text += row(id)[1] + "\n~ " + row(id)[4] + "\n\n";
            pdf += row(id)[1] + " \n~ " + row(id)[4] + "\n";
        }
        assertTrue(html.contains(str(R.string.favorites_html_intro)));
        assertTrue(html.contains(str(R.string.favorites_html_footer) + "<p class='download-link'><a href=\"" + LINK));
        assertEquals(text + "Download the app.\n" + LINK, export(R.id.save_option_text_favorites, "txt", "Text file"));
        assertEquals(pdf + str(R.string.favorites_pdf_footer) + " \n" + LINK + "\n", export(R.id.save_option_pdf_favorites, "pdf", "PDF"));
    }

    @Test
    public void recentlyOpenedNewestFirstUntilClearedInSettings() {
        // Reading quotes 5, 2 and 9 this way makes them head the recently opened list as 9, 2, 5,
        // newest first.
        for (int id : new int[]{5, 2, 9}) db.getQuote(id, 4, false, 1, "", false);
        QuoteListFragment f = open(R.id.nav_recently_opened);
        // Below them: the quote the home screen opened at start.
        assertEquals(quotes(9, 2, 5), titles(f).subList(0, 3));
        shows(9);
        click(v(R.id.buttonNext));
        shows(2);
        click(v(R.id.buttonNext));
        shows(5);
        click(v(R.id.buttonPrevious));
        shows(2);
        // In settings, item 2 of the list empties the history; reopening the screen shows no rows
        // and the recently opened empty-state text.
        click(v(R.id.nav_settings));
        ((ListView) v(android.R.id.list)).performItemClick(null, 2, 2);
        assertTrue(titles(open(R.id.nav_recently_opened)).isEmpty());
        assertEquals(str(R.string.emptyStateRO), text(R.id.is_empty_list));
    }

    @Test
    public void authorsRowsCopySummaryShowQuoteAndAdItem() {
        db.open();
        // Adds a quote whose author has no summary; it becomes the last row, after an empty title
        // row.
        db.database.execSQL("INSERT INTO quotes (Id, Quote, Author) VALUES (13, 'Unlisted words.', 'Zed Nobody')");
        QuoteListFragment f = open(R.id.nav_authors);
        List<String> t = titles(f);
        assertEquals(Arrays.asList("", "Unlisted words."), t.subList(t.size() - 2, t.size())); // no summary
        String summary = "Arun Vale is a fictional gardener who sees daily practice in every season.";
        // An author block is the summary row followed by that author's quotes, here 2, 6 and 10.
        assertEquals(Arrays.asList(summary, row(2)[1], row(6)[1], row(10)[1]), titles(f).subList(0, 4));
        // Tapping a summary copies "name: summary" and shows a toast; tapping a quote row shows
        // that quote on the screen.
        click(rowView(f, 0, TITLE));
        assertEquals("Arun Vale: " + summary, clip());
        assertEquals("Author information copied to clipboard", ShadowToast.getTextOfLatestToast());
        click(rowView(f, 1, TITLE));
        shows(2);
        // On the authors screen the author-id menu item reports that no id is available, and the
        // ad view is visible.
        menu(R.id.ad_author_id, "No author ID available.");
        assertEquals(View.VISIBLE, v(R.id.ad_view).getVisibility());
    }

    /**
     * Filtering finishes asynchronously, so this polls up to 100 times at 50 ms (about 5 s) until
     * the row count matches. It idles the looper each round to deliver results. On timeout it
     * returns quietly, and the caller's assertion fails.
     */
    void search(QuoteListFragment f, String q, int rows) throws InterruptedException {
        f.onQueryTextChange(q);
        for (int i = 0; i < 100 && f.recyclerView.rows.getChildCount() != rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchNarrowsListAndEmptyQueryRestores() throws InterruptedException {
        favorite(3, 7, 11);
        QuoteListFragment f = open(R.id.nav_favorites);
        // "light" matches only quote 11; a query with no matches shows the empty-state view.
        search(f, "light", 1);
        assertEquals(quotes(11), titles(f));
        search(f, " ", 3); // spaces only: nothing to mark
        assertEquals(quotes(3, 7, 11), titles(f));
        search(f, "nothing like this", 0);
        assertEquals(View.VISIBLE, v(R.id.is_empty_list).getVisibility());
        // An empty query restores all three rows and hides the empty-state view again.
        search(f, "", 3);
        assertEquals(quotes(3, 7, 11), titles(f));
        assertEquals(View.GONE, v(R.id.is_empty_list).getVisibility());
    }

    @Test
    public void menuChangesBackgroundSavesImageResizesText() {
        favorite(3);
        open(R.id.nav_favorites);
        // getTextSize is in pixels, so sp values are scaled by scaledDensity: after add the quote
        // text is 26 sp, and after subtract the author text is 20 sp.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        shadowOf(activity).clickMenuItem(R.id.menu_change_background);
        // Changing the background puts the appbg2 drawable on ad_container.
        assertEquals(activity.getResources().getIdentifier("appbg2", "drawable", activity.getPackageName()),
                shadowOf(v(R.id.ad_container).getBackground()).getCreatedFromResId());
        menu(R.id.save_image, str(R.string.imageSaved));
        shadowOf(activity).clickMenuItem(R.id.add_font_size);
        assertEquals(26 * sp, ((TextView) v(R.id.text_quote)).getTextSize(), 0.01);
        shadowOf(activity).clickMenuItem(R.id.subtract_font_size);
        assertEquals(20 * sp, ((TextView) v(R.id.text_author)).getTextSize(), 0.01);
    }

    @Test
    public void exportsWithoutFavoritesAndPdfPageBreak() throws IOException {
        open(R.id.nav_favorites);
        // With no favorites, the HTML has the intro followed directly by an empty custom-margin
        // div and the footer. The text has only the intro and closing lines. The PDF is one page
        // with header, subheader and footer.
        assertTrue(export(R.id.save_option_html_favorites, "html", "HTML file").contains(str(R.string.favorites_html_intro)
                + "<div class='custom-margin'></div>" + str(R.string.favorites_html_footer)));
        assertEquals(str(R.string.favorites_text_intro) + "Download the app.\n" + LINK, export(R.id.save_option_text_favorites, "txt", "Text file"));
        assertEquals("/Type /Page\nFavorite Quotes\nA collection of quotes\nThank you for reading these quotes. \n" + LINK + "\n",
                export(R.id.save_option_pdf_favorites, "pdf", "PDF"));
        // With twelve favorites, splitting on the page marker gives an empty leading piece plus
        // two pages, so length 3. Page one ends with quote 10; page two starts with 11 and 12 and
        // ends with the closing line.
        favorite(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        String[] pages = export(R.id.save_option_pdf_favorites, "pdf", "PDF").split("/Type /Page\n");
        assertEquals(3, pages.length);
        assertTrue(pages[1].endsWith(row(10)[1] + " \n~ " + row(10)[4] + "\n"));
        assertTrue(pages[2].startsWith(row(11)[1] + " \n~ " + row(11)[4] + "\n" + row(12)[1]));
        assertTrue(pages[2].endsWith(LINK + "\n"));
    }

    List<Integer> visibleItems() {
        // Collects the ids of visible options-menu items in menu order.
        Menu menu = shadowOf(activity).getOptionsMenu();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) out.add(menu.getItem(i).getItemId());
        return out;
    }

    @Test
    public void menuItemsPerScreen() {
        open(R.id.nav_favorites);
        // Favorites shows the three export items, recently opened shows none, and authors shows
        // only the author-id item.
        assertEquals(Arrays.asList(R.id.save_option_pdf_favorites, R.id.save_option_text_favorites, R.id.save_option_html_favorites), visibleItems());
        assertEquals(str(R.string.menu_favorites), activity.getTitle());
        open(R.id.nav_recently_opened);
        assertTrue(visibleItems().isEmpty());
        assertEquals(str(R.string.menu_recently_opened), activity.getTitle());
        open(R.id.nav_authors);
        assertEquals(Arrays.asList(R.id.ad_author_id), visibleItems());
    }

    @Test
    public void emptyStateTextPerScreen() {
        // Empty favorites shows its empty-state text. The authors screen hides the empty-state
        // view while quotes exist and shows add_author_text once all quotes are deleted.
        open(R.id.nav_favorites);
        assertEquals(str(R.string.emptyStateFavorites), text(R.id.is_empty_list));
        assertEquals(View.VISIBLE, v(R.id.is_empty_list).getVisibility());
        open(R.id.nav_authors);
        assertEquals(View.GONE, v(R.id.is_empty_list).getVisibility());
        db.open();
        db.database.execSQL("DELETE FROM quotes");
        open(R.id.nav_authors);
        assertEquals(str(R.string.add_author_text), text(R.id.is_empty_list));
    }

    /** The host's PDF natives, absent under Robolectric: writes "/Type /Page" and the texts drawn, per page. */
    @Implements(PdfDocument.class)
    public static class PdfHost {
        /**
         * The PdfDocument being shadowed, needed to reach its real startPage.
         */
        @RealObject PdfDocument doc;
        /**
         * Canvas of each started page in start order; nativeWriteTo reads the text drawn on each.
         */
        final List<Canvas> pages = new ArrayList<>();

        @Implementation
        protected long nativeCreateDocument() {
            // Returns a fixed handle in place of a native document; the other shadowed natives
            // here ignore it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long d, int w, int h, int l, int t, int r, int b) {
            // Builds a raster canvas handle through Canvas's static nInitRaster with no bitmap, so
            // each page gets a Canvas whose text draws the shadow can record.
            return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster", ReflectionHelpers.ClassParameter.from(long.class, 0L));
        }

        @Implementation
        public PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // The Direct reflector calls the real startPage without re-entering this shadow; the
            // page's canvas is then kept for nativeWriteTo.
            PdfDocument.Page page = org.robolectric.util.reflector.Reflector.reflector(Real.class, doc).startPage(info);
            pages.add(page.getCanvas());
            return page;
        }

        @Implementation
        protected void nativeWriteTo(long d, OutputStream out, byte[] chunk) throws IOException {
            // For each page, in order, writes the marker line and then every drawn string on its
            // own line; nothing else of a PDF is produced.
            for (Canvas c : pages) {
                ShadowCanvas s = Shadow.extract(c);
                out.write("/Type /Page\n".getBytes());
                for (int i = 0; i < s.getTextHistoryCount(); i++) out.write((s.getDrawnTextEvent(i).text + "\n").getBytes());
            }
        }

        @ForType(PdfDocument.class)
        interface Real {
            @Direct
            PdfDocument.Page startPage(PdfDocument.PageInfo info);
        }
    }
}

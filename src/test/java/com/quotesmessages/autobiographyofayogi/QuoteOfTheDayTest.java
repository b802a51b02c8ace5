/*
 * Covers the quote-of-the-day screen and the About screen reached from MainActivity. The chosen
 * quote id and the time it was chosen sit in default shared preferences under sh_pref_tq_quote_id
 * and sh_pref_tq_date. Tests seed or read them: a date 11 hours old is replaced by a new pick,
 * while one a minute short of 11 hours is kept with its id. Other tests press the screen's buttons
 * and menu items and check the clipboard, share intents, favorite flag, text sizes, background,
 * saved images and toasts.
 */
package com.quotesmessages.autobiographyofayogi;

import android.content.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.Date;

import app.quotes.QuoteFragment;
import data.QuoteDatabase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Quote of the day (QuoteFragment) and About (AboutFragment), run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class QuoteOfTheDayTest {
    /**
     * One hour in milliseconds, the unit of the stored date.
     */
    private static final long HOUR = 3600_000L;
    private MainActivity a;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        TestSupport.resetDatabase();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(a);
    }

    private void open(int nav) {
        a.findViewById(nav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private QuoteFragment today() {
        open(R.id.nav_quote_of_the_day);
        return (QuoteFragment) a.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Object[] row(int id) {
        return QuoteDatabase.getInstance(a).getQuote(id, 4, true, 1, "", false);
    }

    private void assertShowsStored() {
        // Reads whichever id the screen stored; 0 if none was stored.
        Object[] r = row(prefs.getInt("sh_pref_tq_quote_id", 0));
        assertFalse(((String) r[1]).isEmpty());
        assertEquals(r[1], text(R.id.qotd_quote_text));
        assertEquals(" ~ " + r[4], text(R.id.qotd_author_text));
    }

    @Test
    public void firstVisitShowsAndStoresQuote() {
        long before = new Date().getTime();
        today();
        // The stored date is the visit time, so it is at least the time taken before visiting.
        assertTrue(prefs.getLong("sh_pref_tq_date", 0) >= before);
        assertShowsStored();
    }

    @Test
    public void visitWithinTenHoursShowsSameQuote() {
        today();
        String quote = text(R.id.qotd_quote_text);
        // Leaving for another screen and coming back soon after shows the same quote.
        open(R.id.nav_all_quotes);
        today();
        assertEquals(quote, text(R.id.qotd_quote_text));
    }

    @Test
    public void visitAfterTenHoursShowsAndStoresNewQuote() {
        long old = new Date().getTime() - 11 * HOUR;
        prefs.edit().putLong("sh_pref_tq_date", old).commit();
        today();
        // A date 11 hours old is replaced by the current time, which is well over an hour newer.
        assertTrue(prefs.getLong("sh_pref_tq_date", 0) > old + HOUR);
        assertShowsStored();
    }

    @Test
    public void storedIdIsReadBackUpToTheTenHourBoundary() {
        // Marks quote 5 as a favorite first, so reusing the stored id also shows the favorite icon
        // as on.
        QuoteDatabase.getInstance(a).updateQuote(row(5));
        long stored = new Date().getTime() - 11 * HOUR + 60_000;
        prefs.edit().putLong("sh_pref_tq_date", stored).putInt("sh_pref_tq_quote_id", 5).commit();
        QuoteFragment f = today();
        assertEquals(row(5)[1], text(R.id.qotd_quote_text));
        assertEquals(R.mipmap.ic_favorite_on, f.favoriteButton.getTag());
        // The kept date is not rewritten when the stored quote is reused.
        assertEquals(stored, prefs.getLong("sh_pref_tq_date", 0));
    }

    @Test
    public void copyButtonCopiesQuote() {
        today();
        a.findViewById(R.id.qotd_button_copy).performClick();
        String clip = a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // Copy and share both send the shown quote, a newline, and the shown author line including
        // its " ~ " prefix.
        assertEquals(text(R.id.qotd_quote_text) + "\n" + text(R.id.qotd_author_text), clip);
    }

    @Test
    public void shareButtonSharesQuote() {
        today();
        a.findViewById(R.id.qotd_button_share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(R.id.qotd_quote_text) + "\n" + text(R.id.qotd_author_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoriteButtonTurnsFavoriteOnAndOff() {
        QuoteFragment f = today();
        int id = prefs.getInt("sh_pref_tq_quote_id", 0);
        a.findViewById(R.id.qotd_button_favorite).performClick();
        // Each press flips the stored flag between "1" and "0", and the button tag tracks the
        // matching icon.
        assertEquals("1", row(id)[3]);
        assertEquals(R.mipmap.ic_favorite_on, f.favoriteButton.getTag());
        a.findViewById(R.id.qotd_button_favorite).performClick();
        assertEquals("0", row(id)[3]);
        assertEquals(R.mipmap.ic_favorite_off, f.favoriteButton.getTag());
    }

    @Test
    public void imageButtonSharesImage() {
        today();
        a.findViewById(R.id.qotd_button_layout).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // The image share writes the PNG to images/image.png in the cache directory before sending
        // it.
        assertTrue(new File(a.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void menuMakesQuoteTextBigger() {
        TextView quote = today().quoteText;
        float size = quote.getTextSize();
        // This menu item raises the quote text size by 2 pixels.
        shadowOf(a).clickMenuItem(2131361931);
        assertEquals(size + 2, quote.getTextSize(), 0.01);
    }

    @Test
    public void menuAdjustsAuthorTextSize() {
        QuoteFragment f = today();
        float quote = f.quoteText.getTextSize();
        shadowOf(a).clickMenuItem(2131361929);
        // This item sets the author text to 22 pixels and leaves the quote size unchanged.
        assertEquals(22, f.authorText.getTextSize(), 0.01);
        assertEquals(quote, f.quoteText.getTextSize(), 0.01);
    }

    @Test
    public void menuChangesBackground() {
        QuoteFragment f = today();
        shadowOf(a).clickMenuItem(2131361930);
        // The chosen background name is saved in preferences and applied to the fragment's layout.
        assertEquals("appbg2", prefs.getString("pref_selected_bg_file_name", ""));
        assertEquals(R.drawable.appbg2, shadowOf(f.relativeLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuSavesImage() {
        today();
        Menu menu = shadowOf(a).getOptionsMenu();
        assertTrue(menu.findItem(2131362218).isVisible());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures what is written to the first MediaStore image URI. The first two bytes 0xFF
        // 0xD8 are the JPEG start-of-image marker.
        shadowOf(a.getContentResolver()).registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), out);
        shadowOf(a).clickMenuItem(2131362218);
        assertEquals((byte) 0xFF, out.toByteArray()[0]);
        assertEquals((byte) 0xD8, out.toByteArray()[1]);
        assertEquals(a.getString(R.string.imageSaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionResultSavesJpegOrShowsToast() {
        QuoteFragment f = today();
        // Request code 112 with a denied result (-1) only shows the failure toast. A granted
        // result (0) writes a .jpg under DCIM in the app's image folder.
        f.onRequestPermissionsResult(112, new String[0], new int[]{-1});
        assertEquals(a.getString(R.string.fail_permission_write_external_storage), ShadowToast.getTextOfLatestToast());
        f.onRequestPermissionsResult(112, new String[0], new int[]{0});
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), a.getString(R.string.app_quoteimage));
        assertTrue(dir.listFiles()[0].getName().endsWith(".jpg"));
        assertEquals(a.getString(R.string.message_saved_in_filesystem), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTextLinksAndVersionWithMenuHidden() {
        open(R.id.nav_about);
        TextView about = a.findViewById(R.id.about_text);
        String shown = about.getText().toString();
        assertTrue(shown.startsWith("This app is a collection of quotes"));
        assertTrue(shown.contains("Contact Us") && shown.contains(a.getString(R.string.developer_apps)));
        // The About text ends with a version line. Its first URL span is a mail link and the
        // second a developer page, made tappable by LinkMovementMethod; no options-menu item is
        // visible on this screen.
        assertTrue(shown.trim().endsWith("Version: 25.07.03.1"));
        URLSpan[] links = about.getUrls();
        assertEquals("mailto:contact@app.example", links[0].getURL());
        assertTrue(links[1].getURL().startsWith("https://play.google.com/store/apps/developer"));
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
        Menu menu = shadowOf(a).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(menu.getItem(i).isVisible());
        }
    }
}

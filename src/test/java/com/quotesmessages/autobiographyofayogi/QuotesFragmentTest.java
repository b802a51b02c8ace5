/*
 * Drives the quote screen of MainActivity under Robolectric through its buttons, menu items,
 * swipes and search field, then checks the views and the database rows behind them. Each test
 * begins in start(), which clears the QuoteDatabase singleton, builds a fresh activity, drains the
 * main looper and then looks up the QuotesFragment and the database. Every helper that causes UI
 * work idles the main looper afterwards, so posted work has run before the next assertion. The
 * assertions assume a database of twelve quotes with fixed texts, so ids wrap with % 12.
 */
package com.quotesmessages.autobiographyofayogi;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.quotes.QuotesFragment;
import data.QuoteDatabase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotesFragmentTest {
    /**
     * Resource ids the favourite button is expected to carry as its tag when the shown quote's
     * flag is off or on.
     */
    static final int OFF = R.mipmap.ic_favorite_off, ON = R.mipmap.ic_favorite_on;
    MainActivity activity;
    QuotesFragment home;
    QuoteDatabase db;

    @Before
    public void start() throws Exception {
        // Cleared before the activity is built, so the getInstance call made during setup opens
        // this test's database.
        TestSupport.resetDatabase();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup finish before the fragment is looked up.
        idle();
        home = (QuotesFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        db = QuoteDatabase.getInstance(activity);
    }

    static void idle() {
        // Runs every task queued on the main looper, so clicks and posted view updates have taken
        // effect before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    int id() {
        // Slot 0 of the fragment's current record is read as the id of the quote on screen.
        return (Integer) home.currentRecord[0];
    }

    Object[] row(int id) {
        // Reads a quote row straight from the database; callers treat index 1 as the quote text,
        // index 3 as the favourite flag "1" or "0", and index 4 as the author.
        return db.getQuote(id, 4, true, 1, "", false);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    Object tag() {
        return activity.findViewById(R.id.imgbtn_favorites).getTag();
    }

    int background() {
        // The shadow reports the resource id the background drawable was created from, so tests
        // can compare it with R.drawable.appbgN.
        return shadowOf(activity.findViewById(R.id.canvas_layout).getBackground()).getCreatedFromResId();
    }

    float sp(int id) {
        // Converts the pixel text size back to sp by dividing by scaledDensity, so the +2 steps
        // can be compared in the units the app sets.
        return ((TextView) activity.findViewById(id)).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    void assertShows(int id) {
        // The author line is expected with a " ~ " prefix, the same separator used in copied and
        // shared text.
        assertEquals(row(id)[1], text(R.id.quote_text));
        assertEquals(" ~ " + row(id)[4], text(R.id.quote_author));
    }

    Intent shared() {
        // Sharing goes through a chooser; the real share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    void swipe(float dx, float dy) {
        View scroll = activity.findViewById(R.id.quote_scroll);
        long t = SystemClock.uptimeMillis();
        // A down, a move halfway and an up from (160, 150), ten ms apart, form one gesture of (dx,
        // dy); for example, swipe(-150, 0) ends at (10, 150).
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 150, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160 + dx / 2, 150 + dy / 2, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160 + dx, 150 + dy, 0));
        idle();
    }

    MenuItem search() {
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        // Expanding the search action view is what switches the fragment from the single quote to
        // list mode.
        item.expandActionView();
        idle();
        return item;
    }

    LinearLayout rows() {
        return ((RecyclerView) activity.findViewById(R.id.quotes_list_view)).rows;
    }

    /** Types into the search field; Robolectric runs the filter at once. */
    List<Integer> type(String query) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).y.setText(query);
        // Idling lets the filter's posted update reach home.items, whose ids are returned in list
        // order.
        idle();
        List<Integer> ids = new ArrayList<>();
        home.items.forEach(e -> ids.add(e.id));
        return ids;
    }

    View rowView(int position, int id) {
        return rows().getChildAt(position).findViewById(id);
    }

    int flagIcon(int position) {
        return shadowOf(((ImageView) rowView(position, R.id.row_flag_icon)).getDrawable()).getCreatedFromResId();
    }

    /** The parts of a row's title that are marked. */
    List<String> marked(int position) {
        // Marks are BackgroundColorSpans on the title text, and each span's covered substring is
        // collected.
        Spanned title = (Spanned) ((TextView) rowView(position, R.id.row_title)).getText();
        List<String> parts = new ArrayList<>();
        for (BackgroundColorSpan span : title.getSpans(0, title.length(), BackgroundColorSpan.class)) {
            parts.add(title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        }
        return parts;
    }

    // ---- jobs, driven through the views and menu ----

    @Test
    public void opensWithQuoteAuthorBackgroundAndFavoriteIconOfItsFlag() {
        assertShows(id());
        assertEquals(R.drawable.appbg1, background());
        assertEquals(OFF, tag());
        // Flags every quote directly in the database; navigating to All Quotes rebuilds the
        // fragment, so the icon is read afresh.
        db.database.execSQL("UPDATE quotes SET Favorite = '1'");
        click(R.id.nav_all_quotes);
        // The navigation replaced the fragment, so the field must be refreshed before id() reads
        // it.
        home = (QuotesFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertShows(id());
        assertEquals(ON, tag());
    }

    @Test
    public void upDownShuffleAndSwipeChangeTheQuote() {
        int start = id();
        click(R.id.button_down);
        // Down steps to the next id with wrap: a start of 12 gives 12 % 12 + 1 = 1, and a start of
        // 5 gives 6.
        assertEquals(start % 12 + 1, id());
        assertShows(id());
        click(R.id.button_up);
        assertEquals(start, id());
        Set<Integer> seen = new HashSet<>();
        // Thirty presses must land on more than one id, so this button is checked as a shuffle,
        // not as a step.
        for (int i = 0; i < 30; i++) {
            click(R.id.button_previous);
            seen.add(id());
        }
        assertTrue(seen.size() > 1);
        assertShows(id());
        start = id();
        // A left swipe of 150 px acts like Down, and a right swipe acts like Up.
        swipe(-150, 0);
        assertEquals(start % 12 + 1, id());
        assertShows(id());
        swipe(150, 0);
        assertEquals(start, id());
    }

    @Test
    public void favoriteButtonTurnsFavoriteOnAndOff() {
        click(R.id.imgbtn_favorites);
        assertEquals("1", row(id())[3]);
        assertEquals(ON, tag());
        click(R.id.imgbtn_favorites);
        assertEquals("0", row(id())[3]);
        assertEquals(OFF, tag());
    }

    @Test
    public void copyAndShareCarryQuoteLineBreakAndAuthor() {
        // Copy and share text is the quote, a newline, " ~ " and the author.
        String expected = row(id())[1] + "\n ~ " + row(id())[4];
        click(R.id.button_copy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.button_share);
        assertEquals(expected, shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageButtonSharesPngOfQuoteThroughFileProvider() throws Exception {
        // The button with id button_next shares an image of the quote.
        click(R.id.button_next);
        Uri uri = shared().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.quotesmessages.autobiographyofayogi.fileprovider/cache/images/image.png", uri.toString());
        byte[] png = Files.readAllBytes(new File(activity.getCacheDir(), "images/image.png").toPath());
        // Bytes 1 to 3 of a PNG file are the ASCII letters PNG from its signature.
        assertEquals("PNG", new String(png, 1, 3));
        // Reading the content URI back must give the same bytes as the cached file, which shows
        // the provider maps to cache/images.
        assertArrayEquals(png, activity.getContentResolver().openInputStream(uri).readAllBytes());
    }

    int sharedImageHeightBelowItsLayout() {
        click(R.id.button_next);
        int height = BitmapFactory.decodeFile(new File(activity.getCacheDir(), "images/image.png").getPath()).getHeight();
        // Positive when the saved image is shorter than the canvas layout it was drawn from.
        return activity.findViewById(R.id.canvas_layout).getHeight() - height;
    }

    @Test
    public void trimmedShareImageStaysWithinTheBitmapAndDropsTheRowsBelowTheQuote() throws Exception {
        // Turns on height trimming before any image is made.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_trim_image_height", true).commit();
        assertTrue(sharedImageHeightBelowItsLayout() >= 0);
        // A new screen size needs a new activity, so start() rebuilds it and also clears the
        // database singleton again.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        start();
        // On a 360x640 dp screen the trimmed image must be strictly shorter than the layout; on
        // the default screen it only has to be equal or shorter.
        assertTrue(sharedImageHeightBelowItsLayout() > 0);
    }

    @Test
    public void storagePermissionResultSavesJpegIntoDcimOrToastsDenial() throws Exception {
        String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // A grant result of 0 is PERMISSION_GRANTED, and the fragment should then write a file
        // into DCIM under the app_quoteimage folder.
        home.onRequestPermissionsResult(112, permission, new int[]{0});
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                activity.getString(R.string.app_quoteimage)).listFiles();
        assertEquals(1, saved.length);
        // The file name is expected to hold today's date as yyyyMMdd, and a first byte of 0xFF
        // begins every JPEG.
        assertTrue(saved[0].getName().contains(new SimpleDateFormat("yyyyMMdd").format(new Date())));
        assertEquals((byte) 0xFF, Files.readAllBytes(saved[0].toPath())[0]);
        assertEquals(activity.getString(R.string.message_saved_in_filesystem), ShadowToast.getTextOfLatestToast());
        // -1 is PERMISSION_DENIED, which is expected only to show the denial toast.
        home.onRequestPermissionsResult(112, permission, new int[]{-1});
        assertEquals(activity.getString(R.string.fail_permission_write_external_storage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuResizesTextChangesBackgroundAndSavesImage() {
        float quote = sp(R.id.quote_text), author = sp(R.id.quote_author);
        // The test expects the share menu item to grow the quote text by 2 sp, and the save item
        // to grow the author text by 2 sp.
        menu(R.id.share);
        assertEquals(quote + 2, sp(R.id.quote_text), 0.01);
        menu(R.id.save);
        assertEquals(author + 2, sp(R.id.quote_author), 0.01);
        // Each copy menu press advances the background by one number: appbg1, then appbg2, then
        // appbg3.
        menu(R.id.copy);
        assertEquals(R.drawable.appbg2, background());
        menu(R.id.copy);
        assertEquals(R.drawable.appbg3, background());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The JPEG bytes are captured at the URI the shadow resolver's first insert into
        // EXTERNAL_CONTENT_URI is expected to return.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);
        menu(R.id.save_image);
        assertEquals("image/jpeg", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals((byte) 0xFF, jpeg.toByteArray()[0]);
        assertEquals(activity.getString(R.string.imageSaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchOpensListsMarksReportsNoMatchClosesAndSearchesAgain() {
        MenuItem item = search();
        // Opening search hides the quote area and shows the empty view with the favorites title
        // until something is typed.
        assertTrue(visible(R.id.quotes_empty_view));
        assertEquals(activity.getString(R.string.title_activity_favorites), text(R.id.quotes_empty_view));
        assertFalse(visible(R.id.quote_area));
        // "kind" matches quotes 7, 8 and 12, each shown as a row, and the first row marks just the
        // word.
        assertEquals(List.of(7, 8, 12), type("kind"));
        assertEquals(3, rows().getChildCount());
        assertEquals(List.of("kind"), marked(0));
        // No match empties the list and changes the empty view's text to no_quotes_found.
        assertEquals(List.of(), type("zzz"));
        assertEquals(activity.getString(R.string.no_quotes_found), text(R.id.quotes_empty_view));
        assertTrue(visible(R.id.quotes_empty_view));
        item.collapseActionView();
        idle();
        assertTrue(visible(R.id.quote_area));
        assertFalse(visible(R.id.quotes_list_view));
        // The cleared query's result must not cover the quote.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.quote_text).getGlobalVisibleRect(new Rect()));
        assertFalse(activity.findViewById(R.id.quotes_empty_view).getGlobalVisibleRect(new Rect()));
        // Search must still work after a close: a fresh query lists rows again.
        search();
        assertEquals(List.of(1, 5, 9), type("Mira"));
        assertTrue(visible(R.id.quotes_list_view));
        assertEquals(3, rows().getChildCount());
    }

    @Test
    public void closeButtonClearsTheQueryAndKeepsTheFieldForTheNextSearch() {
        MenuItem item = search();
        SearchView view = (SearchView) item.getActionView();
        // The close button stays hidden while the field is empty.
        assertFalse(view.closeButton.isShown());
        assertEquals(List.of(10), type("patien"));
        // Clicking close clears the text, but the field stays shown and focused, so typing goes
        // straight into the next search.
        view.closeButton.performClick();
        idle();
        assertEquals("", view.y.getText().toString());
        assertTrue(view.y.isShown() && view.y.hasFocus());
        assertFalse(view.closeButton.isShown());
        assertEquals(List.of(7, 8, 12), type("kind"));
        assertEquals(3, rows().getChildCount());
        item.collapseActionView();
        idle();
        assertTrue(visible(R.id.quote_area));
    }

    @Test
    public void resultRowIconsOpenQuoteShowDialogsAndToggleFlag() {
        MenuItem item = search();
        type("kind");
        // From the "kind" search order, row 0 is quote 7, row 1 is quote 8 and row 2 is quote 12.
        rowView(0, R.id.row_info_icon).performClick();
        // The info icon opens a dialog holding the quote text.
        assertEquals(row(7)[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        rowView(1, R.id.row_author_icon).performClick();
        // The author icon opens a dialog holding the author's description.
        assertEquals("Tomas Reyes is a fictional baker known for his patient kindness.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The flag icon toggles Favorite in the database and swaps its drawable between the filled
        // and border hearts.
        rowView(2, R.id.row_flag_icon).performClick();
        assertEquals("1", row(12)[3]);
        assertEquals(R.drawable.baseline_favorite_24, flagIcon(2));
        rowView(2, R.id.row_flag_icon).performClick();
        assertEquals("0", row(12)[3]);
        assertEquals(R.drawable.baseline_favorite_border_24, flagIcon(2));
        // A row's share icon closes the list and shows that quote in the main area.
        rowView(0, R.id.row_share_icon).performClick();
        idle();
        assertShows(7);
        assertEquals(7, id());
        assertTrue(visible(R.id.quote_area));
        assertFalse(visible(R.id.quotes_list_view));
        item.collapseActionView();
        search();
        type("kind");
        // Tapping a row's title also opens its quote.
        rowView(1, R.id.row_title).performClick();
        idle();
        assertShows(8);
        assertEquals(8, id());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void steppingWrapsAtBothEndsAndOnlyLongHorizontalSwipesStep() {
        int start = id();
        // Twelve Down presses go round once, and each step gives (start + i - 1) % 12 + 1.
        for (int i = 1; i <= 12; i++) {
            click(R.id.button_down);
            assertEquals((start + i - 1) % 12 + 1, id());
        }
        for (int i = 1; i <= 12; i++) {
            click(R.id.button_up);
            // Adding 12 before the second % keeps Java's negative remainder in range: with start 1
            // and i 1, (-1 % 12 + 12) % 12 + 1 = 12.
            assertEquals(((start - i - 1) % 12 + 12) % 12 + 1, id());
        }
        // Neither a 60 px swipe nor a 150 px swipe with 200 px of vertical travel may change the
        // quote.
        swipe(-60, 0);
        swipe(-150, 200);
        assertEquals(start, id());
    }

    @Test
    public void markingCoversLowerUpperAndCapitalisedQueryOnly() {
        search();
        // For "kind" the marked forms are kind, KIND and Kind, so row 2's capitalised "Kind" is
        // marked.
        assertEquals(List.of(7, 8, 12), type("kind"));
        assertEquals(List.of("Kind"), marked(2));
        // For "KIND" the lower, upper and capitalised forms are kind, KIND and KIND, so row 0's
        // "kind" is marked and row 2's "Kind" is not.
        assertEquals(List.of(7, 8, 12), type("KIND"));
        assertEquals(List.of("kind"), marked(0));
        assertEquals(List.of(), marked(2));
        // A blank query matches all twelve quotes and marks nothing.
        assertEquals(12, type(" ").size());
        assertEquals(12, rows().getChildCount());
        assertEquals(List.of(), marked(0));
    }

    @Test
    public void backgroundNumberingWrapsAfterAppbg14() {
        // Starts from the last numbered background, so the next press wraps to appbg1.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_selected_bg_file_name", "appbg14").commit();
        menu(R.id.copy);
        assertEquals(R.drawable.appbg1, background());
    }

    @Test
    public void textSizeStepsByTwoAndResetsPastTheirLimits() {
        float quote = sp(R.id.quote_text), author = sp(R.id.quote_author);
        for (int i = 0; i < 7; i++) {
            menu(R.id.share);
            menu(R.id.save);
            // Mirrors the rule under test: quote 30 goes to 32, then 34, then back to 26; author
            // 30 goes to 32, then to 22.
            quote = quote > 32 ? 26 : quote + 2;
            author = author > 30 ? 22 : author + 2;
            assertEquals(quote, sp(R.id.quote_text), 0.01);
            assertEquals(author, sp(R.id.quote_author), 0.01);
        }
    }
}

/*
 * Shows one quote at a time from QuoteDatabase, with buttons, swipes and menu actions that act on
 * it, plus a searchable results list. z inflates the layout, builds the results adapter, replaces
 * the static settings, loads the first row into currentRecord and attaches ActionClickListener
 * instances. Those listeners and the static step methods replace currentRecord and call
 * refreshQuote, which redraws the text, the favorite icon and the background. y builds the menu
 * and wires the search view, whose open and collapse events come back through ActionClickListener
 * and ActionExpandListener. onQueryTextChange filters the adapter by the query.
 */
package app.quotes;

import alarm.AlarmScheduler;
import common.QueryTextListener;
import accessibility.AccessibilityDelegateHost;
import callbacks.DefaultCallback;
import data.QuoteDatabase;
import state.QuoteState;
import search.SearchCloseListener;
import cache.QuoteCache;
import app.authors.ui.ResultFilter;
import app.authors.ui.ResultsAdapter;
import app.quotes2.Callback;
import app.quotes2.LaunchCounter;
import app.quotes2.QuoteUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.o_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.AuthorEntry;

import search.SearchMenuCallbacks;

public class QuotesFragment extends o_2 implements SearchMenuCallbacks {
    /**
     * Holds the same list as the adapter's results. z points it at the list it first creates in
     * QuoteCache.items.
     */
    public ArrayList<AuthorEntry> items;
    /**
     * Layout 2131362227 that holds the quote. Its background is cycled, and image saving uses it
     * as the source.
     */
    public RelativeLayout canvasLayout;
    public RecyclerView recyclerView;
    public ResultsAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Static, and replaced on every z call. showPreviousQuote and showNextQuote read
     * settings.enabled, so z must have run first.
     */
    public static QuoteState settings;
    public TextView quoteText;
    public TextView quoteTextCopy;
    public TextView authorText;
    /**
     * Current row from getQuote: index 0 is the Integer id, 1 the text, 3 the favorite flag string
     * and 4 the author. It is null until z loads it.
     */
    public Object[] currentRecord;
    public ImageView buttonShuffle;
    public ImageView buttonUp;
    public ImageView buttonDown;
    public ImageView buttonShare;
    public ImageView buttonFavorite;
    public ImageView buttonImage;
    public ImageView buttonCopy;
    public SearchView searchView;
    public AlphaAnimation fadeIn;
    public AlphaAnimation fadeOut;
    public int pendingIndex;
    public View rootView;
    /**
     * 0 means start with direction 3. A positive id reloads that quote with direction 4.
     */
    public Integer savedId = 0;

    public QuotesFragment() {
    }

    /**
     * Replaces currentRecord with the row getQuote returns for the current id, direction 1 and
     * settings.enabled, then redraws. Index 0 is read first, so a null currentRecord or settings
     * throws NullPointerException.
     */
    public static void showPreviousQuote(QuotesFragment quotesFragment) {
        LaunchCounter.increment();
        QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(quotesFragment.h().getApplicationContext());
        // The database is opened here and left open.
        quoteDatabase.open();

        int direction = 1;
        Integer currentId = (Integer)(quotesFragment.currentRecord[0]);
        Object[] nextRecord = quoteDatabase.getQuote(currentId, direction, settings.enabled, 1, "", false);
        quotesFragment.currentRecord = nextRecord;
        quotesFragment.refreshQuote();
    }

    /**
     * Works like showPreviousQuote but asks for direction 2.
     */
    public static void showNextQuote(QuotesFragment quotesFragment) {
        LaunchCounter.increment();
        QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(quotesFragment.h().getApplicationContext());
        quoteDatabase.open();
        int direction = 2;
        Integer currentId = (Integer)(quotesFragment.currentRecord[0]);
        Object[] nextRecord = quoteDatabase.getQuote(currentId, direction, settings.enabled, 1, "", false);
        quotesFragment.currentRecord = nextRecord;
        quotesFragment.refreshQuote();
    }

    @Override
    public void D(MenuItem item) {
        // Menu ids map to these actions: share enlarges quoteText, save grows authorText, copy
        // cycles the canvas background, and save_image saves the canvas.
        switch (item.getItemId()) {
            case R.id.share:
                QuoteUtils.adjustTextSizeLarge(quoteText, j());
                break;
            case R.id.save:
                QuoteUtils.adjustTextSizeSmall(authorText, j());
                break;
            case R.id.copy: {
                QuoteUtils.cycleBackground(2, j(), canvasLayout);
                break;
            }

            case R.id.save_image: {
                QuoteUtils.saveImageToGallery((RelativeLayout) h().findViewById(2131362227),
                        (LinearLayout) h().findViewById(R.id.LayoutControls), j());
                break;
            }
        }
    }

    @Override
    public void E(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("DOWNLOAD-IMAGE", "STEP 1-0");
        // Only request code 112 is handled, and any other code falls through and does nothing.
        switch (requestCode) {
            case 112: {
                // An empty result array, as from a cancelled request, counts as denied.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    // Once permission is granted, the controls layout and canvas go to
                    // saveOrShareImage in mode 1.
                    QuoteUtils.saveOrShareImage((LinearLayout) h().findViewById(R.id.LayoutControls), canvasLayout,
                            j(), 1, 3706);
                    return;
                } else {
                    Toast.makeText(j(), 2131886336, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    @Override
    public void I(View view) {
        // Id 2131362227 is the same view z stores in canvasLayout. Posting runs the AlarmScheduler
        // from the view's message queue after this method returns.
        view = view.findViewById(2131362227);
        view.post(new AlarmScheduler(this, view, 13, false));
    }

    /**
     * Redraws the screen from currentRecord, so callers assign the new row before calling. The
     * setText also fires the TextChangeWatcher attached in z, which resizes quoteText.
     */
    public void refreshQuote() {
        quoteText.setText((String) currentRecord[1]);
        quoteText.startAnimation(fadeIn);
        authorText.setText(" ~ " + (String)(currentRecord[4]));
        authorText.startAnimation(fadeIn);
        updateFavoriteIcon();
        // Mode 3 runs for every quote shown this way, but not for the first one drawn in z.
        QuoteUtils.cycleBackground(3, j(), canvasLayout);
    }

    public void updateFavoriteIcon() {
        // Index 3 holds the favorite flag, "1" when the quote is marked
        Boolean bFavoriteData = ((String)(currentRecord[3])).contains("1");
        if (bFavoriteData) {
            buttonFavorite.setImageResource(2131755009);
            // The tag holds the same resource id as the image, so the icon in use can be read back
            // from the view.
            buttonFavorite.setTag(Integer.valueOf(2131755009));
        } else {
            buttonFavorite.setImageResource(2131755008);
            buttonFavorite.setTag(Integer.valueOf(2131755008));
        }
    }

    /**
     * Each change is filtered through the adapter's ResultFilter, and submit does nothing.
     */
    @Override
    public void onQueryTextChange(String query) {
        ((ResultFilter) adapter.searchFilter).filter(query);
    }

    @Override
    public void onQueryTextSubmit(String query) {
    }

    @Override
    public void x(Bundle savedInstanceState) {
        super.x(savedInstanceState);
        Q(true);
    }

    @Override
    public void y(Menu menu, MenuInflater inflater) {
        // Clearing first stops repeated calls from stacking a second copy of menu_main.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        MenuItem sortMenuItem = menu.findItem(R.id.action_sort);
        MenuItem copyMenuItem = menu.findItem(R.id.copy);
        MenuItem shareMenuItem = menu.findItem(R.id.share);
        MenuItem saveMenuItem = menu.findItem(R.id.save);
        MenuItem saveImageMenuItem = menu.findItem(R.id.save_image);
        // Two items are hidden by raw id and sort is also hidden. Search and the four quote
        // actions are shown.
        menu.findItem(2131362268).setVisible(false);
        menu.findItem(2131361881).setVisible(false);
        searchMenuItem.setVisible(true);
        sortMenuItem.setVisible(false);
        copyMenuItem.setVisible(true);
        shareMenuItem.setVisible(true);
        saveMenuItem.setVisible(true);
        saveImageMenuItem.setVisible(true);
        // Type 0 makes collapse restore the quote area, and ActionClickListener type 1 shows the
        // list when search opens, so the two undo each other.
        searchMenuItem.setOnActionExpandListener(new ActionExpandListener(0, this));
        View actionView = searchMenuItem.getActionView();
        searchView = (SearchView) actionView;
        searchView.setOnSearchClickListener(new ActionClickListener(this, 1));
        searchView.setOnCloseListener(new SearchCloseListener(6));
        searchView.setOnQueryTextListener(new QueryTextListener(12, this));
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.x(savedInstanceState);
        final View view = inflater.inflate(R.layout.quotes_view, container, false);
        rootView = view;

        h().setTitle(o(2131886189));
        ScrollView scrollView = view.findViewById(2131362252);
        Context touchContext = j();
        // Swipes on the scroll view go to SwipeTouchListener with type 0.
        scrollView.setOnTouchListener(new SwipeTouchListener(this, touchContext, 0));
        canvasLayout = view.findViewById(2131362227);
        recyclerView = view.findViewById(R.id.quotes_list_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(1);
        TextView emptyView = (TextView) view.findViewById(R.id.quotes_empty_view);
        // QuoteCache.items is replaced twice. The first new list becomes this.items and the
        // adapter's results, and the second leaves the cache pointing at a separate empty list.
        QuoteCache.items = new ArrayList();
        QuoteCache.items.clear();
        this.items = QuoteCache.items;

        ResultsAdapter resultsAdapter = new ResultsAdapter(0);
        resultsAdapter.allResults = new ArrayList();
        resultsAdapter.searchFilter = new ResultFilter(resultsAdapter, 0);
        resultsAdapter.context = j();
        resultsAdapter.results = items;
        QuoteCache.items = new ArrayList();
        QuoteCache.items.clear();
        resultsAdapter.emptyView = emptyView;
        // The adapter also keeps the empty view and the RecyclerView, which is stored in its field
        // authorFilter.
        resultsAdapter.authorFilter = recyclerView;
        adapter = resultsAdapter;

        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
        adapter.authorCallback = new AccessibilityDelegateHost(15, this);
        // A new static QuoteState replaces any earlier one. Its enabled value stays false, and
        // that value is what the step methods pass to getQuote.
        this.settings = new QuoteState(1);
        QuoteState mQuoteState = settings;
        Callback simpleCallback = new DefaultCallback(7);
        mQuoteState.callback = simpleCallback;
        mQuoteState.enabled = false;
        simpleCallback.onComplete();

        QuoteUtils.cycleBackground(1, j(), canvasLayout);

        // Runs after cycleBackground(1, ...) and sets this resource as the canvas background.
        canvasLayout.setBackgroundResource(2131230843);
        QuoteUtils.applyQuoteFont((TextView) view.findViewById(R.id.quote_author));
        QuoteUtils.applyQuoteFont((TextView) view.findViewById(R.id.quote_text));

        // Both fades last 1200 ms, and setFillAfter keeps the end alpha after they finish, so
        // faded-in views stay visible.
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1200);
        fadeIn.setFillAfter(true);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1200);
        fadeOut.setFillAfter(true);

        quoteText = (TextView) view.findViewById(R.id.quote_text);
        // Same view as quoteText. The watcher below receives one view twice.
        quoteTextCopy = quoteText;
        authorText = (TextView) view.findViewById(R.id.quote_author);
        // Attached before the first setText below, so the first quote is resized as well.
        quoteText.addTextChangedListener(new TextChangeWatcher(0, this));
        buttonShuffle = (ImageView) view.findViewById(R.id.button_previous);
        buttonUp = (ImageView) view.findViewById(R.id.button_up);
        buttonDown = (ImageView) view.findViewById(R.id.button_down);
        buttonShare = (ImageView) view.findViewById(R.id.button_share);
        buttonFavorite = (ImageView) view.findViewById(R.id.imgbtn_favorites);
        buttonImage = (ImageView) view.findViewById(R.id.button_next);
        buttonCopy = (ImageView) view.findViewById(R.id.button_copy);
        // Opened for the first fetch and closed at the end of z.
        QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(h().getApplicationContext());
        quoteDatabase.open();

        // Direction 4 reloads savedId. Otherwise direction 3 with id 0 is used, matching the
        // shuffle button.
        int direction = savedId > 0 ? 4 : 3;
        Integer quoteId = savedId > 0 ? savedId : 0;
        Object[] fetchedQuote = quoteDatabase.getQuote(quoteId, direction, Boolean.FALSE, 1, "", Boolean.FALSE);
        currentRecord = fetchedQuote;
        // These lines repeat refreshQuote without cycleBackground, so the fixed background set
        // above stays for the first quote.
        quoteText.setText((String) (currentRecord[1]));
        quoteText.startAnimation(fadeIn);
        authorText.setText(" ~ " + (String) (currentRecord[4]));
        authorText.startAnimation(fadeIn);
        updateFavoriteIcon();

        // Wiring: image 7 (save/share), copy 4, shuffle 0, up 2, down 3, share 5, favorite 6.
        ActionClickListener upListener = new ActionClickListener(this, 2);
        ActionClickListener downListener = new ActionClickListener(this, 3);
        ActionClickListener copyListener = new ActionClickListener(this, 4);
        ActionClickListener shareListener = new ActionClickListener(this, 5);
        ActionClickListener favoriteListener = new ActionClickListener(this, 6);
        ActionClickListener imageListener = new ActionClickListener(this, 7);
        ActionClickListener shuffleListener = new ActionClickListener(this, 0);
        buttonImage.setOnClickListener(imageListener);
        buttonCopy.setOnClickListener(copyListener);
        buttonShuffle.setOnClickListener(shuffleListener);
        buttonUp.setOnClickListener(upListener);
        buttonDown.setOnClickListener(downListener);
        buttonShare.setOnClickListener(shareListener);
        buttonFavorite.setOnClickListener(favoriteListener);

        // Later fetches reopen the database themselves by calling open().
        quoteDatabase.close();
        return view;
    }
}

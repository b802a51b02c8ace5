/*
 * Drives a quote screen that shows one quote with its author and steps through quotes. It also
 * lists entries in a filterable RecyclerView and exports the favorites as HTML, PDF or plain text
 * into the public Downloads folder. z builds the view, loads the list through QuoteRepository and
 * the first quote through QuoteDatabase.getQuote, and stores the static quoteState that
 * showPreviousQuote and showNextQuote later read, so z must run before either. The current row
 * lives in quoteData: the stepping methods replace it, and refreshQuoteView and updateFavoriteIcon
 * redraw from it. y picks the visible menu items from the current section string, and D handles
 * the chosen item.
 */
package app.quotes;

import common.QueryTextListener;

import fonts.FontLoader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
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

import app.authors.ui.ResultFilter;
import app.authors.ui.ResultsAdapter;
import app.quotes2.Callback;
import app.quotes2.LaunchCounter;
import app.quotes2.QuoteUtils;

import repository.QuoteRepository;

import accessibility.AccessibilityDelegateHost;

import callbacks.DefaultCallback;

import data.QuoteDatabase;

import state.QuoteState;

import model.AuthorEntry;

import search.SearchCloseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import search.SearchMenuCallbacks;

import mode.ModeResolver;

public class QuoteListFragment extends o_2 implements SearchMenuCallbacks {
    /**
     * Static so the static stepping methods can reach it. It is null until z assigns it, and its
     * enabled flag goes into every later getQuote call from those methods.
     */
    public static QuoteState quoteState = null;
    public AlphaAnimation fadeIn;
    public AlphaAnimation fadeOut;
    public ArrayList<AuthorEntry> quotes;
    public TextView quoteText;
    public TextView currentQuoteText;
    public TextView authorText;
    public SearchView searchView;
    public ResultsAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RelativeLayout adContainer;
    /**
     * One row as returned by getQuote. Index 0 is cast to Integer and used as the current id, 1 is
     * the quote text, 3 is a string checked for "1" to pick the favorite icon, and 4 is the
     * author.
     */
    public Object[] quoteData;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView shareButton;
    public ImageView imageButton;
    public ImageView favoriteButton;
    public ImageView copyButton;
    /**
     * y wires the search listeners only while this is false, and it is unboxed there, so it must
     * be non-null before the menu is built.
     */
    public Boolean listenersAttached;
    /**
     * Read through ModeResolver.ordinal, where an ordinal of 2 turns quoteState.enabled on in z.
     * The raw value is passed to every getQuote and loadQuotes call.
     */
    public int viewMode;
    public int emptyState;
    /**
     * Passed unchanged to QuoteRepository.loadQuotes and to every getQuote call.
     */
    public String query;

    /**
     * Replaces the current row using getQuote with code 1, starting from the id in quoteData[0],
     * then redraws from the new row. showNextQuote differs only in passing 2. Both need quoteState
     * set by z and a non-null quoteData.
     */
    public static void showPreviousQuote(QuoteListFragment quotesFragment) {
        LaunchCounter.increment();
        QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(quotesFragment.h().getApplicationContext());
        quoteDatabase.open();
        quotesFragment.quoteData = quoteDatabase.getQuote((Integer) quotesFragment.quoteData[0], 1, quoteState.enabled, quotesFragment.viewMode, quotesFragment.query, Boolean.valueOf(false));
        quotesFragment.refreshQuoteView();
    }

    public static void showNextQuote(QuoteListFragment quotesFragment) {
        LaunchCounter.increment();
        QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(quotesFragment.h().getApplicationContext());
        quoteDatabase.open();
        quotesFragment.quoteData = quoteDatabase.getQuote((Integer) quotesFragment.quoteData[0], 2, quoteState.enabled, quotesFragment.viewMode, quotesFragment.query, Boolean.valueOf(false));
        quotesFragment.refreshQuoteView();
    }

    @Override // androidx.fragment.app.o_2
    public final void x(Bundle savedInstanceState) {
        super.x(savedInstanceState);
        Q(true);
    }

    @Override // androidx.fragment.app.o_2
    public final void y(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated calls from stacking a second copy of the inflated menu.
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItem searchQuery = menu.findItem(R.id.search_query);
        MenuItem changeBackgroundOption = menu.findItem(R.id.menu_change_background);
        MenuItem showQuoteTextBigger = menu.findItem(R.id.add_font_size);
        MenuItem showQuoteTextSmaller = menu.findItem(R.id.subtract_font_size);
        MenuItem saveToGalleryOption = menu.findItem(R.id.save_image);
        MenuItem adOption = menu.findItem(R.id.ad_author_id);
        MenuItem saveOptionPDF = menu.findItem(R.id.save_option_pdf_favorites);
        MenuItem saveOptionText = menu.findItem(R.id.save_option_text_favorites);
        MenuItem saveOptionHTML = menu.findItem(R.id.save_option_html_favorites);
        // Settings is hidden in every section.
        MenuItem settings = menu.findItem(R.id.menu_settings);
        settings.setVisible(false);

        // Sections are told apart by the string from QuoteUtils.getCurrentQuoteText(). Favorites
        // shows only the three export items, recently opened shows none of them, and all four
        // branches hide the search items.
        if (QuoteUtils.getCurrentQuoteText().equals("nav_favorites")) {
            h().setTitle(o(R.string.menu_favorites));
            searchItem.setVisible(false);
            searchQuery.setVisible(false);
            changeBackgroundOption.setVisible(false);
            showQuoteTextBigger.setVisible(false);
            showQuoteTextSmaller.setVisible(false);
            saveToGalleryOption.setVisible(false);
            adOption.setVisible(false);

            saveOptionPDF.setVisible(true);
            saveOptionText.setVisible(true);
            saveOptionHTML.setVisible(true);
        }
        else if (QuoteUtils.getCurrentQuoteText().equals("nav_recently_opened_quotes")) {
            h().setTitle(o(R.string.menu_recently_opened));
            searchItem.setVisible(false);
            searchQuery.setVisible(false);
            changeBackgroundOption.setVisible(false);
            showQuoteTextBigger.setVisible(false);
            showQuoteTextSmaller.setVisible(false);
            saveToGalleryOption.setVisible(false);
            adOption.setVisible(false);

            saveOptionPDF.setVisible(false);
            saveOptionText.setVisible(false);
            saveOptionHTML.setVisible(false);
        }
        else if (QuoteUtils.getCurrentQuoteText().equals("nav_author_quotes_list")) {
            searchItem.setVisible(false);
            searchQuery.setVisible(false);
            changeBackgroundOption.setVisible(false);
            showQuoteTextBigger.setVisible(false);
            showQuoteTextSmaller.setVisible(false);
            saveToGalleryOption.setVisible(false);
            adOption.setVisible(true);
        }
        else {
            searchItem.setVisible(false);
            searchQuery.setVisible(false);
            changeBackgroundOption.setVisible(true);
            showQuoteTextBigger.setVisible(true);
            showQuoteTextSmaller.setVisible(true);
            saveToGalleryOption.setVisible(true);
            adOption.setVisible(false);
        }
        // The SearchView is taken from the search item's action view and stored in searchView only
        // on this path. Its click listener uses FavoritesClickListener code 0, distinct from the 1
        // to 6 the buttons get in z.
        if (!listenersAttached.booleanValue()) {
            searchItem.setOnActionExpandListener(new ActionExpandListener(1, this));
            SearchView searchView2 = (SearchView) searchItem.getActionView();
            this.searchView = searchView2;
            searchView2.setOnSearchClickListener(new FavoritesClickListener(this, 0));
            this.searchView.setOnCloseListener(new SearchCloseListener(7));
            this.searchView.setOnQueryTextListener(new QueryTextListener(13, this));
        }
    }

    /**
     * Handles a picked menu item by its id, and ids not listed do nothing. Each of the three
     * export cases reads the favorites through QuoteDatabase.getFavorites() and writes a new,
     * timestamped file to the public Downloads directory.
     */
    @Override // androidx.fragment.app.o_2
    public final void D(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ad_author_id:
                Toast.makeText(j(), "No author ID available.", Toast.LENGTH_LONG).show();
                QuoteUtils.showAdView();

                break;
            case R.id.menu_change_background:
                QuoteUtils.cycleBackground(2, j(), this.adContainer);
                break;
            case R.id.save_image:
                LinearLayout linearLayout = (LinearLayout) this.h().findViewById(R.id.linear_layout_for_save_image);
                QuoteUtils.saveImageToGallery((RelativeLayout) this.h().findViewById(R.id.ad_container), linearLayout, this.j());
                break;
            case R.id.save_option_html_favorites: {
                StringBuilder favoritesHtml = new StringBuilder();
                // Fixed head with inline CSS, which defines the author, download-link and
                // custom-margin classes used below.
                favoritesHtml.append("<!DOCTYPE html>\n<html>\n<head>\n<title>Favorite Quotes</title>\n<style>\nbody { font-family: 'Times New Roman', serif; padding: 25px 50px; }\nh1 { color: #333; }\np.author { margin-bottom: 70px;; }\np.download-link { margin-bottom: 50px;; }\nh2 { color: #666; margin-bottom: 40px;}\nblockquote { font-style: italic; }\n.custom-margin { margin-top: 50px; }\n</style>\n</head>\n<body>\n");
                // o's result for this id is placed right after the opening body tag, ahead of the
                // spacer div.
                favoritesHtml.append(o(2131886080));
                favoritesHtml.append("<div class='custom-margin'></div>");

                // Append favorite quotes
                ArrayList<AuthorEntry> favoriteQuotes = QuoteDatabase.getInstance(QuoteUtils.appContext).getFavorites();
                for (AuthorEntry fav : favoriteQuotes) {
                    // Each favorite becomes a text paragraph followed by an author paragraph that
                    // carries the bottom margin from the style block.
                    favoritesHtml.append("<p>").append(fav.text).append("</p>\n")
                            .append("<p class='author'>~ ").append(fav.author).append("</p>\n");
                }

                // Append the footer and the download link
                favoritesHtml.append(o(2131886086)).append("<p class='download-link'><a href=\"").append(QuoteUtils.getPlayStoreUrl(QuoteUtils.appContext)).append("\">Download the App</a></p>\n")
                        .append("</body>\n</html>");

                // yyyyMMdd_HHmmss gives a fixed 15-character stamp, so files from different
                // seconds get distinct names that sort by time.
                SimpleDateFormat dtf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date now = new Date();
                String timeStamp = dtf.format(now);

                // Spaces in the app-name literal become hyphens, so the file name holds none.
                String htmlFileName = "Favorite-Quotes-from-" + "Autobiography of a Yogi Quotes App".replace(" ", "-") + "-" + timeStamp + ".html";

                // Get the public Downloads directory
                File htmlFile = null;

                try {
                    File path = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
                    htmlFile = new File(path, htmlFileName);
                    FileOutputStream outputStream = new FileOutputStream(htmlFile);
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    outputStream.write(favoritesHtml.toString().getBytes());
                    outputStream.close();
                    Toast.makeText(j(), "HTML file exported to Downloads Folder", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(QuoteUtils.appContext, "Error writing HTML file", Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.save_option_pdf_favorites: {
                // Draws the favorites page by page onto a PdfDocument with manual word wrapping. y
                // is the baseline of the next line, and a page is finished and a fresh one started
                // when the next line would pass the bottom limit.
                PdfDocument document = new PdfDocument();

                // Define a PageInfo for the first page
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                Canvas canvas = page.getCanvas();

                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                Typeface quoteTypeface = FontLoader.getFont(QuoteUtils.appContext, R.font.crimson_text_roman_57_regular);
                paint.setTypeface(quoteTypeface);

                // Header
                paint.setTextSize(27);
                paint.setFakeBoldText(true);  // Make the text bold
                canvas.drawText(o(2131886083), 60, 60, paint);
                paint.setFakeBoldText(false);  // Revert back to normal text

                // Subheader: Favorites Subheader
                paint.setTextSize(18);
                canvas.drawText(o(R.string.favorites_subheader), 60, 100, paint);


                // Quotes start at baseline 175, below the header at 60 and the subheader at 100.
                // On the 595-wide page, pageWidth is 595 - 120 = 475.
                int y = 25 + 150; // leave space for the headings
                int pageWidth = pageInfo.getPageWidth() - 120;  // 60 margins on both sides

                // Reset paint size for quotes
                paint.setTextSize(16);

                // Append favorite quotes
                ArrayList<AuthorEntry> favoriteQuotes = QuoteDatabase.getInstance(QuoteUtils.appContext).getFavorites();
                for (AuthorEntry fav : favoriteQuotes) {
                    String quote = fav.text;
                    String author = "~ " + fav.author;

                    // Split the quote text into lines within the page width
                    String[] words = quote.split(" ");
                    StringBuilder currentLine = new StringBuilder();

                    for (String word : words) {
                        // Greedy wrap: a word joins the line while the measured width of line plus
                        // word plus a space stays under 475. Otherwise the line so far is drawn
                        // and the word opens the next one, so each drawn line ends with a trailing
                        // space.
                        if (paint.measureText(currentLine + word + " ") < pageWidth) {
                            currentLine.append(word).append(" ");
                        } else {
                            // Check if we need a new page for the next line
                            if (y + -1.0f * paint.ascent() + paint.descent() + 15 > pageInfo.getPageHeight() - (-1.0f * 10)) {
                                document.finishPage(page);
                                pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                                page = document.startPage(pageInfo);
                                canvas = page.getCanvas();
                                // New pages restart at baseline 50 because they carry no header.
                                y = 50;
                            }

                            // When the current line is full, draw the current line and start a new one
                            canvas.drawText(currentLine.toString(), 60, y, paint);
                            currentLine = new StringBuilder(word + " ");
                            y += -1.0f * paint.ascent() + paint.descent() + 15;
                        }
                    }

                    // Print any remaining words
                    if (currentLine.length() > 0) {
                        // Check if we need a new page for the next quote
                        if (y + -1.0f * paint.ascent() + paint.descent() + 50 > pageInfo.getPageHeight() - (-1.0f * 10)) {
                            document.finishPage(page);
                            pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                            page = document.startPage(pageInfo);
                            canvas = page.getCanvas();
                            y = 50;
                        }

                        canvas.drawText(currentLine.toString(), 60, y, paint);
                        y += -1.0f * paint.ascent() + paint.descent() + 15;

                        // Adjust the paint size specifically for the author
                        paint.setTextSize(13);
                        canvas.drawText(author, 60, y, paint);

                        y += -1.0f * paint.ascent() + paint.descent() + 50;
                        paint.setTextSize(16);  // Revert back to quote text size
                    }
                }

                // A 100-point gap separates the last quote from the footer.
                y += 100;

                paint.setTextSize(16);
                // The footer string from o is wrapped with the same 475-wide rule as the quotes.
                String footer = o(2131886085);
                String downloadLink = QuoteUtils.getPlayStoreUrl(QuoteUtils.appContext);
                String[] words = footer.split(" ");
                StringBuilder currentLine = new StringBuilder();

                for (String word : words) {
                    if (paint.measureText(currentLine + word + " ") < pageWidth) {
                        currentLine.append(word).append(" ");
                    } else {
                        canvas.drawText(currentLine.toString(), 60, y, paint);
                        currentLine = new StringBuilder(word + " ");
                        y += -1.0f * paint.ascent() + paint.descent() + 15;
                    }
                }

                if (currentLine.length() > 0) {
                    canvas.drawText(currentLine.toString(), 60, y, paint);
                    y += -1.0f * paint.ascent() + paint.descent() + 15;
                }

                // The store link is drawn as plain blue text at size 11 on the last baseline.
                paint.setTextSize(11);
                paint.setColor(Color.BLUE);
                canvas.drawText(downloadLink.toString(), 60, y, paint);

                // The last page must be finished before writeTo runs, or PdfDocument rejects the
                // write.
                document.finishPage(page);
                // Build the filename from the app name and a timestamp
                String pdfFileName = "Favorite-Quotes-from-" + "Autobiography of a Yogi Quotes App".replace(" ", "-") + "-" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".pdf";

                try {
                    File path = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
                    File pdfFile = new File(path, pdfFileName);
                    FileOutputStream pdfStream = new FileOutputStream(pdfFile);
                    document.writeTo(pdfStream);
                    pdfStream.close();
                    Toast.makeText(j(), "PDF exported to Downloads Folder", Toast.LENGTH_SHORT).show();
                } catch (IOException exception) {
                    exception.printStackTrace();
                    Toast.makeText(QuoteUtils.appContext, "Error writing PDF", Toast.LENGTH_LONG).show();
                } finally {
                    // close runs on success and on failure, releasing the document either way.
                    document.close();
                }
                break;
            }

            case R.id.save_option_text_favorites: {
                // The text file is textIntro from o, then one block per favorite, then the
                // download line and the store link.
                String textIntro = o(2131886084);
                StringBuilder content;
                content = new StringBuilder();

                content.append(textIntro);

                // Get the favorite quotes
                ArrayList<AuthorEntry> favoriteQuotes = QuoteDatabase.getInstance(QuoteUtils.appContext).getFavorites();

                // Loop through each quote and append it to the content
                for (AuthorEntry fav : favoriteQuotes) {
                    // Each entry is the quote, a newline, "~ " and the author, then a blank line.
                    // For example, text Be still by author A gives "Be still\n~ A\n\n".
                    String quoteTextAuthor = fav.text + "\n~ " + fav.author + "\n\n";
                    content.append(quoteTextAuthor);
                }

                // Add the download link after all the quotes have been appended
                content.append("Download the app.\n");
                // The link ends the file with no trailing newline.
                content.append(QuoteUtils.getPlayStoreUrl(QuoteUtils.appContext));

                SimpleDateFormat dtfText = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date nowText = new Date();
                String timeStampText = dtfText.format(nowText);

                String textFileName = "Favorite-Quotes-from-" + "Autobiography of a Yogi Quotes App".replace(" ", "-") + "-" + timeStampText + ".txt";

                // Get the public Downloads directory
                File textfile = null;

                try {
                    final File path = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
                    textfile = new File(path, textFileName);
                    FileOutputStream outputStream = new FileOutputStream(textfile);
                    outputStream.write(content.toString().getBytes());
                    outputStream.close();
                    Toast.makeText(j(), "Text file exported to Downloads Folder", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(QuoteUtils.appContext, "Error writing text file", Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.add_font_size:
                // Font size changes are delegated to QuoteUtils with the view to resize.
                QuoteUtils.adjustTextSizeLarge(this.quoteText, j());
                break;
            case R.id.subtract_font_size:
                QuoteUtils.adjustTextSizeSmall(this.authorText, j());
                break;
        }
    }

    /**
     * Builds the screen and all the state the other methods depend on: the list adapter,
     * quoteState, the fade animations, the text and button fields, and the first quoteData row.
     * quoteState and quoteData must be set here before any stepping or refresh call.
     */
    @Override // androidx.fragment.app.o_2
    public final View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.x(savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrol_quote);
        Context context = j();
        // Touches on the scroll area are routed to SwipeTouchListener with code 1 and this
        // fragment.
        scrollView.setOnTouchListener(new SwipeTouchListener(this, context, 1));
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rvAuthors);
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        // Orientation 1 is RecyclerView.VERTICAL.
        this.layoutManager = new LinearLayoutManager(1);
        TextView emptyView = (TextView) rootView.findViewById(R.id.is_empty_list);
        this.quotes = QuoteRepository.loadQuotes(this.viewMode, j(), this.query);

        ResultsAdapter adapter = new ResultsAdapter(1);
        // allResults gets its own copy of the loaded list while results shares this.quotes, so
        // changes to results leave allResults intact.
        adapter.allResults = new ArrayList<>(this.quotes);
        adapter.authorFilter = new ResultFilter(adapter,1);
        adapter.context = j();
        adapter.results = this.quotes;
        // Selection is reset to a fresh empty list each time the view is built.
        QuoteRepository.selectedItems = new ArrayList<>();
        QuoteRepository.selectedItems.clear();
        adapter.emptyView = emptyView;
        // The empty view is shown only when there are no results. Its message is
        // picked by emptyState: 1 is favorites, 2 is recently opened, and anything else is the
        // add-author prompt.
        if (this.quotes.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTextColor(Color.BLACK);
            emptyView.setTextSize(25.0f);
            switch (ModeResolver.ordinal(this.emptyState)) {
                case 1:
                    emptyView.setText(R.string.emptyStateFavorites);
                    break;
                case 2:
                    emptyView.setText(R.string.emptyStateRO);
                    break;
                default:
                    emptyView.setText(R.string.add_author_text);
                    break;
            }
        } else {
            // The empty view takes no space while the list has rows.
            emptyView.setVisibility(View.GONE);
            emptyView.setText("");
        }

        this.adapter = adapter;
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // The adapter's authorCallback is an AccessibilityDelegateHost with code 16 bound to this
        // fragment.
        adapter.authorCallback = new AccessibilityDelegateHost(16, this);
        this.adContainer = (RelativeLayout) rootView.findViewById(R.id.ad_container);
        // A new QuoteState replaces the static one on each build. enabled is true only when
        // ModeResolver.ordinal(viewMode) is 2, and the DefaultCallback's onComplete runs in either
        // branch once the flag is set.
        QuoteState qstate = new QuoteState(1);
        quoteState = qstate;
        qstate.callback = new DefaultCallback(8);
        if (ModeResolver.ordinal(viewMode) == 2) {
            QuoteState qstate2 = quoteState;
            qstate2.enabled = true;
            Callback callback = qstate2.callback;
            if (callback != null) {
                callback.onComplete();
            }
        }
        else {
            QuoteState qstate2 = quoteState;
            qstate2.enabled = false;
            Callback callback = qstate2.callback;
            if (callback != null) {
                callback.onComplete();
            }
        }

        TextView text = rootView.findViewById(R.id.text_author);
        QuoteUtils.applyQuoteFont(text);

        TextView text2 = (TextView) rootView.findViewById(R.id.text_quote);
        QuoteUtils.applyQuoteFont(text2);

        // Both animations last 1200 ms, and setFillAfter keeps the end alpha after they finish, so
        // faded-in text stays fully visible.
        this.fadeIn = new AlphaAnimation(0.0f, 1.0f);
        this.fadeIn.setDuration(1200);
        this.fadeIn.setFillAfter(true);
        this.fadeOut = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOut.setDuration(1200);
        this.fadeOut.setFillAfter(true);
        TextView hiddenQuoteTextView = rootView.findViewById(R.id.text_quote);
        this.quoteText = hiddenQuoteTextView;
        // quoteText and currentQuoteText refer to the same view.
        this.currentQuoteText = hiddenQuoteTextView;
        this.authorText = rootView.findViewById(R.id.text_author);
        // The watcher is attached before the first setText below, so it also sees the initial
        // quote.
        this.quoteText.addTextChangedListener(new TextChangeWatcher(1,this));
        this.previousButton = (ImageView) rootView.findViewById(R.id.buttonPrevious);
        this.nextButton = (ImageView) rootView.findViewById(R.id.buttonNext);
        this.shareButton = (ImageView) rootView.findViewById(R.id.buttonCopy);
        this.imageButton = (ImageView) rootView.findViewById(R.id.buttonShare);
        this.favoriteButton = (ImageView) rootView.findViewById(R.id.buttonFavorite);
        this.copyButton = (ImageView) rootView.findViewById(R.id.buttonSpeak);

        // The database is opened for the first getQuote and closed at the end of this method,
        // after the buttons are wired.
        QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(h().getApplicationContext());
        quoteDatabase.open();
        // The initial row comes from id 0 with code 3. A false flag stands where the stepping
        // methods pass quoteState.enabled, and the final argument is true where they pass false.
        this.quoteData = quoteDatabase.getQuote(0, 3, Boolean.valueOf(false), this.viewMode, this.query, Boolean.valueOf(true));
        Log.d("X!","X1");
        this.quoteText.setText((String) this.quoteData[1]);
        this.quoteText.startAnimation(this.fadeIn);
        // The author is shown with a leading " ~ ", giving " ~ A" for author A.
        this.authorText.setText(" ~ " + ((String) this.quoteData[4]));
        this.authorText.startAnimation(this.fadeIn);
        updateFavoriteIcon();

        // The only difference between these listeners is the code, 1 to 6, each paired with the
        // button as written below.
        FavoritesClickListener previousListener = new FavoritesClickListener(this, 1);
        FavoritesClickListener nextListener = new FavoritesClickListener(this, 2);
        FavoritesClickListener copyListener = new FavoritesClickListener(this, 3);
        FavoritesClickListener shareListener = new FavoritesClickListener(this, 4);
        FavoritesClickListener favoriteListener = new FavoritesClickListener(this, 5);
        FavoritesClickListener imageListener = new FavoritesClickListener(this, 6);
        this.imageButton.setOnClickListener(imageListener);
        this.copyButton.setOnClickListener(copyListener);
        this.previousButton.setOnClickListener(previousListener);
        this.nextButton.setOnClickListener(nextListener);
        this.shareButton.setOnClickListener(shareListener);
        this.favoriteButton.setOnClickListener(favoriteListener);
        quoteDatabase.close();
        return rootView;
    }





    /**
     * Picks the filled or bordered favorite drawable from quoteData[3]. Any string containing "1",
     * such as "1", gives filled, and anything else gives bordered. The drawable id is also stored
     * as the view's tag, so the current state can be read back with getTag.
     */
    public final void updateFavoriteIcon() {
        if (((String) this.quoteData[3]).contains("1")) {
            this.favoriteButton.setImageResource(R.drawable.baseline_favorite_24);
            this.favoriteButton.setTag(Integer.valueOf(R.drawable.baseline_favorite_24));
            return;
        }
        this.favoriteButton.setImageResource(R.drawable.baseline_favorite_border_24);
        this.favoriteButton.setTag(Integer.valueOf(R.drawable.baseline_favorite_border_24));
    }

    /**
     * Redraws the text, author and favorite icon from quoteData with the same fade-in as z, then
     * calls cycleBackground with code 3 on the ad container.
     */
    public final void refreshQuoteView() {
        this.quoteText.setText((String) this.quoteData[1]);
        this.quoteText.startAnimation(this.fadeIn);
        this.authorText.setText(" ~ " + ((String) this.quoteData[4]));
        this.authorText.startAnimation(this.fadeIn);
        updateFavoriteIcon();
        QuoteUtils.cycleBackground(3, j(), this.adContainer);
    }

    /**
     * Text changes are passed to the adapter's ResultFilter.
     */
    @Override // searchmenu.SearchMenuCallbacks
    public final void onQueryTextChange(String newText) {
        ((ResultFilter) this.adapter.authorFilter).filter(newText);
    }

    @Override // searchmenu.SearchMenuCallbacks
    public final void onQueryTextSubmit(String text) {

    }

    /**
     * Request 112 saves or shares the image once granted. Request 5 only reports the outcome, and
     * any other code is ignored. An empty grantResults (a cancelled request) counts as denied.
     */
    @Override // androidx.fragment.app.o_2
    public final void E(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 5) {
            if (requestCode != 112) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                QuoteUtils.saveOrShareImage((LinearLayout) h().findViewById(R.id.linear_layout_for_save_image), this.adContainer, j(), 1, 3706);
                return;
            } else {
                Toast.makeText(j(), R.string.fail_permission_write_external_storage, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // For request 5 only grantResults[0] is checked. The result shows either a GRANTED toast
        // or the same failure message as request 112.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(j(), "GRANTED", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(j(), R.string.fail_permission_write_external_storage, Toast.LENGTH_SHORT).show();
        }
    }

}

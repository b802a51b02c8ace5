/*
 * Handles clicks on the quote screen, where each instance holds a QuotesFragment and an action
 * number that onClick branches on. The navigation branches fetch a row from QuoteDatabase into the
 * fragment's currentRecord and then call refreshQuote. Copy and share read the text and author
 * from that row. The favorite branch updates the icon, the database and the row's flag, and the
 * fallback hands the canvas to image saving. Branches 2 to 6 read currentRecord, so they need the
 * first row that QuotesFragment.z loads.
 */
package app.quotes;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.o_2;

import data.QuoteDatabase;
import app.quotes2.LaunchCounter;
import app.quotes2.QuoteUtils;

/**
 * One listener class serves several QuotesFragment controls, and actionType picks the action. As
 * wired there: 0 shuffle, 1 search opened, 2 up, 3 down, 4 copy, 5 share, 6 favorite, anything
 * else image.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final QuotesFragment quotesInstance;

    public ActionClickListener(QuotesFragment quotesFragment, int actionType) {
        this.actionType = actionType;
        this.quotesInstance = quotesFragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.actionType) {
            case 0: {
                int quoteId = 0;
                // The action is counted before the fetch, as it is in showPreviousQuote and
                // showNextQuote.
                LaunchCounter.increment();
                QuotesFragment quotesFragment = quotesInstance;
                QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(quotesFragment.h().getApplicationContext());
                quoteDatabase.open();
                // Id 0 with direction 3 is the request z makes when savedId is 0, so shuffle loads
                // a row the way a fresh screen does. Unlike up and down, it passes false rather
                // than settings.enabled.
                Object[] queryResult = quoteDatabase.getQuote(quoteId, 3, Boolean.valueOf(false), 1, "", Boolean.valueOf(false));
                quotesFragment.currentRecord = queryResult;
                // refreshQuote draws from currentRecord, so the new row must be assigned first.
                quotesInstance.refreshQuote();
                return;
            }
            case 1: {
                // Shows the empty view in white and the results list, and hides the layout with id
                // 2131362229. ActionExpandListener reverses this on collapse.
                o_2 quotesFragment = this.quotesInstance;
                ((TextView)quotesFragment.h().findViewById(R.id.quotes_empty_view)).setTextColor(Color.WHITE);
                ((TextView)quotesFragment.h().findViewById(R.id.quotes_empty_view)).setText(QuoteUtils.getLabelForMode(2));
                ((TextView)quotesFragment.h().findViewById(R.id.quotes_empty_view)).setVisibility(View.VISIBLE);
                quotesFragment.h().findViewById(R.id.quotes_list_view).setVisibility(View.VISIBLE);
                ((RelativeLayout)quotesFragment.h().findViewById(2131362229)).setVisibility(View.GONE);
                return;
            }
            case 2: {
                QuotesFragment.showPreviousQuote(quotesInstance);
                return;
            }
            case 3: {
                QuotesFragment.showNextQuote(quotesInstance);
                return;
            }
            case 4: {
                QuotesFragment quotesFragment = quotesInstance;
                Object[] currentRecord = quotesFragment.currentRecord;
                // Index 1 holds the quote text and index 4 the author, so a row with fewer than
                // five entries throws ArrayIndexOutOfBoundsException.
                String quotesSubstring = (String)(currentRecord[1]);
                String author = (String)(currentRecord[4]);
                QuoteUtils.copyQuote(quotesFragment.j(), quotesSubstring, author);
                return;
            }
            case 5: {
                QuotesFragment quotesFragment = quotesInstance;
                Object[] currentRecord = quotesFragment.currentRecord;
                String quotesSubstring = (String)(currentRecord[1]);
                String author = (String)(currentRecord[4]);
                QuoteUtils.shareQuote(quotesFragment.j(), quotesSubstring, author);
                return;
            }
            case 6: {
                QuotesFragment quotesFragment = quotesInstance;
                // The icon set here shows the state after the toggle. For example, a row flagged
                // "1" gets 2131755008, which updateFavoriteIcon uses for an unflagged row.
                Boolean bFavoriteData = ((String) quotesFragment.currentRecord[3]).contains("1");
                if (bFavoriteData) {
                    quotesFragment.buttonFavorite.setImageResource(2131755008);
                    quotesFragment.buttonFavorite.setTag(Integer.valueOf(2131755008));
                } else {
                    quotesFragment.buttonFavorite.setImageResource(2131755009);
                    quotesFragment.buttonFavorite.setTag(Integer.valueOf(2131755009));
                }
                QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(quotesFragment.h().getApplicationContext());
                quoteDatabase.open();
                // updateQuote receives the row while index 3 still holds the old flag. The local
                // flag is flipped only afterwards, "1" to "" and anything else to "1", so the next
                // updateFavoriteIcon call matches the icon.
                quoteDatabase.updateQuote(quotesFragment.currentRecord);
                if (((String) quotesFragment.currentRecord[3]).contains("1")) {
                    quotesFragment.currentRecord[3] = "";
                } else {
                    quotesFragment.currentRecord[3] = "1";
                }
                return;
            }
            default: {
                QuotesFragment quotesFragment = quotesInstance;
                LinearLayout linearLayoutControls = ((LinearLayout) quotesFragment.h().findViewById(R.id.LayoutControls));
                LinearLayout linearLayoutCanvas = ((LinearLayout) quotesFragment.h().findViewById(R.id.LayoutCanvas));
                // Logs the three heights before they are used. A view that has not been laid out
                // yet reports 0.
                Log.d("linearLayoutCanvas ", " LayoutCanvas >>" + linearLayoutCanvas.getHeight() + "  relativeLayout >>" + quotesFragment.canvasLayout.getHeight() + "  linearLayoutControl >>" + linearLayoutControls.getHeight());
                int canvasHeight = quotesFragment.h().findViewById(R.id.LayoutCanvas).getHeight();
                int layoutHeight = quotesFragment.canvasLayout.getHeight();
                // Both heights go through scaleRatioOrZero, and the canvas is passed with the
                // controls layout in mode 3.
                QuoteUtils.saveOrShareImage(linearLayoutControls, quotesFragment.canvasLayout, quotesFragment.j(), 3, QuoteUtils.scaleRatioOrZero(canvasHeight, layoutHeight));
            }
        }
    }
}

/*
 * Handles clicks for QuoteListFragment and works like ActionClickListener with shifted numbers. 0
 * hides layout 2131362229, 1 and 2 step through quotes, 3 copies, 4 shares, 5 toggles the
 * favorite, and any other number saves or shares an image. Copy, share and favorite read quoteData
 * by the same indices QuotesFragment uses for currentRecord: text at 1, flag at 3 and author at 4.
 */
package app.quotes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import data.QuoteDatabase;
import app.quotes2.QuoteUtils;

public final class FavoritesClickListener implements View.OnClickListener {
    public final int actionType;
    public final QuoteListFragment fragment;

    public FavoritesClickListener(QuoteListFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.actionType) {
            case 0: {
                QuoteListFragment quoteListFragment = fragment;
                ((RelativeLayout) quoteListFragment.h().findViewById(2131362229)).setVisibility(View.GONE);
                return;
            }
            case 1: {
                // The step methods are static on QuoteListFragment and take the fragment as an
                // argument.
                QuoteListFragment.showPreviousQuote(this.fragment);
                return;
            }
            case 2: {
                QuoteListFragment.showNextQuote(this.fragment);
                return;
            }
            case 3: {
                QuoteListFragment quoteListFragment = this.fragment;
                String quote = (String) quoteListFragment.quoteData[1];
                String author = (String) quoteListFragment.quoteData[4];
                QuoteUtils.copyQuote(quoteListFragment.j(), quote, author);
                return;
            }
            case 4: {
                QuoteListFragment quoteListFragment = this.fragment;
                String quote = (String) quoteListFragment.quoteData[1];
                String author = (String) quoteListFragment.quoteData[4];
                QuoteUtils.shareQuote(quoteListFragment.j(), quote, author);
                return;
            }
            case 5: {
                QuoteListFragment quoteListFragment = this.fragment;
                // The icon is set for the state after the toggle. The row then goes to updateQuote
                // with its old flag still at index 3, and the flag is flipped last.
                if (((String) quoteListFragment.quoteData[3]).contains("1")) {
                    quoteListFragment.favoriteButton.setImageResource(2131755008);
                    quoteListFragment.favoriteButton.setTag(Integer.valueOf(2131755008));
                } else {
                    quoteListFragment.favoriteButton.setImageResource(2131755009);
                    quoteListFragment.favoriteButton.setTag(Integer.valueOf(2131755009));
                }
                QuoteDatabase database = QuoteDatabase.getInstance(quoteListFragment.h().getApplicationContext());
                database.open();
                database.updateQuote(quoteListFragment.quoteData);
                if (((String) quoteListFragment.quoteData[3]).contains("1")) {
                    quoteListFragment.quoteData[3] = "";
                } else {
                    quoteListFragment.quoteData[3] = "1";
                }
                return;
            }
            default: {
                QuoteListFragment quoteListFragment = fragment;
                // The view named paddingTop is the controls layout, which goes to image saving
                // along with adContainer.
                LinearLayout paddingTop = (LinearLayout) quoteListFragment.h().findViewById(R.id.LayoutControls);
                int scale = quoteListFragment.h().findViewById(R.id.LayoutCanvas).getHeight();
                int bounds = quoteListFragment.adContainer.getHeight();
                // The image is captured from adContainer, and its height and the LayoutCanvas
                // height go through scaleRatioOrZero.
                QuoteUtils.saveOrShareImage(paddingTop, quoteListFragment.adContainer, quoteListFragment.j(), 3, QuoteUtils.scaleRatioOrZero(scale, bounds));
            }
        }
    }
}

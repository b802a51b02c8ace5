/*
 * Handles expanding and collapsing a search menu item for the quote screen (type 0) or the quote
 * list screen (any other type). Expanding changes nothing. Collapsing shows the quote area
 * 2131362229 again and hides the results list and the empty view, which reverses what opening the
 * search showed.
 */
package app.quotes;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.o_2;

import app.quotes2.QuoteUtils;

public final class ActionExpandListener implements MenuItem.OnActionExpandListener {
    public final int actionType;
    public final o_2 quotesInstance;

    public ActionExpandListener(int actionType, o_2 quotesFragment) {
        this.actionType = actionType;
        this.quotesInstance = quotesFragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Both cases and the code after the switch return true, so every expand goes ahead.
        switch (this.actionType) {
            case 0:
            case 1:
                return true;
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        switch (this.actionType) {
            case 0: {
                // The cast assumes type 0 is built with a QuotesFragment, as QuotesFragment.y
                // does, and any other fragment throws ClassCastException.
                QuotesFragment quotesFragment = (QuotesFragment)this.quotesInstance;
                ((TextView)quotesFragment.h().findViewById(R.id.quotes_empty_view)).setTextColor(quotesFragment.n().getColor(2131099732));
                ((TextView)quotesFragment.h().findViewById(R.id.quotes_empty_view)).setText(QuoteUtils.getLabelForMode(2));
                View quoteArea = quotesFragment.h().findViewById(2131362229);
                View recyclerView = quotesFragment.h().findViewById(R.id.quotes_list_view);
                View emptyView = quotesFragment.h().findViewById(R.id.quotes_empty_view);
                quoteArea.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            }
            default: {
                // Does the same reset for the list screen, with favorites_list_view as the list.
                QuoteListFragment quoteListFragment = (QuoteListFragment)this.quotesInstance;
                View quoteArea = quoteListFragment.h().findViewById(2131362229);
                View recyclerView = quoteListFragment.h().findViewById(R.id.favorites_list_view);
                View emptyView = quoteListFragment.h().findViewById(R.id.quotes_empty_view);
                quoteArea.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }
        // Returning true lets the collapse proceed.
        return true;
    }
}

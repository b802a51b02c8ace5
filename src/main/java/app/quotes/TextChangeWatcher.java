/*
 * Acts only in onTextChanged, and branches on listenerType. Types 0, 1 and 2 cast the target to
 * QuotesFragment, QuoteListFragment or QuoteFragment, then pass the new text and two of its
 * TextViews to autoSizeText. Any other type treats the target as a SearchView and updates its
 * query state. A type paired with the wrong target throws ClassCastException.
 */
package app.quotes;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.quotes2.QuoteUtils;

public final class TextChangeWatcher implements TextWatcher {
    public final int listenerType;
    public final Object targetInstance;

    public TextChangeWatcher(int listenerType, Object targetInstance) {
        this.listenerType = listenerType;
        this.targetInstance = targetInstance;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.listenerType) {
            case 0: {
                QuotesFragment quotesInstance = (QuotesFragment)this.targetInstance;
                // For QuotesFragment both views are the same TextView, because quoteTextCopy is
                // set to quoteText.
                QuoteUtils.autoSizeText(text, quotesInstance.quoteText, quotesInstance.quoteTextCopy);
                return;
            }
            case 1: {
                QuoteListFragment quoteListFragment = (QuoteListFragment)this.targetInstance;
                QuoteUtils.autoSizeText(text, quoteListFragment.quoteText, quoteListFragment.currentQuoteText);
                return;
            }
            case 2: {
                QuoteFragment quoteFragment = (QuoteFragment)this.targetInstance;
                QuoteUtils.autoSizeText(text, quoteFragment.quoteText, quoteFragment.quoteTextCopy);
                return;
            }
            default: {
                // Text handling for the search view's own query field
                SearchView searchView = (SearchView)this.targetInstance;
                // The query is read back from field y rather than taken from the text argument.
                searchView.j0 = searchView.y.getText();
                boolean queryEmpty = TextUtils.isEmpty(searchView.j0);
                searchView.v(!queryEmpty);
                // F becomes visible only when h0 is true, a0 is false and the query is empty.
                int visibility = View.GONE;
                if (searchView.h0 && !searchView.a0 && queryEmpty) {
                    searchView.D.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                searchView.F.setVisibility(visibility);
                searchView.r();
                searchView.u();
                // T.d runs only when T is set and the text differs from i0, and i0 is updated
                // afterwards, so text that repeats unchanged causes no second call.
                if (searchView.T != null && !TextUtils.equals(text, searchView.i0)) {
                    searchView.T.d(text.toString());
                }
                searchView.i0 = text.toString();
            }
        }
    }
}

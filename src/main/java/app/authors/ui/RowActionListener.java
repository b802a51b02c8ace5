/*
 * Handles clicks on result-mode rows. Each listener keeps the holder, the shared callback and an
 * action code, and onClick branches on the code after checking holder.b() against
 * RecyclerView.NO_POSITION. The info, author and flag actions cast callback.owner to
 * QuotesFragment and index its items list with that value. That list must therefore line up with
 * the adapter's rows.
 */
package app.authors.ui;

import accessibility.AccessibilityDelegateHost;

import data.QuoteDatabase;

import app.quotes.QuotesFragment;

import app.quotes2.QuoteUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RowActionListener implements View.OnClickListener {
    public final ResultViewHolder holder;
    public final AccessibilityDelegateHost callback;
    /**
     * Set once. Codes 0 to 4 have their own branches, and every other value falls to the flag
     * branch.
     */
    public final int action;

        public RowActionListener(ResultViewHolder holder, AccessibilityDelegateHost callback, int action) {
            this.action = action;
            this.holder = holder;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            switch (this.action) {
                case 0:
                    {
                        // Title clicks forward the position to callback.onItemClick, as share
                        // clicks do.
                        int position = holder.b();
                        if (position != RecyclerView.NO_POSITION) {
                            callback.onItemClick(position);
                        }
                    }
                    break;
                case 1:
                    if (callback != null) {
                        int position = holder.b();
                        if (position != RecyclerView.NO_POSITION) {

                        }
                    }
                    break;
                case 2:
                    if (callback != null) {
                        int position = holder.b();
                        if (position != RecyclerView.NO_POSITION) {
                            callback.onItemClick(position);
                        }
                    }
                    break;
                case 3:
                    if (callback != null) {
                        int position = holder.b();
                        if (position != RecyclerView.NO_POSITION) {
                            // The callback owner must be a QuotesFragment, or this cast throws.
                            // The quote text and author passed on come from the fragment's items,
                            // not from the adapter.
                            QuotesFragment quotesFragment = (QuotesFragment) callback.owner;
                            String quote = quotesFragment.items.get(position).text;
                            String author = quotesFragment.items.get(position).author;
                            QuoteUtils.showQuoteInfo(quotesFragment.j(), quote, author);
                        }
                    }
                    break;
                case 4:
                    if (callback != null) {
                        int position = holder.b();
                        if (position != RecyclerView.NO_POSITION) {
                            QuotesFragment quotesFragment = (QuotesFragment) callback.owner;
                            String quote = quotesFragment.items.get(position).text;
                            String author = quotesFragment.items.get(position).author;
                            QuoteUtils.showAuthorInfo(quotesFragment.j(), quote, author);
                        }
                    }
                    break;
                // Any code other than 0 to 4 lands here. ResultsAdapter passes 5 for the flag
                // icon.
                default:
                    if (callback != null) {
                        int position = holder.b();
                        if (position != RecyclerView.NO_POSITION) {
                            // Handle the click event for the flag icon
                            QuotesFragment quotesFragment = (QuotesFragment) callback.owner;
                            QuoteDatabase db = QuoteDatabase.getInstance(quotesFragment.h().getApplicationContext());
                            // The database is opened and the flag toggled there before the
                            // in-memory entry is changed.
                            db.open();
                            db.toggleFlag(quotesFragment.items.get(position));
                            // The test uses contains, not equals. Any flag value containing a "1"
                            // becomes "0", and any other value becomes "1": for example, "1"
                            // becomes "0" and "0" becomes "1".
                            if (quotesFragment.items.get(position).flagged.contains("1")) {
                                quotesFragment.items.get(position).flagged = "0";
                            } else {
                                quotesFragment.items.get(position).flagged = "1";
                            }
                            quotesFragment.adapter.j.c(position);
                        }
                    }
                    break;

            }
        }
    }

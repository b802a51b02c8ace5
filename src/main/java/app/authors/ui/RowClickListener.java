/*
 * Handles clicks on author-mode rows, with the same action codes as RowActionListener but reading
 * AuthorViewHolder and a QuoteListFragment owner. Title clicks depend on the row type: an ordinary
 * quote forwards its position to the callback, while an author header copies "author: text" to the
 * clipboard and shows a toast. The title action reads the adapter's results. The info, author and
 * flag actions index the fragment's quotes list instead, so that list must line up with results.
 */
package app.authors.ui;

import accessibility.AccessibilityDelegateHost;

import data.QuoteDatabase;

import model.AuthorEntry;

import app.quotes.QuoteListFragment;

import app.quotes2.QuoteUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

public final class RowClickListener implements View.OnClickListener {
    public final AuthorViewHolder holder;
    public final AccessibilityDelegateHost callback;
    /**
     * Set once. Codes 0 to 4 have their own branches, and every other value is treated as the flag
     * action.
     */
    public final int action;

        public RowClickListener(AuthorViewHolder holder, AccessibilityDelegateHost callback, int action) {
            this.action = action;
            this.holder = holder;
            this.callback = callback;
        }

        @Override
    public void onClick(View v) {
                    switch (this.action) {
                        case 0: {
                            int position = this.holder.b();
                if (position != RecyclerView.NO_POSITION) {
                    AuthorEntry quote = holder.adapter.results.get(position);
                    String author = quote.authorFlag;
                    // Calling equals on the literal means a null authorFlag counts as an ordinary
                    // row instead of throwing.
                    if (!("1".equals(author))) {
                        this.callback.onItemClick(position);

                    } else {
                        // For the author "Ada" and the text "Hi", the clipboard receives "Ada: Hi"
                        // under the label "Author Info".
                        String authorDetails = quote.author + ": " + quote.text;
                        ClipData clip = ClipData.newPlainText("Author Info", authorDetails);
                        // The clipboard service and the toast both use the adapter's context, so
                        // that field must be set.
                        ClipboardManager clipboard = (ClipboardManager) holder.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(holder.adapter.context, "Author information copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                        }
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
                            // The callback owner must be a QuoteListFragment, or this cast throws.
                            // The text and author passed on come from its quotes list.
                            QuoteListFragment quotesFragment = (QuoteListFragment) callback.owner;
                            String quote = quotesFragment.quotes.get(position).text;
                            String author = quotesFragment.quotes.get(position).author;
                            QuoteUtils.showQuoteInfo(quotesFragment.j(), quote, author);
                        }
                    }
                    break;
                case 4:
                    if (callback != null) {
                        int position = holder.b();
                        if (position != RecyclerView.NO_POSITION) {
                            QuoteListFragment quotesFragment = (QuoteListFragment) callback.owner;
                            String quote = quotesFragment.quotes.get(position).text;
                            String author = quotesFragment.quotes.get(position).author;
                            QuoteUtils.showAuthorInfo(quotesFragment.j(), quote, author);
                        }
                    }
                    break;
                default:
                    if (callback != null) {
                        int position = holder.b();
                        if (position != RecyclerView.NO_POSITION) {
                            // Handle the click event for the flag icon
                            QuoteListFragment quotesFragment = (QuoteListFragment) callback.owner;
                            QuoteDatabase db = QuoteDatabase.getInstance(quotesFragment.h().getApplicationContext());
                            // The database is opened and the flag toggled there before the
                            // in-memory entry is changed.
                            db.open();
                            db.toggleFlag(quotesFragment.quotes.get(position));
                            // As in RowActionListener, contains("1") decides the flip. For
                            // example, "1" becomes "0", and "0" or an empty value becomes "1".
                            if (quotesFragment.quotes.get(position).flagged.contains("1")) {
                                quotesFragment.quotes.get(position).flagged = "0";
                            } else {
                                quotesFragment.quotes.get(position).flagged = "1";
                            }
                            quotesFragment.adapter.j.c(position);
                        }
                    }
                    break;
            }
        }
    }

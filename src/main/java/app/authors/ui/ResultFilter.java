/*
 * A Filter whose behaviour is chosen by kind: kind 0 searches QuoteDatabase directly, kind 1 goes
 * through QuoteRepository.loadQuotes, and any other kind asks an a1_2 owner for a cursor.
 * performFiltering builds the results, and the Filter framework then passes them to
 * publishResults. publishResults writes them into the owner's lists and empty-state view. Both
 * methods cast the owner according to kind, so the owner must be the type that kind expects. For
 * kinds 0 and 1 the constraint is stored in the adapter's query field, which binding later reads
 * to highlight matches.
 */
package app.authors.ui;

import data.QuoteDatabase;

import repository.QuoteRepository;

import model.AuthorEntry;


import app.quotes2.QuoteUtils;

import V.c_2;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import m.a1_2;

import q0.A_2;

public final class ResultFilter extends Filter {
    /**
     * Picks the branch in each override. Any value other than 0 or 1 takes the default branch of
     * performFiltering and publishResults, while convertResultToString special-cases only 2.
     */
    public final int kind;
    /**
     * The adapter that receives the results. It is held as Filterable and cast to a concrete type
     * in each branch.
     */
    public Filterable owner;

    public ResultFilter(A_2 adapter, int kind) {
        this.kind = kind;
        this.owner = (Filterable) adapter;
    }

    /**
     * Kind 2 reaches the cursor branches, but owner stays null here, so it must be assigned before
     * any filtering runs.
     */
    public ResultFilter(){kind = 2;};

    // Add search filter functionality
    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        switch(kind){
        default: {
            // The owner is held as Filterable, but this branch needs it to be an a1_2, or the cast
            // throws.
            a1_2 adapter = (a1_2) this.owner;
            View searchView = adapter.t;
            // Only this branch maps a null constraint to an empty string. Kinds 0 and 1 call
            // toString on the constraint directly, so they need a non-null one.
            String query = constraint == null ? "" : constraint.toString();
            Cursor cursor = null;
            // Only query suggestions while the search view is shown
            if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
                try {
                    cursor = adapter.m(adapter.u, query);
                    // Force the query to run
                    if (cursor != null) {
                        cursor.getCount();
                    }
                } catch (RuntimeException e) {
                    // A failed query is logged and then treated as no cursor, so filtering returns
                    // an empty result instead of throwing.
                    Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                    cursor = null;
                }
            }
            FilterResults filterResults = new FilterResults();
            // Only this branch sets count. Kinds 0 and 1 leave count at its default, and their
            // publish branches read only values.
            if (cursor != null) {
                filterResults.count = cursor.getCount();
                filterResults.values = cursor;
            } else {
                filterResults.count = 0;
                filterResults.values = null;
            }
            return filterResults;
        }
        case 1: {
        ArrayList<AuthorEntry> filteredList = new ArrayList<>();

        ResultsAdapter authorAdapter = (ResultsAdapter) this.owner;
        authorAdapter.query = constraint.toString();
        // An empty query restores the whole allResults list without calling the repository.
        // Otherwise each entry the repository returns is added to the new list.
        if (constraint.length() == 0) {
            filteredList.addAll(authorAdapter.allResults);
        } else {
             ArrayList<AuthorEntry> entries = QuoteRepository.loadQuotes(2, authorAdapter.context, authorAdapter.query);
            for(AuthorEntry redFlagQuote: entries){
                filteredList.add(redFlagQuote);
            }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredList;
        return filterResults;
        }
        case 0: {
            ArrayList<AuthorEntry> filteredList = new ArrayList<>();

             ResultsAdapter resultsAdapter = (ResultsAdapter) this.owner;
           resultsAdapter.query = constraint.toString();
            // An empty query copies allResults. Otherwise the database is searched with status 1,
            // and each row is rebuilt as a new AuthorEntry with the same five fields before it is
            // added.
            if (constraint.length() == 0) {
                filteredList.addAll(resultsAdapter.allResults);
            } else {
                Context ctx = resultsAdapter.context;
                int status = 1;
                String key = resultsAdapter.query;
                List<AuthorEntry> results = new ArrayList<>();
                // The database is obtained through the application context and opened before
                // search runs.
                QuoteDatabase db = QuoteDatabase.getInstance(ctx.getApplicationContext());

                // Open the database
                db.open();

                ArrayList<AuthorEntry> rows = db.search(key, status);
                for (AuthorEntry row : rows) {
                    results.add(new AuthorEntry(row.id, row.author, row.text, row.flagged, row.authorFlag));
                }



                for (AuthorEntry item : results) {
                    filteredList.add(item);
                }
            }


            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        }
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        switch (this.kind) {
            default: {
                c_2 adapter = (c_2) this.owner;
                final Cursor oldCursor = adapter.l;
                Object obj = results.values;
                // The cursor is handed to b only when it is non-null and differs from the value
                // read from l. A null result, from a hidden search view or a failed query, leaves
                // the adapter unchanged.
                if (obj != null && obj != oldCursor) {
                    Cursor cursor = (Cursor) obj;
                    ((a1_2) adapter).b(cursor);
                }
                return;
            }
            case 1: {
                ResultsAdapter authorAdapter = (ResultsAdapter) this.owner;
                // The list is cleared and refilled in place, so the adapter keeps the same list
                // object. The empty view is shown only when no entry matched.
                authorAdapter.results.clear();
                authorAdapter.results.addAll((List) results.values);
                if (authorAdapter.results.size() == 0) {
                    authorAdapter.emptyView.setVisibility(View.VISIBLE);
                    // Both branches set the same colour resource, so only the visibility depends
                    // on the result count.
                    authorAdapter.emptyView.setTextColor(authorAdapter.context.getResources().getColor(2131099732));


                } else {
                    authorAdapter.emptyView.setVisibility(View.GONE);
                    authorAdapter.emptyView.setTextColor(authorAdapter.context.getResources().getColor(2131099732));
                }
                authorAdapter.j.b();
                return;
            }
            case 0: {
                    ResultsAdapter resultsAdapter = (ResultsAdapter) this.owner;
                    resultsAdapter.results.clear();
                    resultsAdapter.results.addAll((List<AuthorEntry>) results.values);
                    // When nothing matched, this kind also sets the empty view's text from
                    // QuoteUtils.getMessage(1).
                    if (resultsAdapter.results.size() == 0) {
                        // Set text color
                        resultsAdapter.emptyView.setTextColor(resultsAdapter.context.getResources().getColor(2131099732));
                        resultsAdapter.emptyView.setVisibility(View.VISIBLE);
                        String emptyMessage = QuoteUtils.getMessage(1);
                        resultsAdapter.emptyView.setText(emptyMessage);
                    } else {
                        // In this kind the adapter's authorFilter field must hold a RecyclerView,
                        // or the cast throws.
                        RecyclerView recyclerView = (RecyclerView) resultsAdapter.authorFilter;
                        recyclerView.a0(0);
                        // Set text color
                        resultsAdapter.emptyView.setTextColor(resultsAdapter.context.getResources().getColor(2131099732));
                        resultsAdapter.emptyView.setVisibility(View.GONE);
                    }
                    resultsAdapter.j.b();
                    return;
            }
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        switch (this.kind) {
            case 2:
                // For kind 2, the selected cursor is passed to the owner's e method for
                // conversion. Every other kind uses the default Filter conversion.
                return ((a1_2) this.owner).e((Cursor) resultValue);
            default:
                return super.convertResultToString(resultValue);
        }
    }
}

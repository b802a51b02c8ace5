/*
 * Binds a list of AuthorEntry rows in one of two layouts chosen by mode. Mode 0 uses
 * ResultViewHolder with RowActionListener, and any other mode uses AuthorViewHolder with
 * RowClickListener. Callers must fill the public fields before use: results is the list shown,
 * allResults is restored for an empty query, and context and emptyView are read by ResultFilter.
 * query is written by the filter and read here for highlighting. Both bind paths wrap case
 * variants of the query in a span and render the result with Html.fromHtml. In the author layout,
 * rows with authorFlag "1" are headers whose title comes from the authors table.
 */
package app.authors.ui;

import accessibility.AccessibilityDelegateHost;

import data.QuoteDatabase;

import model.AuthorEntry;

import app.quotes2.QuoteUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import q0.A_2;
import q0.X_2;

public final class ResultsAdapter extends A_2 implements Filterable {
    /**
     * Fixed at construction. 0 selects the result layout in every switch here, and any other value
     * selects the author layout.
     */
    public final int mode;

    /**
     * The full list that ResultFilter copies back into results when the query is empty.
     */
    public ArrayList<AuthorEntry> allResults;
    public ResultsAdapter(int mode){ this.mode = mode; }

     /**
      * The entries currently bound. Item count and binding read this list, and ResultFilter clears
      * and refills it in place.
      */
     public ArrayList<AuthorEntry> results;
     /**
      * Cast to AccessibilityDelegateHost when holders are created, then passed to every row
      * listener.
      */
     public Object authorCallback;
     public Context context;
     /**
      * getFilter returns this in modes other than 0, and ResultFilter kind 0 casts it to
      * RecyclerView. The type it must hold depends on which of those paths uses it.
      */
     public Object authorFilter;
         /**
          * getFilter returns this in mode 0. Author-mode binding overwrites it with the
          * QuoteDatabase instance whenever a header row is bound.
          */
         public Object searchFilter;
     public TextView emptyView;


     /**
      * The last constraint, set by ResultFilter kinds 0 and 1. Binding reads it to choose which
      * text to highlight.
      */
     public String query;

    @Override
    public int a() {
        // Both modes return results.size(), so results must be non-null before the adapter is
        // asked for its item count.
        switch(this.mode){
            case 0: {
                return results.size();
            }
            default: {
                return results.size();
            }
        }
    }
    @Override
    public X_2 e(ViewGroup parent, int viewType) {
        // Mode 0 builds its holder by hand: it finds the views and attaches RowActionListener with
        // the same six action codes AuthorViewHolder uses. The author, share and info icons get
        // listeners but are not stored on the holder.
        switch(this.mode){
            case 0: {
                            View v = LayoutInflater.from(parent.getContext()).inflate(2131558457, parent, false);
             AccessibilityDelegateHost callback = (AccessibilityDelegateHost) this.authorCallback;
             ResultViewHolder holder = new ResultViewHolder(v);
             holder.titleView = v.findViewById(2131361919);
             holder.summaryView = v.findViewById(2131361918);
             holder.flagIcon = v.findViewById(2131362055);
             ImageView authorIcon = v.findViewById(2131362054);
             ImageView shareIcon = v.findViewById(2131362056);
             ImageView infoIcon = v.findViewById(2131362057);
             holder.titleView.setOnClickListener(new RowActionListener(holder, callback, 0));
             v.setOnClickListener(new RowActionListener(holder, callback, 1));
             shareIcon.setOnClickListener(new RowActionListener(holder, callback, 2));
             infoIcon.setOnClickListener(new RowActionListener(holder, callback, 3));
             authorIcon.setOnClickListener(new RowActionListener(holder, callback, 4));
             holder.flagIcon.setOnClickListener(new RowActionListener(holder, callback, 5));
             return holder;
                        }
                        default: {
         View v = LayoutInflater.from(parent.getContext()).inflate(2131558534, parent, false);
         AccessibilityDelegateHost callback = (AccessibilityDelegateHost) this.authorCallback;
         // The author holder finds its own views and wires its own listeners. It is given this
         // adapter so its listeners can read results.
         AuthorViewHolder vh = new AuthorViewHolder( this, v, callback);
         return vh;
                    }
        }
    }
       @Override
    public void d(X_2 holder, int position) {
        switch(this.mode) {
            case 0: {
                ResultViewHolder resultHolder = (ResultViewHolder) holder;
                final AuthorEntry filteredQuote = results.get(position);
             // The item view of a mode-0 row must be a CardView, or this cast throws.
             View detailsLayout = resultHolder.a;
             ImageView flagIcon = resultHolder.flagIcon;
             CardView cardView = (CardView) detailsLayout;

                                // Set the root layout background color
                cardView.setBackgroundColor(Color.TRANSPARENT);

                                 // Set flag icon based on flag value
             if (filteredQuote.flagged.equals("1")) {
                                    flagIcon.setImageResource(2131230926);
                                } else {
                                    flagIcon.setImageResource(2131230925);
                                }

                                String text = filteredQuote.text;
                                String author = filteredQuote.author;
             List<String> variants = new ArrayList<>();
             // A query of spaces only lists every quote and has nothing to mark.
             if (!query.trim().isEmpty()) {
             // For the query " love " the variants are "love", "LOVE" and "Love". Each variant is
             // replaced as an exact, case-sensitive substring, so "Love is love" gets both words
             // marked, but "lOVE" is not marked.
             variants.add(query.toLowerCase().trim());
             variants.add(query.toUpperCase().trim());
             String firstCharacter = query.trim().substring(0, 1).toUpperCase();
             variants.add(firstCharacter+query.trim().substring(1));
             }
             for(String variant : variants){
                 text = text.replace(variant, "<span style='background-color:#d3d3d3;'>"+ variant + "</span>");
                 author = author.replace(variant, "<span style='background-color:#d3d3d3;'>"+ variant + "</span>");
             }
             // In this mode the title view shows the quote text and the summary view shows the
             // author.
             resultHolder.titleView.setText(Html.fromHtml(text));
             resultHolder.summaryView.setText(Html.fromHtml(author));
             return;

                        }
                        default: {
                                 AuthorViewHolder holder1 = (AuthorViewHolder) holder;
         AuthorEntry quote = results.get(position);
         String author = quote.author;
            // Set flag icon based on flag value
             if (quote.flagged.equals("1")) {
                    holder1.flagIcon.setImageResource(2131230926);
             } else {
                    holder1.flagIcon.setImageResource(2131230925);
                 }

            String title = "";
         // Header rows hide every control, clear the container background and set the author icon
         // margins to zero. Other rows restore all of these and set a 30-pixel left margin. Both
         // branches set each of these properties, so a recycled holder never keeps the other row
         // type's state.
         if(quote.authorFlag.equals("1")) {
             holder1.container.setBackground(null);
             holder1.detailsLayout.setVisibility(View.GONE);
             holder1.summaryView.setVisibility(View.GONE);
             holder1.flagIcon.setVisibility(View.GONE);
             holder1.shareIcon.setVisibility(View.GONE);
             holder1.authorIcon.setVisibility(View.GONE);
             holder1.infoIcon.setVisibility(View.GONE);
               // Reset margin of authorIcon

                // Retrieve LinearLayout.LayoutParams of authorIcon
                 ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) holder1.authorIcon.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);

                // Set modified layout params back to authorIcon
                    holder1.authorIcon.setLayoutParams(params);
                        // Each header bind opens the database, runs one lookup and closes it
                        // again. QuoteUtils.appContext must already be set.
                        QuoteDatabase db = QuoteDatabase.getInstance(QuoteUtils.appContext);
                        searchFilter = db;
                        db.open();
                        ((QuoteDatabase) searchFilter).open();

                        SQLiteDatabase database = ((QuoteDatabase) searchFilter).database;

                        // The author name is bound as a parameter, not spliced into the SQL. Only
                        // the first matching row is read, and if none matches, title stays empty.
                        Cursor cursor = database.rawQuery("SELECT summary FROM authors WHERE name = ?", new String[]{author});
                        if (cursor.moveToFirst()) {
                            title = cursor.getString(cursor.getColumnIndex("summary"));
                        }

                        // Close the cursor and database
                        cursor.close();
                        db.close();
                        ((QuoteDatabase) searchFilter).close();
         }else{
             holder1.container.setBackgroundResource(2131230877);
             holder1.detailsLayout.setVisibility(View.VISIBLE);
             holder1.summaryView.setVisibility(View.VISIBLE);
             holder1.flagIcon.setVisibility(View.VISIBLE);
             holder1.shareIcon.setVisibility(View.VISIBLE);
             holder1.authorIcon.setVisibility(View.VISIBLE);
             holder1.infoIcon.setVisibility(View.VISIBLE);

                // Retrieve LinearLayout.LayoutParams of authorIcon
                  ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) holder1.authorIcon.getLayoutParams();
                          params.setMargins(30, 0, 0, 0);

                // Set modified layout params back to authorIcon
                            holder1.authorIcon.setLayoutParams(params);
                        // Ordinary rows use the quote text as the title. Header rows use the
                        // author's summary, or an empty string when no row matches.
                        title = quote.text;
         }

                        // Highlighting here is skipped for a null query or one of spaces only.
                        if (query != null && !query.trim().isEmpty()) {
                            List<String> variants = new ArrayList<>();
                            variants.add(query.toLowerCase().trim());
                            variants.add(query.toUpperCase().trim());
                            // Example: the query "ada" gives the variants "ada", "ADA" and "Ada".
                            // Each one found in the title or author gets the tan span.
                            String firstCharacter = query.trim().substring(0, 1).toUpperCase();
                            variants.add(firstCharacter + query.trim().substring(1));
                            for (String variant : variants) {
                                // Set the span for highlighting
                                String highlightedText1 = "<span style='background-color:#cbbca0;'>" + variant + "</span>";
                                title = title.replace(variant, highlightedText1);
                                String highlightedText2 = "<span style='background-color:#cbbca0;'>" + variant + "</span>";
                                author = author.replace(variant, highlightedText2);
                            }
                        }

                        // Set text to title and summary
                        holder1.titleView.setText(Html.fromHtml(title));
                        holder1.summaryView.setText(Html.fromHtml(author));

                    }
        }
    }
       @Override
    public Filter getFilter() {
        // Mode 0 returns searchFilter, and other modes return authorFilter. Whichever field is
        // returned must hold a ResultFilter, or the cast throws.
        switch(this.mode) {
                case 0: {
                    return (ResultFilter) this.searchFilter;
                }
            default: {
                return (ResultFilter) this.authorFilter;
            }
        }
    }
}

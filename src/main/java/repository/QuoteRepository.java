package repository;

import android.content.Context;

import data.QuoteDatabase;

import model.AuthorEntry;

import java.util.ArrayList;

/**
 * Loads quote lists for the list screens and keeps the shared selection.
 */
public abstract class QuoteRepository {
    public static ArrayList<AuthorEntry> selectedItems = new ArrayList<>();

    /**
     * Returns the rows of mode narrowed by query, as QuoteDatabase.search does. A null query
     * reads as "".
     */
    public static ArrayList<AuthorEntry> loadQuotes(int mode, Context context, String query) {
        return QuoteDatabase.getInstance(context).search(query == null ? "" : query, mode);
    }
}

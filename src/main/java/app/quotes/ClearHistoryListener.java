/*
 * Clears the recently-opened history when its preference is clicked. It blanks the LastOpened
 * column on every quotes row, closes the database and shows a short toast.
 */
package app.quotes;

import android.preference.Preference;
import android.widget.Toast;

import app.quotes2.QuoteUtils;

import data.QuoteDatabase;

public final class ClearHistoryListener implements Preference.OnPreferenceClickListener {
    /**
     * Held only so the click handler can reach getActivity() for the database.
     */
    public final SettingsFragment fragment;
    public ClearHistoryListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(fragment.getActivity());
        quoteDatabase.open();
        quoteDatabase.open();
        quoteDatabase.database.execSQL("UPDATE quotes SET LastOpened = ''");
        quoteDatabase.close();
        quoteDatabase.close();
        Toast.makeText(QuoteUtils.appContext, "\"Recently opened quotes cleared.\"", Toast.LENGTH_SHORT).show();
        // Returning true marks the click as handled.
        return true;
    }
}

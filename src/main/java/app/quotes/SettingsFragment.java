/*
 * Shows the settings screen from root_preferences and keeps it in sync. A PreferenceChangeListener
 * is registered while the fragment is resumed and removed on pause, the clear-history item gets a
 * ClearHistoryListener, and the reminder-time summary is rebuilt on each resume.
 */
package app.quotes;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import app.quotes2.QuoteUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsFragment extends PreferenceFragment {
    public static final int defaultSection;
    public PreferenceChangeListener preferenceListener;

    static {
        defaultSection = 0;
    }

    public SettingsFragment() {}

    /**
     * The mode argument is ignored, so both constructors leave the fragment in the same state.
     */
    public SettingsFragment(int mode) {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.root_preferences);

        preferenceListener = new PreferenceChangeListener(this);

        // findPreference returns null when the key is absent, so root_preferences must declare
        // pref_clear_recently_opened or the next line throws.
        Preference clearHistoryPref = findPreference("pref_clear_recently_opened");
        clearHistoryPref.setOnPreferenceClickListener(new ClearHistoryListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        getPreferenceScreen()
                .getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPreferenceScreen()
                .getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(preferenceListener);

        // false only rewrites the summary and does not reschedule the alarm.
        updateReminderSummary(findPreference("pref_notifications_time"), false);
    }

    public final void updateReminderSummary(Preference pref, Boolean update) {
        // A stored "18:30" parses with H:mm and is shown as "6:30 PM" by h:mm aa, with the AM/PM
        // text following the default locale. With nothing stored, "10:00" becomes "10:00 AM".
        String timeString = getPreferenceScreen().getSharedPreferences().getString("pref_notifications_time", "10:00");

        // Convert the time string to a more readable format
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
            Date time = sdf.parse(timeString);
            SimpleDateFormat sdf_formatted = new SimpleDateFormat("h:mm aa");
            String formattedTime = sdf_formatted.format(time);
            pref.setSummary(getString(R.string.daily_quote_summary) + formattedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (update) {
            // If the time has changed, reset the alarm
            QuoteUtils.scheduleDailyAlarm(getActivity());
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color._2c2d46));

        // Get the hosting activity
        Activity activity = getActivity();

        // Apply the settings theme to the activity
        activity.setTheme(R.style.BackgroundSettingsTheme);
    }
}

/*
 * Reacts to settings edits for the owning SettingsFragment. A new reminder time refreshes the time
 * summary and reschedules the daily alarm, and switching the daily notification on schedules the
 * alarm.
 */
package app.quotes;

import android.content.SharedPreferences;

import app.quotes2.QuoteUtils;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsFragment fragment;


   public PreferenceChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        boolean isTimePreferenceUpdated = key.equals("pref_notifications_time");

        if (isTimePreferenceUpdated) {
            // Passing true makes updateReminderSummary call scheduleDailyAlarm after it rewrites
            // the summary.
            fragment.updateReminderSummary(fragment.findPreference(key), true);
        }

        if (key.equals("pref_notifications_daily_notification")) {
            // The value is read with a default of true.
            boolean isDailyNotificationEnabled = fragment.getPreferenceScreen().getSharedPreferences().getBoolean(key, true);
            if (isDailyNotificationEnabled) {
                QuoteUtils.scheduleDailyAlarm(fragment.getActivity());
            }
        }
    }

}

/*
 * Launches MainActivity under Robolectric to check the settings screen, the daily reminder alarm
 * and its notification, and the rate dialog. Each test clears the QuoteDatabase singleton and
 * holds the app's default SharedPreferences, which tests write before launching to set up the
 * case. launch() builds a fresh activity and keeps it for the helpers that read its AlarmManager,
 * dialogs and started intents. hoursToAlarm checks that the one scheduled alarm repeats daily at a
 * given hour and minute, and turns its trigger time into hours from now.
 */
package com.quotesmessages.autobiographyofayogi;

import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.*;
import android.widget.ListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

import alarm.AlarmScheduler;
import app.quotes.SettingsFragment;
import data.QuoteDatabase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the daily reminder and the rate dialog, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReminderTest {
    /**
     * Milliseconds in an hour, the divisor used in hoursToAlarm.
     */
    private static final long HOUR = 3600_000L;
    private SharedPreferences prefs;
    private MainActivity a;

    @Before
    public void start() throws Exception {
        TestSupport.resetDatabase();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private MainActivity launch() {
        // Each call creates a new activity, which counts as one more launch for the rate dialog.
        return a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SettingsFragment settings() {
        // Settings are reached the way a user would reach them, through the navigation view.
        launch().findViewById(R.id.nav_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) a.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(a.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** Hours from now to the one daily alarm, after checking it fires at hh:mm. */
    private double hoursToAlarm(int hh, int mm) {
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hh, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(mm, at.get(Calendar.MINUTE));
        // For example, an alarm at 18:30 when it is now 17:00 gives 5,400,000 ms / 3,600,000 = 1.5
        // hours.
        return (alarm.triggerAtTime - Calendar.getInstance().getTimeInMillis()) / (double) HOUR;
    }

    private long count(QuoteDatabase db, String where, String arg) {
        // Only the WHERE text is joined into the SQL; the argument is bound as a parameter.
        return DatabaseUtils.longForQuery(db.database, "SELECT COUNT(*) FROM quotes WHERE " + where, new String[]{arg});
    }

    private CharSequence summary(SettingsFragment s) {
        return s.findPreference("pref_notifications_time").getSummary();
    }

    @Test
    public void summaryShowsDefaultTimeIn12HourForm() {
        // With no stored time, the summary shows the default 10:00 in 12-hour form.
        assertEquals("Daily quote at 10:00 AM", summary(settings()).toString());
    }

    @Test
    public void changingTimeUpdatesSummaryAndSchedulesAlarm() {
        SettingsFragment s = settings();
        ((EditTextPreference) s.findPreference("pref_notifications_time")).setText("18:30");
        // Setting the preference's text both reformats the summary, turning 18:30 into 6:30 PM,
        // and reschedules the alarm.
        assertEquals("Daily quote at 6:30 PM", summary(s).toString());
        double h = hoursToAlarm(18, 30);
        assertTrue(h > 0 && h <= 24);
    }

    @Test
    public void turningDailyNotificationOnSchedulesAlarm() {
        // Stored as off before the activity starts, so launching schedules nothing.
        prefs.edit().putBoolean("pref_notifications_daily_notification", false).commit();
        SwitchPreference daily = (SwitchPreference) settings().findPreference("pref_notifications_daily_notification");
        assertTrue(alarms().isEmpty());
        // Checking the switch must schedule the default 10:00 alarm at once.
        daily.setChecked(true);
        hoursToAlarm(10, 0);
    }

    @Test
    public void clearRecentlyOpenedBlanksLastOpenedAndToasts() {
        SettingsFragment s = settings();
        QuoteDatabase db = QuoteDatabase.getInstance(a);
        db.open();
        // The shipped data has some non-empty LastOpened values, so clearing has something to
        // remove.
        assertTrue(count(db, "LastOpened <> ?", "") > 0);
        ((ListView) s.getView().findViewById(android.R.id.list)).performItemClick(null, 2, 0);
        db.open();
        // Every row's LastOpened must now be the empty string.
        assertEquals(0, count(db, "LastOpened <> ?", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Recently opened quotes cleared."));
    }

    @Test
    public void homeScreenSchedulesAlarmOnlyWhenSettingOn() {
        prefs.edit().putBoolean("pref_notifications_daily_notification", false).commit();
        launch();
        assertTrue(alarms().isEmpty());
        prefs.edit().putBoolean("pref_notifications_daily_notification", true).commit();
        launch();
        hoursToAlarm(10, 0);
    }

    @Test
    public void alarmPostsQuoteNotificationThatOpensApp() throws Exception {
        launch();
        // The alarm's PendingIntent keeps the broadcast intent it will send, and calling onReceive
        // with it does what the alarm would do.
        Intent fired = shadowOf(alarms().get(0).operation).getSavedIntent();
        // A receiver must be declared for that intent, or the real alarm would reach nothing.
        assertFalse(a.getPackageManager().queryBroadcastReceivers(fired, 0).isEmpty());
        new AlarmScheduler.Receiver().onReceive(a.getApplicationContext(), fired);
        List<Notification> posted = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications();
        String text = posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        QuoteDatabase db = QuoteDatabase.getInstance(a);
        db.open();
        // The notification text is quote, " ~ ", author, and it must match exactly one row.
        assertEquals(1, count(db, "Quote || ' ~ ' || Author = ?", text));
        // Sending the content intent must start MainActivity.
        posted.get(0).contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void alarmPostsNothingWhileDailyNotificationIsOff() {
        launch();
        Intent fired = shadowOf(alarms().get(0).operation).getSavedIntent();
        // Turned off after scheduling, so this shows the setting is read when the alarm fires and
        // not only when it is scheduled.
        prefs.edit().putBoolean("pref_notifications_daily_notification", false).commit();
        new AlarmScheduler.Receiver().onReceive(a.getApplicationContext(), fired);
        assertTrue(shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void rateDialogShowsAfterEnoughLaunches() {
        // LAUNCHES_UNTIL_RATE - 1 launches show no dialog; the launch after them does.
        for (int i = 1; i < MainActivity.LAUNCHES_UNTIL_RATE; i++) {
            launch();
        }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private Dialog rateDialog() {
        // The stored count is one short of the limit, so the single launch that follows shows the
        // dialog.
        prefs.edit().putLong("launch_count", MainActivity.LAUNCHES_UNTIL_RATE - 1).commit();
        launch();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateStoresDontShowAgainAndOpensStore() {
        Dialog d = rateDialog();
        d.findViewById(R.id.rate_now).performClick();
        assertTrue(prefs.getBoolean("dont_show_again", false));
        // Rate Now is expected to open the store page for this package with a market: URI.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void rateWithNoStoreAppStillClosesTheDialog() {
        Dialog d = rateDialog();
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents
        // nothing resolves, as on a device without a store app; the dialog must still close.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        d.findViewById(R.id.rate_now).performClick();
        assertTrue(prefs.getBoolean("dont_show_again", false));
        assertFalse(d.isShowing());
    }

    @Test
    public void laterResetsLaunchCount() {
        Dialog d = rateDialog();
        d.findViewById(R.id.rate_later).performClick();
        // Later sets launch_count back to 0, so counting starts over.
        assertEquals(0, prefs.getLong("launch_count", -1));
        assertFalse(d.isShowing());
    }

    @Test
    public void neverStoresDontShowAgainAndDialogStaysAway() {
        rateDialog().findViewById(R.id.rate_never).performClick();
        assertTrue(prefs.getBoolean("dont_show_again", false));
        launch();
        // Only the first dialog was ever shown; the later launch adds none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void reminderTimeRules() {
        SettingsFragment s = settings();
        EditTextPreference time = (EditTextPreference) s.findPreference("pref_notifications_time");
        SimpleDateFormat hm = new SimpleDateFormat("H:mm");
        Calendar c = Calendar.getInstance();
        // a time later today stays today; one already past today moves to tomorrow
        c.add(Calendar.HOUR_OF_DAY, 2);
        // Formatted as H:mm, so the seconds drop and the alarm lands just under two hours ahead.
        time.setText(hm.format(c.getTime()));
        double h = hoursToAlarm(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        assertTrue(h > 1 && h < 3);
        // Now two hours in the past, so the alarm moves to tomorrow, about 22 hours ahead.
        c.add(Calendar.HOUR_OF_DAY, -4);
        time.setText(hm.format(c.getTime()));
        h = hoursToAlarm(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        assertTrue(h > 21 && h < 23);
        // a time the summary cannot parse leaves the summary but still reschedules
        CharSequence before = summary(s);
        // The scheduler is expected to read this text as 7:15 even though the summary keeps its
        // old value.
        time.setText("7 :15");
        assertEquals(before, summary(s));
        hoursToAlarm(7, 15);
    }
}

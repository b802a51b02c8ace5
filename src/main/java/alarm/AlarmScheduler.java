/*
 * Runs in one of two setups, chosen by constructor. Built from an activity and a calendar time,
 * run sets a wake-up alarm that repeats daily from that time and broadcasts to Receiver. Built
 * from the home screen, run hands scheduling to QuoteUtils.scheduleDailyAlarm, but only while the
 * daily notification setting is on. Receiver then reads one random quote and posts it as the daily
 * notification; it checks that same setting first, and the setting defaults to on.
 */
package alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.quotesmessages.autobiographyofayogi.MainActivity;
import com.quotesmessages.autobiographyofayogi.R;

import java.util.Calendar;

import app.quotes.QuotesFragment;
import app.quotes2.QuoteUtils;
import data.QuoteDatabase;

/**
 * Made with an activity and a time, it sets the daily repeating alarm whose broadcast posts the
 * daily-quote notification. Made with the home screen, it schedules that alarm through
 * QuoteUtils.scheduleDailyAlarm when the daily notification setting is on.
 */
public class AlarmScheduler implements Runnable {
    public static final String CHANNEL_ID = "daily_quote";
    /**
     * A fixed id, so each day's notification replaces one still showing.
     */
    public static final int NOTIFICATION_ID = 1;

    public final Activity activity;
    public final Calendar time;
    public final QuotesFragment fragment;
    public final View view;
    public final int type;
    public final boolean flag;

    public AlarmScheduler(Activity activity, Calendar time) {
        this(activity, time, null, null, 0, false);
    }

    public AlarmScheduler(QuotesFragment fragment, View view, int type, boolean flag) {
        this(null, null, fragment, view, type, flag);
    }

    private AlarmScheduler(Activity activity, Calendar time, QuotesFragment fragment, View view, int type, boolean flag) {
        this.activity = activity;
        this.time = time;
        this.fragment = fragment;
        this.view = view;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public void run() {
        // A non-null fragment marks the home-screen setup; activity and time are null there, so
        // the alarm branch below must not run.
        if (fragment != null) {
            // Nothing is scheduled when h() gives null.
            if (fragment.h() != null && PreferenceManager.getDefaultSharedPreferences(fragment.h())
                    .getBoolean("pref_notifications_daily_notification", true)) {
                QuoteUtils.scheduleDailyAlarm(fragment.h());
            }
            return;
        }
        Intent intent = new Intent(activity, Receiver.class);
        // Request code 0 with the same intent yields the same PendingIntent on every run, and
        // AlarmManager cancels an alarm already set for it, so repeated runs keep a single daily
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // A start time already past fires at once, then once a day after.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /** Posts the daily-quote notification while the daily notification setting is on; tapping it opens MainActivity. */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked again at delivery, so turning the setting off silences alarms already set.
            if (!PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("pref_notifications_daily_notification", true)) {
                return;
            }
            QuoteDatabase quoteDatabase = QuoteDatabase.getInstance(context.getApplicationContext());
            // Direction 3 over mode 1 is a random row of all quotes; enabled true leaves
            // LastOpened untouched, so the daily quote doesn't enter recently opened. With no rows
            // the text comes out as " ~ ".
            Object[] quote = quoteDatabase.getQuote(0, 3, true, 1, "", false);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // Android 8.0 and later need a channel before posting; creating it again with the same
            // values does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.daily_quote_channel), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String text = quote[1] + " ~ " + quote[4];
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.title_quote_of_the_day))
                    .setContentText(text)
                    .setStyle(new Notification.BigTextStyle().bigText(text))
                    .setContentIntent(open)
                    .setAutoCancel(true);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}

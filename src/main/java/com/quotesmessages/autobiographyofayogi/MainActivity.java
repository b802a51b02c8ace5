/*
 * Sets up the single host activity. It publishes the application context and the hidden ad view
 * through QuoteUtils, wires each navigation button to a screen, shows all quotes on a fresh start,
 * and counts launches to offer a rating dialog. Screens are swapped by replacing whatever fragment
 * sits in the container. List screens differ only by the mode they pass: 2 favorites, 3 recently
 * opened, 4 authors.
 */
package com.quotesmessages.autobiographyofayogi;

import android.app.Dialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import activity.HostActivity;
import app.quotes.AboutFragment;
import app.quotes.QuoteFragment;
import app.quotes.QuoteListFragment;
import app.quotes.QuotesFragment;
import app.quotes.SettingsFragment;
import app.quotes2.ChoiceClickListener;
import app.quotes2.QuoteUtils;
import app.quotes2.RateClickListener;

/**
 * The start: hosts one screen at a time in the fragment container, switched by the navigation
 * buttons, opens on all quotes, and asks for a rating after a few launches.
 */
public class MainActivity extends HostActivity {
    public static final int LAUNCHES_UNTIL_RATE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuoteUtils.appContext = getApplicationContext();
        setContentView(R.layout.main_host);
        QuoteUtils.adView = findViewById(R.id.ad_view);
        QuoteUtils.adView.setVisibility(View.GONE);
        findViewById(R.id.nav_all_quotes).setOnClickListener(v -> show(new QuotesFragment()));
        findViewById(R.id.nav_quote_of_the_day).setOnClickListener(v -> show(new QuoteFragment()));
        findViewById(R.id.nav_favorites).setOnClickListener(v -> showList(2, "nav_favorites"));
        findViewById(R.id.nav_recently_opened).setOnClickListener(v -> showList(3, "nav_recently_opened_quotes"));
        findViewById(R.id.nav_authors).setOnClickListener(v -> {
            setTitle(R.string.menu_authors);
            showList(4, "nav_author_quotes_list");
        });
        findViewById(R.id.nav_settings).setOnClickListener(v -> {
            setTitle(R.string.menu_settings);
            show(new SettingsFragment());
        });
        findViewById(R.id.nav_about).setOnClickListener(v -> {
            setTitle(R.string.menu_about);
            show(new AboutFragment());
        });
        // After recreation the fragment manager restores the last screen itself; showing all
        // quotes again would replace it.
        if (savedInstanceState == null) {
            show(new QuotesFragment());
        }
        // Runs on every creation, including recreation after a configuration change, and each one
        // counts as a launch.
        countLaunch();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void show(Fragment fragment) {
        // replace leaves one screen in the container, and with no back stack entry Back doesn't
        // return to the previous screen.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void showList(int mode, String screen) {
        QuoteListFragment fragment = new QuoteListFragment();
        fragment.viewMode = mode;
        fragment.emptyState = mode;
        fragment.query = "";
        fragment.listenersAttached = false;
        // The screen's name goes to QuoteUtils.currentText before the fragment is shown.
        QuoteUtils.currentText = screen;
        show(fragment);
    }

    public void countLaunch() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        editor.apply();
        // With LAUNCHES_UNTIL_RATE at 3, the dialog first appears on the third launch and again on
        // every later one until dont_show_again is true.
        if (!prefs.getBoolean("dont_show_again", false) && launchCount >= LAUNCHES_UNTIL_RATE) {
            Dialog dialog = new Dialog(this);
            dialog.setTitle(R.string.rate_title);
            dialog.setContentView(R.layout.dialog_rate);
            dialog.findViewById(R.id.rate_now).setOnClickListener(new RateClickListener(editor, this, dialog));
            // The later and never buttons share ChoiceClickListener, told apart by 0 and 1.
            dialog.findViewById(R.id.rate_later).setOnClickListener(new ChoiceClickListener(editor, dialog, 0));
            dialog.findViewById(R.id.rate_never).setOnClickListener(new ChoiceClickListener(editor, dialog, 1));
            dialog.show();
        }
    }
}

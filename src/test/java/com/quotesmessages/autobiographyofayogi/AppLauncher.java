package com.quotesmessages.autobiographyofayogi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (MainActivity under Robolectric) on the screen named by -Dscreen (all, today,
 * favorites, recent, authors, settings, about), prints the texts it shows and writes a PNG of the
 * window to target/screen-NAME.png. Not a test: run it with -Dtest=AppLauncher (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "all");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int nav;
        switch (screen) {
            case "today": nav = R.id.nav_quote_of_the_day; break;
            case "favorites": nav = R.id.nav_favorites; break;
            case "recent": nav = R.id.nav_recently_opened; break;
            case "authors": nav = R.id.nav_authors; break;
            case "settings": nav = R.id.nav_settings; break;
            case "about": nav = R.id.nav_about; break;
            default: nav = R.id.nav_all_quotes; break;
        }
        activity.findViewById(nav).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + ": " + activity.getTitle());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // The quotes fade in on the device's frames, which a drawing here does not run: show them
        // as they stand once the fade is over.
        view.clearAnimation();
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package app.quotes2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.quotesmessages.autobiographyofayogi.MainActivity;

public final class RateClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final SharedPreferences.Editor editor;
    public final MainActivity activity;

    public RateClickListener(SharedPreferences.Editor editor, MainActivity mainActivity, Dialog dialog) {
        this.editor = editor;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    /**
     * dont_show_again is queued before the store intent starts. Without an app handling the market
     * scheme, nothing opens and the dialog still closes.
     */
    @Override
    public final void onClick(View v) {
        // "Rate the app" button clicked
        editor.putBoolean("dont_show_again", true);
        editor.apply();
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();

    }
}

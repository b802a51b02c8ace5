/*
 * Shows one quote with its author and keeps the same quote for up to ten hours before picking
 * another. The quote's id and load time are kept in default shared preferences, and z reads them
 * on each view creation to choose between loadNewQuote and reloading the stored id. The loaded row
 * sits in quoteData, which is shared with QuoteClickListener behind the four buttons. y shows the
 * menu items that D handles, and E finishes a save once permission request 112 returns granted.
 */
package app.quotes;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.o_2;

import java.util.Date;

import data.QuoteDatabase;
import state.QuoteState;
import search.SearchCloseListener;
import app.quotes2.LaunchCounter;
import app.quotes2.QuoteUtils;

public class QuoteFragment extends o_2 {
    /**
     * This field is static, so every instance shares it, and it is replaced each time z runs; its
     * enabled value is passed to QuoteDatabase.getQuote.
     */
    public static QuoteState quoteState;
    public AlphaAnimation fadeIn;
    public AlphaAnimation fadeOut;
    /**
     * Quote row: index 0 is the int id, 1 the quote text, 3 a flag string checked for "1", and 4
     * the author.
     */
    public Object[] quoteData;
    public ImageView copyButton;
    public ImageView layoutButton;
    public ImageView favoriteButton;
    public ImageView shareButton;
    public TextView quoteText;
    public TextView quoteTextCopy;
    public TextView authorText;
    public RelativeLayout relativeLayout;

    /**
     * Loads a new quote and stores its id and the current time in the preferences.
     *
     * @param quoteDatabase the opened quote database
     * @param prefs the default shared preferences
     * @return the row of the loaded quote
     */
    public static Object[] loadNewQuote(QuoteDatabase quoteDatabase, SharedPreferences prefs) {
        Object[] quote = quoteDatabase.getQuote(0, 3, false, 1, "", false);
        // The time is stored in epoch milliseconds, which z compares with the current time.
        // quote[0] must hold an Integer, or the cast throws.
        prefs.edit().putLong("sh_pref_tq_date", new Date().getTime()).apply();
        prefs.edit().putInt("sh_pref_tq_quote_id", (int) quote[0]).apply();
        return quote;
    }

    @Override
    public void D(MenuItem item) {
        switch (item.getItemId()) {
            case 2131361929:
                QuoteUtils.adjustTextSizeSmall(this.authorText, j());
                return;
            case 2131361930:
                QuoteUtils.cycleBackground(2, j(), this.relativeLayout);
                return;
            case 2131361931:
                QuoteUtils.adjustTextSizeLarge(this.quoteText, j());
                return;
            case 2131362218:
                QuoteUtils.saveImageToGallery((RelativeLayout) h().findViewById(2131362231), (LinearLayout) h().findViewById(2131361952), j());
                return;
            default:
                return;
        }
    }

    @Override
    public void E(int requestCode, String[] permissions, int[] grantResult) {
        if (requestCode != 112) {
            return;
        }
        // An empty result array counts as not granted, and the toast is shown.
        if (grantResult.length != 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            LinearLayout linearLayoutControl = (LinearLayout) h().findViewById(2131361952);
            // A fixed value is passed here with mode 1, while the save button passes a ratio
            // computed from layout heights with mode 3.
            int picDimension = 3706;
            QuoteUtils.saveOrShareImage(linearLayoutControl, this.relativeLayout, j(), 1, picDimension);
            return;
        }
        Toast.makeText(j(), 2131886336, Toast.LENGTH_SHORT).show();
    }

    public void updateFavoriteIcon() {
        // A flag containing "1" shows 2131755009, and anything else shows 2131755008. The tag
        // mirrors the image so the icon can be read back from the view, and because contains is
        // used, "10" counts the same as "1".
        if (((String) this.quoteData[3]).contains("1")) {
            this.favoriteButton.setImageResource(2131755009);
            this.favoriteButton.setTag(2131755009);
            return;
        }
        this.favoriteButton.setImageResource(2131755008);
        this.favoriteButton.setTag(2131755008);
    }

    @Override
    public void x(Bundle bundle) {
        super.x(bundle);
        Q(true);
    }

    @Override
    public void y(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared before inflating so items from an earlier inflate do not pile up;
        // four items are then hidden and the four handled by D are shown.
        h().setTitle(o(2131886376));
        menu.clear();
        menuInflater.inflate(2131689474, menu);
        MenuItem searchItem = menu.findItem(2131362260);
        MenuItem sortItem = menu.findItem(2131362283);
        MenuItem changeBackground = menu.findItem(2131361930);
        MenuItem quoteToLarge = menu.findItem(2131361931);
        MenuItem authorTextSize = menu.findItem(2131361929);
        MenuItem saveImage = menu.findItem(2131362218);
        menu.findItem(2131362268).setVisible(false);
        menu.findItem(2131361881).setVisible(false);
        searchItem.setVisible(false);
        sortItem.setVisible(false);
        changeBackground.setVisible(true);
        quoteToLarge.setVisible(true);
        authorTextSize.setVisible(true);
        saveImage.setVisible(true);
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.x(savedInstanceState);
        View inflate = inflater.inflate(2131558542, container, false);
        this.relativeLayout = (RelativeLayout) inflate.findViewById(2131362231);
        // The state gets its callback and enabled=false before onComplete runs, and enabled stays
        // false for every getQuote call below.
        quoteState = new QuoteState(1);
        quoteState.callback = new SearchCloseListener(8);
        quoteState.enabled = false;
        quoteState.callback.onComplete();
        QuoteUtils.cycleBackground(1, j(), this.relativeLayout);
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(h());
        this.relativeLayout.setBackgroundResource(2131230843);
        TextView textStyle = inflate.findViewById(2131362333);
        QuoteUtils.applyQuoteFont(textStyle);
        TextView textStyle1 = inflate.findViewById(2131362341);
        QuoteUtils.applyQuoteFont(textStyle1);
        // Fill-after keeps each view at the final alpha once the 1200 ms fade ends.
        this.fadeIn = new AlphaAnimation(0.0f, 1.0f);
        this.fadeIn.setDuration(1200L);
        this.fadeIn.setFillAfter(true);
        this.fadeOut = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOut.setDuration(1200L);
        this.fadeOut.setFillAfter(true);
        this.quoteText = inflate.findViewById(2131362341);
        // Both fields point to the same TextView; no copy is made.
        this.quoteTextCopy = this.quoteText;
        this.authorText = inflate.findViewById(2131362333);
        this.quoteText.addTextChangedListener(new TextChangeWatcher(2, this));
        this.shareButton = inflate.findViewById(2131361907);
        this.layoutButton = inflate.findViewById(2131361908);
        this.favoriteButton = inflate.findViewById(2131361904);
        this.copyButton = inflate.findViewById(2131361909);
        QuoteDatabase db = QuoteDatabase.getInstance(h().getApplicationContext());
        db.open();
        // A missing key reads as 0, so the first launch takes the loadNewQuote branch.
        Date timeQuote = new Date(appPreferences.getLong("sh_pref_tq_date", 0));
        Date currentDate = new Date();
        if (timeQuote.getTime() == 0) {
            this.quoteData = loadNewQuote(db, appPreferences);
        } else {
            // hours since the stored quote was loaded; a new one after more than ten
            long dateDifference = (currentDate.getTime() - timeQuote.getTime()) / 1000 / 60 / 60;
            // Integer division floors the hours: 10 h 59 min gives 10 and keeps the quote, while
            // 11 h 30 min gives 11 and loads a new one.
            if (dateDifference > 10) {
                this.quoteData = loadNewQuote(db, appPreferences);
            } else {
                this.quoteData = db.getQuote(appPreferences.getInt("sh_pref_tq_quote_id", 0), 4, quoteState.enabled, 1, "", false);
            }
            // When a stored timestamp exists, the row is read again by its id through a second
            // database instance, so quoteData comes from that read in both sub-branches.
            int quoteID = (int) this.quoteData[0];
            LaunchCounter.increment();
            QuoteDatabase db1 = QuoteDatabase.getInstance(h().getApplicationContext());
            db1.open();
            this.quoteData = db1.getQuote(quoteID, 4, quoteState.enabled, 1, "", false);
            this.quoteText.setText((String) this.quoteData[1]);
            this.quoteText.startAnimation(this.fadeIn);
            this.authorText.setText(" ~ " + ((String) this.quoteData[4]));
            this.authorText.startAnimation(this.fadeIn);
            updateFavoriteIcon();
            QuoteUtils.cycleBackground(3, j(), this.relativeLayout);
        }
        // This runs on both paths, so when a stored timestamp exists the text, fade and icon are
        // applied a second time.
        this.quoteText.setText((String) this.quoteData[1]);
        this.quoteText.startAnimation(this.fadeIn);
        this.authorText.setText(" ~ " + ((String) this.quoteData[4]));
        this.authorText.startAnimation(this.fadeIn);
        updateFavoriteIcon();
        // Types 0 to 2 select share, copy and favourite toggle in QuoteClickListener; type 3
        // reaches its default branch, which saves the layout image.
        View.OnClickListener shareQuote = new QuoteClickListener(this, 0);
        View.OnClickListener copyQuote = new QuoteClickListener(this, 1);
        View.OnClickListener addFavorite = new QuoteClickListener(this, 2);
        View.OnClickListener saveImage = new QuoteClickListener(this, 3);
        this.layoutButton.setOnClickListener(saveImage);
        this.copyButton.setOnClickListener(copyQuote);
        this.shareButton.setOnClickListener(shareQuote);
        this.favoriteButton.setOnClickListener(addFavorite);
        // The database is closed once the quote is on screen; the favourite handler opens it again
        // before it writes.
        db.close();
        return inflate;
    }
}

/*
 * One click handler serves the quote screen's four buttons, and actionType picks the behaviour.
 * Types 0 and 1 share and copy the quote text at quoteData[1] with the author at quoteData[4].
 * Type 2 flips the favourite flag at quoteData[3], and any other value saves or shares the
 * rendered quote layout as an image. The handler reads and writes the fragment's quoteData array
 * directly, so that array must be loaded before any click.
 */
package app.quotes;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import data.QuoteDatabase;
import app.quotes2.QuoteUtils;

    public final class QuoteClickListener implements View.OnClickListener {
        public final int actionType;

        public final QuoteFragment fragment;

        public QuoteClickListener(QuoteFragment fragment, int actionType) {
            this.actionType = actionType;
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            switch (actionType) {
                case 0:
                    String quote = (String) this.fragment.quoteData[1];
                    String author = (String) this.fragment.quoteData[4];
                    QuoteUtils.shareQuote(this.fragment.j(), quote, author);
                    break;
                case 1:
                    String quoteToShare = (String) this.fragment.quoteData[1];
                    String authorToShare = (String) this.fragment.quoteData[4];
                    QuoteUtils.copyQuote(this.fragment.j(), quoteToShare, authorToShare);
                    break;
                case 2:
                    // The icon is picked for the flag's next value: a flag containing "1" gets
                    // 2131755008, the same icon updateFavoriteIcon shows for a flag without "1".
                    if (((String) this.fragment.quoteData[3]).contains("1")) {
                        this.fragment.favoriteButton.setImageResource(2131755008);
                        this.fragment.favoriteButton.setTag(2131755008);
                    } else {
                        this.fragment.favoriteButton.setImageResource(2131755009);
                        this.fragment.favoriteButton.setTag(2131755009);
                    }
                    QuoteDatabase db = QuoteDatabase.getInstance(this.fragment.h().getApplicationContext());
                    db.open();
                    // The row is written while it still holds the old flag; the in-memory flag
                    // flips only afterwards, so "1" becomes "" and "" becomes "1".
                    db.updateQuote(this.fragment.quoteData);
                    if (((String) this.fragment.quoteData[3]).contains("1")) {
                        this.fragment.quoteData[3] = "";
                        break;
                    } else {
                        this.fragment.quoteData[3] = "1";
                        break;
                    }
                default:
                    LinearLayout linearLayoutControl = (LinearLayout) this.fragment.h().findViewById(2131361952);
                    Log.d("linearLayoutCanvas ", " LayoutCanvas >>" + ((LinearLayout) this.fragment.h().findViewById(2131362085)).getHeight() + "  relativeLayout >>" + this.fragment.relativeLayout.getHeight() + "  linearLayoutControl >>" + linearLayoutControl.getHeight());
                    // The canvas and relative-layout heights go to QuoteUtils.scaleRatioOrZero,
                    // and its result is passed to saveOrShareImage with mode 3.
                    Integer scaleRatio = QuoteUtils.scaleRatioOrZero(this.fragment.h().findViewById(2131362085).getHeight(), this.fragment.relativeLayout.getHeight());
                    QuoteUtils.saveOrShareImage(linearLayoutControl, this.fragment.relativeLayout, this.fragment.j(), 3, scaleRatio);
                    break;
            }
        }
    }

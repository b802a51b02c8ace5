/*
 * Holds the views of one author-mode row, each found by resource id in the given item view. It
 * also attaches six RowClickListener instances that share this holder and the callback but carry
 * different action codes. The listeners reach the row's entry through the adapter field, so the
 * holder keeps the adapter that created it.
 */
package app.authors.ui;

import accessibility.AccessibilityDelegateHost;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import q0.X_2;

public final class AuthorViewHolder extends X_2 {
    public final ResultsAdapter adapter;
    public final TextView titleView;
    public final TextView summaryView;
    public final ImageView flagIcon;
    public final ImageView authorIcon;
    public final ImageView shareIcon;
    public final ImageView infoIcon;
    public final RelativeLayout container;
    public final LinearLayout detailsLayout;

    public AuthorViewHolder(ResultsAdapter adapter, View itemView, AccessibilityDelegateHost callback) {
            super(itemView);
            this.adapter = adapter;
            this.titleView = itemView.findViewById(2131361919);
            this.summaryView = itemView.findViewById(2131361918);
            this.flagIcon = itemView.findViewById(2131362055);
            this.authorIcon = itemView.findViewById(2131362054);
            this.shareIcon = itemView.findViewById(2131362056);
            this.infoIcon = itemView.findViewById(2131362057);
            this.container = itemView.findViewById(2131361916);
            this.detailsLayout = itemView.findViewById(2131362117);

            // Action codes: 0 is the title, 1 the whole row, 2 share, 3 info, 4 the author icon
            // and 5 the flag. RowClickListener sends any code other than 0 to 4 to its flag
            // branch.
            titleView.setOnClickListener(new RowClickListener(this, (callback), 0));
            itemView.setOnClickListener(new RowClickListener(this, (callback), 1));
        shareIcon.setOnClickListener(new RowClickListener(this, callback, 2));
        infoIcon.setOnClickListener(new RowClickListener(this, callback, 3));
        authorIcon.setOnClickListener(new RowClickListener(this, callback, 4));
        flagIcon.setOnClickListener(new RowClickListener(this, callback, 5));
        }
    }

/*
 * Result-mode row holder whose three view fields stay null until ResultsAdapter assigns them after
 * construction.
 */
package app.authors.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import q0.X_2;

public final class ResultViewHolder extends X_2 {
    public TextView titleView;
    public TextView summaryView;
    public ImageView flagIcon;


    public ResultViewHolder(View itemView) {
        super(itemView);
    }
}

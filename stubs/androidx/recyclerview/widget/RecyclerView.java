package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import q0.A_2;
import q0.X_2;

/**
 * Stand-in for AndroidX's RecyclerView: a scrolling, non-recycling list that holds one holder per
 * row, rebuilds all rows when the adapter's data changes and rebinds one row when it changes.
 */
public class RecyclerView extends ScrollView {
    public static final int NO_POSITION = -1;

    public final LinearLayout rows;
    public final ArrayList<X_2> holders = new ArrayList<>();
    public A_2 adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        rows.setOrientation(layoutManager.orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    public void setAdapter(A_2 adapter) {
        this.adapter = adapter;
        adapter.j.view = this;
        post(this::rebuild);
    }

    /** Scrolls so that the row at this position is at the top. */
    public void a0(int position) {
        if (position >= 0 && position < rows.getChildCount()) {
            scrollTo(0, rows.getChildAt(position).getTop());
        }
    }

    public void rebuild() {
        rows.removeAllViews();
        holders.clear();
        for (int i = 0; i < adapter.a(); i++) {
            X_2 holder = adapter.e(rows, 0);
            holders.add(holder);
            rows.addView(holder.a);
            rebind(i);
        }
    }

    public void rebind(int position) {
        X_2 holder = holders.get(position);
        holder.position = position;
        adapter.d(holder, position);
    }
}

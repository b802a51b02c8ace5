package q0;

import android.view.View;

/**
 * Stand-in for AndroidX's RecyclerView.ViewHolder under its shortened name: a is the row view, b()
 * its adapter position (-1 when it is not bound).
 */
public class X_2 {
    public final View a;
    public int position = -1;

    public X_2(View itemView) {
        this.a = itemView;
    }

    public final int b() {
        return position;
    }
}

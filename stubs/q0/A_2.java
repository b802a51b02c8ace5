package q0;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for AndroidX's RecyclerView.Adapter under its shortened name: a() is the item count,
 * e() creates a row holder, d() binds a row, and j tells the attached list of changes.
 */
public abstract class A_2 {
    public final Observers j = new Observers();

    public abstract int a();

    public abstract X_2 e(ViewGroup parent, int viewType);

    public abstract void d(X_2 holder, int position);

    /** The attached list: b() after the data changed, c(position) after one item changed. */
    public static final class Observers {
        public RecyclerView view;

        public void b() {
            if (view != null) {
                view.rebuild();
            }
        }

        public void c(int position) {
            if (view != null) {
                view.rebind(position);
            }
        }
    }
}

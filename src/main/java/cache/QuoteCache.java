package cache;

import android.text.InputType;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

/**
 * Shared list of the home screen's search results.
 */
public abstract class QuoteCache {
    public static ArrayList items = new ArrayList();

    public static boolean isEditable(AutoCompleteTextView view) {
        return view.getInputType() != InputType.TYPE_NULL;
    }
}

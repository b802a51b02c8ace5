package holders;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * An auto-complete field and the root view whose accessibility follows touch exploration.
 */
public class ViewHolderState {
    public AutoCompleteTextView autoCompleteView;
    public View rootView;
}

package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.quotes.TextChangeWatcher;

/**
 * Stand-in for AppCompat's SearchView under its shortened member names: a query field (y) whose
 * text handling is TextChangeWatcher type 3, a go button (D), a voice button (F) and a close
 * button. It expands and collapses as a menu item's action view.
 */
public class SearchView extends LinearLayout implements CollapsibleActionView {

    /** Query listener: d is called when the query text changes, onQueryTextSubmit on enter. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean d(String newText);
    }

    /** Asked when the close button is pressed; false lets the view close as usual. */
    public interface OnCloseListener {
        boolean onClose();
    }

    public final EditText y;
    public final Button D;
    public final Button F;
    public final Button closeButton;
    public CharSequence j0 = "";
    public CharSequence i0 = "";
    public boolean h0 = false;
    public boolean a0 = true;
    public OnQueryTextListener T;
    public OnCloseListener closeListener;
    public View.OnClickListener searchClickListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        y = new EditText(context);
        y.setSingleLine(true);
        y.setHint("Search");
        y.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        y.addTextChangedListener(new TextChangeWatcher(3, this));
        y.setOnEditorActionListener((v, actionId, event) -> {
            if (T != null) {
                T.onQueryTextSubmit(y.getText().toString());
            }
            return true;
        });
        D = new Button(context);
        D.setText("Go");
        D.setOnClickListener(v -> y.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        F = new Button(context);
        F.setText("Voice");
        closeButton = new Button(context);
        closeButton.setText("Close");
        closeButton.setOnClickListener(v -> onCloseClicked());
        addView(y, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(D);
        addView(F);
        addView(closeButton);
        updateViews();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        T = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        searchClickListener = listener;
    }

    /** Updates the go button: shown while expanded with text. */
    public void v(boolean hasText) {
        D.setVisibility(hasText && !a0 ? VISIBLE : GONE);
    }

    /** Updates the close button: shown while expanded with text to clear. */
    public void r() {
        closeButton.setVisibility(a0 || TextUtils.isEmpty(y.getText()) ? GONE : VISIBLE);
    }

    /** Updates the submit area: the query field is shown while expanded. */
    public void u() {
        y.setVisibility(a0 ? GONE : VISIBLE);
    }

    private void updateViews() {
        boolean hasText = !TextUtils.isEmpty(y.getText());
        v(hasText);
        F.setVisibility(h0 && !a0 && !hasText ? VISIBLE : GONE);
        r();
        u();
    }

    /** Clears the text and keeps the field; with no text, asks the close listener and collapses. */
    private void onCloseClicked() {
        if (!TextUtils.isEmpty(y.getText())) {
            y.setText("");
            y.requestFocus();
        } else if (closeListener == null || !closeListener.onClose()) {
            a0 = true;
            updateViews();
        }
    }

    @Override
    public void onActionViewExpanded() {
        a0 = false;
        updateViews();
        y.requestFocus();
        if (searchClickListener != null) {
            searchClickListener.onClick(this);
        }
    }

    @Override
    public void onActionViewCollapsed() {
        y.setText("");
        a0 = true;
        updateViews();
    }
}

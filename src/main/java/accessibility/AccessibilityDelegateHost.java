/*
 * Serves a result list's rows to accessibility services as virtual nodes whose ids are positions,
 * and opens a chosen row's quote in the owning screen. rows() picks the list by type, and every
 * other method reads through it, so a position always indexes the list as it stands at that call.
 * focusedPosition is the only state: performAction sets and clears it, createAccessibilityNodeInfo
 * marks the node at it as focused, and findFocus builds that node. Positions out of range, -1
 * included, give a null node or a refused action.
 */
package accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;

import app.access.AccessibilityNodeHolder;
import app.quotes.QuoteListFragment;
import app.quotes.QuotesFragment;
import app.quotes.R;
import data.QuoteDatabase;
import model.AuthorEntry;

/**
 * The rows of a screen's result list (type 15: the home screen's search results, 16: a list
 * screen's quotes): opens a row's quote in the owner, and serves the rows as virtual accessibility
 * nodes whose ids are their positions.
 */
public class AccessibilityDelegateHost {
    public final int type;
    public final Object owner;
    /**
     * -1 means no row holds accessibility focus, and findFocus then returns null through the
     * bounds check.
     */
    public int focusedPosition = -1;

    public AccessibilityDelegateHost(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    public ArrayList<AuthorEntry> rows() {
        // Any type other than 15 is read as a list screen.
        return type == 15 ? ((QuotesFragment) owner).items : ((QuoteListFragment) owner).quotes;
    }

    /** Opens the quote of the row at this position. */
    public void onItemClick(int position) {
        int id = rows().get(position).id;
        if (type == 15) {
            QuotesFragment fragment = (QuotesFragment) owner;
            // Direction 4 looks the row up by id alone, so mode and query play no part here;
            // enabled false stamps LastOpened, so a quote opened from the home screen joins
            // recently opened.
            fragment.currentRecord = QuoteDatabase.getInstance(fragment.h().getApplicationContext())
                    .getQuote(id, 4, false, 1, "", false);
            fragment.refreshQuote();
            // Shows the view with this id and hides both the result list and its empty view.
            fragment.h().findViewById(2131362229).setVisibility(View.VISIBLE);
            fragment.h().findViewById(R.id.quotes_list_view).setVisibility(View.GONE);
            fragment.h().findViewById(R.id.quotes_empty_view).setVisibility(View.GONE);
        } else {
            QuoteListFragment fragment = (QuoteListFragment) owner;
            // The screen's quoteState.enabled decides whether LastOpened is stamped.
            fragment.quoteData = QuoteDatabase.getInstance(fragment.h().getApplicationContext())
                    .getQuote(id, 4, QuoteListFragment.quoteState.enabled, fragment.viewMode, fragment.query, false);
            fragment.refreshQuoteView();
        }
    }

    public AccessibilityNodeHolder createAccessibilityNodeInfo(int virtualViewId) {
        if (virtualViewId < 0 || virtualViewId >= rows().size()) {
            return null;
        }
        AuthorEntry entry = rows().get(virtualViewId);
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        info.setText(entry.text);
        info.setContentDescription(entry.author);
        info.setClickable(true);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        // The node offers the focus action that fits its state: clear when focused, take
        // otherwise.
        boolean focused = virtualViewId == focusedPosition;
        info.setAccessibilityFocused(focused);
        info.addAction(focused ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_ACCESSIBILITY_FOCUS
                : AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS);
        return new AccessibilityNodeHolder(info);
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        if (virtualViewId < 0 || virtualViewId >= rows().size()) {
            return false;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_CLICK:
                // Author header rows hold no quote, so a click on one is refused and nothing
                // opens.
                if ("1".equals(rows().get(virtualViewId).authorFlag)) {
                    return false;
                }
                onItemClick(virtualViewId);
                return true;
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                focusedPosition = virtualViewId;
                return true;
            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                // Clearing a row that doesn't hold focus changes nothing: with focus on 3,
                // clearing 5 returns false and focusedPosition stays 3.
                if (focusedPosition != virtualViewId) {
                    return false;
                }
                focusedPosition = -1;
                return true;
            default:
                return false;
        }
    }

    /** The row holding accessibility focus, or null. */
    public AccessibilityNodeHolder findFocus(int focusType) {
        if (focusType != AccessibilityNodeInfo.FOCUS_ACCESSIBILITY) {
            return null;
        }
        return createAccessibilityNodeInfo(focusedPosition);
    }
}

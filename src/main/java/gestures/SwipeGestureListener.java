/*
 * Turns a horizontal fling on a quote screen into the next or previous quote, calling the static
 * step methods of the screen named by the owner's fragmentType.
 */
package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.quotes.QuoteListFragment;
import app.quotes.QuotesFragment;
import app.quotes.SwipeTouchListener;

/**
 * A horizontal fling moves to the next quote (right to left) or the previous one (left to right);
 * fragmentType 0 is the home screen, 1 a list screen.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_DISTANCE = 100;
    public static final int SWIPE_VELOCITY = 100;
    public final SwipeTouchListener owner;

    public SwipeGestureListener(SwipeTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The platform can pass a null start event, and there is then no distance to measure.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // A fling counts only if mostly horizontal, at least 100 px long and at least 100 px/s
        // fast: dx -150, dy 40, vx -500 gives next; dx 80 is ignored.
        if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
            return false;
        }
        boolean next = dx < 0;
        // Any fragmentType other than 0 is read as a list screen.
        if (owner.fragmentType == 0) {
            QuotesFragment fragment = (QuotesFragment) owner.fragment;
            if (next) {
                QuotesFragment.showNextQuote(fragment);
            } else {
                QuotesFragment.showPreviousQuote(fragment);
            }
        } else {
            QuoteListFragment fragment = (QuoteListFragment) owner.fragment;
            if (next) {
                QuoteListFragment.showNextQuote(fragment);
            } else {
                QuoteListFragment.showPreviousQuote(fragment);
            }
        }
        return true;
    }
}

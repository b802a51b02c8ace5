/*
 * Sends touches on a fragment's view to a GestureDetector, whose SwipeGestureListener receives
 * this object and so can reach the fragment and fragmentType.
 */
package app.quotes;

import gestures.SwipeGestureListener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.o_2;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final int fragmentType;
    public final o_2 fragment;
    public final GestureDetector gestureDetector;

    public SwipeTouchListener(o_2 fragment, Context context, int fragmentType) {
        this.fragmentType = fragmentType;
        this.fragment = fragment;
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning the detector's result consumes only the events it handles and lets the rest go
        // on to the view.
        return this.gestureDetector.onTouchEvent(event);
    }
}

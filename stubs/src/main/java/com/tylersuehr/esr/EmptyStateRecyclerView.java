/*
 * Stand-in for com.tylersuehr.esr.EmptyStateRecyclerView (EmptyStateRecyclerView library, not
 * served by Maven Central). Written from the app's callers: a RecyclerView that, in a state with a
 * registered StateDisplay, draws that display instead of its items.
 */
package com.tylersuehr.esr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyStateRecyclerView extends RecyclerView {
    /** The list has nothing to show (the callers pass 1 for "no work orders"). */
    public static final int STATE_EMPTY = 1;
    /** The list shows its items (the callers pass 3 for a non-empty list). */
    public static final int STATE_OK = 3;

    /** What the view draws in a state other than STATE_OK. */
    public interface StateDisplay {
        void onDrawState(EmptyStateRecyclerView rv, Canvas canvas);
    }

    private final SparseArray<StateDisplay> displays = new SparseArray<>();
    private int state = STATE_OK;

    public EmptyStateRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyStateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setStateDisplay(int state, StateDisplay display) {
        displays.put(state, display);
        invalidate();
    }

    public void invokeState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StateDisplay display = displays.get(state);
        if (state != STATE_OK && display != null) {
            display.onDrawState(this, canvas);
        }
    }
}

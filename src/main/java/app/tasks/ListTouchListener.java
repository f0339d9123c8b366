package app.tasks;

import android.view.MotionEvent;
import android.view.View;

import com.velrotro.android.BillerListFragment;

/**
 * Touches on a list; kind names the screen. Kind 1: touching the Lipa Karo school list hides the
 * keyboard the search field opened. The touch still reaches the list.
 */
public final class ListTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ListTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 1) {
            BillerListFragment.hideKeyboard((BillerListFragment) target);
        }
        return false;
    }
}

/*
 * Touch listener whose type chooses the action: type 2 shows an AlertDialog target when a touch
 * ends and consumes the event, and every other type forwards the event to a RelativeLayout target
 * without consuming it.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class TabTouchListener implements View.OnTouchListener {
    public final int type;
    /**
     * Typed as KeyEvent.Callback because both View and Dialog implement it; the object passed in
     * must match the type used, or the cast in onTouch throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public TabTouchListener(final KeyEvent.Callback target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (this.type) {
            case 0: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                // Returning false lets the touched view handle the event as well, so both it and
                // the layout react, as with the tab label in LoansActivity.
                return false;
            }
            case 1: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
            case 2: {
                // Action 1 is MotionEvent.ACTION_UP, so the dialog opens on release, while
                // returning true keeps the touched view from handling any part of the gesture.
                if (motionEvent.getAction() == 1) {
                    ((AlertDialog) this.target).show();
                }
                return true;
            }
            case 3: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
            case 4: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
            case 5: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
            case 6: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
            case 7: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
            case 8: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
            case 9: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
            default: {
                ((RelativeLayout) this.target).onTouchEvent(motionEvent);
                return false;
            }
        }
    }
}

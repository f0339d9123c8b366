package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * OutsideTouchListener detects touches outside the dialog and passes them on to the dialog.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int touchSlop;
    public final int left;
    public final int top;

    /**
     * Creates an outside touch listener, which can detect all touch events outside the dialog.
     *
     * @param dialog The dialog, for which outside touch events should be detected.
     * @param location The dialog's location on the screen as an instance of the class {@link
     * Rect}
     */
    public OutsideTouchListener(final Dialog dialog, final Rect location) {
        this.dialog = dialog;
        this.left = location.left;
        this.top = location.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // The content view's offsets are relative to this view, so adding the dialog's screen
        // origin puts the bounds in the same space as the event coordinates.
        View contentView = v.findViewById(android.R.id.content);
        int dialogLeft = left + contentView.getLeft();
        int dialogRight = dialogLeft + contentView.getWidth();
        int dialogTop = top + contentView.getTop();
        int dialogBottom = dialogTop + contentView.getHeight();
        RectF dialogBounds = new RectF(dialogLeft, dialogTop, dialogRight, dialogBottom);

        // Touches inside the dialog's content are not consumed here, so the dialog's own views
        // receive them normally.
        if (!dialogBounds.contains(event.getX(), event.getY())) {
            // The copy is handed to the dialog, leaving the original event unchanged for the view
            // that received it.
            MotionEvent clone = MotionEvent.obtain(event);

            // A finished gesture outside the bounds is reported as an outside touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clone.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            // Below API 28 the event is replaced by a down event placed one pixel beyond the
            // window touch slop, past the top-left corner, so it counts as outside the window.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                clone.setAction(MotionEvent.ACTION_DOWN);
                clone.setLocation(-touchSlop - 1, -touchSlop - 1);
            }

            v.performClick();

            // The dialog's result is returned as the result of this touch.
            return dialog.onTouchEvent(clone);
        }

        return false;
    }

}

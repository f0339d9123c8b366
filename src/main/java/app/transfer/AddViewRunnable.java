/*
 * Appends a stored view to a form container when run, so the add can be posted as a Runnable.
 */
package app.transfer;

import android.view.View;
import android.widget.LinearLayout;

public final class AddViewRunnable implements Runnable {
    public final View view;
    public final FormFieldTask task;
    public final int mode;

    public AddViewRunnable(FormFieldTask task, View field, int mode) {
        this.mode = mode;
        this.task = task;
        this.view = field;
    }

    @Override
    public final void run() {
        // The task's payload must be a LinearLayout, or the cast throws ClassCastException. Every
        // mode value reaches the same addView call.
        switch (this.mode) {
            case 0:
                ((LinearLayout) this.task.payload).addView(this.view);
                return;
            default:
                ((LinearLayout) this.task.payload).addView(this.view);
                return;
        }
    }
}

package tasks;

import android.widget.EditText;

import java.util.TimerTask;

import app.insurance.ui.AnswerTextWatcher;

/**
 * Runs once typing in an insurance form field has paused (AnswerTextWatcher, kinds 2 to 6 for the
 * watcher's modes 0 to 4): the field's answer is stored as it is when the field loses focus, by
 * the field's own focus listener, on the main thread.
 */
public final class FieldTimerTask extends TimerTask {
    public final int kind;
    public final AnswerTextWatcher watcher;

    public FieldTimerTask(int kind, AnswerTextWatcher watcher) {
        this.kind = kind;
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        final EditText field = watcher.editText;
        field.post(new Runnable() {
            @Override
            public void run() {
                field.getOnFocusChangeListener().onFocusChange(field, false);
            }
        });
    }
}

package checkoff;

import android.text.Editable;
import android.widget.EditText;

import java.util.TimerTask;

import app.insurance.ui.AnswerTextWatcher;

/**
 * Runs once typing in a check-off loan form field has paused (AnswerTextWatcher on
 * LoanApplicationFragment): the typed text is stored as it is when the field loses focus, by the
 * field's own focus listener, on the main thread.
 */
public final class LoanTimerTask extends TimerTask {
    public final AnswerTextWatcher watcher;
    public final Editable text;

    public LoanTimerTask(AnswerTextWatcher watcher, Editable text) {
        this.watcher = watcher;
        this.text = text;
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

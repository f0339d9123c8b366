/*
 * Debounces typing so that follow-up work runs only after a pause. For each edit, onTextChanged
 * cancels the Timer held by the owning fragment. Then afterTextChanged stores a new Timer on that
 * fragment and schedules a task on it. On the insurance form this is a FieldTimerTask with a
 * per-mode code, run after one second; on the loan form it is a LoanTimerTask with the Editable,
 * run after half a second. The Timer lives in a single fragment field, so all watchers on one
 * fragment share it: an edit in one field cancels a task still pending from another.
 */
package app.insurance.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.checkoff.LoanApplicationFragment;
import checkoff.LoanTimerTask;
import tasks.FieldTimerTask;

import java.util.ArrayList;
import java.util.Timer;

public final class AnswerTextWatcher implements TextWatcher {
    /**
     * Values 0 to 4 come from the insurance constructor and pick the task code and the minimum
     * length. Any other value takes the loan branch and casts fragment to LoanApplicationFragment.
     */
    public final int mode;
    public final Fragment fragment;
    public final int position;
    public final ArrayList answers;
    public final EditText editText;

    public AnswerTextWatcher(InsuranceFormFragment insuranceFormFragment, EditText editText, ArrayList answers, int position, int mode) {
        this.mode = mode;
        this.fragment = insuranceFormFragment;
        this.editText = editText;
        this.answers = answers;
        this.position = position;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.mode;
        Fragment screen = this.fragment;
        switch (i) {
            case 0:
                // An Editable's length is never negative, so modes 0 and 4, and the loan branch
                // below, schedule a task on every change, including one that empties the field.
                if (editable.length() >= 0) {
                    // A fresh Timer is needed each time because a cancelled Timer rejects new
                    // tasks with IllegalStateException. The scheduled task runs on the Timer's own
                    // thread, not the UI thread.
                    Timer timer = new Timer();
                    ((InsuranceFormFragment) screen).timer = timer;
                    // The first argument maps mode to task code: 0 to 2, 1 to 3, 2 to 4, 3 to 5
                    // and 4 to 6.
                    timer.schedule(new FieldTimerTask(2, this), 1000L);
                    return;
                }
                return;
            case 1:
                // Modes 1 to 3 need at least three characters. Typing "ab" schedules nothing, and
                // the third character schedules a task. Deleting back to two characters cancels
                // the pending task in onTextChanged and schedules none.
                if (editable.length() >= 3) {
                    Timer timer2 = new Timer();
                    ((InsuranceFormFragment) screen).timer = timer2;
                    timer2.schedule(new FieldTimerTask(3, this), 1000L);
                    return;
                }
                return;
            case 2:
                if (editable.length() >= 3) {
                    Timer timer3 = new Timer();
                    ((InsuranceFormFragment) screen).timer = timer3;
                    timer3.schedule(new FieldTimerTask(4, this), 1000L);
                    return;
                }
                return;
            case 3:
                if (editable.length() >= 3) {
                    Timer timer4 = new Timer();
                    ((InsuranceFormFragment) screen).timer = timer4;
                    timer4.schedule(new FieldTimerTask(5, this), 1000L);
                    return;
                }
                return;
            case 4:
                if (editable.length() >= 0) {
                    Timer timer5 = new Timer();
                    ((InsuranceFormFragment) screen).timer = timer5;
                    timer5.schedule(new FieldTimerTask(6, this), 1000L);
                    return;
                }
                return;
            // Loan branch: a shorter 500 ms delay, and the task also receives the Editable itself.
            default:
                if (editable.length() >= 0) {
                    Timer timer6 = new Timer();
                    ((LoanApplicationFragment) screen).timer = timer6;
                    timer6.schedule(new LoanTimerTask(this, editable), 500L);
                }
                // Above 30 characters, the text is cut to its first 30 and the caret is set after
                // the last one; index 30 is valid because the text is then exactly 30 long.
                // setText fires this watcher again. That nested call cancels the timer just
                // scheduled and schedules one for the cut text, and since 30 is not above 30 it
                // goes no further.
                if (editable.length() > 30) {
                    CharSequence truncated = editable.subSequence(0, 30);
                    EditText editText = this.editText;
                    editText.setText(truncated);
                    editText.setSelection(30);
                    Toast.makeText(((LoanApplicationFragment) screen).getActivity(), "Maximum 25 characters allowed", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Android calls this before afterTextChanged for the same edit. So the previous timer is
     * cancelled before a new one replaces it in the fragment field.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int mode = this.mode;
        Fragment screen = this.fragment;
        // Every mode does the same cancel; the cases differ only in the fragment type cast. A null
        // timer, as before any typing, is skipped.
        switch (mode) {
            case 0:
                Timer timer = ((InsuranceFormFragment) screen).timer;
                if (timer != null) {
                    timer.cancel();
                    return;
                }
                return;
            case 1:
                Timer timer2 = ((InsuranceFormFragment) screen).timer;
                if (timer2 != null) {
                    timer2.cancel();
                    return;
                }
                return;
            case 2:
                Timer timer3 = ((InsuranceFormFragment) screen).timer;
                if (timer3 != null) {
                    timer3.cancel();
                    return;
                }
                return;
            case 3:
                Timer timer4 = ((InsuranceFormFragment) screen).timer;
                if (timer4 != null) {
                    timer4.cancel();
                    return;
                }
                return;
            case 4:
                Timer timer5 = ((InsuranceFormFragment) screen).timer;
                if (timer5 != null) {
                    timer5.cancel();
                    return;
                }
                return;
            default:
                Timer timer6 = ((LoanApplicationFragment) screen).timer;
                if (timer6 != null) {
                    timer6.cancel();
                    return;
                }
                return;
        }
    }

    /**
     * Fixes mode 5, the loan branch.
     */
    public AnswerTextWatcher(int position, EditText editText, LoanApplicationFragment loanApplicationFragment, ArrayList answers) {
        this.mode = 5;
        this.fragment = loanApplicationFragment;
        this.position = position;
        this.answers = answers;
        this.editText = editText;
    }
}

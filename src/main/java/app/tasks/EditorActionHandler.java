package app.tasks;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;


import com.velrotro.android.BeneficiaryDialogFragment;
import com.velrotro.android.LoanCalculatorFragment;
import com.velrotro.android.TillsFragment;

import java.util.ArrayList;

/**
 * actionId 6 is EditorInfo.IME_ACTION_DONE. The return value tells the editor whether the action
 * was consumed.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;
    public final Object target;

    public EditorActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        switch (kind) {

            case 1:
                // kind 1 consumes only Done. It hides the keyboard and clears focus only when some
                // view holds focus.
                if (actionId != 6) {
                    return false;
                } else {
                    LoanCalculatorFragment fragment = (LoanCalculatorFragment) target;
                    ArrayList list = LoanCalculatorFragment.loanTypes;
                    // "input_method" is Context.INPUT_METHOD_SERVICE.
                    InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
                    if (fragment.getActivity().getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                        fragment.getActivity().getCurrentFocus().clearFocus();
                    }
                    return true;
                }

            // kind 2 and the default case return false even after handling Done, so the editor's
            // own handling of the action still runs.
            case 2:
                if (actionId == 6) {
                    TillsFragment.hideKeyboard((TillsFragment) target);
                }
                break;

            default:
                if (actionId == 6) {
                    BeneficiaryDialogFragment fragment = (BeneficiaryDialogFragment) target;
                    float factor = BeneficiaryDialogFragment.fontScale;
                    fragment.hideKeyboard();
                }
        }


        return false;
    }
}

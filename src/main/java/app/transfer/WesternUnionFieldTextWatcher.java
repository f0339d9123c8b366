/*
 * Watches the bank name and account number fields of the form. After each edit it posts a
 * HintColorUpdater to the UI thread, so the matching label shows the error colour while its field
 * is empty.
 */
package app.transfer;

import android.text.Editable;
import android.text.TextWatcher;

public final class WesternUnionFieldTextWatcher implements TextWatcher {
    public final int action;
    public final WesternUnionFormFragment fragment;

    public WesternUnionFieldTextWatcher(WesternUnionFormFragment fragment, int mode) {
        super();
        this.action = mode;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch(this.action) {
            case 0:
                // Reads the watched field directly instead of s and passes the mode on, so 0
                // recolours bankNameLabel and 1 recolours accountNumberLabel.
                String bankText = this.fragment.bankNameView.getText().toString();
                this.fragment.getActivity().runOnUiThread(new HintColorUpdater(this.fragment, bankText, 0));
                break;
            default:
                String accountNumber = this.fragment.accountNumberField.getText().toString();
                this.fragment.getActivity().runOnUiThread(new HintColorUpdater(this.fragment, accountNumber, 1));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

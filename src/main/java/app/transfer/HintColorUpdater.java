/*
 * Recolours one label of WesternUnionFormFragment according to whether the matching field text is
 * empty. WesternUnionFieldTextWatcher posts it with runOnUiThread because it touches views.
 */
package app.transfer;

import com.velrotro.android.R;

public final class HintColorUpdater implements Runnable {
    public final int action;
    public final WesternUnionFormFragment fragment;
    public final String text;

    public HintColorUpdater(WesternUnionFormFragment fragment, String text, int mode) {
        super();
        this.action = mode;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        // Action 0 targets bankNameLabel and every other action falls to accountNumberLabel. Only
        // exactly "" shows the error colour, so whitespace-only text counts as filled.
        switch(this.action) {
            case 0:
                if(this.text.equals("")) {
                    this.fragment.bankNameLabel.setTextColor(this.fragment.getResources().getColor(R.color.field_error_background));
                } else {
                    this.fragment.bankNameLabel.setTextColor(this.fragment.getResources().getColor(R.color.form_label_text));
                }

                break;
            default:
                if(this.text.equals("")) {
                    this.fragment.accountNumberLabel.setTextColor(this.fragment.getResources().getColor(R.color.field_error_background));
                } else {
                    this.fragment.accountNumberLabel.setTextColor(this.fragment.getResources().getColor(R.color.form_label_text));
                }
        }
    }
}

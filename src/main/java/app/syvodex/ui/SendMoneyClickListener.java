/*
 * Handles taps on the FundsTransferFragment form, with the mode chosen at construction. Modes 0,
 * 1, 3 and 4 each focus one field and force the soft keyboard open. Mode 2 validates the form,
 * copying each value onto the host as it goes, and calls proceedWithTransfer(1) once everything
 * passes. Any other mode either continues with proceedWithTransfer(2) using a saved pin or calls
 * launchPasscode.
 */
package app.syvodex.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;

public final class SendMoneyClickListener implements View.OnClickListener {
    public final int mode;
    public final FundsTransferFragment  host;

    public SendMoneyClickListener(FundsTransferFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.host.amountField.requestFocus();
                ((InputMethodManager) this.host.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 1:
                this.host.amountFilterField.requestFocus();
                ((InputMethodManager) this.host.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 2:
                // Checks run in order and stop at the first failure with a toast; values read
                // before that point stay on the host. accountField must hold text that
                // AppUtils.isValidEmail accepts.
                this.host.recipientBank = FieldUtils.getText(this.host.accountField);
                if (this.host.recipientBank.isEmpty()) {
                    Toast.makeText(this.host.getActivity(),
                            "Enter your email address", Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isValidEmail(this.host.recipientBank)) {
                    Toast.makeText(this.host.getActivity(),
                            "Enter  a valid email address", Toast.LENGTH_SHORT).show();
                } else {
                    this.host.recipientName = FieldUtils.getText(this.host.remarksField);
                    if (this.host.recipientName.isEmpty()) {
                        Toast.makeText(this.host.getActivity(),
                                "Enter recipient phonenumber", Toast.LENGTH_SHORT).show();
                    } else if (this.host.recipientName.length() < 6 || this.host.recipientName.length() > 14) {
                        Toast.makeText(this.host.getActivity(),
                                "Enter a valid phone number", Toast.LENGTH_SHORT).show();
                    } else {
                        String amountStr = this.host.amountField.getText().toString();
                        if (!amountStr.isEmpty()) {
                            // Strips grouping commas and the currency label before parsing. For
                            // example, "KES 1,250.50" becomes " 1250.50", which Double.valueOf
                            // reads as 1250.5 because it ignores surrounding whitespace.
                            amountStr = amountStr.replace(",", "");
                            if (amountStr.contains("KES"))
                                amountStr = amountStr.replace("KES", "");

                            // Text that still cannot be parsed here, such as letters, is
                            // reported to the user.
                            try {
                                this.host.amount = Double.valueOf(amountStr);
                            } catch (NumberFormatException e) {
                                Toast.makeText(this.host.getActivity(), "Enter a valid amount", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Zero and negative amounts are rejected.
                            if (this.host.amount <= 0.0d) {
                                Toast.makeText(this.host.getActivity(),
                                        "Amount entered should be greater than 0", Toast.LENGTH_SHORT).show();
                            } else if (this.host.amount > 1000000.0d) {
                                Toast.makeText(this.host.getActivity(),
                                        "Maximum amount allowed is 1,000,000", Toast.LENGTH_SHORT).show();
                            }  else {
                                // amountFilterField supplies the narration, which must be
                                // non-empty.
                                this.host.purpose = this.host.amountFilterField.getText().toString();
                                if (this.host.purpose.isEmpty()) {
                                    Toast.makeText(this.host.getActivity(), "Enter the narration", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Reached only when every check above has passed.
                                    this.host.proceedWithTransfer(1);
                                }
                            }
                        } else {
                            Toast.makeText(this.host.getActivity(), "Enter amount", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                return;
            case 3:
                this.host.accountField.requestFocus();
                ((InputMethodManager) this.host.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 4:
                this.host.remarksField.requestFocus();
                ((InputMethodManager) this.host.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            default:
                // A non-empty saved postalCode serves as the transfer pin, which
                // CallbackDispatcher kind 0 reads when it starts FundsTransferTask. Without one,
                // the passcode screen is launched instead.
                if (!this.host.app.settings.postalCode
                        .equals("")
                        && this.host.app.settings.postalCode != null) {
                    this.host.pin = this.host.app.settings.postalCode;
                    this.host.proceedWithTransfer(2);
                    return;
                }
                this.host.launchPasscode();
                return;
        }
    }
}

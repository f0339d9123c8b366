package com.velrotro.android;

import android.view.View;
import com.google.android.gms.internal.measurement.AppUtils;

/**
 * Handles taps on the bill payment form; the position chooses the control.
 */
public final class LipaKaroFormClickListener implements View.OnClickListener {
    public final LipaKaroPaymentFragment fragment;
    public final int position;
    public LipaKaroFormClickListener(LipaKaroPaymentFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.position){
            case 0:this.fragment.accountSpinner.performClick();
                break;
            case 1: this.fragment.accountSpinner.performClick();
                break;
            case 2:this.fragment.accountSpinner.performClick();
                break;
            case 3: this.fragment.accountInput.requestFocus();
                // 5 is SOFT_INPUT_STATE_VISIBLE, which brings up the keyboard for the account
                // field.
                this.fragment.getActivity().getWindow().setSoftInputMode(5);
                break;
            case 4:
                this.fragment.confirmPayment();
                break;
            case 5:
                break;
            case 6:
                this.fragment.paymentDialog.dismiss();
                break;
            case 7:
                break;
            case 8:
                // Sort code "1" or "3" allows the primary channel; any other code keeps the
                // secondary radio checked and explains why.
                if (LipaKaroPaymentFragment.selectedBiller.sortCode.equals("1") || LipaKaroPaymentFragment.selectedBiller.sortCode.equals("3")) {
                    this.fragment.primaryPaymentRadio.setChecked(true);
                    this.fragment.secondaryPaymentRadio.setChecked(false);
                    this.fragment.updatePaymentChannel();
                    break;
                }
                this.fragment.primaryPaymentRadio.setChecked(false);
                this.fragment.secondaryPaymentRadio.setChecked(true);
                LipaKaroPaymentFragment.showPaymentOptionDialog(this.fragment, "Dear customer, the school accepts Bank account option only");
                break;
            case 9:
                // Sort code "2" or "3" allows the secondary channel; other codes force the primary
                // one.
                if (LipaKaroPaymentFragment.selectedBiller.sortCode.equals("2") || LipaKaroPaymentFragment.selectedBiller.sortCode.equals("3")) {
                    this.fragment.primaryPaymentRadio.setChecked(false);
                    this.fragment.secondaryPaymentRadio.setChecked(true);
                    this.fragment.updatePaymentChannel();
                    break;
                }
                this.fragment.primaryPaymentRadio.setChecked(true);
                this.fragment.secondaryPaymentRadio.setChecked(false);
                LipaKaroPaymentFragment.showPaymentOptionDialog(this.fragment, "Dear customer, the school accepts Paybill option only");
                break;
            case 10:
                this.fragment.areaSpinner.performClick();
                break;
            case 11:
                this.fragment.partialAmountRadio.setChecked(true);
                this.fragment.fullAmountRadio.setChecked(false);
                // Replacing the static biller affects every screen that reads selectedBiller; the
                // hint then comes from its type.
                LipaKaroPaymentFragment.selectedBiller = AppUtils.presetVoomaBuyFloat();
                this.fragment.accountInput.setText("");
                this.fragment.amountInput.setText("");
                this.fragment.studentNameInput.setVisibility(View.GONE);
                this.fragment.studentNameHint.setVisibility(View.GONE);
                this.fragment.accountInput.setHint(LipaKaroPaymentFragment.selectedBiller.type.toUpperCase());
                break;
            default:
                // Positions 12 and above switch to full amount and the biller from AppUtils.presetMpesaBuyFloat, and
                // show the student name field.
                this.fragment.partialAmountRadio.setChecked(false);
                this.fragment.fullAmountRadio.setChecked(true);
                this.fragment.studentNameInput.setVisibility(View.VISIBLE);
                this.fragment.studentNameHint.setVisibility(View.VISIBLE);
                LipaKaroPaymentFragment.selectedBiller = AppUtils.presetMpesaBuyFloat();
                this.fragment.accountInput.setText("");
                this.fragment.amountInput.setText("");
                this.fragment.accountInput.setHint("AGENT NUMBER");

                break;
        }

    }
}

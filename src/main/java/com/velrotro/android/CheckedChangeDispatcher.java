/*
 * Reacts to a compound button's checked change with one of five actions, picked by the integer
 * kind. Kinds 0 and 1 and the default write "1" or "0" into a static String on one of three
 * fragment classes. Kind 2 calls FieldFormFragment.startContactsList when checked, and otherwise
 * resets transferMode and the account field. Kind 3 shows or hides firstLayout. Only kinds 2 and 3
 * read the fragment.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.insurance.ui.InsuranceOptionsFragment;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener   {
    /**
     * Selects the branch in onCheckedChanged; any value other than 0 to 3 takes the default
     * branch.
     */
    public final int kind;
    public final Fragment fragment;

    public CheckedChangeDispatcher(int kind, final Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                if (isChecked) {
                    BillerPaymentFragment.rememberCheckState = "1";
                    return;
                }
                BillerPaymentFragment.rememberCheckState = "0";
                return;

            case 1:
                if (isChecked) {
                    BuyGoodsFragment.lastFee = "1";
                    return;
                }
                BuyGoodsFragment.lastFee = "0";
                return;

            case 2:
                // The cast throws ClassCastException unless the fragment given for kind 2 is a
                // FieldFormFragment.
                final FieldFormFragment fieldFormFragment = (FieldFormFragment) this.fragment;
                if (isChecked) {
                    FieldFormFragment.startContactsList(fieldFormFragment);
                    return;
                }
                // Unchecking sets the static transferMode to 3 and empties the account field.
                FieldFormFragment.transferMode = 3;
                fieldFormFragment.accountEdit.setText("");
                return;

            case 3:
                final InsuranceOptionsFragment insuranceOptionsFragment = (InsuranceOptionsFragment) this.fragment;
                if (isChecked) {
                    insuranceOptionsFragment.firstLayout.setVisibility(View.VISIBLE);
                    return;
                }
                insuranceOptionsFragment.firstLayout.setVisibility(View.GONE);
                return;

            default:
                if (isChecked) {
                    BillPaymentFragment.serviceFee = "1";
                    return;
                }
                BillPaymentFragment.serviceFee = "0";
                return;

        }
    }
}

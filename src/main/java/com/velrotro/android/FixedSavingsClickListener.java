package com.velrotro.android;

import android.content.Intent;
import android.view.View;

 /**
  * option picks one savings action. Even options from 0 to 6 set AmountEntryFragment.productType
  * and open MkSavingsActivity, or set a target mode and show a confirm dialog. Odd options and the
  * default go through the passcode check.
  */
 public final class FixedSavingsClickListener implements View.OnClickListener {
        public final int option;
        public final FixedSavingsFragment fragment;

        public FixedSavingsClickListener(FixedSavingsFragment fixedSavingsFragment, int option) {
            this.option = option;
            this.fragment = fixedSavingsFragment;
        }

        @Override
		public final void onClick(View v) {
            switch (this.option) {
                case 0:
                    AmountEntryFragment.productType = "MKTSA";
                    fragment.startActivity(new Intent(fragment.getActivity(), MkSavingsActivity.class));
                    return;
                case 1:
                    // The confirm dialog is dismissed before the passcode check continues with the
                    // targetMode set earlier.
                    fragment.confirmDialog.dismiss();
                    FixedSavingsFragment.checkPasscodeThenProceed(this.fragment);
                    return;
                case 2:
                    fragment.targetMode = "MKRTS";
                    FixedSavingsFragment.showConfirmDialog(this.fragment, "Unlock Target Savings");
                    return;
                case 3:
                    AmountEntryFragment.productType = "MKTST";
                    fragment.startActivity(new Intent(fragment.getActivity(), MkSavingsActivity.class));
                    return;
                case 4:
                    fragment.targetMode = "MKPOSTARGET";
                    FixedSavingsFragment.checkPasscodeThenProceed(this.fragment);
                    return;
                case 5:
                    AmountEntryFragment.productType = "MKFSA";
                    fragment.startActivity(new Intent(fragment.getActivity(), MkSavingsActivity.class));
                    return;
                case 6:
                    fragment.targetMode = "MKRFS";
                    FixedSavingsFragment.showConfirmDialog(this.fragment, "Unlock Fixed Savings");
                    return;
                default:
                    fragment.targetMode = "MKPOSFIXED";
                    FixedSavingsFragment.checkPasscodeThenProceed(this.fragment);
                    return;
            }
        }
    }

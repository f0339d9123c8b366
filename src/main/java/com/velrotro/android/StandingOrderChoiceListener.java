/*
 * Click handler for the three choices in screen.dialog: each click dismisses that dialog first,
 * then stores the chosen value in a shared field before acting, because neither
 * processStandingOrder nor the started screen receives the value as a parameter or Intent extra.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

	/**
	 * Handles the three standing-order choices. frequency 0, 1 or 2 becomes the value 1, 2 or 3. For
	 * type "MKTSTSO" that value goes to screen.pendingCount and the order is processed on the
	 * spot. Otherwise it goes to TransferFragment.instanceCounter and MkStandingOrdersActivity is
	 * opened.
	 */
	public final class StandingOrderChoiceListener implements View.OnClickListener {
        /**
         * Any value other than 0 or 1, negatives included, takes the default branch, so 2 or
         * anything larger stores 3.
         */
        public final int frequency;
        public final LoanDetailsActivity screen;
        /**
         * Must be non-null, since onClick calls equals on it; only the exact text MKTSTSO chooses
         * the in-place path.
         */
        public final String typeCode;

        public StandingOrderChoiceListener(LoanDetailsActivity screen, String typeCode, int frequency) {
            this.frequency = frequency;
            this.screen = screen;
            this.typeCode = typeCode;
        }

        @Override
		public final void onClick(View v) {
            switch (this.frequency) {
                case 0:
                    this.screen.dialog.dismiss();
                    if (typeCode.equals("MKTSTSO")) {
                        screen.pendingCount = 1;
                        // pendingCount is set before the call so processStandingOrder can read it
                        // from the screen.
                        LoanDetailsActivity.processStandingOrder(this.screen);
                    } else {
                        // Static counter set before the new screen starts, so the value is already
                        // in place when that screen runs.
                        TransferFragment.instanceCounter = 1;
                        screen.startActivity(new Intent(screen.getActivity(), MkStandingOrdersActivity.class));
                    }
                    return;
                case 1:
                    this.screen.dialog.dismiss();
                    if (this.typeCode.equals("MKTSTSO")) {
                        screen.pendingCount = 2;
                        LoanDetailsActivity.processStandingOrder(screen);
                    } else {
                        TransferFragment.instanceCounter = 2;
                        screen.startActivity(new Intent(screen.getActivity(), MkStandingOrdersActivity.class));
                    }
                    return;
                default:
                    this.screen.dialog.dismiss();
                    if (this.typeCode.equals("MKTSTSO")) {
                        screen.pendingCount = 3;
                        LoanDetailsActivity.processStandingOrder(screen);
                    } else {
                        TransferFragment.instanceCounter = 3;
                        screen.startActivity(new Intent(screen.getActivity(), MkStandingOrdersActivity.class));
                    }
                    return;
            }
        }
    }

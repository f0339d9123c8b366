package com.velrotro.android;

import android.content.DialogInterface;

	 /**
	  * Dialog button handler for HomeActivity. Action 0 dismisses the alert and then calls AppUtils.openPlayServicesPage
	  * on the activity; any other value only dismisses it.
	  */
	 public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
        public final int action;
        public final HomeActivity activity;

        public HomeDialogClickListener(HomeActivity activity, int action) {
            this.action = action;
            this.activity = activity;
        }

        @Override
		public final void onClick(DialogInterface dialog, int which) {
            switch (this.action) {
                case 0:
                    this.activity.alertDialog.dismiss();
                    com.google.android.gms.internal.measurement.AppUtils.openPlayServicesPage(this.activity);
                    return;
                default:
                    this.activity.alertDialog.dismiss();
                    return;
            }
        }
    }

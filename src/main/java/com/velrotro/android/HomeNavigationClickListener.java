/*
 * Handles a dialog button whose holder's host is a LoanFormFragment: action 0 dismisses that
 * fragment's confirm dialog and opens HomeActivity, and any other action only dismisses it.
 */
package com.velrotro.android;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class HomeNavigationClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final HomeDialogHolder holder;

   public HomeNavigationClickListener(HomeDialogHolder holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int action = this.action;
      HomeDialogHolder holder = this.holder;
      // Each branch casts holder.host to LoanFormFragment, so a host of any other type throws
      // ClassCastException when the button is clicked.
      switch (action) {
      case 0: {
         // Close the dialog and go back to the home screen
         ((LoanFormFragment) holder.host).confirmDialog.dismiss();
         Fragment fragment = (LoanFormFragment) holder.host;
         fragment.startActivity(new Intent(fragment.getActivity(), HomeActivity.class));
         return;
      }
      default:
         ((LoanFormFragment) holder.host).confirmDialog.dismiss();
         return;
      }
   }
}

package com.velrotro.android;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;

import text.TextHelper;

/**
 * Handles every button of the send-money flow; the action code given at construction picks the
 * branch, so one class serves the send, proceed, retry and dismiss buttons.
 */
public final class SendMoneyClickListener implements View.OnClickListener {
   public final int action;
   public final SendMoneyFragment3 fragment;

   public SendMoneyClickListener(SendMoneyFragment3 fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      SendMoneyFragment3 fragment = this.fragment;
      switch (action) {
      case 0:
         // "PROCEED" on the confirmation dialog
         fragment.confirmDialog.dismiss();
         SendMoneyFragment3.checkPasscode(fragment);
         return;
      case 1:
         // With no linked accounts there is nothing to debit, so the confirmation is never built
         // and the call on the next line runs instead.
         if (fragment.application.settings.accounts.isEmpty()) {
            P1_2.c1(fragment.getActivity(), fragment.application);
         } else {
            // A nonzero editingId takes precedence over the typed name; zero means no saved
            // recipient is being edited.
            long editingId = SendMoneyFragment3.editingId;
            if (editingId != 0L) {
               SendMoneyFragment3.savedRecipientName = String.valueOf(editingId);
            } else {
               SendMoneyFragment3.savedRecipientName = fragment.nameEdit.getText().toString();
            }
            String number = fragment.nameEdit.getText().toString();
            SendMoneyFragment3.savedAccountNumber = fragment.accountEdit.getText().toString();
            String amount = fragment.amountEdit.getText().toString();
            // Amount is checked before recipient, so with both empty only the amount toast shows.
            if (amount.equals("")) {
               Toast.makeText(fragment.getActivity(), "Please enter amount", 1).show();
            } else if (SendMoneyFragment3.savedRecipientName.equals("")) {
               Toast.makeText(fragment.getActivity(), "Please the recipient acc", 1).show();
            } else {
               // An empty account number falls back to an "mVisa number" label; otherwise the
               // account number and the typed name are joined with a space.
               String recipient = !SendMoneyFragment3.savedAccountNumber.equals("")
                     ? TextHelper.join(new StringBuilder(), SendMoneyFragment3.savedAccountNumber, " ", number)
                     : "mVisa number " + number;
               StringBuilder builder = new StringBuilder("Send ");
               f0_2.x(fragment.application, builder, " ", amount, " from your mvisa account ");
               // The message reads "Send <amount> from your mvisa account <masked> to
               // <recipient>", with the text between amount and account added by the call above.
               String message = builder.append(P1_2.z0(MvisaDashboardFragment.maskedNumber))
                     .append("  to ").append(recipient).toString();
               ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(),
                     android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
               AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(wrapper);
               View layout = fragment.getActivity().getLayoutInflater().inflate(2131558630, null);
               TextView titleView = (TextView) layout.findViewById(2131364724);
               TextView messageView = (TextView) layout.findViewById(2131364585);
               TextView positiveButton = (TextView) layout.findViewById(2131361937);
               TextView negativeButton = (TextView) layout.findViewById(2131361912);
               DialogHelper.setTitleAndMessage(message, messageView, titleView, "Send Money");
               positiveButton.setText("PROCEED");
               negativeButton.setVisibility(8);
               titleView.setTypeface(fragment.regularFont);
               messageView.setTypeface(fragment.lightFont);
               positiveButton.setTypeface(fragment.mediumFont);
               negativeButton.setTypeface(fragment.mediumFont);
               negativeButton.setVisibility(8);
               // The created dialog is kept on the fragment so the PROCEED handler (action 0) can
               // dismiss it later.
               Window window = (fragment.confirmDialog = DialogHelper.createDialog(messageView, 0.0F, 1.3F,
                     dialogBuilder, layout)).getWindow();
               WindowManager.LayoutParams attributes = fragment.confirmDialog.getWindow().getAttributes();
               attributes.gravity = 17;
               window.setAttributes(attributes);
               // Clearing flag 2 removes the dim behind the dialog.
               window.clearFlags(2);
               fragment.confirmDialog.setCancelable(true);
               fragment.confirmDialog.setCanceledOnTouchOutside(true);
               // PROCEED reuses this class with action 0, which dismisses this dialog and then
               // checks the passcode.
               positiveButton.setOnClickListener(new SendMoneyClickListener(fragment, 0));
               fragment.confirmDialog.show();
            }
         }
         return;
      case 2:
         fragment.retryDialog.dismiss();
         // The reference is reset to empty before the passcode check, so a retry does not carry
         // over the previous attempt's reference.
         SendMoneyFragment3.transferReference = "";
         SendMoneyFragment3.checkPasscode(fragment);
         return;
      case 3:
         fragment.retryDialog.dismiss();
         return;
      default:
         return;
      }
   }
}

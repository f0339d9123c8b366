package app.cardcontrol;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;


import com.velrotro.android.DialogHelper;
import strings.StringHelper;

public final class CardVelocityClickListener implements View.OnClickListener {
   public final int actionId;
   public final CardVelocityFragment fragment;

   public CardVelocityClickListener(CardVelocityFragment fragment, int actionId) {
      this.actionId = actionId;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      int actionId = this.actionId;
      CardVelocityFragment fragment = this.fragment;
      switch (actionId) {
         case 0:
            fragment.transactionsInput.requestFocus();
            ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            return;
         case 1:
            fragment.reasonInput.requestFocus();
            ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            return;
         case 2: {
            int statusCode = CardVelocityFragment.statusCode;
            Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), com.velrotro.android.R.anim.shake_limit_error);
            if (!fragment.selectedLimitType.isEmpty() && fragment.selectedLimitType != null) {
               if (!(fragment.transactionsValue = fragment.transactionsInput.getText().toString()).isEmpty() && fragment.transactionsValue != null) {
                  if (!(fragment.reason = fragment.reasonInput.getText().toString()).isEmpty() && fragment.reason != null) {
                     fragment.transactionLimit = Integer.valueOf(fragment.transactionsValue);
                     String message = StringHelper.appendAll(new StringBuilder("Set the ").append(fragment.limitDescription)
                           .append(" for linked card with pan number ").append(fragment.cardPan).append(" to "), fragment.transactionsValue, " transactions");
                     // The fragment receives the confirm / cancel callbacks of this dialog
                     DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, "Set Card Velocity", message);
                  } else {
                     fragment.reasonLayout.startAnimation(animation);
                     Toast.makeText(fragment.getActivity(), "Enter the reason", Toast.LENGTH_SHORT).show();
                  }
               } else {
                  fragment.transactionsLayout.startAnimation(animation);
                  Toast.makeText(fragment.getActivity(), "Enter number of transactions", Toast.LENGTH_SHORT).show();
               }
            } else {
               fragment.limitTypeLayout.startAnimation(animation);
               Toast.makeText(fragment.getActivity(), "Select limit type", Toast.LENGTH_SHORT).show();
            }
            return;
         }
         case 3:
            fragment.getActivity().finish();
            return;
         default:
            fragment.limitTypeSpinner.performClick();
            return;
      }
   }
}

package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;


/**
 * Click handler for the savings screen; each action code selects a product code or dialog step.
 */
public final class SavingsClickListener implements View.OnClickListener {
	public final int action;
	public final SavingsAccountFragment fragment;

	public SavingsClickListener(SavingsAccountFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				SavingsAccountFragment savingsAccountFragment = this.fragment;
				savingsAccountFragment.getClass();
				// The Holo dialog theme wrapper styles the custom layout as a dialog.
				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(savingsAccountFragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
				View dialogView = savingsAccountFragment.getActivity().getLayoutInflater().inflate(R.layout.logout_dialog, null);
				TextView headerText = (TextView) dialogView.findViewById(R.id.header_text);
				TextView normalText = (TextView) dialogView.findViewById(R.id.normal_text);
				TextView buttonOk = (TextView) dialogView.findViewById(R.id.button_ok);
				TextView buttonCancel = (TextView) dialogView.findViewById(R.id.button_cancel);
				DialogHelper.setTitleAndMessage("Save towards your goal within a certain period while earning an 8.5% interest.", normalText, headerText, "Open Target Saving");
				buttonOk.setText("PROCEED");
				buttonCancel.setVisibility(View.VISIBLE);
				headerText.setTypeface(savingsAccountFragment.mediumFont);
				normalText.setTypeface(savingsAccountFragment.regularFont);
				buttonOk.setTypeface(savingsAccountFragment.mediumFont);
				buttonCancel.setTypeface(savingsAccountFragment.mediumFont);
				buttonCancel.setVisibility(View.VISIBLE);
				// The dialog is kept on the fragment so the cancel and proceed listeners can
				// dismiss it.
				savingsAccountFragment.dialog = DialogHelper.createDialog(normalText, 0.0f, 1.3f, builder, dialogView);
				Window window = savingsAccountFragment.dialog.getWindow();
				WindowManager.LayoutParams attributes = savingsAccountFragment.dialog.getWindow().getAttributes();
				// Clearing FLAG_DIM_BEHIND stops the backdrop
				// dimming.
				attributes.gravity = Gravity.CENTER;
				window.setAttributes(attributes);
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				savingsAccountFragment.dialog.setCancelable(true);
				savingsAccountFragment.dialog.setCanceledOnTouchOutside(true);
				// Cancel maps to action 2, which only dismisses; proceed maps to action 3, which
				// opens target saving.
				buttonCancel.setOnClickListener(new SavingsClickListener(this.fragment, 2));
				buttonOk.setOnClickListener(new SavingsClickListener(this.fragment, 3));
				savingsAccountFragment.dialog.show();
				return;
			case 1:
				this.fragment.dialog.dismiss();
				// Dismiss first so the dialog is not left showing while the request runs.
				SavingsAccountFragment.checkPasscode(this.fragment);
				return;
			case 2:
				this.fragment.dialog.dismiss();
				return;
			case 3:
				this.fragment.dialog.dismiss();
				// The product type is a static read by the next screen, so it must be set before
				// the start call.
				AmountEntryFragment.productType = "MKTSA";
				this.fragment.startActivity(new Intent(this.fragment.getActivity(), MkSavingsActivity.class));
				return;
			case 4:
				// The product code is set before prompting so the unlock request uses it.
				this.fragment.productCode = "MKRTS";
				SavingsAccountFragment.showConfirmDialog(this.fragment, "Unlock Target Savings");
				return;
			case 5:
				AmountEntryFragment.productType = "MKTST";
				this.fragment.startActivity(new Intent(this.fragment.getActivity(), MkSavingsActivity.class));
				return;
			case 6:
				this.fragment.productCode = "MKPOSTARGET";
				SavingsAccountFragment.checkPasscode(this.fragment);
				return;
			case 7:
				AmountEntryFragment.productType = "MKFSA";
				this.fragment.startActivity(new Intent(this.fragment.getActivity(), MkSavingsActivity.class));
				return;
			case 8:
				this.fragment.productCode = "MKRFS";
				SavingsAccountFragment.showConfirmDialog(this.fragment, "Unlock Fixed Savings");
				return;
			default:
				this.fragment.productCode = "MKPOSFIXED";
				SavingsAccountFragment.checkPasscode(this.fragment);
				return;
		}
	}
}

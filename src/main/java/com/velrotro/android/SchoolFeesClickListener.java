/*
 * Handles clicks on the school-fee form of PaymentPinFragment. Action 0 checks linking and
 * activation, reads and validates the form into static fields, builds a confirmation message and
 * passes it to DialogHelper with the fragment as target. Every other action opens the account
 * spinner.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.Toast;

public final class SchoolFeesClickListener implements View.OnClickListener {
	public final int action;
	public final PaymentPinFragment fragment;

	public SchoolFeesClickListener(PaymentPinFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				// With no linked accounts on an active profile the user is sent to link one;
				// otherwise the stored activation flag must differ from "0", or the activate
				// dialog is shown instead.
				if (fragment.app.settings.accounts.isEmpty() && fragment.app.settings.active) {
					com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(fragment.getActivity(), this.fragment.app);
					return;
				} else if (!this.fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
					// accountName and accountRef are written to the statics before validation, so
					// they keep the typed values even when a toast stops the payment.
					PaymentPinFragment.accountName = this.fragment.payeeField.getText().toString();
					String amountText = this.fragment.amountInput.getText().toString();
					PaymentPinFragment.accountRef = this.fragment.referenceField.getText().toString();
					if (amountText.equals("")) {
						Toast.makeText(this.fragment.getActivity(), "Please enter the amount", Toast.LENGTH_LONG).show();
						return;
					} else if (PaymentPinFragment.accountName.equals("")) {
						// The message uses the selected school's branch as the label, so
						// paymentDetails must already be set; a null value throws here.
						Toast.makeText(this.fragment.getActivity(), "Please enter the student " + PaymentPinFragment.paymentDetails.branch, Toast.LENGTH_LONG).show();
						return;
					} else if (com.google.android.gms.internal.measurement.AppUtils.isValidName(PaymentPinFragment.accountRef)) {
						StringBuilder sb = new StringBuilder("Pay school fees ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(this.fragment.app, sb, " ", amountText, " ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(this.fragment.authMode, this.fragment.app.settings, sb, " to ");
						// The message runs: amount with currency, payment source, " to " school
						// name, " for " reference, " - " branch, then the student name.
						sb.append(PaymentPinFragment.paymentDetails.name).append(" for ").append(PaymentPinFragment.accountRef).append(" - ").append(PaymentPinFragment.paymentDetails.branch).append(" ").append(PaymentPinFragment.accountName);
						String confirmText = sb.toString();
						// Only for reference "254": the fee stays "0" when settings are loaded and
						// is otherwise looked up for service "LKARO". A result of "-1" leaves out
						// the fee sentence, while "0" still adds it.
						if (this.fragment.app.settings.reference.equals("254")) {
							String fee = "0";
							if (this.fragment.app.settings.loaded) {
								this.fragment.getActivity();
							} else {
								fee = com.google.android.gms.internal.measurement.ServiceUtils.getFee(this.fragment.getActivity(), "LKARO", amountText);
							}
							if (!fee.equals("-1")) {
								confirmText = com.google.android.gms.internal.clearcut.FieldUtils.builderOf(confirmText, "\n\nYou will be charged a fee of ").append(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(this.fragment.app)).append(" ").append(fee).append(".").toString();
							}
						}
						DialogHelper.showConfirmDialog(this.fragment.getActivity(), this.fragment, "Pay Fees", confirmText);
						return;
					} else {
						Toast.makeText(this.fragment.getActivity(), "Please enter a valid student name", Toast.LENGTH_LONG).show();
						return;
					}
				} else {
					com.google.android.gms.internal.measurement.AppUtils.showActivateAppDialog(this.fragment.getActivity(), this.fragment.app);
					return;
				}
			case 1:
				this.fragment.accountSpinner.performClick();
				return;
			case 2:
				this.fragment.accountSpinner.performClick();
				return;
			default:
				this.fragment.accountSpinner.performClick();
				return;
		}
	}
}

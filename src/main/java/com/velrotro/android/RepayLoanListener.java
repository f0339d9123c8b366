/*
 * Handles clicks on a loan repayment screen: action 0 validates the entered amount and asks for
 * confirmation, while any other action opens the account spinner.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class RepayLoanListener implements View.OnClickListener {
	public final LoaderFragment owner;
	public final int action;
	
	public RepayLoanListener(LoaderFragment owner, int action){
		this.action = action;
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view){
		switch(action){
		case 0:
			String amountStr = owner.amountInput.getText().toString();
			if(amountStr.equals(""))
				Toast.makeText(owner.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
			 
			else{
				// Strips the grouping separator of the default locale before parsing, e.g. "1,500"
				// becomes "1500" where that separator is a comma.
				DecimalFormat df = new DecimalFormat("#,###");
				DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
				String groupingSeparator = String.valueOf(dfs.getGroupingSeparator());
				amountStr = amountStr.replace(groupingSeparator, "");
				try {
					// Stored on the owner before the dialog opens; a parse failure shows a toast
					// and stops without opening a dialog.
					owner.amount = Double.parseDouble(amountStr);
				} catch (NumberFormatException e) {
					Toast.makeText(owner.getActivity(), "Please enter a valid amount", Toast.LENGTH_LONG).show();
					return;
				}
				StringBuilder builder = new StringBuilder("Repay loan: ");
				com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(owner.app, builder, " ");
				// The message reads "Repay loan: ", then the currency text from appendCurrency,
				// the amount as a double such as 1500.0, and then the account name and masked
				// account number.
				String confirmMessage = builder.append(owner.amount).append(" using account ")
				.append((String) owner.app.settings.accountDetails.get("accName")).append(" ")
				.append(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) owner.app.settings.accountDetails.get("accNum")))
				.toString();
				DialogHelper.showConfirmDialog(owner.getActivity(), owner, "Repay Loan", confirmMessage);
			}
			
			break;
		case 1:
			owner.accountSpinner.performClick();
			break;
		default:
			owner.accountSpinner.performClick();
		}
	}
}

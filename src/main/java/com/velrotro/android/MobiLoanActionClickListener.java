package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;

/**
 * One listener class serves many views, and the action code picks the behaviour in onClick.
 */
public final class MobiLoanActionClickListener implements View.OnClickListener
{
	public final AccountInfoFragment owner;
	public final int action;

//==========================================================================
	public MobiLoanActionClickListener(AccountInfoFragment fragment, int operation)
	{
		action = operation;
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		switch (action) {
			// This order is shared by actions 0, 3 and 4: with no accounts, then with activation
			// status still "0", the click goes no further.
			case 0:
				if (owner.app.settings.accounts.isEmpty())
					AppUtils.showLinkAccountDialog(owner.getActivity(), owner.app);
				else {
					if (owner.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0"))
						AppUtils.showActivateAppDialog(owner.getActivity(), owner.app);
					else {
						// A stored non-empty value is used directly as the PIN, which skips the
						// passcode screen.
						if (!owner.app.settings.postalCode.equals("")) {
							owner.enteredPin = owner.app.settings.postalCode;
							owner.submitPin();
						}
						else {
							Intent intent = new Intent(owner.getActivity(), PasscodeActivity.class);
							// The result comes back with request code 522.
							owner.startActivityForResult(intent, 522);
							owner.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_none);
						}
					}
				}
				break;

			case 1:
				owner.dialog.dismiss();
				break;

			case 2:
				owner.dialog.dismiss();
				break;

			case 3:
				// The static message is cleared before navigating, so a value left over from an
				// earlier request is not shown.
				MobiLoanRequestFragment.lastMessage = "";

				if (owner.app.settings.accounts.isEmpty())
					AppUtils.showLinkAccountDialog(owner.getActivity(), owner.app);
				else {
					if (owner.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0"))
						AppUtils.showActivateAppDialog(owner.getActivity(), owner.app);
					else
						owner.startActivity(new Intent(owner.getActivity(), RequestMobiloanActivity.class));
				}
				break;

			case 4:
				LoaderFragment.pendingMessage = "";

				if (owner.app.settings.accounts.isEmpty())
					AppUtils.showLinkAccountDialog(owner.getActivity(), owner.app);
				else {
					if (owner.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0"))
						AppUtils.showActivateAppDialog(owner.getActivity(), owner.app);
					else
						owner.startActivity(new Intent(owner.getActivity(), RepayMobiloanActivity.class));
				}
				break;

			case 5:
				// Registered users go straight on. Unregistered users continue only when active,
				// otherwise they take the same path as having no accounts.
				if (owner.app.settings.registered)
					owner.startActivity(new Intent(owner.getActivity(), MKActivity.class));
				else {
					boolean accountActive = owner.app.settings.active;

					if (accountActive)
						new TermsTask(owner, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					else
						AppUtils.showLinkAccountDialog(owner.getActivity(), owner.app);
				}
				break;

			case 6:
				AccountInfoFragment.availableLimit = AccountInfoFragment.mobileAccountInfo.availableLimit;
				AccountInfoFragment.pendingPin = "Loan Limit";

				// flowCode and pendingPin are static handoffs read by the next screen, so
				// they must be set before it starts.
				ServiceSelection.flowCode = "MKLRS";
				owner.startActivity(new Intent(owner.getActivity(), MkServicesActivity.class));
				break;

			case 7:
				String loanBalance = (String) AccountInfoFragment.mobileAccountInfo.loan.balance;
				// loan.balance must be a numeric String, or the cast or parseDouble throws.
				// The result rounds up, so 1234.01 becomes 1235.
				AccountInfoFragment.availableLimit = Math.ceil(Double.parseDouble(loanBalance));	// amount to be repaid that is shown
				AccountInfoFragment.pendingPin = "Loan Balance";

				ServiceSelection.flowCode = "MKLPS";
				owner.startActivity(new Intent(owner.getActivity(), MkServicesActivity.class));
				break;

			case 8:
				int code = AccountInfoFragment.statusCode;
				new TaskRunner(owner, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				break;

			default:
				owner.dialog.dismiss();
				break;
		}
	}
}

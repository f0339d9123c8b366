/*
 * Dispatches clicks on the payment fragment's buttons by an action code fixed at construction.
 * Most actions first require at least one linked account and an activation flag other than "0" in
 * preferences; when either check fails they show the matching dialog and stop. Actions that pass
 * open activities, start background tasks or set static flow codes, and the remaining codes
 * dismiss the fragment's dialog.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final PaymentFragment fragment;

    public ButtonClickListener(PaymentFragment paymentFragment, int type) {
        action = type;
        fragment = paymentFragment;
    }

    @Override
    public final void onClick(View view) {
        PaymentFragment paymentFragment = fragment;
        switch (action) {
            // Action 0: with a stored postal code, that value is submitted as the PIN; otherwise
            // PasscodeActivity starts with request code 522, so its result returns to the
            // fragment's onActivityResult.
            case 0:
                if (paymentFragment.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.app);
                    return;
                }
                // A missing preference defaults to "0", so an unset activation status counts as
                // not activated.
                if (fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                    AppUtils.showActivateAppDialog(fragment.getActivity(), fragment.app);
                    return;
                }
                if (!fragment.app.settings.postalCode.equals("")) {
                    fragment.enteredPin = fragment.app.settings.postalCode;
                    fragment.submitPin();
                    return;
                }
                fragment.startActivityForResult(new Intent(paymentFragment.getActivity(), PasscodeActivity.class),
                        522);
                paymentFragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_animation);
                return;
            // Actions 1 and 2, like any unknown code, only dismiss the dialog, which must be
            // non-null.
            case 1:
            case 2:
                paymentFragment.dialog.dismiss();
                return;
            case 3:
                // Cleared before the checks, so the message is reset even when a dialog stops the
                // flow.
                MobiLoanRequestFragment.lastMessage = "";
                if (paymentFragment.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.app);
                    return;
                }
                if (fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                    AppUtils.showActivateAppDialog(fragment.getActivity(), fragment.app);
                    return;
                } else {
                    fragment.startActivity(new Intent(paymentFragment.getActivity(), RequestMobiloanActivity.class));
                    return;
                }
            case 4:
                LoaderFragment.pendingMessage = "";
                if (paymentFragment.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.app);
                    return;
                }
                if (fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                    AppUtils.showActivateAppDialog(fragment.getActivity(), fragment.app);
                    return;
                } else {
                    fragment.startActivity(new Intent(paymentFragment.getActivity(), RepayMobiloanActivity.class));
                    return;
                }
            // Registered is checked before active, so a registered profile opens MKActivity
            // whatever active is; an active but unregistered profile starts ActivationTask on the
            // thread pool, and any other profile gets the link-account dialog.
            case 5:
                UserProfile settings = paymentFragment.app.settings;
                if (settings.registered) {
                    fragment.startActivity(new Intent(paymentFragment.getActivity(), MKActivity.class));
                    return;
                } else if (settings.active) {
                    new ActivationTask(paymentFragment, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{});
                    return;
                } else {
                    AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.app);
                    return;
                }
            case 6:
                // Actions 6 and 7 open the same activity and differ only in the static flow code
                // set first.
                ServiceSelection.flowCode = "MKLRS";
                fragment.startActivity(new Intent(fragment.getActivity(), MkServicesActivity.class));
                return;
            case 7:
                ServiceSelection.flowCode = "MKLPS";
                fragment.startActivity(new Intent(fragment.getActivity(), MkServicesActivity.class));
                return;
            case 8:
                // Action 8 runs TaskRunner on the thread pool with no arguments and skips the
                // account and activation checks.
                new TaskRunner(paymentFragment, 0).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
                return;
            default:
                paymentFragment.dialog.dismiss();
                return;
        }

    }
}

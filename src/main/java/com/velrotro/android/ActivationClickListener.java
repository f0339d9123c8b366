/*
 * Routes a tap on one of a MobileServicesFragment's options by the position fixed at construction.
 * Some positions open activities, positions 1 and 2 dismiss the fragment's dialog, and one starts
 * a CustomerInfoTask. The fragment supplies the state read here: app.settings, prefs and dialog.
 * Its pin field and submitPin method serve position 0. Positions 3 and 4 clear a static message
 * field before their gate, and positions 6 and 7 set ServiceSelection.flowCode to different codes
 * before opening the same MkServicesActivity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import com.google.android.gms.internal.measurement.AppUtils;

public final class ActivationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Any position outside 0 to 7 falls to the default and dismisses the dialog, as positions
        // 1 and 2 do.
        switch (this.position){
            case 0:
                // Cases 0, 3 and 4 share one gate: no accounts goes to AppUtils.showLinkAccountDialog, an activation
                // status of "0" (also the default when unset) goes to AppUtils.showActivateAppDialog, and only then does
                // the action run.
                if(this.fragment.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(this.fragment.getActivity(), this.fragment.app);
                }else{
                    if (this.fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                        AppUtils.showActivateAppDialog(this.fragment.getActivity(), this.fragment.app);
                    } else {
                        // A stored postalCode that is not empty is used as the pin and submitted
                        // at once; otherwise PasscodeActivity is opened for a result with request
                        // code 522.
                        if (!this.fragment.app.settings.postalCode.equals("")) {
                            this.fragment.pin = this.fragment.app.settings.postalCode;
                            this.fragment.submitPin();
                        } else {
                            this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), PasscodeActivity.class), 522);
                            // overridePendingTransition only affects a transition started just
                            // before it, so it must stay after the startActivityForResult call.
                            this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        }
                    }
                }
                break;
            case 1:
                this.fragment.dialog.dismiss();
                break;
            case 2:
                this.fragment.dialog.dismiss();
                break;
            case 3:
                // Cleared before the gate, so the field is empty even when a dialog is shown
                // instead of the activity.
                MobiLoanRequestFragment.lastMessage = "";
                if(this.fragment.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(this.fragment.getActivity(), this.fragment.app);
                }else{
                    if (this.fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                        AppUtils.showActivateAppDialog(this.fragment.getActivity(), this.fragment.app);
                    } else {
                        this.fragment.startActivity(new Intent(this.fragment.getActivity(), RequestMobiloanActivity.class));
                    }
                }
                break;
            case 4:
                // Cleared before the gate, so the field is empty even when a dialog is shown
                // instead of RepayMobiloanActivity.
                LoaderFragment.pendingMessage = "";
                if(this.fragment.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(this.fragment.getActivity(), this.fragment.app);
                }else{
                    if (this.fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                        AppUtils.showActivateAppDialog(this.fragment.getActivity(), this.fragment.app);
                    } else {
                        this.fragment.startActivity(new Intent(this.fragment.getActivity(), RepayMobiloanActivity.class));
                    }
                }
                break;
            case 5:
                UserProfile user = this.fragment.app.settings;
                // registered wins over active; an active but unregistered user gets a
                // CustomerInfoTask lookup first, and anyone else goes to AppUtils.showLinkAccountDialog.
                if (user.registered) {
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), MKActivity.class));
                } else if (user.active) {
                    // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks rather than
                    // queuing it on the default serial executor; the empty array is the execute
                    // argument.
                    new CustomerInfoTask(this.fragment, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    AppUtils.showLinkAccountDialog(this.fragment.getActivity(), this.fragment.app);
                }
                break;
            case 6:
                ServiceSelection.flowCode = "MKLRS";
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), MkServicesActivity.class));
                break;
            case 7:
                // Same activity as position 6; only the flow code stored beforehand differs.
                ServiceSelection.flowCode = "MKLPS";
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), MkServicesActivity.class));
                break;
            default:
                this.fragment.dialog.dismiss();
                break;
        }
    }

    /**
     * Chosen by whoever creates the listener; it alone selects the branch taken in onClick.
     */
    public final int position;
    public final MobileServicesFragment fragment;

    public ActivationClickListener(MobileServicesFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

}

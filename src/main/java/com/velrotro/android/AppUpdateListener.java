/*
 * Shows a forced-choice update prompt when a Play app-update check reports an update. onSuccess
 * receives the AppUpdateInfo, casts the stored receiver to HomeFragment and, only when an update
 * is available and an immediate update is allowed, builds an AlertDialog from a shared
 * confirmation layout using the fragment's activity and fonts. The dialog is kept in
 * homeFragment.updateDialog, so the fragment and its button listeners share that one instance. Its
 * two buttons both go to HomeScreenButtonListener, told apart by codes 0 and 1.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {


    public final Object receiver;

    public AppUpdateListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        // The receiver must be a HomeFragment; any other object makes this cast throw
        // ClassCastException.
        HomeFragment homeFragment = (HomeFragment) receiver;
        String tag;

        tag = HomeFragment.TAG;
        homeFragment.getClass();
        // Any other availability state, such as no update or one already in progress, falls
        // through and nothing is shown.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {


            // Only an immediate update is offered; without its pending intent no dialog is shown,
            // and the method returns quietly.
            if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                // homeFragment.getActivity() must return an attached activity here, because both the
                // theme wrapper and the inflater come from it.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(homeFragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                LayoutInflater layoutInflater = homeFragment.getActivity().getLayoutInflater();
                // With a null root, the layout's own root layout parameters are not applied; the
                // dialog's window supplies the container once the view is passed to setView.
                View dialogView = layoutInflater.inflate(R.layout.dialog_confirmation_normal, (ViewGroup) null);
                TextView textView = dialogView.findViewById(R.id.sub_title);
                TextView message = dialogView.findViewById(R.id.message);
                TextView transfer = dialogView.findViewById(R.id.transfer);
                TextView cancel = dialogView.findViewById(R.id.cancel);
                RelativeLayout transferReceivedRow = dialogView.findViewById(R.id.rl_transfer_received);
                textView.setTypeface(homeFragment.mediumFont);
                message.setTypeface(homeFragment.lightFont);
                transfer.setTypeface(homeFragment.mediumFont);
                cancel.setTypeface(homeFragment.mediumFont);
                message.setLineSpacing(0.0f, 1.3f);
                textView.setText("Update App");
                message.setText("We are happy to announce the latest version of this app. Please update to enjoy all the latest new features.");
                transfer.setText("UPDATE");
                cancel.setText("NOT NOW");
                // Hides the transfer-received row that this shared
                // layout includes.
                transferReceivedRow.setVisibility(View.GONE);
                builder.setView(dialogView);
                AlertDialog updateDialog = builder.create();
                // The dialog is stored on the fragment before it is configured, so the later lines
                // reaching it through homeFragment.updateDialog act on this same instance.
                homeFragment.updateDialog = updateDialog;
                Window window = updateDialog.getWindow();

                // The attributes are read, their gravity is changed, and then they are written
                // back with setAttributes, because changing the returned object alone does not
                // update the window.
                WindowManager.LayoutParams layoutParams = homeFragment.updateDialog.getWindow().getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                // Clearing FLAG_DIM_BEHIND removes the dimming behind the dialog.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dialog cannot be dismissed with back or by an outside tap, so the user
                // must press one of the two buttons, each handled by HomeScreenButtonListener.
                homeFragment.updateDialog.setCancelable(false);
                homeFragment.updateDialog.setCanceledOnTouchOutside(false);
                // Code 0 marks the UPDATE button and code 1 the NOT NOW button inside the shared
                // listener class.
                transfer.setOnClickListener(new HomeScreenButtonListener(homeFragment, 0));
                cancel.setOnClickListener(new HomeScreenButtonListener(homeFragment, 1));
                homeFragment.updateDialog.show();
                return;
            }
        }
    }
}

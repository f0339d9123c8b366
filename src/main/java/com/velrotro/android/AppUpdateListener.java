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

/**
 * Update callback whose receiver must be a HomeFragment; any other object fails with a
 * ClassCastException on the first callback.
 */
public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {


    public final Object receiver;

    public AppUpdateListener(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        HomeFragment homeFragment2 = (HomeFragment) receiver;
        String str;

        str = HomeFragment.TAG;
        homeFragment2.getClass();
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {


            // Only an immediate update is offered; without its pending intent no dialog is shown,
            // and the method returns quietly.
            if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                // homeFragment2.getActivity() must return an attached activity here, because both the
                // theme wrapper and the inflater come from it.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(homeFragment2.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                LayoutInflater layoutInflater = homeFragment2.getActivity().getLayoutInflater();
                View inflate = layoutInflater.inflate(R.layout.dialog_confirmation_normal, (ViewGroup) null);
                TextView textView = inflate.findViewById(R.id.sub_title);
                TextView message = inflate.findViewById(R.id.message);
                TextView transfer = inflate.findViewById(R.id.transfer);
                TextView cancel = inflate.findViewById(R.id.cancel);
                RelativeLayout transferReceivedRow = inflate.findViewById(R.id.rl_transfer_received);
                textView.setTypeface(homeFragment2.mediumFont);
                message.setTypeface(homeFragment2.lightFont);
                transfer.setTypeface(homeFragment2.mediumFont);
                cancel.setTypeface(homeFragment2.mediumFont);
                message.setLineSpacing(0.0f, 1.3f);
                textView.setText("Update App");
                message.setText("We are happy to announce the latest version of this app. Please update to enjoy all the latest new features.");
                transfer.setText("UPDATE");
                cancel.setText("NOT NOW");
                // Hides the transfer-received row that this shared
                // layout includes.
                transferReceivedRow.setVisibility(View.GONE);
                builder.setView(inflate);
                AlertDialog show = builder.create();
                homeFragment2.updateDialog = show;
                Window window = show.getWindow();

                WindowManager.LayoutParams layoutParams = homeFragment2.updateDialog.getWindow().getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                // Clearing FLAG_DIM_BEHIND removes the dimming behind the dialog.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dialog cannot be dismissed with back or by an outside tap, so the user
                // must press one of the two buttons, each handled by HomeScreenButtonListener.
                homeFragment2.updateDialog.setCancelable(false);
                homeFragment2.updateDialog.setCanceledOnTouchOutside(false);
                transfer.setOnClickListener(new HomeScreenButtonListener(homeFragment2, 0));
                cancel.setOnClickListener(new HomeScreenButtonListener(homeFragment2, 1));
                homeFragment2.updateDialog.show();
                return;
            }
        }
    }
}

/*
 * Handles every click on the home screen through one listener class whose action index, fixed at
 * construction, chooses the behaviour; several indexes share one behaviour so different views can
 * open the same place. Most branches cast the host activity to HomeActivity and call its open or
 * collapse methods, so the fragment must be attached to a HomeActivity. Index 6 builds a contact
 * dialog, stores it in homeFragment.activeDialog, and gives its buttons new listeners with indexes
 * 26 to 28. Those listeners dismiss the stored dialog before calling or emailing support. Other
 * branches set static fields on the next screen's classes before starting it.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;


import com.velrotro.android.partners.PartnersActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    // The action index picks which control of the home screen was clicked.
    @Override
    public final void onClick(View view) {
        int action = this.action;
        HomeFragment homeFragment = this.fragment;
        switch (action) {
            case 0:
                // showStocks picks the portfolio when set and the stocks list otherwise. Index 4
                // always opens the list and index 5 always the portfolio.
                if (HomeFragment.showStocks) {
                    ((HomeActivity) homeFragment.getActivity()).openStockPortfolio();
                    return;
                }
                ArrayList stockItems = ItemListFragment.sharedItems;
                ((HomeActivity) homeFragment.getActivity()).openStocks();
                return;
            case 1:
                // Indexes 1 to 3 all start the activation flow with the fragment's current
                // accountStatus.
                HomeFragment.startActivationFlow(homeFragment, homeFragment.accountStatus);
                return;
            case 2:
                HomeFragment.startActivationFlow(homeFragment, homeFragment.accountStatus);
                return;
            case 3:
                HomeFragment.startActivationFlow(homeFragment, homeFragment.accountStatus);
                return;
            case 4:
                ArrayList sharedItems = ItemListFragment.sharedItems;
                ((HomeActivity) homeFragment.getActivity()).openStocks();
                return;
            case 5:
                ((HomeActivity) homeFragment.getActivity()).openStockPortfolio();
                return;
            case 6:
                String tag = HomeFragment.TAG;
                // Builds the forex-rate contact dialog with the Holo light theme, the fragment's
                // fonts and a 1.3 line-spacing multiplier on the message.
                ContextThemeWrapper themeWrapper = new ContextThemeWrapper(homeFragment.getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
                View dialogView = homeFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_contact_options, null);
                TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
                TextView messageView = (TextView) dialogView.findViewById(R.id.dialog_message);
                TextView callButton = (TextView) dialogView.findViewById(R.id.dialog_call);
                TextView mailButton = (TextView) dialogView.findViewById(R.id.dialog_mail);
                TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_no);
                titleView.setTypeface(homeFragment.semiBoldFont);
                messageView.setTypeface(homeFragment.regularFont);
                callButton.setTypeface(homeFragment.semiBoldFont);
                mailButton.setTypeface(homeFragment.semiBoldFont);
                cancelButton.setTypeface(homeFragment.semiBoldFont);
                messageView.setLineSpacing(0.0f, 1.3f);
                titleView.setText("Negotiate Forex Exchange Rate");
                messageView.setText("Please note that this applies for exchanges of more than USD 2000 or equivalent");
                callButton.setText("Call Us");
                mailButton.setText("Email Us");
                cancelButton.setText("No, Thanks");
                builder.setView(dialogView);
                // The dialog is created and stored in activeDialog in one step before its window
                // is taken, because indexes 26 to 28 dismiss it through that field.
                Window window = (homeFragment.activeDialog = builder.create()).getWindow();
                WindowManager.LayoutParams attributes = homeFragment.activeDialog.getWindow().getAttributes();
                // Centred without dimming, matching the other centred dialogs.
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Unlike the dialogs built in BillDetailsFragment, this one may be closed with
                // back or by touching outside it.
                homeFragment.activeDialog.setCancelable(true);
                homeFragment.activeDialog.setCanceledOnTouchOutside(true);
                callButton.setOnClickListener(new HomeClickListener(homeFragment, 26));
                mailButton.setOnClickListener(new HomeClickListener(homeFragment, 27));
                cancelButton.setOnClickListener(new HomeClickListener(homeFragment, 28));
                homeFragment.activeDialog.show();
                return;
            case 7: {
                FragmentActivity hostActivity = homeFragment.getActivity();
                // requireNonNull fails with NullPointerException here, before the cast, if the
                // fragment is no longer attached.
                Objects.requireNonNull(hostActivity);
                ((HomeActivity) hostActivity).collapseBottomSheet();
                // Mode 3 and the cleared CashTransferFragment status text and narration flag are
                // set before the recipients screen starts.
                UserRecipientsActivity.mode = 3;
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), UserRecipientsActivity.class));
                return;
            }
            case 8:
                ((HomeActivity) homeFragment.getActivity()).openForex();
                return;
            case 9:
                ((HomeActivity) homeFragment.getActivity()).openForex();
                return;
            case 10:
                HomeFragment.showListDialog(homeFragment);
                return;
            case 11:
                HomeFragment.showListDialog(homeFragment);
                return;
            case 12:
                // The demo phone number gets the demo-account answer (AppUtils.showDemoAccountDialog) instead of the
                // partners screen.
                if (homeFragment.tempPhoneNumber.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.AppUtils.showDemoAccountDialog(homeFragment.getActivity(), homeFragment.application);
                    return;
                } else {
                    homeFragment.startActivity(new Intent(homeFragment.getActivity(), PartnersActivity.class));
                    return;
                }
            case 13:
                ((HomeActivity) homeFragment.getActivity()).openProperties();
                return;
            case 14:
                ((HomeActivity) homeFragment.getActivity()).openProperties();
                return;
            case 15:
                // Indexes 15 to 17 pass positions 0, 1 and 2 to openDestination.
                HomeFragment.openDestination(homeFragment, 0);
                return;
            case 16:
                HomeFragment.openDestination(homeFragment, 1);
                return;
            case 17:
                HomeFragment.openDestination(homeFragment, 2);
                return;
            case 18:
                HomeFragment.openOffers(homeFragment);
                return;
            case 19: {
                FragmentActivity hostActivity = homeFragment.getActivity();
                Objects.requireNonNull(hostActivity);
                ((HomeActivity) hostActivity).collapseBottomSheet();
                return;
            }
            case 20:
                HomeFragment.openOffers(homeFragment);
                return;
            case 21:
                ((HomeActivity) homeFragment.getActivity()).openNews();
                return;
            case 22:
                ((HomeActivity) homeFragment.getActivity()).openNews();
                return;
            case 23:
                // Any exception from openEvent is caught and the click then does nothing more;
                // index 24 does the same for position 1.
                try {
                    HomeFragment.openEvent(homeFragment, 0);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 24:
                try {
                    HomeFragment.openEvent(homeFragment, 1);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 25:
                // Clears InitializeBillersActivity's welcome and auto-start flags and the pending
                // OTP, and sets billerMode to 1 before starting it from the host activity.
                HomeActivity homeActivity = (HomeActivity) homeFragment.getActivity();
                InitializeBillersActivity.showWelcome = false;
                BillerPaymentFragment.pendingOtp = "";
                InitializeBillersActivity.autoStart = false;
                boolean enabled = MyBillsFragment.refreshNeeded;
                InitializeBillersActivity.billerMode = 1;
                homeActivity.startActivity(new Intent(homeActivity, InitializeBillersActivity.class));
                return;
            case 26:
                // Each contact button first dismisses the activeDialog that index 6 stored; the
                // call uses sessionSettings.supportPhone.
                homeFragment.activeDialog.dismiss();
                homeFragment.dialNumber(homeFragment.sessionSettings.supportPhone);
                return;
            case 27:
                homeFragment.activeDialog.dismiss();
                // EXTRA_EMAIL takes a String array, so the single support address is wrapped in
                // one. The message/rfc822 type asks the chooser for apps that accept that MIME
                // type.
                String[] recipients = {homeFragment.sessionSettings.supportEmail};
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.EMAIL", recipients);
                    intent.putExtra("android.intent.extra.SUBJECT", "Negotiate on Forex Exchange Rate");
                    intent.putExtra("android.intent.extra.TEXT", "");
                    intent.setType("message/rfc822");
                    homeFragment.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                    return;
                } catch (Exception e) {
                    // A failure to start the chooser is reported with a long toast instead of crashing.
                    Toast.makeText(homeFragment.getActivity(), "A problem occurred while trying invoke the email app", Toast.LENGTH_LONG).show();
                    return;
                }
            case 28:
                homeFragment.activeDialog.dismiss();
                return;
            default: {
                // Any index not listed above, like 19, only collapses the bottom sheet.
                FragmentActivity hostActivity = homeFragment.getActivity();
                Objects.requireNonNull(hostActivity);
                ((HomeActivity) hostActivity).collapseBottomSheet();
                return;
            }
        }
    }
}

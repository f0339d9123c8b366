package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * action selects the home menu entry, and several indexes share behaviour: 2/4, 14–16, 21/22,
 * 23/24 and 27/28. Any index above 28 acts like 27. Cases that cast hf.getActivity() require the host
 * activity to be HomeActivity, otherwise a ClassCastException is thrown.
 */
public final class HomeScreenClickListener implements View.OnClickListener {
    public final int action;
    public final OtherCountryHomeFragment owner;
    public HomeScreenClickListener(OtherCountryHomeFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        OtherCountryHomeFragment fragment = owner;
        switch (action) {
            case 0:
                OtherCountryHomeFragment.openMpesa(fragment, "tpcashin");
                break;
            case 1:
                // Clears any earlier SMS code so it does not carry into the new withdrawal.
                WithdrawFragment.pendingSmsCode = "";
                fragment.startActivity(new Intent(fragment.getActivity(), WithdrawActivity.class));
                break;
            case 2:
                OtherCountryHomeFragment.openAirtime(fragment);
                break;
            case 3: {
                String heading = OtherCountryHomeFragment.suggestedHeading;
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                fragment.startActivity(new Intent(fragment.getActivity(), UserRecipientsActivity.class));
                break;
            }
            case 4:
                OtherCountryHomeFragment.openAirtime(fragment);
                break;
            case 5: {
                String heading = OtherCountryHomeFragment.suggestedHeading;
                WithdrawFragment.pendingSmsCode = "";
                fragment.startActivity(new Intent(fragment.getActivity(), WithdrawActivity.class));
                break;
            }
            case 6: {
                String heading = OtherCountryHomeFragment.suggestedHeading;
                fragment.startActivity(new Intent(fragment.getActivity(),
                        BalanceEnquiryActivity.class));
                break;
            }
            case 7: {
                // Initialize the barcode scanner.
                HomeActivity activity = (HomeActivity) fragment.getActivity();
                IntentIntegrator integrator = new IntentIntegrator(activity);
                integrator.setCaptureActivity(ToolbarCaptureActivity.class);
                integrator.addExtra("PROMPT_MESSAGE", "QR Code");
                integrator.initiateScan();
                break;
            }
            case 8: {
                // entryMode is set only here. Cases 10 and 19 open the same activity and keep
                // whatever entryMode was last set.
                MPESAActivity.transferMode = 1;
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "11";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;

                Intent intent = new Intent(fragment.getActivity(),
                        MPESAActivity.class);
                fragment.startActivity(intent);
                break;
            }
            case 9:
                ((HomeActivity) fragment.getActivity()).openDashboard();
                break;
            case 10:
                // open the send money screen on channel "28"
                SendMoneyFragment.pendingInput = "";
                // Each send-money entry resets the same static fields and differs only in
                // selectedChannel: "11", "28" or "MTN".
                SendMoneyFragment.selectedChannel = "28";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                fragment.startActivity(new Intent(fragment.getActivity(), MPESAActivity.class));
                break;
            case 11:
                ((HomeActivity) fragment.getActivity()).openBanking(0);
                break;
            case 12:
                ((HomeActivity) fragment.getActivity()).openProfile();
                break;
            case 13:
                // stocksEnabled decides between the portfolio screen and the plain stock list.
                if (OtherCountryHomeFragment.stocksEnabled) {
                    ((HomeActivity) fragment.getActivity()).openStockPortfolio();
                } else {
                    ArrayList stockList =
                            ItemListFragment.sharedItems;
                    ((HomeActivity) fragment.getActivity()).openStocks();
                }
                break;
            case 14:
                OtherCountryHomeFragment.onActivateClicked(fragment, fragment.activationTarget);
                break;
            case 15:
                OtherCountryHomeFragment.onActivateClicked(fragment, fragment.activationTarget);
                break;
            case 16:
                OtherCountryHomeFragment.onActivateClicked(fragment, fragment.activationTarget);
                break;
            case 17: {
                ArrayList stockList =
                        ItemListFragment.sharedItems;
                ((HomeActivity) fragment.getActivity()).openStocks();
                break;
            }
            case 18:
                ((HomeActivity) fragment.getActivity()).openStockPortfolio();
                break;
            case 19:
                // open the send money screen on the MTN channel
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "MTN";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                fragment.startActivity(new Intent(fragment.getActivity(), MPESAActivity.class));
                break;
            case 20: {
                String heading = OtherCountryHomeFragment.suggestedHeading;
                // Show the forex rate negotiation dialog
                ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
                View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_contact_options, null);
                TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title_text);
                TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_message_text);
                TextView callButton = (TextView) dialogView.findViewById(R.id.call_button);
                TextView emailButton = (TextView) dialogView.findViewById(R.id.email_button);
                TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
                titleText.setTypeface(OtherCountryHomeFragment.semiBoldFont);
                messageText.setTypeface(OtherCountryHomeFragment.regularFont);
                callButton.setTypeface(OtherCountryHomeFragment.semiBoldFont);
                emailButton.setTypeface(OtherCountryHomeFragment.semiBoldFont);
                cancelButton.setTypeface(OtherCountryHomeFragment.semiBoldFont);
                messageText.setLineSpacing(0.0F, 1.3F);
                titleText.setText("Negotiate Forex Exchange Rate");
                messageText.setText("Please note that this applies for exchanges of more than USD 2000 or equivalent");
                callButton.setText("Call Us");
                emailButton.setText("Email Us");
                cancelButton.setText("No, Thanks");
                builder.setView(dialogView);
                // The dialog is kept on the fragment, and the window is taken from it before its
                // attributes are changed.
                Window window = (fragment.forexDialog = builder.create()).getWindow();
                WindowManager.LayoutParams attributes = fragment.forexDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                // The screen behind the dialog is not dimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                fragment.forexDialog.setCancelable(true);
                fragment.forexDialog.setCanceledOnTouchOutside(true);
                callButton.setOnClickListener(new HomeMenuClickListener(fragment, 14));
                emailButton.setOnClickListener(new HomeMenuClickListener(fragment, 15));
                cancelButton.setOnClickListener(new HomeMenuClickListener(fragment, 16));
                fragment.forexDialog.show();
                break;
            }
            case 21:
                ((HomeActivity) fragment.getActivity()).openForex();
                break;
            case 22:
                ((HomeActivity) fragment.getActivity()).openForex();
                break;
            case 23:
                OtherCountryHomeFragment.showAccountsDialog(fragment);
                break;
            case 24:
                OtherCountryHomeFragment.showAccountsDialog(fragment);
                break;
            case 25: {
                String heading = OtherCountryHomeFragment.suggestedHeading;
                com.google.android.gms.internal.measurement.AppUtils.openPlayServicesPage(fragment.getActivity());
                break;
            }
            case 26:
                // When AppUtils.isLocationEnabled returns false, needsRefresh is set and the location source settings
                // screen opens instead of deals.
                if (com.google.android.gms.internal.measurement.AppUtils.isLocationEnabled(fragment.getActivity())) {
                    fragment.openDeals();
                } else {
                    OtherCountryHomeFragment.needsRefresh = true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    fragment.getActivity().startActivity(intent);
                }
                break;
            case 27: {
                String heading = OtherCountryHomeFragment.suggestedHeading;
                if (com.google.android.gms.internal.measurement.AppUtils.isLocationEnabled(fragment.getActivity())) {
                    fragment.openPromoBanner();
                } else {
                    OtherCountryHomeFragment.needsRefresh = true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    fragment.getActivity().startActivity(intent);
                }
                break;
            }
            case 28: {
                String heading = OtherCountryHomeFragment.suggestedHeading;
                if (com.google.android.gms.internal.measurement.AppUtils.isLocationEnabled(fragment.getActivity())) {
                    fragment.openPromoBanner();
                } else {
                    OtherCountryHomeFragment.needsRefresh = true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    fragment.getActivity().startActivity(intent);
                }
                break;
            }
            default: {
                String heading = OtherCountryHomeFragment.suggestedHeading;
                if (com.google.android.gms.internal.measurement.AppUtils.isLocationEnabled(fragment.getActivity())) {
                    fragment.openPromoBanner();
                } else {
                    OtherCountryHomeFragment.needsRefresh = true;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    fragment.getActivity().startActivity(intent);
                }
            }
        }
    }
}

/*
 * Handles taps on the service buttons of an OtherCountryHomeFragment, with type choosing the
 * action. Most of types 0 to 20 reset static fields of the screen about to open and then start its
 * activity, so values left in those statics by an earlier visit are cleared. Types 21 to 28 hand
 * off to static helpers on OtherCountryHomeFragment. Several types share a branch, and any value
 * not listed, such as 29 or a negative number, falls to the default branch.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public final class ServiceClickListener implements View.OnClickListener {
    public final int type;
    public final OtherCountryHomeFragment fragment;

    public ServiceClickListener(OtherCountryHomeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
            case 4:
            case 9:
            case 10:
                // Clears the points flag and the saved SMS code, phone, account and image, so
                // AirtimeActivity does not start from values left by a previous purchase.
                AirtimePurchaseFragment.pointsMode = false;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                // Every start uses the host fragment's activity as the context, so the fragment
                // must be attached when a button is tapped.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), AirtimeActivity.class));
                break;
            case 1:
            case 5:
            case 11:
            case 19:
            case 20:
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), UserRecipientsActivity.class));
                break;
            case 2:
                // Cases 2, 13 and 14 run the same reset and differ only in the channel stored in
                // selectedChannel: "zantelcashin", "TGO" or "MTN".
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "zantelcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), MPESAActivity.class));
                break;
            case 3:
            case 12:
                // Clears the stored SMS code before WithdrawActivity starts.
                WithdrawFragment.pendingSmsCode = "";
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), WithdrawActivity.class));
                break;
            case 6:
            case 15:
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), BalanceEnquiryActivity.class));
                break;
            case 7:
                // Hands the account details from the app settings to StatementFragment through its
                // static field before the activity starts.
                StatementFragment.accountDetails = this.fragment.app.settings.accountDetails;
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), AnalyticsActivity.class));
                break;
            case 8:
                String heading = OtherCountryHomeFragment.suggestedHeading;
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), ApplyNowActivity.class));
                Bundle productsBundle = new Bundle();
                // Logged with an empty Bundle, so the event carries no parameters.
                this.fragment.analytics.logEvent("open_products_section", productsBundle);
                break;
            case 13:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "TGO";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), MPESAActivity.class));
                break;
            case 14:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "MTN";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), MPESAActivity.class));
                break;
            case 16:
                try {
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without that
                    // permission, or with no app to handle the call, startActivity throws and the
                    // toast below is shown instead.
                    String phone = this.fragment.appConfig.supportPhone;
                    Intent callIntent = new Intent("android.intent.action.CALL");
                    callIntent.setData(Uri.parse("tel:" + phone));
                    this.fragment.startActivity(callIntent);
                } catch (Exception ex) {
                    Toast.makeText(this.fragment.getActivity(), "Sorry, a problem occurred while trying to make call", Toast.LENGTH_LONG).show();
                }
                break;
            case 17:
                int selection = FindUsActivity.NO_SELECTION;
                new ArrayList<>();
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), FindUsActivity.class));
                Bundle locationsBundle = new Bundle();
                this.fragment.analytics.logEvent("open_ban_llocations_section", locationsBundle);
                break;
            case 18:
                // Only a settings reference of "257" opens the loan calculator; every other value
                // goes to openBillers. A null reference throws NullPointerException here.
                if (this.fragment.app.settings.reference.equals("257")) {
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoanCalculatorActivity.class));
                    Bundle calculatorBundle = new Bundle();
                    this.fragment.analytics.logEvent("open_loan_calculator_section", calculatorBundle);
                    break;
                } else {
                    OtherCountryHomeFragment.openBillers(this.fragment);
                    break;
                }
            case 21:
                // Cases 21 to 28 delegate to OtherCountryHomeFragment helpers; openMpesa gets the
                // channel string that each case passes.
                OtherCountryHomeFragment.openMpesa(this.fragment, "TGO");
                break;
            case 22:
            case 25:
                OtherCountryHomeFragment.openMpesa(this.fragment, "MTN");
                break;
            case 23:
            case 27:
                OtherCountryHomeFragment.openAirtime(this.fragment);
                break;
            case 24:
                OtherCountryHomeFragment.openBillers(this.fragment);
                break;
            case 26:
                OtherCountryHomeFragment.openMpesa(this.fragment, "28");
                break;
            case 28:
                OtherCountryHomeFragment.openMpesa(this.fragment, "vmcashin");
                break;
            default:
                // Reached by every type not listed above.
                OtherCountryHomeFragment.openMpesa(this.fragment, "amcashin");
        }

    }
}

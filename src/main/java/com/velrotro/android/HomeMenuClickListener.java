/*
 * Maps a click on the other-country home screen to one action chosen by a fixed code: opening
 * activities, calling the host activity's deals and news screens, the fragment's own navigation
 * helpers, and the support dialog's call, email and close buttons. Cases that cast getActivity()
 * to HomeActivity need the fragment to be attached to that activity, or the cast throws. Several
 * cases set static fields of other classes before starting an activity, so those values are in
 * place when it starts.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;


public final class HomeMenuClickListener implements View.OnClickListener {
    /**
     * Fixed per listener; the pairs 1 and 2, 7 and 8, 9 and 10, and the codes 18 to 20 each lead
     * to the same action.
     */
    public final int action;
    public final OtherCountryHomeFragment fragment;

    public HomeMenuClickListener(OtherCountryHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        OtherCountryHomeFragment homeFragment = this.fragment;
        switch (i) {
            case 0:
                Intent intent = new Intent(homeFragment.getActivity(), BalanceEnquiryActivity.class);
                homeFragment.startActivity(intent);
                return;
            case 1:
                HomeActivity homeActivity = (HomeActivity) homeFragment.getActivity();
                homeActivity.openDeals();
                return;
            case 2:
                ((HomeActivity) homeFragment.getActivity()).openDeals();
                return;
            case 3:
                // Codes 3 to 5 pass positions 0 to 2 to fragmentNavigation.
                OtherCountryHomeFragment.fragmentNavigation(homeFragment, 0);
                return;
            case 4:
                OtherCountryHomeFragment.fragmentNavigation(homeFragment, 1);
                return;
            case 5:
                OtherCountryHomeFragment.fragmentNavigation(homeFragment, 2);
                return;
            case 6:
                // Clears SendMoneyFragment's saved input, number, contact and photo and sets the
                // channel before the activity starts; cases 6, 17 and the default differ only in
                // the channel string.
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "vmcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), MPESAActivity.class));
                return;
            case 7:
                OtherCountryHomeFragment.openOffers(homeFragment);
                return;
            case 8:
                OtherCountryHomeFragment.openOffers(homeFragment);
                return;
            case 9:
                ((HomeActivity) homeFragment.getActivity()).openNews();
                return;
            case 10:
                ((HomeActivity) homeFragment.getActivity()).openNews();
                return;
            case 11:
                try {
                    // Any exception from openEvent is dropped, so a failed open leaves the screen
                    // as it is.
                    OtherCountryHomeFragment.openEvent(homeFragment, 0);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 12:
                try {
                    OtherCountryHomeFragment.openEvent(homeFragment, 1);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 13:
                HomeActivity activity = (HomeActivity) homeFragment.getActivity();
                // Sets the biller setup statics, including startStep 1, before starting
                // InitializeBillersActivity, so it starts with these values.
                InitializeBillersActivity.resetCache = false;
                BillerPaymentFragment.pendingOtp = "";
                InitializeBillersActivity.showTutorial = false;
                boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                InitializeBillersActivity.startStep = 1;
                activity.startActivity(new Intent(activity, InitializeBillersActivity.class));
                return;
            case 14:
                // Dismisses the support dialog before dialling the configured support number with
                // ACTION_CALL.
                homeFragment.forexDialog.dismiss();
                String supportPhone = homeFragment.appConfig.supportPhone;
                try {
                    Intent callIntent = new Intent("android.intent.action.CALL");
                    callIntent.setData(Uri.parse("tel:" + supportPhone));
                    // ACTION_CALL needs the call permission; a SecurityException or a missing
                    // handler lands in the catch and shows a toast.
                    homeFragment.startActivity(callIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(homeFragment.getActivity(), "A problem occurred while trying make the call", Toast.LENGTH_LONG).show();
                    return;
                }
            case 15:
                homeFragment.forexDialog.dismiss();
                String[] recipients = new String[1];
                // The recipient goes into a one-element array, the form EXTRA_EMAIL takes.
                recipients[0] = homeFragment.appConfig.supportEmail;
                try {
                    Intent emailIntent = new Intent("android.intent.action.SEND");
                    emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Negotiate on Forex Exchange Rate");
                    emailIntent.putExtra("android.intent.extra.TEXT", "");
                    emailIntent.setType("message/rfc822");
                    homeFragment.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                    return;
                } catch (Exception e) {
                    Toast.makeText(homeFragment.getActivity(), "A problem occurred while trying invoke the email app", Toast.LENGTH_LONG).show();
                    return;
                }
            case 16:
                // Closes the support dialog without any other action.
                homeFragment.forexDialog.dismiss();
                return;
            case 17:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "amcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), MPESAActivity.class));
                return;
            case 18:
                // Codes 18 to 20 only dismiss activeDialog, so it must be set before these buttons
                // can be clicked.
                homeFragment.activeDialog.dismiss();
                return;
            case 19:
                homeFragment.activeDialog.dismiss();
                return;
            case 20:
                homeFragment.activeDialog.dismiss();
                return;
            // Any code not listed, including 21 and above, runs the same reset and start as case 6
            // with its own channel string.
            default:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "tpcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), MPESAActivity.class));
                return;
        }
    }
}

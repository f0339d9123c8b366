package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;


/**
 * Click handler for the home screen menu. The action code picks the target, and several codes
 * share one behavior so that different views can lead to the same screen.
 */
public final class HomeMenuClickListener implements View.OnClickListener {
    public final int action;
    public final OtherCountryHomeFragment fragment;

    public HomeMenuClickListener(OtherCountryHomeFragment homeFragment2, int action) {
        this.action = action;
        this.fragment = homeFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        OtherCountryHomeFragment homeFragment2 = this.fragment;
        switch (i) {
            case 0:
                Intent intent = new Intent(homeFragment2.getActivity(), BalanceEnquiryActivity.class);
                homeFragment2.startActivity(intent);
                return;
            case 1:
                // Casts the host to HomeActivity. This throws if the fragment is attached to any
                // other activity.
                HomeActivity x = (HomeActivity) homeFragment2.getActivity();
                x.openDeals();
                return;
            case 2:
                ((HomeActivity) homeFragment2.getActivity()).openDeals();
                return;
            case 3:
                OtherCountryHomeFragment.fragmentNavigation(homeFragment2, 0);
                return;
            case 4:
                OtherCountryHomeFragment.fragmentNavigation(homeFragment2, 1);
                return;
            case 5:
                OtherCountryHomeFragment.fragmentNavigation(homeFragment2, 2);
                return;
            case 6:
                // The SendMoneyFragment statics are reset before each launch, so no input from an
                // earlier session carries over. Only the channel differs: "vmcashin" here,
                // "amcashin" for 17 and "tpcashin" by default.
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "vmcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                homeFragment2.startActivity(new Intent(homeFragment2.getActivity(), MPESAActivity.class));
                return;
            case 7:
                OtherCountryHomeFragment.openOffers(homeFragment2);
                return;
            case 8:
                OtherCountryHomeFragment.openOffers(homeFragment2);
                return;
            case 9:
                ((HomeActivity) homeFragment2.getActivity()).openNews();
                return;
            case 10:
                ((HomeActivity) homeFragment2.getActivity()).openNews();
                return;
            case 11:
                // Failures in openEvent are ignored without any message.
                try {
                    OtherCountryHomeFragment.openEvent(homeFragment2, 0);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 12:
                try {
                    OtherCountryHomeFragment.openEvent(homeFragment2, 1);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 13:
                HomeActivity activity = (HomeActivity) homeFragment2.getActivity();
                // Static flags for the biller flow must be set before InitializeBillersActivity
                // starts. They make it begin at step 1 with no tutorial.
                InitializeBillersActivity.resetCache = false;
                BillerPaymentFragment.pendingOtp = "";
                InitializeBillersActivity.showTutorial = false;
                // Read but never used.
                boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                InitializeBillersActivity.startStep = 1;
                activity.startActivity(new Intent(activity, InitializeBillersActivity.class));
                return;
            case 14:
                // The dialog is dismissed before the call is attempted. A failure shows a toast
                // but does not reopen the dialog.
                homeFragment2.forexDialog.dismiss();
                String supportPhone = homeFragment2.appConfig.supportPhone;
                try {
                    // ACTION_CALL dials straight away and needs the CALL_PHONE permission. A
                    // SecurityException ends in the toast below.
                    Intent intent3 = new Intent("android.intent.action.CALL");
                    intent3.setData(Uri.parse("tel:" + supportPhone));
                    homeFragment2.startActivity(intent3);
                    return;
                } catch (Exception e) {
                    Toast.makeText(homeFragment2.getActivity(), "A problem occurred while trying make the call", Toast.LENGTH_LONG).show();
                    return;
                }
            case 15:
                homeFragment2.forexDialog.dismiss();
                String[] strArr = new String[1];
                strArr[0] = homeFragment2.appConfig.supportEmail;
                try {
                    Intent intent4 = new Intent("android.intent.action.SEND");
                    intent4.putExtra("android.intent.extra.EMAIL", strArr);
                    intent4.putExtra("android.intent.extra.SUBJECT", "Negotiate on Forex Exchange Rate");
                    intent4.putExtra("android.intent.extra.TEXT", "");
                    intent4.setType("message/rfc822");
                    homeFragment2.startActivity(Intent.createChooser(intent4, "Choose an Email client :"));
                    return;
                } catch (Exception e2) {
                    Toast.makeText(homeFragment2.getActivity(), "A problem occurred while trying invoke the email app", Toast.LENGTH_LONG).show();
                    return;
                }
            case 16:
                homeFragment2.forexDialog.dismiss();
                return;
            case 17:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "amcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                homeFragment2.startActivity(new Intent(homeFragment2.getActivity(), MPESAActivity.class));
                return;
            // Codes 18 to 20 only dismiss activeDialog. They throw if no dialog has been assigned.
            case 18:
                homeFragment2.activeDialog.dismiss();
                return;
            case 19:
                homeFragment2.activeDialog.dismiss();
                return;
            case 20:
                homeFragment2.activeDialog.dismiss();
                return;
            default:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "tpcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                homeFragment2.startActivity(new Intent(homeFragment2.getActivity(), MPESAActivity.class));
                return;
        }
    }
}

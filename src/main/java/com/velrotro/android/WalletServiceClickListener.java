package com.velrotro.android;

import android.content.Intent;
import android.view.View;

/**
 * Maps a dashboard menu position to its screen, resetting the static state that screen reads
 * before starting it.
 */
public final class WalletServiceClickListener implements View.OnClickListener {
    public final int index;
    public final DashboardFragment fragment;

    public WalletServiceClickListener(DashboardFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        DashboardFragment dashboardFragment = this.fragment;
        // Several positions share a destination but differ in the preset state: 5, 7 and 8 open
        // the same screen with different channels.
        switch (index) {
            case 0:
                // Clears any earlier choice so the withdraw screen opens without a preselection;
                // position 9 repeats this path.
                WithdrawFragment.pendingSmsCode = "";
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), WithdrawActivity.class));
                return;
            case 1:
                // Clears any preset recipient left from an earlier shortcut so the airtime screen
                // starts empty; position 11 does the same.
                AirtimePurchaseFragment.pointsMode = false;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), AirtimeActivity.class));
                return;
            case 2:
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), BalanceEnquiryActivity.class));
                return;
            case 3:
                // These flags and the counter must be set before the activity starts, since it
                // reads them on creation.
                InitializeBillersActivity.S = false;
                BillerPaymentFragment.pendingOtp = "";
                InitializeBillersActivity.T = false;
                boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                InitializeBillersActivity.U = 1;
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), InitializeBillersActivity.class));
                return;
            case 4:
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), UserRecipientsActivity.class));
                return;
            case 5:
                // The channel value is the only difference among positions 5, 7 and 8; the other
                // fields are cleared so no earlier transfer is restored.
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "vmcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), MPESAActivity.class));
                return;
            case 6:
                // Chooses the biller for this shortcut; position 12 follows the same path with a
                // different biller.
                BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetMpesaBuyGoods();
                BillerPaymentFragment.accountNumber = "";
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "1";

                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), BillPaymentActivity.class));
                return;
            case 7:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "amcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), MPESAActivity.class));
                return;
            case 8:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "tpcashin";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), MPESAActivity.class));
                return;
            case 9:
                WithdrawFragment.pendingSmsCode = "";
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), WithdrawActivity.class));
                return;
            case 10:
                // Same destination as position 4 but with mode 3 set first.
                UserRecipientsActivity.mode = 3;
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), UserRecipientsActivity.class));
                return;
            case 11:
                AirtimePurchaseFragment.pointsMode = false;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), AirtimeActivity.class));
                return;
            case 12:
                BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetVoomaBuyFloat();
                BillerPaymentFragment.accountNumber = "";
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "1";

                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), BillPaymentActivity.class));
                return;
            // Every index not listed, including negatives, opens this screen.
            default:
                dashboardFragment.startActivity(new Intent(dashboardFragment.getActivity(), WesternUnionActivity.class));
                return;
        }
    }
}

package com.velrotro.android;

import android.content.Intent;
import android.view.View;

/**
 * Dashboard tiles; index selects a screen and first resets the static state that screen reads.
 */
public final class DashboardTileClickListener implements View.OnClickListener {
    public final int index;
    public final DashboardFragment host;

    public DashboardTileClickListener(DashboardFragment host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment host = this.host;
        switch (this.index) {
            // Before opening MPESAActivity, every branch clears the saved number, contact, photo
            // and restore flag; only the channel, and in some branches MPESAActivity.mode, differ.
            case 0:
                SendMoneyFragment.pendingInput = "";
                // Cases 0, 16, 17, 23 and 24 do not set MPESAActivity.mode, so it keeps whatever
                // value a previous tile left.
                SendMoneyFragment.selectedChannel = "2";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
                return;
            case 1:
                // UserRecipientsActivity.mode picks the recipient flow; cases 12, 20 and the
                // default leave it unchanged.
                UserRecipientsActivity.mode = 3;
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                host.startActivity(new Intent(host.getActivity(), UserRecipientsActivity.class));
                return;
            case 2:
                UserRecipientsActivity.mode = 8;
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                host.startActivity(new Intent(host.getActivity(), UserRecipientsActivity.class));
                return;
            case 3:
                MPESAActivity.transferMode = 1;
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "11";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
                return;
            case 4:
                {
                    LoadCardFragment.pendingMessage = "";
                    // Read but unused; only the cleared message matters before launch.
                    int lastCode = DashboardFragment.lastCode;
                    host.startActivity(new Intent(host.getActivity(), LoadOtherCardActivity.class));
                    return;
                }
            case 5:
                UserRecipientsActivity.mode = 7;
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                host.startActivity(new Intent(host.getActivity(), UserRecipientsActivity.class));
                return;
            case 6:
                // Cases 6 and 7 are identical; both reset the biller form to its defaults.
                BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetMpesaWithdraw();
                BillerPaymentFragment.accountNumber = "";
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "1";
                host.startActivity(new Intent(host.getActivity(), BillPaymentActivity.class));
                return;
            case 7:
                BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetMpesaWithdraw();
                BillerPaymentFragment.accountNumber = "";
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "1";
                host.startActivity(new Intent(host.getActivity(), BillPaymentActivity.class));
                return;
            case 8:
                WithdrawFragment.pendingSmsCode = "";
                host.startActivity(new Intent(host.getActivity(), WithdrawActivity.class));
                return;
            case 9:
                WithdrawFragment.pendingSmsCode = "";
                host.startActivity(new Intent(host.getActivity(), WithdrawActivity.class));
                return;
            case 10:
                host.startActivity(new Intent(host.getActivity(), BalanceEnquiryActivity.class));
                return;
            case 11:
                StatementFragment.accountDetails = host.app.settings.accountDetails;
                host.startActivity(new Intent(host.getActivity(), AnalyticsActivity.class));
                return;
            case 12:
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                host.startActivity(new Intent(host.getActivity(), UserRecipientsActivity.class));
                return;
            case 13:
                AirtimePurchaseFragment.pointsMode = false;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                host.startActivity(new Intent(host.getActivity(), AirtimeActivity.class));
                return;
            case 14:
                MPESAActivity.transferMode = 2;
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "2";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
                return;
            case 15:
                WithdrawFragment.pendingSmsCode = "";
                host.startActivity(new Intent(host.getActivity(), WithdrawActivity.class));
                return;
            case 16:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "TGO";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
                return;
            case 17:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "MTN";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
                return;
            case 18:
                {
                    // Cases 18, 25 and 28 are identical; the billers setup always starts at step 1
                    // with editing off.
                    InitializeBillersActivity.skipIntro = false;
                    BillerPaymentFragment.pendingOtp = "";
                    InitializeBillersActivity.allowEdit = false;
                    boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                    InitializeBillersActivity.startStep = 1;
                    host.startActivity(new Intent(host.getActivity(), InitializeBillersActivity.class));
                    return;
                }
            case 19:
                AirtimePurchaseFragment.pointsMode = false;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                host.startActivity(new Intent(host.getActivity(), AirtimeActivity.class));
                return;
            case 20:
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                host.startActivity(new Intent(host.getActivity(), UserRecipientsActivity.class));
                return;
            case 21:
                WithdrawFragment.pendingSmsCode = "";
                host.startActivity(new Intent(host.getActivity(), WithdrawActivity.class));
                return;
            case 22:
                host.startActivity(new Intent(host.getActivity(), BalanceEnquiryActivity.class));
                return;
            case 23:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "MTN";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
                return;
            case 24:
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "28";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
                return;
            case 25:
                {
                    InitializeBillersActivity.skipIntro = false;
                    BillerPaymentFragment.pendingOtp = "";
                    InitializeBillersActivity.allowEdit = false;
                    boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                    InitializeBillersActivity.startStep = 1;
                    host.startActivity(new Intent(host.getActivity(), InitializeBillersActivity.class));
                    return;
                }
            case 26:
                AirtimePurchaseFragment.pointsMode = false;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                host.startActivity(new Intent(host.getActivity(), AirtimeActivity.class));
                return;
            case 27:
                host.startActivity(new Intent(host.getActivity(), BalanceEnquiryActivity.class));
                return;
            case 28:
                {
                    InitializeBillersActivity.skipIntro = false;
                    BillerPaymentFragment.pendingOtp = "";
                    InitializeBillersActivity.allowEdit = false;
                    boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                    InitializeBillersActivity.startStep = 1;
                    host.startActivity(new Intent(host.getActivity(), InitializeBillersActivity.class));
                    return;
                }
            // Any index not listed opens the recipients screen without changing its mode.
            default:
                CashTransferFragment.statusText = "";
                CashTransferFragment.showNarration = false;
                host.startActivity(new Intent(host.getActivity(), UserRecipientsActivity.class));
                return;
        }
    }
}

package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.cardentry.DialogCancelListener;

public final class SimbaPointsClickListener implements View.OnClickListener {

    public final int mode;
    public final EnrollmentFragment host;

    public SimbaPointsClickListener(EnrollmentFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                EnrollmentFragment.openWebsite(host);
                return;
            case 1:
                host.pendingAction = "LSTATS";
                if (!host.app.settings.postalCode.equals("")) {
                    host.pin = host.app.settings.postalCode;
                    new RequestTask(host, 2, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    host.openPasscode();
                }
                return;
            case 2:
                host.pendingAction = "LOPTOUT";
                if (!host.app.settings.postalCode.equals("")) {
                    host.pin = host.app.settings.postalCode;
                    new RequestTask(host, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    host.openPasscode();
                }
                return;
            case 3:
                if (!host.app.settings.enrolled) {
                    com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(host.getActivity(), host.app);
                } else {
                    host.pendingAction = "LENR";
                    EnrollmentFragment.showEnrollDialog(host);
                }
                return;
            case 4:
                host.dialog.dismiss();
                return;
            case 5:
                host.dialog.dismiss();
                if (!host.app.settings.enrolled) {
                    com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(host.getActivity(), host.app);
                } else {
                    host.pendingAction = "LENR";
                    EnrollmentFragment.showEnrollDialog(host);
                }
                return;
            case 6:
                host.dialog.dismiss();
                host.getActivity().finish();
                return;
            case 7:
                AirtimePurchaseFragment.pointsMode = true;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                EnrollmentFragment.needsRefresh = true;
                host.pin = "";
                host.app.settings.postalCode = "";
                host.startActivity(new Intent(host.getActivity(), AirtimeActivity.class));
                return;
            case 8:
                host.dialog.dismiss();
                return;
            case 9:
                host.dialog.dismiss();
                host.getActivity().finish();
                return;
            case 10:
                if (host.pendingCode != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
                    AlertDialog errorDialog = builder.create();
                    errorDialog.setTitle("Redeem Cash");
                    errorDialog.setMessage(host.emptyText);
                    errorDialog.setButton(-3, "OK", new DialogCancelListener(8, this));
                    errorDialog.show();
                } else {
                    EnrollmentFragment.needsRefresh = true;
                    host.app.settings.postalCode = "";
                    host.pin = "";
                    RedeemPointsFragment.redeemablePoints = host.availableAmount;
                    host.startActivity(new Intent(host.getActivity(), RedeemCashActivity.class));
                }
                return;
            case 11:
                RedeemPointsFragment.redeemablePoints = host.availableAmount;
                EnrollmentFragment.needsRefresh = true;
                host.pin = "";
                host.app.settings.postalCode = "";
                host.startActivity(new Intent(host.getActivity(), LoyaltyTransferActivity.class));
                return;
            case 12:
                AirtimePurchaseFragment.pointsMode = true;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                host.startActivity(new Intent(host.getActivity(), AirtimeActivity.class));
                return;
            case 13:
                if (host.pendingCode != 1) {
                    Toast.makeText(host.getActivity(), host.emptyText, Toast.LENGTH_LONG).show();
                } else {
                    RedeemPointsFragment.redeemablePoints = host.availableAmount;
                    host.startActivity(new Intent(host.getActivity(), RedeemCashActivity.class));
                }
                return;
            case 14:
                RedeemPointsFragment.redeemablePoints = host.availableAmount;
                host.startActivity(new Intent(host.getActivity(), LoyaltyTransferActivity.class));
                return;
            case 15: {
                InitializeBillersActivity.forceReload = true;
                BillerPaymentFragment.pendingOtp = "";
                InitializeBillersActivity.skipCache = false;
                boolean refreshPending = MyBillsFragment.refreshNeeded;
                InitializeBillersActivity.startMode = 1;
                host.startActivity(new Intent(host.getActivity(), InitializeBillersActivity.class));
                return;
            }
            default:
                EnrollmentFragment.openWebsite(host);
                return;
        }
    }
}

package com.velrotro.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class MvisaOptionClickListener implements View.OnClickListener {
    public final int position;
    public final MvisaDashboardFragment fragment;

    public MvisaOptionClickListener(MvisaDashboardFragment mvisaDashboardFragment, int position) {
        this.position = position;
        this.fragment = mvisaDashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        MvisaDashboardFragment mvisaDashboardFragment = this.fragment;
        // 0 opens the payment flow, 1 opens cash-out, and any other value opens the recipient
        // list.
        switch (i) {
            case 0:
                boolean visible = MvisaDashboardFragment.dashboardVisible;
                mvisaDashboardFragment.openMvisaPayment();
                return;
            case 1:
                // Static screen state is reset before the launch, so the cash-out screen does not
                // start with the previous input.
                MvisaPaymentFragment.lastInput = "";
                try {
                    MvisaServiceActivity.serviceType = "MVISACASHOUT";
                    mvisaDashboardFragment.startActivity(new Intent(mvisaDashboardFragment.getActivity(), MvisaServiceActivity.class));
                } catch (Exception unused) {
                    // If the activity fails to start, the user sees a toast instead of a crash.
                    Toast.makeText(mvisaDashboardFragment.getActivity(), "Sorry, a problem occurred while opening...", Toast.LENGTH_LONG).show();
                }
                return;
            default:
                // Clears the static recipient selection and sets request type 9 before opening the
                // list.
                CashTransferFragment.statusText = "";
                UserRecipientsActivity.mode = 9;
                CashTransferFragment.showNarration = false;
                mvisaDashboardFragment.startActivity(new Intent(mvisaDashboardFragment.getActivity(), UserRecipientsActivity.class));
                return;
        }
    }
}

package com.velrotro.android;

import android.view.View;

public final class ViewActionClickListener implements View.OnClickListener {

    public final int mode;
    public final BillPaymentFragment4 host;

    public ViewActionClickListener(BillPaymentFragment4 host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                host.accountSpinner.performClick();
                return;
            case 1:
                host.accountSpinner.performClick();
                return;
            case 2:
                host.accountSpinner.performClick();
                return;
            case 3:
                host.accountInput.requestFocus();
                host.getActivity().getWindow().setSoftInputMode(5);
                return;
            case 4: {
                QrPayload pendingPayload = BillPaymentFragment4.pendingLookup;
                host.onPayClicked();
                return;
            }
            case 5:
            case 6:
                break;
            case 7:
                host.areaSpinner.performClick();
                break;
            case 8:
                host.voomaRadio.setChecked(true);
                host.mpesaRadio.setChecked(false);
                BillPaymentFragment4.selectedBiller = com.google.android.gms.internal.measurement.P1_2.P();
                host.accountInput.setText("");
                host.amountInput.setText("");
                host.accountInput.setHint(BillPaymentFragment4.selectedBiller.label.toUpperCase());
                return;
            default:
                host.voomaRadio.setChecked(false);
                host.mpesaRadio.setChecked(true);
                BillPaymentFragment4.selectedBiller = com.google.android.gms.internal.measurement.P1_2.J();
                host.accountInput.setText("");
                host.amountInput.setText("");
                host.accountInput.setHint(BillPaymentFragment4.selectedBiller.label.toUpperCase());
                return;
        }
    }
}

package com.velrotro.android;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import app.util2.DeviceInfo;

/**
 * Click handler for a points-transfer screen; action 0 validates and confirms the transfer, any
 * other action opens the contact picker.
 */
public final class PointsTransferClickListener implements View.OnClickListener {
    public final int action;
    public final LoyaltyTransferFragment host;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // A session that is active but has no accounts is diverted before any input is
                // read.
                if (this.host.app.settings.accounts.isEmpty() && this.host.app.settings.active) {
                    AppUtils.showLinkAccountDialog(this.host.getActivity(), this.host.app);
                    return;
                }
                // A missing activation flag defaults to "0", so an unset preference counts as not
                // activated.
                if (this.host.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                    AppUtils.showActivateAppDialog(this.host.getActivity(), this.host.app);
                    return;
                }
                this.host.accountRef = this.host.phoneInput.getText().toString();
                final String amountText = this.host.amountInput.getText().toString();
                // The phone number is checked before the amount, so only one message shows at a
                // time.
                if (this.host.accountRef.equals("")) {
                    Toast.makeText((Context)this.host.getActivity(), (CharSequence)"Please enter the phone number you wish to send to", Toast.LENGTH_LONG).show();
                }
                else {
                    // The number is rewritten with the session's country reference before it is
                    // used in the confirmation text.
                    this.host.accountRef = DeviceInfo.normalizePhoneNumber(this.host.accountRef, this.host.app.settings.reference);
                    if (amountText.equals("")) {
                        Toast.makeText((Context)this.host.getActivity(), (CharSequence)"Please enter amount", Toast.LENGTH_LONG).show();
                    }
                    else {
                        final StringBuilder sb = new StringBuilder("Transfer ").append(amountText).append(" points to ");
                        sb.append(this.host.accountRef);
                        String message = sb.toString();
                        // A fee line is only considered for reference "254"; if the session is
                        // loaded the fee is forced to "0", which suppresses the line.
                        if (this.host.app.settings.reference.equals("254")) {
                            final String fee;
                            if (this.host.app.settings.loaded) {
                                this.host.getActivity();
                                fee = "0";
                            }
                            else {
                                fee = ServiceUtils.getFee((Context)this.host.getActivity(), "LTRFP", amountText);
                            }
                            // A fee of "0" adds nothing to the message, for example "Transfer 50
                            // points to ..." with no charge sentence.
                            if (!fee.equals("0")) {
                                final StringBuilder messageBuilder = FieldUtils.builderOf(message, "\n\nYou will be charged a fee of ");
                                messageBuilder.append(AppUtils.getCountryCurrency(this.host.app));
                                messageBuilder.append(" ");
                                messageBuilder.append(fee);
                                messageBuilder.append(".");
                                message = messageBuilder.toString();
                            }
                        }
                        // The host fragment is passed as the dialog's listener, so it receives the
                        // confirmation result.
                        DialogHelper.showConfirmDialog(this.host.getActivity(), this.host, "Transfer Points", message);
                    }
                }
                return;
            }
            case 1: {
                LoyaltyTransferFragment.openContactPicker(this.host);
                return;
            }
            case 2: {
                LoyaltyTransferFragment.openContactPicker(this.host);
                return;
            }
            default: {
                LoyaltyTransferFragment.openContactPicker(this.host);
                return;
            }
        }
    }
    
    public PointsTransferClickListener(final LoyaltyTransferFragment host, final int action) {
        this.action = action;
        this.host = host;
    }
}

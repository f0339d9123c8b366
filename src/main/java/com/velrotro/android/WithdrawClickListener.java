/*
 * Handles clicks on the withdraw screen, with action choosing the behaviour. Action 0 checks the
 * account state, reads and validates the agent code and amount, and builds a localized
 * confirmation message with any fee. It shows that message through DialogHelper. Every other
 * action opens the account spinner by simulating a click on it.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.Toast;

public final class WithdrawClickListener implements View.OnClickListener {
    /**
     * 0 selects submit; any other value opens the account spinner.
     */
    public final int action;

    public final WithdrawFragment owner;

    public WithdrawClickListener(WithdrawFragment owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final WithdrawFragment fragment = owner;
                // These checks run in order, and the first that matches shows its dialog and
                // stops. They are: a phone number containing this fixed string, then an empty
                // accounts list while settings.active is true, then an activation status of "0",
                // which is also the default when the key is missing.
                if (fragment.phoneNumber.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.AppUtils.showDemoAccountDialog(fragment.getActivity(), fragment.app);
                    return;
                }
                if (fragment.app.settings.accounts.isEmpty() && fragment.app.settings.active) {
                    com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.app);
                    return;
                }
                if(fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")){
                    com.google.android.gms.internal.measurement.AppUtils.showActivateAppDialog(fragment.getActivity(), fragment.app);
                    return;
                }



                final String SELECT_AGENT_MESSAGE;
                final String PLEASE_TYPE_AMOUNT_MESSAGE;

                // Messages are French when language is FR and English otherwise.
                if(fragment.app.settings.language.equals("FR")) {
                    SELECT_AGENT_MESSAGE = "Veuillez entrer le code de l'agent";
                    PLEASE_TYPE_AMOUNT_MESSAGE = "Veuillez entrer le montant";
                } else {
                    SELECT_AGENT_MESSAGE = "Please the agent code";
                    PLEASE_TYPE_AMOUNT_MESSAGE = "Please enter amount";
                }


                // Stored in WithdrawFragment's static field before validation, so even an empty
                // code overwrites the previous value. description is reset on every submit.
                WithdrawFragment.agentCode = fragment.agentCodeField.getText().toString();

                fragment.description = "";
                String strAmount = fragment.amountInput.getText().toString();


                if (WithdrawFragment.agentCode.equals("")) {
                    Toast.makeText(fragment.getActivity(),
                            SELECT_AGENT_MESSAGE, Toast.LENGTH_LONG).show();
                    return;
                }

                // Only emptiness is checked; the amount text goes into the message exactly as
                // typed.
                if (strAmount.equals("")) {
                    Toast.makeText(fragment.getActivity(),
                            PLEASE_TYPE_AMOUNT_MESSAGE,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                String agentAmtMessage, feeCode;

                // transactionCode 3 is tested before language, so the ATM wording stays English
                // even when language is FR.
                if (fragment.transactionCode == 3) {
                    agentAmtMessage = "Withdraw " + com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app) + " " + strAmount + " at an ATM " + (com.google.android.gms.internal.measurement.ServiceUtils.paymentSourceWithFullStop(fragment.state, fragment.app.settings));
                } else if(fragment.app.settings.language.equals("FR")) {
                    agentAmtMessage = "Retirer " + com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app) + " " + strAmount + " \u00e0 l'agent " + WithdrawFragment.agentCode +
                            "  du compte " + fragment.app.settings.accountDetails.get("accName") + " " + com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String)fragment.app.settings.accountDetails.get("accNum"));
                } else {
                    agentAmtMessage = "Withdraw "+ com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app) + " " + strAmount + " at agent " + WithdrawFragment.agentCode + " " + (com.google.android.gms.internal.measurement.ServiceUtils.paymentSourceWithFullStop(fragment.state, fragment.app.settings));
                }

                // Fees are looked up only when reference is "254". Example: not waived, ATM
                // selected and getFee returning "30" gives code ATW and a line charging 30. With
                // the fee waived, feeAmt stays "0" and the line states a fee of 0. A result of
                // "-1" adds no line.
                boolean feesApply = fragment.app.settings.reference.equals("254");
                feeCode = feesApply && fragment.atmRadioButton.isChecked()
                        ? "ATW"
                        : "ABW";
                String feeAmt = "0";
                if (feesApply) {
                    if (!fragment.app.settings.feeWaived) {
                        feeAmt = com.google.android.gms.internal.measurement.ServiceUtils.getFee(fragment.getActivity(), feeCode, strAmount);
                    }
                    if (!feeAmt.equals("-1"))
                        agentAmtMessage += "\n\nYou will be charged a fee of " + com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app) + " " + feeAmt + ".";
                }

                // Only the confirmation is shown here, with the fragment passed to the helper
                // alongside the title and message.
                DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, "Withdraw Cash", agentAmtMessage);
                break;
            }
            // Actions 1, 2 and any other value all open the account spinner the same way.
            case 1: {
                final WithdrawFragment fragment = owner;
                fragment.accountSpinner.performClick();
                break;
            }
            case 2:{
                final WithdrawFragment fragment = owner;
                fragment.accountSpinner.performClick();
                break;
            }
            default: {
                final WithdrawFragment fragment = owner;
                fragment.accountSpinner.performClick();
            }

        }
    }


  }

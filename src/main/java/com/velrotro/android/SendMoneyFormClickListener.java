package com.velrotro.android;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A single click listener shared by many controls of the send-money screen; action picks the
 * behaviour, and the same instance always does the same thing.
 */
public final class SendMoneyFormClickListener implements View.OnClickListener {
    public final int action;
    public final MasterPassTransferFragment screen;

    public SendMoneyFormClickListener(MasterPassTransferFragment screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MasterPassTransferFragment screen = this.screen;
        // Actions 0 to 8 add the digits 2 to 9 and then 0, and the default case adds 1, so the
        // action number is not the digit itself.
        switch (action) {
            case 0:
                MasterPassTransferFragment.appendPinDigit(screen, 2);
                return;
            case 1:
                MasterPassTransferFragment.appendPinDigit(screen, 3);
                return;
            case 2:
                MasterPassTransferFragment.appendPinDigit(screen, 4);
                return;
            case 3:
                MasterPassTransferFragment.appendPinDigit(screen, 5);
                return;
            case 4:
                MasterPassTransferFragment.appendPinDigit(screen, 6);
                return;
            case 5:
                MasterPassTransferFragment.appendPinDigit(screen, 7);
                return;
            case 6:
                MasterPassTransferFragment.appendPinDigit(screen, 8);
                return;
            case 7:
                MasterPassTransferFragment.appendPinDigit(screen, 9);
                return;
            case 8:
                MasterPassTransferFragment.appendPinDigit(screen, 0);
                return;
            case 9:
                // Delete the last entered digit and its dot
                if (screen.pinDigits.length() > 0) {
                    screen.pinDigits = helpers.ViewHelpers.dropLast(screen.pinDigits, 1, 0);
                }
                if (screen.pinDotsLayout.getChildCount() > 0) {
                    ViewGroup group = screen.pinDotsLayout;
                    View childAt = group.getChildAt(group.getChildCount() - 1);
                    ((ViewManager) childAt.getParent()).removeView(childAt);
                }
                return;
            case 10: {
                screen.app.profile.accounts.isEmpty();
                screen.phoneNumber = screen.phoneInput.getText().toString();
                screen.descriptionInput.getText().toString();
                String amount = screen.amountInput.getText().toString();
                // The checks run in order: phone number, then amount, then network operator, and
                // each failure shows a toast and stops the flow.
                if (screen.phoneNumber.equals("")) {
                    Toast.makeText(screen.s(), "Please enter the phone number you wish to send to", 1).show();
                } else {
                    // The number is normalized with the profile's country code before it is shown
                    // in the confirmation message.
                    screen.phoneNumber = phone.PhoneNumbers.normalize(screen.phoneNumber,
                            screen.app.profile.countryCode);
                    if (amount.equals("")) {
                        Toast.makeText(screen.s(), "Please enter amount", 1).show();
                    } else {
                        // Only the 250, 256 and 255 country codes let the user choose an operator;
                        // every other code forces operator "2" and skips the check.
                        if (!screen.app.profile.countryCode.equals("250") && !screen.app.profile.countryCode.equals("256")
                                && !screen.app.profile.countryCode.equals("255")) {
                            MasterPassTransferFragment.networkOperator = "2";
                        } else if (MasterPassTransferFragment.networkOperator.equals("")) {
                            Toast.makeText(screen.s(), "Please select the network operator", 1).show();
                            return;
                        }
                        boolean isRwanda = screen.app.profile.countryCode.equals("250");
                        String recipientLabel = "MTN number";
                        // The label only changes the confirmation text. Operator codes are
                        // per-country: "167" is Airtel for 250 and "28" is Airtel for 256, and
                        // unmatched codes fall back to the generic "number".
                        if (isRwanda) {
                            if (!MasterPassTransferFragment.networkOperator.equals("167")) {
                                if (!MasterPassTransferFragment.networkOperator.equals("MTN")) {
                                    if (MasterPassTransferFragment.networkOperator.equals("TGO")) {
                                        recipientLabel = "Tigo number";
                                    } else {
                                        recipientLabel = "number";
                                    }
                                }
                            } else {
                                recipientLabel = "Airtel number";
                            }
                        } else if (screen.app.profile.countryCode.equals("256")) {
                            if (!MasterPassTransferFragment.networkOperator.equals("28")) {
                                if (!MasterPassTransferFragment.networkOperator.equals("MTN")) {
                                    recipientLabel = "number";
                                }
                            } else {
                                recipientLabel = "Airtel number";
                            }
                        } else {
                            boolean isTanzania = screen.app.profile.countryCode.equals("255");
                            // Outside 250 and 256 the label starts as MPESA, but for 255 it is
                            // replaced: amcashin becomes Airtel, vmcashin or tpcashin keep the
                            // MPESA label, and any other operator becomes "number".
                            recipientLabel = "MPESA number";
                            if (isTanzania) {
                                if (!MasterPassTransferFragment.networkOperator.equals("amcashin")) {
                                    if (!MasterPassTransferFragment.networkOperator.equals("vmcashin")
                                            && !MasterPassTransferFragment.networkOperator.equals("tpcashin")) {
                                        recipientLabel = "number";
                                    }
                                } else {
                                    recipientLabel = "Airtel number";
                                }
                            }
                        }
                        StringBuilder builder = new StringBuilder("Send ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(screen.app, builder, " ", amount, " from account ");
                        String message = builder.append((String) screen.app.profile.accountDetails.get("accName")).append(" ")
                                .append(com.google.android.gms.internal.measurement.AppUtils
                                        .maskAccountNumber((String) screen.app.profile.accountDetails.get("accNum")))
                                .append(" to ").append(recipientLabel).append(" ").append(screen.phoneNumber).toString();
                        // The title says MPESA for any country other than 250 and 256, which
                        // includes 255.
                        String title = !screen.app.profile.countryCode.equals("250")
                                && !screen.app.profile.countryCode.equals("256") ? "Send Money to MPESA" : "Send Money";
                        ContextThemeWrapper wrapper = new ContextThemeWrapper(screen.s(),
                                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(wrapper);
                        View dialogView = screen.s().getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
                        TextView titleView = dialogView.findViewById(R.id.sub_title);
                        TextView messageView = dialogView.findViewById(R.id.message);
                        TextView proceedButton = dialogView.findViewById(R.id.transfer);
                        TextView cancelButton = dialogView.findViewById(R.id.cancel);
                        helpers.ViewHelpers.setMessageAndTitle(message, messageView, titleView, title);
                        proceedButton.setText("PROCEED");
                        // 8 is View.GONE, so the confirmation dialog offers only PROCEED and is
                        // closed with back or an outside tap.
                        cancelButton.setVisibility(8);
                        titleView.setTypeface(screen.titleTypeface);
                        messageView.setTypeface(screen.bodyTypeface);
                        proceedButton.setTypeface(screen.buttonTypeface);
                        cancelButton.setTypeface(screen.buttonTypeface);
                        cancelButton.setVisibility(8);
                        Window window = (screen.secondaryDialog = helpers.ViewHelpers.createDialog(messageView, 0.0F, 1.3F,
                                dialogBuilder, dialogView)).getWindow();
                        WindowManager.LayoutParams attributes = screen.secondaryDialog.getWindow().getAttributes();
                        attributes.gravity = 17;
                        window.setAttributes(attributes);
                        window.clearFlags(2);
                        screen.secondaryDialog.setCancelable(true);
                        screen.secondaryDialog.setCanceledOnTouchOutside(true);
                        // Proceed leads to action 12, which dismisses this dialog and opens the
                        // PIN dialog; action 11 then submits the transfer.
                        proceedButton.setOnClickListener(new SendMoneyFormClickListener(screen, 12));
                        screen.secondaryDialog.show();
                    }
                }
                return;
            }
            case 11:
                // The PIN dialog is dismissed before the transfer is submitted, so it cannot be
                // pressed twice for the same PIN.
                screen.pinDialog.dismiss();
                screen.submitTransfer();
                return;
            case 12:
                screen.secondaryDialog.dismiss();
                MasterPassTransferFragment.showPinDialog(screen);
                return;
            case 13:
                screen.retryDialog.dismiss();
                // Clearing the shared static text before asking for the PIN again means the
                // retried entry starts empty.
                MasterPassTransferFragment.defaultText = "";
                MasterPassTransferFragment.showPinDialog(screen);
                return;
            case 14:
                screen.retryDialog.dismiss();
                return;
            case 15:
                MasterPassTransferFragment.showAccountPicker(screen);
                return;
            case 16:
                MasterPassTransferFragment.pickContact(screen);
                return;
            case 17:
                MasterPassTransferFragment.pickContact(screen);
                return;
            case 18: {
                String text = MasterPassTransferFragment.defaultText;
                screen.useOwnNumber();
                return;
            }
            case 19:
                MasterPassTransferFragment.pickContact(screen);
                return;
            case 20:
                MasterPassTransferFragment.showAccountPicker(screen);
                return;
            default:
                MasterPassTransferFragment.appendPinDigit(screen, 1);
                return;
        }
    }
}

package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One click listener class serves many buttons; the action code chosen at construction picks the
 * branch in onClick, so codes must stay in step with where the listeners are created.
 */
public final class TransferButtonListener implements View.OnClickListener {
    public final int action;
    public final FieldFormFragment fragment;

    public TransferButtonListener(FieldFormFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        FieldFormFragment fieldFormFragment = this.fragment;
        // Codes 13, 14 and the default append digits 1, 2 and 3; codes 0 to 6 append 4 to 9 and
        // then 0. Any code above 14, not only 15, falls to the default and appends 3.
        switch (i) {
            case 0:
                FieldFormFragment.appendDigit(fieldFormFragment, 4);
                return;
            case 1:
                FieldFormFragment.appendDigit(fieldFormFragment, 5);
                return;
            case 2:
                FieldFormFragment.appendDigit(fieldFormFragment, 6);
                return;
            case 3:
                FieldFormFragment.appendDigit(fieldFormFragment, 7);
                return;
            case 4:
                FieldFormFragment.appendDigit(fieldFormFragment, 8);
                return;
            case 5:
                FieldFormFragment.appendDigit(fieldFormFragment, 9);
                return;
            case 6:
                FieldFormFragment.appendDigit(fieldFormFragment, 0);
                return;
            case 7:
                // Backspace trims the entered PIN and drops the last dot separately; each side is
                // guarded on its own, so an empty PIN or an empty dot row is a no-op for that
                // side.
                if (fieldFormFragment.pinEntry.length() > 0) {
                    // Called with 1 and 0 on a non-empty PIN, this is the step that shortens the
                    // entry by one character for backspace.
                    fieldFormFragment.pinEntry = strings.StringHelper.deleteRange(fieldFormFragment.pinEntry, 1, 0);
                }
                if (fieldFormFragment.pinDots.getChildCount() > 0) {
                    ViewGroup viewGroup = fieldFormFragment.pinDots;
                    View lastDot = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    ((ViewManager) lastDot.getParent()).removeView(lastDot);
                    return;
                }
                return;
            case 8:
                // Cancel closes the dialog before finishPinEntry runs, so that call never sees the
                // dialog still open.
                fieldFormFragment.pinDialog.dismiss();
                fieldFormFragment.finishPinEntry();
                return;
            case 9:
                // Both fields are read fresh on every submit, so the values checked below are
                // always what the user sees now.
                fieldFormFragment.accountNumber = fieldFormFragment.accountEdit.getText().toString();
                fieldFormFragment.recipientName = fieldFormFragment.mobileEdit.getText().toString();
                // In mode 8, or with the bank radio checked, the account and name checks are
                // skipped and the user is told to pick a bank instead.
                if (FieldFormFragment.transferMode != 8 && !fieldFormFragment.mobileRadio.isChecked()) {
                    String enteredAccount = fieldFormFragment.accountNumber;
                    // An empty or missing account number highlights its field and stops; the name
                    // is only checked after the account passes.
                    if (enteredAccount == null || enteredAccount.equals("")) {
                        fieldFormFragment.accountLayout.setBackgroundResource(R.color.field_error_background);
                        Toast.makeText(fieldFormFragment.getActivity(), "Please enter the recipient account number", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String enteredName = fieldFormFragment.recipientName;
                    if (enteredName == null || enteredName.equals("")) {
                        fieldFormFragment.recipientNameLayout.setBackgroundResource(R.color.field_error_background);
                        Toast.makeText(fieldFormFragment.getActivity(), "Please select the recipient name", Toast.LENGTH_LONG).show();
                        return;
                    } else if (!com.google.android.gms.internal.measurement.AppUtils.isValidName(fieldFormFragment.recipientName)) {
                        fieldFormFragment.recipientNameLayout.setBackgroundResource(R.color.field_error_background);
                        return;
                    } else {
                        // Values are trimmed only after validation, so a name of only spaces is
                        // judged by the check above before it becomes empty.
                        fieldFormFragment.accountNumber = fieldFormFragment.accountNumber.trim();
                        String trimmedName = fieldFormFragment.recipientName.trim();
                        fieldFormFragment.recipientName = trimmedName;

                        // Only when startTab is 3 is a PIN needed here; any other tab goes
                        // straight to the transfer screen below.
                        if (MvisaPayeeActivity.startTab == 3) {
                            // A PIN already held in the session is reused and the dialog is
                            // skipped; an empty session PIN means the user must type one.
                            if (!fieldFormFragment.app.settings.postalCode.equals("")) {
                                fieldFormFragment.pinEntry = fieldFormFragment.app.settings.postalCode;
                                fieldFormFragment.finishPinEntry();
                                return;
                            }
                            // The entry starts empty so digits from an earlier dialog do not carry
                            // over.
                            fieldFormFragment.pinEntry = "";
                            // The PIN length is read but its result is not kept.
                            fieldFormFragment.getResources().getInteger(R.integer.transaction_pin_length);
                            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fieldFormFragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                            View dialogView = fieldFormFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_pin, null);
                            fieldFormFragment.promptText = (TextView) dialogView.findViewById(R.id.pin_prompt);
                            fieldFormFragment.headerText = (TextView) dialogView.findViewById(R.id.medium_label);
                            fieldFormFragment.promptText.setLineSpacing(0.0f, 1.1f);
                            fieldFormFragment.pinDots = (LinearLayout) dialogView.findViewById(R.id.pin_dots_container);
                            fieldFormFragment.digit1Text = (TextView) dialogView.findViewById(R.id.key_1_text);
                            fieldFormFragment.digit2Text = (TextView) dialogView.findViewById(R.id.key_2_text);
                            fieldFormFragment.digit3Text = (TextView) dialogView.findViewById(R.id.key_3_text);
                            fieldFormFragment.digit4Text = (TextView) dialogView.findViewById(R.id.key_4_text);
                            fieldFormFragment.digit5Text = (TextView) dialogView.findViewById(R.id.key_5_text);
                            fieldFormFragment.digit6Text = (TextView) dialogView.findViewById(R.id.key_6_text);
                            fieldFormFragment.digit7Text = (TextView) dialogView.findViewById(R.id.key_7_text);
                            fieldFormFragment.digit8Text = (TextView) dialogView.findViewById(R.id.key_8_text);
                            fieldFormFragment.digit9Text = (TextView) dialogView.findViewById(R.id.key_9_text);
                            fieldFormFragment.digit0Text = (TextView) dialogView.findViewById(R.id.key_0_text);
                            ImageView keyBackIcon = (ImageView) dialogView.findViewById(R.id.key_back_icon);
                            fieldFormFragment.subLabel1 = (TextView) dialogView.findViewById(R.id.sub_label_1);
                            fieldFormFragment.subLabel2 = (TextView) dialogView.findViewById(R.id.sub_label_2);
                            fieldFormFragment.subLabel3 = (TextView) dialogView.findViewById(R.id.sub_label_3);
                            fieldFormFragment.subLabel4 = (TextView) dialogView.findViewById(R.id.sub_label_4);
                            fieldFormFragment.subLabel5 = (TextView) dialogView.findViewById(R.id.sub_label_5);
                            fieldFormFragment.subLabel6 = (TextView) dialogView.findViewById(R.id.sub_label_6);
                            fieldFormFragment.subLabel7 = (TextView) dialogView.findViewById(R.id.sub_label_7);
                            fieldFormFragment.subLabel8 = (TextView) dialogView.findViewById(R.id.sub_label_8);
                            fieldFormFragment.subLabel9 = (TextView) dialogView.findViewById(R.id.sub_label_9);
                            fieldFormFragment.subLabel10 = (TextView) dialogView.findViewById(R.id.sub_label_10);
                            fieldFormFragment.digit1Key = (LinearLayout) dialogView.findViewById(R.id.key_1);
                            fieldFormFragment.digit2Key = (LinearLayout) dialogView.findViewById(R.id.key_2);
                            fieldFormFragment.digit3Key = (LinearLayout) dialogView.findViewById(R.id.key_3);
                            fieldFormFragment.digit4Key = (LinearLayout) dialogView.findViewById(R.id.key_4);
                            fieldFormFragment.digit5Key = (LinearLayout) dialogView.findViewById(R.id.key_5);
                            fieldFormFragment.digit6Key = (LinearLayout) dialogView.findViewById(R.id.key_6);
                            fieldFormFragment.digit7Key = (LinearLayout) dialogView.findViewById(R.id.key_7);
                            fieldFormFragment.digit8Key = (LinearLayout) dialogView.findViewById(R.id.key_8);
                            fieldFormFragment.digit9Key = (LinearLayout) dialogView.findViewById(R.id.key_9);
                            LinearLayout containerDotsRow = (LinearLayout) dialogView.findViewById(R.id.container_dots_row);
                            fieldFormFragment.digit0Key = (LinearLayout) dialogView.findViewById(R.id.key_0);
                            fieldFormFragment.backspaceKey = (LinearLayout) dialogView.findViewById(R.id.key_back);
                            fieldFormFragment.cancelButton = (Button) dialogView.findViewById(R.id.button_negative);
                            fieldFormFragment.digit1Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit2Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit3Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit4Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit5Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit6Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit7Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit8Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit9Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.digit0Text.setTypeface(fieldFormFragment.regularFont);
                            fieldFormFragment.subLabel1.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel2.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel3.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel4.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel5.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel6.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel7.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel8.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel9.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.subLabel10.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.promptText.setTypeface(fieldFormFragment.mediumFont);
                            fieldFormFragment.headerText.setTypeface(fieldFormFragment.lightTypeface);
                            fieldFormFragment.headerText.setText("Enter PIN");
                            // Each key gets the action code that appends its digit (see the
                            // mapping at the switch); changing a code here changes which digit the
                            // key enters.
                            fieldFormFragment.digit1Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 13));
                            fieldFormFragment.digit2Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 14));
                            fieldFormFragment.digit3Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 15));
                            fieldFormFragment.digit4Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 0));
                            fieldFormFragment.digit5Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 1));
                            fieldFormFragment.digit6Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 2));
                            fieldFormFragment.digit7Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 3));
                            fieldFormFragment.digit8Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 4));
                            fieldFormFragment.digit9Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 5));
                            fieldFormFragment.digit0Key.setOnClickListener(new TransferButtonListener(fieldFormFragment, 6));
                            // Code 7 is backspace and code 8 is cancel, both handled above.
                            fieldFormFragment.backspaceKey.setOnClickListener(new TransferButtonListener(fieldFormFragment, 7));
                            fieldFormFragment.cancelButton.setOnClickListener(new TransferButtonListener(fieldFormFragment, 8));
                            builder.setView(dialogView);
                            fieldFormFragment.pinDialog = builder.create();
                            // The attributes are fetched before the flags are added and written
                            // back after; the flag calls also act on the same window.
                            WindowManager.LayoutParams attributes = fieldFormFragment.pinDialog.getWindow().getAttributes();
                            fieldFormFragment.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            fieldFormFragment.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            fieldFormFragment.pinDialog.getWindow().setAttributes(attributes);
                            fieldFormFragment.pinDialog.show();
                            return;
                        }
                        try {
                            // Transfer details pass to the next screen through static fields, so
                            // every one is set, or reset to empty or zero, before launch so
                            // nothing stale from an earlier transfer remains.
                            CashTransferFragment.intermediaryBank = null;
                            FundsTransferActivity.transferType = "1";
                            FundsTransferActivity.transferMode = FieldFormFragment.transferMode;
                            CashTransferFragment.recipientName = trimmedName;
                            CashTransferFragment.recipientAccount = fieldFormFragment.accountNumber;
                            FundsTransferActivity.recipientId = 0L;
                            CashTransferFragment.narration = "";
                            CashTransferFragment.recipientBranch = "";
                            fieldFormFragment.startActivity(new Intent(fieldFormFragment.getActivity(), FundsTransferActivity.class));
                            // The current activity finishes after launch, so back does not return
                            // to this form.
                            fieldFormFragment.getActivity().finish();
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    fieldFormFragment.bankLayout.setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(fieldFormFragment.getActivity(), "Please select the destination  bank", Toast.LENGTH_LONG).show();
                    return;
                }
            case 10: {
                // The earlier mode is read but not used in this branch or in the two that follow.
                int previousMode = FieldFormFragment.transferMode;
                Intent intent = new Intent(this.fragment.getActivity(), InitializeExtFundsTransferActivity.class);
                fieldFormFragment.startActivity(intent);
                return;
            }
            case 11: {
                int previousMode = FieldFormFragment.transferMode;
                // Mode 3 is set both here and in UserRecipientsActivity so the two screens agree
                // on the transfer type.
                FieldFormFragment.transferMode = 3;
                UserRecipientsActivity.mode = 3;
                fieldFormFragment.accountRadio.setChecked(true);
                fieldFormFragment.mobileRadio.setChecked(false);
                fieldFormFragment.internalPickerLayout.setVisibility(View.GONE);
                fieldFormFragment.bankPickerLayout.setVisibility(View.GONE);
                // Picking a mode resets the bank field background, clearing any earlier error
                // highlight.
                fieldFormFragment.bankLayout.setBackgroundResource(R.color.field_highlight_background);
                return;
            }
            case 12: {
                int previousMode = FieldFormFragment.transferMode;
                // Mode 8 selects bank transfer: the bank picker shows and the bank selection
                // screen opens at once.
                FieldFormFragment.transferMode = 8;
                UserRecipientsActivity.mode = 8;
                fieldFormFragment.accountRadio.setChecked(false);
                fieldFormFragment.mobileRadio.setChecked(true);
                fieldFormFragment.internalPickerLayout.setVisibility(View.GONE);
                fieldFormFragment.bankPickerLayout.setVisibility(View.VISIBLE);
                fieldFormFragment.bankLabel.setText("SELECT BANK");
                fieldFormFragment.avatarImage.setImageResource(R.drawable.ic_name_card);
                fieldFormFragment.bankLayout.setBackgroundResource(R.color.field_highlight_background);
                fieldFormFragment.startActivity(new Intent(fieldFormFragment.getActivity(), InitializeExtFundsTransferActivity.class));
                return;
            }
            case 13:
                FieldFormFragment.appendDigit(fieldFormFragment, 1);
                return;
            case 14:
                FieldFormFragment.appendDigit(fieldFormFragment, 2);
                return;
            default:
                FieldFormFragment.appendDigit(fieldFormFragment, 3);
                return;
        }
    }
}

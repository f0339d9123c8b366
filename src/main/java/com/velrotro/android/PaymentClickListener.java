/*
 * One click listener class serves many views of a BillPaymentAccountFragment; the actionId fixed
 * at construction chooses what a click does. Action 8 builds a summary dialog whose PROCEED button
 * is wired to action 7. Action 7 either submits the saved code at once or builds a PIN dialog,
 * wiring its keys to the digit actions, backspace (5) and confirm (6). Confirm dismisses that
 * dialog and calls submitPin. All state moves through the host's public fields (enteredPin,
 * pinDotsContainer, pinDialog, progressDialog and the dialog views), so a listener built in one
 * case acts on views that another case bound.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import strings.StringHelper;


/**
 * Each view gets its own instance carrying the action it triggers; the instance keeps no state
 * except the host and that id.
 */
public final class PaymentClickListener implements View.OnClickListener {
    public final int actionId;
    public final BillPaymentAccountFragment host;

    public PaymentClickListener(BillPaymentAccountFragment host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        BillPaymentAccountFragment host = this.host;
        // Actions 0-4 and 12-16 are keypad digits, 5 is backspace
        switch (actionId) {
            // Digit mapping, as wired in case 7: actions 12 to 15 add 1 to 4, action 16 falls to
            // default and adds 5, and actions 0 to 4 add 6, 7, 8, 9 and 0.
            case 0:
                BillPaymentAccountFragment.addPinDigit(host, 6);
                return;
            case 1:
                BillPaymentAccountFragment.addPinDigit(host, 7);
                return;
            case 2:
                BillPaymentAccountFragment.addPinDigit(host, 8);
                return;
            case 3:
                BillPaymentAccountFragment.addPinDigit(host, 9);
                return;
            case 4:
                BillPaymentAccountFragment.addPinDigit(host, 0);
                return;
            // The PIN string and the dot views are trimmed separately, each only when non-empty,
            // so backspace on an empty PIN does nothing. pinDotsContainer is bound in case 7, so
            // this case needs the PIN dialog to have been built.
            case 5:
                if (host.enteredPin.length() > 0) {
                    host.enteredPin = StringHelper.deleteRange(host.enteredPin, 1, 0);
                }
                if (host.pinDotsContainer.getChildCount() > 0) {
                    LinearLayout pinDotsContainer = host.pinDotsContainer;
                    View lastDot = pinDotsContainer.getChildAt(pinDotsContainer.getChildCount() - 1);
                    ((ViewManager) lastDot.getParent()).removeView(lastDot);
                    return;
                }
                return;
            case 6:
                // The PIN dialog closes before submitPin acts on the digits collected in
                // enteredPin.
                host.pinDialog.dismiss();
                host.submitPin();
                return;
            case 7:
                // PROCEED on the summary dialog from case 8 lands here. That dialog is held in
                // progressDialog, so it is dismissed first.
                host.progressDialog.dismiss();
                // A non-empty saved postalCode is submitted as the PIN at once, and the keypad is
                // skipped.
                if (!host.app.settings.postalCode.equals("")) {
                    host.enteredPin = host.app.settings.postalCode;
                    host.submitPin();
                    return;
                }
                // Reset so that digits from an earlier attempt do not carry over into the new
                // dialog.
                host.enteredPin = "";
                host.getResources().getInteger(R.integer.payment_details_dialog_flag);
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(host.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
                View dialogView = host.getActivity().getLayoutInflater().inflate(R.layout.dialog_payment_details, (ViewGroup) null);
                // The dialog views are stored in host fields so that later listener instances,
                // which hold only the host, can reach them; each new dialog overwrites them.
                host.accountTitleLabel = (TextView) dialogView.findViewById(R.id.fragment_phone_view);
                host.mediumLabel = (TextView) dialogView.findViewById(R.id.medium_label);
                host.pinDotsContainer = (LinearLayout) dialogView.findViewById(R.id.pin_layout);
                host.headerLabel = (TextView) dialogView.findViewById(R.id.label1);
                host.totalAmountLabel = (TextView) dialogView.findViewById(R.id.label2);
                host.totalLabel = (TextView) dialogView.findViewById(R.id.label3);
                host.totalValueLabel = (TextView) dialogView.findViewById(R.id.label4);
                host.summaryLabel = (TextView) dialogView.findViewById(R.id.label5);
                host.summaryValueLabel = (TextView) dialogView.findViewById(R.id.label6);
                host.detailLabel = (TextView) dialogView.findViewById(R.id.label7);
                host.detailValueLabel = (TextView) dialogView.findViewById(R.id.label8);
                host.feeValueLabel = (TextView) dialogView.findViewById(R.id.label9);
                host.secondaryLabel = (TextView) dialogView.findViewById(R.id.label0);
                ImageView imageView = (ImageView) dialogView.findViewById(R.id.backspace);
                host.secondaryValueLabel = (TextView) dialogView.findViewById(R.id.alpha1);
                host.statusLabel = (TextView) dialogView.findViewById(R.id.alpha2);
                host.statusValueLabel = (TextView) dialogView.findViewById(R.id.alpha3);
                host.warningLabel = (TextView) dialogView.findViewById(R.id.alpha4);
                host.helpLabel = (TextView) dialogView.findViewById(R.id.alpha5);
                host.hintLabel = (TextView) dialogView.findViewById(R.id.alpha6);
                host.tipLabel = (TextView) dialogView.findViewById(R.id.alpha7);
                host.subtitleLabel = (TextView) dialogView.findViewById(R.id.alpha8);
                host.captionLabel = (TextView) dialogView.findViewById(R.id.alpha9);
                host.footnoteLabel = (TextView) dialogView.findViewById(R.id.alpha0);
                // The field names do not follow the ids in order: key4 is stored as extraPanel,
                // key5 as keypadRow4, and key6 to key9 as actionRow, buttonRow, footerRow and
                // infoRow.
                host.keypadRow1 = (LinearLayout) dialogView.findViewById(R.id.key1);
                host.keypadRow2 = (LinearLayout) dialogView.findViewById(R.id.key2);
                host.keypadRow3 = (LinearLayout) dialogView.findViewById(R.id.key3);
                host.extraPanel = (LinearLayout) dialogView.findViewById(R.id.key4);
                host.keypadRow4 = (LinearLayout) dialogView.findViewById(R.id.key5);
                host.actionRow = (LinearLayout) dialogView.findViewById(R.id.key6);
                host.buttonRow = (LinearLayout) dialogView.findViewById(R.id.key7);
                host.footerRow = (LinearLayout) dialogView.findViewById(R.id.key8);
                host.infoRow = (LinearLayout) dialogView.findViewById(R.id.key9);
                LinearLayout bottomPanel = (LinearLayout) dialogView.findViewById(R.id.cancelLayout);
                host.confirmPanel = (LinearLayout) dialogView.findViewById(R.id.key0);
                host.successPanel = (LinearLayout) dialogView.findViewById(R.id.backspaceLayout);
                host.confirmButton = (Button) dialogView.findViewById(R.id.confirm);
                host.headerLabel.setTypeface(host.mediumTypeface);
                host.totalAmountLabel.setTypeface(host.mediumTypeface);
                host.totalLabel.setTypeface(host.mediumTypeface);
                host.totalValueLabel.setTypeface(host.mediumTypeface);
                host.summaryLabel.setTypeface(host.mediumTypeface);
                host.summaryValueLabel.setTypeface(host.mediumTypeface);
                host.detailLabel.setTypeface(host.mediumTypeface);
                host.detailValueLabel.setTypeface(host.mediumTypeface);
                host.feeValueLabel.setTypeface(host.mediumTypeface);
                host.secondaryLabel.setTypeface(host.mediumTypeface);
                host.secondaryValueLabel.setTypeface(host.lightTypeface);
                host.statusLabel.setTypeface(host.lightTypeface);
                host.statusValueLabel.setTypeface(host.lightTypeface);
                host.warningLabel.setTypeface(host.lightTypeface);
                host.helpLabel.setTypeface(host.lightTypeface);
                host.hintLabel.setTypeface(host.lightTypeface);
                host.tipLabel.setTypeface(host.lightTypeface);
                host.subtitleLabel.setTypeface(host.lightTypeface);
                host.captionLabel.setTypeface(host.lightTypeface);
                host.footnoteLabel.setTypeface(host.lightTypeface);
                host.accountTitleLabel.setTypeface(host.lightTypeface);
                host.mediumLabel.setTypeface(host.regularTypeface);
                host.accountTitleLabel.setText(host.app.settings.customerName);
                host.mediumLabel.setText("Enter PIN");
                // key1 to key5 get actions 12 to 16 (digits 1 to 5), key6 to key9 and key0 get
                // actions 0 to 4 (digits 6 to 9 and 0), backspaceLayout gets 5 and confirm gets 6.
                host.keypadRow1.setOnClickListener(new PaymentClickListener(host, 12));
                host.keypadRow2.setOnClickListener(new PaymentClickListener(host, 13));
                host.keypadRow3.setOnClickListener(new PaymentClickListener(host, 14));
                host.extraPanel.setOnClickListener(new PaymentClickListener(host, 15));
                host.keypadRow4.setOnClickListener(new PaymentClickListener(host, 16));
                host.actionRow.setOnClickListener(new PaymentClickListener(host, 0));
                host.buttonRow.setOnClickListener(new PaymentClickListener(host, 1));
                host.footerRow.setOnClickListener(new PaymentClickListener(host, 2));
                host.infoRow.setOnClickListener(new PaymentClickListener(host, 3));
                host.confirmPanel.setOnClickListener(new PaymentClickListener(host, 4));
                host.successPanel.setOnClickListener(new PaymentClickListener(host, 5));
                host.confirmButton.setOnClickListener(new PaymentClickListener(host, 6));
                builder.setView(dialogView);
                host.pinDialog = builder.create();
                // The attributes are read and written back around the flag changes.
                // FLAG_DIM_BEHIND dims what lies behind the dialog, and FLAG_FULLSCREEN hides the
                // status bar while the dialog shows.
                WindowManager.LayoutParams attributes = host.pinDialog.getWindow().getAttributes();
                host.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                host.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                host.pinDialog.getWindow().setAttributes(attributes);
                host.pinDialog.show();
                return;
            case 8:
                boolean needsRefresh = BillPaymentAccountFragment.needsRefresh;
                // The message reads "Source account: " with the account name and the number from
                // maskAccountNumber, then "Total amount:" with totalBalance and "Total charge:"
                // with totalFee on separate lines, each figure after whatever appendCurrency
                // writes.
                StringBuilder stringBuilder = new StringBuilder("Source account: ");
                stringBuilder.append((String) host.app.settings.accountDetails.get("accName"));
                stringBuilder.append(" ");
                stringBuilder.append(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) host.app.settings.accountDetails.get("accNum")));
                stringBuilder.append("\nTotal amount: ");
                com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(host.app, stringBuilder, " ");
                stringBuilder.append(host.totalBalance);
                stringBuilder.append("\nTotal charge: ");
                com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(host.app, stringBuilder, " ");
                stringBuilder.append(host.totalFee);
                String dialogText = stringBuilder.toString();
                final AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(new ContextThemeWrapper(host.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
                final View confirmView = host.getActivity().getLayoutInflater().inflate(R.layout.dialog_two_buttons, (ViewGroup) null);
                TextView fancyLabel = (TextView) confirmView.findViewById(R.id.dialog_title_text);
                TextView textLabel = (TextView) confirmView.findViewById(R.id.dialog_message_text);
                final TextView okButton = (TextView) confirmView.findViewById(R.id.dialog_positive_button);
                final TextView cancelButton = (TextView) confirmView.findViewById(R.id.dialog_negative_button);
                DialogHelper.setTitleAndMessage(dialogText, textLabel, fancyLabel, "Pay Bills");
                okButton.setText("PROCEED");
                // Only PROCEED stays visible. The dialog is cancelable and closes on a tap outside
                // it, which is the way to back out without paying.
                cancelButton.setVisibility(View.GONE);
                fancyLabel.setTypeface(host.regularTypeface);
                textLabel.setTypeface(host.lightTypeface);
                okButton.setTypeface(host.mediumTypeface);
                cancelButton.setTypeface(host.mediumTypeface);
                cancelButton.setVisibility(View.GONE);
                // The summary dialog is stored in progressDialog so that case 7 can dismiss it.
                host.progressDialog = DialogHelper.createDialog(textLabel, 0.0f, 1.4f, confirmBuilder, confirmView);
                final Window window = host.progressDialog.getWindow();
                WindowManager.LayoutParams layoutParams = host.progressDialog.getWindow().getAttributes();
                // Clearing the dim-behind flag removes the dimmed background.
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                host.progressDialog.setCancelable(true);
                host.progressDialog.setCanceledOnTouchOutside(true);
                // PROCEED leads to action 7, which continues to PIN entry.
                okButton.setOnClickListener(new PaymentClickListener(host, 7));
                host.progressDialog.show();
                return;
            // Actions 9 and 11 both open the account picker.
            case 9:
                BillPaymentAccountFragment.showAccountPicker(host);
                return;
            case 10:
                // With accountType 1 the host activity must be a PayMultipleBillsActivity, or the
                // cast throws ClassCastException; any other type switches from the recipients
                // panel back to the accounts panel.
                if (host.accountType == 1) {
                    ((PayMultipleBillsActivity) host.getActivity()).goHome();
                    return;
                } else {
                    host.accountsPanel.setVisibility(View.VISIBLE);
                    host.recipientsPanel.setVisibility(View.GONE);
                    return;
                }
            case 11:
                BillPaymentAccountFragment.showAccountPicker(host);
                return;
            case 12:
                BillPaymentAccountFragment.addPinDigit(host, 1);
                return;
            case 13:
                BillPaymentAccountFragment.addPinDigit(host, 2);
                return;
            case 14:
                BillPaymentAccountFragment.addPinDigit(host, 3);
                return;
            case 15:
                BillPaymentAccountFragment.addPinDigit(host, 4);
                return;
            // Reached by action 16 and by any id without a case of its own, each adding the digit
            // 5.
            default:
                BillPaymentAccountFragment.addPinDigit(host, 5);
                return;
        }
    }
}

/*
 * Routes clicks from the fund transfer screen's PIN pad, payout form and dialogs to one listener
 * type, and the index given at construction picks the action. Digit indices pass a digit to
 * FundTransferScreen.addPin. Index 7 removes the last digit and its dot. Index 10 checks the
 * payout form and builds a confirmation dialog. That dialog's PROCEED button gets a new listener
 * with index 9, which opens the PIN dialog, and index 8 dismisses the PIN dialog before calling
 * submitPin. State is shared with the screen through its instance fields (pin, pinHolder, the
 * dialogs) and the static fields selectedAccountNumber, keyValue and lastReceiverName.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import strings.StringHelper;

public final class PayoutClickListener implements View.OnClickListener {
    /**
     * Picks the action and never changes. Any value not listed in the switch, such as 18 or -1,
     * falls to the default and adds digit 3.
     */
    public final int index;
    public final FundTransferScreen screen;

    public PayoutClickListener(FundTransferScreen fundTransferScreen, int index) {
        this.index = index;
        this.screen = fundTransferScreen;
    }

    @Override
    public final void onClick(View view) {
        // Digits do not follow the index order: indices 0–5 add 4–9, 6 adds 0, 16 and 17 add 1 and
        // 2, and the default adds 3.
        switch (this.index) {
            case 0:
                FundTransferScreen.addPin(this.screen, 4);
                return;
            case 1:
                FundTransferScreen.addPin(this.screen, 5);
                return;
            case 2:
                FundTransferScreen.addPin(this.screen, 6);
                return;
            case 3:
                FundTransferScreen.addPin(this.screen, 7);
                return;
            case 4:
                FundTransferScreen.addPin(this.screen, 8);
                return;
            case 5:
                FundTransferScreen.addPin(this.screen, 9);
                return;
            case 6:
                FundTransferScreen.addPin(this.screen, 0);
                return;
            case 7:
                // The pin string and the dot views are checked separately, and each is trimmed
                // only when it has something to remove, so backspace on an empty entry does
                // nothing.
                if (this.screen.pin.length() > 0) {
                    this.screen.pin = StringHelper.deleteRange(this.screen.pin, 1, 0);
                }
                if (this.screen.pinHolder.getChildCount() > 0) {
                    ViewGroup pinDots = this.screen.pinHolder;
                    // The last child is the dot added most recently, and it is removed through its
                    // parent cast to ViewManager.
                    View lastDot = pinDots.getChildAt(pinDots.getChildCount() - 1);
                    ((ViewManager) lastDot.getParent()).removeView(lastDot);
                }
                return;
            case 8:
                // The PIN dialog is dismissed before submitPin runs.
                this.screen.pinDialog.dismiss();
                this.screen.submitPin();
                return;
            case 9:
                this.screen.confirmDialog.dismiss();
                FundTransferScreen.showPinDialog(this.screen);
                return;
            case 10:
                // Checks run in a fixed order, and the first one that fails shows its prompt and
                // returns. The order is: no linked accounts, then activation not recorded (a
                // missing PREFS_CHECK_ACTIVATION_STATUS reads as "0"), then the form fields.
                if (this.screen.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(this.screen.getActivity(), this.screen.app);
                    return;
                }
                String str = "PREFS_CHECK_ACTIVATION_STATUS";
                if (this.screen.prefs.getString(str, "0").equals("0")) {
                    AppUtils.showActivateAppDialog(this.screen.getActivity(), this.screen.app);
                    return;
                }
                // The recipient input is stored in the static selectedAccountNumber before any
                // form check, so it is kept even when a later check fails.
                FundTransferScreen.selectedAccountNumber = this.screen.recipientInput.getText().toString();
                this.screen.hintLabel.getText().toString();
                String amountText = this.screen.amountEditText.getText().toString();
                str = "  ";
                String emptyText = "";
                if (amountText.equals(emptyText)) {
                    Toast.makeText(this.screen.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                    return;
                } else if (FundTransferScreen.selectedAccountNumber.equals(emptyText)) {
                    Toast.makeText(this.screen.getActivity(), "Please enter the MTCN", Toast.LENGTH_LONG).show();
                    return;
                } else if (FundTransferScreen.selectedAccountNumber.length() != 10) {
                    Toast.makeText(this.screen.getActivity(), "Please enter a valid MTCN", Toast.LENGTH_LONG).show();
                    return;
                } else if (FundTransferScreen.keyValue == null) {
                    Toast.makeText(this.screen.getActivity(), "Please select the originating country", Toast.LENGTH_LONG).show();
                    return;
                } else if (!this.screen.saveAccountCheckBox.isChecked()) {
                    Toast.makeText(this.screen.getActivity(), "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Each line has the form "<label>  <value>", e.g. "MTCN  1234567890". The
                    // account name and the AppUtils.maskAccountNumber form of the account number go on the first
                    // line.
                    StringBuilder sb = new StringBuilder();
                    sb.append(emptyText);
                    sb.append("Please confirm the payout details are correct\n\n");
                    sb.append("Account to Credit");
                    sb.append(str);
                    sb.append((String) this.screen.app.settings.accountDetails.get("accName"));
                    sb.append(" ");
                    sb.append(AppUtils.maskAccountNumber((String) this.screen.app.settings.accountDetails.get("accNum")));
                    sb.append("\nMTCN");
                    sb.append(str);
                    sb.append(FundTransferScreen.selectedAccountNumber);
                    sb.append("\nReceive Amount");
                    sb.append(str);
                    // FieldUtils.appendCurrencyAmount receives the amount together with the label
                    // that starts the country line. StringHelper.appendAll then adds the country
                    // value and a closing newline.
                    FieldUtils.appendCurrencyAmount(this.screen.app, sb, " ", amountText, "\nOriginating country  ");
                    String confirmMessage = StringHelper.appendAll(sb, FundTransferScreen.keyValue.value, "\n");
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.screen.getActivity(), 16973934);
                    AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                    View dialogView = this.screen.getActivity().getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);
                    TextView titleText = (TextView) dialogView.findViewById(R.id.amount);
                    TextView description = (TextView) dialogView.findViewById(R.id.description);
                    TextView btnYes = (TextView) dialogView.findViewById(R.id.btnYes);
                    TextView btnNo = (TextView) dialogView.findViewById(R.id.btnNo);
                    // The two-button layout is reused with its title in the view whose id is
                    // amount. The No button is hidden, so PROCEED is the only button and the
                    // dialog closes otherwise only by cancelling.
                    DialogHelper.setTitleAndMessage(confirmMessage, description, titleText, "Confirm Payout");
                    btnYes.setText("PROCEED");
                    btnNo.setVisibility(View.GONE);
                    titleText.setTypeface(this.screen.robotoRegularFont);
                    description.setTypeface(this.screen.TypeLight);
                    btnYes.setTypeface(this.screen.TypeNormal2);
                    btnNo.setTypeface(this.screen.TypeNormal2);
                    btnNo.setVisibility(View.GONE);
                    // The dialog is kept on the screen because index 9 dismisses
                    // screen.confirmDialog.
                    this.screen.confirmDialog = DialogHelper.createDialog(description, 0.0f, 1.3f, builder, dialogView);
                    Window window = this.screen.confirmDialog.getWindow();
                    WindowManager.LayoutParams attributes = this.screen.confirmDialog.getWindow().getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    // The dialog is centred with no dim behind it. Back or a tap outside cancels
                    // it and leaves the form as filled.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    this.screen.confirmDialog.setCancelable(true);
                    this.screen.confirmDialog.setCanceledOnTouchOutside(true);
                    // PROCEED gets its own listener with index 9, which chains confirmation into
                    // the PIN dialog.
                    btnYes.setOnClickListener(new PayoutClickListener(this.screen, 9));
                    this.screen.confirmDialog.show();
                    return;
                }
            case 11:
                this.screen.errorDialog.dismiss();
                // lastReceiverName is cleared before the PIN dialog is shown again.
                FundTransferScreen.lastReceiverName = "";
                FundTransferScreen.showPinDialog(this.screen);
                return;
            case 12:
                this.screen.errorDialog.dismiss();
                return;
            case 13:
                FundTransferScreen.showAccountPicker(this.screen);
                return;
            case 14:
                // The pending items go to SelectionListFragment's static fields rather than the
                // intent, so both are set before the activity is started. defaultCount is reset to
                // 3 on each open.
                SelectionListFragment.sharedItems = this.screen.pendingItems;
                SelectionListFragment.defaultCount = 3;
                this.screen.startActivity(new Intent(this.screen.getActivity(), CountryCodesActivity.class));
                return;
            case 15:
                FundTransferScreen.showAccountPicker(this.screen);
                return;
            case 16:
                FundTransferScreen.addPin(this.screen, 1);
                return;
            case 17:
                FundTransferScreen.addPin(this.screen, 2);
                return;
            default:
                FundTransferScreen.addPin(this.screen, 3);
                return;
        }
    }
}

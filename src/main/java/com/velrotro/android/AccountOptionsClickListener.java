/*
 * Handles a tap on one of an account card's options, chosen by the action code given at
 * construction: 0 opens the card statement screen, 1 opens the cash-load screen, and any other
 * value asks the user to confirm removing the card. Each branch hands the card's data to the next
 * screen through static fields on the target classes rather than intent extras, so those statics
 * are set before the activity starts or the dialog is shown. Card details come from the fragment's
 * accountMap under the keys "accName" and "accNum".
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AppUtils;


public final class AccountOptionsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for the statement, 1 for loading cash, and any other value
     * for removal.
     */
    public final int action;
    public final AccountCardFragment fragment;

    public AccountOptionsClickListener(AccountCardFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AccountCardFragment fragment = this.fragment;
        if (action != 0) {
            if (action != 1) {
                // Keeps the whole account map in a static on CardsActivity before the dialog
                // opens, because the dialog's button listeners are given only the activity and a
                // code.
                CardsActivity.accountCache = fragment.accountMap;
                String accountName = (String) fragment.accountMap.get("accName");
                String accountNumber = (String) fragment.accountMap.get("accNum");
                // Only the masked number appears in the message, which reads "Remove Card - <name>
                // <masked number> ?".
                String maskedCardNumber = AppUtils.maskCardNumber(accountNumber);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Remove Card - ");
                stringBuilder.append(accountName);
                stringBuilder.append(' ');
                stringBuilder.append(maskedCardNumber);
                stringBuilder.append(" ?");
                String message = stringBuilder.toString();
                // The cast throws ClassCastException if the fragment sits in any other activity;
                // the dialog needs CardsActivity's typefaces and its confirmDialog field.
                CardsActivity cardsActivity = (CardsActivity) fragment.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(cardsActivity);
                View dialogView = cardsActivity.getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);
                TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title_text);
                TextView messageView = (TextView) dialogView.findViewById(R.id.dialog_message_text);
                TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
                TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
                DialogHelper.setTitleAndMessage(message, messageView, titleView, "REMOVE CARD");
                positiveButton.setText("REMOVE");
                // With the second button hidden, the dialog closes through REMOVE, back, or a tap
                // outside, as allowed by the cancelable settings below; the hidden button still
                // gets a listener.
                negativeButton.setVisibility(View.GONE);
                titleView.setTypeface(cardsActivity.titleTypeface);
                messageView.setTypeface(cardsActivity.messageTypeface);
                positiveButton.setTypeface(cardsActivity.buttonTypeface);
                negativeButton.setTypeface(cardsActivity.buttonTypeface);
                // The built dialog is stored on the activity as confirmDialog, and its window is
                // then centered and has the dim behind it cleared.
                Window window = (cardsActivity.confirmDialog = DialogHelper.createDialog(messageView, 0.0F, 1.3F, builder, dialogView)).getWindow();
                WindowManager.LayoutParams attributes = cardsActivity.confirmDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                cardsActivity.confirmDialog.setCancelable(true);
                cardsActivity.confirmDialog.setCanceledOnTouchOutside(true);
                // Codes 4 and 5 choose CardsClickListener's behaviour for the visible and hidden
                // buttons.
                positiveButton.setOnClickListener(new CardsClickListener(cardsActivity, 4));
                negativeButton.setOnClickListener(new CardsClickListener(cardsActivity, 5));
                cardsActivity.confirmDialog.show();
            } else {
                // Clears any leftover message for the load screen, then passes the account number
                // and name through CardLoadCashActivity's static fields before starting it.
                LoadCardFragment.pendingMessage = "";
                String cardNumber = (String) fragment.accountMap.get("accNum");
                CardLoadCashActivity.cardNumber = cardNumber;
                String accountName = (String) fragment.accountMap.get("accName");
                CardLoadCashActivity.cardAmount = accountName;
                Intent intent = new Intent(fragment.getActivity(), CardLoadCashActivity.class);
                fragment.startActivity(intent);
            }
        } else {
            // Sets the list screen's title and a placeholder category (id -1, empty label), and
            // passes the account map as cachedTransactions, all before the list activity starts.
            AccountActivityListActivity.screenTitle = "CARD STATEMENT";
            MenuItemModel cachedSession = new MenuItemModel(-1, 0, 0, "", R.color.field_highlight_background, R.drawable.bg_icon_text);
            TransactionsChartFragment.selectedCategory = cachedSession;
            TransactionsChartFragment.cachedTransactions = fragment.accountMap;
            Intent accountActivityListIntent = new Intent(fragment.getActivity(), AccountActivityListActivity.class);
            fragment.startActivity(accountActivityListIntent);
            // Called right after startActivity so the slide animation applies to this transition.
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}

package com.velrotro.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import app.cardcontrol.CardsFragment;
import app.cards.ui.CompactCardAdapter;
import app.cards.ui.CompactCardViewHolder;
import app.cards.model.CardEntry;
import app.insurance.ui.InsuranceDetailsFragment;
import app.insurance.ui.VehicleDetailsFragment;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;


import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * A single click listener whose behaviour depends on caseId. The types of owner, first and second
 * change with the case, and each branch casts them, so a listener must be built with the objects
 * its case expects. Several cases take an account number from an input dialog, place it in static
 * fields of a payment fragment and then open BillPaymentActivity. Those static fields are the only
 * way the value reaches the next screen, so they must be set before startActivity. Other cases
 * confirm card removal, toggle a balance, validate an email and KRA PIN, set a year from a picker,
 * submit a nickname, or keep a list of selected currency codes.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int caseId;
    public final Object owner;
    public final Object first;
    public final Object second;

    public DialogClickListener(Object owner, Object first, Object second, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0: {
                // In this case first is a map with "accName" and "accNum" keys, second is the
                // label inserted into the message, and owner is an AccountsFragment.
                String accName = (String) ((HashMap) first).get("accName");
                String accNum = (String) ((HashMap) first).get("accNum");
                // The static selection stays set after this dialog closes. The OK listener
                // (AccountsClickListener case 3) works from the fragment, so it relies on this
                // field being set here.
                AccountsFragment.selectedCard = (HashMap<String, String>) first;
                String text = "Remove " + (String) second + " (Name: " + accName + ", Number: " + accNum + ")?";
                AccountsFragment accountsFragment = (AccountsFragment) owner;
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(accountsFragment.getActivity());
                LayoutInflater inflater = accountsFragment.getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_user_action, null);
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                TextView message = (TextView) dialogView.findViewById(R.id.message);
                TextView ok = (TextView) dialogView.findViewById(R.id.ok);
                TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
                DialogHelper.setTitleAndMessage(text, message, title, "REMOVE CARD");
                ok.setText("REMOVE");
                cancel.setVisibility(View.GONE);
                title.setTypeface(accountsFragment.mediumTypeface);
                message.setTypeface(accountsFragment.lightTypeface);
                ok.setTypeface(accountsFragment.accountTypeface);
                cancel.setTypeface(accountsFragment.accountTypeface);
                // The removal prompt is kept in the fragment's progressDialog field so that other
                // listeners on the fragment can reach it.
                accountsFragment.progressDialog = DialogHelper.createDialog(message, 0.0f, 1.3f, alert, dialogView);
                Window window = accountsFragment.progressDialog.getWindow();
                WindowManager.LayoutParams wlp = accountsFragment.progressDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                accountsFragment.progressDialog.setCancelable(true);
                accountsFragment.progressDialog.setCanceledOnTouchOutside(true);
                ok.setOnClickListener(new AccountsClickListener(accountsFragment, 3));
                // The cancel button is wired to AccountsClickListener case 0 but hidden a few
                // lines above, so the dialog closes by OK, back or an outside touch.
                cancel.setOnClickListener(new AccountsClickListener(accountsFragment, 0));
                accountsFragment.progressDialog.show();
                break;
            }
            case 1: {
                BillerFragment billerFragment = (BillerFragment) owner;
                billerFragment.dialog.dismiss();
                EditText accInput = (EditText) first;
                // An empty input still proceeds. The payment screen then gets an empty account
                // number, and the record's errorMessage is left unchanged.
                String accountNumber = com.google.android.gms.internal.clearcut.FieldUtils.getText(accInput);
                if(!accountNumber.equals("")) {
                    TransactionRecord biller = (TransactionRecord) second;
                    // A non-empty account number is written into the record's errorMessage field
                    // before the record is handed on.
                    biller.errorMessage = accountNumber;
                }
                BillerPaymentFragment.selectedBiller = ((TransactionRecord) second);
                BillerPaymentFragment.accountNumber = accountNumber;
                BillerPaymentFragment.paybillNumber = accountNumber;
                BillerPaymentFragment.surchargeAmount = 0;
                // Case 1 sets rememberCheckState to "1" and leaves chargeFeeEnabled as it was.
                // Cases 2, 7 and 10 all set chargeFeeEnabled to true, and 7 and 10 use "0"
                // instead.
                BillerPaymentFragment.rememberCheckState = "1";
                Intent intent = new Intent(billerFragment.getActivity(), BillPaymentActivity.class);
                billerFragment.getActivity().startActivity(intent);
                break;
            }
            case 2: {
                // Same flow as case 1, but the dialog belongs to a PaymentOptionsAdapter and the
                // activity is started from the adapter's context.
                PaymentOptionsAdapter adapter = (PaymentOptionsAdapter) owner;
                adapter.inputDialog.dismiss();
                EditText accInput = (EditText) first;
                String accountNumber = com.google.android.gms.internal.clearcut.FieldUtils.getText(accInput);
                if(!accountNumber.equals("")) {
                    TransactionRecord biller = (TransactionRecord) second;
                    biller.errorMessage = accountNumber;
                }
                BillerPaymentFragment.selectedBiller = ((TransactionRecord) second);
                BillerPaymentFragment.accountNumber = accountNumber;
                BillerPaymentFragment.paybillNumber = accountNumber;
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "1";
                BillerPaymentFragment.chargeFeeEnabled = true;
                Intent intent = new Intent(adapter.context, BillPaymentActivity.class);
                adapter.context.startActivity(intent);
                break;
            }
            // Case 3 toggles balance visibility: when hidden it asks the cards fragment for a
            // passcode (request type 2); when visible it hides the balance and clears the
            // balanceVisible flag.
            case 3: {
                CardEntry entry = (CardEntry) first;
                if(!entry.balanceVisible) {
                    CardsFragment.requestType = 2;
                    CompactCardAdapter cardAdapter = (CompactCardAdapter) owner;
                    CardsFragment listener = cardAdapter.listener;
                    if (listener != null) listener.requestPasscode(2);
                } else {
                    CompactCardViewHolder cardHolder = (CompactCardViewHolder) second;
                    cardHolder.balance.setText("KES " + "******");
                    cardHolder.balanceShowIcon.setVisibility(View.VISIBLE);
                    cardHolder.balanceHideIcon.setVisibility(View.GONE);
                    entry.balanceVisible = false;
                }
                break;
            }
            case 4: {
                // Here first is the nickname dialog and second its input. The dialog is dismissed
                // before checking, so an empty nickname only marks the input with an error border.
                Dialog dialog = (AlertDialog) first;
                dialog.dismiss();
                TextView nicknameInput = (TextView) second;
                // Check input for nickname
                String nickname = nicknameInput.getText().toString().trim();
                if(nickname.equals(""))
                    nicknameInput.setBackgroundResource(R.drawable.gad_border_error);
                else {
                    AppSettings settings = (AppSettings) owner;
                    String tag = AppSettings.TAG;
                    // A non-empty, trimmed nickname is passed to the settings screen's
                    // onSmsCodeReceived.
                    settings.onSmsCodeReceived(nickname);
                }
                break;
            }
            case 5: {
                InsuranceDetailsFragment fragment = (InsuranceDetailsFragment) owner;
                EditText kcbAccEdit = (EditText) first;
                EditText kraEdit = (EditText) second;
                // The first field holds the email and the second holds the KRA PIN, which is
                // stored in fallbackEmail. Each check shows a toast and stops at the first
                // failure.
                fragment.email = kcbAccEdit.getText().toString();
                if(fragment.email.equals(""))
                    Toast.makeText(fragment.getActivity(), "Enter your Email", Toast.LENGTH_LONG).show();
                else if(!fragment.email.equals("")) {
                    String emailRegex = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
                    Pattern pat = Pattern.compile(emailRegex);
                    if (!pat.matcher(fragment.email).matches()) {
                        Toast.makeText(fragment.getActivity(), "Email invalid", Toast.LENGTH_SHORT).show();
                    } else {
                        fragment.fallbackEmail = kraEdit.getText().toString();
                        // A PIN must be exactly 11 characters: a letter, then nine digits, then a
                        // letter. For example, "A123456789Z" passes, and "A12345678ZZ" fails the
                        // digit check.
                        if (fragment.fallbackEmail.equals(""))
                            Toast.makeText(fragment.getActivity(), "Enter your KRA pin", Toast.LENGTH_LONG).show();
                        else if (fragment.fallbackEmail.length() != 11)
                            Toast.makeText(fragment.getActivity(), "KRA Pin Invalid", Toast.LENGTH_LONG).show();
                        else if (!Pattern.matches("[a-zA-Z]+", fragment.fallbackEmail.substring(0, 1)))
                            Toast.makeText(fragment.getActivity(), "KRA Pin Invalid", Toast.LENGTH_LONG).show();
                        else if (!Pattern.matches("[a-zA-Z]+", fragment.fallbackEmail.substring(fragment.fallbackEmail.length() - 1)))
                            Toast.makeText(fragment.getActivity(), "KRA Pin Invalid", Toast.LENGTH_LONG).show();
                        else if (!fragment.fallbackEmail.substring(1, fragment.fallbackEmail.length() - 1).matches("[0-9]+"))
                            Toast.makeText(fragment.getActivity(), "KRA Pin Invalid", Toast.LENGTH_LONG).show();
                        else {
                            fragment.preferencesEditor.putString("PS_USER_INSURANCE_EMAIL", fragment.email);
                            fragment.preferencesEditor.putString("PS_USER_KRA_PIN", fragment.fallbackEmail);
                            // commit writes both values synchronously before the next screen
                            // starts.
                            fragment.preferencesEditor.commit();

                            Intent intent = new Intent(fragment.getActivity(), QuotesActivity.class);
                            fragment.startActivity(intent);
                            // After a valid entry, QuotesActivity is started, the hosting activity
                            // is finished, and the dialog is dismissed last.
                            fragment.getActivity().finish();
                            fragment.dialog.dismiss();
                        }
                    }
                }
                break;
            }
            case 6: {
                ((VehicleDetailsFragment) owner).yearEdit.setText(String.valueOf(((NumberPicker) first).getValue()));
                ((Dialog) second).dismiss();
                break;
            }
            case 7: {
                PaymentOptionsAdapter adapter = (PaymentOptionsAdapter) owner;
                adapter.inputDialog.dismiss();
                EditText accInput = (EditText) first;
                String accountNumber = com.google.android.gms.internal.clearcut.FieldUtils.getText(accInput);
                if(!accountNumber.equals("")) {
                    TransactionRecord biller = (TransactionRecord) second;
                    biller.errorMessage = accountNumber;
                }
                BillerPaymentFragment.selectedBiller = ((TransactionRecord) second);
                BillerPaymentFragment.accountNumber = accountNumber;
                BillerPaymentFragment.paybillNumber = accountNumber;
                BillerPaymentFragment.surchargeAmount = 0;
                // Identical to case 2 except that rememberCheckState is "0".
                BillerPaymentFragment.rememberCheckState = "0";
                BillerPaymentFragment.chargeFeeEnabled = true;
                Intent intent = new Intent(adapter.context, BillPaymentActivity.class);
                adapter.context.startActivity(intent);
                break;
            }
            // Case 8 mirrors the bill cases but fills LipaKaroPaymentFragment's static fields
            // instead.
            case 8: {
                PaymentOptionsAdapter adapter = (PaymentOptionsAdapter) owner;
                adapter.inputDialog.dismiss();
                EditText accInput = (EditText) first;
                String accountNumber = com.google.android.gms.internal.clearcut.FieldUtils.getText(accInput);
                if(!accountNumber.equals("")) {
                    TransactionRecord biller = (TransactionRecord) second;
                    biller.errorMessage = accountNumber;
                }
                LipaKaroPaymentFragment.selectedBiller = ((TransactionRecord) second);
                LipaKaroPaymentFragment.accountNumber = accountNumber;
                LipaKaroPaymentFragment.regNumber = accountNumber;
                // Points and a pending amount of "1" are reset here, and the fee flag is set,
                // before BillPaymentActivity opens.
                LipaKaroPaymentFragment.redeemPoints = 0;
                LipaKaroPaymentFragment.pendingAmount = "1";
                LipaKaroPaymentFragment.feeApplicable = true;
                Intent intent = new Intent(adapter.context, BillPaymentActivity.class);
                adapter.context.startActivity(intent);
                break;
            }
            case 9:
                Dialog dialog = (AlertDialog) first;
                dialog.dismiss();
                TextView nicknameInput = (TextView) second;
                // Check input for nickname
                String nickname = nicknameInput.getText().toString().trim();
                // Same nickname check as case 4. A valid name starts a BackgroundTask with the
                // savings form fragment.
                if(nickname.equals(""))
                    nicknameInput.setBackgroundResource(R.drawable.gad_border_error);
                else {
                    SavingsFormFragment savingsFormFragment = (SavingsFormFragment) owner;
                    String mobileNumber = SavingsFormFragment.mobileNumber;
                    new BackgroundTask(savingsFormFragment, nickname).execute(new String[0]);
                }
                break;
            case 10: {
                // Same flow as case 7, but the dialog belongs to a BeneficiaryDialogFragment.
                BeneficiaryDialogFragment selectFragment = (BeneficiaryDialogFragment) owner;
                selectFragment.dialog.dismiss();
                EditText accInput = (EditText) first;
                String accountNumber = com.google.android.gms.internal.clearcut.FieldUtils.getText(accInput);
                if(!accountNumber.equals("")) {
                    TransactionRecord biller = (TransactionRecord) second;
                    biller.errorMessage = accountNumber;
                }
                BillerPaymentFragment.selectedBiller = ((TransactionRecord) second);
                BillerPaymentFragment.accountNumber = accountNumber;
                BillerPaymentFragment.paybillNumber = accountNumber;
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "0";
                BillerPaymentFragment.chargeFeeEnabled = true;
                Intent intent = new Intent(selectFragment.getActivity(), BillPaymentActivity.class);
                selectFragment.getActivity().startActivity(intent);
                break;
            }
            default:{
                // The default case syncs one currency row with the adapter's selected list.
                // Checking marks the currency and adds its code only if it is absent, which keeps
                // codes unique. Unchecking removes it, and saveCards runs after either change.
                if(((CurrencyRowViewHolder) first).checkBox.isChecked()) {
                    ((Currency)second).selected = true;
                    HomeCardsAdapter adapter = (HomeCardsAdapter) owner;
                    String code = ((Currency)second).code;
                    if (!((java.util.ArrayList) adapter.selectedCards).contains(code))
                        ((java.util.ArrayList) adapter.selectedCards).add(code);
                    adapter.saveCards();
                } else {
                    ((Currency)second).selected = false;
                    HomeCardsAdapter adapter = (HomeCardsAdapter) owner;
                    String code = ((Currency)second).code;
                    if (((java.util.ArrayList) adapter.selectedCards).contains(code))
                        ((java.util.ArrayList) adapter.selectedCards).remove(code);
                    adapter.saveCards();
                }
                break;
            }
        }
    }

}

/*
 * Handles clicks on the views of an AirtimePurchaseFragment, with actionId, fixed at construction,
 * choosing the action. Most ids pass a network code to the fragment's highlightNetwork. Id 10
 * checks the entered phone, network and amount, then opens a confirmation dialog. Other ids show
 * the saved recipient, reset to manual entry, open contacts after a READ_CONTACTS check, open the
 * account spinner, or show an amount list. All of them read or write the fragment's fields and the
 * static AirtimePurchaseFragment.pointsMode, so the fragment's views and settings must exist
 * before any click arrives.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.OptionsHolder;

import com.renlelix.contacts.ContactsListActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.util2.DeviceInfo;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; ids outside 0 to 23 fall to the default, which highlights 27
     * like id 5.
     */
    public final int actionId;
    public final AirtimePurchaseFragment fragment;

    public ClickHandler(AirtimePurchaseFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // Ids 0 and 8 both highlight 28.
                this.fragment.highlightNetwork("28");
                return;
            case 1:
                this.fragment.highlightNetwork("29");
                return;
            case 2:
                this.fragment.highlightNetwork("31");
                return;
            case 3:
                this.fragment.highlightNetwork("87");
                return;
            case 4:
                this.fragment.highlightNetwork("49");
                return;
            case 5:
                this.fragment.highlightNetwork("27");
                return;
            case 6:
                this.fragment.highlightNetwork("25");
                return;
            case 7:
                this.fragment.highlightNetwork("26");
                return;
            case 8:
                this.fragment.highlightNetwork("28");
                return;
            case 9:
                this.fragment.highlightNetwork("2");
                return;
            case 10:
                // A phone containing the fixed literal gets the dialog from showDemoAccountDialog,
                // and nothing else runs.
                if (this.fragment.tempUserPhone.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.AppUtils.showDemoAccountDialog(this.fragment.getActivity(), this.fragment.app);
                } else {
                    // Starts as "0" and is reused, first as the fee text and then as the dialog
                    // title.
                    String activationStatus = "0";
                    // Checks run in order: an active profile with no linked accounts, then an
                    // activation status still at "0". Each one opens its own dialog and stops.
                    if (this.fragment.app.settings.accounts.isEmpty() && this.fragment.app.settings.active) {
                        com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(this.fragment.getActivity(), this.fragment.app);
                    } else if (this.fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                        com.google.android.gms.internal.measurement.AppUtils.showActivateAppDialog(this.fragment.getActivity(), this.fragment.app);
                    } else {
                        // promptNetwork holds the destination-phone prompt and promptPhone the
                        // operator prompt; the FR language setting picks the French texts.
                        // promptNetwork is later overwritten with the confirmation text.
                        String promptNetwork;
                        String promptPhone;
                        String promptAmount;
                        if (this.fragment.app.settings.language.equals("FR")) {
                            promptNetwork = "S'il vous plaît entrer le numéro de téléphone de destination";
                            promptPhone = "Veuillez sélectionner l'opérateur réseau";
                            promptAmount = "Veuillez entrer le montant";
                        } else {
                            promptNetwork = "Please enter the destination phone number";
                            promptPhone = "Please select the network operator";
                            promptAmount = "Please enter amount";
                        }
                        // The raw number is stored on the fragment before any check, so it stays
                        // there even when a later check fails.
                        this.fragment.transactionRef = this.fragment.phoneNumberInput.getText().toString();
                        String amount = this.fragment.amountInput.getText().toString();
                        if (this.fragment.transactionRef.equals("")) {
                            Toast.makeText(this.fragment.getActivity(), promptNetwork, Toast.LENGTH_LONG).show();
                        } else {
                            // Normalized with settings.reference only after the empty check, so
                            // from here on the fragment holds the normalized number.
                            this.fragment.transactionRef = DeviceInfo.normalizePhoneNumber(this.fragment.transactionRef, this.fragment.app.settings.reference);
                            if (this.fragment.selectedNetwork.equals("")) {
                                Toast.makeText(this.fragment.getActivity(), promptPhone, Toast.LENGTH_LONG).show();
                            } else if (AirtimePurchaseFragment.pointsMode && this.fragment.selectedBenefit == null) {
                                Toast.makeText(this.fragment.getActivity(), promptAmount, Toast.LENGTH_LONG).show();
                            } else if (amount.equals("")) {
                                Toast.makeText(this.fragment.getActivity(), promptAmount, Toast.LENGTH_LONG).show();
                            } else if (this.fragment.app.settings.reference.equals("250") && this.fragment.selectedNetwork.equals("")) {
                                Toast.makeText(this.fragment.getActivity(), promptPhone, Toast.LENGTH_LONG).show();
                            } else {
                                if (AirtimePurchaseFragment.pointsMode) {
                                    // Parsing selectedBenefit.first throws NumberFormatException
                                    // for non-numeric text, so no dialog opens in that case.
                                    // Otherwise the text names the benefit's second value and the
                                    // number.
                                    Double.parseDouble(this.fragment.selectedBenefit.first);
                                    promptNetwork = "Buy " + this.fragment.selectedBenefit.second + " for " + this.fragment.transactionRef;
                                } else if (this.fragment.app.settings.language.equals("FR")) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("Acheter ");
                                    // Appends the amount text to the builder with the given
                                    // pieces; the French text then names the debited account and
                                    // its masked number.
                                    com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(this.fragment.app, sb, " ", amount, " temps d'antenne pour ");
                                    sb.append(this.fragment.transactionRef);
                                    sb.append(" du compte ");
                                    sb.append((String) this.fragment.app.settings.accountDetails.get("accName"));
                                    sb.append(" ");
                                    sb.append(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) this.fragment.app.settings.accountDetails.get("accNum")));
                                    promptNetwork = sb.toString();
                                } else {
                                    StringBuilder purchaseMessage = new StringBuilder();
                                    purchaseMessage.append("Buy ");
                                    com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(this.fragment.app, purchaseMessage, " ", amount, " airtime for ");
                                    purchaseMessage.append(this.fragment.transactionRef);
                                    purchaseMessage.append(" ");
                                    // The English text ends with the payment source from
                                    // ServiceUtils.paymentSourceWithFullStop for the fragment's
                                    // step, not the account details.
                                    purchaseMessage.append(com.google.android.gms.internal.measurement.ServiceUtils.paymentSourceWithFullStop(this.fragment.step, this.fragment.app.settings));
                                    promptNetwork = purchaseMessage.toString();
                                }
                                // A fee line is added only when settings.reference is 254. With
                                // feeWaived the fee text stays "0", so the line shows a fee of 0.
                                // Otherwise getFee supplies the fee for ATS, and a result of "-1"
                                // drops the line. A fee of "30" adds a blank line and then "You
                                // will be charged a fee of", the currency and 30.
                                if (this.fragment.app.settings.reference.equals("254")) {
                                    if (this.fragment.app.settings.feeWaived) {
                                        this.fragment.getActivity();
                                    } else {
                                        activationStatus = com.google.android.gms.internal.measurement.ServiceUtils.getFee(this.fragment.getActivity(), "ATS", amount);
                                    }
                                    if (!activationStatus.equals("-1")) {
                                        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                                        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
                                        symbols.setGroupingSeparator(',');
                                        decimalFormat.setDecimalFormatSymbols(symbols);
                                        String currency = com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(this.fragment.app);
                                        promptNetwork = promptNetwork + "\n\nYou will be charged a fee of " + currency + " " + activationStatus;
                                    }
                                }
                                // activationStatus now becomes the dialog title: the points title,
                                // the French title, or Buy Airtime.
                                if (AirtimePurchaseFragment.pointsMode) {
                                    activationStatus = "Redeem Simba Points";
                                } else if (this.fragment.app.settings.language.equals("FR")) {
                                    this.fragment.getResources().getString(R.string.anotherPayment);
                                    activationStatus = "Achat d'unites ";
                                } else {
                                    activationStatus = "Buy Airtime";
                                }
                                DialogHelper.showConfirmDialog(this.fragment.getActivity(), this.fragment, activationStatus, promptNetwork);
                            }
                        }
                    }
                }
                return;
            case 11:
                this.fragment.highlightNetwork("3");
                return;
            case 12:
                this.fragment.highlightNetwork("4");
                return;
            case 13:
                boolean inPointsMode = AirtimePurchaseFragment.pointsMode;
                this.fragment.showSavedRecipient();
                return;
            case 14: {
                boolean pointsMode = AirtimePurchaseFragment.pointsMode;
                // Ids 14, 18 and 19 only reset the fragment to manual entry; id 15 does the same
                // before opening contacts.
                this.fragment.resetToManualEntry();
                return;
            }
            case 15: {
                boolean pointsMode = AirtimePurchaseFragment.pointsMode;
                this.fragment.resetToManualEntry();
                AirtimeActivity activity = (AirtimeActivity) this.fragment.getActivity();
                // Without READ_CONTACTS, this click requests the permission with request code 7
                // and does not open the picker; the activity's permission result callback receives
                // that code.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 7);
                } else {
                    // With the permission granted, the activity's airtimeFragment is reset and the
                    // static ContactsListActivity fields are set before that screen starts.
                    activity.airtimeFragment.resetToManualEntry();
                    ContactsListActivity.transferType = 2;
                    ContactsListActivity.pendingTransfer = false;
                    activity.airtimeFragment.startActivity(new Intent(activity.airtimeFragment.getActivity(), ContactsListActivity.class));
                }
                return;
            }
            case 16:
                // Ids 16 and 17 both open the account spinner by simulating a click on it.
                this.fragment.accountSpinner.performClick();
                return;
            case 17:
                this.fragment.accountSpinner.performClick();
                return;
            case 18: {
                boolean pointsMode = AirtimePurchaseFragment.pointsMode;
                this.fragment.resetToManualEntry();
                return;
            }
            case 19: {
                boolean pointsMode = AirtimePurchaseFragment.pointsMode;
                this.fragment.resetToManualEntry();
                return;
            }
            case 20: {
                boolean pointsMode = AirtimePurchaseFragment.pointsMode;
                this.fragment.getResources().getInteger(R.integer.airtimeTest);
                // Id 20 lists the amount options from an OptionsHolder built on the fragment, in
                // the activity_terms layout with its title changed.
                OptionsHolder adapter = new OptionsHolder(this.fragment);
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.fragment.getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
                LayoutInflater inflater = this.fragment.getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.activity_terms, null);
                ListView listView = dialogView.findViewById(R.id.lstTerms);
                listView.setAdapter(adapter);
                TextView title = dialogView.findViewById(R.id.txtTitle);
                title.setText("Select Amount");
                title.setTypeface(this.fragment.regularFont);
                dialogBuilder.setView(dialogView);
                // The dialog is stored in the fragment's alertDialog field and replaces any
                // earlier one there.
                this.fragment.alertDialog = dialogBuilder.create();
                Window window = this.fragment.alertDialog.getWindow();
                WindowManager.LayoutParams attributes = this.fragment.alertDialog.getWindow().getAttributes();
                // Clearing FLAG_DIM_BEHIND removes the dimming behind the dialog.
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Both the back key and a touch outside the dialog close it.
                this.fragment.alertDialog.setCancelable(true);
                this.fragment.alertDialog.setCanceledOnTouchOutside(true);
                this.fragment.alertDialog.show();
                return;
            }
            case 21:
                // Ids 21 to 23 pass letter codes instead of numeric ones.
                this.fragment.highlightNetwork("TGOA");
                return;
            case 22:
                this.fragment.highlightNetwork("MTNA");
                return;
            case 23:
                this.fragment.highlightNetwork("ARTA");
                return;
            default:
                this.fragment.highlightNetwork("27");
        }
    }
}

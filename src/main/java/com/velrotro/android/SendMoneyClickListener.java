/*
 * Handles button clicks on three money-transfer screens with one class. Each constructor ties the
 * listener to one of MvisaSendMoneyFragment, MasterPassTransferFragment or SendMoneyFragment plus
 * an action number, and onClick dispatches to the matching handler. The MvisaSendMoneyFragment and
 * MasterPassTransferFragment paths validate the entered values and move to a confirmation or PIN
 * step, and their retry buttons reset shared static state before asking again. On
 * SendMoneyFragment, the channel buttons set MPESAActivity.transferMode and a channel code, and
 * the send button uses both to start a lookup task or build a confirmation message with label, fee
 * and title.
 */
package com.velrotro.android;

import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import strings.StringHelper;
import android.widget.Toast;


import app.util2.DeviceInfo;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class SendMoneyClickListener implements View.OnClickListener {
    /**
     * Selects the branch in whichever handler runs; the same number means different buttons on
     * each screen.
     */
    public final int action;
    public final SendMoneyFragment host;
    /** Set instead of host when the buttons belong to the mVisa send page. */
    public final MvisaSendMoneyFragment fragment;

    /**
     * Leaves fragment and cardSend null, so onClick takes the SendMoneyFragment path.
     */
    public SendMoneyClickListener(SendMoneyFragment sendMoneyFragment, int action) {
        this.action = action;
        this.host = sendMoneyFragment;
        this.fragment = null;
    }

   /**
    * Sets only fragment; with host and cardSend null, every click goes to onMvisaClick.
    */
   public SendMoneyClickListener(MvisaSendMoneyFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
      this.host = null;
   }

    /** Set instead of host when the buttons belong to the card (MasterPass) send page. */
    public MasterPassTransferFragment cardSend;

    /**
     * Buttons of MasterPassTransferFragment: 0 to 9 are the PIN keys, 21 backspace, 11 submits the PIN,
     * 10 sends, 13 and 14 retry or cancel after a missing authorization code, 15 and 16 the bank
     * and mobile options, 17 and 19 pick a contact, 18 sends to the user's own number and 20 opens
     * the account picker.
     */
    public SendMoneyClickListener(MasterPassTransferFragment fragment, int action) {
        this.action = action;
        this.cardSend = fragment;
        this.fragment = null;
        this.host = null;
    }

    public final void onCardSendClick() {
        MasterPassTransferFragment cardFragment = this.cardSend;
        switch (this.action) {
            case 10:
                // Checks run in order, so a missing recipient is reported before a missing amount;
                // both fields are trimmed, so spaces alone count as empty.
                if (cardFragment.recipientNumberEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(cardFragment.getActivity(), "Please enter the recipient number", Toast.LENGTH_LONG).show();
                } else if (cardFragment.amountEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(cardFragment.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                } else {
                    // The PIN dialog opens only after both checks pass, and the trimmed recipient
                    // is kept in transferNote first.
                    cardFragment.transferNote = cardFragment.recipientNumberEdit.getText().toString().trim();
                    MasterPassTransferFragment.showPinDialog(cardFragment);
                }
                return;
            case 11:
                // Submit key of the PIN pad that case 10 and case 13 open.
                cardFragment.submitTransfer();
                return;
            case 13:
                cardFragment.retryDialog.dismiss();
                // A retry is a new request: it gets a new reference and asks for the PIN again.
                MasterPassTransferFragment.defaultText = "";
                MasterPassTransferFragment.showPinDialog(cardFragment);
                return;
            case 14:
                cardFragment.retryDialog.dismiss();
                // Cancel only closes retryDialog; unlike case 13, defaultText is left as it was.
                return;
            case 15:
                // transferType is static, so the choice is shared by every
                // MasterPassTransferFragment instance until it is changed again.
                MasterPassTransferFragment.transferType = "1";
                return;
            case 16:
                MasterPassTransferFragment.transferType = "2";
                return;
            case 17:
            case 19:
                MasterPassTransferFragment.pickContact(cardFragment);
                return;
            case 18:
                cardFragment.showMyNumber();
                return;
            case 20:
                MasterPassTransferFragment.showAccountPicker(cardFragment);
                return;
            case 21:
                // Backspace: the last PIN character and the last dot view are removed under
                // separate guards, so pressing it with nothing entered changes nothing. With
                // pinEntered "123" and three dots, one press leaves "12" and two dots.
                if (cardFragment.pinEntered.length() > 0) {
                    cardFragment.pinEntered = cardFragment.pinEntered.substring(0, cardFragment.pinEntered.length() - 1);
                }
                if (cardFragment.pinDotsContainer.getChildCount() > 0) {
                    cardFragment.pinDotsContainer.removeViewAt(cardFragment.pinDotsContainer.getChildCount() - 1);
                }
                return;
            default:
                // 0 to 9: the key's digit.
                MasterPassTransferFragment.appendPinDigit(cardFragment, this.action);
                return;
        }
    }

   public final void onMvisaClick(View view) {
      int action = this.action;
      MvisaSendMoneyFragment fragment = this.fragment;
      switch (action) {
      case 0:
         // "PROCEED" on the confirmation dialog
         fragment.confirmDialog.dismiss();
         MvisaSendMoneyFragment.checkPasscode(fragment);
         return;
      case 1:
         // With no linked accounts, the link-account dialog is shown and nothing else happens.
         if (fragment.application.settings.accounts.isEmpty()) {
            AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.application);
         } else {
            long editingId = MvisaSendMoneyFragment.editingId;
            // A non-zero editingId replaces the typed name with its number as text, so the
            // empty-recipient check below only triggers when editingId is 0 and nameEdit is empty.
            if (editingId != 0L) {
               MvisaSendMoneyFragment.savedRecipientName = String.valueOf(editingId);
            } else {
               MvisaSendMoneyFragment.savedRecipientName = fragment.nameEdit.getText().toString();
            }
            String number = fragment.nameEdit.getText().toString();
            MvisaSendMoneyFragment.savedAccountNumber = fragment.accountEdit.getText().toString();
            String amount = fragment.amountEdit.getText().toString();
            // The amount is checked before the recipient, so only the first missing value is
            // reported per click.
            if (amount.equals("")) {
               Toast.makeText(fragment.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
            } else if (MvisaSendMoneyFragment.savedRecipientName.equals("")) {
               Toast.makeText(fragment.getActivity(), "Please the recipient acc", Toast.LENGTH_LONG).show();
            } else {
               // With an account number, the recipient combines that number, a space and the name
               // field; without one, it is the fixed prefix plus the name field, so "45" appears
               // right after "number ".
               String recipient = !MvisaSendMoneyFragment.savedAccountNumber.equals("")
                     ? StringHelper.appendAll(new StringBuilder(), MvisaSendMoneyFragment.savedAccountNumber, " ", number)
                     : "mVisa number " + number;
               StringBuilder builder = new StringBuilder("Send ");
               FieldUtils.appendCurrencyAmount(fragment.application, builder, " ", amount, " from your mvisa account ");
               // The masked source account goes right after the text from appendCurrencyAmount,
               // followed by "  to " and the recipient built above.
               String message = builder.append(AppUtils.maskAccountNumber(MvisaDashboardFragment.maskedNumber))
                     .append("  to ").append(recipient).toString();
               ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(),
                     android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
               AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(wrapper);
               View layout = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);
               TextView titleView = (TextView) layout.findViewById(R.id.dialog_title_text);
               TextView messageView = (TextView) layout.findViewById(R.id.dialog_message_text);
               TextView positiveButton = (TextView) layout.findViewById(R.id.dialog_positive_button);
               TextView negativeButton = (TextView) layout.findViewById(R.id.dialog_negative_button);
               DialogHelper.setTitleAndMessage(message, messageView, titleView, "Send Money");
               positiveButton.setText("PROCEED");
               negativeButton.setVisibility(View.GONE);
               titleView.setTypeface(fragment.regularFont);
               messageView.setTypeface(fragment.lightFont);
               positiveButton.setTypeface(fragment.mediumFont);
               negativeButton.setTypeface(fragment.mediumFont);
               negativeButton.setVisibility(View.GONE);
               // The new dialog is stored in confirmDialog inside the same expression, so case 0
               // can dismiss it later and the attributes read on the next line come from the same
               // window.
               Window window = (fragment.confirmDialog = DialogHelper.createDialog(messageView, 0.0F, 1.3F,
                     dialogBuilder, layout)).getWindow();
               WindowManager.LayoutParams attributes = fragment.confirmDialog.getWindow().getAttributes();
               attributes.gravity = Gravity.CENTER;
               window.setAttributes(attributes);
               // Clearing the dim-behind flag removes the dim behind the dialog.
               window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
               // Can be dismissed with the back button or a touch outside, since the negative
               // button is hidden and PROCEED is the only button.
               fragment.confirmDialog.setCancelable(true);
               fragment.confirmDialog.setCanceledOnTouchOutside(true);
               // PROCEED gets a new listener with action 0 on the same fragment, which closes this
               // dialog and moves on to checkPasscode.
               positiveButton.setOnClickListener(new SendMoneyClickListener(fragment, 0));
               fragment.confirmDialog.show();
            }
         }
         return;
      case 2:
         fragment.retryDialog.dismiss();
         // Retry clears the static transferReference before checkPasscode runs again; case 3
         // closes the dialog and leaves the reference as it is.
         MvisaSendMoneyFragment.transferReference = "";
         MvisaSendMoneyFragment.checkPasscode(fragment);
         return;
      case 3:
         fragment.retryDialog.dismiss();
         return;
      default:
         return;
      }
   }

    @Override
    public void onClick(View view) {
        // fragment is checked first and cardSend second, and host handles the click only when both
        // are null; each constructor sets exactly one of the three.
        if (this.fragment != null) {
            onMvisaClick(view);
            return;
        }
        if (this.cardSend != null) {
            onCardSendClick();
            return;
        }
        int action = this.action;
        SendMoneyFragment host = this.host;
        switch (action) {
            case 0:
                // Channel buttons pair a transferMode with a channel code: action 0 gives mode 1
                // with "11", 9 gives mode 2 with "2", 10 gives mode 4 with "3", and any unlisted
                // action gives mode 3 with "4". Case 4 later reads the mode to pick the lookup
                // code and the fee code.
                MPESAActivity.transferMode = 1;
                host.selectChannel("11");
                return;
            case 1:
                String recipientName = SendMoneyFragment.pendingInput;
                host.updateRecipientView();
                return;
            case 2:
                String str = SendMoneyFragment.pendingInput;
                // Cases 2, 5 and 6 run the same resetRecipientInput; case 1 calls
                // updateRecipientView instead.
                host.resetRecipientInput();
                return;
            case 3:
                String input = SendMoneyFragment.pendingInput;
                host.resetRecipientInput();
                // serviceId decides which activity hosts this fragment, and the cast must match
                // it: 1 means PayVoomaAccountsActivity and anything else MPESAActivity, or the
                // cast throws ClassCastException.
                if (SendMoneyFragment.serviceId == 1) {
                    PayVoomaAccountsActivity activity = (PayVoomaAccountsActivity) host.getActivity();
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                        // Without the contacts permission, a request is made with code 7 and the
                        // contact list is not opened on this click; the answer arrives in the
                        // activity's permission callback.
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 7);
                    } else {
                        activity.accountsController.openContacts();
                    }
                } else {
                    MPESAActivity mpesaActivity = (MPESAActivity) host.getActivity();
                    if (ContextCompat.checkSelfPermission(mpesaActivity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mpesaActivity, new String[]{"android.permission.READ_CONTACTS"}, 7);
                    } else {
                        mpesaActivity.sendMoneyFragment.openContacts();
                    }
                }
                return;
            case 4:
                // Three checks run in order and each ends the click with a dialog: a stored phone
                // containing that digit string, then no linked accounts while settings.active is
                // true, then an activation preference that is missing or "0".
                if (host.storedPhone.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.AppUtils.showDemoAccountDialog(host.getActivity(), host.app);
                    return;
                } else if (host.app.settings.accounts.isEmpty() && host.app.settings.active) {
                    com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(host.getActivity(), host.app);
                    return;
                } else if (host.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                    com.google.android.gms.internal.measurement.AppUtils.showActivateAppDialog(host.getActivity(), host.app);
                    return;
                } else {
                    // phoneInput is static on SendMoneyFragment, while amountInput belongs to this
                    // host.
                    host.recipientName = SendMoneyFragment.phoneInput.getText().toString();
                    String amount = host.amountInput.getText().toString();
                    if (host.recipientName.equals("")) {
                        Toast.makeText(host.getActivity(), "Please enter the phone number you wish to send to", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // The number is normalized against settings.reference only after the empty
                        // check, so an empty field never reaches normalizePhoneNumber.
                        host.recipientName = DeviceInfo.normalizePhoneNumber(host.recipientName, host.app.settings.reference);
                        if (amount.equals("")) {
                            Toast.makeText(host.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // For a reference other than 250, 256, 255 and 254, the channel is forced
                        // to "2" and no operator choice is needed; for those four, an empty
                        // selectedChannel stops the click here.
                        if (!host.app.settings.reference.equals("250") && !host.app.settings.reference.equals("256") && !host.app.settings.reference.equals("255") && !host.app.settings.reference.equals("254")) {
                            SendMoneyFragment.selectedChannel = "2";
                        } else if (SendMoneyFragment.selectedChannel.equals("")) {
                            Toast.makeText(host.getActivity(), "Please select the network operator", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Operator label followed by a newline and "number"; when no reference and
                        // channel pair below matches, the label stays empty.
                        String sendMsg = "\nnumber";
                        if (host.app.settings.reference.equals("250")) {
                            if (SendMoneyFragment.selectedChannel.equals("167")) {
                                sendMsg = "Airtel\nnumber";
                            } else if (SendMoneyFragment.selectedChannel.equals("MTN")) {
                                sendMsg = "MTN\nnumber";
                            } else if (SendMoneyFragment.selectedChannel.equals("TGO")) {
                                sendMsg = "Tigo\nnumber";
                            }
                        } else if (host.app.settings.reference.equals("256")) {
                            if (SendMoneyFragment.selectedChannel.equals("28")) {
                                sendMsg = "Airtel\nnumber";
                            } else if (SendMoneyFragment.selectedChannel.equals("MTN")) {
                                sendMsg = "MTN\nnumber";
                            }
                        } else if (host.app.settings.reference.equals("255")) {
                            if (SendMoneyFragment.selectedChannel.equals("amcashin")) {
                                sendMsg = "Airtel\nnumber";
                            } else if (SendMoneyFragment.selectedChannel.equals("vmcashin")) {
                                sendMsg = "MPESA\nnumber";
                            } else if (SendMoneyFragment.selectedChannel.equals("tpcashin")) {
                                sendMsg = "TIGO\nnumber";
                            } else if (SendMoneyFragment.selectedChannel.equals("zantelcashin")) {
                                sendMsg = "EzyPesa\nnumber";
                            }
                        } else if (MPESAActivity.transferMode == 1) {
                            sendMsg = "VOOMA\nnumber";
                        } else if (SendMoneyFragment.selectedChannel.equals("2")) {
                            sendMsg = "MPESA\nnumber";
                            host.defaultChannel = 11;
                        } else if (SendMoneyFragment.selectedChannel.equals("3")) {
                            sendMsg = "Airtel\nnumber";
                            host.defaultChannel = 13;
                        } else if (SendMoneyFragment.selectedChannel.equals("4")) {
                            sendMsg = "Telkom\nnumber";
                            host.defaultChannel = 14;
                        }
                        // The fee code depends only on transferMode: mode 1 uses "VMB2C", and
                        // every other mode uses "MPS".
                        if (MPESAActivity.transferMode == 1) {
                            host.feeCode = "VMB2C";
                        } else {
                            host.feeCode = "MPS";
                        }
                        // With reference 254, modes 1 to 4 hand off to runLookupTask with codes
                        // 24, 33, 35 and 34 and return; for example, action 9 earlier sets mode 2
                        // and leads to code 33. Only other modes, or other references, reach the
                        // message below.
                        if (MPESAActivity.transferMode == 1 && host.app.settings.reference.equals("254")) {
                            host.runLookupTask(host.recipientName, 24, amount);
                            return;
                        } else if (MPESAActivity.transferMode == 2 && host.app.settings.reference.equals("254")) {
                            host.runLookupTask(host.recipientName, 33, amount);
                            return;
                        } else if (MPESAActivity.transferMode == 3 && host.app.settings.reference.equals("254")) {
                            host.runLookupTask(host.recipientName, 35, amount);
                            return;
                        } else if (MPESAActivity.transferMode == 4 && host.app.settings.reference.equals("254")) {
                            host.runLookupTask(host.recipientName, 34, amount);
                            return;
                        } else {
                            StringBuilder transactionFormatter = new StringBuilder("Send ");
                            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(host.app, transactionFormatter, " ", amount, " ");
                            transactionFormatter.append(com.google.android.gms.internal.measurement.ServiceUtils.paymentSource(host.transactionType, host.app.settings));
                            transactionFormatter.append(" to ");
                            transactionFormatter.append(sendMsg);
                            transactionFormatter.append(" ");
                            transactionFormatter.append(host.recipientName);
                            String messageToDisplay = transactionFormatter.toString();
                            // The cost line is added only for reference 254. When settings.loaded
                            // is true the cost stays "0"; otherwise it comes from
                            // getMobileWalletFee, and a result of "-1" leaves the cost line out.
                            if (host.app.settings.reference.equals("254")) {
                                String cost = "0";
                                if (host.app.settings.loaded) {
                                    host.getActivity();
                                } else {
                                    cost = com.google.android.gms.internal.measurement.ServiceUtils.getMobileWalletFee(host.getActivity(), host.feeCode, amount);
                                }
                                if (!cost.equals("-1")) {
                                    StringBuilder costBuilder = com.google.android.gms.internal.clearcut.FieldUtils.builderOf(messageToDisplay, "\n\nTransaction cost: ");
                                    costBuilder.append(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(host.app));
                                    costBuilder.append(" ");
                                    costBuilder.append(cost);
                                    costBuilder.append(".");
                                    messageToDisplay = costBuilder.toString();
                                }
                            }
                            String dialogTitle = "Send Money";
                            // References 250, 256, 255 and 257 keep the plain title; any other
                            // reference gets a title chosen first by transferMode 1, then by
                            // channel "2", "3" or "4".
                            if (!host.app.settings.reference.equals("250") && !host.app.settings.reference.equals("256") && !host.app.settings.reference.equals("255") && !host.app.settings.reference.equals("257")) {
                                if (MPESAActivity.transferMode == 1) {
                                    dialogTitle = "Send Money to VOOMA";
                                } else if (SendMoneyFragment.selectedChannel.equals("2")) {
                                    dialogTitle = "Send Money to M-PESA";
                                } else if (SendMoneyFragment.selectedChannel.equals("3")) {
                                    dialogTitle = "Send Money to AIRTEL";
                                } else if (SendMoneyFragment.selectedChannel.equals("4")) {
                                    dialogTitle = "Send Money to TELKOM";
                                }
                            }
                            DialogHelper.showConfirmDialog(host.getActivity(), host, dialogTitle, messageToDisplay);
                            return;
                        }
                    }
                }
            // Every path in case 4 returns, so control never falls into case 5.
            case 5:
                String pendingText = SendMoneyFragment.pendingInput;
                host.resetRecipientInput();
                return;
            case 6:
                String pendingValue = SendMoneyFragment.pendingInput;
                host.resetRecipientInput();
                return;
            case 7:
                // performClick on the spinner opens its dropdown, so actions 7 and 8 open the same
                // account picker.
                host.accountSpinner.performClick();
                return;
            case 8:
                host.accountSpinner.performClick();
                return;
            case 9:
                MPESAActivity.transferMode = 2;
                host.selectChannel("2");
                return;
            case 10:
                MPESAActivity.transferMode = 4;
                host.selectChannel("3");
                return;
            default:
                MPESAActivity.transferMode = 3;
                host.selectChannel("4");
                return;
        }
    }
}

/*
 * Handles a tap on a saved-account row, and the view type picks one of two paths. With view type 0
 * it copies the tapped SavedAccountRecord into static fields of the payment screens and then
 * starts either MvisaServiceActivity or FundsTransferActivity. With any other view type it builds
 * a removal dialog with a single action on the adapter's host fragment. Every static field is
 * assigned before startActivity is called. The host is cast to Fragment to start activities, and
 * in the dialog path to AccountSearchFragment or TransferRecipientFragment, so the adapter must be
 * hosted by the fragment class that matches the record type.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public final class AccountItemClickListener implements android.view.View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 opens a payment screen and any other value opens the
     * removal dialog.
     */
    public final int viewType;
    public final TransactionAdapter holder;
    /**
     * The record whose fields are copied out, or offered for removal.
     */
    public final SavedAccountRecord account;

    public AccountItemClickListener(TransactionAdapter holder, SavedAccountRecord account, int viewType) {
        this.viewType = viewType;
        this.holder = holder;
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        int viewType = this.viewType;
        TransactionAdapter holder = this.holder;
        SavedAccountRecord account = this.account;
        switch (viewType) {
            case 0:
                // Type 3 rows are mVisa recipients. Their details go to MvisaSendMoneyFragment through
                // static fields, with the reference cleared and the amount set to "0" first.
                if (account.type == 3) {
                    // The name, id and account number come from key, updatedAt and description. In
                    // the funds-transfer branch below, key instead goes to recipientAccount and
                    // description to recipientName.
                    MvisaSendMoneyFragment.savedRecipientName = account.key;
                    MvisaSendMoneyFragment.editingId = account.updatedAt;
                    MvisaSendMoneyFragment.savedAccountNumber = account.description;
                    try {
                        MvisaSendMoneyFragment.transferReference = "";
                        MvisaSendMoneyFragment.amountInput = "0";

                        // Assigned before the Intent is built, so the service type is already in
                        // place when MvisaServiceActivity is launched.
                        MvisaServiceActivity.serviceType = "MVISASEND";

                        Intent intent = new Intent(((Fragment) holder.host).getActivity(), MvisaServiceActivity.class);
                        ((Fragment) holder.host).getActivity().startActivity(intent);
                    } catch (Exception e) {
                        // Any exception from building the Intent or starting the activity ends
                        // here with a long toast instead of a crash. One example is a null
                        // activity from a host that has been detached.
                        Toast.makeText(((Fragment) holder.host).getActivity(), "Sorry, a problem occurred while opening...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        // This default is overwritten in both branches below, so 8 only results
                        // from an MB2BB tag.
                        int transferType = 8;
                        if (!account.pending) {
                            // The first tag, trimmed, picks the transfer mode: SWIFT gives 7,
                            // MB2BB 8, PLNKA2A 5, PLNKA2P 6, IFTMSISDN 4, and anything else 3. For
                            // example, a tag " SWIFT " gives 7. An empty tags array throws
                            // ArrayIndexOutOfBoundsException, which the catch below absorbs, so
                            // nothing opens.
                            String transferName = account.tags[0].trim();
                            if (transferName.equals("SWIFT"))
                                transferType = 7;
                            else if (transferName.equals("MB2BB"))
                                transferType = 8;
                            else if (transferName.equals("PLNKA2A"))
                                transferType = 5;
                            else if (transferName.equals("PLNKA2P"))
                                transferType = 6;
                            else if (transferName.equals("IFTMSISDN"))
                                transferType = 4;
                            else
                                transferType = 3;
                        } else {
                            // Pending records skip the tag lookup and always use mode 3.
                            transferType = 3;
                        }

                        // The string field transferType is set to "0", while the numeric code
                        // computed above goes to transferMode.
                        FundsTransferActivity.transferType = "0";
                        FundsTransferActivity.transferMode = transferType;
                        CashTransferFragment.recipientName = account.description;
                        CashTransferFragment.recipientAccount = account.key;

                        CashTransferFragment.showNarration = true;

                        // A pending record gets the fixed id -2 instead of its updatedAt value.
                        if (account.pending)
                            FundsTransferActivity.recipientId = -2;
                        else
                            FundsTransferActivity.recipientId = account.updatedAt;

                        // The record's sender and receiver fill the bank and intermediary-bank
                        // selections, and notes and memo fill the narration and the branch.
                        CashTransferFragment.selectedBank = account.sender;
                        CashTransferFragment.intermediaryBank = account.receiver;
                        CashTransferFragment.narration = account.notes;
                        CashTransferFragment.recipientBranch = account.memo;

                        Intent intent = new Intent(((Fragment) holder.host).getActivity(), FundsTransferActivity.class);
                        ((Fragment) holder.host).getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                break;

            default:
                // For non-zero view types, type 3 records go through AccountSearchFragment and all
                // others through TransferRecipientFragment. The cast throws ClassCastException if
                // the host is a different fragment class.
                if (account.type == 3) {
                    AccountSearchFragment fragment = (AccountSearchFragment) holder.host;
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    // Inflates the shared three-option layout. Only the first option stays visible
                    // and is relabelled; the second and third options and both extra texts are
                    // hidden.
                    View optionsView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_bill_options, null);
                    View firstOption = (LinearLayout) optionsView.findViewById(R.id.dialog_first_option);
                    View secondOption = (LinearLayout) optionsView.findViewById(R.id.dialog_second_option);
                    LinearLayout thirdOption = (LinearLayout) optionsView.findViewById(R.id.third_option);
                    TextView firstLabel = (TextView) optionsView.findViewById(R.id.dialog_first_label);
                    TextView secondLabel = (TextView) optionsView.findViewById(R.id.second_label);
                    TextView thirdLabel = (TextView) optionsView.findViewById(R.id.dialog_third_label);
                    View firstExtraText = (TextView) optionsView.findViewById(R.id.first_extra_text);
                    View secondExtraText = (TextView) optionsView.findViewById(R.id.second_extra_text);
                    firstLabel.setTypeface(fragment.regularFont);
                    secondLabel.setTypeface(fragment.regularFont);
                    thirdLabel.setTypeface(fragment.regularFont);
                    firstLabel.setText("REMOVE SAVED ACCOUNT");
                    secondOption.setVisibility(View.GONE);
                    thirdOption.setVisibility(View.GONE);
                    firstExtraText.setVisibility(View.GONE);
                    secondExtraText.setVisibility(View.GONE);
                    builder.setView(optionsView);
                    // Creates the dialog and stores it in fragment.optionsDialog in one step, then
                    // centres the window and clears the background dim.
                    Window window = (fragment.optionsDialog = builder.create()).getWindow();
                    WindowManager.LayoutParams attributes = fragment.optionsDialog.getWindow().getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    fragment.optionsDialog.setCancelable(true);
                    fragment.optionsDialog.setCanceledOnTouchOutside(true);
                    fragment.optionsDialog.setTitle("Profile Image");
                    fragment.optionsDialog.show();
                    // Only the first option gets a listener, and it is attached after show(). The
                    // listener carries the fragment and the record to remove.
                    firstOption.setOnClickListener(new DeleteDialogClickListener(fragment, account, 0));
                } else {
                    // Builds the same dialog as the branch above, but with the label REMOVE, no
                    // title, and DeleteConfirmClickListener on the first option.
                    TransferRecipientFragment fragment = (TransferRecipientFragment) holder.host;
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    View optionsView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_bill_options, null);
                    View firstOption = (LinearLayout) optionsView.findViewById(R.id.dialog_first_option);
                    View secondOption = (LinearLayout) optionsView.findViewById(R.id.dialog_second_option);
                    View thirdOption = (LinearLayout) optionsView.findViewById(R.id.third_option);
                    TextView firstLabel = (TextView) optionsView.findViewById(R.id.dialog_first_label);
                    TextView secondLabel = (TextView) optionsView.findViewById(R.id.second_label);
                    TextView thirdLabel = (TextView) optionsView.findViewById(R.id.dialog_third_label);
                    View firstExtraText = (TextView) optionsView.findViewById(R.id.first_extra_text);
                    View secondExtraText = (TextView) optionsView.findViewById(R.id.second_extra_text);
                    firstLabel.setTypeface(fragment.regularFont);
                    secondLabel.setTypeface(fragment.regularFont);
                    thirdLabel.setTypeface(fragment.regularFont);
                    firstLabel.setText("REMOVE");
                    secondOption.setVisibility(View.GONE);
                    thirdOption.setVisibility(View.GONE);
                    firstExtraText.setVisibility(View.GONE);
                    secondExtraText.setVisibility(View.GONE);
                    builder.setView(optionsView);
                    Window window = (fragment.optionsDialog = builder.create()).getWindow();
                    WindowManager.LayoutParams attributes = fragment.optionsDialog.getWindow().getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    fragment.optionsDialog.setCancelable(true);
                    fragment.optionsDialog.setCanceledOnTouchOutside(true);
                    fragment.optionsDialog.show();
                    firstOption.setOnClickListener(new DeleteConfirmClickListener(fragment, account, 0));
                }
                break;
        }
    }
}

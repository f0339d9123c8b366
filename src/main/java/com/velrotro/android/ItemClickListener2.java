/*
 * Sends one click to one of thirteen branches chosen by kind: cases 0 to 11, and a default that
 * any other value reaches. Each branch casts target and payload to the types it expects, so a
 * listener built with a kind that does not match them fails with ClassCastException on click.
 * Depending on the branch, position is a list index, a stored counter or a value copied into
 * shared state. Many branches work through static fields on other classes rather than on this
 * listener, so their effects outlast the click.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.checkoff.AttachmentFragment;
import app.checkoff.LoanApplicationFragment;
import com.velrotro.android.Loans.Checkoff.BranchesListActivity;
import app.view.DatePickConfirmListener;
import model.AttachmentItem;
import models.FormField;
import app.model2.LabelSet;
import app.model2.NodeInfo;
import app.model2.SectionInfo;
import app.model2.TransferData;
import app.adapters.CoveragesMenuListener;
import app.adapters.QuoteViewHolder;
import app.adapters.SavedQuotesAdapter;
import app.async.ScreenTask;
import app.transfer.WesternUnionFragment;

import java.util.ArrayList;

import widget.BezelImageView;

/**
 * Click handler shared by several screens; {@code kind} selects which screen's behaviour runs.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 11 fall to the default branch.
     */
    public final int kind;
    /**
     * The screen or adapter the branch acts on; its runtime type must match what the chosen kind
     * casts it to.
     */
    public final Object target;
    /**
     * An index into a list for most kinds; kind 0 stores it as AppSettings.retryCount and kind 11
     * as payoutIndex.
     */
    public final int position;
    /**
     * Item data the branch reads; for kinds 5 and 6 it is a list indexed by position.
     */
    public final Object payload;

    /**
     * Takes position before payload; the other constructor takes them in the opposite order, and
     * both set the same four fields.
     */
    public ItemClickListener2(Object target, int position, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.payload = payload;
    }

    /**
     * Same fields as the first constructor, with payload passed before position.
     */
    public ItemClickListener2(Object target, Object payload, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PhoneEntryFragment fragment = (PhoneEntryFragment) this.target;
                // Dismisses the message dialog. Only when the payload is "254" does it clear the
                // saved login, profile and onboarding preferences, and commit writes them
                // synchronously before the next screen opens.
                fragment.messageDialog.dismiss();
                String code = (String) this.payload;
                if (code.equals("254")) {
                    fragment.prefsEditor.putBoolean("PS_USER_LOGGED_IN", false);
                    fragment.prefsEditor.putString("PS_USER_PHONE_NUMBER", "");
                    fragment.prefsEditor.putString("PS_USER_NAME", "");
                    fragment.prefsEditor.putString("PS_USER_IMAGE_URL", "");
                    fragment.prefsEditor.putString("PS_USER_DOB", "");
                    fragment.prefsEditor.putString("PS_USER_GENDER", "");
                    fragment.prefsEditor.putBoolean("PS_USER_LOGGED_IN_MK", false);
                    fragment.prefsEditor.putBoolean("PS_MVISA_ONBOARDED", false);
                    fragment.prefsEditor.putString("PS_MVISA_NUMBER", "");
                    fragment.prefsEditor.putString("PS_MVISA_PRIMARY_ACCOUNT", "");
                    fragment.prefsEditor.commit();
                }
                // Prepares the change-PIN screen through static AppSettings fields: position
                // becomes retryCount, the payload becomes lastError, and the PIN prompt gets
                // one-time-PIN wording.
                AppSettings.retryCount = this.position;
                AppSettings.lastError = code;
                AppSettings.smsSender = fragment.phoneNumber;
                AppSettings.requestVersion = 0;
                AppSettings.currentPinHint = "One Time PIN";
                AppSettings.wrongPinMessage = "The one time pin entered is wrong. Please enter the one time that was sent to you";
                AppSettings.prefillPin = "";
                Intent intent = new Intent(fragment.getActivity(), ChangePinActivity.class);
                // When this activity is hosted in a parent, the result goes on the parent instead.
                if (fragment.getActivity().getParent() == null) {
                    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                } else {
                    fragment.getActivity().getParent().setResult(Activity.RESULT_OK, intent);
                }
                // The same intent is both set as the activity result and started here.
                fragment.startActivity(intent);
                return;
            }
            case 1: {
                BudgetFragment fragment = (BudgetFragment) this.target;
                // Dismisses the save error dialog and retries the save with the same model and
                // position. An AsyncTask can execute only once, so each retry needs a new
                // BackgroundTask2.
                fragment.saveErrorDialog.dismiss();
                new BackgroundTask2(fragment, (MenuItemModel) this.payload, this.position).execute(new Integer[0]);
                return;
            }
            case 2: {
                String text = ((FormViewHolder) this.payload).inputField.getText().toString();
                // Empty input does nothing. Text that is not a number, such as "1,000", makes
                // parseDouble throw NumberFormatException, and this branch then does nothing.
                if (!text.equals("")) {
                    double parseDouble;
                    try {
                        parseDouble = Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // position is an index into BudgetAdapter.budgets through valueAt, not a key.
                    // The model is changed in place, so text "250.5" sets its amount to 250.5
                    // before the save task runs.
                    MenuItemModel menuItemModel = (MenuItemModel) BudgetAdapter.budgets.valueAt(this.position);
                    menuItemModel.amount = parseDouble;
                    // The save runs against the adapter's host fragment, as in kind 1.
                    BudgetFragment host = ((BudgetAdapter) this.target).host;
                    new BackgroundTask2(host, menuItemModel, this.position).execute(new Integer[0]);
                }
                return;
            }
            case 3: {
                // Group code 1 stores the payload's timestamp as lastFixTimeMs and code 2 as
                // lastFixIntervalMs; any other code changes nothing.
                int code = ((ItemGroup) ((MenuExpandableAdapter) this.target).groups.get(this.position)).code;
                if (code == 1) {
                    DealsActivity.lastFixTimeMs = ((StringLongPair) this.payload).timestamp;
                } else if (code == 2) {
                    DealsActivity.lastFixIntervalMs = ((StringLongPair) this.payload).timestamp;
                }
                return;
            }
            case 4:
                try {
                    // The popup is anchored on the holder's menu button. Its menu listener
                    // receives this listener, which gives it target, payload and position. Any
                    // exception while building or showing the menu is printed, and the click ends.
                    PopupMenu menu = new PopupMenu(((SavedQuotesAdapter) this.target).context, ((QuoteViewHolder) this.payload).menuButton);
                    menu.inflate(R.menu.menu_quote_coverages);
                    menu.setOnMenuItemClickListener(new CoveragesMenuListener(this));
                    menu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 5: {
                LoanApplicationFragment fragment = (LoanApplicationFragment) this.target;
                Intent branchesListIntent = new Intent(fragment.getActivity(), BranchesListActivity.class);
                // Sends the data of the FormField at position in the payload list as the "data"
                // extra.
                branchesListIntent.putExtra("data", ((FormField) ((ArrayList) this.payload).get(this.position)).data);
                fragment.startActivity(branchesListIntent);
                return;
            }
            case 6: {
                AttachmentFragment fragment = (AttachmentFragment) this.target;
                // Shows the image source dialog, then sets the fragment's photo file name prefix
                // from the attachment type code at position and stores position as imageCounter.
                AttachmentFragment.showImageSourceDialog(fragment);
                fragment.photoFileNamePrefix = ((AttachmentItem) ((ArrayList) this.payload).get(this.position)).attachmentTypeCode;
                fragment.imageCounter = this.position;
                return;
            }
            case 7: {
                ArrayList records = BeneficiaryDialogFragment.recentItems;
                // The branch is picked by the priority of the entry at position in the static
                // recentItems list, while the dialog content comes from payload. Priority 1 asks
                // for a bill value; any other value goes straight to payment.
                if (((TransactionRecord) records.get(this.position)).priority == 1) {
                    BeneficiaryDialogFragment fragment = (BeneficiaryDialogFragment) this.target;
                    TransactionRecord transactionRecord = (TransactionRecord) this.payload;
                    String accountNumber = transactionRecord.accountNumber;
                    String type = transactionRecord.type;
                    // For type "number" this gives the prompt "Please enter your Bill number" and
                    // the hint "NUMBER".
                    String prompt = "Please enter your Bill " + type;
                    String toUpperCase = type.toUpperCase();
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    View inflate = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_bill_number, null);
                    TextView textView = (TextView) inflate.findViewById(R.id.title);
                    TextView message = (TextView) inflate.findViewById(R.id.message);
                    EditText editText = (EditText) inflate.findViewById(R.id.reference_editor);
                    TextView accountLabel = (TextView) inflate.findViewById(R.id.account_label);
                    TextView positiveText = (TextView) inflate.findViewById(R.id.positive_text);
                    TextView negativeText = (TextView) inflate.findViewById(R.id.negative_text);
                    RelativeLayout negativeRow = (RelativeLayout) inflate.findViewById(R.id.negative_row);
                    RelativeLayout positiveRow = (RelativeLayout) inflate.findViewById(R.id.positive_row);
                    BezelImageView bezelImageView = (BezelImageView) inflate.findViewById(R.id.details_logo);
                    textView.setText(accountNumber);
                    message.setText(prompt);
                    positiveText.setText("PROCEED");
                    negativeText.setText("PAY");
                    positiveRow.setVisibility(View.VISIBLE);
                    // count 2 sets a number input type, giving a numeric
                    // keyboard.
                    if (transactionRecord.count == 2) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    String bankCode = transactionRecord.bankCode;
                    // The logo loads only when bankCode is non-null and non-empty, and bankCode
                    // itself is passed to Glide as the load source.
                    if (bankCode != null && !bankCode.equals("")) {
                        com.bumptech.glide.Glide.with(fragment.getActivity()).load(bankCode).into(bezelImageView);
                    }
                    textView.setTypeface(fragment.mediumTypeface);
                    textView.setTypeface(fragment.mediumTypeface);
                    message.setTypeface(fragment.regularTypeface);
                    positiveText.setTypeface(fragment.regularTypeface);
                    negativeText.setTypeface(fragment.regularTypeface);
                    // This later call wins, so the positive row ends as View.GONE even though
                    // it was set visible above.
                    positiveRow.setVisibility(View.GONE);
                    message.setLineSpacing(0.0f, 1.3f);
                    editText.setHint(toUpperCase);
                    editText.setGravity(Gravity.CENTER);
                    builder.setView(inflate);
                    // The dialog is kept in fragment.dialog, replacing any earlier one.
                    fragment.dialog = builder.create();
                    Window window = fragment.dialog.getWindow();
                    // Gravity is changed on the window's attribute object and written back with
                    // setAttributes so the window applies it.
                    WindowManager.LayoutParams attributes = fragment.dialog.getWindow().getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    // The screen behind the dialog is not
                    // dimmed.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    fragment.dialog.setCancelable(true);
                    fragment.dialog.setCanceledOnTouchOutside(true);
                    // The row labelled PAY gets a DatePickConfirmListener with kind 8, and the
                    // PROCEED row gets a DialogClickListener with kind 10; both receive the edit
                    // field and the record.
                    negativeRow.setOnClickListener(new DatePickConfirmListener(fragment, editText, accountLabel, transactionRecord, 8));
                    positiveRow.setOnClickListener(new DialogClickListener(fragment, editText, transactionRecord, 10));
                    fragment.dialog.show();
                    // The text watcher, with kind 8 and accountLabel, is attached only after the
                    // dialog is shown.
                    editText.addTextChangedListener(new FieldTextWatcher(fragment, accountLabel, 8));
                } else {
                    BeneficiaryDialogFragment fragment = (BeneficiaryDialogFragment) this.target;
                    String recordName = ((TransactionRecord) records.get(this.position)).name;
                    // Hides the keyboard and resets the BillPaymentFragment payment statics to
                    // empty or zero. It then puts the record name into billReference and
                    // savedReference, sets restoreInputs and opens the paybill payment activity.
                    fragment.hideKeyboard();
                    BillPaymentFragment.selectedBill = com.google.android.gms.internal.measurement.AppUtils.presetMpesaPayBill();
                    BillPaymentFragment.pendingLookup = null;
                    BillPaymentFragment.accountNumber = "";
                    BillPaymentFragment.lastDestination = "";
                    BillPaymentFragment.billReference = recordName;
                    BillPaymentFragment.lastAmount = 0;
                    BillPaymentFragment.serviceFee = "0";
                    BillPaymentFragment.lastPointsAmount = 0;
                    BillPaymentFragment.restoreInputs = true;
                    BillPaymentFragment.savedReference = recordName;
                    fragment.startActivity(new Intent(fragment.getActivity(), PaymentsVoomaPaybillActivity.class));
                }
                return;
            }
            case 8: {
                // Moves the selection: clears status on the item at the old selectedIndex, sets it
                // on the tapped item and stores position as the new index. For example,
                // selectedIndex 2 and a tap on position 5 give items[2].status 0, items[5].status
                // 1 and selectedIndex 5.
                TextView textView = (TextView) this.payload;
                BannerPagerAdapter adapter = (BannerPagerAdapter) this.target;
                com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(adapter.context, R.color.colorReverse, textView);
                int previous = BeneficiaryDialogFragment.selectedIndex;
                ((TransactionRecord) adapter.items.get(previous)).status = 0;
                ((TransactionRecord) adapter.items.get(this.position)).status = 1;
                BeneficiaryDialogFragment.selectedIndex = this.position;
                BeneficiaryDialogFragment paybillFragment = ((PaybillActivity) adapter.context).paybillFragment;
                ((TransactionRecord) BeneficiaryDialogFragment.categories.get(BeneficiaryDialogFragment.selectedIndex)).status = 1;
                paybillFragment.bannerAdapter.notifyDataSetChanged();
                // The tapped item's createdTime is kept as lastTapTime; the accounts are then
                // reloaded on the activity's fragment when it is present.
                BeneficiaryDialogFragment.lastTapTime = ((TransactionRecord) adapter.items.get(this.position)).createdTime;
                BeneficiaryDialogFragment currentFragment = ((PaybillActivity) adapter.context).paybillFragment;
                if (currentFragment != null) {
                    currentFragment.loadAccounts();
                }
                return;
            }
            case 9: {
                // Same selection flow as kind 8, with TillsFragment.tillCount as the selected
                // index and the goods fragment's category adapter refreshed.
                TextView textView = (TextView) this.payload;
                BannerPagerAdapter adapter = (BannerPagerAdapter) this.target;
                com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(adapter.context, R.color.colorReverse, textView);
                int previous = TillsFragment.tillCount;
                ((TransactionRecord) adapter.items.get(previous)).status = 0;
                ((TransactionRecord) adapter.items.get(this.position)).status = 1;
                TillsFragment.tillCount = this.position;
                TillsFragment tillsFragment = ((BuyGoodsActivity) adapter.context).goodsFragment;
                ((TransactionRecord) TillsFragment.categories.get(TillsFragment.tillCount)).status = 1;
                tillsFragment.tillsCategoryAdapter.notifyDataSetChanged();
                TillsFragment.lastLoadTime = ((TransactionRecord) adapter.items.get(this.position)).createdTime;
                TillsFragment currentFragment = ((BuyGoodsActivity) adapter.context).goodsFragment;
                if (currentFragment != null) {
                    // Runs on the thread pool executor, so the ScreenTask can overlap other
                    // AsyncTasks instead of waiting behind them on the default serial executor.
                    new ScreenTask(currentFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
                return;
            }
            case 10: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.target;
                // Copies the chosen destination's code, name and index into the static transfer
                // form and finishes the hosting activity; adapter.context must be that Activity.
                SectionInfo destination = (SectionInfo) this.payload;
                TransferData transferForm = WesternUnionFragment.transferForm;
                transferForm.destinationCode = destination.code;
                transferForm.destinationName = destination.name;
                transferForm.destinationDetails = destination.index;
                ((Activity) adapter.context).finish();
                return;
            }
            case 11: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.target;
                NodeInfo payoutOption = (NodeInfo) this.payload;
                TransferData transferForm = WesternUnionFragment.transferForm;
                transferForm.payoutCurrency = payoutOption.code;
                transferForm.payoutName = payoutOption.name;
                // Unlike kind 10, the stored index is the list position, not a field of the item.
                transferForm.payoutIndex = this.position;
                ((Activity) adapter.context).finish();
                return;
            }
            default: {
                // Reached by any kind other than 0 to 11; stores the payload as the form's service
                // and finishes the hosting activity.
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.target;
                WesternUnionFragment.transferForm.service = (LabelSet) this.payload;
                ((Activity) adapter.context).finish();
                return;
            }
        }
    }
}

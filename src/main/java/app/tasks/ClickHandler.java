/*
 * Routes clicks from many screens through one listener. Each instance holds an action number and
 * two untyped objects, and onClick casts those objects to the types that action expects. Depending
 * on the action, it then dismisses dialogs, shows toasts, starts background tasks or launches
 * screens. Many actions hand data to the next screen by writing static fields on fragment and
 * activity classes before calling startActivity, so those writes must come before the launch. The
 * same flows repeat for different host fragment types: the terms checkbox, activation, bill launch
 * and currency pick.
 */
package app.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.velrotro.android.AccountActivityListActivity;
import com.velrotro.android.ViewModeAdapter;
import com.velrotro.android.AccountListFragment;
import com.velrotro.android.AccountTask;
import com.velrotro.android.ActivationActivity;
import com.velrotro.android.AddFavouritesActivity;
import com.velrotro.android.HomeDialogHolder;
import com.velrotro.android.BillDetailsFragment;
import com.velrotro.android.BillPaymentActivity;
import com.velrotro.android.BillPaymentFragment;
import com.velrotro.android.BillerPaymentFragment;
import com.velrotro.android.BuyGoodsFragment;
import com.velrotro.android.Currency;
import com.velrotro.android.EnrollmentFragment;
import com.velrotro.android.PaymentFormFragment;
import com.velrotro.android.HomeFragment;
import com.velrotro.android.OtherCountryHomeFragment;
import com.velrotro.android.InputField;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanEntryActivity;
import com.velrotro.android.MenuItemModel;
import com.velrotro.android.SavedMerchantsFragment;
import com.velrotro.android.AccountInfoFragment;
import com.velrotro.android.MultiTypeAdapter;
import com.velrotro.android.NotificationListAdapter;
import com.velrotro.android.PayVoomaAccountsActivity;
import com.velrotro.android.PaymentOptionsAdapter;
import com.velrotro.android.PhoneEntryFragment;
import com.velrotro.android.RequestTask;
import com.velrotro.android.TermsTask;
import com.velrotro.android.TransactionRecord;
import com.velrotro.android.SavedAccountRecord;
import com.velrotro.android.TransactionsChartFragment;
import app.checkoff.LoanOptionsFragment;
import loans.LoanProduct;
import loans.LoanListState;
import app.task.ApiTask;
import com.velrotro.android.DialogHelper;

// Shared click listener; actionId selects which handler runs.
public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 2 to 28 each have their own case, and any other value,
     * including 0, 1 and anything above 28, goes to the enrollment-terms default.
     */
    public final int actionId;
    /**
     * Payload for the chosen action, such as a context, checkbox, dialog, spinner, record, phone
     * string or row view. It must have the runtime type that case casts to; outside the catch-all
     * blocks, a mismatch throws ClassCastException on click.
     */
    public final Object argument;
    /**
     * Usually the fragment, adapter or list state that owns the click. For action 2 it holds the
     * Intent to start, and for action 13 the callback to run.
     */
    public final Object target;

    /**
     * Builds the launch action: actionId is fixed to 2, so a click starts the given intent from
     * the given context.
     */
    public ClickHandler(Context context, Intent intent) {
        this.actionId = 2;
        this.argument = context;
        this.target = intent;
    }

    /**
     * The parameters come as target, actionId, argument. Swapping target and argument still
     * compiles, but the click then fails at the cast.
     */
    public ClickHandler(Object target, int actionId, Object argument) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (this.actionId) {
            case 2:
                // If no activity matches the intent, the exception is swallowed and the click does
                // nothing.
                try {
                    ((Context) this.argument).startActivity((Intent) this.target);
                    return;
                } catch (ActivityNotFoundException ignored) {
                    return;
                }
            case 3:
                SavedMerchantsFragment merchantFragment = (SavedMerchantsFragment) this.target;
                TransactionRecord item = (TransactionRecord) this.argument;
                boolean needsRefresh = SavedMerchantsFragment.needsRefresh;
                merchantFragment.getClass();
                // The tapped record becomes the selected biller. The account number, paybill
                // number and surcharge are reset to empty strings and 0, so BillPaymentActivity
                // starts with fresh static values instead of those from an earlier payment.
                BillerPaymentFragment.selectedBiller = item;
                BillerPaymentFragment.accountNumber = "";
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.surchargeAmount = 0;
                Intent billIntent = new Intent(merchantFragment.getActivity(), BillPaymentActivity.class);
                merchantFragment.getActivity().startActivity(billIntent);
                return;
            case 4:
                PhoneEntryFragment phoneFragment = (PhoneEntryFragment) this.target;
                // The PIN dialog closes before the checkbox is read, so an unchecked box ends with
                // the toast and the dialog already gone.
                phoneFragment.pinDialog.dismiss();
                if (!((CheckBox) this.argument).isChecked()) {
                    Toast.makeText(phoneFragment.getActivity(), "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                } else {
                    // Runs on the shared thread pool, so this task can run alongside other
                    // AsyncTasks instead of queueing behind them.
                    new AccountTask(phoneFragment, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
                return;
            case 5:
                NotificationListAdapter notificationAdapter = (NotificationListAdapter) this.target;
                Context context = notificationAdapter.context;
                String value = (String) this.argument;
                // The argument is a comma-separated pair. For "12345, 2" the reference is "12345"
                // and the trimmed mode "2" picks the buy-goods path; for "12345,1" or any other
                // mode the bill path runs. Only the mode is trimmed, so spaces around the
                // reference are kept. A null, empty or single-part value skips straight to closing
                // the dialog.
                if (value != null && !value.equals("")) {
                    String[] parts = value.split(",");
                    if (parts.length > 1) {
                        String reference = parts[0];
                        String mode = parts[1].trim();
                        // Bill state is reset first, then one of the two flows is filled in. The
                        // lastPointsAmount value, 2 or 1, records which flow was chosen.
                        PayVoomaAccountsActivity.resetBillState();
                        if (mode.equals("2")) {
                            BillPaymentFragment.lastPointsAmount = 2;
                            BuyGoodsFragment.selectedRecord.errorMessage = reference;
                            BuyGoodsFragment.accountNumber = reference;
                        } else {
                            BillPaymentFragment.selectedBill.reference = reference;
                            BillPaymentFragment.billReference = reference;
                            BillPaymentFragment.lastPointsAmount = 1;
                        }
                        context.startActivity(new Intent(context, PayVoomaAccountsActivity.class));
                    }
                }
                ((AlertDialog) notificationAdapter.iconStack).dismiss();
                return;
            case 6:
                PaymentOptionsAdapter paymentAdapter = (PaymentOptionsAdapter) this.target;
                TransactionRecord paymentItem = (TransactionRecord) this.argument;
                int defaultKind = PaymentOptionsAdapter.DEFAULT_KIND;
                // Opening is left entirely to the adapter, and the record is passed through as it
                // is.
                paymentAdapter.openItem(paymentItem);
                return;
            case 7:
                ((Spinner) this.argument).performClick();
                return;
            case 8:
                ((Dialog) this.argument).dismiss();
                return;
            case 9:
                ((AlertDialog) this.argument).show();
                return;
            case 10:
                AccountListFragment accountFragment = (AccountListFragment) this.target;
                MenuItemModel menuItem = (MenuItemModel) this.argument;
                boolean accountsNeedRefresh = AccountListFragment.needsRefresh;
                accountFragment.getClass();
                try {
                    // The menu item and its upper-cased label reach the next screen only through
                    // static fields, because the intent carries no extras. toUpperCase uses the
                    // device's default locale.
                    TransactionsChartFragment.selectedCategory = menuItem;
                    AccountActivityListActivity.screenTitle = menuItem.label.toUpperCase();
                    accountFragment.startActivity(new Intent(accountFragment.getActivity(), AccountActivityListActivity.class));
                    // Called after startActivity, so the slide animation applies to that
                    // transition.
                    accountFragment.getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 11:
                MultiTypeAdapter multiAdapter = (MultiTypeAdapter) this.target;
                TransactionRecord favouriteItem = (TransactionRecord) this.argument;
                int defaultType = MultiTypeAdapter.DEFAULT_TYPE;
                multiAdapter.getClass();
                // The favourite record and viewMode 1 are handed over through
                // PaymentFormFragment's static fields before AddFavouritesActivity starts.
                PaymentFormFragment.userData = favouriteItem;
                PaymentFormFragment.viewMode = 1;
                Intent favouritesIntent = new Intent(multiAdapter.context, AddFavouritesActivity.class);
                // Without FLAG_ACTIVITY_NEW_TASK
                // the platform ignores it.
                favouritesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                multiAdapter.context.startActivity(favouritesIntent);
                return;
            case 12:
                BillDetailsFragment detailsFragment = (BillDetailsFragment) this.target;
                // The confirm dialog closes before the task is created. Unlike the other tasks
                // here, this one starts with execute rather than executeOnExecutor.
                detailsFragment.deleteDialog.dismiss();
                SavedAccountRecord bill = (SavedAccountRecord) this.argument;
                new ApiTask(detailsFragment, bill, bill.status).execute(new Integer[0]);
                return;
            case 13:
                // The picker banner's confirm: this listener replaces the banner's own, so it does
                // what that one does (close the banner, run the screen's primary action) instead
                // of clicking the same button again.
                ((DialogHelper) this.argument).banner.setVisibility(View.GONE);
                ((com.velrotro.android.ActionCallback) this.target).onPrimaryAction();
                return;
            case 14:
                HomeFragment inputHome = (HomeFragment) this.target;
                InputField input = (InputField) this.argument;
                // The intent comes from ServiceUtils for the tapped input field and is started
                // from the fragment.
                inputHome.startActivity(ServiceUtils.getQuickServiceIntent(inputHome.getActivity(), input));
                return;
            case 15:
                // Unlike action 4, an unchecked box leaves the dialog open. It is dismissed only
                // after the terms are accepted, just before the task starts on the thread pool.
                if (!((CheckBox) this.argument).isChecked()) {
                    Toast.makeText(((HomeFragment) this.target).getActivity(), "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    HomeFragment termsHome = (HomeFragment) this.target;
                    termsHome.activeDialog.dismiss();
                    new HomeDialogHolder(termsHome, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    return;
                }
            case 16:
                HomeFragment activationHome = (HomeFragment) this.target;
                // The dialog closes first. The phone number and two flags are then stored in
                // PhoneEntryFragment's statics, with skipToHome false and isActivationRequested
                // true, before ActivationActivity starts.
                activationHome.activeDialog.dismiss();
                String phone = (String) this.argument;
                PhoneEntryFragment.skipToHome = false;
                PhoneEntryFragment.isActivationRequested = true;
                PhoneEntryFragment.lastPhoneB = phone;
                activationHome.startActivity(new Intent(activationHome.getActivity(), ActivationActivity.class));
                return;
            case 17:
                SavedAccountRecord pendingBill = (SavedAccountRecord) this.argument;
                TransactionRecord biller = pendingBill.status;
                double amount = pendingBill.amount;
                // The biller amount is rounded even when it is zero, before the same record is
                // also set as the selected biller below.
                biller.setRoundedAmount(amount);
                HomeFragment homeFragment = (HomeFragment) this.target;
                String heading = HomeFragment.TAG;
                homeFragment.getClass();
                // Worked example: amount 150.0, timestamp 0 and kind 0. setRoundedAmount runs
                // again below on the same status record, lastUpdated keeps its value and
                // surchargeAmount becomes -1; with kind 3 it would be 3. The record's key is
                // written both as the biller's errorMessage and as the account number.
                BillerPaymentFragment.pendingTransaction = pendingBill;
                TransactionRecord selectedBiller = pendingBill.status;
                BillerPaymentFragment.selectedBiller = selectedBiller;
                selectedBiller.errorMessage = pendingBill.key;
                // A zero amount skips this second rounding and keeps the result of the earlier
                // call.
                if (amount != 0.0d) {
                    selectedBiller.setRoundedAmount(amount);
                }
                long timestamp = pendingBill.timestamp;
                // A timestamp of 0 means none was stored, so the biller's existing lastUpdated is
                // kept.
                if (timestamp != 0) {
                    BillerPaymentFragment.selectedBiller.lastUpdated = timestamp;
                }
                int kind = pendingBill.kind;
                // Zero and negative kinds all map to -1.
                if (kind > 0) {
                    BillerPaymentFragment.surchargeAmount = kind;
                } else {
                    BillerPaymentFragment.surchargeAmount = -1;
                }
                BillerPaymentFragment.accountNumber = pendingBill.key;
                // The paybill number is cleared and rememberCheckState set to "0" on every launch,
                // replacing earlier values.
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.rememberCheckState = "0";
                intent = new Intent(homeFragment.getActivity(), BillPaymentActivity.class);
                homeFragment.getActivity().startActivity(intent);
                return;
            case 18:
                try {
                    ((HomeFragment) ((ViewModeAdapter) this.target).host).selectedCurrency = (Currency) this.argument;
                    ((HomeFragment) ((ViewModeAdapter) this.target).host).accountName.setText(((HomeFragment) ((ViewModeAdapter) this.target).host).selectedCurrency.getSymbol());
                    ((HomeFragment) ((ViewModeAdapter) this.target).host).accountIcon.setImageResource(((HomeFragment) ((ViewModeAdapter) this.target).host).selectedCurrency.getFlagResId());
                    ((HomeFragment) ((ViewModeAdapter) this.target).host).accountDialog.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 19:
                OtherCountryHomeFragment inputHome2 = (OtherCountryHomeFragment) this.target;
                InputField input2 = (InputField) this.argument;
                inputHome2.startActivity(ServiceUtils.getQuickServiceIntent(inputHome2.getActivity(), input2));
                return;
            case 20:
                if (!((CheckBox) this.argument).isChecked()) {
                    Toast.makeText(((OtherCountryHomeFragment) this.target).getActivity(), "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    OtherCountryHomeFragment termsHome2 = (OtherCountryHomeFragment) this.target;
                    termsHome2.activeDialog.dismiss();
                    new HomeDialogHolder(termsHome2, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    return;
                }
            case 21:
                OtherCountryHomeFragment activationHome2 = (OtherCountryHomeFragment) this.target;
                activationHome2.activeDialog.dismiss();
                String phone2 = (String) this.argument;
                PhoneEntryFragment.skipToHome = false;
                PhoneEntryFragment.isActivationRequested = true;
                PhoneEntryFragment.lastPhoneB = phone2;
                activationHome2.startActivity(new Intent(activationHome2.getActivity(), ActivationActivity.class));
                return;
            case 22:
                // Mirrors action 17 for OtherCountryHomeFragment; changes to one bill-launch path usually
                // need the same change here.
                SavedAccountRecord pendingBill2 = (SavedAccountRecord) this.argument;
                TransactionRecord biller2 = pendingBill2.status;
                double amount2 = pendingBill2.amount;
                biller2.setRoundedAmount(amount2);
                OtherCountryHomeFragment homeFragment2 = (OtherCountryHomeFragment) this.target;
                // heading2 and the getClass call do not change anything that follows.
                String heading2 = OtherCountryHomeFragment.suggestedHeading;
                homeFragment2.getClass();
                BillerPaymentFragment.pendingTransaction = pendingBill2;
                TransactionRecord selectedBiller2 = pendingBill2.status;
                BillerPaymentFragment.selectedBiller = selectedBiller2;
                selectedBiller2.errorMessage = pendingBill2.key;
                if (amount2 != 0.0d) {
                    selectedBiller2.setRoundedAmount(amount2);
                }
                long timestamp2 = pendingBill2.timestamp;
                if (timestamp2 != 0) {
                    BillerPaymentFragment.selectedBiller.lastUpdated = timestamp2;
                }
                int kind2 = pendingBill2.kind;
                if (kind2 > 0) {
                    BillerPaymentFragment.surchargeAmount = kind2;
                } else {
                    BillerPaymentFragment.surchargeAmount = -1;
                }
                BillerPaymentFragment.accountNumber = pendingBill2.key;
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.rememberCheckState = "0";
                intent = new Intent(homeFragment2.getActivity(), BillPaymentActivity.class);
                homeFragment2.getActivity().startActivity(intent);
                return;
            case 23:
                try {
                    ((OtherCountryHomeFragment) ((ViewModeAdapter) this.target).host).selectedAccount = (Currency) this.argument;
                    ((OtherCountryHomeFragment) ((ViewModeAdapter) this.target).host).accountNameView.setText(((OtherCountryHomeFragment) ((ViewModeAdapter) this.target).host).selectedAccount.getSymbol());
                    ((OtherCountryHomeFragment) ((ViewModeAdapter) this.target).host).accountIcon.setImageResource(((OtherCountryHomeFragment) ((ViewModeAdapter) this.target).host).selectedAccount.getFlagResId());
                    ((OtherCountryHomeFragment) ((ViewModeAdapter) this.target).host).accountsDialog.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 24:
                ((Dialog) this.argument).dismiss();
                return;
            case 25:
                if (!((CheckBox) this.argument).isChecked()) {
                    Toast.makeText(((AccountInfoFragment) this.target).getActivity(), "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    AccountInfoFragment accountInfoFragment = (AccountInfoFragment) this.target;
                    // Once the terms are accepted, the dialog closes and TermsTask starts on the
                    // thread pool. An unchecked box leaves the dialog open and shows the toast.
                    accountInfoFragment.dialog.dismiss();
                    new TermsTask(accountInfoFragment, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    return;
                }
            case 26:
                // The intent is built outside the try, so a target of the wrong type throws here
                // instead of being caught. Inside the try, the product fields and the list state's
                // loans and applications are added as extras by key.
                Intent checkOffIntent = new Intent(((LoanListState) this.target).context, CheckOffLoanEntryActivity.class);
                try {
                    String loanOptions = ((LoanProduct) this.argument).loanOptions;
                    String productDescription = ((LoanProduct) this.argument).productDescription;
                    checkOffIntent.putExtra("loanOptions", ((LoanProduct) this.argument).loanOptions);
                    checkOffIntent.putExtra("productName", ((LoanProduct) this.argument).productName);
                    checkOffIntent.putExtra("productDescription", ((LoanProduct) this.argument).productDescription);
                    checkOffIntent.putExtra("productId", ((LoanProduct) this.argument).productId);
                    checkOffIntent.putExtra("productLimit", ((LoanProduct) this.argument).productLimit);
                    checkOffIntent.putExtra("loans", ((LoanListState) this.target).loans);
                    checkOffIntent.putExtra("loanApplications", ((LoanListState) this.target).loanApplications);
                    ((LoanListState) this.target).context.startActivity(checkOffIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 27:
                ((Spinner) this.argument).performClick();
                return;
            case 28:
                LoanOptionsFragment loanOptionsFragment = (LoanOptionsFragment) this.target;
                // A row is removed only while more than one child exists, so this path never
                // empties the container. With 2 rows, one is removed and the rest renumbered; with
                // 1, the toast is shown instead.
                if (loanOptionsFragment.institutionMember.getChildCount() > 1) {
                    loanOptionsFragment.institutionMember.removeView((View) this.argument);
                    loanOptionsFragment.numberInstitutions();
                    return;
                }
                Toast.makeText(loanOptionsFragment.getActivity(), "At least one bank must be present.", Toast.LENGTH_SHORT).show();
                return;
            default:
                // Reached by every actionId that has no case of its own.
                if (!((CheckBox) this.argument).isChecked()) {
                    Toast.makeText(((EnrollmentFragment) this.target).getActivity(), "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    EnrollmentFragment enrollmentFragment = (EnrollmentFragment) this.target;
                    enrollmentFragment.dialog.dismiss();
                    // A non-empty stored postalCode is used as the pin and the request starts at
                    // once. An empty one opens the passcode entry instead.
                    if (!enrollmentFragment.app.settings.postalCode.equals("")) {
                        enrollmentFragment.pin = enrollmentFragment.app.settings.postalCode;
                        new RequestTask(enrollmentFragment, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        return;
                    } else {
                        enrollmentFragment.openPasscode();
                        return;
                    }
                }
        }
    }

}

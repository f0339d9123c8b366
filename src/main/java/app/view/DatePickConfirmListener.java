/*
 * Handles a click in one of nine ways chosen by action, using four stored slots (view, data, host
 * and context) whose types differ per action. Action 0 finds a named method by reflection along
 * the view's context chain, caches it in host and context, and invokes it with the clicked view.
 * Actions 1, 2, 5, 6 and the default check text from an EditText as a bill account. On failure
 * they mark the label in data and show a toast, and on success they dismiss the owning dialog and
 * start a lookup. Action 3 builds a card expiry from two NumberPickers, action 4 routes a home
 * menu key to a screen, and action 7 starts a funds transfer with text from a dialog.
 */
package app.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import app.cardcontrol.CardEntryFragment;
import app.syvodex.ui.FundsTransferFragment;
import app.syvodex.ui.FundsTransferTask;
import com.velrotro.android.AnalyticsActivity;
import com.velrotro.android.BeneficiaryDialogFragment;
import com.velrotro.android.BillFetchTask;
import com.velrotro.android.BillerPaymentFragment;
import com.velrotro.android.BillerFragment;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.InitializeBillersActivity;
import com.velrotro.android.InitializeSchoolsActivity;
import com.velrotro.android.R;
import com.velrotro.android.SavedSchoolsFragment;
import com.velrotro.android.LoyaltyActivity;
import com.velrotro.android.RequestMobiloanActivity;
import com.velrotro.android.PaymentOptionsAdapter;
import com.velrotro.android.PaymentPinFragment;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.TaskRunner;
import com.velrotro.android.TransactionRecord;
import com.velrotro.android.CashTransferFragment;
import com.velrotro.android.UserRecipientsActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Click listener shared by several views and dialogs; {@link #action} selects what a click does.
 */
public final class DatePickConfirmListener implements View.OnClickListener {

    /**
     * Holds the click's input source, which depending on action is an EditText, TextView,
     * NumberPicker, AlertDialog or the view carrying the onClick attribute.
     */
    public final KeyEvent.Callback view;
    public final Object data;
    /**
     * Not final because action 0 fills host with the resolved Method, and context with the Context
     * that declares it, on the first click.
     */
    public Object host;
    public Object context;
    public final int action;

    /**
     * General constructor. Callers must pass objects whose runtime types match what onClick casts
     * for this action, because nothing is checked until a click.
     */
    public DatePickConfirmListener(Object context, View view, View data, Object host, int action) {
        this.action = action;
        this.context = context;
        this.view = view;
        this.data = data;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0: {
                // The method is resolved only once. After a success host is non-null, and later
                // clicks go straight to the invoke.
                if (this.host == null) {
                    View view = (View) this.view;
                    Context context = view.getContext();
                    search:
                    {
                        // look for the named onClick method in the context chain
                        while (context != null) {
                            try {
                                // Restricted contexts are passed over without looking up the
                                // method.
                                if (!context.isRestricted()) {
                                    // getMethod finds only public methods, declared or inherited,
                                    // that take exactly one View. data supplies the method name.
                                    Method method = context.getClass().getMethod((String) this.data, View.class);
                                    if (method != null) {
                                        this.host = method;
                                        this.context = context;
                                        break search;
                                    }
                                }
                            } catch (NoSuchMethodException e) {
                                // not declared here, try the base context
                            }
                            // Steps from a wrapper to its base context. A context that is not a
                            // wrapper and has no match ends the walk.
                            if (context instanceof ContextWrapper) {
                                context = ((ContextWrapper) context).getBaseContext();
                            } else {
                                context = null;
                            }
                        }
                        // Reached only when the whole chain has no match. The message names the
                        // view's id resource entry, or leaves it out when the id is -1
                        // (View.NO_ID).
                        int viewId = view.getId();
                        String idText = viewId == -1 ? "" : " with id '" + view.getContext().getResources().getResourceEntryName(viewId) + "'";
                        throw new IllegalStateException("Could not find method " + (String) this.data
                                + "(View) in a parent or ancestor Context for android:onClick attribute defined on view "
                                + String.valueOf(view.getClass()) + idText);
                    }
                }

                // An exception thrown by the target method arrives wrapped in
                // InvocationTargetException and is rethrown inside an IllegalStateException.
                try {
                    ((Method) this.host).invoke((Context) this.context, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }
            }
            break;
            case 1: {
                // Empty input and input rejected by isValidBillAccount both leave the dialog open.
                // The empty case shows a short toast and the invalid case a long one, and both
                // name the record's type.
                String billValue = FieldUtils.getText((EditText) this.view);
                if (billValue.equals("")) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((BillerFragment) this.context).getActivity(), "Please enter the " + ((TransactionRecord) this.host).type, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isValidBillAccount(billValue)) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((BillerFragment) this.context).getActivity(), "Please enter a valid " + ((TransactionRecord) this.host).type, Toast.LENGTH_LONG).show();
                } else {
                    ((BillerFragment) this.context).dialog.dismiss();
                    BillerFragment billerFragment = (BillerFragment) this.context;
                    TransactionRecord record = (TransactionRecord) this.host;
                    // The dialog is dismissed before the task starts.
                    new TaskRunner(billerFragment, record, billValue).execute(new Integer[0]);
                }
                break;
            }
            // Actions 2, 5 and 6 run identical code against a PaymentOptionsAdapter. Its context
            // field supplies the toast context, and the adapter itself submits the request.
            case 2: {
                String billValue = FieldUtils.getText((EditText) this.view);
                if (billValue.equals("")) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((PaymentOptionsAdapter) this.context).context, "Please enter the " + ((TransactionRecord) this.host).type, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isValidBillAccount(billValue)) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((PaymentOptionsAdapter) this.context).context, "Please enter a valid " + ((TransactionRecord) this.host).type, Toast.LENGTH_LONG).show();
                } else {
                    ((PaymentOptionsAdapter) this.context).inputDialog.dismiss();
                    ((PaymentOptionsAdapter) this.context).submitRequest((TransactionRecord) this.host, billValue);
                }
            }
            break;
            case 3: {
                String yearText = String.valueOf(((NumberPicker) this.view).getValue());
                // Keeps the last two digits of the picker value, so 1234 becomes "34". The value
                // needs at least two digits, because a shorter string makes substring throw.
                String year = yearText.substring(yearText.length() - 2);
                String expiry = String.valueOf(((NumberPicker) this.data).getValue());
                // Pads the month to two digits, so 7 becomes "07" and 12 stays "12".
                // FieldUtils.concat then combines it with "/" and the year.
                if (expiry.length() == 1) {
                    expiry = "0".concat(expiry);
                }
                expiry = FieldUtils.concat(expiry, "/", year);
                ((CardEntryFragment) this.context).expiryView.setText(expiry);
                CardEntryFragment cardEntryFragment = (CardEntryFragment) this.context;
                // Switches to the normal text colour once an expiry has been chosen.
                cardEntryFragment.expiryView.setTextColor(cardEntryFragment.getResources().getColor(R.color.dropdown_text_dark));
                ((Dialog) this.host).dismiss();
            }
            break;
            case 4: {
                ((AlertDialog) this.view).dismiss();
                // The dialog closes first whatever the key. data is compared with each known key
                // in turn, and an unknown key only closes the dialog. "mycards" and "transact"
                // both call openBanking(0), while "mk" calls openBanking(3).
                if (((String) this.data).equals("expensetracker")) {
                    ((HomeActivity) this.host).openDashboard();
                } else if (((String) this.data).equals("fundstransfer")) {
                    HomeActivity homeActivity = (HomeActivity) this.host;
                    // Sets the recipients screen's static mode to 3 and resets two cash-transfer
                    // statics before starting the activity.
                    UserRecipientsActivity.mode = 3;
                    CashTransferFragment.statusText = "";
                    CashTransferFragment.showNarration = false;
                    homeActivity.startActivity(new Intent(homeActivity, UserRecipientsActivity.class));
                } else {

                    if (((String) this.data).equals("lipakaro")) {
                        PaymentPinFragment.smsCode = "";
                        SavedSchoolsFragment.schoolList.clear();
                        // Starts the activity from context rather than host. The four-argument
                        // constructor takes these as separate parameters, so context must be a
                        // Context for this key.
                        Intent intent = new Intent((Context) this.context, InitializeSchoolsActivity.class);
                        ((Context) this.context).startActivity(intent);
                    } else if (((String) this.data).equals("mk")) {
                        ((HomeActivity) this.host).openBanking(3);
                    } else if (((String) this.data).equals("mobiloan")) {
                        HomeActivity homeActivity = (HomeActivity) this.host;
                        homeActivity.startActivity(new Intent(homeActivity, RequestMobiloanActivity.class));
                    } else if (((String) this.data).equals("mycards")) {
                        ((HomeActivity) this.host).openBanking(0);
                    } else if (((String) this.data).equals("paybill")) {
                        // Resets the biller screen's static selection and reload flags, clears a
                        // static OTP and sets entry mode 1 before launching.
                        InitializeBillersActivity.billerSelected = false;
                        BillerPaymentFragment.pendingOtp = "";
                        InitializeBillersActivity.reloadRequired = false;
                        InitializeBillersActivity.entryMode = 1;
                        Intent initializeBillersIntent = new Intent((HomeActivity) this.host, InitializeBillersActivity.class);
                        ((HomeActivity) this.host).startActivity(initializeBillersIntent);
                    } else if (((String) this.data).equals("simbapoints")) {
                        HomeActivity homeActivity = (HomeActivity) this.host;
                        homeActivity.startActivity(new Intent(homeActivity, LoyaltyActivity.class));
                    } else if (((String) this.data).equals("transact")) {
                        ((HomeActivity) this.host).openBanking(0);
                    } else if (((String) this.data).equals("accountstatement")) {
                        Intent analyticsIntent = new Intent((HomeActivity) this.host, AnalyticsActivity.class);
                        ((HomeActivity) this.host).startActivity(analyticsIntent);
                    }

                }
            }
            break;
            case 5: {
                String billValue = FieldUtils.getText((EditText) this.view);
                if (billValue.equals("")) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((PaymentOptionsAdapter) this.context).context, "Please enter the " + ((TransactionRecord) this.host).type, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isValidBillAccount(billValue)) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((PaymentOptionsAdapter) this.context).context, "Please enter a valid " + ((TransactionRecord) this.host).type, Toast.LENGTH_LONG).show();
                } else {
                    ((PaymentOptionsAdapter) this.context).inputDialog.dismiss();
                    ((PaymentOptionsAdapter) this.context).submitRequest((TransactionRecord) this.host, billValue);
                }
            }
            break;
            case 6: {
                String billValue = FieldUtils.getText((EditText) this.view);
                if (billValue.equals("")) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((PaymentOptionsAdapter) this.context).context, "Please enter the " + ((TransactionRecord) this.host).type, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isValidBillAccount(billValue)) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((PaymentOptionsAdapter) this.context).context, "Please enter a valid " + ((TransactionRecord) this.host).type, Toast.LENGTH_LONG).show();
                } else {
                    ((PaymentOptionsAdapter) this.context).inputDialog.dismiss();
                    ((PaymentOptionsAdapter) this.context).submitRequest((TransactionRecord) this.host, billValue);
                }
            }
            break;
            case 7: {
                // The text is trimmed, so input made only of spaces counts as empty. Empty input
                // only marks the field, and this action shows no toast.
                String text = ((TextView) this.view).getText().toString().trim();
                if (text.equals("")) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                } else {
                    ((AlertDialog) this.host).dismiss();
                    FundsTransferFragment fundsTransferFragment = (FundsTransferFragment) this.context;
                    SmsHelper.hide(fundsTransferFragment.getActivity(), fundsTransferFragment.smsHelper);
                    // The trimmed text goes into the third constructor slot, which ActionReceiver
                    // kind 12 fills with the broadcast auth code. Unlike that path, this one has
                    // no pending guard.
                    new FundsTransferTask(fundsTransferFragment, fundsTransferFragment.pin, text).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                }
            }
            break;
            // Every action above 7, and any negative one, lands here with a
            // BeneficiaryDialogFragment as context.
            default: {
                String billValue = FieldUtils.getText((EditText) this.view);
                if (billValue.equals("")) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((BeneficiaryDialogFragment) this.context).getActivity(), "Please enter the " + ((TransactionRecord) this.host).type, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isValidBillAccount(billValue)) {
                    ((TextView) this.data).setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(((BeneficiaryDialogFragment) this.context).getActivity(), "Please enter a valid " + ((TransactionRecord) this.host).type, Toast.LENGTH_LONG).show();
                } else {
                    ((BeneficiaryDialogFragment) this.context).dialog.dismiss();
                    BeneficiaryDialogFragment beneficiaryFragment = (BeneficiaryDialogFragment) this.context;
                    TransactionRecord record = (TransactionRecord) this.host;
                    // Starts a BillFetchTask, where the matching BillerFragment path in action 1
                    // starts a TaskRunner.
                    new BillFetchTask(beneficiaryFragment, record, billValue).execute(new Integer[0]);
                }
            }
        }
    }

    /**
     * Constructor for action 0. data is the method name, and host and context stay null until the
     * first click resolves them.
     */
    public DatePickConfirmListener(View view, String data) {
        action = 0;
        this.view = view;
        this.data = data;
    }

    /**
     * Constructor for action 4. data is the menu key that onClick compares.
     */
    public DatePickConfirmListener(HomeActivity homeActivity, AlertDialog alertDialog, String data, HomeActivity context) {
        action = 4;
        this.host = homeActivity;
        this.view = alertDialog;
        this.data = data;
        this.context = context;
    }
}

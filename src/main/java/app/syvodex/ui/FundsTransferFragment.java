/*
 * Drives a funds transfer screen: it binds the layout's rows and fields, gets a pin from saved
 * settings or the passcode screen, and then starts the network request. onCreateView looks up the
 * views and onActivityCreated attaches listeners to them, so the two must run in that order.
 * onPrimaryAction, onSecondaryAction and the passcode result all lead into proceedWithTransfer.
 * That method either sends the request at once or first registers an SMS Retriever task so a code
 * can arrive. The static statusCode and statusMessage are written by FundsTransferTask.
 * openTransactionStatus copies the outcome into static fields of TransactionStatusActivity before
 * opening it. The two static dialog builders fill their views from this fragment's string fields.
 */
package app.syvodex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.cardcontrol.RequestTask;
import app.view.ActionReceiver;
import app.view.DatePickConfirmListener;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.ClickActionHandler;
import com.velrotro.android.FieldTextWatcher;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MarkerClickCallback;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.TimeoutCallbackTimer;
import com.velrotro.android.TransactionStatusActivity;
import adapters.BanksAdapter;
import com.velrotro.android.DialogHelper;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

/**
 * Implements ActionCallback through onPrimaryAction and onSecondaryAction, whose bodies are
 * identical.
 */
public class FundsTransferFragment extends Fragment implements ActionCallback {

    /**
     * Constant 1, passed unchanged into the transfer request by FundsTransferTask.
     */
    public final int flow = 1;
    /**
     * FundsTransferTask writes this from its background thread and reads it in onPostExecute.
     * Because it is static, the last value is shared by every instance and outlives this fragment.
     */
    public static int statusCode;
    public static String statusMessage;
    public RelativeLayout pinRow, receiverRow, currencyRow, accountRow, remarksRow;
    public SmsHelper smsHelper;
    public EditText amountField, remarksField, amountFilterField, accountField;
    public ProgressDialog progressDialog;
    /**
     * Created once in the constructor. FundsTransferTask cancels and restarts it when the reply
     * status is 301.
     */
    public final TimeoutCallbackTimer timer;
    public Typeface lightFont, regularFont, mediumFont;
    public MyApplication app;
    /**
     * An empty string means no pin is known, and proceedWithTransfer refuses to send while it is
     * empty. FundsTransferTask sets it back to empty after every final outcome.
     */
    public String pin = "";
    public boolean pending = false;
    public double amount;
    /**
     * Defaults are empty strings rather than null. onActivityCreated overwrites four of them from
     * Intent extras, and getStringExtra returns null when an extra is absent.
     */
    public String fee = "0", accountNumber = "", recipientBank = "", recipientName = "", receiverCurrencyCode = "", purpose = "", title="", recipientFirstName = "", recipientLastName = "", senderCurrency = "", senderAmount="", receiverCurrency = "", transferCurrency = "", rateCurrency = "", exchangeRate = "", debitCurrency = "", amount2 = "";
    public String charges = "";

    public FundsTransferFragment() {
        new ActionReceiver(12, this);
        // Runs for 30000 ms with a tick every 1000 ms. The trailing 7 is handed to
        // TimeoutCallbackTimer as is.
        timer = new TimeoutCallbackTimer(this, 30000L, 1000L, 7);
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Cached here for use by every later step; onActivityResult fetches it again if it is
        // still null.
        app = (MyApplication) getActivity().getApplication();
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        // receiverCurrencyCode and receiverCurrency are both read from the same "receiverCurrency"
        // extra, so they start out equal.
        receiverCurrencyCode = getActivity().getIntent().getStringExtra("receiverCurrency");
        receiverCurrency = getActivity().getIntent().getStringExtra("receiverCurrency");
        senderCurrency = getActivity().getIntent().getStringExtra("senderCurrency");
        accountNumber = getActivity().getIntent().getStringExtra("accountNumber");
        // These listeners need the views found in onCreateView, which the Fragment lifecycle calls
        // before onActivityCreated.
        amountField.addTextChangedListener(new AmountTextWatcher(this));
        // All five rows share SendMoneyClickListener and are told apart by the indexes 0 to 4.
        // Index 5 is used by the pay-later button in showConfirmationDialog.
        accountRow.setOnClickListener(new SendMoneyClickListener(this, 0));
        remarksRow.setOnClickListener(new SendMoneyClickListener(this, 1));
        pinRow.setOnClickListener(new SendMoneyClickListener(this, 2));
        receiverRow.setOnClickListener(new SendMoneyClickListener(this, 3));
        currencyRow.setOnClickListener(new SendMoneyClickListener(this, 4));
        progressDialog = new ProgressDialog(getActivity());
        // setFilters replaces any filters already on the field with this single filter.
        amountFilterField.setFilters(new InputFilter[]{new AlphanumericLimitFilter(getActivity())});
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // 522: result of the passcode screen
        if (requestCode == 522) {
            if (this.app == null) {
                this.app = (MyApplication)this.getActivity().getApplication();
            }
            // The passcode screen must leave its value in app.passcode. Any result other than
            // RESULT_OK, or a null or empty passcode, leaves pin unchanged and sends nothing.
            if (resultCode == Activity.RESULT_OK && this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
                this.pin = this.app.passcode;
                this.proceedWithTransfer(2);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        final ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_funds_transfer_layout, viewGroup, false);
        pinRow = (RelativeLayout) rootView.findViewById(R.id.pinRow);
        accountField = (EditText) rootView.findViewById(R.id.accountNumber);
        amountField = (EditText) rootView.findViewById(R.id.edt_amount);
        remarksField = (EditText) rootView.findViewById(R.id.edt_remarks);
        amountFilterField = (EditText) rootView.findViewById(R.id.amount);
        receiverRow = (RelativeLayout) rootView.findViewById(R.id.receiverRow);
        currencyRow = (RelativeLayout) rootView.findViewById(R.id.currencyRow);
        final RelativeLayout amountRow = (RelativeLayout) rootView.findViewById(R.id.amountRow);
        accountRow = (RelativeLayout) rootView.findViewById(R.id.accountRow);
        remarksRow = (RelativeLayout) rootView.findViewById(R.id.remarksRow);
        return rootView;
    }

    public void launchPasscode() {
        // Request code 522 must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onPrimaryAction() {
        // A non-empty value in settings.postalCode is used as the pin and skips the passcode
        // screen. FundsTransferTask stores the pin there after a reply with status 1.
        if (!this.app.settings.postalCode.equals("")) {
            final String savedPin = this.app.settings.postalCode;
            if (savedPin != null) {
                this.pin = savedPin;
                this.proceedWithTransfer(2);
                return;
            }
        }
        this.launchPasscode();
    }

    @Override
    public void onSecondaryAction() {
        // Same steps as onPrimaryAction, so either action reaches the same pin lookup.
        if (!this.app.settings.postalCode.equals("")) {
            final String savedPin = this.app.settings.postalCode;
            if (savedPin != null) {
                this.pin = savedPin;
                this.proceedWithTransfer(2);
                return;
            }
        }
        this.launchPasscode();
    }

    /**
     * The started Intent carries no extras; the outcome travels in static fields of
     * TransactionStatusActivity, which must all be set before startActivity. transactionDetail
     * fills both the detail and the reference, and debitCurrency becomes the amount prefix.
     */
    public static void openTransactionStatus(final FundsTransferFragment fundsTransferFragment, final int transactionType, final String transactionDetail, final double transactionAmount, final String operationCode, final String statusText) {
        fundsTransferFragment.getClass();
        TransactionStatusActivity.transactionType = transactionType;
        TransactionStatusActivity.transactionDetail = transactionDetail;
        TransactionStatusActivity.transactionReference = transactionDetail;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText =  statusText;
        TransactionStatusActivity.transactionAmount = transactionAmount;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.operationCode = operationCode;
        TransactionStatusActivity.categoryId = 1;
        TransactionStatusActivity.amountPrefix = fundsTransferFragment.debitCurrency;
        fundsTransferFragment.startActivity(new Intent(fundsTransferFragment.getActivity(), TransactionStatusActivity.class));
    }

    /**
     * mode == 1 runs RequestTask. Any other value needs a non-empty pin and working Play Services
     * before the transfer starts.
     */
    public void proceedWithTransfer(final int mode) {
        if (mode == 1) {
            new RequestTask(this).execute(new Integer[0]);
            return;
        }
        // Send paths that pass mode 2 stop here until a pin has been set from settings or the
        // passcode screen.
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        if (AppUtils.isPlayServicesAvailable(this.getContext())) {
            long versionCode;
            try {
                versionCode = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
            }
            catch (PackageManager.NameNotFoundException ex) {
                // If the Play Services package is not found, versionCode becomes 0. The check
                // below then sends the request with an empty auth code.
                versionCode = 0L;
            }
            // Older Play Services: send the transfer without listening for the SMS code
            if (versionCode < 10200000L) {
                new FundsTransferTask(this, pin, "").execute(new Integer[0]);
                return;
            }
            final SmsRetrieverClient client = SmsRetriever.getClient(this.getActivity());
            Task<Void> smsRetrieverTask;
            // SDK levels above P use startSmsRetriever; P and lower use startSmsUserConsent. In
            // both cases the result arrives later through the listeners attached below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                smsRetrieverTask = client.startSmsRetriever();
            }
            else {
                smsRetrieverTask = client.startSmsUserConsent("KCB");
            }
            // Success goes to CallbackDispatcher with selector 0 and failure to
            // MarkerClickCallback with selector 11. On this path the request is not started inside
            // this method.
            smsRetrieverTask.addOnSuccessListener(new CallbackDispatcher(0, this));
            smsRetrieverTask.addOnFailureListener(new MarkerClickCallback(11, this));
            return;
        }
        this.getContext();
        // Reached only when AppUtils reports Play Services unavailable; nothing is sent.
        Toast.makeText(this.getActivity(), (CharSequence)"Google Play Services not available", Toast.LENGTH_LONG).show();
    }

    /**
     * The typefaces come from onActivityCreated, so this dialog depends on that method having run
     * first.
     */
    public static void showAuthCodeDialog(final FundsTransferFragment fundsTransferFragment) {
        fundsTransferFragment.getClass();
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fundsTransferFragment.getActivity(), 16973937);
        final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        final View dialogView = fundsTransferFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_layout2, (ViewGroup)null);
        final TextView titleText = (TextView)dialogView.findViewById(R.id.dialogTitle);
        final TextView messageText = (TextView)dialogView.findViewById(R.id.message3);
        final TextView authCodeError = (TextView)dialogView.findViewById(R.id.authCodeError);
        final EditText authCodeInput = (EditText)dialogView.findViewById(R.id.authCode);
        final TextView positiveButton = (TextView)dialogView.findViewById(R.id.positiveButton);
        final TextView negativeButton = (TextView)dialogView.findViewById(R.id.negativeButton);
        authCodeInput.setHint((CharSequence)"CODE");
        titleText.setText((CharSequence)"Enter Authorization Code");
        messageText.setText((CharSequence)"Please enter the code you've received on SMS to authorize this transaction");
        positiveButton.setText((CharSequence)"PROCEED");
        negativeButton.setVisibility(View.GONE);
        titleText.setTypeface(fundsTransferFragment.regularFont);
        messageText.setTypeface(fundsTransferFragment.lightFont);
        positiveButton.setTypeface(fundsTransferFragment.mediumFont);
        negativeButton.setTypeface(fundsTransferFragment.mediumFont);
        // With the negative button hidden, PROCEED is the only button. The back key still closes
        // the dialog because it stays cancelable.
        negativeButton.setVisibility(View.GONE);
        final Dialog dialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        // The dialog can be cancelled with back but not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        // PROCEED checks the entered code, shows errors in authCodeError and dismisses the dialog.
        // Mode 7 selects the auth-code action.
        positiveButton.setOnClickListener(new DatePickConfirmListener(fundsTransferFragment, authCodeInput, authCodeError, dialog, 7));
        dialog.show();
        // The watcher is added after show and gets the same error view and selector 7 as the
        // PROCEED listener.
        authCodeInput.addTextChangedListener(new FieldTextWatcher(fundsTransferFragment, authCodeError, 7));
    }

    /**
     * Any exception while building the dialog is caught and printed, including a malformed
     * exchangeRate, and the dialog then never appears.
     */
    public static void showConfirmationDialog(final FundsTransferFragment fundsTransferFragment) {
        fundsTransferFragment.getClass();
        try {
            final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fundsTransferFragment.getActivity(), 16973937);
            final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
            final View dialogView = fundsTransferFragment.getActivity().getLayoutInflater().inflate(R.layout.error_bills_custom_layout, (ViewGroup)null);
            final TextView titleText = (TextView)dialogView.findViewById(R.id.billAccount);
            final TextView fromAccount = (TextView)dialogView.findViewById(R.id.fromAccount);
            final TextView fromBank = (TextView)dialogView.findViewById(R.id.fromBank);
            final TextView receiverAmount = (TextView)dialogView.findViewById(R.id.receiverAmount);
            final TextView senderAmount = (TextView)dialogView.findViewById(R.id.senderAmount);
            final TextView recipientBranch = (TextView)dialogView.findViewById(R.id.recipientBranch);
            final TextView exchangeRate = (TextView)dialogView.findViewById(R.id.exchangeRate);
            final LinearLayout payLaterButton = (LinearLayout)dialogView.findViewById(R.id.payLaterButton);
            final LinearLayout payNowButton = (LinearLayout)dialogView.findViewById(R.id.payNowButton);
            final CheckBox checkBox = (CheckBox)dialogView.findViewById(R.id.checkbox);
            titleText.setText((CharSequence)fundsTransferFragment.title);
            fromAccount.setText((CharSequence)fundsTransferFragment.accountNumber);
            fromBank.setText((CharSequence)BanksAdapter.selectedName);
            // First and last names are joined with one space, so two empty names give a single
            // space.
            recipientBranch.setText((CharSequence)(fundsTransferFragment.recipientFirstName+ " " +fundsTransferFragment.recipientLastName));
            StringBuilder receiverAmountText = new StringBuilder();
            // The view named receiverAmount is filled from senderCurrency and senderAmount.
            receiverAmountText.append(fundsTransferFragment.senderCurrency);
            receiverAmountText.append(" ");
            receiverAmountText.append(AppUtils.formatAmountCompact(fundsTransferFragment.senderAmount));
            receiverAmount.setText((CharSequence) receiverAmountText.toString());
            StringBuilder senderAmountText = new StringBuilder();
            // The view named senderAmount shows debitCurrency with amount2. openTransactionStatus
            // later receives amount2 parsed as a number.
            senderAmountText.append(fundsTransferFragment.debitCurrency);
            senderAmountText.append(" ");
            senderAmountText.append(AppUtils.formatAmountCompact(fundsTransferFragment.amount2));
            senderAmount.setText((CharSequence)senderAmountText.toString());
            // The rate is stored as "<from currency>/<rate>"
            final String[] rateParts = fundsTransferFragment.exchangeRate.split("/");
            StringBuilder sb = new StringBuilder();
            // Example: exchangeRate "EUR/1.08" with rateCurrency "USD" gives "1 EUR = 1.08 USD". A
            // value with no slash yields a one-element array, so rateParts[1] throws and the catch
            // below hides the failure.
            sb.append("1 ");
            sb.append(rateParts[0]);
            sb.append(" = ");
            sb.append(rateParts[1]);
            sb.append(" ");
            sb.append(fundsTransferFragment.rateCurrency);
            exchangeRate.setText((CharSequence) sb.toString());
            dialogView.setBackgroundResource(17170445);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            // ColorDrawable(0) is fully transparent, so only the inflated layout draws a visible
            // background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // The checkbox, pay-later and pay-now controls use selectors 7, 5 and 6. Pay-now also
            // receives the dialog itself.
            checkBox.setOnClickListener(new ClickActionHandler(fundsTransferFragment, 7, checkBox));
            payLaterButton.setOnClickListener(new SendMoneyClickListener(fundsTransferFragment, 5));
            payNowButton.setOnClickListener(new ClickActionHandler(fundsTransferFragment, 6, dialog));
            dialog.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

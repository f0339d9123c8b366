/*
 * Runs the PIN and SMS-confirmation step of a fee payment. onActivityCreated finishes the activity
 * if the static paymentDetails is null and otherwise starts a MultiModeAsyncTask, and the static
 * setupViews styles the views, fills the account spinner and prefills payee, reference and amount
 * from paymentDetails. Either user action clears the SMS state and calls requestPin. requestPin
 * sets pin directly or through PasscodeActivity's result, and then submitPayment either starts
 * PaymentRequestTask at once or first starts the SMS retriever; a message returned under request
 * 222 reaches onSmsReceived. openTransactionStatus hands the outcome to TransactionStatusActivity
 * through that class's static fields, and accountName, accountRef, smsCode and paymentDetails are
 * static, so they are shared beyond one instance.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.syvodex.ui.CallbackDispatcher;
import app.view.SelectionListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Stack;

import widget.BezelImageView;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

/**
 * Fragment for paying fees: reads the amount, asks for the PIN
 * and confirms the payment with the SMS message.
 */
public class PaymentPinFragment extends Fragment implements ActionCallback {
    // Amount format
    public DecimalFormat df;

    // UI elements
    public EditText amountInput;
    /**
     * Like amountInput, these views are looked up in onCreateView and stay null until it runs;
     * setupViews dereferences them without null checks.
     */
    public EditText payeeField;
    public EditText referenceField;
    public TextView titleLabel;
    public TextView subtitleLabel;
    public RelativeLayout accountSelectorLayout;
    public BezelImageView logoImage;
    public BezelImageView placeholderImage;
    public RelativeLayout confirmLayout;
    public TextView headerText;
    public Spinner accountSpinner;

    // Data
    public MyApplication app;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Read from integer resources in onActivityCreated and passed to AppUtils.decodeScaledImage as
     * the logo's target width and height.
     */
    public int logoWidth;
    public int logoHeight;
    public Typeface lightFont;
    public Typeface regularFont;
    /**
     * Set in submitPayment by parsing amountInput with df after its whitespace is removed; both
     * payment task paths send this value.
     */
    public double amount;

    // Payment state
    public int authMode = 1; // 1 = PIN, 2 = no PIN required
    public String pendingPin = "";
    public String transactionNote = "";
    /**
     * submitPayment and setupViews set this back to "LKARO", and openTransactionStatus logs it
     * when a transaction fails.
     */
    public String serviceCode = "LKARO";
    /**
     * Filled by requestPin or by a successful passcode result before submitPayment runs;
     * submitPayment stops with a toast when it is empty.
     */
    public String pin = "";
    /**
     * Handed to TransactionStatusActivity as its tagCategory.
     */
    public String reference = "";

    // Static state shared across instances
    public static AccountDetails paymentDetails;
    public static String accountName = "";
    public static String accountRef = "";
    /**
     * Cleared by both actions, by onSmsReceived and by openTransactionStatus.
     */
    public static String smsCode = "";

    // SMS handling
    public SmsHelper smsHelper;
    /**
     * Set true only when request 222 returns a message; onActivityCreated and both actions reset
     * it.
     */
    public boolean smsAutoFilled = false;

    // Progress dialog
    public ProgressDialog progressDialog;

    // Tracking
    public int statusCode;

    // Broadcast receivers
    public final PaymentPinSmsReceiver smsRetrieverReceiver = new PaymentPinSmsReceiver(this, 1);
    public final PaymentPinSmsReceiver kcbMessageReceiver = new PaymentPinSmsReceiver(this, 0);

    // Timers & callbacks
    public final TimeoutCallbackTimer resendTimer = new TimeoutCallbackTimer(this, 30000, 1000, 26);
    public final PaymentPinSmsReceiver clientCallback = new PaymentPinSmsReceiver(this, 2);

    public PaymentPinFragment() {
        new Stack<>();
        new Stack<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // app, progressDialog and df are prepared before the paymentDetails check, so they exist
        // even on the path that finishes the activity.
        this.app = (MyApplication) getActivity().getApplication();
        this.smsAutoFilled = false;
        this.progressDialog = new ProgressDialog(getActivity());
        this.logoWidth = getResources().getInteger(R.integer.balance_image_width);
        this.logoHeight = getResources().getInteger(R.integer.balance_image_height);
        this.prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.df = new DecimalFormat("#,###");

        // setupViews reads paymentDetails without a null check, so without it the activity is
        // finished and no background task starts.
        if (paymentDetails == null) {
            getActivity().finish();
            return;
        }
        // The thread pool executor lets this task run alongside others instead of queuing behind
        // AsyncTask's default serial executor.
        new MultiModeAsyncTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 522 is the request code requestPin uses for PasscodeActivity. Only RESULT_OK with a
        // non-empty app.passcode submits, so a cancelled passcode screen leaves pin unchanged and
        // sends nothing.
        if (requestCode == 522) {
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK && this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
                this.pin = this.app.passcode;
                submitPayment();
            }
        } else if (requestCode != 10 && requestCode == 222 && resultCode == Activity.RESULT_OK) {
            // The SMS extra is passed through ServiceUtils.extractSmsCode, and the result goes to
            // onSmsReceived as the message body. data is dereferenced without a check, so an OK
            // result must carry an intent.
            String extractedSms = ServiceUtils.extractSmsCode(data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            this.smsAutoFilled = true;
            onSmsReceived(extractedSms);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fonts are created once per onCreate and applied to the views later by setupViews.
        this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parentView = (ViewGroup) inflater.inflate(R.layout.fragment_payment_pin, container, false);
        this.amountInput = (EditText) parentView.findViewById(R.id.amountField);
        this.payeeField = (EditText) parentView.findViewById(R.id.payeeField);
        this.referenceField = (EditText) parentView.findViewById(R.id.referenceField);
        this.titleLabel = (TextView) parentView.findViewById(R.id.titleLabel);
        this.subtitleLabel = (TextView) parentView.findViewById(R.id.subtitleLabel);
        this.accountSelectorLayout = (RelativeLayout) parentView.findViewById(R.id.accountSelectorLayout);
        this.logoImage = (BezelImageView) parentView.findViewById(R.id.logoImage);
        this.placeholderImage = (BezelImageView) parentView.findViewById(R.id.placeholderImage);
        RelativeLayout headerContainer = (RelativeLayout) parentView.findViewById(R.id.headerContainer);
        ImageView headerIcon = (ImageView) parentView.findViewById(R.id.headerIcon);
        this.headerText = (TextView) parentView.findViewById(R.id.headerText);
        this.confirmLayout = (RelativeLayout) parentView.findViewById(R.id.confirmRelativeLayout);
        this.accountSpinner = (Spinner) parentView.findViewById(R.id.accountSelectorSpinner);

        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering mirrors onResume: on SDK 28 and below the SMS retriever receiver, above it the
        // KCBLkaroMessage receiver. Exceptions are swallowed so unregistering a receiver that is
        // not registered does not crash.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(this.smsRetrieverReceiver);
            } catch (Exception e) {
                String cause = e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(this.kcbMessageReceiver);
            } catch (Exception e) {
                String cause = e.toString();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Same SDK split as in onDestroy and onResume, so the receiver registered in onResume is the one removed here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(this.smsRetrieverReceiver);
            } catch (Exception e) {
                String cause = e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(this.kcbMessageReceiver);
            } catch (Exception e) {
                String cause = e.toString();
            }
        }
        try {
            if (this.clientCallback != null && !AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception e) {
            String cause = e.toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }

        IntentFilter kcbFilter = new IntentFilter("KCBLkaroMessage.intent.MAIN");

        // Uses the same SDK split as onPause, so each resume registers exactly the receiver that
        // the next pause removes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            IntentFilter smsRetrieverFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            PaymentPinSmsReceiver smsReceiver = this.smsRetrieverReceiver;
            // From SDK 26 registration goes with the RECEIVER_EXPORTED flag. Older versions register
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // With SmsRetriever.SEND_PERMISSION, only broadcasts from a sender holding that
                // permission reach this receiver.
                getActivity().registerReceiver(smsReceiver, smsRetrieverFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(smsReceiver, smsRetrieverFilter, SmsRetriever.SEND_PERMISSION, null);
            }
        } else {
            PaymentPinSmsReceiver kcbReceiver = this.kcbMessageReceiver;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from the app's own
                // package.
                getActivity().registerReceiver(kcbReceiver, kcbFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(kcbReceiver, kcbFilter);
            }
        }

        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    @Override
    public void onPrimaryAction() {
        // Both actions do the same thing: they clear any earlier code and the auto-fill flag
        // before asking for the PIN.
        smsCode = "";
        this.smsAutoFilled = false;
        requestPin();
    }

    @Override
    public void onSecondaryAction() {
        smsCode = "";
        this.smsAutoFilled = false;
        requestPin();
    }

    /**
     * Hide and dismiss the progress spinner.
     */
    public void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Submits with pin "0" when no PIN is needed, with the saved PIN if there is one,
     * otherwise asks for it in PasscodeActivity.
     */
    public void requestPin() {
        // authMode 2 submits with the literal pin "0". Otherwise a non-empty settings.postalCode
        // is used as the saved PIN, and PasscodeActivity is opened only when it is empty; its
        // result comes back to onActivityResult under 522.
        if (this.authMode == 2) {
            this.pin = "0";
            submitPayment();
        } else if (this.app.settings.postalCode.equals("")) {
            Intent intent = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(intent, 522);
            // The slide animation applies to the transition into PasscodeActivity.
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            this.pin = this.app.settings.postalCode;
            submitPayment();
        }
    }

    /**
     * Validate inputs and submit the payment.
     * With a recent Google Play Services the SMS retriever is started first;
     * with an older one the payment starts directly. Without Play Services an error is shown.
     */
    public void submitPayment() {
        // This check comes first, so an empty pin never reaches amount parsing or the SMS
        // retriever.
        if (this.pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        // All whitespace is stripped before parsing, so "1 500" becomes "1500" before
        // FieldUtils.parseAmount sees it.
        String rawAmount = this.amountInput.getText().toString().replaceAll("\\s+", "");
        this.amount = FieldUtils.parseAmount(this.df, rawAmount, "");
        this.pendingPin = "";
        this.serviceCode = "LKARO";

        if (AppUtils.isPlayServicesAvailable(getContext())) {
            // Stays 0 when the package lookup fails, which sends control to the startPaymentTask
            // branch below.
            long gmsVersionCode = 0L;
            try {
                PackageInfo gmsInfo = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                gmsVersionCode = PackageInfoCompat.getLongVersionCode(gmsInfo);
            } catch (PackageManager.NameNotFoundException nnf) {
                // GMS not found -- version stays 0 and the payment starts directly
            }

            // Versions below 10200000 call startPaymentTask directly; a failed lookup gives 0 and
            // takes this path too. From that version on, no task starts here, and what follows the
            // retriever's start is left to its success and failure listeners.
            if (gmsVersionCode < 10200000L) {
                startPaymentTask();
            } else {
                SmsRetrieverClient smsClient = SmsRetriever.getClient(getActivity());
                Task<Void> retrieverTask;
                // On SDK 28 and below the retriever is limited to the sender "Northbank"; above it
                // the defaults are used. This matches the receiver choice in onResume.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    retrieverTask = smsClient.startSmsUserConsent("Northbank");
                } else {
                    retrieverTask = smsClient.startSmsRetriever();
                }
                retrieverTask.addOnSuccessListener(new SwitchingCallback(12, this));
                retrieverTask.addOnFailureListener(new CallbackDispatcher(3, this));
            }
        } else {
            getContext();
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the payment request task without an SMS message.
     */
    public void startPaymentTask() {
        // The empty message and true flag make up the no-SMS call, while onSmsReceived passes the
        // message and false. This task runs on the thread pool, and onSmsReceived's task uses
        // execute's default executor. accountName and accountRef are the static values and must be
        // set before submitting.
        new PaymentRequestTask(this, this.pin, this.amount, accountName, accountRef, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Sends the payment request together with the received SMS message.
     */
    public void onSmsReceived(String messageBody) {
        smsCode = "";
        SmsHelper.hide(getActivity(), this.smsHelper);
        new PaymentRequestTask(this, this.pin, this.amount, accountName, accountRef, messageBody, false).execute(new Integer[0]);
    }

    /**
     * Opens the transaction status screen and logs the result with Firebase Analytics.
     */
    public static void openTransactionStatus(PaymentPinFragment pinFragment, String responseMessage, double paymentAmount) {
        smsCode = "";

        // statusCode 1 counts as success. It sets static flags on BillersActivity,
        // SavedSchoolsFragment and BillPaymentAccountFragment, zeroes the stored balance, and
        // finishes the activity before the status screen starts.
        if (pinFragment.statusCode == 1) {
            BillersActivity.closeOnResume = true;
            SavedSchoolsFragment.listChanged = true;
            BillPaymentAccountFragment.needsRefresh = true;
            paymentDetails.balance = 0.0;
            pinFragment.getActivity().finish();
        }

        // The result travels in static fields rather than intent extras, so these must be assigned
        // before startActivity. responseMessage fills both the detail and the reference.
        TransactionStatusActivity.transactionType = pinFragment.statusCode;
        TransactionStatusActivity.transactionDetail = responseMessage;
        TransactionStatusActivity.transactionReference = responseMessage;
        TransactionStatusActivity.tagCategory = pinFragment.reference;
        TransactionStatusActivity.statusText = "PAID FEES";
        TransactionStatusActivity.transactionAmount = paymentAmount;
        TransactionStatusActivity.operationCode = "LKARO";
        TransactionStatusActivity.categoryId = 7;

        Intent statusIntent = new Intent(pinFragment.getActivity(), TransactionStatusActivity.class);
        pinFragment.startActivity(statusIntent);

        int type = pinFragment.statusCode;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(pinFragment.getActivity());

        // Any statusCode other than 1 is logged as transaction_failed with serviceCode as its only
        // parameter.
        if (type == 1) {
            // Successful payment -- log analytics event
            Bundle analyticsParams = new Bundle();
            // The amount is logged as text, so 1500.0 becomes "1500.0".
            analyticsParams.putString("value", String.valueOf(paymentAmount));
            analyticsParams.putString("currency", AppUtils.getCountryCurrency(pinFragment.app));
            if (ItemGridFragment.selectedCategory != null) {
                analyticsParams.putString("expense_category", ItemGridFragment.selectedCategory.label);
            }
            analytics.logEvent("lipa_karo", analyticsParams);
        } else {
            // Failed transaction -- log failure
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString("service", pinFragment.serviceCode);
            analytics.logEvent("transaction_failed", analyticsParams);
        }

        if (pinFragment.statusCode == 1) {
            pinFragment.getActivity().finish();
        }
    }

    /**
     * Sets typefaces and click handlers, fills the account spinner,
     * fills payee/reference/amount from paymentDetails and attaches
     * a text watcher to the amount field.
     */
    public static void setupViews(PaymentPinFragment pinFragment) {
        // Must run after onCreate, onCreateView and onActivityCreated, because it uses the fonts,
        // view fields and app that those methods set.
        pinFragment.headerText.setTypeface(pinFragment.lightFont);
        pinFragment.payeeField.setTypeface(pinFragment.lightFont);
        pinFragment.referenceField.setTypeface(pinFragment.lightFont);
        pinFragment.titleLabel.setTypeface(pinFragment.regularFont);
        pinFragment.subtitleLabel.setTypeface(pinFragment.regularFont);
        pinFragment.amountInput.setTypeface(pinFragment.lightFont);

        // confirmLayout gets handler index 0 in every case, while indices 1 to 3 are attached only
        // when the account UI is set up.
        pinFragment.confirmLayout.setOnClickListener(new SchoolFeesClickListener(pinFragment, 0));

        pinFragment.serviceCode = "LKARO";
        pinFragment.authMode = 1;

        // The account UI is skipped only when settings are active and the account list is empty;
        // in every other case the logo, spinner and their listeners are set up.
        if (pinFragment.app.settings.active && pinFragment.app.settings.accounts.isEmpty()) {
            // No accounts -- skip to the payment details below
        } else {
            if (!pinFragment.app.settings.imagePath.equals("")) {
                // The logo bitmap is built only for a non-empty email value, sized from the two
                // integers read in onActivityCreated.
                pinFragment.logoImage.setImageBitmap(AppUtils.decodeScaledImage(pinFragment.logoWidth, pinFragment.logoHeight, pinFragment.app.settings.imagePath));
                pinFragment.logoImage.setVisibility(View.VISIBLE);
                pinFragment.placeholderImage.setVisibility(View.GONE);
            }

            // The adapter is built from copyAccounts(), but the loop below indexes
            // settings.accounts, so positions match only while both lists have the same order.
            AccountSpinnerAdapter accountAdapter = new AccountSpinnerAdapter(R.color.list_item_text, pinFragment.getActivity(), pinFragment.app, pinFragment.app.settings.copyAccounts());
            pinFragment.accountSpinner.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();

            // Pre-select the currently active account
            for (int i = 0; i < pinFragment.app.settings.accounts.size(); i++) {
                if (((HashMap) pinFragment.app.settings.accounts.get(i)).get("accNum").equals(pinFragment.app.settings.accountDetails.get("accNum"))) {
                    pinFragment.accountSpinner.setSelection(i);
                }
            }

            pinFragment.accountSpinner.setOnItemSelectedListener(new SelectionListener(25, pinFragment));
            pinFragment.accountSelectorLayout.setOnClickListener(new SchoolFeesClickListener(pinFragment, 1));
            pinFragment.logoImage.setOnClickListener(new SchoolFeesClickListener(pinFragment, 2));
            pinFragment.placeholderImage.setOnClickListener(new SchoolFeesClickListener(pinFragment, 3));
        }

        // Populate fields from payment details
        pinFragment.titleLabel.setText(paymentDetails.name);
        pinFragment.payeeField.setText("");
        pinFragment.payeeField.setHint(paymentDetails.branch.toUpperCase());
        pinFragment.subtitleLabel.setText(paymentDetails.number);

        // A known account name fills the payee field, shows the reference field and moves focus to
        // the amount; otherwise the payee field takes focus and the reference field's visibility
        // is left unchanged.
        if (!paymentDetails.accountName.equals("")) {
            pinFragment.referenceField.setVisibility(View.VISIBLE);
            pinFragment.payeeField.setText(paymentDetails.accountName);
            pinFragment.payeeField.clearFocus();
            pinFragment.amountInput.requestFocus();
        } else {
            pinFragment.payeeField.requestFocus();
        }

        if (!paymentDetails.description.equals("")) {
            pinFragment.referenceField.setText(paymentDetails.description);
        }

        // A zero balance leaves the amount empty, and a balance of 2500.0 is shown as "2500.0".
        if (paymentDetails.balance != 0.0) {
            pinFragment.amountInput.setText(String.valueOf(paymentDetails.balance));
        }

        // The watcher is added after the balance prefill, so setting that text does not trigger
        // it.
        pinFragment.amountInput.addTextChangedListener(new AmountGroupingTextWatcher(pinFragment));
    }
}

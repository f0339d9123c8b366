/*
 * Pays for an insurance quote whose id, amount, name, duration and dates come from the host
 * activity's intent. onCreateView binds the views. onActivityCreated then fills the payment-method
 * and account spinners, applies the static displayMode (1 parses a duration, 2 shows fixed dates)
 * and wires the PaymentClickListener and AccountSelectionListener codes. A payment starts from
 * onPrimaryAction or onSecondaryAction. The PIN is either the stored settings value or the result
 * of PasscodeActivity (request 522). startPayment then submits PinSubmitTask directly on older
 * Play services, or first starts an SMS listener whose failure path ends in runPaymentTask. The
 * static logEvent and showRetryDialog helpers take the fragment as a parameter and read its
 * analytics and fonts, so they need onActivityCreated to have run.
 */
package app.insurance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.accounts.AccountListAdapter;
import app.adapters.FontSpinnerAdapter;
import app.cardcontrol.PinSubmitTask;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.MPESAActivity;
import com.velrotro.android.MarkerClickCallback;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.SwitchingCallback;
import com.velrotro.android.TimeoutCallbackTimer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import com.velrotro.android.DialogHelper;
import util.BundleFactory;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class QuotePaymentFragment extends Fragment implements ActionCallback {
    /**
     * durationLayout and datesLayout are the period selectors. In displayMode 2 they are shown as
     * fixed and disabled.
     */
    public RelativeLayout durationLayout, cardLayout, confirmLayout, datesLayout;
    public TextView startDateView, endDateView, amountView;
    public EditText amountInput;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * The spinner rows, as untyped HashMaps keyed "1", "2" and "3". The prompt row is added first,
     * so it is position 0, and the account row is position 1.
     */
    public final ArrayList paymentMethods = new ArrayList();
    public Spinner paymentMethodSpinner, accountSpinner;

    public MyApplication app;
    public FirebaseAnalytics analytics;
    public DecimalFormat formatter;

    public Typeface regularFont, lightFont;

    public SmsHelper objMPESA;
    /**
     * The purchase's start and end dates (dd-MM-yyyy) as confirmed, the SMS authorisation
     * reference of a 301 answer, and the SMS-code waiting dialog, as the purchase task reads them.
     */
    public String policyStartDate, policyEndDate, authReference = "";
    public SmsHelper smsHelper;
    public ProgressDialog progressDialog;
    public AlertDialog retryDialog;
    /**
     * startDate and endDate hold the formatted fixed dates in displayMode 2 and stay empty in any
     * other mode.
     */
    public String selectedAccount, endDate = "", startDate = "";

    public String insuranceEmail = "";

    public int selectedMethod = 1;

    public int year, month, day;
    public double amount;

    /**
     * Both action callbacks reset this to false before they look for a PIN.
     */
    public boolean pinRequested = false;

    /**
     * receivedCode is cleared at the start of every startPayment call, so a code from an earlier
     * attempt is not kept.
     */
    public String quoteId = "", totalAmount = "", policyName = "", startDateParameter = "", endDateParameter = "", duration = "", pin = "", receivedCode = "";

    public String durationUnit = "", startDateOriginal = "", endDateOriginal = "";
    /**
     * This is the numeric part of the duration in displayMode 1, and stays 0 in any other mode.
     */
    public int durationDays = 0;

    /**
     * These are static, so they are shared by every instance and must be set before
     * onActivityCreated runs. Any value other than 1 or 2 skips both setup branches.
     */
    public static int pendingStatus, displayMode;
    public static String lastError;

    public final TimeoutCallbackTimer pinTimer;

    public QuotePaymentFragment() {
        new Timer();
        new AuthCodeReceiver(this, 1);
        new AuthCodeReceiver(this, 0);
        // The 30000 ms timer ticks every 1000 ms and reports back to this fragment with code 21.
        pinTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 21);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached for the action callbacks, which read app.settings, and for onActivityResult.
        app = (MyApplication) getActivity().getApplication();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        formatter = new DecimalFormat("#,###");
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // The default is "" when the preference key has never been written.
        insuranceEmail = prefs.getString("PS_USER_INSURANCE_EMAIL", "");

        // All six values come from the activity's intent, and any absent key yields null.
        quoteId = getActivity().getIntent().getStringExtra("quoteID");
        totalAmount = getActivity().getIntent().getStringExtra("amount");
        policyName = getActivity().getIntent().getStringExtra("policyName");
        duration = getActivity().getIntent().getStringExtra("duration");
        startDateOriginal = getActivity().getIntent().getStringExtra("startDate");
        endDateOriginal = getActivity().getIntent().getStringExtra("endDate");

        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

        // The prompt row and the account row are filled with the same three keys, the first
        // through DialogHelper.newMap and the second by hand.
        HashMap billPayment = DialogHelper.newMap("1", "1", "2", "Select Payment Method");
        billPayment.put("3", "0");
        HashMap payCard = new HashMap();
        payCard.put("1", "1");
        payCard.put("2", "ACME ACCOUNT");
        payCard.put("3", "1");
        paymentMethods.add(billPayment);
        paymentMethods.add(payCard);

        if (displayMode == 1) {
            //duration comes as "<count> <unit>"
            String[] durationWords = duration.split(" ");
            durationDays = Integer.valueOf(durationWords[0]);
            durationUnit = durationWords[1];
        }else if (displayMode == 2) {
            //fixed start and end dates: show them and lock the selectors
            datesLayout.setVisibility(View.VISIBLE);
            durationLayout.setFocusableInTouchMode(false);
            durationLayout.setEnabled(false);
            datesLayout.setEnabled(false);

            endDateView.setText("End Date: " + AppUtils.formatDashedDate(endDateOriginal));
            startDateView.setText("Start Date: " + AppUtils.formatDashedDate(startDateOriginal));

            // The formatted dates are kept as well as displayed, so the fixed period is available
            // without the labels.
            startDate = AppUtils.formatDashedDate(startDateOriginal);
            endDate = AppUtils.formatDashedDate(endDateOriginal);
        }

        progressDialog = new ProgressDialog(getActivity());

        amountView.setText("KES " + AppUtils.formatAmount(totalAmount));

        //init payment choice
        FontSpinnerAdapter paymentAdapter = new FontSpinnerAdapter(getActivity(), paymentMethods);
        paymentMethodSpinner.setAdapter(paymentAdapter);
        paymentAdapter.notifyDataSetChanged();

        // The adapter gets a copy of the accounts, while the loop below indexes the live list, so
        // both must hold the same order for the positions to match.
        AccountListAdapter adapter = new AccountListAdapter(getActivity(), app, app.settings.copyAccounts(), MPESAActivity.transferMode, 1);
        accountSpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Every account whose "accNum" equals the current account's number is selected in turn, so
        // with duplicates the last match wins. With no match, the spinner keeps its default
        // position. Each account must carry a non-null "accNum", or equals throws.
        for (int i = 0; i < app.settings.accounts.size(); i++) {
            HashMap account = (HashMap) app.settings.accounts.get(i);
            String accountNumber = (String) account.get("accNum");
            Object currentAccountNumber = app.settings.accountDetails.get("accNum");
            if (accountNumber.equals(currentAccountNumber)) {
                //we need to make this the selected one
                accountSpinner.setSelection(i);
            }
        }

        // AccountSelectionListener code 1 serves the account spinner, and code 0 the
        // payment-method spinner below.
        accountSpinner.setOnItemSelectedListener(new AccountSelectionListener(this, 1));

        // The amount is prefilled from the quote and not focusable, so the user cannot type into
        // it. AmountTextWatcher still sees this text.
        amountInput.setText(AppUtils.formatAmount(totalAmount));
        amountInput.setFocusable(false);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));

        // Codes 2 to 5 wire the screen's controls. Codes 0 and 1 are used by the retry dialog's
        // buttons in showRetryDialog.
        durationLayout.setOnClickListener(new PaymentClickListener(this, 2));
        datesLayout.setOnClickListener(new PaymentClickListener(this, 3));

        paymentMethodSpinner.setOnItemSelectedListener(new AccountSelectionListener(this, 0));
        cardLayout.setOnClickListener(new PaymentClickListener(this, 4));
        confirmLayout.setOnClickListener(new PaymentClickListener(this, 5));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //522: result of PasscodeActivity
        if (requestCode == 522) {
            // The application is fetched again here because this callback can run while the field
            // is still null.
            if (app == null)
                app = (MyApplication) getActivity().getApplication();
            // Only RESULT_OK with a non-empty app.passcode goes on to pay. A cancel or an empty
            // passcode leaves pin unchanged and does nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (app != null) {
                    if (app.passcode != null) {
                        if (app.passcode.length() > 0) {
                            pin = app.passcode;
                            startPayment();
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.fragment_quote_payment, container, false);

        durationLayout = rootView.findViewById(R.id.durationLayout);
        datesLayout = rootView.findViewById(R.id.datesLayout);
        cardLayout = rootView.findViewById(R.id.creditCard);
        confirmLayout = rootView.findViewById(R.id.confirmPayment);
        startDateView = rootView.findViewById(R.id.startDate);
        endDateView = rootView.findViewById(R.id.endDate);

        amountView = rootView.findViewById(R.id.amount);

        amountInput = rootView.findViewById(R.id.amountInput);
        paymentMethodSpinner = rootView.findViewById(R.id.paymentMethods);
        accountSpinner = rootView.findViewById(R.id.accounts);

        return rootView;
    }

    @Override
    public void onPrimaryAction() {
        // Both actions behave the same. A non-empty settings.postalCode is used as the PIN at
        // once. Otherwise PasscodeActivity slides up, and its answer comes back to
        // onActivityResult under 522.
        pinRequested = false;
        if (!(app.settings.postalCode.equals(""))) {
            pin = app.settings.postalCode;
            startPayment();
        } else {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
        }
    }

    @Override
    public void onSecondaryAction() {
        pinRequested = false;
        if (!(app.settings.postalCode.equals(""))) {
            pin = app.settings.postalCode;
            startPayment();
        } else {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
        }
    }

    public void runPaymentTask(){
        // An empty PIN stops here with a toast, so PinSubmitTask only ever receives a non-empty
        // PIN.
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        new PinSubmitTask(this,pin,"").execute();
    }

    /**
     * The SMS listener could not be started (SwitchingCallback 4): the payment goes without an
     * authorization code, as it does on older Play services.
     */
    public void onTaskFailure() {
        runPaymentTask();
    }

    public void startPayment(){
        // The same empty-PIN guard as runPaymentTask, applied before any SMS listener is started.
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        receivedCode = "";
        if (AppUtils.isPlayServicesAvailable(getContext())){
            // The version stays 0 when the package is not found, and that sends the payment down
            // the direct path below.
            long gmsVersion = 0L;
            try {
                PackageInfo info = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                gmsVersion = PackageInfoCompat.getLongVersionCode(info);
            } catch (PackageManager.NameNotFoundException e1) { }

            //older Play Services builds submit the payment directly
            if (gmsVersion < 10200000L) {
                runPaymentTask();
            }else {
                SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
                Task<Void> task;
                // Up to API 28 the user-consent flow is used, with "ACME" as its sender argument.
                // Newer releases use the SMS retriever instead.
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
                    task = client.startSmsUserConsent("ACME");
                }else {
                    task = client.startSmsRetriever();
                }
                // Success is handled by MarkerClickCallback 5. Failure goes to SwitchingCallback
                // 4, which leads to onTaskFailure.
                task.addOnSuccessListener(new MarkerClickCallback(5,this));
                task.addOnFailureListener(new SwitchingCallback(4,this));
            }
        }else {
            // Google Play Services is not available
            getContext();
            // No payment is attempted on this path. The user only sees the toast.
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    public static void logEvent(final QuotePaymentFragment fragment, int type, String event) {
        // Type 1 logs "mobiloan_status" with a fixed value of "0.0" and the country currency, and
        // event is not used. Any other type logs "transaction_failed" with event under "service".
        if (type == 1) {
            //analytic records for success purchases
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(0.0));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(fragment.app));
            fragment.analytics.logEvent("mobiloan_status", bundle);
        } else {
            //data event record for a failed purchase
            Bundle bundle = BundleFactory.bundleOf("service", event);
            fragment.analytics.logEvent("transaction_failed",bundle);
        }
    }

    public static void showRetryDialog(final QuotePaymentFragment fragment) {
        // The dialog is built on the Holo light theme, with no action bar.
        ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(ctw);
        View retryView = fragment.getActivity().getLayoutInflater().inflate(
                R.layout.timeout_dialog, null);

        TextView title = (TextView) (retryView.findViewById(R.id.md_title));
        TextView userMessage = (TextView) (retryView
                .findViewById(R.id.md_content));
        TextView confirm = (TextView) (retryView.findViewById(R.id.md_button_positive));
        TextView cancel = (TextView) (retryView.findViewById(R.id.md_button_negative));

        DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time.", userMessage,title,"Oops!");
        confirm.setText("RETRY");
        cancel.setText("CANCEL");

        title.setTypeface(fragment.regularFont);
        userMessage.setTypeface(fragment.lightFont);
        confirm.setTypeface(fragment.lightFont);
        cancel.setTypeface(fragment.lightFont);

        // The dialog is stored on the fragment so that code holding the fragment can reach it
        // after it is shown.
        fragment.retryDialog = DialogHelper.createDialog(userMessage,0.0f,1.4f,aBuilder,retryView);
        Window window = (fragment.retryDialog).getWindow();
        WindowManager.LayoutParams wlp = (fragment.retryDialog).getWindow()
                .getAttributes();
        // The dialog is centred, and the dimming of the screen behind it is removed.
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Back and touches outside also close the dialog, without running either button's
        // listener.
        fragment.retryDialog.setCancelable(true);
        fragment.retryDialog.setCanceledOnTouchOutside(true);
        // RETRY maps to PaymentClickListener code 0, and CANCEL to code 1.
        confirm.setOnClickListener(new PaymentClickListener(fragment, 0));
        cancel.setOnClickListener(new PaymentClickListener(fragment, 1));
        fragment.retryDialog.show();
    }
}

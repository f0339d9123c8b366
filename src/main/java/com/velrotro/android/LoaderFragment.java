package com.velrotro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.view.SelectionListener;

import java.util.Stack;

import widget.BezelImageView;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

/**
 * Payment screen for a repayment. Collects an amount and source account, obtains a passcode, then
 * sends the request either directly or after an SMS retriever token arrives.
 */
public class LoaderFragment extends Fragment implements ActionCallback {
    /**
     * Shared across instances; cleared whenever a new request starts or a retrieved SMS is
     * consumed, so a stale message is not reused.
     */
    public static String pendingMessage = "";
    /**
     * The second argument selects the receiver's behaviour; the three receivers here differ only
     * by that mode (0, 1, 2).
     */
    public final RepayMobiloanSmsReceiver smsListener = new RepayMobiloanSmsReceiver(this, 0);
    /**
     * Runs for 30000 ms and ticks every 1000 ms, so 30 ticks.
     */
    public final TimeoutCallbackTimer countdownTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 28);
    public RelativeLayout accountLayout;
    public RelativeLayout detailsLayout;
    public Spinner accountSpinner;
    public TextView balanceText;
    public SmsHelper smsHelper;
    public int imageWidth;
    public int imageHeight;
    public int serviceId;
    public BezelImageView placeholderImage;
    public BezelImageView accountImage;
    public final RepayMobiloanSmsReceiver mainReceiver = new RepayMobiloanSmsReceiver(this, 1);
    public final RepayMobiloanSmsReceiver smsRetrieverReceiver = new RepayMobiloanSmsReceiver(this, 2);
    /**
     * Starts at 1 on every new instance.
     */
    public int step = 1;
    public boolean smsRequested = false;
    public String reference = "";
    public String passcode = "";
    public double amount;
    public TextView dueText;
    public EditText amountInput;
    public MyApplication app;
    public ProgressDialog progressDialog;
    public SharedPreferences.Editor prefsEditor;
    public Typeface typeface;

    public LoaderFragment() {
        new Stack<>();
    }

    /**
     * Clears the pending message, fills the static fields read by the status screen, then opens
     * it. For service ids 1 and 901 the host activity is also finished, so back does not return to
     * this form.
     */
    public static void openTransactionStatus(LoaderFragment fragment, String transactionRef, double amount) {
        pendingMessage = "";

        TransactionStatusActivity.transactionType = fragment.serviceId;
        TransactionStatusActivity.transactionDetail = transactionRef;
        TransactionStatusActivity.transactionReference = transactionRef;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "REQUEST RECEIVED";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "MLRQ";
        TransactionStatusActivity.categoryId = 1;
        HomeActivity.pendingBillCount = 1;

        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));

        int serviceId = fragment.serviceId;
        if (serviceId == 1 || serviceId == 901) {
            fragment.getActivity().finish();
        }
    }

    /**
     * Event type 1 logs a repayment with its amount and currency. Any other value logs a failed
     * "MLRP" transaction without an amount.
     */
    public static void logRepayEvent(LoaderFragment fragment, int eventType, double amount) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.getActivity());
        Bundle payloadBundle;
        if (eventType == 1) {
            payloadBundle = new Bundle();
            payloadBundle.putString("value", String.valueOf(amount));
            payloadBundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            analytics.logEvent("repay_mobiloan", payloadBundle);
        } else {
            payloadBundle = new Bundle();
            payloadBundle.putString("service", "MLRP");
            analytics.logEvent("transaction_failed", payloadBundle);
        }
    }

    public static void setupViews(LoaderFragment fragment) {
        fragment.amountInput.setTypeface(fragment.typeface);
        fragment.balanceText.setTypeface(fragment.typeface);

        // With no accounts there is nothing to pay from, so the user is sent back to the home
        // screen instead of being shown the form.
        if (fragment.app.settings.accounts.isEmpty()) {
            Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
            fragment.getActivity().overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            fragment.startActivity(intent);
        } else {
            if (!fragment.app.settings.imagePath.equals("")) {
                BezelImageView accountImage = fragment.accountImage;
                String path = fragment.app.settings.imagePath;
                accountImage.setImageBitmap(AppUtils.decodeScaledImage(fragment.imageWidth, fragment.imageHeight, path));
                fragment.accountImage.setVisibility(View.VISIBLE);
                fragment.placeholderImage.setVisibility(View.GONE);
            }

            BaseAdapter adapter = new AccountSpinnerAdapter(R.color.account_text_payment, fragment.getActivity(), fragment.app, fragment.app.settings.copyAccounts());
            fragment.accountSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Selects the spinner row whose "accNum" matches the selected account. If several rows
            // match, the last one wins. If none match, the default selection stays.
            for (int i = 0; i < fragment.app.settings.accounts.size(); i++) {
                if (((java.util.HashMap) fragment.app.settings.accounts.get(i)).get("accNum").equals(fragment.app.settings.accountDetails.get("accNum"))) {
                    fragment.accountSpinner.setSelection(i);
                }
            }

            fragment.accountSpinner.setOnItemSelectedListener(new SelectionListener(24, fragment));
            fragment.accountLayout.setOnClickListener(new RepayLoanListener(fragment, 1));
            fragment.accountImage.setOnClickListener(new RepayLoanListener(fragment, 2));
        }

        // These listeners are attached even when the account list was empty.
        fragment.detailsLayout.setOnClickListener(new RepayLoanListener(fragment, 0));
        fragment.amountInput.addTextChangedListener(new AmountGroupingTextWatcher(fragment));

        fragment.dueText.setText(AppUtils.formatAmountCompact(String.valueOf(PaymentFragment.topUpAmount)));

        // The amount field is prefilled with the due amount rounded up, e.g. 1234.20 becomes
        // 1235.0. A zero due leaves the field empty, while the label still shows the exact figure.
        double ceilValue = Math.ceil(PaymentFragment.topUpAmount);
        if (PaymentFragment.topUpAmount != 0.0d) {
            fragment.amountInput.setText(AppUtils.formatAmountCompact(String.valueOf(ceilValue)));
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication) getActivity().getApplication();
        this.smsRequested = false;

        // Only an editor is kept; nothing is written unless a later caller commits it.
        this.prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        this.progressDialog = new ProgressDialog(getActivity());

        this.imageWidth = this.getResources().getInteger(R.integer.balance_image_width);
        this.imageHeight = this.getResources().getInteger(R.integer.balance_image_height);

        new MultiModeAsyncTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522 is the passcode screen's result. A passcode is used only when the result is OK
        // and the stored passcode is non-empty.
        if (requestCode == 522) {
            if (this.app == null) this.app = (MyApplication) getActivity().getApplication();
            if (resultCode == Activity.RESULT_OK && this.app != null) {
                String pin = this.app.passcode;
                if (pin != null && pin.length() > 0) {
                    this.passcode = this.app.passcode;
                    this.requestSmsToken();
                }
            }
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            String rawMessage = ServiceUtils.extractSmsCode(data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            this.smsRequested = true;
            pendingMessage = "";
            SmsHelper.hide(getActivity(), this.smsHelper);
            // Unlike the non-SMS path, this task runs on the default serial executor.
            new TransactionRequestTask(this, this.passcode, rawMessage, false, 1).execute(new Integer[0]);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getResources().getInteger(R.integer.bank_search_flag);

        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_payment, container, false);
        amountInput = v.findViewById(R.id.amount);
        accountLayout = v.findViewById(R.id.accountLayout);
        placeholderImage = v.findViewById(R.id.pImage);
        accountImage = v.findViewById(R.id.accountImage);
        RelativeLayout payFromLayout = v.findViewById(R.id.payFromRow);
        balanceText = v.findViewById(R.id.balance);
        detailsLayout = v.findViewById(R.id.detailsRow);
        accountSpinner = v.findViewById(R.id.accounts);
        dueText = v.findViewById(R.id.amountDue);
        return v;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver that the register step chose for this SDK level. Failures
        // are swallowed, since the receiver may never have been registered.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(this.smsRetrieverReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(this.mainReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Repeats the unregistration from the other teardown step. The second call is expected to
        // throw and is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(this.smsRetrieverReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(this.mainReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }

        try {
            if (this.smsListener != null && !AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }

        IntentFilter filter = new IntentFilter("KCBMlrpMessage.intent.MAIN");
        // On SDK 28 and below, the app listens for the Play services SMS_RETRIEVED broadcast;
        // above that, for the app's own MAIN action. From SDK 26 the compat helper is used for
        // registration.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            IntentFilter smsFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            RepayMobiloanSmsReceiver receiver = this.smsRetrieverReceiver;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(receiver, smsFilter, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, smsFilter);
            }
        } else {
            RepayMobiloanSmsReceiver receiver = this.mainReceiver;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, filter);
            }
        }

        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    @Override
    public final void onPrimaryAction() {
        pendingMessage = "";
        this.smsRequested = false;
        this.checkPasscode();
    }

    @Override
    public final void onSecondaryAction() {
        pendingMessage = "";
        this.smsRequested = false;
        this.checkPasscode();
    }

    public final void checkPasscode() {
        // An existing session token stands in for the passcode and skips the passcode screen.
        // Otherwise the passcode screen answers through request 522.
        if (!this.app.settings.postalCode.equals("")) {
            this.passcode = this.app.settings.postalCode;
            this.requestSmsToken();
        } else {
            this.startActivityForResult(new Intent(this.getActivity(), PasscodeActivity.class), 522);
            this.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public final void requestSmsToken() {
        if (AppUtils.isPlayServicesAvailable(this.getContext())) {
            long versionCode = 0L;
            try {
                versionCode = PackageInfoCompat.getLongVersionCode(this.getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
            } catch (PackageManager.NameNotFoundException e) {
                // Play services not installed: version stays 0
            }

            // Play services builds below 10200000, including a missing package (version 0), cannot
            // use the SMS retriever, so the request is sent without a token.
            if (versionCode < 10200000L) {
                this.sendSmsRequest();
            } else {
                SmsRetrieverClient retrieverClient = SmsRetriever.getClient(getActivity());
                Task<Void> retrieverTask;
                // On SDK 28 and below, retrieval is bound to the "KCB" sender; newer levels start
                // without a sender filter.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    retrieverTask = retrieverClient.startSmsUserConsent("KCB");
                } else {
                    retrieverTask = retrieverClient.startSmsRetriever();
                }
                retrieverTask.addOnSuccessListener(new MarkerClickCallback(12, this));
                retrieverTask.addOnFailureListener(new SwitchingCallback(11, this));
            }
        } else {
            this.getContext();
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    public final void sendSmsRequest() {
        // An empty message with the flag set marks a request sent without an SMS token.
        new TransactionRequestTask(this, this.passcode, "", true, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }
}

package com.velrotro.android;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

import app.syvodex.ui.CallbackDispatcher;
import app.view.SelectionListener;
import widget.BezelImageView;
import android.content.Context;
import strings.StringHelper;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

/**
 * Screen for redeeming points, confirmed with a passcode and an SMS code.
 */
public class RedeemPointsFragment extends Fragment implements ActionCallback {

    /**
     * OTP text for the redemption.
     */
    public static String OTP_TXT = "";

    /** Points balance available for redemption. */
    public static double redeemablePoints = 0.0;

    public double cashAmount;

    public double redeemPoints;

    /**
     * Countdown of 30 seconds in steps of one second.
     */
    public final TimeoutCallbackTimer timeoutTimer;

    /** Amount entry field. */
    public EditText pointsInput;

    /**
     * Account selector drop-down.
     */
    public Spinner accountSpinner;

    /** Label showing how many points can be redeemed. */
    public TextView redeemHintLabel;

    /** Width used to decode the profile photo. */
    public int photoWidth;

    /** Height used to decode the profile photo. */
    public int photoHeight;

    /** Progress dialog. */
    public ProgressDialog progressDialog;

    /**
     * Layout showing the photo area.
     */
    public RelativeLayout photoLayout;

    /**
     * View displaying the default avatar.
     */
    public BezelImageView avatarImage;

    /**
     * View displaying the user's profile photo.
     */
    public BezelImageView profilePhoto;

    /**
     * Header label.
     */
    public TextView headerLabel;

    /**
     * Layout containing the account selector.
     */
    public RelativeLayout accountSelectorLayout;

    /** SMS helper released before the code is submitted. */
    public SmsHelper smsHelper;

    public String pinCode = "";

    /**
     * Redemption settings.
     */
    public AppConfig redeemRequest = new AppConfig();

    /**
     * Passcode sent with the request.
     */
    public String sessionToken = "";

    /**
     * Application global state.
     */
    public MyApplication app;

    /**
     * Persistent store editor.
     */
    public SharedPreferences.Editor prefsEditor;

    /** Light type face. */
    public Typeface lightTypeface;

    public int authStep = 1;

    /** Whether the code came from an SMS. */
    public boolean smsCodeReceived = false;

    /** Status type handed to the transaction status screen. */
    public int transactionType;

    /**
     * Receiver registered for redeem messages.
     */
    public final RedeemEventReceiver mainReceiver;

    /**
     * Receiver checked when the screen stops.
     */
    public final RedeemEventReceiver defaultReceiver;

    /**
     * Receiver registered for retrieved SMS messages.
     */
    public final RedeemEventReceiver smsReceiver;

    /**
     * The delay and interval are in milliseconds, so the timer runs 30 ticks of one second each
     * before it finishes.
     */
    public RedeemPointsFragment() {
        new Stack<>();
        this.defaultReceiver = new RedeemEventReceiver(this, 0);
        this.timeoutTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 13);
        this.mainReceiver = new RedeemEventReceiver(this, 1);
        this.smsReceiver = new RedeemEventReceiver(this, 2);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        // V is set to true at every lifecycle step this class overrides.
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) this.getActivity().getApplication();
        this.smsCodeReceived = false;

        // Mode 0 opens the preferences file private to this app; the editor is kept so later steps
        // can write to it.
        this.prefsEditor = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        this.progressDialog = new ProgressDialog(this.getActivity());

        this.photoWidth = this.getResources().getInteger(R.integer.balance_image_width);
        this.photoHeight = this.getResources().getInteger(R.integer.balance_image_height);

        // Loads the screen data in the background
        new LoadTask(this, 0)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Request 522 returns from the passcode screen and request 222 returns from the SMS consent
     * prompt; any other request code is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 522) {

            if (this.app == null) {
                this.app = (MyApplication) this.getActivity().getApplication();
            }

            // A cancelled or failed result leaves the state
            // as it is.
            if (resultCode == Activity.RESULT_OK) {

                // An empty or null passcode stops the flow here, so nothing is sent without a
                // passcode.
                if (this.app != null && this.app.passcode != null
                        && this.app.passcode.length() > 0) {

                    this.sessionToken = this.app.passcode;
                    this.checkPlayServicesAndLoad();
                }
            }

        } else if (requestCode == 222) {

            if (resultCode == Activity.RESULT_OK) {

                // This assumes data is not null when the result is RESULT_OK.
                String fullMsg = data.getStringExtra(
                        "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                String code = ServiceUtils.extractSmsCode(fullMsg);

                // The flag is set before the submit, so code running during the request sees the
                // code as coming from an SMS.
                this.smsCodeReceived = true;
                this.submitRedeem(code);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getResources().getInteger(R.integer.bank_search_flag);

        this.lightTypeface = Typeface.createFromAsset(this.getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");

        Typeface.createFromAsset(
                this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

        Typeface.createFromAsset(
                this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.view_local_transfer_screen, container, false);


        this.pointsInput = (EditText) root.findViewById(
                R.id.amountLatt);

        this.redeemHintLabel = (TextView) root.findViewById(
                R.id.fieldN);

        this.photoLayout = (RelativeLayout) root.findViewById(
                R.id.photoLayout);

        this.avatarImage = (BezelImageView) root.findViewById(
                R.id.avatarImage);

        this.profilePhoto = (BezelImageView) root.findViewById(
                R.id.profilePhoto);

        RelativeLayout noteLayout = (RelativeLayout) root.findViewById(
                R.id.noteLayout);

        this.headerLabel = (TextView) root.findViewById(
                R.id.headerLabel);

        this.accountSelectorLayout = (RelativeLayout) root
                .findViewById(R.id.accountSelectorLayout);

        this.accountSpinner = (Spinner) root
                .findViewById(R.id.accountSpinner);

        return root;
    }


    /**
     * onDestroy and onPause both unregister the receiver that onResume registered for the same SDK level. The exception
     * is swallowed so that unregistering a receiver that was never registered, or was already
     * removed, does not crash the screen.
     */
    @Override
    public final void onDestroy() {

        super.onDestroy();

        // Up to Android 9 the SMS receiver is used; on later versions the main receiver is used.
        // This matches the split in onResume and checkPlayServicesAndLoad.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                this.getActivity().unregisterReceiver(this.smsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                this.getActivity().unregisterReceiver(this.mainReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public final void onPause() {

        super.onPause();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                this.getActivity().unregisterReceiver(this.smsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                this.getActivity().unregisterReceiver(this.mainReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }

        try {
            if (this.defaultReceiver != null && !AppUtils.isPlayServicesAvailable(this.getActivity())) {
                this.getActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        if (this.app == null) {
            this.app = (MyApplication) this.getActivity().getApplication();
        }

        IntentFilter mainFilter = new IntentFilter(
                "KCBLredeemMessage.intent.MAIN");

        // The receiver chosen here must stay in step with the one removed in onDestroy and onPause, and with
        // startConsent or startRetriever in checkPlayServicesAndLoad.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            IntentFilter smsFilter = new IntentFilter(
                    "com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

            // From Android 8 the registration goes with the RECEIVER_EXPORTED flag; older versions call
            // registerReceiver directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getActivity().registerReceiver(this.smsReceiver, smsFilter, Context.RECEIVER_EXPORTED);
            } else {
                this.getActivity().registerReceiver(this.smsReceiver, smsFilter);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getActivity().registerReceiver(this.mainReceiver, mainFilter, Context.RECEIVER_EXPORTED);
            } else {
                this.getActivity().registerReceiver(this.mainReceiver, mainFilter);
            }
        }

        if (!AppUtils.isPlayServicesAvailable(this.getActivity())) {
            this.getActivity();
        }
    }

    /**
     * Clears the OTP state and asks for the passcode.
     */
    @Override
    public final void onPrimaryAction() {
        // Both actions reset the OTP state so that a code from an earlier attempt cannot be
        // reused.
        OTP_TXT = "";
        this.smsCodeReceived = false;
        this.requestPasscode();
    }

    /**
     * Clears the OTP state and asks for the passcode.
     */
    @Override
    public final void onSecondaryAction() {
        OTP_TXT = "";
        this.smsCodeReceived = false;
        this.requestPasscode();
    }


    /**
     * Uses the saved passcode, or opens the passcode screen when none is saved.
     */
    public final void requestPasscode() {
        // This assumes savedPasscode is never null; an empty string means no passcode is saved.
        if (!this.app.settings.postalCode.equals("")) {
            this.sessionToken = this.app.settings.postalCode;
            this.checkPlayServicesAndLoad();
        } else {
            Intent intent = new Intent(this.getActivity(), PasscodeActivity.class);
            // 522 matches the branch in onActivityResult, which takes the passcode from app once it returns.
            this.startActivityForResult(intent, 522);
            this.getActivity().overridePendingTransition(
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Check play services and load.
     */
    public final void checkPlayServicesAndLoad() {

        boolean playAvailable = AppUtils
                .isPlayServicesAvailable(this.getContext());

        if (playAvailable) {
            // If the package lookup fails, the value stays 0, which falls below the threshold and
            // leads to a direct fetch without SMS retrieval.
            long versionCode = 0;
            try {
                PackageInfo versionInfo = this.getActivity()
                        .getPackageManager()
                        .getPackageInfo("com.google.android.gms", 0);
                versionCode = PackageInfoCompat.getLongVersionCode(versionInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // Play Services not installed; version stays 0
            }

            // Below version 10200000 no SMS client is started, and options are fetched with the
            // passcode only.
            if (versionCode < 10200000L) {
                // Play Services too old
                this.fetchRedeemOptions();
            } else {
                // Play Services available

                SmsRetrieverClient client = SmsRetriever.getClient(
                        this.getActivity());

                Task<Void> task;

                // Up to Android 9 the user consent flow is used; on later versions the automatic
                // retriever is used. Each flow is matched by the receiver registered in onResume.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    task = client.startSmsUserConsent("KCB");
                } else {
                    task = client.startSmsRetriever();
                }

                task.addOnSuccessListener(new SwitchingCallback(10, this));
                task.addOnFailureListener(new CallbackDispatcher(1, this));
            }
        } else {
            getContext();
            Toast.makeText(this.getActivity(),
                    "Google Play Services not available",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetch redeem options.
     */
    public final void fetchRedeemOptions() {
        // The empty code and true mark this as the options request, as opposed to the submit in
        // submitRedeem.
        new TransactionRequestTask(this, this.sessionToken, "", true, 0)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Submit redeem points request with the received SMS code.
     *
     * @param code the redeem code
     */
    public final void submitRedeem(String code) {
        // The OTP is cleared and the SMS helper is released before the request starts, so the same
        // message is not handled twice.
        OTP_TXT = "";
        SmsHelper.hide(this.getActivity(), this.smsHelper);

        new TransactionRequestTask(this, this.sessionToken, code, false, 0)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the transaction status screen.
     *
     * @param fragment local transfer screen instance
     * @param response text shown as detail and reference
     * @param amount transaction amount
     */
    public static void launchTransactionStatus(
            RedeemPointsFragment fragment, String response, double amount) {

        OTP_TXT = "";

        // statusType must be set before this is called, because it is copied into the status
        // screen's static fields.
        TransactionStatusActivity.transactionType = fragment.transactionType;

        // The same response text is used as both the detail and the reference.
        TransactionStatusActivity.transactionDetail = response;
        TransactionStatusActivity.transactionReference = response;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "REQUEST RECEIVED";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.pendingPointsDisplay = false;
        TransactionStatusActivity.operationCode = "MLRQ";
        TransactionStatusActivity.categoryId = 1;

        Intent statusIntent = new Intent(fragment.getActivity(),
                TransactionStatusActivity.class);
        fragment.startActivity(statusIntent);

        // Only status types 1 and 901 close this screen once the status screen opens; for any
        // other type the user can come back here.
        if (fragment.transactionType == 1
                || fragment.transactionType == 901) {
            fragment.getActivity().finish();
        }
    }

    /**
     * Logs the repayment result to analytics.
     *
     * @param fragment local transfer screen instance
     * @param transactionType 1 when the repayment succeeded
     * @param amount repaid value
     */
    public static void logRedeemEvent(
            RedeemPointsFragment fragment, int transactionType, double amount) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics
                .getInstance(fragment.getActivity());

        // A transactionType of 1 logs a repayment event with the value and currency; any other value logs a
        // failure tagged MLRP.
        if (transactionType == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(amount));
            bundle.putString("currency",
                    AppUtils.getCountryCurrency(fragment.app));
            firebaseAnalytics.logEvent("repay_mobiloan", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("service", "MLRP");
            firebaseAnalytics.logEvent("transaction_failed", bundle);
        }
    }

    /**
     * Sets up the redemption views.
     *
     * @param fragment local transfer screen instance
     */
    public static void setupRedeemUi(RedeemPointsFragment fragment) {

        Math.floor(
                com.velrotro.android.RedeemPointsFragment.redeemablePoints
                * fragment.redeemRequest.pointValue);

        fragment.pointsInput.setTypeface(fragment.lightTypeface);
        fragment.redeemHintLabel.setTypeface(fragment.lightTypeface);
        fragment.headerLabel.setTypeface(fragment.lightTypeface);


        // With no accounts, the task is cleared and the app goes to the home screen, so the
        // spinner is never filled. The listeners added after this block are still attached.
        if (fragment.app.settings.accounts.isEmpty()) {

            Intent homeIntent = new Intent(fragment.getActivity(), HomeActivity.class);
            fragment.getActivity().overridePendingTransition(0, 0);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            fragment.startActivity(homeIntent);

        } else {

            // Without stored photo data, the default avatar stays visible.
            if (!fragment.app.settings.imagePath.equals("")) {
                fragment.profilePhoto.setImageBitmap(
                        AppUtils.decodeScaledImage(
                                fragment.photoWidth,
                                fragment.photoHeight, fragment.app.settings.imagePath));
                fragment.profilePhoto.setVisibility(View.VISIBLE);
                fragment.avatarImage.setVisibility(View.GONE);
            }

            @SuppressWarnings({ "unchecked", "rawtypes" })
            AccountSpinnerAdapter accountAdapter = new AccountSpinnerAdapter(
                    R.color.account_text_payment, fragment.getActivity(),
                    fragment.app,
                    fragment.app.settings.copyAccounts());

            fragment.accountSpinner.setAdapter(accountAdapter);

            accountAdapter.notifyDataSetChanged();

            // The last account whose accNum matches the selected account becomes the spinner
            // selection. With no match, the spinner keeps its default position.
            for (int i = 0; i < fragment.app.settings.accounts.size(); i++) {
                if (((HashMap) fragment.app.settings.accounts.get(i))
                        .get("accNum")
                        .equals(fragment.app.settings.accountDetails
                                .get("accNum"))) {
                    fragment.accountSpinner.setSelection(i);
                }
            }

            fragment.accountSpinner
                    .setOnItemSelectedListener(new SelectionListener(23, fragment));

            fragment.photoLayout.setOnClickListener(
                    new RedeemClickListener(fragment, 1));

            fragment.profilePhoto.setOnClickListener(
                    new RedeemClickListener(fragment, 2));
        }

        fragment.accountSelectorLayout.setOnClickListener(
                new RedeemClickListener(fragment, 0));

        fragment.pointsInput.addTextChangedListener(
                new AmountTextWatcher(fragment));


        new DecimalFormat("#,###");
        double maxPoints = com.velrotro.android.RedeemPointsFragment.redeemablePoints;
        // The English locale always gives comma grouping with no decimals. For example, a balance
        // of 12345.6 is shown as "12,346".
        NumberFormat commaFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        commaFormat.setMaximumFractionDigits(0);
        String formattedRedeem = commaFormat.format(maxPoints);

        fragment.redeemHintLabel.setText(String.format(StringHelper.wrapWith("Redeem up to ", formattedRedeem, " points")));
        fragment.redeemHintLabel.setLineSpacing(0.0f, 1.4f);
    }

} // class

/*
 * Drives a mobile loan request screen: loadHomeData fills the account and loan period spinners,
 * and a user action starts a chain that gets a PIN, waits for an SMS code and submits the request.
 * onPrimaryAction or onSecondaryAction calls checkPasscodeThenProceed, which either uses a stored
 * passcode or opens PasscodeActivity and continues in onActivityResult with code 522.
 * checkPlayServicesThenSms then either requests the code at once on old Play Services or starts an
 * SMS listener. A result with code 222 carries the SMS, whose extracted code is sent by
 * TransactionRequestTask. SMS receivers are picked by Android version, registered in onResume and
 * unregistered in onPause and onDestroy.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

import widget.BezelImageView;
import app.syvodex.ui.CallbackDispatcher;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class MobiLoanRequestFragment extends Fragment implements ActionCallback {

    /**
     * Static, so it is shared by all instances; every request path clears it before going on.
     */
    public static String lastMessage = "";

    /**
     * Cleared on start and on each action, and set true once a received SMS code has been
     * submitted.
     */
    public boolean awaitingSms = false;
    public String pendingValue = "";
    /**
     * Target size for the scaled profile image, read from integer resources in onActivityCreated.
     */
    public int imageWidth, imageHeight;
    public double pendingAmount;
    public MyApplication app;

    public Typeface lightTypeface;
    public EditText amountInput;
    public RelativeLayout accountPickerLayout, periodLayout;
    public TextView amountText, headerText;
    public BezelImageView placeholderImage, accountImage;
    public Spinner accountSpinner, periodSpinner;
    public String selectedAccount = "";

    public int transactionType;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public ProgressDialog progressDialog;

    /**
     * Holds either the stored passcode or the one PasscodeActivity leaves on the application, and
     * is sent both with the code request and with the final submission.
     */
    public String pin = "";

    public long lastRequestTime = 0;

    /**
     * Period spinner rows as maps keyed "1", "2" and "3"; when the saved JSON parses, index 0 is a
     * placeholder row and the parsed periods follow it.
     */
    public final ArrayList loanPeriods = new ArrayList();

    public SmsHelper smsHelper;

    /**
     * Three MobiLoanReceiver instances that differ by their number: smsReceiver is registered on
     * API 29 and above and legacySmsReceiver on API 28 and below.
     */
    public final MobiLoanReceiver waitReceiver;
    public final TimeoutCallbackTimer resendTimer;
    public final MobiLoanReceiver smsReceiver;
    public final MobiLoanReceiver legacySmsReceiver;

    public MobiLoanRequestFragment() {
        new Stack();
        this.waitReceiver = new MobiLoanReceiver(this, 0);
        this.resendTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 24);
        this.smsReceiver = new MobiLoanReceiver(this, 1);
        this.legacySmsReceiver = new MobiLoanReceiver(this, 2);
    }

    /**
     * Caches the application, the preferences and their editor, a progress dialog and the image
     * sizes, then starts MultiModeAsyncTask mode 0 on the thread pool; loadHomeData reads prefs,
     * app and the image sizes, so this setup has to come first.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) this.getActivity().getApplication();
        this.awaitingSms = false;

        this.prefs = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.progressDialog = new ProgressDialog(this.getActivity());

        this.imageWidth = this.getResources().getInteger(R.integer.balance_image_width);
        this.imageHeight = this.getResources().getInteger(R.integer.balance_image_height);

        MultiModeAsyncTask task = new MultiModeAsyncTask(this, 0);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String extraKey;
        // Code 522 is the return from PasscodeActivity; app is fetched again in case it is still
        // null.
        if (requestCode == 522) {
            if (this.app == null) {
                this.app = (MyApplication) this.getActivity().getApplication();
            }

            // Only a successful result with a non-empty passcode goes on to the SMS step; any
            // other result ends here with nothing sent.
            if (resultCode == Activity.RESULT_OK) {
                MyApplication application = this.app;
                if (application != null) {
                    String passcode = application.passcode;
                    if (passcode != null && passcode.length() > 0) {
                        // The passcode value is stored as pin, which is sent with the SMS
                        // request.
                        pin = this.app.passcode;

                        this.checkPlayServicesThenSms();
                        return;
                    }
                }
            }

        } else {
            // Code 222 carries the received message in the SMS Retriever extra.
            if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
                extraKey = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

                String smsCode = data.getStringExtra(extraKey);
                // The raw SMS is reduced by ServiceUtils.extractSmsCode before being submitted as the code.
                smsCode = com.google.android.gms.internal.measurement.ServiceUtils.extractSmsCode(smsCode);
                // The SMS code is sent with false as the flag, while requestSmsCode sends an empty
                // code with true; execute runs on AsyncTask's serial executor, unlike
                // requestSmsCode, which uses the thread pool.
                lastMessage = "";
                awaitingSms = true;
                SmsHelper.hide(this.getActivity(), smsHelper);
                new TransactionRequestTask(
                        this,
                        pin,
                        smsCode,
                        false,
                        2
                ).execute(new Integer[0]);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getResources().getInteger(R.integer.bank_search_flag);

        // Only the light face is kept in a field; loadHomeData applies it to the amount input and
        // the header.
        lightTypeface = Typeface.createFromAsset(
                this.getActivity().getAssets(), "fonts/Roboto-Light.ttf"
        );

        Typeface.createFromAsset(
                this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf"
        );

        Typeface.createFromAsset(
                this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf"
        );

    }

    /**
     * Inflates the layout and keeps the views that loadHomeData and the listeners use later.
     */
    @Override
    public final View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(
                R.layout.fragment_mobi_loan_request, container, false
        );

        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        amountInput = (EditText) rootView.findViewById(R.id.amount);
        accountPickerLayout = (RelativeLayout) rootView.findViewById(R.id.accountLayout);
        placeholderImage = (BezelImageView) rootView.findViewById(R.id.profileImage);
        accountImage = (BezelImageView) rootView.findViewById(R.id.largeProfileImage);
        RelativeLayout paymentLayout = (RelativeLayout) rootView.findViewById(R.id.paymentLayout);
        headerText = (TextView) rootView.findViewById(R.id.headerText);
        periodLayout = (RelativeLayout) rootView.findViewById(R.id.periodLayout);
        accountSpinner = (Spinner) rootView.findViewById(R.id.accountSpinner);
        periodSpinner = (Spinner) rootView.findViewById(R.id.periodSpinner);
        amountText = (TextView) rootView.findViewById(R.id.amountText);

        return rootView;
    }

    /**
     * Unregisters the receiver for this Android version again; onPause has normally done so
     * already, and the exception that follows is caught.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                this.getActivity().unregisterReceiver(this.legacySmsReceiver);
            } catch (Exception exception) {
                exception.toString();
            }
        } else {
            try {
                this.getActivity().unregisterReceiver(this.smsReceiver);
            } catch (Exception exception) {
                exception.toString();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication) this.getActivity().getApplication();
        }

        // The custom action filter is used only on API 29 and above; on 28 and below it is
        // replaced by the SMS_RETRIEVED filter.
        IntentFilter filter = new IntentFilter("KCBMlrqMessage.intent.MAIN");
        MobiLoanReceiver receiver;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            receiver = this.legacySmsReceiver;
            // API 26 and above register with the RECEIVER_EXPORTED flag; older versions use the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                this.getActivity().registerReceiver(receiver, filter);
            }
        } else {
            // On API 29 and above the receiver is registered as not exported, so other apps cannot
            // send broadcasts to it.
            receiver = this.smsReceiver;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.getActivity().registerReceiver(receiver, filter);
            }
        }

        if (!com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(this.getActivity())) {
            this.getActivity();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobiLoanReceiver receiver;
        // Mirrors the receiver choice in onResume; an unregister that was already done in onDestroy throws and is
        // ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                receiver = this.legacySmsReceiver;
                this.getActivity().unregisterReceiver(receiver);
            } catch (Exception exception) {
                exception.toString();
            }
        } else {
            try {
                receiver = this.smsReceiver;
                this.getActivity().unregisterReceiver(receiver);
            } catch (Exception exception) {
                exception.toString();
            }
        }

        try {
            if (this.waitReceiver != null && !com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(this.getActivity())) {
                this.getActivity();
            }
        } catch (Exception exception) {
            exception.toString();
        }

    }

    /**
     * Both ActionCallback callbacks act the same way: they clear the static message and the SMS
     * flag, then start the passcode step.
     */
    @Override
    public final void onPrimaryAction() {
        lastMessage = "";
        awaitingSms = false;

        this.checkPasscodeThenProceed();
    }

    @Override
    public final void onSecondaryAction() {
        lastMessage = "";
        awaitingSms = false;

        this.checkPasscodeThenProceed();
    }

    public final void checkPasscodeThenProceed() {
        // A stored passcode skips the passcode screen; an empty one opens it and resumes in onActivityResult with
        // code 522.
        if (!this.app.settings.postalCode.equals("")) {
            this.pin = this.app.settings.postalCode;
            this.checkPlayServicesThenSms();
        } else {
            Intent passcodeIntent = new Intent(this.getActivity(), PasscodeActivity.class);
            this.startActivityForResult(passcodeIntent, 522);
            this.getActivity().overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
            );
        }
    }

    /**
     * Reads the Play Services package version with PackageInfoCompat; if the package is not found,
     * the version stays 0. Versions below 10200000 skip the SMS APIs and request the code at once,
     * so 0 or 9800000 both go to requestSmsCode. Newer versions start listening first:
     * startSmsUserConsent on API 28 and below, which asks the user to allow reading one message
     * from the given sender, and startSmsRetriever otherwise. Nothing is sent from that branch;
     * the listeners are given this fragment.
     */
    public final void checkPlayServicesThenSms() {
        if (com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(this.getContext())) {
            long version = 0L;
            try {
                PackageManager packageManager = this.getActivity().getPackageManager();
                version = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo("com.google.android.gms", 0));
            } catch (PackageManager.NameNotFoundException exception) {

            }

            if (version < 10200000L) {
                requestSmsCode();
            } else {
                SmsRetrieverClient client = SmsRetriever.getClient(this.getActivity());
                Task<Void> listenTask;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    listenTask = client.startSmsUserConsent("KCB");
                } else {
                    listenTask = client.startSmsRetriever();
                }

                listenTask.addOnSuccessListener(new CallbackDispatcher(
                        2,
                        this
                ));
                listenTask.addOnFailureListener(new MarkerClickCallback(
                        13,
                        this
                ));

            }
            return;
        }

        // This point is reached only when AppUtils.isPlayServicesAvailable reports Play Services unavailable.
        this.getContext();
        Toast.makeText(this.getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
    }

    /**
     * Asks for the SMS code by sending the pin with an empty code and true; it runs on the thread
     * pool, so it does not queue behind other AsyncTasks on the serial executor.
     */
    public final void requestSmsCode() {
        new TransactionRequestTask(
                this,
                pin,
                "",
                true,
                2
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Status 1 logs request_mobiloan with the amount as text, so 5000.0 becomes "5000.0", plus the
     * currency from AppUtils.getCountryCurrency; any other status logs transaction_failed tagged
     * with service MLRQ and no amount.
     */
    public static void logFirebaseEvent(
            MobiLoanRequestFragment fragment,
            int statusCode,
            double amount
    ) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(
                fragment.getActivity()
        );
        if (statusCode == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(amount));
            bundle.putString("currency", com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app));
            analytics.logEvent("request_mobiloan", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("service", "MLRQ");
            analytics.logEvent("transaction_failed", bundle);
        }

    }

    /**
     * Sets up the status screen only through TransactionStatusActivity's static fields, all set
     * before it is started; the one transaction id fills both detail and reference.
     */
    public static void launchTransactionStatus(
            MobiLoanRequestFragment fragment,
            String transactionId,
            double amount
    ) {
        lastMessage = "";
        TransactionStatusActivity.transactionType = fragment.transactionType;

        TransactionStatusActivity.transactionDetail = transactionId;

        TransactionStatusActivity.transactionReference = transactionId;

        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "REQUEST RECEIVED";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "MLRQ";
        TransactionStatusActivity.categoryId = 1;
        // Sets HomeActivity's static pending count to 1 rather than adding to it.
        HomeActivity.pendingBillCount = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        // Types 1 and 901 also finish the host activity after the status screen starts; any other
        // type leaves it open.
        int type = fragment.transactionType;
        if (type == 1) {
            fragment.getActivity().finish();
        } else if (type == 901) {
            fragment.getActivity().finish();
        }

    }

    /**
     * Needs onActivityCreated and onCreateView to have run, since it reads prefs, app,
     * lightTypeface and the cached views.
     */
    public static void loadHomeData(MobiLoanRequestFragment fragment) {

        fragment.amountInput.setTypeface(fragment.lightTypeface);
        fragment.headerText.setTypeface(fragment.lightTypeface);

        // Periods are stored in preferences as a JSON array of objects with keys "1" and "2" and
        // an optional "3"; a missing or malformed value makes the JSONArray constructor throw,
        // which leaves loanPeriods empty.
        String periodsString = fragment.prefs.getString("PS_MK_LOAN_PERIODS_STR", "");

        fragment.loanPeriods.clear();
        try {
            JSONArray periodsArray = new JSONArray(periodsString);
            JSONObject jsonObject = null;
            final String firstZeroIndex = "1";
            final String firstZeroValue = "0";
            final String secondZeroIndex = "3";
            final String secondZeroValue = "0";

            // The placeholder holds "0" under keys 1 and 3 and the prompt under key 2, so the
            // spinner starts on a row that is not a real period.
            final HashMap resetItem = new HashMap<>();
            resetItem.put(firstZeroIndex, firstZeroValue);
            resetItem.put("2", "Select Loan Duration");
            resetItem.put(secondZeroIndex, secondZeroValue);
            fragment.loanPeriods.add(0, resetItem);

            // jsonArrayIndex runs one ahead of i, so the array's first object goes to index 1,
            // after the placeholder. An object without "1" or "2" throws and ends the loop,
            // keeping the rows added so far.
            int jsonArrayIndex = 0;
            for (int i = 0; i < periodsArray.length(); i += 1) {
                jsonArrayIndex += 1;
                jsonObject = periodsArray.getJSONObject(i);
                HashMap item = new HashMap();
                item.put(firstZeroIndex, jsonObject.getString(firstZeroIndex));
                item.put("2", jsonObject.getString("2"));

                if (jsonObject.has(secondZeroIndex)) {
                    item.put(secondZeroIndex, jsonObject.getString(secondZeroIndex));
                }
                fragment.loanPeriods.add(jsonArrayIndex, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // With no accounts the user is sent to HomeActivity in a new, cleared task without
        // animation, and neither spinner is set up.
        if(fragment.app.settings.accounts.isEmpty()){
            Intent mainIntent = new Intent(fragment.getActivity(), HomeActivity.class);
            fragment.getActivity().overridePendingTransition(0,0);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            fragment.startActivity(mainIntent);

        } else {
            // A saved image path replaces the placeholder with the image decoded at the resource
            // sizes.
            if(!fragment.app.settings.imagePath.equals("")){
                String imagePath = fragment.app.settings.imagePath;
                fragment.accountImage.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(fragment.imageWidth, fragment.imageHeight, imagePath));
                fragment.accountImage.setVisibility(View.VISIBLE);
                fragment.placeholderImage.setVisibility(View.GONE);

            }
            ArrayList items = fragment.app.settings.copyAccounts();
            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(R.color.account_text_loan, fragment.getActivity(), fragment.app, items);
            fragment.accountSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Selects the account whose accNum equals the primary account's; if several match, the
            // last one wins, and if none matches the spinner keeps its default.
            for(int i=0; i<fragment.app.settings.accounts.size(); i++){
                String accNum = (String) ((HashMap) fragment.app.settings.accounts.get(i)).get("accNum");
                Object primaryAccNum = fragment.app.settings.accountDetails.get("accNum");

                if(accNum.equals(primaryAccNum)){
                    fragment.accountSpinner.setSelection(i);

                }

            }
            // Each SpinnerSelectionListener and LoanRequestClickListener gets this fragment and
            // its own number: 0 for the account spinner and 1 for the period spinner.
            fragment.accountSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(fragment, 0));
            fragment.accountPickerLayout.setOnClickListener((View.OnClickListener)(new LoanRequestClickListener(fragment, 1)));

            fragment.accountImage.setOnClickListener((View.OnClickListener)(new LoanRequestClickListener(fragment, 2)));

            items = fragment.loanPeriods;
            BaseAdapter periodAdapter = new MultiSourceListAdapter(fragment.getActivity(), items,
                    R.color.onboarding_brand, 0);
            fragment.periodSpinner.setAdapter(periodAdapter);
            periodAdapter.notifyDataSetChanged();

            fragment.periodSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(fragment, 1));
        }

        // The period layout click and the amount watcher are attached even when there are no
        // accounts.
        fragment.periodLayout.setOnClickListener((View.OnClickListener)(new LoanRequestClickListener(fragment, 0)));
        fragment.amountInput.addTextChangedListener(new AmountGroupingTextWatcher(fragment));

        // A non-zero PaymentFragment.topUpAmount is shown in advance: 2500.0 becomes "2500.0"
        // before AppUtils.formatAmountCompact reformats it.
        double savedAmount = PaymentFragment.topUpAmount;
        if (savedAmount != 0.0) {
            String lastAmount = String.valueOf(savedAmount);
            lastAmount = com.google.android.gms.internal.measurement.AppUtils.formatAmountCompact(lastAmount);
            fragment.amountText.setText(lastAmount);
        }

    }


}

/*
 * Shows an existing goal savings account for editing. onCreateView binds the views, and
 * onActivityCreated fills them from the launching intent's string extras and from a '*'-separated
 * period list in shared preferences, then attaches click, text and selection listeners that are
 * told apart by numeric ids. A confirmed action reaches onPrimaryAction or onSecondaryAction,
 * which get a pin from app.settings.postalCode or from PasscodeActivity, and startSmsRetrieval
 * then either submits a PinSubmitTask at once or starts the Play Services SMS API. The SMS
 * receivers are registered in onResume and unregistered in onPause and onStop, and
 * showTransactionStatus hands the outcome to TransactionStatusActivity through static fields.
 */
package app.talteno;

import app.cardcontrol.PinSubmitTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MarkerClickCallback;
import com.velrotro.android.MaskedPinTransformation;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.TimeoutCallbackTimer;
import com.velrotro.android.TransactionStatusActivity;

import app.view.SelectionListener;

import app.tasks2.ServiceSuccessListener;








import app.cards.ui.DropdownAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import com.velrotro.android.DialogHelper;
import android.content.Context;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class EditTalteNoFragment extends Fragment implements ActionCallback {

    public AlertDialog dialog;

    public final int sessionType = 1;
    /**
     * Stays empty until a pin is taken from app.settings.postalCode or app.passcode;
     * startSmsRetrieval and verifyPin refuse to go on while it equals "".
     */
    public String pin = "";
    public MyApplication app;
    public Spinner periodSpinner;
    public EditText goalNameInput, secretInput, goalAmountInput;
    public TextView goalAmountView, contributedView, goalNameView, maturityView, maturityDateView, periodView;
    public RelativeLayout topupLayout, standingOrderLayout, editLayout, withdrawLayout, secondaryActionLayout, openAccountLayout;
    public static String lastStatusMessage;
    public static int lastStatusCode;
    /**
     * Reset to false at the start of every primary or secondary action, and set to true only once
     * an SMS message has come back with request code 222 and been submitted.
     */
    public boolean pinVerificationInProgress = false;

    public SharedPreferences userPreferences;
    /**
     * Rows for the period dropdown: a "Period" header row with value "0", then one row per entry
     * of periodMonths; it is appended to in onActivityCreated and is not cleared there.
     */
    public final ArrayList<HashMap<String, String>> periodItems = new ArrayList<HashMap<String, String>>();
    public final ArrayList<String> periodMonths = new ArrayList<String>();

    /**
     * The goal fields come from the intent extras; selectedPeriod starts equal to goalPeriod, so
     * an untouched period still has a value.
     */
    public String goalStatus = "", newGoalName = "", selectedPeriod = "", newGoalAmountText = "", maturityDate = "", accountNo = "", amountContributed = "", goalAmountText = "", goalName = "", goalPeriod = "";
    public double goalAmount;

    public SmsHelper smsHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        // Only this app reads these preferences.
        userPreferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        userPreferences.edit();

        periodMonths.clear();
        // A missing preference yields "", and splitting "" gives one empty element, so
        // periodMonths then holds a single empty entry; a stored "3*6*12" gives "3", "6" and "12",
        // and the '*' is escaped because split takes a regex.
        String periods = userPreferences.getString("PS_USER_GOAL_ACCOUNT_PERIODS", "");
        String[] periodsList = periods.split("\\*");
        periodsList.toString();
        for (String period : periodsList) {
            periodMonths.add(period);
        }
        periodMonths.toString();

        // The period is shown read-only: the spinner is disabled and hidden while periodView shows
        // the current value, and withdrawing is disabled on this screen.
        standingOrderLayout.setEnabled(true);
        withdrawLayout.setEnabled(false);
        goalNameInput.setEnabled(true);
        periodSpinner.setEnabled(false);
        periodView.setVisibility(View.VISIBLE);
        periodSpinner.setVisibility(View.GONE);
        // getStringExtra returns null for a missing key or for a value put under another type, and
        // that null then reaches the AppUtils formatters and setText calls below.
        goalName = getActivity().getIntent().getStringExtra("goalName");
        goalPeriod = getActivity().getIntent().getStringExtra("goalPeriod");
        goalAmountText = getActivity().getIntent().getStringExtra("goalAmount");
        maturityDate = getActivity().getIntent().getStringExtra("maturityDate");
        accountNo = getActivity().getIntent().getStringExtra("accountNo");
        amountContributed = getActivity().getIntent().getStringExtra("amountContributed");
        goalAmountView.setText("Goal: KES "+ AppUtils.formatAmount(goalAmountText));
        maturityView.setText("Matures on: "+AppUtils.formatGoalMaturityDate(maturityDate));
        goalNameView.setText(goalName);
        contributedView.setText("KES "+ AppUtils.formatAmount(amountContributed));
        goalAmountInput.setText(AppUtils.formatAmountCompact(goalAmountText));
        goalNameInput.setText(goalName);
        periodView.setText(goalPeriod);
        maturityDateView.setText(AppUtils.formatSlashedDate(maturityDate));
        selectedPeriod = goalPeriod;

        // Each EditGoalClickListener gets this fragment and an id that selects its behaviour: 2 to
        // 7 are used here, while showRetryDialog uses 0 and 1.
        standingOrderLayout.setOnClickListener(new EditGoalClickListener(this, 2));

        // A transformation method only changes how the text is drawn, so getText still returns the
        // characters as typed.
        secretInput.setTransformationMethod(new MaskedPinTransformation());
        topupLayout.setOnClickListener(new EditGoalClickListener(this, 3));

        goalAmountInput.setTransformationMethod(new MaskedPinTransformation());
        editLayout.setOnClickListener(new EditGoalClickListener(this, 4));

        // For periodMonths "3" and "6", the rows become the header, then "3 Months" with value "3"
        // under key "3", then "6 Months" with value "6".
        HashMap<String, String> item = DialogHelper.newMap("1", "1", "2", "Period");
        item.put("3", "0");
        periodItems.add(item);
        for (int i = 0; i < periodMonths.size(); i++) {
            item = DialogHelper.newMap("1", "1");
            item.put("2", periodMonths.get(i) + " Months");
            item.put("3", periodMonths.get(i));
            periodItems.add(item);
        }

        BaseAdapter beneficiariesAdapter = new DropdownAdapter(getActivity(), periodItems,
                R.color.dropdown_text_dark, R.color.dropdown_background_alt, 1);
        periodSpinner.setAdapter(beneficiariesAdapter);
        beneficiariesAdapter.notifyDataSetChanged();

        // Puts the cursor after the prefilled text so that typing appends to it.
        goalNameInput.setSelection(goalNameInput.getText().length());
        goalAmountInput.setSelection(goalAmountInput.getText().length());

        // Watcher id 0 follows the secret input and id 1 follows the goal amount input.
        secretInput.addTextChangedListener(new EditGoalTextWatcher(this, 0));

        goalAmountInput.addTextChangedListener(new EditGoalTextWatcher(this, 1));


        periodSpinner.setOnItemSelectedListener(new SelectionListener(12, this));

        withdrawLayout.setOnClickListener(new EditGoalClickListener(this, 5));

        secondaryActionLayout.setOnClickListener(new EditGoalClickListener(this, 6));

        openAccountLayout.setOnClickListener(new EditGoalClickListener(this, 7));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result from PasscodeActivity
        if (requestCode == 522) {
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK && app != null && app.passcode != null && app.passcode.length() > 0) {
                pin = app.passcode;
                startSmsRetrieval();
            }
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            String message = ServiceUtils.extractSmsCode(data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            pinVerificationInProgress = true;
            SmsHelper.hide(getActivity(), smsHelper);
            new PinSubmitTask(this, pin, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.activity_edit_goal_account, container, false);

        periodSpinner = (Spinner) mainView.findViewById(R.id.period_spinner);
        withdrawLayout = (RelativeLayout) mainView.findViewById(R.id.layout_2);
        secondaryActionLayout = (RelativeLayout) mainView.findViewById(R.id.layout_3);
        openAccountLayout = (RelativeLayout) mainView.findViewById(R.id.layout_5);
        topupLayout = (RelativeLayout) mainView.findViewById(R.id.topup_btn_layout);
        editLayout = (RelativeLayout) mainView.findViewById(R.id.edit_btn_layout);
        standingOrderLayout = (RelativeLayout) mainView.findViewById(R.id.standing_order_btn_layout);
        maturityDateView = (TextView) mainView.findViewById(R.id.date_text_view);
        secretInput = (EditText) mainView.findViewById(R.id.secret_input);
        goalAmountInput = (EditText) mainView.findViewById(R.id.goal_amount_input);
        goalNameInput = (EditText) mainView.findViewById(R.id.goal_name_input);
        periodView = (TextView) mainView.findViewById(R.id.period_text_view);
        goalAmountView = (TextView) mainView.findViewById(R.id.goal_amount_text_view);
        contributedView = (TextView) mainView.findViewById(R.id.contributed_text_view);
        goalNameView = (TextView) mainView.findViewById(R.id.goal_name_text_view);
        maturityView = (TextView) mainView.findViewById(R.id.maturity_text_view);

        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The version check matches the one in onResume, so the receiver that was registered is
        // the one removed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // onStop unregisters the same receiver after onPause, and unregistering a receiver
            // that is not registered throws IllegalArgumentException, which this catch absorbs.
            try {
                getActivity().unregisterReceiver(legacySmsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(legacySmsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
        try {
            if (!AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }

        IntentFilter mainFilter = new IntentFilter("KCBMpsMessage.intent.MAIN");
        // Up to Android P the Play Services SMS_RETRIEVED broadcast is received with
        // SmsRetriever.SEND_PERMISSION required of the sender; later versions listen only for the
        // "KCBMpsMessage.intent.MAIN" action.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // From Android O on, registration uses the overload with flags, which lets the exported
            // flag be given where newer platforms require it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(legacySmsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(legacySmsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app, unlike the exported
                // legacy receiver, which must hear Play Services.
                getActivity().registerReceiver(smsReceiver, mainFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(smsReceiver, mainFilter);
            }
        }

        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    /**
     * Created with this fragment as its callback, the values 30L * 1000L = 30 000 and 1 000, and
     * the id 11.
     */
    public final TimeoutCallbackTimer resendTimer = new TimeoutCallbackTimer(this, 30L * 1000L, 1000L, 11);

    /**
     * Both receivers are final fields built with the fragment, so the instance unregistered in
     * onPause and onStop is the same one registered in onResume; id 0 serves later versions and id
     * 1 serves Android P and below.
     */
    public final EditGoalSmsReceiver smsReceiver = new EditGoalSmsReceiver(this, 0);

    public final EditGoalSmsReceiver legacySmsReceiver = new EditGoalSmsReceiver(this, 1);

    @Override
    public void onPrimaryAction() {
        pinVerificationInProgress = false;
        if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            startSmsRetrieval();
        } else {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onSecondaryAction() {
        pinVerificationInProgress = false;
        if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            startSmsRetrieval();
        } else {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * If the Play Services package is not found, the version stays 0 and the code falls back to
     * verifyPin. A version of 9 000 000 is below 10 200 000 and also goes to verifyPin, while 21
     * 000 000 starts the SMS API: user consent up to Android P and the retriever after it. Success
     * is reported to ServiceSuccessListener with id 22 and failure to MarkerClickCallback with id
     * 3.
     */
    public void startSmsRetrieval() {
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {
            if (AppUtils.isPlayServicesAvailable(getContext())) {
                long playServicesVersionCode = 0;
                try {
                    playServicesVersionCode = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (playServicesVersionCode < 10200000) {
                    verifyPin();
                } else {
                    SmsRetrieverClient client;
                    client = SmsRetriever.getClient(getActivity());
                    Task<Void> task;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        task = client.startSmsUserConsent("KCB");
                    } else {
                        task = client.startSmsRetriever();
                    }
                    task.addOnSuccessListener(new ServiceSuccessListener(22, this));
                    task.addOnFailureListener(new MarkerClickCallback(3, this));
                }
            } else {
                Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Submits the pin with an empty SMS code on the default serial executor; it is used when the
     * SMS API is not started at all.
     */
    public void verifyPin() {
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {
            new PinSubmitTask(this, pin, "").execute();
        }
    }

    /**
     * The dialog is stored on fragment.dialog so the listeners given ids 0 and 1 can reach it; the
     * view named cancel_btn_okay becomes RETRY and cancel_bnt_yes becomes CANCEL.
     */
    public static void showRetryDialog(EditTalteNoFragment fragment) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_dialog_01, null);
        TextView retryButton = (TextView) view.findViewById(R.id.cancel_btn_okay);
        TextView cancelButton = (TextView) view.findViewById(R.id.cancel_bnt_yes);
        TextView msgText = (TextView) view.findViewById(R.id.cancel_msg_txt);
        TextView errorText = (TextView) view.findViewById(R.id.error_text);
        DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time.", msgText, errorText, "Oops!");
        retryButton.setText("RETRY");
        cancelButton.setText("CANCEL");
        fragment.dialog = DialogHelper.createDialog(msgText, 0.0f, 1.4f, builder, view);
        Window window = fragment.dialog.getWindow();
        WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // Background dimming is removed, and the dialog can be dismissed with back or a touch
        // outside, which leaves neither id 0 nor id 1 clicked.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.dialog.setCancelable(true);
        fragment.dialog.setCanceledOnTouchOutside(true);

        retryButton.setOnClickListener(new EditGoalClickListener(fragment, 0));
        cancelButton.setOnClickListener(new EditGoalClickListener(fragment, 1));

        fragment.dialog.show();
    }

    /**
     * Shares the result through static fields on TransactionStatusActivity, so they must all be
     * set before startActivity. The statusMessage string fills both the detail and the reference.
     */
    public static void showTransactionStatus(EditTalteNoFragment fragment, int statusCode, String statusMessage) {
        TransactionStatusActivity.transactionType = statusCode;
        TransactionStatusActivity.transactionDetail = statusMessage;
        TransactionStatusActivity.transactionReference = statusMessage;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.transactionAmount = fragment.goalAmount;
        TransactionStatusActivity.statusText = "EDIT GOAL ACCOUNT";
        TransactionStatusActivity.pendingPointsDisplay = false;
        // Sets a static count on HomeActivity as well, beside the TransactionStatusActivity
        // fields.
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.operationCode = "AMNDGOLACC";
        TransactionStatusActivity.categoryId = 1;

        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(intent);
        // Only status codes 1 and 901 close the edit screen; with any other code, such as 500, the
        // status screen opens over it and the user returns to the edit screen.
        if (statusCode == 1 || statusCode == 901) {
            fragment.getActivity().finish();
        }

    }
}

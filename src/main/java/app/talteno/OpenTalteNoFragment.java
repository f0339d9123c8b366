/*
 * Drives a screen that opens or renews a goal account: onCreateView binds the views,
 * onActivityCreated fills them from shared preferences and the host intent and attaches click and
 * text listeners, and the two ActionCallback methods start submission. Submission needs a pin,
 * taken from app.settings.postalCode or from PasscodeActivity under request 522, after which
 * verifyAndSubmit either submits at once or asks Play Services for SMS user consent first.
 * TalteNoFragment.goalAction picks the operation: 1 sends "CRTGOLACC" and 2 sends "RENWGOLAC". An
 * SMS broadcast receiver, chosen by SDK level, is registered in onResume and unregistered in
 * onPause and onDestroy. Listener, watcher and task objects are each handed this fragment, so its
 * public fields act as shared state.
 */
package app.talteno;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MaskedPinTransformation;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.SwitchingCallback;
import com.velrotro.android.TimeoutCallbackTimer;
import com.velrotro.android.TransactionStatusActivity;

import app.cards.ui.DropdownAdapter;
import app.tasks.MaxLengthWatcher;
import app.tasks2.ServiceSuccessListener;







import java.util.ArrayList;
import com.velrotro.android.DialogHelper;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

/**
 * Implementing ActionCallback lets other objects start a submission through onPrimaryAction or
 * onSecondaryAction.
 */
public class OpenTalteNoFragment extends Fragment implements ActionCallback {

    public static int mode;
    public SharedPreferences prefs;
    public Spinner periodSpinner;
    public EditText otpInput;
    public RelativeLayout openLayout, confirmLayout, renewLayout, cancelLayout, payLayout;
    public TextView titleView, hintView;
    public static int statusCode;
    public static String statusMessage;
    public MyApplication app;
    /**
     * Set true only when a consent result under request 222 leads to submission, and reset to
     * false whenever either action callback starts a new attempt.
     */
    public boolean awaitingSms = false;
    public final ArrayList limitList = new ArrayList<>();
    public String goalLimits = "";
    /**
     * Filled from the "PS_USER_GOAL_ACCOUNT_PERIODS" preference in onActivityCreated.
     */
    public int minPeriod = 0, maxPeriod = 0;
    public String goalName = "", goalAmount ="", period = "", initialAmount = "", accountNo = "";
    public final ArrayList periodOptions = new ArrayList<>();
    public double amount;
    public EditText nameInput, amountInput, depositInput;
    public final int accountType = 1;
    public AlertDialog dialog;

    public SmsHelper smsHelper;
    public final TimeoutCallbackTimer countdownTimer = new TimeoutCallbackTimer(this, 30000, 1000, 10);
    /**
     * Receiver 0 is registered above Android P and receiver 1 on P and below, so only one of the
     * pair is registered in a given run.
     */
    public final OtpReceiver smsReceiverNew = new OtpReceiver(this, 0);
    public final OtpReceiver smsReceiverLegacy = new OtpReceiver(this, 1);
    /**
     * Empty until copied from app.settings.postalCode or app.passcode; verifyAndSubmit and
     * submitRequest show a toast and stop while it is empty.
     */
    public String pin = "";

    /**
     * Acts only when the activity has a focused view: its window token is used to hide the soft
     * keyboard, then focus is cleared from it.
     */
    public static void hideKeyboard(OpenTalteNoFragment fragment) {
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fragment.getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(fragment.getActivity()
                    .getCurrentFocus().getWindowToken(), 0);
            fragment.getActivity().getCurrentFocus().clearFocus();
        }
    }

    /**
     * Hands the result to TransactionStatusActivity through its static fields, which must all be
     * written before startActivity. fragment.initialAmount must hold a parseable number or
     * Double.valueOf throws NumberFormatException. Any mode other than 1 is labelled as a renewal.
     */
    public static void showTransactionStatus(OpenTalteNoFragment fragment, int statusCode, String statusMessage,
                                      int mode) {
        TransactionStatusActivity.transactionType = statusCode;
        TransactionStatusActivity.transactionDetail = statusMessage;
        TransactionStatusActivity.transactionReference = statusMessage;
        TransactionStatusActivity.tagCategory = "";
        HomeActivity.pendingBillCount = 1;

        if (mode == 1) {
            TransactionStatusActivity.statusText = "OPEN GOAL ACCOUNT";
            TransactionStatusActivity.operationCode = "CRTGOLACC";
        } else {
            TransactionStatusActivity.statusText = "RENEW GOAL ACCOUNT";
            TransactionStatusActivity.operationCode = "RENWGOLAC";
        }

        TransactionStatusActivity.pendingPointsDisplay = false;
        TransactionStatusActivity.transactionAmount = Double.valueOf(fragment.initialAmount);
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));

        // Codes 1 and 901 also finish the host activity, so the user is not returned to this form;
        // any other code leaves it open for another attempt.
        if (statusCode == 1 || statusCode == 901) {
            fragment.getActivity().finish();
        }
    }

    /**
     * Builds a centered, cancelable retry prompt on a Holo light dialog theme, filling its title,
     * message and button labels before the dialog is created.
     */
    public static void showRetryDialog(OpenTalteNoFragment fragment) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(fragment.getActivity()
                        , android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_input_confirm, null);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView message = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView retryButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time.", message, title, "Oops!");
        retryButton.setText("RETRY");
        cancelButton.setText("CANCEL");

        // Stored on the fragment, replacing any earlier dialog reference held there.
        fragment.dialog = DialogHelper.createDialog(message, 0, 1.4f, alertDialogBuilder, dialogView);
        Window window = fragment.dialog.getWindow();
        WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // Clearing this flag leaves the screen behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.dialog.setCancelable(true);
        fragment.dialog.setCanceledOnTouchOutside(true);
        // Index 0 marks retry and 1 cancel; the same listener class with indices 2 to 6 serves the
        // layouts wired in onActivityCreated.
        retryButton.setOnClickListener(new TalteNoClickListener(fragment, 0));
        cancelButton.setOnClickListener(new TalteNoClickListener(fragment, 1));
        fragment.dialog.show();

    }

    /**
     * Runs after onCreateView, so every view field used here is already bound; calling it earlier
     * would hit null views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        goalLimits = prefs.getString("PS_USER_GOAL_LIMITS", "");
        limitList.clear();
        // The preference must hold two integers joined by an asterisk, escaped because split takes
        // a regex. For "3*12", minPeriod becomes 3 and maxPeriod 12; without an asterisk there is
        // no index 1 and an exception is thrown.
        String[] goalAccountPeriods = prefs.getString("PS_USER_GOAL_ACCOUNT_PERIODS", "").split("\\*");
        goalAccountPeriods.toString();
        minPeriod = Integer.valueOf(goalAccountPeriods[0]);
        maxPeriod = Integer.valueOf(goalAccountPeriods[1]);
         Typeface fontLight = Typeface.createFromAsset(getActivity().getAssets(),
         "fonts/Roboto-Light.ttf");
         Typeface fontReg = Typeface.createFromAsset(getActivity().getAssets(),
         "fonts/Roboto-Regular.ttf");
         Typeface fontMed = Typeface.createFromAsset(getActivity().getAssets(),
         "fonts/Roboto-Medium.ttf");

        // getStringExtra returns null for any extra the host intent lacks.
        accountNo = getActivity().getIntent().getStringExtra("accountNo");
        goalName = getActivity().getIntent().getStringExtra("goalName");
        goalAmount = getActivity().getIntent().getStringExtra("goalAmount");
        getActivity().getIntent().getStringExtra("maturityDate");

        nameInput.setText(AppUtils.formatCardName(goalName));
        // Places the cursor after the prefilled name.
        nameInput.setSelection(nameInput.getText().length());

        // Goal action 2 swaps the hint for the period spinner.
        if (TalteNoFragment.goalAction == 2) {
            hintView.setVisibility(View.GONE);
            periodSpinner.setVisibility(View.VISIBLE);
        }
        renewLayout.setOnClickListener(new TalteNoClickListener(this, 2));
        cancelLayout.setOnClickListener(new TalteNoClickListener(this, 3));
        amountInput.setTransformationMethod(new MaskedPinTransformation());
        payLayout.setOnClickListener(new TalteNoClickListener(this, 4));
        depositInput.setTransformationMethod(new MaskedPinTransformation());
        otpInput.setTransformationMethod(new MaskedPinTransformation());

        // The adapter wraps periodOptions itself, which is still empty here, so items added later
        // show only after another notifyDataSetChanged call.
        BaseAdapter adapter = new DropdownAdapter(getActivity(), periodOptions, R.color.dropdown_text_dark, R.color.dropdown_background_alt, 1);
        periodSpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The OTP field gets a watcher built with 15 and this fragment; the deposit and amount
        // fields get grouping watchers told apart by index 0 and 1.
        otpInput.addTextChangedListener(new MaxLengthWatcher(15, this));
        depositInput.addTextChangedListener(new GroupingTextWatcher(this, 0));
        amountInput.addTextChangedListener(new GroupingTextWatcher(this, 1));
        openLayout.setOnClickListener(new TalteNoClickListener(this, 5));
        confirmLayout.setOnClickListener(new TalteNoClickListener(this, 6));
    }

    /**
     * Request 522 returns from PasscodeActivity and 222 carries an SMS user-consent result.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (requestCode == 522) {
            // Covers a result arriving while app has not yet been set.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }

            // Only a successful result with a non-empty passcode continues; otherwise nothing is
            // submitted and pin keeps its old value.
            if (responseCode == Activity.RESULT_OK && app != null && app.passcode != null
                    && app.passcode.length() > 0) {
                pin = app.passcode;
                this.verifyAndSubmit();
            }
        } else if (requestCode == 222) {
            if (responseCode == Activity.RESULT_OK) {

                // Reads the SMS text delivered with the consent result, then submits under the
                // current goal action.
                String otp = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                ServiceUtils.extractSmsCode(otp);
                // Set before the task starts so the flag already reflects the consent path.
                awaitingSms = true;
                this.submitAsync(TalteNoFragment.goalAction);
            }
        }
    }

    /**
     * Inflates the layout and binds every view field; those fields stay null until this has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_talte_no2, container, false);
        periodSpinner = (Spinner) rootView.findViewById(R.id.fragment_period_spinner);
        openLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_period_layout);
        confirmLayout = (RelativeLayout) rootView.findViewById(R.id.clickable_layout);
        cancelLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_cancel_layout);
        payLayout = (RelativeLayout) rootView.findViewById(R.id.pay_layout);
        renewLayout = (RelativeLayout) rootView.findViewById(R.id.renew_layout);
        titleView = (TextView) rootView.findViewById(R.id.fragment_talte_no2_title_view);
        hintView = (TextView) rootView.findViewById(R.id.hint_view);
        amountInput = (EditText) rootView.findViewById(R.id.fragment_talte_no2_amount_input);
        depositInput = (EditText) rootView.findViewById(R.id.total_transactions_text);
        otpInput = (EditText) rootView.findViewById(R.id.otp_input);
        nameInput = (EditText) rootView.findViewById(R.id.fragment_name_input);

        return rootView;
    }

    /**
     * Mirrors onResume's SDK check so the receiver that was registered is the one removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which happens here after onPause has already removed it; the catch
            // absorbs that.
            try {
                getActivity().unregisterReceiver(smsReceiverLegacy);
            } catch (Exception exception) {
                exception.toString();
            }

        } else {
            try {
                getActivity().unregisterReceiver(smsReceiverNew);
            } catch (Exception exception) {
                exception.toString();
            }

        }
    }

    /**
     * Unregisters the SMS receiver so it only listens while the fragment is resumed; the catch
     * covers a receiver that is already gone.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

            try {
                getActivity().unregisterReceiver(smsReceiverLegacy);
            } catch (Exception exception) {
                exception.toString();
            }

        } else {
            try {
                getActivity().unregisterReceiver(smsReceiverNew);
            } catch (Exception exception) {
                exception.toString();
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

    /**
     * Registers the receiver that onPause and onDestroy later remove, recovering app first if it
     * was never set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        IntentFilter smsFilter = new IntentFilter("KCBMpsMessage.intent.MAIN");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // On Android P and below the legacy receiver listens for the Play Services
            // SMS_RETRIEVED action, and only senders holding SmsRetriever.SEND_PERMISSION may
            // deliver it.
            IntentFilter smsRetrieverFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(smsReceiverLegacy, smsRetrieverFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(smsReceiverLegacy, smsRetrieverFilter, SmsRetriever.SEND_PERMISSION, null);
            }
        } else {
            // Above P the newer receiver listens for an app-specific action and is not exported,
            // so other apps cannot send to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(smsReceiverNew, smsFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(smsReceiverNew, smsFilter);
            }
        }
        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    /**
     * Starts a fresh attempt: a stored postalCode serves directly as the pin, otherwise
     * PasscodeActivity collects one. Requires app and app.settings to be set.
     */
    @Override
    public void onPrimaryAction() {

        awaitingSms = false;

        if (!app.settings.postalCode.equals("")) {

            pin = app.settings.postalCode;
            this.verifyAndSubmit();

        } else {
            Intent i = new Intent(getActivity(), PasscodeActivity.class);
            // Request code 522 is what onActivityResult matches to pick up app.passcode.
            startActivityForResult(i, 522);
            getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);

        }
    }

    /**
     * Behaves exactly like onPrimaryAction: resets awaitingSms, then uses the stored postalCode or
     * opens PasscodeActivity under request 522.
     */
    @Override
    public void onSecondaryAction() {
        awaitingSms = false;

        if (!app.settings.postalCode.equals("")) {

            pin = app.settings.postalCode;
            this.verifyAndSubmit();

        } else {
            Intent i = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(i, 522);
            getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
        }
    }

    /**
     * Checks the pin and starts listening for the authorization SMS, or submits
     * directly when the installed Play Services are too old.
     */
    public void verifyAndSubmit() {
        if (pin.equals("")) {
            Toast.makeText(getActivity() , "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }

        if (AppUtils.isPlayServicesAvailable(getContext())) {
            // Stays 0 when the Play Services package cannot be found, which sends the flow down
            // the direct-submit branch.
            long gmsVersion = 0L;
            try {
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                gmsVersion = PackageInfoCompat.getLongVersionCode(packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // the SMS listener requires Play Services 10.2 or higher.
            if (gmsVersion < 10200000L) {

                this.submitRequest(TalteNoFragment.goalAction);

            } else {
                SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
                Task<Void> task;
                // The argument restricts which sender's message is offered; null accepts a message
                // from any sender.
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
                    task = client.startSmsUserConsent("KCB");

                } else {
                    task = client.startSmsUserConsent(null);
                }
                // Success and failure of the consent request are handled by separate callbacks,
                // each given this fragment.
                task.addOnSuccessListener(new SwitchingCallback(2, this));
                task.addOnFailureListener(new ServiceSuccessListener(23, this));
            }
        } else {
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Submits the request once a pin has been entered.
     *
     * @param mode 1 to open a goal account, 2 to renew one
     */
    public void submitRequest(int mode) {
        if (pin.equals("")) {
            Toast.makeText(getActivity() , "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        // Mode 1 maps to task index 0 and mode 2 to index 1; any other mode starts no task.
        // execute() runs the task on AsyncTask's default serial executor.
        if (mode == 1) {
            new TalteNoTask(this, "CRTGOLACC", pin, 0).execute();
        } else if (mode == 2) {
            new TalteNoTask(this, "RENWGOLAC", pin, 1).execute();
        }
    }

    /**
     * Submits the request on the thread pool executor after the authorization
     * SMS has been received.
     *
     * @param mode 1 to open a goal account, 2 to renew one
     */
    public void submitAsync(int mode) {
        // Hides the SMS helper before the task starts.
        SmsHelper.hide(getActivity(), smsHelper);
        if (mode == 1) {
            // Unlike submitRequest, this uses the thread pool executor, so the task can run
            // alongside other AsyncTasks instead of queueing behind them.
            new TalteNoTask(this, "CRTGOLACC", pin, 0)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (mode == 2) {
            new TalteNoTask(this, "RENWGOLAC", pin, 1)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}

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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import app.async.ScreenTask;
import com.renlelix.contacts.ContactsListActivity;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.Trace;
import app.tasks.ClickHandler;
import com.google.firebase.perf.FirebasePerformance;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import widget.BezelImageView;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import app.util2.DeviceInfo;

// ════════════════════════════════════════════════════════════════════════════
//  TransferFragment — IFT / interbank / SWIFT / mobile cash transfer screen.
// ════════════════════════════════════════════════════════════════════════════
public class CashTransferFragment extends Fragment
        implements LoaderManager.LoaderCallbacks, ActionCallback {

    public MyApplication app;
    public AppConfig config;
    public DecimalFormat amountFormat;
    public int authMode = 1;

    public boolean smsReceived = false;
    public String pendingPin = "";
    public String errorMessage = "";
    public String saveAccount = "0";
    public String chargeType = "BEN";
    public String transactionRef = "";
    public String serviceType;
    public final ArrayList bankList = new ArrayList();
    public String feeInfo = "";
    public String passcode = "";
    public String sourceAccount = "";
    public boolean awaitingPasscode = false;
    public int imageWidth;
    public int imageHeight;
    public Trace cashTransfersTrace;
    public Trace otpWaitTrace;
    public static boolean reloadPending = false;
    /** Set once a transfer has gone through (status 1 or 902); it stays set for the process. */
    public static boolean transferCompleted = false;

    public static String statusText = "";
    public static boolean pendingFlag = false;
    public static String pendingTitle = "";
    public static String recipientAccount = "";
    public static String recipientName = "";
    public static boolean showNarration = false;
    public int transferType;
    public long recipientId;
    public EditText accountField;
    public EditText recipientNameField;
    public EditText amountField;
    public EditText narrationField;
    public EditText extraField1;
    public EditText extraField2;
    public Spinner currencySpinner;
    public TextView narrationLabel;
    public TextView extraLabel1;
    public TextView extraLabel2;
    public TextView hintText;
    public static TransferRecord selectedBank = null;
    public static TransferRecord intermediaryBank = null;
    public double amountValue;
    public double minFee = 0.0;
    public double maxFee = 0.0;
    public double minCommission = 0.0;
    public double maxCommission = 0.0;
    public static ArrayList accountList = new ArrayList();
    public final ArrayList recipientList = new ArrayList();
    public ProgressDialog progressDialog;
    public String userPhoneNumber;
    public Typeface lightTypeface;
    public Spinner accountSpinner;
    public static final ArrayList currencyCodes = new ArrayList();
    public CurrencyAdapter currencyAdapter;
    public int transactionStatusCode;
    public SmsHelper smsRetriever;
    public TextView recipientNameLabel;
    public TextView errorText;
    public RadioButton benRadio;
    public RadioButton shaRadio;
    public LinearLayout loadingLayout;
    public RelativeLayout contentLayout;
    public TextView titleText;
    public ImageView contactsButton;
    public RelativeLayout accountPickerLayout;
    public BezelImageView defaultAvatar;
    public BezelImageView bankLogo;
    public RelativeLayout contactPickerLayout;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public LinearLayout kenyaLayout;
    public RelativeLayout bankPickerLayout;
    public RelativeLayout intermediaryPickerLayout;
    public TextView bankNameText;
    public TextView bankCodeText;
    public LinearLayout detailsLayout;
    public AppCompatRadioButton internalRadio;
    public AppCompatRadioButton interbankRadio;
    public AppCompatRadioButton mobileRadio;
    public RelativeLayout internalOptionLayout;
    public RelativeLayout bankOptionLayout;
    public RelativeLayout mobileOptionLayout;
    public TextView internalLabel;
    public TextView bankLabel;
    public TextView mobileLabel;

    {
        new Stack();
    }

    // ── Receivers and OTP timer ──────────────────────────────────────────────
    public final TransferReceiver idleSmsReceiver = new TransferReceiver(this, 0);
    public final TimeoutCallbackTimer otpTimer =
            new TimeoutCallbackTimer(this, 30000L, 1000L, 9);
    public final TransferReceiver smsReceiver = new TransferReceiver(this, 1);
    public final TransferReceiver smsReceiverLegacy = new TransferReceiver(this, 2);

    public static String narration = "";
    public static String recipientBranch = "";
    /** The SWIFT recipient's address, read from the form before the confirmation. */
    public static String recipientAddress = "";

    // ── Factory ──────────────────────────────────────────────────────────────

    public static CashTransferFragment newInstance(String saveAcc, long recipientId, int transferType) {
        CashTransferFragment fragment = new CashTransferFragment();
        Bundle args = new Bundle();
        args.putInt("CASHTRANSFERTYPE", transferType);
        args.putLong("USERRECIPIENTID", recipientId);
        args.putString("SAVEACC", saveAcc);
        fragment.setArguments(args);
        return fragment;
    }

    // ── Starts SMS retrieval before submitting the transfer ──────────────────

    public final void verifyPlayServices() {
        // Without a PIN the flow stops here only when app.settings.active is set; otherwise an
        // empty passcode still goes on to submission.
        if (passcode.equals("") && app.settings.active) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        // Whitespace is stripped before parsing so that a value such as "1 500" is read the same
        // as "1500"; the "#,###" format accepts grouping commas.
        String cleanInput = this.amountField.getText().toString().replaceAll("\\s+", "").toString();
        this.amountValue = FieldUtils.parseAmount(this.amountFormat, cleanInput, "");
        // Any pending PIN from an earlier attempt is cleared before a new submission starts.
        this.pendingPin = "";
        if (!AppUtils.isPlayServicesAvailable(getContext())) {
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
            return;
        }
        PackageInfo gmsInfo;
        long versionCode = 0;
        try {
            gmsInfo = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            versionCode = PackageInfoCompat.getLongVersionCode(gmsInfo);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // When the Play Services version code is below 10200000, or the package lookup failed and
        // left it at 0, SMS retrieval is skipped and the transfer goes out directly without
        // waiting for an SMS.
        if (versionCode < 10200000L) {
            executeTransfer();
            return;
        }
        SmsRetrieverClient smsClient = SmsRetriever.getClient(getActivity());
        Task<Void> smsTask;
        // On API 28 and below, retrieval is limited to messages from the "KCB" sender. onResume()
        // registers the matching legacy receiver for those same API levels, so the two must stay
        // in step.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            smsTask = smsClient.startSmsUserConsent("KCB");
        } else {
            smsTask = smsClient.startSmsRetriever();
        }
        // On success the flow waits for the SMS to reach a receiver; on failure SwitchingCallback
        // takes over. Neither outcome calls executeTransfer here.
        smsTask.addOnSuccessListener(new MarkerClickCallback(2, this));
        smsTask.addOnFailureListener(new SwitchingCallback(1, this));
    }

    /**
     * SwitchingCallback kind 1: the SMS retriever could not be started. As on the other screens
     * (MarkerClickCallback's failure kinds), the transfer still goes out.
     */
    public final void onTaskFailure() {
        executeTransfer();
    }

    // ── Execute fund transfer ────────────────────────────────────────────────

    public final void executeTransfer() {
        // This first submission carries an empty SMS code and the flag true. submitWithSmsCode
        // sends the received code with false.
        new TransactionTask(this, this.passcode, this.amountValue,
                this.recipientAccount, "", true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * This is called once the SMS text has been extracted, from onActivityResult() for request 222 or from the
     * receivers. It clears the shown status and the SMS helper state before resubmitting.
     */
    public final void submitWithSmsCode(String smsCode) {
        statusText = "";
        SmsHelper.hide(getActivity(), this.smsRetriever);
        new TransactionTask(this, this.passcode, this.amountValue,
                this.recipientAccount, smsCode, false)
                .execute(new Integer[0]);
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Sets the fragment's resumed/created flag, as the other lifecycle overrides do at their
        // start.
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) getActivity().getApplication();
        this.config = ServiceUtils.getConfig(getActivity());
        this.smsReceived = false;
        this.cashTransfersTrace = FirebasePerformance.startTrace("cash_transfers_tracker_trace");
        this.otpWaitTrace = FirebasePerformance.startTrace("cash_transfers_sms_otp_wait_trace");
        // The msisdn attribute is attached only when the whole settings chain is non-null;
        // otherwise both traces run without it.
        if (this.app != null
                && this.app.settings != null
                && this.app.settings.accountNumber != null) {
            this.otpWaitTrace.putAttribute("msisdn", this.app.settings.accountNumber);
            this.cashTransfersTrace.putAttribute("msisdn", this.app.settings.accountNumber);
        }
        // These argument keys must match the ones written by newInstance.
        this.transferType = getArguments().getInt("CASHTRANSFERTYPE");
        this.recipientId = getArguments().getLong("USERRECIPIENTID");
        this.saveAccount = getArguments().getString("SAVEACC");
        this.progressDialog = new ProgressDialog(getActivity());
        this.imageWidth = getResources().getInteger(R.integer.balance_image_width);
        this.imageHeight = getResources().getInteger(R.integer.balance_image_height);
        this.prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.amountFormat = new DecimalFormat("#,###");
        // SWIFT (type 7), and types 8 and 4, cannot run without a selected bank, so the host
        // activity is closed and no accounts are loaded.
        if (this.transferType == 7 && selectedBank == null) {
            getActivity().finish();
            return;
        }
        if ((this.transferType == 8 || this.transferType == 4) && selectedBank == null) {
            getActivity().finish();
            return;
        }
        // The Kenya-only section is shown (0) only when the country reference is "254"; otherwise
        // it is hidden (8).
        this.kenyaLayout.setVisibility(
                this.app.settings.reference.equals("254") ? 0 : 8);
        this.userPhoneNumber = this.prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");
        new ScreenTask(this, 0)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 522 is the passcode screen started by requestPasscode. RESULT_OK together
        // with a non-empty app.passcode means a PIN was entered.
        if (requestCode == 522) {
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK
                    && this.app != null
                    && this.app.passcode != null
                    && this.app.passcode.length() > 0) {
                this.passcode = this.app.passcode;
                // When a passcode was awaited for a lookup, the PIN is cached in
                // settings.postalCode, the session timer restarts, and the lookup runs instead of
                // the transfer. The flag is reset so that this happens once.
                if (this.awaitingPasscode) {
                    this.awaitingPasscode = false;
                    this.app.settings.postalCode = this.passcode;
                    this.app.restartTimer();
                    String amountStr = this.amountField.getText().toString();
                    String account = this.recipientAccount;
                    new LookupTask(this, this.transferType == 5 ? 36 : 32, account, amountStr, 0)
                            .execute(new Integer[0]);
                    return;
                }
                verifyPlayServices();
                return;
            }
            return;
        }
        if (requestCode == 10) {
            return;
        }
        // Request 222 returns the SMS consent result. The raw message is reduced to the code
        // before submission.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            String message = ServiceUtils.extractSmsCode(data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            this.smsReceived = true;
            submitWithSmsCode(message);
        }
    }

    /**
     * The other typefaces are created here but not kept; only lightTypeface is stored on the
     * fragment.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getActivity();
        this.lightTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface mediumTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Montserrat-Bold.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_transfer, container, false);
        this.amountField = (EditText) v.findViewById(R.id.amount_input);
        this.accountField = (EditText) v.findViewById(R.id.account_field);
        this.recipientNameField = (EditText) v.findViewById(R.id.recipient_name_field);
        this.narrationField = (EditText) v.findViewById(R.id.narration_field);
        this.extraField1 = (EditText) v.findViewById(R.id.extra_field1);
        this.extraField2 = (EditText) v.findViewById(R.id.extra_field2);
        TextView amountBackground = (TextView) v.findViewById(R.id.amount_background);
        TextView agentCodeLabel = (TextView) v.findViewById(R.id.agent_code_label);
        this.recipientNameLabel = (TextView) v.findViewById(R.id.recipient_name_label);
        this.narrationLabel = (TextView) v.findViewById(R.id.narration_label);
        this.extraLabel1 = (TextView) v.findViewById(R.id.extra_label1);
        this.extraLabel2 = (TextView) v.findViewById(R.id.extra_label2);
        this.hintText = (TextView) v.findViewById(R.id.fragment_hint_text);
        this.contactsButton = (ImageView) v.findViewById(R.id.toggle_button);
        this.errorText = (TextView) v.findViewById(R.id.dialog_message_text);
        this.contactPickerLayout = (RelativeLayout) v.findViewById(R.id.account_container);
        this.defaultAvatar = (BezelImageView) v.findViewById(R.id.placeholder_image);
        this.bankLogo = (BezelImageView) v.findViewById(R.id.fragment_logo_image);
        RelativeLayout refreshButton = (RelativeLayout) v.findViewById(R.id.fragment_refresh_button);
        this.benRadio = (RadioButton) v.findViewById(R.id.ben_radio);
        this.shaRadio = (RadioButton) v.findViewById(R.id.sha_radio);
        this.currencySpinner = (Spinner) v.findViewById(R.id.currency_spinner);
        this.loadingLayout = (LinearLayout) v.findViewById(R.id.inter_swah_letter_layout);
        this.contentLayout = (RelativeLayout) v.findViewById(R.id.account_row);
        this.titleText = (TextView) v.findViewById(R.id.message_view);
        this.accountPickerLayout = (RelativeLayout) v.findViewById(R.id.clickable_layout);
        this.accountSpinner = (Spinner) v.findViewById(R.id.account_spinner);
        this.bankPickerLayout = (RelativeLayout) v.findViewById(R.id.bank_picker_layout);
        this.intermediaryPickerLayout = (RelativeLayout) v.findViewById(R.id.intermediary_picker_layout);
        this.bankNameText = (TextView) v.findViewById(R.id.bank_name_field);
        this.bankCodeText = (TextView) v.findViewById(R.id.bank_code_text);
        this.kenyaLayout = (LinearLayout) v.findViewById(R.id.kenya_layout);
        this.detailsLayout = (LinearLayout) v.findViewById(R.id.fragment_details_layout);
        this.internalRadio = (AppCompatRadioButton) v.findViewById(R.id.internal_radio);
        this.interbankRadio = (AppCompatRadioButton) v.findViewById(R.id.interbank_radio);
        this.mobileRadio = (AppCompatRadioButton) v.findViewById(R.id.mobile_radio);
        this.internalOptionLayout = (RelativeLayout) v.findViewById(R.id.internal_option_layout);
        this.bankOptionLayout = (RelativeLayout) v.findViewById(R.id.bank_option_layout);
        this.mobileOptionLayout = (RelativeLayout) v.findViewById(R.id.mobile_option_layout);
        this.internalLabel = (TextView) v.findViewById(R.id.internal_label);
        this.bankLabel = (TextView) v.findViewById(R.id.bank_label);
        this.mobileLabel = (TextView) v.findViewById(R.id.mobile_label);
        return v;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Must unregister the same receiver that onResume() registered for this API level. The exception
        // is swallowed because it may not have been registered.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(this.smsReceiverLegacy);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(this.smsReceiver);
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
                getActivity().unregisterReceiver(this.smsReceiverLegacy);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(this.smsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
        try {
            // The branch makes no call; it only guards on idleSmsReceiver and a Play Services
            // check.
            if (this.idleSmsReceiver != null && !AppUtils.isPlayServicesAvailable(getActivity())) {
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
        // reloadPending is set elsewhere when the user returns from a picker. It is consumed once
        // here so the fields refresh only after a selection.
        if (CashTransferFragment.reloadPending) {
            CashTransferFragment.reloadPending = false;
            if (this.transferType == 4) {
                // For mobile transfers (type 4), the picked number is first normalised with the
                // country reference, so the field shows the formatted number.
                CashTransferFragment.recipientAccount = DeviceInfo.normalizePhoneNumber(
                        CashTransferFragment.recipientAccount, this.app.settings.reference);
                if (CashTransferFragment.recipientName != null) {
                    this.recipientNameField.setText(CashTransferFragment.recipientName.toUpperCase());
                }
                if (CashTransferFragment.recipientAccount != null) {
                    this.accountField.setText(CashTransferFragment.recipientAccount);
                }
                if (CashTransferFragment.selectedBank != null) {
                    this.bankNameText.setText(CashTransferFragment.selectedBank.title.toUpperCase());
                    this.bankCodeText.setText(CashTransferFragment.selectedBank.title.toUpperCase());
                }
            } else if (this.transferType == 8 || this.transferType == 5) {
                if (CashTransferFragment.selectedBank != null) {
                    this.bankNameText.setText(CashTransferFragment.selectedBank.title.toUpperCase());
                    this.bankCodeText.setText(CashTransferFragment.selectedBank.title.toUpperCase());
                    // A bank subtitle of "0" switches the flow to type 8; any other subtitle
                    // switches it to type 5.
                    if (CashTransferFragment.selectedBank.subtitle.equals("0")) {
                        this.transferType = 8;
                    } else {
                        this.transferType = 5;
                    }
                }
            }
            this.accountField.requestFocus();
        }
        // On API 29 and above the app's own "KCBFtMessage.intent.MAIN" broadcast is listened for;
        // API 28 and below use the Play Services SMS_RETRIEVED action. The receiver choice must
        // match the one used in onDestroy() and onPause().
        IntentFilter otpFilter = new IntentFilter("KCBFtMessage.intent.MAIN");
        // On API 26 and above the registration goes with a flag (the app's own action not exported); older levels call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(this.smsReceiverLegacy, filter, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(this.smsReceiverLegacy, filter);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(this.smsReceiver, otpFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(this.smsReceiver, otpFilter);
        }
        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
        }
    }

    @Override
    public final void onLoadFinished(Loader loader, Object response) {
        List loadResult = (List) response;
        // An empty result leaves both lists as they were. Otherwise accountList is rebuilt: the
        // user's own accounts come first, then the saved recipients.
        if (loadResult.size() > 0) {
            this.recipientList.clear();
            this.recipientList.addAll(loadResult);
            CashTransferFragment.accountList.clear();
            for (HashMap accountEntry : (ArrayList<HashMap>) this.app.settings.accounts) {
                // The currently selected source account is skipped, so the user cannot pick it as
                // a destination.
                if (((String) accountEntry.get("accNum"))
                        .equals(this.app.settings.accountDetails.get("accNum"))) {
                    continue;
                }
                String accName = ((String) accountEntry.get("accName")).trim();
                String accNum = ((String) accountEntry.get("accNum")).trim();
                String accId = "";
                SavedAccountRecord record = new SavedAccountRecord(1, accName, accNum, accId);
                CashTransferFragment.accountList.add(record);
            }
            CashTransferFragment.accountList.addAll(this.recipientList);
            loadResult.size();
        }
    }

    @Override
    public final void onPrimaryAction() {
        CashTransferFragment.statusText = "";
        this.smsReceived = false;
        requestPasscode();
    }

    @Override
    public final Loader onCreateLoader(int loaderId, Bundle args) {
        return null;
    }

    @Override
    public final void onSecondaryAction() {
        statusText = "";
        this.smsReceived = false;
        requestPasscode();
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    // ── Fee info parsing ─────────────────────────────────────────────────────

    public final void parseFeeInfo() {
        try {
            // feeInfo is a comma list of '*'-separated records. For example,
            // "PLNKA2A*10*500,PLNKA2P*20*900" gives minFee 10, maxFee 500, minCommission 20 and
            // maxCommission 900.
            String[] rawParts = this.feeInfo.split(",");
            ArrayList records = new ArrayList();
            String smallAmountRecord = "";
            String largeAmountRecord = "";
            for (String record : rawParts) {
                records.add(record);
                if (record.startsWith("PLNKA2A")) {
                    smallAmountRecord = record;
                }
                if (record.startsWith("PLNKA2P")) {
                    largeAmountRecord = record;
                }
            }
            // If a prefix is missing, its record stays "" and indexing [1] throws. The catch then
            // leaves the remaining limits unchanged, with any assigned before the failure kept.
            String[] smallParts = smallAmountRecord.split("\\*");
            String[] largeParts = largeAmountRecord.split("\\*");
            String firstValue = smallParts[1];
            // Parsing uses the default locale's NumberFormat, so decimal and grouping separators
            // follow the device locale.
            NumberFormat numberFormat = NumberFormat.getInstance();
            this.minFee = numberFormat.parse(smallParts[1]).doubleValue();
            this.maxFee = numberFormat.parse(smallParts[2]).doubleValue();
            this.minCommission = numberFormat.parse(largeParts[1]).doubleValue();
            this.maxCommission = numberFormat.parse(largeParts[2]).doubleValue();
        } catch (Exception e) {
            e.toString();
        }
    }

    public final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Uses the stored passcode, or asks for one, before starting the transfer.
     */
    public final void requestPasscode() {
        // Auth mode 2 sends the fixed passcode "0" without prompting.
        if (this.authMode == 2) {
            this.passcode = "0";
            verifyPlayServices();
            return;
        }
        // A PIN cached in settings.postalCode from an earlier prompt is reused. Only when none is
        // cached is the passcode screen opened, with request 522, which onActivityResult() handles.
        if (!this.app.settings.postalCode.equals("")) {
            this.passcode = this.app.settings.postalCode;
            verifyPlayServices();
            return;
        }
        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public final void resetForm() {
        this.accountField.setText("");
        this.recipientNameField.setText("");
        this.amountField.setText("");
        this.bankNameText.setText("");
        this.bankCodeText.setText("");
        this.narrationField.setText("");
        // Only mobile transfers (type 4) show the contacts button and a mobile-number hint. Every
        // other type gets a free-typed account field.
        if (this.transferType == 4) {
            this.contactsButton.setVisibility(View.VISIBLE);
            this.accountField.setHint("MOBILE NUMBER");
            this.contactsButton.setOnClickListener(new TransferClickListener(this, 3));
            return;
        }
        this.contactsButton.setVisibility(View.GONE);
        this.accountField.setHint("RECIPIENT ACCOUNT");
        this.accountField.setOnClickListener(null);
        this.accountField.setFocusable(true);
        this.accountField.setFocusableInTouchMode(true);
        this.accountField.setClickable(true);
        this.accountField.setText("");
    }

    public final void openBankPicker() {
        this.bankNameText.setText("SELECT BANK");
        // The selection is cleared before the picker opens, so a cancelled pick leaves no stale
        // bank behind.
        CashTransferFragment.selectedBank = null;
        startActivity(new Intent(getActivity(), InitializeExtFundsTransferActivity.class));
    }

    public final void openContacts() {
        try {
            ContactsListActivity.transferType = 3;
            ContactsListActivity.pendingTransfer = false;
            startActivity(new Intent(getActivity(), ContactsListActivity.class));
        } catch (Exception exception) {
        }
    }

    /**
     * Logs the transfer outcome to Firebase Analytics, with an event per service.
     */
    public final void logTransactionEvent(int resultCode, double amount) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        // A result of 1 counts as success and logs a per-service event. Every other code, 901
        // included, is logged as transaction_failed.
        if (resultCode == 1) {
            Bundle eventParams = new Bundle();
            eventParams.putString("value", String.valueOf(amount));
            eventParams.putString("currency", AppUtils.getCountryCurrency(this.app));
            MenuItemModel category = ItemGridFragment.selectedCategory;
            if (category != null) {
                eventParams.putString("expense_category", category.label);
            }
            // serviceType must be set before this runs. configureForm sets it only for type 7 and
            // for the IFT branches.
            if (this.serviceType.equals("SWIFT")) {
                analytics.logEvent("swift", eventParams);
            } else if (this.serviceType.equals("RTGS")) {
                analytics.logEvent("rtgs", eventParams);
            } else if (this.serviceType.equals("EFT")) {
                analytics.logEvent("eft", eventParams);
            } else {
                analytics.logEvent("internal_funds_transfer", eventParams);
            }
        } else {
            Bundle errorParams = new Bundle();
            errorParams.putString("service", this.serviceType);
            analytics.logEvent("transaction_failed", errorParams);
        }
    }

    public final void switchToInternalMode() {
        this.transferType = 3;
        UserRecipientsActivity.mode = 3;
        this.internalRadio.setChecked(true);
        this.interbankRadio.setChecked(false);
        this.mobileRadio.setChecked(false);
        resetForm();
        this.recipientNameField.setVisibility(View.VISIBLE);
        this.recipientNameLabel.setVisibility(View.VISIBLE);
        this.bankPickerLayout.setVisibility(View.GONE);
        this.intermediaryPickerLayout.setVisibility(View.GONE);
        this.narrationField.setHint("NARRATION");
        this.narrationField.setVisibility(View.VISIBLE);
        this.narrationLabel.setVisibility(View.VISIBLE);
    }

    // ── Form configuration ────────────────────────────────────────────────────

    public static void configureForm(CashTransferFragment fragment) {
        fragment.accountField.setTypeface(fragment.lightTypeface);
        fragment.recipientNameField.setTypeface(fragment.lightTypeface);
        fragment.narrationField.setTypeface(fragment.lightTypeface);
        fragment.extraField1.setTypeface(fragment.lightTypeface);
        fragment.extraField2.setTypeface(fragment.lightTypeface);
        fragment.amountField.setTypeface(fragment.lightTypeface);
        fragment.errorText.setTypeface(fragment.lightTypeface);
        fragment.titleText.setTypeface(fragment.lightTypeface);
        fragment.internalRadio.setTypeface(fragment.lightTypeface);
        fragment.interbankRadio.setTypeface(fragment.lightTypeface);
        fragment.mobileRadio.setTypeface(fragment.lightTypeface);
        fragment.internalLabel.setTypeface(fragment.lightTypeface);
        fragment.bankLabel.setTypeface(fragment.lightTypeface);
        fragment.mobileLabel.setTypeface(fragment.lightTypeface);
        fragment.bankNameText.setTypeface(fragment.lightTypeface);
        fragment.bankCodeText.setTypeface(fragment.lightTypeface);
        fragment.hintText.setTypeface(fragment.lightTypeface);

        fragment.accountPickerLayout.setOnClickListener(new TransferClickListener(fragment, 7));
        fragment.authMode = 1;
        // The account spinner and pickers are wired unless the user is active with no accounts.
        if (!fragment.app.settings.active || !fragment.app.settings.accounts.isEmpty()) {
            if (!fragment.app.settings.imagePath.equals("")) {
                fragment.bankLogo.setImageBitmap(
                        AppUtils.decodeScaledImage(fragment.imageWidth, fragment.imageHeight, fragment.app.settings.imagePath));
                fragment.bankLogo.setVisibility(View.VISIBLE);
                fragment.defaultAvatar.setVisibility(View.GONE);
            }
            BaseAdapter accountAdapter = new AccountSpinnerAdapter(
                    R.color.list_item_text, fragment.getActivity(),
                    fragment.app, fragment.app.settings.copyAccounts());
            fragment.accountSpinner.setPopupBackgroundResource(R.color.spinner_popup_background);
            fragment.accountSpinner.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
            // The spinner starts on the current source account. If several entries match, the last
            // one wins.
            for (int i = 0; i < fragment.app.settings.accounts.size(); i++) {
                if (((String) ((HashMap) fragment.app.settings.accounts.get(i))
                        .get("accNum"))
                        .equals(fragment.app.settings.accountDetails.get("accNum"))) {
                    fragment.accountSpinner.setSelection(i);
                }
            }
            fragment.accountSpinner.setOnItemSelectedListener(new CashTransferSpinnerListener(fragment, 0));
            fragment.contactPickerLayout.setOnClickListener(new TransferClickListener(fragment, 4));
            fragment.bankLogo.setOnClickListener(new TransferClickListener(fragment, 5));
            fragment.defaultAvatar.setOnClickListener(new TransferClickListener(fragment, 6));
        }
        fragment.errorText.setVisibility(View.GONE);
        fragment.detailsLayout.setVisibility(View.VISIBLE);
        // SWIFT needs an intermediary bank unless the selected bank has status 1. Otherwise the
        // screen shows a message and closes, and setup still continues for this pass.
        if (fragment.transferType == 7) {
            if (CashTransferFragment.selectedBank.status != 1
                    && CashTransferFragment.intermediaryBank == null) {
                Toast.makeText(fragment.getActivity(),
                        "Please choose an intermediary bank", Toast.LENGTH_LONG).show();
                fragment.getActivity().finish();
            }
            fragment.serviceType = "SWIFT";
            fragment.getActivity().setTitle("SWIFT");
            fragment.narrationField.setVisibility(View.VISIBLE);
            fragment.extraField1.setVisibility(View.VISIBLE);
            fragment.extraField2.setVisibility(View.VISIBLE);
            fragment.narrationLabel.setVisibility(View.VISIBLE);
            fragment.extraLabel1.setVisibility(View.VISIBLE);
            fragment.extraLabel2.setVisibility(View.VISIBLE);
            fragment.currencySpinner.setVisibility(View.VISIBLE);
            fragment.chargeType = "BEN";
            fragment.benRadio.setChecked(true);
            fragment.shaRadio.setChecked(false);
            fragment.accountField.setText(CashTransferFragment.recipientAccount);
            fragment.recipientNameField.setText(CashTransferFragment.recipientName.toUpperCase());
            fragment.extraField1.setText(CashTransferFragment.narration);
            fragment.extraField2.setText(CashTransferFragment.recipientBranch);
            // This later call replaces the upper-cased name set above with the name as it was
            // entered.
            fragment.recipientNameField.setText(CashTransferFragment.recipientName);
        } else if (fragment.transferType == 8 || fragment.transferType == 5
                || fragment.transferType == 6 || fragment.transferType == 4) {
            fragment.narrationField.setVisibility(View.GONE);
            fragment.extraField1.setVisibility(View.GONE);
            fragment.extraField2.setVisibility(View.GONE);
            fragment.narrationLabel.setVisibility(View.GONE);
            fragment.extraLabel1.setVisibility(View.GONE);
            fragment.extraLabel2.setVisibility(View.GONE);
            fragment.currencySpinner.setVisibility(View.GONE);
            fragment.accountField.setText(CashTransferFragment.recipientAccount);
            fragment.recipientNameField.setText(CashTransferFragment.recipientName.toUpperCase());
            // When a saved recipient is given (non-zero id), the form is replaced by the bank
            // title in errorText and the details are hidden.
            if (fragment.recipientId != 0) {
                fragment.errorText.setText(CashTransferFragment.selectedBank.title);
                fragment.errorText.setVisibility(View.VISIBLE);
                fragment.detailsLayout.setVisibility(View.GONE);
            }
        } else if (fragment.transferType == 3) {
            fragment.serviceType = "IFT";
            fragment.narrationField.setVisibility(View.GONE);
            fragment.narrationField.setVisibility(View.VISIBLE);
            fragment.extraField1.setVisibility(View.GONE);
            fragment.extraField2.setVisibility(View.GONE);
            fragment.narrationLabel.setVisibility(View.VISIBLE);
            fragment.extraLabel1.setVisibility(View.GONE);
            fragment.extraLabel2.setVisibility(View.GONE);
            fragment.currencySpinner.setVisibility(View.GONE);
            // Recipient id -2 marks an account that is passed through AppUtils.maskAccountNumber before it is shown.
            if (fragment.recipientId == -2) {
                fragment.accountField.setText(AppUtils.maskAccountNumber(CashTransferFragment.recipientAccount));
            } else {
                fragment.accountField.setText(CashTransferFragment.recipientAccount);
            }
            fragment.recipientNameField.setText(CashTransferFragment.recipientName.toUpperCase());
            fragment.recipientNameField.setEnabled(true);
            fragment.accountField.setEnabled(true);
        } else {
            fragment.serviceType = "IFT";
            fragment.narrationField.setVisibility(View.GONE);
            fragment.narrationField.setVisibility(View.GONE);
            fragment.extraField1.setVisibility(View.GONE);
            fragment.extraField2.setVisibility(View.GONE);
            fragment.narrationLabel.setVisibility(View.GONE);
            fragment.extraLabel1.setVisibility(View.GONE);
            fragment.extraLabel2.setVisibility(View.GONE);
            fragment.currencySpinner.setVisibility(View.GONE);
            if (fragment.recipientId == -2) {
                fragment.accountField.setText(AppUtils.maskAccountNumber(CashTransferFragment.recipientAccount));
            } else {
                fragment.accountField.setText(CashTransferFragment.recipientAccount);
            }
            fragment.recipientNameField.setText(CashTransferFragment.recipientName.toUpperCase());
            fragment.recipientNameField.setEnabled(true);
            fragment.accountField.setEnabled(true);
            fragment.accountField.setHint("RECIPIENT ACCOUNT");
            fragment.recipientNameField.setHint("RECIPIENT NAME");
            // Any type not handled above falls back to internal transfer, which also resets the
            // fields set just before.
            fragment.switchToInternalMode();
        }
        // SAVEACC "0" with a preset recipient locks both fields, so the prefilled recipient cannot
        // be edited.
        if ("0".equals(fragment.saveAccount) && !"".equals(CashTransferFragment.recipientAccount)) {
            fragment.recipientNameField.setEnabled(false);
            fragment.accountField.setEnabled(false);
            if (fragment.recipientId == -2) {
                fragment.accountField.setText(AppUtils.maskAccountNumber(CashTransferFragment.recipientAccount));
            } else {
                fragment.accountField.setText(CashTransferFragment.recipientAccount);
            }
        }
        // For a saved recipient, focus goes to the amount field, and the transfer-type choice is
        // locked.
        if (fragment.recipientId != 0) {
            fragment.amountField.requestFocus();
            fragment.internalRadio.setEnabled(false);
            fragment.interbankRadio.setEnabled(false);
            fragment.mobileRadio.setEnabled(false);
            fragment.internalOptionLayout.setEnabled(false);
            fragment.bankOptionLayout.setEnabled(false);
            fragment.mobileOptionLayout.setEnabled(false);
        } else {
            fragment.accountField.requestFocus();
        }
        boolean showRecipient = fragment.transferType == 3
                && fragment.app.settings.reference.equals("254");
        if (showRecipient) {
            fragment.recipientNameField.setVisibility(View.VISIBLE);
            fragment.recipientNameLabel.setVisibility(View.VISIBLE);
        } else {
            fragment.recipientNameField.setVisibility(View.VISIBLE);
            fragment.recipientNameLabel.setVisibility(View.VISIBLE);
        }
        if (CashTransferFragment.showNarration
                && (fragment.transferType == 6
                || fragment.transferType == 5
                || fragment.transferType == 4)) {
            fragment.narrationField.setVisibility(View.VISIBLE);
            fragment.narrationLabel.setVisibility(View.VISIBLE);
        }
        // Fee limits come from feeInfo if it is already set, or else from the profile default. If
        // both are empty the limits stay at 0.0.
        if (!fragment.feeInfo.equals("")) {
            fragment.parseFeeInfo();
        } else {
            fragment.feeInfo = fragment.config.defaultFeeInfo;
            if (!fragment.feeInfo.equals("")) {
                fragment.parseFeeInfo();
            }
        }
        fragment.internalOptionLayout.setOnClickListener(new TransferClickListener(fragment, 11));
        fragment.internalRadio.setOnClickListener(new TransferClickListener(fragment, 12));
        fragment.bankOptionLayout.setOnClickListener(new TransferClickListener(fragment, 13));
        fragment.interbankRadio.setOnClickListener(new TransferClickListener(fragment, 14));
        fragment.mobileOptionLayout.setOnClickListener(new TransferClickListener(fragment, 15));
        fragment.mobileRadio.setOnClickListener(new TransferClickListener(fragment, 0));
        fragment.benRadio.setOnClickListener(new TransferClickListener(fragment, 1));
        fragment.shaRadio.setOnClickListener(new TransferClickListener(fragment, 2));
        fragment.amountField.addTextChangedListener(new AmountTextWatcher(fragment));
        fragment.bankPickerLayout.setOnClickListener(new TransferClickListener(fragment, 9));
        fragment.intermediaryPickerLayout.setOnClickListener(new TransferClickListener(fragment, 10));
        // The currency list is static and shared between instances, so it is cleared before
        // refilling. It is filled only for SWIFT; the inner else branch is never reached.
        if (fragment.transferType == 7) {
            CashTransferFragment.currencyCodes.clear();
            if (fragment.transferType == 7) {
                CashTransferFragment.currencyCodes.add("AUD");
                CashTransferFragment.currencyCodes.add("CAD");
                CashTransferFragment.currencyCodes.add("CHF");
                CashTransferFragment.currencyCodes.add("EUR");
                CashTransferFragment.currencyCodes.add("GBP");
                CashTransferFragment.currencyCodes.add("KES");
                CashTransferFragment.currencyCodes.add("USD");
            } else {
                CashTransferFragment.currencyCodes.add("KES");
            }
            fragment.currencyAdapter = new CurrencyAdapter(
                    fragment.getActivity(),
                    R.layout.view_transfer, CashTransferFragment.currencyCodes);
            fragment.currencySpinner.setAdapter(fragment.currencyAdapter);
            fragment.currencyAdapter.notifyDataSetChanged();
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.contentLayout.setVisibility(View.VISIBLE);
        if (fragment.app.settings.language.equals("FR")) {
            fragment.titleText.setText(R.string.enter_details_fr);
            fragment.amountField.setHint(R.string.amount_hint_fr);
            fragment.accountField.setHint(R.string.account_number_hint_fr);
            fragment.recipientNameField.setHint(R.string.recipient_name_hint_fr);
        } else {
            fragment.titleText.setText(R.string.enter_details);
            fragment.amountField.setHint(R.string.amount_hint);
            fragment.accountField.setHint(R.string.account_number_hint);
            fragment.recipientNameField.setHint(R.string.recipient_name_hint);
        }
        fragment.contentLayout.setOnClickListener(new TransferClickListener(fragment, 8));
    }

    // ── Callback handlers ────────────────────────────────────────────────────

    public static void launchTransactionStatus(CashTransferFragment fragment, String ref, double amount) {
        CashTransferFragment.statusText = "";
        try {
            TransactionStatusActivity.transactionType = fragment.transactionStatusCode;
            TransactionStatusActivity.transactionDetail = ref;
            TransactionStatusActivity.transactionReference = ref;
            TransactionStatusActivity.tagCategory = fragment.sourceAccount;
            TransactionStatusActivity.transactionAmount = amount;
            TransactionStatusActivity.operationCode = "IFT";
            TransactionStatusActivity.categoryId = 10;
            TransactionStatusActivity.amountPrefix = fragment.transactionRef;
            if (fragment.app.settings.language.equals("FR")) {
                TransactionStatusActivity.statusText = "TRANSFERT EN ESPECES";
            } else if (fragment.transactionStatusCode == 901) {
                TransactionStatusActivity.statusText = "IN PROGRESS";
            } else {
                TransactionStatusActivity.statusText = "CASH TRANSFERRED";
            }
            fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
            fragment.logTransactionEvent(fragment.transactionStatusCode, amount);
            // The host closes only on success (1) or in-progress (901), so after a failure the
            // form stays open for a retry.
            if (fragment.transactionStatusCode == 1 || fragment.transactionStatusCode == 901) {
                fragment.getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void switchToMobileMode(CashTransferFragment fragment) {
        CashTransferFragment.selectedBank = null;
        fragment.transferType = 4;
        UserRecipientsActivity.mode = 4;
        fragment.mobileRadio.setChecked(true);
        fragment.internalRadio.setChecked(false);
        fragment.interbankRadio.setChecked(false);
        fragment.bankNameText.setText("");
        fragment.resetForm();
        fragment.recipientNameField.setVisibility(View.VISIBLE);
        fragment.recipientNameLabel.setVisibility(View.VISIBLE);
        fragment.bankPickerLayout.setVisibility(View.GONE);
        fragment.intermediaryPickerLayout.setVisibility(View.GONE);
        fragment.bankCodeText.setText("SELECT BANK");
        fragment.narrationField.setHint("NARRATION");
        fragment.narrationField.setVisibility(View.VISIBLE);
        fragment.narrationLabel.setVisibility(View.VISIBLE);
        // Mobile transfers go through a fixed PESALINK bank record, set after resetForm and before
        // the contacts picker opens.
        CashTransferFragment.selectedBank = new TransferRecord(
                "PESALINK", "PESALINK1", "PESALINK1", "Kenya", "KE", 1);
        fragment.openContacts();
    }

    public static void showAccountDialog(CashTransferFragment fragment,
                                         String title, String message, String accountStr) {
        DialogHelper dialog = DialogHelper.create(
                fragment.getActivity(), fragment, "Pesalink Transfer", title);
        fragment.bankList.clear();
        try {
            // accountStr is a '^'-separated list of "code,name" pairs. For example, "A1,Bank
            // One^B2,Bank Two" gives the selected bank A1/Bank One, and the list in the order B2,
            // A1 because each entry is inserted at index 0. A malformed pair stops the parsing
            // there, and the entries already added are kept.
            String[] pairs = accountStr.split("\\^");
            for (int i = 0; i < pairs.length; i++) {
                String[] parts = pairs[i].split(",");
                String swiftCode = parts[0];
                String bankName = parts[1];
                HashMap bankEntry = new HashMap();
                bankEntry.put("1", swiftCode);
                bankEntry.put("2", bankName);
                if (i == 0) {
                    // This needs selectedBank to be non-null; otherwise the exception ends the
                    // parsing loop.
                    CashTransferFragment.selectedBank.subtitle = swiftCode;
                    CashTransferFragment.selectedBank.title = bankName;
                }
                fragment.bankList.add(0, bankEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseAdapter bankAdapter = new MultiSourceListAdapter(
                fragment.getActivity(), fragment.bankList, R.color.dialog_button_primary, 1);
        dialog.spinner.setAdapter(bankAdapter);
        bankAdapter.notifyDataSetChanged();
        dialog.spinner.setOnItemSelectedListener(new CashTransferSpinnerListener(fragment, 1));
        dialog.confirmButton.setOnClickListener(new ClickHandler(fragment, 13, dialog));
        if (!message.isEmpty()) {
            dialog.noteView.setText(message);
            dialog.noteView.setVisibility(View.VISIBLE);
        }
        dialog.confirmButton.setVisibility(View.VISIBLE);
    }

    public static void switchToInterbankMode(CashTransferFragment fragment) {
        fragment.transferType = 5;
        UserRecipientsActivity.mode = 5;
        fragment.internalRadio.setChecked(false);
        fragment.mobileRadio.setChecked(false);
        fragment.interbankRadio.setChecked(true);
        fragment.resetForm();
        fragment.recipientNameField.setVisibility(View.VISIBLE);
        fragment.recipientNameLabel.setVisibility(View.VISIBLE);
        fragment.bankPickerLayout.setVisibility(View.VISIBLE);
        fragment.intermediaryPickerLayout.setVisibility(View.GONE);
        fragment.bankNameText.setText("SELECT BANK");
        fragment.narrationField.setHint("NARRATION");
        fragment.narrationField.setVisibility(View.VISIBLE);
        fragment.narrationLabel.setVisibility(View.VISIBLE);
        fragment.openBankPicker();
    }
}

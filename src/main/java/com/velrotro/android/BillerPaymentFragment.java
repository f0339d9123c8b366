/*
 * Runs a bill-payment form for the biller held in the static selectedBiller: it lays out fields
 * for that biller, checks the input, asks for confirmation and a PIN, then starts a background
 * payment and hands the result to a status screen. Much of its state lives in static fields, which
 * other screens set before the fragment opens and read after it closes, so values outlive any
 * single instance. onActivityCreated either builds the form at once or starts LoadTask. The form
 * is built by setupForm and filled from a QR payload by applyBillResponse. validateAndConfirm
 * opens a dialog that gets this fragment as its ActionCallback; both callbacks lead to requestPin
 * and submitPayment. For the SMS step, onActivityResult with request 222 leads to onSmsReceived.
 * SMS broadcast receivers are chosen by API level; onResume registers them, and onPause and
 * onDestroy unregister them.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.clearcut.SmsRetrieverListener;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.tasks.MaxLengthWatcher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.BezelImageView;
import androidx.core.content.ContextCompat;
import android.content.Context;
import strings.StringHelper;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class BillerPaymentFragment extends Fragment implements ActionCallback {
    /**
     * A scanned QR payload waiting to be applied; applyBillResponse reads it and sets it back to
     * null, so each payload fills the form at most once.
     */
    public static QrPayload pendingQr;
    /**
     * When this holds "1", onActivityCreated turns the remember switch on; being static, it
     * carries over to the next instance of the fragment.
     */
    public static String rememberCheckState = "0";
    public TextView accountNoLabel;
    public TextView accountNameText;
    public Spinner accountSpinner;
    public AppCompatRadioButton mpesaRadio;
    public AppCompatRadioButton voomaRadio;
    public RelativeLayout areaLayout;
    public TextView areaLabel;
    public Spinner areaSpinner;
    public EditText amountEdit;
    public TextView amountHintLabel;
    public TextView amountInWordsLabel;
    public TextView balanceLabel;
    public RelativeLayout balanceLayout;
    public TextView balanceValueLabel;
    public ImageView billerIcon;
    public EditText billNumberEdit;
    public TextView billNumberLabel;
    public RelativeLayout billerSelectLayout;
    public LinearLayout buyFloatLayout;
    public RelativeLayout continueLayout;
    public TextView footerLabel;
    public TextView headerLabel;
    public EditText idNumberEdit;
    public TextView idNumberHintLabel;
    public TextView idNumberLabel;
    public BezelImageView merchantLogo;
    public BezelImageView merchantLogoPlaceholder;
    public EditText noteEdit;
    public TextView noteLabel;
    public RelativeLayout accountPickerLayout;
    public TextView paybillLabel;
    public Switch rememberSwitch;
    public EditText secondaryNumberEdit;
    public EditText storeNumberEdit;
    public TextView storeNumberLabel;
    /**
     * One-shot flag read by setupForm, which clears it and only then decides from
     * selectedBiller.priority whether to lock the account field.
     */
    public static boolean accountFieldReset = false;
    /**
     * The biller being paid, set before the fragment opens; onActivityCreated finishes the
     * activity when it is null, and most later methods read it without a null check.
     */
    public static TransactionRecord selectedBiller;
    /**
     * The saved bill tied to this payment, if any; after a successful payment
     * openTransactionStatus removes it from the bills list or zeroes its amount and timestamp.
     */
    public static SavedAccountRecord pendingTransaction;
    /**
     * Filled from billNumberEdit in validateAndConfirm; setupForm also uses it to pre-fill the
     * paybill form and to move focus to the amount when it is not empty.
     */
    public static String accountNumber = "";
    /**
     * The values from here down to areaCode are static copies of the form input, kept so they
     * outlive the fragment; the first three are copied in validateAndConfirm.
     */
    public static String paybillNumber = "";
    public static String idNumber = "";
    /**
     * Copied from storeNumberEdit in validateAndConfirm, where both "" and "0" count as missing.
     */
    public static String storeNumber = "0";
    public static String selectedArea = "";
    public static String areaCode = "";
    /**
     * Cleared whenever a payment flow starts or ends, so no earlier code is reused.
     */
    public static String pendingOtp = "";
    /**
     * Parsed from surchargeEdit in submitPayment; setupForm shows a positive value back in that
     * field with its AppUtils.ordinalSuffix text.
     */
    public static int surchargeAmount = 0;
    public TextView subtitleLabel;
    public EditText surchargeEdit;
    public TextView titleLabel;
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public DecimalFormat amountFormat;
    public ProgressDialog progressDialog;
    public int imageWidth;
    public int imageHeight;
    public Typeface lightFont;
    public Typeface regularFont;

    /**
     * When true, validateAndConfirm works out the fee from the biller's own fields instead of
     * calling getFeeAmount.
     */
    public static boolean chargeFeeEnabled = false;
    /**
     * setupForm resets this to 1; a value of 2 makes requestPin send "0" as the PIN without
     * showing the passcode screen, and the value also goes to the payment-source text helpers.
     */
    public int paymentMode = 1;
    /**
     * Read by openTransactionStatus: 1 takes the success path, and 1 or 901 closes the hosting
     * activity.
     */
    public int paymentStatus;

    /**
     * These three hold R.color ids set in setupForm; spinnerItemLayout is passed to
     * AccountSpinnerAdapter, as it stands.
     */
    public int primaryColor;
    public int popupBackground;
    public int spinnerItemLayout;

    /**
     * Set to false whenever a new confirmation or setup starts; onActivityResult sets it to true
     * just before it passes a consent SMS to onSmsReceived.
     */
    public boolean awaitingSms = false;
    public String pendingMessage = "";
    public String pendingError = "";
    /**
     * Parsed amount kept from submitPayment, so the second PaymentTask in onSmsReceived sends the
     * same figure as the first.
     */
    public double amountValue;
    /**
     * Result text chosen in submitPayment for the service used and passed on to
     * TransactionStatusActivity.
     */
    public String statusText;
    /**
     * Service code chosen in submitPayment; on a failed payment it is logged as the "service"
     * parameter of the transaction_failed event.
     */
    public String serviceName = "BPS";

    public MyApplication app;
    public String userPhone;
    /**
     * Filled with AppUtils.getWaterServiceAreas only when setupForm shows the area picker.
     */
    public ArrayList areaList = new ArrayList();
    /**
     * Its pointValue turns a bill amount into points in validateAndConfirm; a value of 0.0
     * switches to a message without a point count.
     */
    public AppConfig pointsConfig = new AppConfig();
    /**
     * PIN for the payment, set by requestPin or by a passcode result; submitPayment refuses to go
     * on while it is empty.
     */
    public String userPin = "";
    /**
     * Passed to TransactionStatusActivity as tagCategory.
     */
    public String transactionReference = "";
    /** The request key ("trxk") of the payment; made once and reused while it is set. */
    public String requestKey = "";
    /** The fee sent with the payment ("0" unless the biller waives it). */
    public String fee = "0";
    /** The decrypted reference of an "in progress" (902) answer, sent back with the next request. */
    public String transactionTag = "";

    /**
     * The int passed to BillerPaymentSmsReceiver selects its behaviour. Index 1 is registered above
     * API 28 and index 2 at or below it.
     */
    public final BillerPaymentSmsReceiver idleSmsReceiver = new BillerPaymentSmsReceiver(this, 0);

    /**
     * A countdown bound to this fragment, lasting 30000 ms and ticking every 1000 ms; the last
     * argument selects its callback, as with the receivers above.
     */
    public final TimeoutCallbackTimer otpTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 6);

    /**
     * Registered in onResume above API 28 for the app's own "KCBBpsMessage.intent.MAIN" broadcast.
     */
    public final BillerPaymentSmsReceiver smsReceiverNew = new BillerPaymentSmsReceiver(this, 1);

    /**
     * Registered in onResume at or below API 28 for the SMS Retriever broadcast.
     */
    public final BillerPaymentSmsReceiver smsReceiverLegacy = new BillerPaymentSmsReceiver(this, 2);
    /**
     * Passed to SmsHelper.hide once an SMS has been received.
     */
    public SmsHelper smsClient;

    public BillerPaymentFragment() {
        new Stack<>();
    }

    /**
     * Rewrites the "PS_MERCHANTS" preference in place. Each stored entry is copied with keys "1"
     * to "6". Keys "7" to "9" are copied only when all three are present and "7" differs from
     * selectedBiller.lastUpdated. For example, an entry whose "7" equals lastUpdated is saved back
     * with only keys 1 to 6.
     */
    public static void loadSavedMerchants(BillerPaymentFragment fragment) {
        ArrayList list = new ArrayList();
        String savedMerchants = fragment.prefs.getString("PS_MERCHANTS", "");
        // An empty preference means there is nothing to rewrite, so nothing is committed.
        if (!savedMerchants.equals("")) {
            try {
                JSONArray json = new JSONArray(savedMerchants);
                for (int i = 0; i < json.length(); i++) {
                    HashMap map = new HashMap();
                    // getString throws JSONException for a missing key, and that ends the whole
                    // loop before the commit; the stored list then stays exactly as it was.
                    JSONObject item = json.getJSONObject(i);
                    map.put("1", item.getString("1"));
                    map.put("2", item.getString("2"));
                    map.put("3", item.getString("3"));
                    map.put("4", item.getString("4"));
                    map.put("5", item.getString("5"));
                    map.put("6", item.getString("6"));
                    if (item.has("7") && item.has("8") && item.has("9")) {
                        long timestampMs = item.getLong("7");
                        // selectedBiller must be set whenever an entry carries all three of these
                        // keys, since it is read here without a check.
                        if (selectedBiller.lastUpdated != timestampMs) {
                            map.put("7", item.getString("7"));
                            map.put("8", item.getString("8"));
                            map.put("9", item.getString("9"));
                        }
                    }
                    list.add(map);
                }
                // The commit comes only after every entry has parsed, so a partial list is never
                // written.
                JSONArray merchantsJson = new JSONArray(list);
                fragment.editor.putString("PS_MERCHANTS", merchantsJson.toString());
                fragment.editor.commit();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Hands a finished payment to TransactionStatusActivity and updates shared state around it. A
     * success (paymentStatus 1) flags the biller screens to close and refresh and updates the
     * saved bill. Then the result moves through static fields, the status screen starts, and an
     * analytics event is logged: pay_bill on success and transaction_failed otherwise.
     */
    public static void openTransactionStatus(BillerPaymentFragment fragment, String statusMessage, double amount) {
        int resultCode;
        pendingOtp = "";
        resultCode = fragment.paymentStatus;
        // Success path: BillersActivity.closeOnResume is set and the hosting activity is finished
        // here, before the status screen is started below.
        if (resultCode == 1) {
            BillersActivity.closeOnResume = true;
            if (pendingTransaction != null) {
                int launchSource = InitializeBillersActivity.billerMode;
                boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                // When billerMode is anything but 1, the saved bill leaves
                // MyBillsFragment.filteredBillers and both bill lists are flagged to refresh. In
                // mode 1 the entry stays, but its amount and timestamp are zeroed.
                if (launchSource != 1) {
                    MyBillsFragment.refreshNeeded = true;
                    BillPaymentAccountFragment.needsRefresh = true;
                    MyBillsFragment.filteredBillers.remove(pendingTransaction);
                } else {
                    MyBillsFragment.refreshNeeded = true;
                    pendingTransaction.amount = 0.0;
                    pendingTransaction.timestamp = 0L;
                }
            }
            fragment.getActivity().finish();
        }
        // The result is passed through static fields, which must all be set before startActivity
        // below. statusMessage goes into both transactionDetail and transactionReference.
        TransactionStatusActivity.transactionType = resultCode;
        TransactionStatusActivity.transactionDetail = statusMessage;
        TransactionStatusActivity.transactionReference = statusMessage;
        TransactionStatusActivity.tagCategory = fragment.transactionReference;
        TransactionStatusActivity.statusText = fragment.statusText;
        TransactionStatusActivity.transactionAmount = amount;
        // The biller's kind is forced to 2 before it is passed on as categoryId.
        selectedBiller.kind = 2;
        TransactionStatusActivity.operationCode = "BPS";
        TransactionStatusActivity.categoryId = selectedBiller.kind;
        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(intent);

        resultCode = fragment.paymentStatus;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.getActivity());
        // On success, the event carries the amount as a string, the country currency from AppUtils
        // and, when ItemGridFragment.selectedCategory is set, its label as expense_category.
        if (resultCode == 1) {
            Bundle params = new Bundle();
            params.putString("value", String.valueOf(amount));
            params.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            MenuItemModel category = ItemGridFragment.selectedCategory;
            if (category != null) {
                params.putString("expense_category", category.label);
            }
            analytics.logEvent("pay_bill", params);
        } else {
            Bundle params = new Bundle();
            params.putString("service", fragment.serviceName);
            analytics.logEvent("transaction_failed", params);
        }

        resultCode = fragment.paymentStatus;
        // Statuses 1 and 901 close the hosting activity; any other status leaves this form open
        // under the status screen.
        if (resultCode == 1 || resultCode == 901) {
            fragment.getActivity().finish();
        }
    }

    /**
     * A thin wrapper that gives this fragment to the dialog as the callback for its buttons.
     */
    public static void showConfirmation(BillerPaymentFragment fragment, String operation, String message) {
        DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, operation, message);
    }

    /**
     * Prepares shared objects, then builds the form. For the one biller name checked below,
     * setupForm and applyBillResponse run at once. Every other biller starts LoadTask(this, 0) on
     * the thread pool instead, and this method does not call setupForm for them.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        awaitingSms = false;
        new ArrayList();
        // Groups thousands with commas, e.g. 12345 formats as "12,345"; the same format parses
        // typed amounts and formats point counts.
        amountFormat = new DecimalFormat("#,###");
        progressDialog = new ProgressDialog(getActivity());
        // Target size read from integer resources, used by setupForm to scale the stored logo
        // image.
        imageWidth = getResources().getInteger(R.integer.balance_image_width);
        imageHeight = getResources().getInteger(R.integer.balance_image_height);
        // prefs and editor are made once here and reused by loadSavedMerchants and
        // validateAndConfirm, so both must exist before those run.
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Without a biller nothing can be laid out, so the activity closes; the early return also
        // keeps rememberSwitch untouched.
        if (selectedBiller == null) {
            getActivity().finish();
            return;
        }
        if (selectedBiller.name.equals("MPESAPAYBILL")) {
            setupForm();
            applyBillResponse();
        } else {
            new LoadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        if (rememberCheckState == "1") {
            rememberSwitch.setChecked(true);
        }
        // Load user's Phone Number
        userPhone = prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");
        // The listener is attached after the switch state is restored above, so that restore does
        // not go through it.
        rememberSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(0, this));
        long amount = selectedBiller.roundedAmount;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 522 returns from the passcode screen. Payment proceeds only when the result is
        // RESULT_OK and app.passcode is non-empty; a cancel does nothing.
        if (requestCode == 522) {
            // app is filled in here too because submitPayment reads app.settings right after a
            // passcode result.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK) {
                MyApplication myApplication = app;
                if (myApplication != null) {
                    String passcode = myApplication.passcode;
                    if (passcode != null && passcode.length() > 0) {
                        userPin = app.passcode;
                        submitPayment();
                    }
                }
            }
        } else if (requestCode != 10) {
            // Request 222 with RESULT_OK carries the consent SMS under the Play services
            // EXTRA_SMS_MESSAGE key. ServiceUtils.extractSmsCode takes the code out of it and
            // sends it on with the payment. Request 10 and any other result are ignored.
            if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
                String sms = ServiceUtils.extractSmsCode(data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
                awaitingSms = true;
                onSmsReceived(sms);
            }
        }
    }

    /**
     * Loads the fonts once per fragment; onCreate runs before onActivityCreated, so setupForm can
     * rely on lightFont and regularFont being set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        lightFont = lightTypeface;
        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        regularFont = regularTypeface;
        Typeface mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    /**
     * Binds every view to its field and attaches no listeners; those come in setupForm. The
     * account name line is hidden and emptied so that only a QR payload shows it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_bill_payment2, container, false);
        accountSpinner = (Spinner) view.findViewById(R.id.bills_account_top);
        amountEdit = (EditText) view.findViewById(R.id.bills_payment_amount);
        billNumberEdit = (EditText) view.findViewById(R.id.bills_payment_account);
        secondaryNumberEdit = (EditText) view.findViewById(R.id.paybill_number_topup);
        noteEdit = (EditText) view.findViewById(R.id.bills_note);
        storeNumberEdit = (EditText) view.findViewById(R.id.buy_float_store_number);
        idNumberEdit = (EditText) view.findViewById(R.id.bills_payment_id_number);
        headerLabel = (TextView) view.findViewById(R.id.bills_payment_header);
        accountNoLabel = (TextView) view.findViewById(R.id.paybill_account_number_topup);
        idNumberLabel = (TextView) view.findViewById(R.id.paybill_account_number);
        billNumberLabel = (TextView) view.findViewById(R.id.label_number_topup);
        areaLabel = (TextView) view.findViewById(R.id.label_bills_area);
        storeNumberLabel = (TextView) view.findViewById(R.id.label_buy_float_store_number);
        noteLabel = (TextView) view.findViewById(R.id.text_bills_note);
        amountHintLabel = (TextView) view.findViewById(R.id.label_bills_payment_amount);
        titleLabel = (TextView) view.findViewById(R.id.paybill_title);
        paybillLabel = (TextView) view.findViewById(R.id.paybill_number);
        idNumberHintLabel = (TextView) view.findViewById(R.id.label_bills_payment_id_number);
        accountNameText = (TextView) view.findViewById(R.id.paybill_full_name);
        buyFloatLayout = (LinearLayout) view.findViewById(R.id.buy_float_section);
        mpesaRadio = (AppCompatRadioButton) view.findViewById(R.id.mpesa_topup_radio_button);
        voomaRadio = (AppCompatRadioButton) view.findViewById(R.id.vooma_topup_radio_button);
        areaLayout = (RelativeLayout) view.findViewById(R.id.area_layout);
        areaSpinner = (Spinner) view.findViewById(R.id.area_spinner);
        TextView accountLayoutLabel = (TextView) view.findViewById(R.id.bills_account_layout_new);
        TextView accountFieldLabel = (TextView) view.findViewById(R.id.fragment_account_field);
        accountPickerLayout = (RelativeLayout) view.findViewById(R.id.bills_account_layout_top);
        rememberSwitch = (Switch) view.findViewById(R.id.bills_remember_switch);
        balanceLabel = (TextView) view.findViewById(R.id.bills_balance_top);
        balanceLayout = (RelativeLayout) view.findViewById(R.id.bills_balance_layout_top);
        merchantLogo = (BezelImageView) view.findViewById(R.id.merchant_logo);
        merchantLogoPlaceholder = (BezelImageView) view.findViewById(R.id.merchant_logo_default);
        billerSelectLayout = (RelativeLayout) view.findViewById(R.id.biller_select_layout);
        billerIcon = (ImageView) view.findViewById(R.id.biller_icon);
        continueLayout = (RelativeLayout) view.findViewById(R.id.continue_layout);
        RelativeLayout surchargeLayout = (RelativeLayout) view.findViewById(R.id.surcharge_field_layout);
        surchargeEdit = (EditText) view.findViewById(R.id.simbapoints_redemption);
        subtitleLabel = (TextView) view.findViewById(R.id.label_simbapoints_redemption);
        footerLabel = (TextView) view.findViewById(R.id.simbapoints_amount);
        amountInWordsLabel = (TextView) view.findViewById(R.id.label_simbapoints_redemption_amount);
        balanceValueLabel = (TextView) view.findViewById(R.id.balance_bar_simbapoints);
        accountNameText.setVisibility(View.GONE);
        accountNameText.setText("");
        return view;
    }

    @Override
    public final void onDestroy() {
        // onPause has usually unregistered the receiver by this point, so this second attempt is
        // mostly the swallowed exception case.
        super.onDestroy();
        // This must pick the same receiver that onResume registered for this API level. Unregistering a
        // receiver that was never registered throws IllegalArgumentException, which is swallowed
        // here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(smsReceiverLegacy);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(smsReceiverNew);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Unregisters the receiver that onResume chose for this API level; because onResume registers
     * it again, the receiver is active only while the fragment is in the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(smsReceiverLegacy);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(smsReceiverNew);
            } catch (Exception e) {
                e.toString();
            }
        }
        try {
            if (idleSmsReceiver != null && !AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        // app can still be null when the fragment resumes before onActivityCreated has set it, so
        // it is filled in here.
        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        IntentFilter filter = new IntentFilter("KCBBpsMessage.intent.MAIN");
        // Up to API 28 the SMS Retriever broadcast is used, later the app's own broadcast
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            IntentFilter smsFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // From API 26 the flag overload of registerReceiver is used. The retriever broadcast
            // is exported but limited to senders holding SmsRetriever.SEND_PERMISSION, while the
            // app's own broadcast is marked not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(smsReceiverLegacy, smsFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(smsReceiverLegacy, smsFilter, SmsRetriever.SEND_PERMISSION, null);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(smsReceiverNew, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(smsReceiverNew, filter);
            }
        }
        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    /**
     * Both confirm-dialog callbacks do the same thing: clear any earlier OTP state and go on to
     * the PIN step.
     */
    @Override
    public final void onPrimaryAction() {
        pendingOtp = "";
        awaitingSms = false;
        requestPin();
    }

    @Override
    public final void onSecondaryAction() {
        pendingOtp = "";
        awaitingSms = false;
        requestPin();
    }

    /**
     * Applies pendingQr to the form, then clears it. With payloadFormat "002", pointOfInitiation
     * fills the paybill field and focus stays on the account field. Any other format puts it in
     * the account field. A non-zero amount then goes straight to validateAndConfirm. An amount of
     * null or "0" only moves focus to the amount. Any exception empties the account field.
     */
    public final void applyBillResponse() {
        QrPayload payload = pendingQr;
        if (payload != null) {
            if (payload.payloadFormat.equals("002")) {
                QrPayload qrPayload = pendingQr;
                try {
                    secondaryNumberEdit.setText(qrPayload.pointOfInitiation);
                    accountNameText.setText(qrPayload.merchantAccount);
                    accountNameText.setVisibility(View.VISIBLE);
                    String transactionAmount = qrPayload.transactionAmount;
                    // An amount of "0" counts as no amount, so the user types it in.
                    if (transactionAmount != null && !transactionAmount.equals("0")) {
                        amountEdit.setText(transactionAmount);
                    }
                    billNumberEdit.requestFocus();
                } catch (Exception e) {
                    billNumberEdit.setText("");
                }
            } else {
                QrPayload qrPayload = pendingQr;
                try {
                    billNumberEdit.setText(qrPayload.pointOfInitiation);
                    accountNameText.setText(qrPayload.merchantAccount);
                    accountNameText.setVisibility(View.VISIBLE);
                    String transactionAmount = qrPayload.transactionAmount;
                    if (transactionAmount == null || transactionAmount.equals("0")) {
                        amountEdit.requestFocus();
                    } else {
                        amountEdit.setText(transactionAmount);
                        validateAndConfirm();
                    }
                } catch (Exception e) {
                    billNumberEdit.setText("");
                }
            }
            pendingQr = null;
        }
    }

    /**
     * Gets the transaction fee for the given service and amount
     */
    public final String getFeeAmount(String service, String amount) {
        boolean isKenya = app.settings.reference.equals("254");
        String fee = "0";
        if (isKenya) {
            if (app.settings.feeWaived) {
                getActivity();
            } else {
                fee = ServiceUtils.getFee(getActivity(), service, amount);
            }
        }
        return fee;
    }

    /**
     * Dismisses only a dialog that is showing, so it can be called at any time.
     */
    public final void dismissProgress() {
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lays out the form for selectedBiller: fonts and click listeners, the account spinner and
     * brand colours, an optional area picker, then the field rules for each biller name. It also
     * fills the amount, the note and the surcharge from the biller and static state. It needs
     * onCreateView and onCreate to have run, and app, prefs and selectedBiller to be set.
     */
    public final void setupForm() {
        primaryColor = R.color.onboarding_brand;
        popupBackground = R.color.spinner_popup_background;
        spinnerItemLayout = R.color.list_item_text;
        billNumberEdit.setTypeface(lightFont);
        secondaryNumberEdit.setTypeface(lightFont);
        idNumberEdit.setTypeface(lightFont);
        amountEdit.setTypeface(lightFont);
        noteEdit.setTypeface(lightFont);
        storeNumberEdit.setTypeface(lightFont);
        subtitleLabel.setTypeface(lightFont);
        footerLabel.setTypeface(lightFont);
        balanceValueLabel.setTypeface(regularFont);
        balanceLabel.setTypeface(lightFont);
        titleLabel.setTypeface(lightFont);
        paybillLabel.setTypeface(lightFont);
        idNumberHintLabel.setTypeface(lightFont);
        amountHintLabel.setTypeface(lightFont);
        // The int given to each BillPaymentFormClickListener selects its action; the same class
        // serves every clickable part of the form.
        balanceLayout.setOnClickListener(new BillPaymentFormClickListener(this, 4));
        billerSelectLayout.setOnClickListener(new BillPaymentFormClickListener(this, 5));
        continueLayout.setOnClickListener(new BillPaymentFormClickListener(this, 6));
        if (InitializeBillersActivity.redeemPoints) {
            amountEdit.setHint("AMOUNT");
        } else {
            amountEdit.setHint("AMOUNT");
        }
        // Each layout starts from payment mode 1, so a mode picked for an earlier biller does not
        // carry over.
        paymentMode = 1;
        UserProfile settings = app.settings;
        // The account section is built unless the profile is active with no linked accounts, the
        // same case validateAndConfirm answers with the link-account dialog.
        if (!settings.active || !settings.accounts.isEmpty()) {
            if (!app.settings.imagePath.equals("")) {
                merchantLogo.setImageBitmap(AppUtils.decodeScaledImage(imageWidth, imageHeight, app.settings.imagePath));
                merchantLogo.setVisibility(View.VISIBLE);
                merchantLogoPlaceholder.setVisibility(View.GONE);
            }
            BaseAdapter accountAdapter = new AccountSpinnerAdapter(spinnerItemLayout, getActivity(), app, app.settings.copyAccounts());
            accountSpinner.setPopupBackgroundResource(popupBackground);
            accountSpinner.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
            int accountIndex = 0;
            // These loops do not break, so when several accounts match, the last matching index is
            // the one selected. Redeem mode looks for the points account type; otherwise it looks
            // for the accNum held in accountDetails.
            if (InitializeBillersActivity.redeemPoints) {
                while (accountIndex < app.settings.getAccountsForApp(app).size()) {
                    if (((String) ((HashMap) app.settings.getAccountsForApp(app).get(accountIndex)).get("accType")).equals("SIMBAPOINTS")) {
                        accountSpinner.setSelection(accountIndex);
                    }
                    accountIndex++;
                }
            } else {
                while (accountIndex < app.settings.getAccountsForApp(app).size()) {
                    if (((String) ((HashMap) app.settings.getAccountsForApp(app).get(accountIndex)).get("accNum")).equals(app.settings.accountDetails.get("accNum"))) {
                        accountSpinner.setSelection(accountIndex);
                    }
                    accountIndex++;
                }
            }
            accountSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this, 1));
            accountPickerLayout.setOnClickListener(new BillPaymentFormClickListener(this, 0));
            merchantLogoPlaceholder.setOnClickListener(new BillPaymentFormClickListener(this, 1));
            merchantLogo.setOnClickListener(new BillPaymentFormClickListener(this, 2));
            billerIcon.setOnClickListener(new BillPaymentFormClickListener(this, 3));
            headerLabel.setBackgroundResource(primaryColor);
            areaLabel.setBackgroundResource(primaryColor);
            billNumberLabel.setBackgroundResource(primaryColor);
            accountNoLabel.setBackgroundResource(primaryColor);
            titleLabel.setTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            paybillLabel.setTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            amountHintLabel.setTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            titleLabel.setTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            billNumberEdit.setTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            secondaryNumberEdit.setTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            amountEdit.setTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            billNumberEdit.setHintTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            secondaryNumberEdit.setHintTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            amountEdit.setHintTextColor(ContextCompat.getColor(getActivity(), primaryColor));
            accountSpinner.setPopupBackgroundResource(popupBackground);
        }
        // The area picker appears only for reference "256" together with this one biller name;
        // validateAndConfirm then requires selectedArea.
        if (app.settings.reference.equals("256") && selectedBiller.name.equals("NWSC")) {
            areaLayout.setVisibility(View.VISIBLE);
            areaLabel.setVisibility(View.VISIBLE);
            areaList = AppUtils.getWaterServiceAreas(getActivity());
            BaseAdapter areaAdapter = new MultiModeListAdapter(getActivity(), areaList);
            areaSpinner.setAdapter(areaAdapter);
            areaAdapter.notifyDataSetChanged();
            areaSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this, 0));
            areaLayout.setOnClickListener(new BillPaymentFormClickListener(this, 7));
        }
        billNumberEdit.setText("");
        billNumberEdit.setHint(selectedBiller.type.toUpperCase());
        idNumberEdit.setHint("ID NUMBER");
        paybillLabel.setVisibility(View.GONE);
        idNumberHintLabel.setVisibility(View.GONE);
        continueLayout.setVisibility(View.VISIBLE);
        // There are three layouts. The paybill names show the paybill field and hide the continue
        // button. A biller with an errorMessage puts that text, uppercased, into the account
        // field. Any other biller gets focus on the account field, and names starting with "1*"
        // also show the ID number field.
        if (selectedBiller.name.equals("MPESAPAYBILL") || selectedBiller.name.equals("VOOMAPAYBILL")) {
            secondaryNumberEdit.setVisibility(View.VISIBLE);
            accountNoLabel.setVisibility(View.VISIBLE);
            secondaryNumberEdit.setEnabled(true);
            secondaryNumberEdit.setHint("VOOMA Pay bill No".toUpperCase());
            billNumberEdit.setText(accountNumber);
            paybillLabel.setText("PAYBILL");
            continueLayout.setVisibility(View.GONE);
            paybillLabel.setVisibility(View.GONE);
            idNumberEdit.setVisibility(View.GONE);
            idNumberLabel.setVisibility(View.GONE);
            String billerName = selectedBiller.name;
        } else if (!selectedBiller.errorMessage.equals("")) {
            secondaryNumberEdit.setVisibility(View.GONE);
            accountNoLabel.setVisibility(View.GONE);
            secondaryNumberEdit.setEnabled(false);
            billNumberEdit.setText(selectedBiller.errorMessage.toUpperCase());
            billNumberEdit.clearFocus();
            idNumberEdit.setVisibility(View.GONE);
            idNumberLabel.setVisibility(View.GONE);
            String billerName = selectedBiller.name;
        } else {
            billNumberEdit.requestFocus();
            secondaryNumberEdit.setVisibility(View.GONE);
            accountNoLabel.setVisibility(View.GONE);
            if (selectedBiller.name.startsWith("1*")) {
                idNumberEdit.requestFocus();
                idNumberEdit.setVisibility(View.VISIBLE);
                idNumberLabel.setVisibility(View.VISIBLE);
            } else {
                billNumberEdit.requestFocus();
                idNumberEdit.setVisibility(View.GONE);
                idNumberLabel.setVisibility(View.GONE);
            }
            String billerName = selectedBiller.name;
        }
        boolean accountLocked = false;
        // Locking happens only on the setup that follows a reset; the flag is cleared at once, so
        // later setups leave accountLocked false.
        if (accountFieldReset) {
            accountFieldReset = false;
            if (selectedBiller.priority == 1) {
                accountLocked = true;
                billNumberEdit.setEnabled(false);
                billNumberEdit.setFocusable(false);
            } else {
                billNumberEdit.setEnabled(true);
                billNumberEdit.setFocusable(true);
            }
        }
        if (surchargeAmount > 0) {
            surchargeEdit.setText("" + surchargeAmount);
            amountInWordsLabel.setText(AppUtils.ordinalSuffix(surchargeAmount));
        } else {
            surchargeEdit.setText("");
            amountInWordsLabel.setText("");
        }
        // count 2 gives a numeric keyboard; the name-based branches below can still replace the
        // input type.
        if (selectedBiller.count == 2) {
            billNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            billNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }
        // A non-empty bankCode is loaded by Glide as the icon source. Otherwise, the paybill names
        // get the default icon, transactionId in the paybill field and a 20-character limit on the
        // account field.
        if (selectedBiller.bankCode != null && !selectedBiller.bankCode.equals("")) {
            Glide.with(getActivity()).load(selectedBiller.bankCode).into(billerIcon);
        } else if (selectedBiller.name.equals("MPESAPAYBILL") || selectedBiller.name.equals("VOOMAPAYBILL")) {
            secondaryNumberEdit.setText(selectedBiller.transactionId);
            billerIcon.setImageResource(R.drawable.ic_biller_icon);
            billNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            billNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            if (!selectedBiller.transactionId.equals("")) {
                paybillLabel.setVisibility(View.GONE);
            }
        } else if (selectedBiller.name.equals("MPESAPAYTILL")) {
            billerIcon.setImageResource(R.drawable.ic_biller_icon);
            billNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (selectedBiller.name.equals("MPESAWITHDRAW")) {
            billNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (selectedBiller.name.equals("MPESABUYFLOAT")) {
            billerIcon.setImageResource(R.drawable.ic_biller_icon);
            billNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The buy-float section is shown only for the two buy-float names; its store number field
        // stays hidden either way, and the buy-float name checked below starts with its radio
        // button checked.
        if (selectedBiller.name.equals("MPESABUYFLOAT") || selectedBiller.name.equals("VOOMABUYFLOAT")) {
            buyFloatLayout.setVisibility(View.VISIBLE);
            storeNumberEdit.setVisibility(View.GONE);
            storeNumberLabel.setVisibility(View.GONE);
            if (selectedBiller.name.equals("VOOMABUYFLOAT")) {
                voomaRadio.setChecked(true);
                mpesaRadio.setChecked(false);
            }
        } else {
            buyFloatLayout.setVisibility(View.GONE);
            storeNumberEdit.setVisibility(View.GONE);
            storeNumberLabel.setVisibility(View.GONE);
        }
        voomaRadio.setOnClickListener(new BillPaymentFormClickListener(this, 8));
        mpesaRadio.setOnClickListener(new BillPaymentFormClickListener(this, 9));
        long amount = selectedBiller.roundedAmount;
        // A non-zero roundedAmount pre-fills the amount. Both the amount and account fields are
        // then editable only when the biller isActive; the account field also stays locked when
        // locked above.
        if (amount == 0L) {
            amountEdit.setText("");
            amountHintLabel.setVisibility(View.GONE);
            amountEdit.setEnabled(true);
            amountEdit.setFocusable(true);
            billNumberEdit.setEnabled(!accountLocked);
            billNumberEdit.setFocusable(!accountLocked);
        } else {
            amountEdit.setText(String.valueOf(amount));
            amountHintLabel.setVisibility(View.GONE);
            amountEdit.setEnabled(selectedBiller.isActive);
            amountEdit.setFocusable(selectedBiller.isActive);
            billNumberEdit.setEnabled(selectedBiller.isActive && !accountLocked);
            billNumberEdit.setFocusable(selectedBiller.isActive && !accountLocked);
        }
        // A non-empty currency is shown as the note, with its label disabled.
        if (!selectedBiller.currency.isEmpty()) {
            noteEdit.setText(selectedBiller.currency);
            noteEdit.setVisibility(View.VISIBLE);
            noteLabel.setVisibility(View.VISIBLE);
            noteLabel.setEnabled(false);
        } else {
            noteEdit.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);
        }
        // Every branch hides the title; focus goes to the amount when the account is already known
        // from errorMessage or accountNumber.
        if (!selectedBiller.errorMessage.equals("")) {
            titleLabel.setVisibility(View.GONE);
            amountEdit.requestFocus();
        } else if (!accountNumber.equals("")) {
            titleLabel.setVisibility(View.GONE);
            amountEdit.requestFocus();
        } else {
            titleLabel.setVisibility(View.GONE);
        }
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        surchargeEdit.addTextChangedListener(new MaxLengthWatcher(3, this));
    }

    /**
     * Checks run in this order: demo number, no linked account, app not activated. The form is
     * then copied into the static fields. Field checks follow, and the first failure shows a toast
     * and stops. Four names skip the dialog and go to submitFloatRequest. The rest get a
     * confirmation message, a dialog title and an operation code for the fee lookup, with "BPS" as
     * the default.
     */
    public final void validateAndConfirm() {
        if (userPhone.contains("254000000000")) {
            AppUtils.showDemoAccountDialog(getActivity(), app);
            return;
        }
        if (app.settings.accounts.isEmpty() && app.settings.active) {
            AppUtils.showLinkAccountDialog(getActivity(), app);
            return;
        }
        String fee = "0";
        if (prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
            AppUtils.showActivateAppDialog(getActivity(), app);
            return;
        }
        accountNumber = billNumberEdit.getText().toString();
        paybillNumber = secondaryNumberEdit.getText().toString();
        idNumber = idNumberEdit.getText().toString();
        storeNumber = storeNumberEdit.getText().toString();
        String amount = amountEdit.getText().toString();
        // Names starting with "1*" need an ID number of 7 or 8 characters, e.g. "1234567" passes
        // and "123456" fails.
        if (selectedBiller.name.startsWith("1*")) {
            if (idNumber.equals("")) {
                Toast.makeText(getActivity(), "Please enter the ID Number", Toast.LENGTH_LONG).show();
                return;
            }
            int idnoLength = idNumber.length();
            if (idnoLength != 7 && idnoLength != 8) {
                Toast.makeText(getActivity(), "Please enter a valid ID Number", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if ((selectedBiller.name.equals("MPESAPAYBILL") || selectedBiller.name.equals("VOOMAPAYBILL")) && paybillNumber.equals("")) {
            Toast.makeText(getActivity(), "Please enter the " + selectedBiller.type, Toast.LENGTH_LONG).show();
        } else if (accountNumber.equals("")) {
            Toast.makeText(getActivity(), "Please enter the " + selectedBiller.type, Toast.LENGTH_LONG).show();
        } else if (!AppUtils.isValidBillAccount(accountNumber)) {
            Toast.makeText(getActivity(), "Please enter a valid " + selectedBiller.type, Toast.LENGTH_LONG).show();
        } else if (selectedBiller.name.equals("MPESABUYFLOAT") && (storeNumber.equals("") || storeNumber.equals("0"))) {
            Toast.makeText(getActivity(), "Please enter store number", Toast.LENGTH_LONG).show();
        } else if (storeNumberEdit.getVisibility() == View.VISIBLE && (storeNumber.equals("") || storeNumber.equals("0"))) {
            Toast.makeText(getActivity(), "Please enter store number", Toast.LENGTH_LONG).show();
        } else if (amount.equals("")) {
            Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
        } else if (app.settings.reference.equals("256") && selectedBiller.name.equals("NWSC") && selectedArea.equals("")) {
            Toast.makeText(getActivity(), "Please select the area", Toast.LENGTH_LONG).show();
        } else if (!selectedBiller.name.equals("MPESABUYFLOAT") && !selectedBiller.name.equals("VOOMABUYFLOAT") && !selectedBiller.name.equals("VOOMAPAYBILL") && !selectedBiller.name.equals("VOOMAPAYTILL")) {
            String operationCode = "BPS";
            String message;
            String dialogTitle;
            if (InitializeBillersActivity.redeemPoints) {
                // Points needed are (typed amount + selectedBiller.amount) / pointValue, rounded
                // up: 1,000 plus 50 at a pointValue of 0.5 gives 2100 points, and a result of
                // 2100.4 would show as 2,101.
                double parsedAmount = FieldUtils.parseAmount(amountFormat, amount, "");
                double pointValue = pointsConfig.pointValue;
                if (pointValue != 0.0) {
                    double pointsToRedeem = (parsedAmount + selectedBiller.amount) / pointValue;
                    StringBuilder builder = new StringBuilder("Redeem ");
                    builder.append(amountFormat.format(Math.ceil(pointsToRedeem)));
                    builder.append(" points for paying a bill of ");
                    FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " to ");
                    message = builder.append(selectedBiller.description).append(" - ").append(accountNumber).toString();
                } else {
                    StringBuilder builder = new StringBuilder("Redeem points to make a payment of ");
                    FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " to ");
                    message = builder.append(selectedBiller.description).append(" - ").append(accountNumber).toString();
                }
                dialogTitle = "Redeem Simba Points";
            } else if (selectedBiller.name.equals("MPESAPAYBILL")) {
                String account = accountNumber;
                String accountName = accountNameText.getText().toString();
                // When a QR payload has filled the account name, the message names the payee with
                // that name in brackets; otherwise it uses the typed paybill number.
                if (!accountName.equals("")) {
                    String payee = StringHelper.concat(account, " (", accountName, ")");
                    StringBuilder builder = new StringBuilder("Make a payment of ");
                    FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                    message = builder.append(ServiceUtils.paymentSource(paymentMode, app.settings)).append(" to VOOMA Pay Bill ").append(payee).append(" for Account No ").append(accountNumber).toString();
                } else {
                    StringBuilder builder = new StringBuilder("Make a payment of ");
                    FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                    FieldUtils.appendPaymentSource(paymentMode, app.settings, builder, " to VOOMA Pay Bill ");
                    message = builder.append(paybillNumber).append(" for Account No ").append(accountNumber).toString();
                }
                dialogTitle = "Pay to VOOMA Pay Bill";
                operationCode = "MB2BPB";
            } else if (selectedBiller.name.equals("MPESAPAYTILL")) {
                String accountName = accountNameText.getText().toString();
                if (!accountName.equals("")) {
                    StringBuilder builder = new StringBuilder("Pay ");
                    FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                    message = builder.append(ServiceUtils.paymentSource(paymentMode, app.settings)).append(" to ").append(accountName).append(" - ").append(accountNumber).toString();
                } else {
                    StringBuilder builder = new StringBuilder("Pay ");
                    FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                    FieldUtils.appendPaymentSource(paymentMode, app.settings, builder, " to VOOMA Till ");
                    message = builder.append(accountNumber).toString();
                }
                dialogTitle = "Buy Goods";
                operationCode = "MB2BPT";
            } else if (selectedBiller.name.equals("MPESAWITHDRAW")) {
                StringBuilder builder = new StringBuilder("Withdraw ");
                FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " at M-PESA agent ");
                message = builder.append(accountNumber).append(" ").append(ServiceUtils.paymentSourceWithFullStop(paymentMode, app.settings)).toString();
                dialogTitle = "Withdraw at M-PESA Agent";
                operationCode = "MB2ABW";
            } else {
                if (app.settings.reference.equals("256") && selectedBiller.name.equals("NWSC")) {
                    StringBuilder builder = new StringBuilder("Make a payment of ");
                    FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                    FieldUtils.appendPaymentSource(paymentMode, app.settings, builder, " to ");
                    message = StringHelper.appendAll(builder.append(selectedBiller.description).append(" for account ").append(accountNumber).append(" (Area: "), areaCode, ")");
                } else {
                    StringBuilder builder = new StringBuilder("Make a payment of ");
                    FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                    FieldUtils.appendPaymentSource(paymentMode, app.settings, builder, " to ");
                    message = builder.append(selectedBiller.description).append(" - ").append(accountNumber).toString();
                }
                dialogTitle = "Pay Bill";
            }

            // With channel "1", token is a percentage of the amount: a token of "1.5" on "2,000"
            // gives 30.0, which shows as "30.0". Otherwise, the whole part of
            // selectedBiller.amount is used, so 45.0 becomes "45". If a parse fails, the fee stays
            // "0".
            if (chargeFeeEnabled) {
                double billerAmount = selectedBiller.amount;
                if (selectedBiller.channel.equals("1")) {
                    String feePercent = selectedBiller.token;
                    try {
                        double parsedAmount = Double.parseDouble(amount.replaceAll(",", ""));
                        fee = String.valueOf(Double.parseDouble(feePercent) / 100.0 * parsedAmount);
                    } catch (Exception e) {
                        e.toString();
                    }
                } else {
                    String[] splits = String.valueOf(selectedBiller.amount).split("\\.");
                    fee = splits.length > 1 ? splits[0] : String.valueOf(selectedBiller.amount);
                }
                message = FieldUtils.builderOf(message, "\n\nYou will be charged a fee of ").append(AppUtils.getCountryCurrency(app)).append(" ").append(fee).toString();
            } else {
                // The fee line is added only when the lookup returns something other than "0",
                // which getFeeAmount returns outside reference "254".
                String feeAmount = getFeeAmount(operationCode, amount);
                if (!feeAmount.equals("0")) {
                    message = FieldUtils.builderOf(message, "\n\nYou will be charged a fee of ").append(AppUtils.getCountryCurrency(app)).append(" ").append(feeAmount).append(".").toString();
                }
            }
            DialogHelper.showConfirmDialog(getActivity(), this, dialogTitle, message);
        } else if (selectedBiller.name.equals("MPESABUYFLOAT")) {
            submitFloatRequest(accountNumber, 1, amount);
        } else if (selectedBiller.name.equals("VOOMAPAYBILL")) {
            submitFloatRequest(secondaryNumberEdit.getText().toString(), 22, amount);
        } else if (selectedBiller.name.equals("VOOMAPAYTILL")) {
            submitFloatRequest(accountNumber, 21, amount);
        } else if (selectedBiller.name.equals("VOOMABUYFLOAT")) {
            submitFloatRequest(accountNumber, 23, amount);
        }
    }

    /**
     * Gets a PIN by one of three routes. Payment mode 2 sends "0" at once. A non-empty
     * settings.postalCode is used as the PIN at once. Otherwise the passcode screen opens with
     * request 522, and onActivityResult continues the flow from there.
     */
    public final void requestPin() {
        if (paymentMode == 2) {
            userPin = "0";
            submitPayment();
        } else if (!app.settings.postalCode.equals("")) {
            userPin = app.settings.postalCode;
            submitPayment();
        } else {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Needs a non-empty userPin. It parses the amount and surcharge, picks serviceName and
     * statusText, then either pays at once or starts the SMS step through Play services. Without
     * Play services it only shows a toast.
     */
    public final void submitPayment() {
        long playServicesVersionCode;
        if (userPin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }

        // Whitespace is stripped before parsing, so "1 000" and "1000" parse alike; a non-numeric
        // surcharge makes Integer.parseInt throw.
        String amount = amountEdit.getText().toString().replaceAll("\\s+", "").toString();
        amountValue = FieldUtils.parseAmount(amountFormat, amount, "");
        String surcharge = surchargeEdit.getText().toString();

        if (!surcharge.equals("")) {
            surchargeAmount = Integer.parseInt(surcharge);
        }
        pendingMessage = "";

        // The order of these checks matters: redeem mode wins over everything, and reference "250"
        // wins over every biller name, so such a payment is always sent as "ESP".
        if (InitializeBillersActivity.redeemPoints) {
            serviceName = "LRBP";
            statusText = "SUCCESS";
        } else if (app.settings.reference.equals("250")) {
            serviceName = "ESP";
            statusText = "PAID BILL";
        } else if (selectedBiller.name.equals("MPESAPAYBILL")) {
            serviceName = "VMPBv2";
            statusText = "IN PROGRESS";
        } else if (selectedBiller.name.equals("MPESAPAYTILL")) {
            serviceName = "VMPT";
            statusText = "IN PROGRESS";
        } else if (selectedBiller.name.equals("MPESABUYFLOAT")) {
            serviceName = "MB2BBAF";
            statusText = "IN PROGRESS";
        } else if (selectedBiller.name.equals("MPESAWITHDRAW")) {
            serviceName = "MB2ABW";
            statusText = "IN PROGRESS";
        } else if (selectedBiller.name.equals("VOOMAPAYTILL")) {
            serviceName = "VMPT";
            statusText = "IN PROGRESS";
        } else if (selectedBiller.name.equals("VOOMABUYFLOAT")) {
            serviceName = "VMBAF";
            statusText = "IN PROGRESS";
        } else if (selectedBiller.name.equals("VOOMAPAYBILL")) {
            serviceName = "VMPBv2";
            statusText = "IN PROGRESS";
        } else {
            serviceName = "BPSv2";
            statusText = "PAID BILL";
        }

        // Check for availability of Google Play services
        if (AppUtils.isPlayServicesAvailable(getContext())) {
            playServicesVersionCode = 0L;
            try {
                // If the package is not found, the version stays 0 and the payment goes ahead
                // without the SMS step.
                playServicesVersionCode = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Below version 10200000 the payment is sent at once with an empty SMS text and true
            // as the last argument; from that version on, the SMS step starts instead.
            if (playServicesVersionCode < 10200000L) {
                new PaymentTask(this, userPin, amountValue, accountNumber, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
            } else {
                SmsRetrieverClient retrieverClient = SmsRetriever.getClient(getActivity());
                Task<Void> task;
                // At or below API 28 the user-consent flow is started, whose SMS comes back
                // through onActivityResult request 222; later versions start the retriever. The
                // same listener object type, with index 25, handles both success and failure.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    task = retrieverClient.startSmsUserConsent("KCB");
                } else {
                    task = retrieverClient.startSmsRetriever();
                }
                task.addOnSuccessListener(new SmsRetrieverListener(25, this));
                task.addOnFailureListener(new SmsRetrieverListener(25, this));
            }
        } else {
            getContext();
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Second payment step: the OTP is cleared, the SMS helper is hidden, and PaymentTask runs
     * again with the same PIN, amount and account plus the SMS text, this time with false as its
     * last argument.
     */
    public final void onSmsReceived(String smsText) {
        pendingOtp = "";
        SmsHelper.hide(getActivity(), smsClient);
        new PaymentTask(this, userPin, amountValue, accountNumber, smsText, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Sends the direct routes through PaymentValidationTask; execute runs it on AsyncTask's
     * default serial executor, unlike the thread-pool tasks above.
     */
    public final void submitFloatRequest(String target, int requestType, String amount) {
        new PaymentValidationTask(this, requestType, target, amount, 0).execute(new Integer[0]);
    }
}

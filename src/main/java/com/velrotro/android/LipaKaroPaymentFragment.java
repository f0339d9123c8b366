/*
 * Runs a bill-payment form from the static selectedBiller and the app settings. onCreate loads
 * fonts and onCreateView binds the views. onActivityCreated opens the preferences, then either
 * builds the form through setupPaybillForm or starts a LoadTask. A payment goes through these
 * steps: confirmPayment validates the fields and builds a confirmation text with any fee;
 * onPrimaryAction or onSecondaryAction calls requestPin; submitPayment picks the channel code and
 * starts SMS retrieval; PaymentTask sends the request. The static fields carry input and results
 * between this fragment and other screens, and showTransactionStatus hands the outcome to
 * TransactionStatusActivity and Firebase Analytics.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.clearcut.SmsRetrieverListener;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.tasks2.ServiceSuccessListener;
import strings.StringHelper;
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
import androidx.fragment.app.Fragment;
import android.content.Context;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class LipaKaroPaymentFragment extends Fragment implements ActionCallback {
    public static String pendingAmount = "0";
    /**
     * Static, so an error text outlives the fragment. It is reset to "" by showTransactionStatus,
     * both action callbacks and submitWithSms before each new attempt.
     */
    public static String lastErrorMessage = "";
    /**
     * When true, confirmPayment works out the fee itself from selectedBiller (a percentage for
     * channel "1", otherwise the flat amount) and does not call getFeeAmount.
     */
    public static boolean feeApplicable;
    /**
     * Must be set before this fragment's activity is created, because onActivityCreated finishes
     * the activity when it is null. saveMerchants, setupPaybillForm, confirmPayment and
     * showTransactionStatus all dereference it, and showTransactionStatus also writes count = 16
     * into it.
     */
    public static TransactionRecord selectedBiller;
    /**
     * After a status-1 result it is removed from MyBillsFragment.filteredBillers, unless
     * InitializeBillersActivity.entryMode is 1. In that case its amount and timestamp are zeroed
     * and it stays in the list.
     */
    public static SavedAccountRecord pendingPayment;
    /**
     * Static account value shared with the payment tasks. confirmPayment fills it from
     * accountInput before validation, so it is updated even when a check then fails. For paybill
     * billers setupPaybillForm puts it back into accountInput. The school-fee branch with the
     * secondary radio replaces it with selectedBiller.branch when frequency is non-empty.
     */
    public static String accountNumber = "";
    /**
     * Taken from regNumberInput in confirmPayment. It must be non-empty for "MPESAPAYBILL" and
     * "VOOMAPAYBILL", and it is the paybill number in the no-store-name paybill message.
     */
    public static String regNumber = "";
    /**
     * Copied into studentNameInput only when selectedBiller.errorMessage is non-empty; a later
     * step may overwrite it with the biller's category or account number.
     */
    public static String previousAmountText = "";
    /**
     * Required only for biller names starting with "1*", where its length must be 7 or 8
     * characters; for example "1234567" passes and "123456" is refused.
     */
    public static String idNumber = "";
    /**
     * Defaults to "0". The student-name check treats "0" the same as "", so the default never
     * counts as a filled-in name.
     */
    public static String studentName = "0";
    /**
     * For reference "256" with biller "NWSC", confirmPayment stops with "Please select the area"
     * while this is still "".
     */
    public static String selectedArea = "";
    /**
     * Appended after "(Area: " in the "NWSC" confirmation text; an empty value gives "(Area: )".
     */
    public static String areaLabel = "";
    /**
     * Static, so the last value survives across screens. submitPayment overwrites it only when
     * pointsInput is non-empty, using Integer.parseInt, which throws NumberFormatException on text
     * it cannot read. setupPaybillForm shows it only when it is above zero.
     */
    public static int redeemPoints;
    /**
     * One-shot flag: setupPaybillForm clears it on first use and only then applies
     * selectedBiller.priority to the account field's enabled and focusable state.
     */
    public static boolean resetAccountField;
    /**
     * Read together with imageHeight from integer resources in onActivityCreated and passed to
     * AppUtils.decodeScaledImage for the merchant picture.
     */
    public int imageWidth;
    public int imageHeight;
    public Typeface robotoLightFont;
    public Typeface robotoRegularFont;
    public Typeface robotoMediumFont;
    /**
     * Holds the dialog built by showPaymentOptionDialog, so other code on this fragment can reach
     * and dismiss it.
     */
    public AlertDialog paymentDialog;
    public Spinner accountSpinner;
    public EditText amountInput;
    public EditText regNumberInput;
    public EditText idNumberInput;
    public EditText accountInput;
    public EditText studentNameInput;
    public Spinner areaSpinner;
    public RelativeLayout areaLayout;
    public TextView regNumberLabel;
    public TextView accountLabel;
    public TextView areaLabelText;
    public TextView idNumberLabel;
    public TextView studentNameHint;
    public TextView amountErrorLabel;
    public TextView amountLabel;
    public TextView descriptionText;
    public TextView storeNameText;
    public TextView paybillLabel;
    public RelativeLayout payeeLayout;
    public RelativeLayout accountNameLayout;
    public TextView accountNameText;
    /**
     * Parsed from amountInput in submitPayment and passed unchanged to PaymentTask by
     * startPaymentTask and submitWithSms, so submitPayment must run before either of them.
     */
    public double amountValue;
    /**
     * Opened in onActivityCreated, before the selectedBiller null check. saveMerchants needs both
     * prefs and prefsEditor, so it may only run after onActivityCreated.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public BezelImageView merchantImage;
    public BezelImageView merchantImageAlt;
    public ImageView logoImage;
    public RelativeLayout contactLayout;
    public RelativeLayout selectNumberLayout;
    public TextView accountHeader;
    public TextView accountHintLabel;
    public TextView accountTypeLabel;
    public TextView amountWordsText;
    public EditText pointsInput;
    public TextView paybillNumberText;
    /**
     * Read by showTransactionStatus: 1 runs the success path and logs "pay_bill". Every other
     * value logs "transaction_failed". Both 1 and 901 finish the host activity.
     */
    public int paymentStatus;
    public ProgressDialog progressDialog;
    public AppCompatRadioButton fullAmountRadio;
    public AppCompatRadioButton partialAmountRadio;
    public int accentColorRes;
    public LinearLayout floatOptionsLayout;
    public int popupBackgroundRes;
    public int spinnerItemLayout;
    /**
     * Built in onActivityCreated with pattern "#,###", which groups thousands and has no decimals.
     * It parses typed amounts and formats the points figure: Math.ceil(1234.2) = 1235.0 is shown
     * as "1,235".
     */
    public DecimalFormat amountFormat;
    /**
     * Set by submitPayment according to the chosen channel (for example "IN PROGRESS" or "LIPA
     * KARO") and passed as TransactionStatusActivity.statusText.
     */
    public String transactionStatus;
    public SmsHelper smsHelper;
    public AppCompatRadioButton primaryPaymentRadio;
    public MyApplication app;
    public AppCompatRadioButton secondaryPaymentRadio;
    /**
     * Reset to 1 by setupPaybillForm. Value 2 makes requestPin send pinCode "0" without asking.
     * The value is also passed to the paymentSource helpers that word the confirmation text.
     */
    public int currentStep = 1;
    /**
     * False by default and on each action callback; onActivityResult sets it true only when the
     * code came from the SMS consent screen (request 222).
     */
    public boolean smsAutoFill = false;
    public String transactionTag = "";
    public String pendingFeeNote = "";
    /**
     * Starts as "BPS". updatePaymentChannel sets it from the radio buttons and submitPayment
     * replaces it with the final code. showTransactionStatus logs it as the "service" of a failed
     * transaction.
     */
    public String paymentChannel = "BPS";
    /**
     * Replaced in setupPaybillForm by the service-area list, which also backs the area spinner's
     * adapter.
     */
    public ArrayList areaList = new ArrayList<>();
    /**
     * Its pointValue is the points rate in confirmPayment: 0.0 gives the message without a points
     * count, and any other value divides the total by it.
     */
    public AppConfig appConfig = new AppConfig();
    public String pinCode;
    /**
     * Copied to TransactionStatusActivity.tagCategory when the result is shown.
     */
    public String merchantReference;
    public String feeAmount;
    /** The request key ("trxk") of the payment; made once and reused while it is set. */
    public String requestKey = "";
    /** The fee sent with the payment ("0" unless the biller waives it). */
    public String fee = "0";
    /** The reference of a 301 answer (the SMS code is awaited), sent back with the next request. */
    public String pendingMessage = "";
    /** The payee's name sent with the payment. */
    public String accountAlias = "";
    /** The transaction id of the last answer. */
    public String transactionReference = "";
    /**
     * The three receivers are final and built in the constructor, so onPause and onDestroy can
     * refer to them without null checks. Each gets a different index (0, 1, 2) in
     * PaymentSmsReceiver.
     */
    public final PaymentSmsReceiver smsReceiver;
    public final TimeoutCallbackTimer countdownTimer;
    public final PaymentSmsReceiver legacySmsReceiver;
    public final PaymentSmsReceiver bankSmsReceiver;

    /**
     * Sets the string defaults and creates the three receivers and the countdown timer before any
     * lifecycle method runs. The Stack created first is not kept.
     */
    public LipaKaroPaymentFragment() {
        new Stack<>();
        pinCode = "";
        merchantReference = "";
        feeAmount = "0";
        smsReceiver = new PaymentSmsReceiver(this, 0);
        countdownTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 4); // 30 seconds timeout
        legacySmsReceiver = new PaymentSmsReceiver(this, 1);
        bankSmsReceiver = new PaymentSmsReceiver(this, 2);
    }

    /**
     * Rewrites the stored "PS_MERCHANTS" JSON array. Each entry keeps keys "1" to "6"; keys "7" to
     * "9" are kept only when all three exist and "7" differs from selectedBiller.lastUpdated. Any
     * other keys are dropped. For example, an entry whose "7" equals the current biller's stamp is
     * written back with only "1" to "6". selectedBiller must be non-null whenever an entry has all
     * three keys.
     */
    public static void saveMerchants(LipaKaroPaymentFragment fragment) {
        ArrayList merchantList = new ArrayList<>();
        // A missing or empty preference skips the whole rewrite, so nothing is committed.
        String merchantsJson = fragment.prefs.getString("PS_MERCHANTS", "");
        if (!merchantsJson.equals("")) {
            try {
                JSONArray merchants = new JSONArray(merchantsJson);
                for (int i = 0; i < merchants.length(); i++) {
                    HashMap merchant = new HashMap<>();
                    // getString throws JSONException when one of keys "1" to "6" is missing. The
                    // empty catch then ends the method before putString, so the stored array stays
                    // exactly as it was.
                    JSONObject entry = merchants.getJSONObject(i);
                    merchant.put("1", entry.getString("1"));
                    merchant.put("2", entry.getString("2"));
                    merchant.put("3", entry.getString("3"));
                    merchant.put("4", entry.getString("4"));
                    merchant.put("5", entry.getString("5"));
                    merchant.put("6", entry.getString("6"));
                    if (entry.has("7") && entry.has("8") && entry.has("9")) {
                        long billerStamp = entry.getLong("7");
                        // The pending entry of the current biller is dropped
                        if (selectedBiller.lastUpdated != billerStamp) {
                            merchant.put("7", entry.getString("7"));
                            merchant.put("8", entry.getString("8"));
                            merchant.put("9", entry.getString("9"));
                        }
                    }
                    merchantList.add(merchant);
                }
                // The list of maps is turned back into JSON objects, so each map becomes one
                // object with the same string keys.
                JSONArray updatedMerchants = new JSONArray(merchantList);
                fragment.prefsEditor.putString("PS_MERCHANTS", updatedMerchants.toString());
                // commit writes synchronously on the calling thread, so the new array is stored
                // before the method returns.
                fragment.prefsEditor.commit();
            } catch (JSONException e) {}
        }
    }

    /**
     * Publishes a result. For status 1 it first updates the bill lists and finishes the activity.
     * It then copies the result into TransactionStatusActivity's static fields, starts that
     * activity, logs an analytics event and, for status 1 or 901, finishes the activity again. The
     * same message is stored as both detail and reference.
     */
    public static void showTransactionStatus(LipaKaroPaymentFragment fragment, String message, double amount) {
        lastErrorMessage = "";
        if (fragment.paymentStatus == 1) {
            // Set only on success, so BillersActivity closes when it resumes after the status
            // screen.
            BillersActivity.closeOnResume = true;
            if (pendingPayment != null && InitializeBillersActivity.entryMode != 1) {
                MyBillsFragment.refreshNeeded = true;
                BillPaymentAccountFragment.needsRefresh = true;
                MyBillsFragment.filteredBillers.remove(pendingPayment);
            } else if (pendingPayment != null) {
                MyBillsFragment.refreshNeeded = true;
                pendingPayment.amount = 0.0;
                pendingPayment.timestamp = 0L;
            }

            fragment.getActivity().finish();
        }

        TransactionStatusActivity.transactionType = fragment.paymentStatus;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = fragment.merchantReference;
        TransactionStatusActivity.statusText = fragment.transactionStatus;
        TransactionStatusActivity.transactionAmount = amount;
        // Sets the shared biller's count to 16 before copying it as categoryId. Because
        // selectedBiller is static, a later setupPaybillForm sees 16, not 2, and gives the account
        // field the text input type.
        selectedBiller.count = 16;
        TransactionStatusActivity.operationCode = "BPS";
        TransactionStatusActivity.categoryId = selectedBiller.count;

        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(intent);

        int transactionType = fragment.paymentStatus;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.getActivity());

        if (transactionType == 1) {
            Bundle params = new Bundle();
            // The amount is sent as text: 1500.0 becomes "1500.0", with the country currency next
            // to it.
            params.putString("value", String.valueOf(amount));
            params.putString("currency", AppUtils.getCountryCurrency(fragment.app));

            MenuItemModel selectedCategory = ItemGridFragment.selectedCategory;
            if (selectedCategory != null) {
                // The category is added only when ItemGridFragment.selectedCategory is set;
                // otherwise the event has just value and currency.
                params.putString("expense_category", selectedCategory.label);
            }

            analytics.logEvent("pay_bill", params);
        } else {
            Bundle params = new Bundle();
            params.putString("service", fragment.paymentChannel);
            analytics.logEvent("transaction_failed", params);
        }

        // Statuses 1 and 901 close the payment screen after the status activity starts; any other
        // status leaves the form open for another attempt.
        if (fragment.paymentStatus == 1 || fragment.paymentStatus == 901) {
            fragment.getActivity().finish();
        }
    }

    /**
     * One-button informational dialog: the cancel button is hidden, and OK is handled by
     * LipaKaroFormClickListener mode 6.
     */
    public static void showPaymentOptionDialog(LipaKaroPaymentFragment fragment, String message) {
        // The Holo light dialog theme without an action bar sets the look of the builder's dialog.
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);
        LayoutInflater inflater = fragment.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.paid_success_dialog, null);

        TextView subtitleText = (TextView) dialogView.findViewById(R.id.view_size);
        TextView messageText = (TextView) dialogView.findViewById(R.id._5_0_0);
        TextView okButton = (TextView) dialogView.findViewById(R.id.changePasscodeNewPass);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.action_sort);

        DialogHelper.setTitleAndMessage(message, messageText, subtitleText, "Payment Option");
        okButton.setText("OK");
        cancelButton.setVisibility(View.GONE);
        subtitleText.setTypeface(fragment.robotoRegularFont);
        messageText.setTypeface(fragment.robotoLightFont);
        okButton.setTypeface(fragment.robotoMediumFont);
        cancelButton.setTypeface(fragment.robotoMediumFont);

        // createDialog takes the builder and the inflated view; the dialog must exist before its
        // window attributes can be changed below.
        fragment.paymentDialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
        Window dialogWindow = fragment.paymentDialog.getWindow();
        WindowManager.LayoutParams params = fragment.paymentDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the centred dialog at full brightness.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Back and outside taps close the dialog without running the OK listener, so mode 6 of
        // LipaKaroFormClickListener runs only on an OK tap.
        fragment.paymentDialog.setCancelable(true);
        fragment.paymentDialog.setCanceledOnTouchOutside(true);
        okButton.setOnClickListener(new LipaKaroFormClickListener(fragment, 6));
        fragment.paymentDialog.show();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // app, amountFormat and progressDialog are set before the null check, so they exist even
        // if the activity is about to finish.
        this.app = (MyApplication) getActivity().getApplication();
        this.smsAutoFill = false;
        this.amountFormat = new DecimalFormat("#,###");
        this.progressDialog = new ProgressDialog(getActivity());

        imageWidth = getResources().getInteger(R.integer.image_width);
        imageHeight = getResources().getInteger(R.integer.image_height);

        // The editor comes from the same preferences object that is stored in prefs, so
        // saveMerchants reads and writes one file.
        prefsEditor = (prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)).edit();

        if (selectedBiller == null) {
            getActivity().finish();
            return;
        }

        // Only "MPESAPAYBILL" builds the form straight away; every other biller name goes through
        // a LoadTask on the thread pool.
        if (selectedBiller.name.equals("MPESAPAYBILL")) {
            setupPaybillForm();
        } else {
            new LoadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522: passcode screen, 222: SMS consent screen
        if (requestCode == 522) {
            if (app == null) {
                // app may be null if this result arrives before onActivityCreated has set it.
                app = (MyApplication) getActivity().getApplication();
            }

            // Only RESULT_OK together with a non-empty app.passcode continues. A cancelled
            // passcode screen leaves pinCode unchanged and sends nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (app != null) {
                    String passcode = app.passcode;
                    if (passcode != null && passcode.length() > 0) {
                        pinCode = app.passcode;
                        submitPayment();
                    }
                }
            }
        } else if (requestCode != 10) {
            if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
                // ServiceUtils.extractSmsCode receives the full SMS text delivered by the consent
                // screen. Its result is sent as the SMS value of the new PaymentTask.
                String smsMessage = ServiceUtils.extractSmsCode(data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
                smsAutoFill = true;
                submitWithSms(smsMessage);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fonts are loaded here, before onCreateView and onActivityCreated use them. setupPaybillForm needs these fields
        // to be non-null.
        robotoLightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        robotoRegularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // framework adds the view itself.
        View view = (ViewGroup) inflater.inflate(R.layout.bill_account, container, false);

        accountSpinner = (Spinner) view.findViewById(R.id.biller_account_spinner);
        amountInput = (EditText) view.findViewById(R.id.biller_deposit_amount);
        accountInput = (EditText) view.findViewById(R.id.account_number_text);
        regNumberInput = (EditText) view.findViewById(R.id.reg_number_text);
        studentNameInput = (EditText) view.findViewById(R.id.student_name_text);
        idNumberInput = (EditText) view.findViewById(R.id.id_number_text);

        accountHeader = (TextView) view.findViewById(R.id.account_header_text);
        regNumberLabel = (TextView) view.findViewById(R.id.reg_number_label);
        idNumberLabel = (TextView) view.findViewById(R.id.id_number_label);
        accountLabel = (TextView) view.findViewById(R.id.account_number_label);
        areaLabelText = (TextView) view.findViewById(R.id.area_label_text);
        studentNameHint = (TextView) view.findViewById(R.id.student_name_hint);
        amountErrorLabel = (TextView) view.findViewById(R.id.biller_amount_error);
        amountLabel = (TextView) view.findViewById(R.id.biller_account_label);
        descriptionText = (TextView) view.findViewById(R.id.reg_number_hint);
        paybillLabel = (TextView) view.findViewById(R.id.paybill_label);
        storeNameText = (TextView) view.findViewById(R.id.store_name_text);
        floatOptionsLayout = (LinearLayout) view.findViewById(R.id.float_options_layout);
        fullAmountRadio = (AppCompatRadioButton) view.findViewById(R.id.full_amount_radio);
        partialAmountRadio = (AppCompatRadioButton) view.findViewById(R.id.partial_amount_radio);
        areaLayout = (RelativeLayout) view.findViewById(R.id.area_layout);
        areaSpinner = (Spinner) view.findViewById(R.id.area_spinner);
        // nextText, prevText and darajaTillLayout are looked up but kept only as locals.
        TextView nextText = (TextView) view.findViewById(R.id.next_text);
        TextView prevText = (TextView) view.findViewById(R.id.prev_text);

        payeeLayout = (RelativeLayout) view.findViewById(R.id.payee_layout);
        accountNameText = (TextView) view.findViewById(R.id.account_name_text);
        accountNameLayout = (RelativeLayout) view.findViewById(R.id.account_name_layout);
        merchantImage = (BezelImageView) view.findViewById(R.id.merchant_image);
        merchantImageAlt = (BezelImageView) view.findViewById(R.id.merchant_image_alt);
        contactLayout = (RelativeLayout) view.findViewById(R.id.contact_layout);
        logoImage = (ImageView) view.findViewById(R.id.input_logo);
        selectNumberLayout = (RelativeLayout) view.findViewById(R.id.select_number_layout);
        RelativeLayout darajaTillLayout = (RelativeLayout) view.findViewById(R.id.daraja_till_layout);

        pointsInput = (EditText) view.findViewById(R.id.points_value);
        accountHintLabel = (TextView) view.findViewById(R.id.account_hint_label);
        accountTypeLabel = (TextView) view.findViewById(R.id.account_type_label);
        amountWordsText = (TextView) view.findViewById(R.id.amount_in_words);
        paybillNumberText = (TextView) view.findViewById(R.id.paybill_number_text);

        primaryPaymentRadio = (AppCompatRadioButton) view.findViewById(R.id.rbDuration);
        secondaryPaymentRadio = (AppCompatRadioButton) view.findViewById(R.id.all_radio);

        // Hidden and emptied here, so confirmPayment's "MPESAPAYBILL" and "MPESAPAYTILL" branches
        // use the no-store-name wording unless other code fills this view later.
        storeNameText.setVisibility(View.GONE);
        storeNameText.setText("");

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This unregisters legacySmsReceiver, which onResume registers on every level.
        // Exceptions from unregistering a receiver that was never registered are
        // swallowed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch absorbs it. This can happen here because onPause has usually unregistered it
            // already.
            try {
                getActivity().unregisterReceiver(this.legacySmsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(this.legacySmsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume, so the receiver only gets
        // broadcasts while the fragment is resumed; both SDK branches unregister the same
        // receiver.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(this.legacySmsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(this.legacySmsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }

        try {
            if (this.smsReceiver != null && !AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // onResume can run before onActivityCreated has stored app, so it is filled in here.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }

        // legacySmsReceiver listens for the app-internal broadcast KCBBpsMessage.intent.MAIN. API
        // 26 and up goes with the RECEIVER_NOT_EXPORTED flag.
        IntentFilter filter = new IntentFilter("KCBBpsMessage.intent.MAIN");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(legacySmsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(legacySmsReceiver, filter);
        }

        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    @Override
    public final void onPrimaryAction() {
        // Both action callbacks clear the last error and the auto-fill mark before asking for the
        // PIN, so every confirmation starts a fresh attempt.
        lastErrorMessage = "";
        smsAutoFill = false;
        requestPin();
    }

    @Override
    public final void onSecondaryAction() {
        // Same steps as onPrimaryAction; the two dialog buttons lead to the same payment flow.
        lastErrorMessage = "";
        smsAutoFill = false;
        requestPin();
    }

    /**
     * Returns "0" unless the country reference is "254" and the settings are not yet loaded. In
     * that case the fee comes from ServiceUtils.getFee for the channel and amount. Callers treat "0" as no fee.
     */
    public final String getFeeAmount(String channel, String amount) {
        // app.settings must be loaded, or at least non-null, before this runs; the reference
        // string decides whether any fee lookup happens.
        boolean isKenya = app.settings.reference.equals("254");
        String feeString = "0";

        if (isKenya) {
            if (app.settings.loaded) {
                getActivity();
            } else {
                // The channel passed in is the code chosen by confirmPayment, such as "MB2BPB" or
                // "BPS", together with the amount text as typed.
                feeString = ServiceUtils.getFee(getActivity(), channel, amount);
            }
        }

        return feeString;
    }

    /**
     * Dismisses the progress dialog only when it exists and is showing, so calling this twice or
     * before anything was shown is harmless.
     */
    public final void dismissProgress() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Builds the whole form from selectedBiller and the static fields. The view fields from onCreateView must
     * already be set. Steps that come later override earlier visibility and focus settings, so
     * reordering them changes the result.
     */
    public final void setupPaybillForm() {
        // These resource ids are used below as backgrounds, text colours and the spinner's popup
        // background.
        this.accentColorRes = R.color.onboarding_brand;
        this.popupBackgroundRes = R.color.spinner_popup_background;
        this.spinnerItemLayout = R.color.list_item_text;

        accountInput.setTypeface(this.robotoLightFont);
        regNumberInput.setTypeface(this.robotoLightFont);
        idNumberInput.setTypeface(this.robotoLightFont);
        amountInput.setTypeface(this.robotoLightFont);
        studentNameInput.setTypeface(this.robotoLightFont);
        accountHintLabel.setTypeface(this.robotoLightFont);
        accountTypeLabel.setTypeface(this.robotoLightFont);
        paybillNumberText.setTypeface(this.robotoRegularFont);
        accountNameText.setTypeface(this.robotoLightFont);
        amountLabel.setTypeface(this.robotoLightFont);
        descriptionText.setTypeface(this.robotoLightFont);
        paybillLabel.setTypeface(this.robotoLightFont);
        amountErrorLabel.setTypeface(this.robotoLightFont);

        // The number passed to LipaKaroFormClickListener chooses which action that listener runs
        // for the view.
        this.accountNameLayout.setOnClickListener(new LipaKaroFormClickListener(this, 4));
        this.contactLayout.setOnClickListener(new LipaKaroFormClickListener(this, 5));
        this.selectNumberLayout.setOnClickListener(new LipaKaroFormClickListener(this, 7));

        if (InitializeBillersActivity.isPointsRedemption) {
            amountInput.setHint("AMOUNT");
        } else {
            amountInput.setHint("AMOUNT");
        }

        // Each rebuild starts at step 1, so requestPin asks for a PIN again unless other code
        // moves currentStep to 2.
        this.currentStep = 1;

        // Account setup is skipped for an active profile without accounts
        if (!app.settings.active || !app.settings.accounts.isEmpty()) {
            // The stored merchant image is shown only when imagePath is non-empty; otherwise
            // merchantImage keeps its layout state and merchantImageAlt stays as it is.
            if (!app.settings.imagePath.equals("")) {
                merchantImage.setImageBitmap(AppUtils.decodeScaledImage(this.imageWidth, this.imageHeight, app.settings.imagePath));
                merchantImage.setVisibility(View.VISIBLE);
                merchantImageAlt.setVisibility(View.GONE);
            }

            ArrayList accounts = app.settings.copyAccounts();
            int layoutId = this.spinnerItemLayout;
            // The adapter gets its own copy of the accounts from copyAccounts, so changes to the
            // list inside settings do not change the spinner's items.
            BaseAdapter adapter = new AccountSpinnerAdapter(layoutId, getActivity(), app, accounts);
            accountSpinner.setPopupBackgroundResource(this.popupBackgroundRes);
            accountSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The loop does not stop at the first match, so the last matching index wins. If
            // accounts 1 and 3 are both "SIMBAPOINTS", the spinner ends on index 3.
            // getAccountsForApp is called again on every pass.
            int i = 0;
            if (InitializeBillersActivity.isPointsRedemption) {
                while (i < app.settings.getAccountsForApp(app).size()) {
                    if (((String) ((HashMap) app.settings.getAccountsForApp(app).get(i)).get("accType")).equals("SIMBAPOINTS")) {
                        accountSpinner.setSelection(i);
                    }
                    i++;
                }
            } else {
                while (i < app.settings.getAccountsForApp(app).size()) {
                    // Outside points redemption, the account whose "accNum" equals the one in
                    // app.settings.accountDetails is preselected; with no match the spinner keeps
                    // its default position.
                    if (((String) ((HashMap) app.settings.getAccountsForApp(app).get(i)).get("accNum")).equals(app.settings.accountDetails.get("accNum"))) {
                        accountSpinner.setSelection(i);
                    }
                    i++;
                }
            }

            accountSpinner.setOnItemSelectedListener(new AccountSelectListener(this, 0));
            payeeLayout.setOnClickListener(new LipaKaroFormClickListener(this, 0));
            merchantImageAlt.setOnClickListener(new LipaKaroFormClickListener(this, 1));
            merchantImage.setOnClickListener(new LipaKaroFormClickListener(this, 2));
            logoImage.setOnClickListener(new LipaKaroFormClickListener(this, 3));

            accountHeader.setBackgroundResource(this.accentColorRes);
            areaLabelText.setBackgroundResource(this.accentColorRes);
            accountLabel.setBackgroundResource(this.accentColorRes);
            regNumberLabel.setBackgroundResource(this.accentColorRes);
            amountLabel.setTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            descriptionText.setTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            amountErrorLabel.setTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            amountLabel.setTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            accountInput.setTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            regNumberInput.setTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            amountInput.setTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            accountInput.setHintTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            regNumberInput.setHintTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            amountInput.setHintTextColor(ContextCompat.getColor(getActivity(), this.accentColorRes));
            accountSpinner.setPopupBackgroundResource(this.popupBackgroundRes);
        }

        // The area spinner and its label appear only for reference "256" with biller "NWSC";
        // confirmPayment then requires an area selection under the same condition.
        if (app.settings.reference.equals("256") && selectedBiller.name.equals("NWSC")) {
            areaLayout.setVisibility(View.VISIBLE);
            areaLabelText.setVisibility(View.VISIBLE);
            this.areaList = AppUtils.getWaterServiceAreas(getActivity());
            ArrayList areas = this.areaList;
            BaseAdapter adapter = new MultiModeListAdapter(getActivity(), areas);
            areaSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            areaSpinner.setOnItemSelectedListener(new AccountSelectListener(this, 1));
            areaLayout.setOnClickListener(new LipaKaroFormClickListener(this, 10));
        }

        // These defaults are written first; the branches below then change visibility, focus and
        // text for each kind of biller.
        accountInput.setText("");
        accountInput.setHint(selectedBiller.type.toUpperCase());
        idNumberInput.setHint("ID NUMBER");
        descriptionText.setVisibility(View.VISIBLE);
        paybillLabel.setVisibility(View.GONE);
        selectNumberLayout.setVisibility(View.VISIBLE);

        // Paybill billers show an editable registration field, put the saved static accountNumber
        // back into the account field, and hide the number picker and the ID field.
        if (selectedBiller.name.equals("MPESAPAYBILL") || selectedBiller.name.equals("VOOMAPAYBILL")) {
            regNumberInput.setVisibility(View.VISIBLE);
            regNumberLabel.setVisibility(View.VISIBLE);
            regNumberInput.setEnabled(true);
            regNumberInput.setHint("REG NO.");
            accountInput.setText(accountNumber);
            descriptionText.setText("PAYBILL");
            selectNumberLayout.setVisibility(View.GONE);
            idNumberInput.setVisibility(View.GONE);
            idNumberLabel.setVisibility(View.GONE);

            String name = selectedBiller.name;
        } else if (!selectedBiller.errorMessage.equals("")) {
            regNumberInput.setVisibility(View.VISIBLE);
            regNumberLabel.setVisibility(View.VISIBLE);
            regNumberInput.setEnabled(false);
            accountInput.setText(selectedBiller.errorMessage.toUpperCase());
            studentNameInput.setText(previousAmountText);
            accountInput.clearFocus();
            idNumberInput.setVisibility(View.GONE);
            idNumberLabel.setVisibility(View.GONE);

            String name = selectedBiller.name;
        } else {
            accountInput.requestFocus();
            regNumberInput.setVisibility(View.VISIBLE);
            regNumberLabel.setVisibility(View.VISIBLE);
            // Names starting with "1*" show the ID field and give it focus; confirmPayment then
            // requires a 7- or 8-character ID for these billers.
            if (selectedBiller.name.startsWith("1*")) {
                idNumberInput.requestFocus();
                idNumberInput.setVisibility(View.VISIBLE);
                idNumberLabel.setVisibility(View.VISIBLE);
            } else {
                accountInput.requestFocus();
                idNumberInput.setVisibility(View.GONE);
                idNumberLabel.setVisibility(View.GONE);
            }

            String name = selectedBiller.name;
        }

        if (resetAccountField) {
            resetAccountField = false;
            // Priority 1 makes the account field read-only; any other priority unlocks it. This
            // happens only on the call that consumes the flag.
            if (selectedBiller.priority == 1) {
                accountInput.setEnabled(false);
                accountInput.setFocusable(false);
            } else {
                accountInput.setEnabled(true);
                accountInput.setFocusable(true);
            }
        }

        if (redeemPoints > 0) {
            pointsInput.setText("" + redeemPoints);
            // The points count in words comes from AppUtils.ordinalSuffix; with no points both
            // fields are emptied so an earlier value does not remain.
            amountWordsText.setText(AppUtils.ordinalSuffix(redeemPoints));
        } else {
            pointsInput.setText("");
            amountWordsText.setText("");
        }

        // Count 2 forces numeric input. Other values give capitalised text input, and the name
        // checks below may change it again for some billers.
        if (selectedBiller.count == 2) {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }

        String bankCode = selectedBiller.bankCode;
        // A non-empty bankCode is loaded as the logo image with Glide. In that case none of the
        // name branches below run, so paybill billers also skip the registration prefill and the
        // 20-character account limit.
        if (bankCode != null && !bankCode.equals("")) {
            Glide.with(getActivity()).load(selectedBiller.bankCode).into(logoImage);
        } else if (selectedBiller.name.equals("MPESAPAYBILL") || selectedBiller.name.equals("VOOMAPAYBILL")) {
            regNumberInput.setText(selectedBiller.transactionId);
            logoImage.setImageResource(R.drawable.ic_biller_icon);
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            // LengthFilter(20) replaces any filters set earlier on the account field and caps it
            // at 20 characters for paybill billers without a bankCode.
            accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            if (!selectedBiller.transactionId.equals("")) {
                descriptionText.setVisibility(View.VISIBLE);
            }
        } else if (selectedBiller.name.equals("MPESAPAYTILL")) {
            logoImage.setImageResource(R.drawable.ic_biller_icon);
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (selectedBiller.name.equals("MPESAWITHDRAW")) {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (selectedBiller.name.equals("MPESABUYFLOAT")) {
            logoImage.setImageResource(R.drawable.ic_biller_icon);
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Billers other than the two float-purchase names show the student-name field, filled with
        // the biller's category or, when that is "", its account number. The float billers hide it
        // and show the float options.
        if (!selectedBiller.name.equals("MPESABUYFLOAT") && !selectedBiller.name.equals("VOOMABUYFLOAT")) {
            floatOptionsLayout.setVisibility(View.GONE);
            studentNameInput.setVisibility(View.VISIBLE);
            studentNameHint.setVisibility(View.VISIBLE);
            if (!selectedBiller.category.equals("")) {
                studentNameInput.setText(selectedBiller.category);
            } else {
                studentNameInput.setText(selectedBiller.accountNumber);
            }
        } else {
            floatOptionsLayout.setVisibility(View.VISIBLE);
            studentNameInput.setVisibility(View.GONE);
            studentNameHint.setVisibility(View.GONE);
            // Only "VOOMABUYFLOAT" preselects the partial-amount radio; "MPESABUYFLOAT" keeps
            // whatever state the layout gives the radios.
            if (selectedBiller.name.equals("VOOMABUYFLOAT")) {
                partialAmountRadio.setChecked(true);
                fullAmountRadio.setChecked(false);
            }
        }

        partialAmountRadio.setOnClickListener(new LipaKaroFormClickListener(this, 11));
        fullAmountRadio.setOnClickListener(new LipaKaroFormClickListener(this, 12));

        long roundedAmount = selectedBiller.roundedAmount;
        // A stored amount is prefilled, and isActive decides whether amount and account can still
        // be edited; zero clears the amount and unlocks both fields.
        if (roundedAmount != 0L) {
            amountInput.setText(String.valueOf(roundedAmount));
            amountErrorLabel.setVisibility(View.GONE);
            amountInput.setEnabled(selectedBiller.isActive);
            amountInput.setFocusable(selectedBiller.isActive);
            accountInput.setEnabled(selectedBiller.isActive);
            accountInput.setFocusable(selectedBiller.isActive);
        } else {
            amountInput.setText("");
            amountErrorLabel.setVisibility(View.GONE);
            amountInput.setEnabled(true);
            amountInput.setFocusable(true);
            accountInput.setEnabled(true);
            accountInput.setFocusable(true);
        }

        // The amount label is hidden on every path; the branches differ only in whether the amount
        // field gets focus.
        if (!selectedBiller.errorMessage.equals("")) {
            amountLabel.setVisibility(View.GONE);
            amountInput.requestFocus();
        } else if (!accountNumber.equals("")) {
            amountLabel.setVisibility(View.GONE);
            amountInput.requestFocus();
        } else {
            amountLabel.setVisibility(View.GONE);
        }

        // addTextChangedListener adds to the existing watchers, so each call of setupPaybillForm
        // attaches one more AmountTextWatcher and MaxLengthWatcher.
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        pointsInput.addTextChangedListener(new MaxLengthWatcher(4, this));

        // Channel "1" checks the primary radio and shows the biller name. "2" checks the secondary
        // radio and shows the branch. Any other value checks the secondary radio but shows the
        // name. updatePaymentChannel then turns the radio state into "BPS" or "LKAROv2".
        if (selectedBiller.channel.equals("1")) {
            primaryPaymentRadio.setChecked(true);
            secondaryPaymentRadio.setChecked(false);
            updatePaymentChannel();
            FieldUtils.appendAndShow(new StringBuilder().append(selectedBiller.accountNumber).append("\n"), selectedBiller.name, descriptionText);
        } else if (selectedBiller.channel.equals("2")) {
            primaryPaymentRadio.setChecked(false);
            secondaryPaymentRadio.setChecked(true);
            updatePaymentChannel();
            FieldUtils.appendAndShow(new StringBuilder().append(selectedBiller.accountNumber).append("\n"), selectedBiller.branch, descriptionText);
        } else {
            primaryPaymentRadio.setChecked(false);
            secondaryPaymentRadio.setChecked(true);
            updatePaymentChannel();
            FieldUtils.appendAndShow(new StringBuilder().append(selectedBiller.accountNumber).append("\n"), selectedBiller.name, descriptionText);
        }

        primaryPaymentRadio.setOnClickListener(new LipaKaroFormClickListener(this, 8));
        secondaryPaymentRadio.setOnClickListener(new LipaKaroFormClickListener(this, 9));
    }

    public final void confirmPayment() {
        // An active profile with no linked accounts is sent to the link-account dialog before any
        // field is read.
        if (app.settings.accounts.isEmpty() && app.settings.active) {
            AppUtils.showLinkAccountDialog(getActivity(), app);
            return;
        }

        String feeText = "0";
        // A missing or "0" activation status shows the activation dialog and stops; this check
        // runs before the form values are copied into the static fields.
        if (prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
            AppUtils.showActivateAppDialog(getActivity(), app);
            return;
        }

        // The static fields are overwritten here before validation, so they hold the typed values
        // even when a check below fails.
        accountNumber = accountInput.getText().toString();
        regNumber = regNumberInput.getText().toString();
        idNumber = idNumberInput.getText().toString();
        studentName = studentNameInput.getText().toString();

        String amountStr = amountInput.getText().toString();
        if (selectedBiller.name.startsWith("1*")) {
            if (idNumber.equals("")) {
                Toast.makeText(getActivity(), "Please enter the ID Number", Toast.LENGTH_LONG).show();
                return;
            }

            int idLength = idNumber.length();
            if (idLength != 7 && idLength != 8) {
                Toast.makeText(getActivity(), "Please enter a valid ID Number", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // For the two paybill names the registration number is checked before the account field,
        // so an empty registration number is reported first.
        if ((selectedBiller.name.equals("MPESAPAYBILL") || selectedBiller.name.equals("VOOMAPAYBILL")) && regNumber.equals("")) {
            Toast.makeText(getActivity(), "Please enter the " + selectedBiller.type, Toast.LENGTH_LONG).show();
            return;
        }

        if (accountNumber.equals("")) {
            Toast.makeText(getActivity(), "Please enter the " + selectedBiller.type, Toast.LENGTH_LONG).show();
            return;
        }

        // Format rules for the account number live in AppUtils.isValidBillAccount; the toast
        // reuses the biller's type as the field name.
        if (!AppUtils.isValidBillAccount(accountNumber)) {
            Toast.makeText(getActivity(), "Please enter a valid " + selectedBiller.type, Toast.LENGTH_LONG).show();
            return;
        }

        if (selectedBiller.name.equals("MPESABUYFLOAT") && studentName.equals("")) {
            Toast.makeText(getActivity(), "Please enter store number", Toast.LENGTH_LONG).show();
            return;
        }

        // The student-name check applies only while that field is visible, so the float billers,
        // which hide it, skip it.
        if (studentNameInput.getVisibility() == View.VISIBLE && (studentName.equals("") || studentName.equals("0"))) {
            Toast.makeText(getActivity(), "Please enter student name", Toast.LENGTH_LONG).show();
            return;
        }

        if (amountStr.equals("")) {
            Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
            return;
        }

        if (app.settings.reference.equals("256") && selectedBiller.name.equals("NWSC") && selectedArea.equals("")) {
            Toast.makeText(getActivity(), "Please select the area", Toast.LENGTH_LONG).show();
            return;
        }

        // These four billers skip the confirmation dialog and go straight to startPaymentRequest
        // with fee types 1, 22, 21 and 23. "VOOMAPAYBILL" sends the registration number instead of
        // the account number.
        if (selectedBiller.name.equals("MPESABUYFLOAT") || selectedBiller.name.equals("VOOMABUYFLOAT") ||
                selectedBiller.name.equals("VOOMAPAYBILL") || selectedBiller.name.equals("VOOMAPAYTILL")) {
            if (selectedBiller.name.equals("MPESABUYFLOAT")) {
                startPaymentRequest(accountNumber, 1, amountStr);
                return;
            }
            if (selectedBiller.name.equals("VOOMAPAYBILL")) {
                startPaymentRequest(regNumberInput.getText().toString(), 22, amountStr);
                return;
            }
            if (selectedBiller.name.equals("VOOMAPAYTILL")) {
                startPaymentRequest(accountNumber, 21, amountStr);
                return;
            }
            if (selectedBiller.name.equals("VOOMABUYFLOAT")) {
                startPaymentRequest(accountNumber, 23, amountStr);
                return;
            }
            return;
        }

        // This channel code is used only for the fee lookup below; submitPayment later chooses the
        // channel that is actually sent.
        String channel = "BPS";
        String message;
        String title;
        if (InitializeBillersActivity.isPointsRedemption) {
            double amount = FieldUtils.parseAmount(amountFormat, amountStr, "");
            double pointsRate = appConfig.pointValue;
            if (pointsRate != 0.0) {
                // The biller's stored amount is added before dividing by the rate, and the result
                // is rounded up. An amount of 1000 plus 50 at rate 4 gives 262.5, shown as "263".
                double pointsValue = (amount + selectedBiller.amount) / pointsRate;
                StringBuilder builder = new StringBuilder("Redeem ");
                builder.append(amountFormat.format(Math.ceil(pointsValue)));
                builder.append(" points for paying a bill of ");
                FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " to ");
                message = builder.append(selectedBiller.accountNumber).append(" - ").append(accountNumber).toString();
            } else {
                StringBuilder builder = new StringBuilder("Redeem points to make a payment of ");
                FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " to ");
                message = builder.append(selectedBiller.accountNumber).append(" - ").append(accountNumber).toString();
            }
            title = "Redeem Simba Points";
        } else if (selectedBiller.name.equals("MPESAPAYBILL")) {
            String accountNum = accountNumber;
            String storeName = storeNameText.getText().toString();
            if (!storeName.equals("")) {
                // With a store name the paybill part reads like "ACC (Name)"; without one the
                // registration number is used as the paybill number.
                String accountWithName = StringHelper.concat(accountNum, " (", storeName, ")");
                StringBuilder builder = new StringBuilder("Make a payment of ");
                FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " ");
                message = builder.append(ServiceUtils.paymentSource(currentStep, app.settings))
                        .append(" to M-PESA Pay Bill ").append(accountWithName).append(" for Account No ").append(accountNumber)
                        .toString();
            } else {
                StringBuilder builder = new StringBuilder("Make a payment of ");
                FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " ");
                FieldUtils.appendPaymentSource(currentStep, app.settings, builder, " to M-PESA Pay Bill ");
                message = builder.append(regNumber).append(" for Account No ").append(accountNumber).toString();
            }
            title = "Pay to M-PESA Pay Bill";
            channel = "MB2BPB";
        } else if (selectedBiller.name.equals("MPESAPAYTILL")) {
            String tillName = storeNameText.getText().toString();
            if (!tillName.equals("")) {
                StringBuilder builder = new StringBuilder("Pay ");
                FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " ");
                message = builder.append(ServiceUtils.paymentSource(currentStep, app.settings)).append(" to ")
                        .append(tillName).append(" - ").append(accountNumber).toString();
            } else {
                StringBuilder builder = new StringBuilder("Pay ");
                FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " ");
                FieldUtils.appendPaymentSource(currentStep, app.settings, builder, " to VOOMA Till ");
                message = builder.append(accountNumber).toString();
            }
            title = "Buy Goods";
            channel = "MB2BPT";
        } else if (selectedBiller.name.equals("MPESAWITHDRAW")) {
            StringBuilder builder = new StringBuilder("Withdraw ");
            FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " at M-PESA agent ");
            message = builder.append(accountNumber).append(" ")
                    .append(ServiceUtils.paymentSourceWithFullStop(currentStep, app.settings)).toString();
            title = "Withdraw at M-PESA Agent";
            channel = "MB2ABW";
        } else if (app.settings.reference.equals("256") && selectedBiller.name.equals("NWSC")) {
            StringBuilder builder = new StringBuilder("Make a payment of ");
            FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " ");
            FieldUtils.appendPaymentSource(currentStep, app.settings, builder, " to ");
            message = StringHelper.appendAll(builder.append(selectedBiller.accountNumber).append(" for account ").append(accountNumber).append(" (Area: "), areaLabel, ")");
            title = "Pay Bill";
        } else {
            String billerCode;
            String admissionNumber;
            String accountKind;
            // With the primary radio the biller name and the typed account are shown. Otherwise
            // the channel becomes "LKARO", the branch is shown, and the admission number comes
            // from frequency, or is "" when frequency is empty.
            if (primaryPaymentRadio.isChecked()) {
                billerCode = selectedBiller.name;
                admissionNumber = accountNumber;
                accountKind = " paybill";
            } else {
                billerCode = selectedBiller.branch;
                accountKind = " a/c no.";
                channel = "LKARO";
                if (!selectedBiller.frequency.equals("")) {
                    admissionNumber = selectedBiller.frequency;
                    accountNumber = selectedBiller.branch;
                } else {
                    admissionNumber = "";
                }
            }

            // A non-empty category is combined with the admission number and square brackets; with
            // no category the admission number is shown alone.
            String admissionText = !selectedBiller.category.equals("")
                    ? StringHelper.appendAll(FieldUtils.builderOf(admissionNumber, "["), selectedBiller.category, "]") : admissionNumber;
            StringBuilder builder = new StringBuilder("Pay school fees of ");
            FieldUtils.appendCurrencyAmount(app, builder, " ", amountStr, " ");
            FieldUtils.appendPaymentSource(currentStep, app.settings, builder, " to ");
            builder.append(selectedBiller.accountNumber).append(" ").append(accountKind).append(" - ");
            message = StringHelper.appendAll(builder, billerCode, ". Student admission number - ", admissionText);
            title = "School Fees";
        }

        if (feeApplicable) {
            double fee = selectedBiller.amount;
            if (selectedBiller.channel.equals("1")) {
                // Percentage fee on the entered amount
                String rate = selectedBiller.token;
                try {
                    // Commas are removed before parsing, so "2,000" at rate "1.5" gives 1.5 / 100
                    // * 2000 = 30.0, shown as "30.0". A parse failure keeps feeText at "0", and
                    // the message then shows a fee of 0.
                    double parsedAmount = Double.parseDouble(amountStr.replaceAll(",", ""));
                    feeText = String.valueOf(Double.parseDouble(rate) / 100.0 * parsedAmount);
                } catch (Exception e) {
                    e.toString();
                }
            } else {
                // The flat fee drops everything after the decimal point: 45.0 becomes "45.0",
                // split on "." into "45", and 45.75 also becomes "45".
                String[] feeParts = String.valueOf(selectedBiller.amount).split("\\.");
                feeText = feeParts.length > 1 ? feeParts[0] : String.valueOf(selectedBiller.amount);
            }

            message = FieldUtils.builderOf(message, "\n\nYou will be charged a fee of ")
                    .append(AppUtils.getCountryCurrency(app)).append(" ").append(feeText)
                    .toString();
        } else {
            // "0" from getFeeAmount adds no fee line; any other value is appended with the country
            // currency and a full stop.
            String fee = getFeeAmount(channel, amountStr);
            if (!fee.equals("0")) {
                message = FieldUtils.builderOf(message, "\n\nYou will be charged a fee of ")
                        .append(AppUtils.getCountryCurrency(app)).append(" ").append(fee)
                        .append(".").toString();
            }
        }

        // The dialog receives this fragment as its callback, so confirming leads to
        // onPrimaryAction or onSecondaryAction and from there to requestPin.
        DialogHelper.showConfirmDialog(getActivity(), this, title, message);
    }

    /**
     * In step 2 no PIN is collected and "0" is sent. A stored postalCode is used as the PIN
     * directly. Otherwise the passcode screen opens with request code 522, and onActivityResult continues from
     * there.
     */
    public final void requestPin() {
        if (this.currentStep == 2) {
            this.pinCode = "0";
            submitPayment();
            return;
        }

        // With no stored postalCode the passcode screen opens with a custom transition; the flow
        // then continues in onActivityResult with request code 522.
        if (app.settings.postalCode.equals("")) {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.screen_in, R.anim.screen_out);
        } else {
            pinCode = app.settings.postalCode;
            submitPayment();
        }
    }

    /**
     * Neither radio checked falls back to "BPS", the same as the primary radio; only the secondary
     * radio gives "LKAROv2".
     */
    public final void updatePaymentChannel() {
        if (this.primaryPaymentRadio.isChecked()) {
            this.paymentChannel = "BPS";
        } else if (this.secondaryPaymentRadio.isChecked()) {
            this.paymentChannel = "LKAROv2";
        } else {
            this.paymentChannel = "BPS";
        }
    }

    /**
     * An empty pinCode stops here. The amount drops all whitespace before FieldUtils.parseAmount parses it with
     * amountFormat.
     */
    public final void submitPayment() {
        if (pinCode.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }

        // All whitespace is removed before parsing, so "1 500" becomes "1500"; grouping commas are
        // left for amountFormat to parse.
        String amountText = amountInput.getText().toString().replaceAll("\\s+", "").toString();
        this.amountValue = FieldUtils.parseAmount(amountFormat, amountText, "");

        String pointsText = pointsInput.getText().toString();
        if (!pointsText.equals("")) {
            redeemPoints = Integer.parseInt(pointsText);
        }

        transactionTag = "";

        // The order matters: points redemption comes first, then reference "250", then the biller
        // names. Under reference "250" an "MPESAPAYBILL" payment is therefore sent as "ESP", not
        // "MB2BPB".
        if (InitializeBillersActivity.isPointsRedemption) {
            paymentChannel = "LRBP";
            transactionStatus = "SUCCESS";
        } else if (app.settings.reference.equals("250")) {
            paymentChannel = "ESP";
            transactionStatus = "PAID BILL";
        } else if (selectedBiller.name.equals("MPESAPAYBILL")) {
            paymentChannel = "MB2BPB";
            transactionStatus = "IN PROGRESS";
        } else if (selectedBiller.name.equals("MPESAPAYTILL")) {
            paymentChannel = "MB2BPT";
            transactionStatus = "IN PROGRESS";
        } else if (selectedBiller.name.equals("MPESABUYFLOAT")) {
            paymentChannel = "MB2BBAF";
            transactionStatus = "IN PROGRESS";
        } else if (selectedBiller.name.equals("MPESAWITHDRAW")) {
            paymentChannel = "MB2ABW";
            transactionStatus = "IN PROGRESS";
        } else if (selectedBiller.name.equals("VOOMAPAYTILL")) {
            paymentChannel = "VMPT";
            transactionStatus = "IN PROGRESS";
        } else if (selectedBiller.name.equals("VOOMABUYFLOAT")) {
            paymentChannel = "VMBAF";
            transactionStatus = "IN PROGRESS";
        } else if (selectedBiller.name.equals("VOOMAPAYBILL")) {
            paymentChannel = "VMPB";
            transactionStatus = "IN PROGRESS";
        } else {
            // Regular billers take the channel from the radio buttons again, so a radio change
            // after the confirmation text was built still decides the channel.
            if (primaryPaymentRadio.isChecked()) {
                paymentChannel = "BPS";
            } else {
                paymentChannel = "LKAROv2";
            }
            transactionStatus = "LIPA KARO";
        }

        // Without Play Services the payment stops with a toast, before the version lookup and
        // before any request is sent.
        if (!AppUtils.isPlayServicesAvailable(getContext())) {
            getContext();
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
            return;
        }

        long playServicesVersion = 0L;
        try {
            // If the package lookup throws NameNotFoundException, the version stays 0 and the
            // payment takes the direct startPaymentTask path.
            playServicesVersion = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
        } catch (PackageManager.NameNotFoundException e) {}

        // Older Play Services builds cannot listen for the SMS, so the payment is sent directly
        if (playServicesVersion < 10200000L) {
            startPaymentTask();
        } else {
            SmsRetrieverClient client = SmsRetriever.getClient(getActivity());

            Task<Void> task;
            // Up to API 28 the consent flow is started, which shows the SMS to the user for
            // approval; its argument limits which sender's messages are offered. Newer versions
            // use the retriever, which reads a matching message without a prompt.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                task = client.startSmsUserConsent("KCB");
            } else {
                task = client.startSmsRetriever();
            }

            // On this path submitPayment itself starts no PaymentTask; what follows depends on the
            // two listeners attached to the retriever task.
            task.addOnSuccessListener(new ServiceSuccessListener(17, this));
            task.addOnFailureListener(new SmsRetrieverListener(26, this));
        }
    }

    public final void startPaymentTask() {
        // The empty SMS value and the true flag set this call apart from submitWithSms, which
        // passes the code it received and false. Both use the pinCode and amountValue left by
        // submitPayment.
        new PaymentTask(this, pinCode, amountValue, accountNumber, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    public final void submitWithSms(String smsMessage) {
        lastErrorMessage = "";
        // The SMS helper view is hidden before the request starts. The PaymentTask carries the
        // received code as its SMS value.
        SmsHelper.hide(getActivity(), smsHelper);
        new PaymentTask(this, pinCode, amountValue, accountNumber, smsMessage, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * The accountNumber parameter shadows the static field of the same name, so the task gets
     * exactly the value passed in, for example the registration number for "VOOMAPAYBILL". execute
     * uses AsyncTask's default executor, not the thread pool used by the other tasks.
     */
    public final void startPaymentRequest(String accountNumber, int feeType, String amountStr) {
        new PaymentValidationTask(this, feeType, accountNumber, amountStr, 1).execute(new Integer[0]);
    }
}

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
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

/**
 * Implements ActionCallback so that DialogHelper can hand the confirmation dialog's answer back to
 * onPrimaryAction or onSecondaryAction on this instance.
 */
public class BuyGoodsFragment extends Fragment implements ActionCallback {
    /**
     * Set by a scanning screen and read once by applyScannedPayload, which clears it whatever path
     * it takes; a payloadFormat of "002" is handled as a pay bill, any other format as a till.
     */
    public static QrPayload scannedPayload;
    public static String defaultAmount = "0";
    /**
     * Cleared before each payment attempt and before the status screen opens, so a message left by
     * an earlier payment does not carry over.
     */
    public static String lastMessage = "";
    /**
     * Must be set before the fragment's activity is created, or onActivityCreated finishes the
     * activity; its name picks the layout, the checks, the confirmation text and the transaction
     * code.
     */
    public static TransactionRecord selectedRecord;
    /**
     * Written from the account field in submitTransaction and read again by executePayment and
     * onSmsReceived; when non-empty at setup it prefills the account field and shows the account
     * hint.
     */
    public static String accountNumber = "";
    /**
     * Written from the bill number field in submitTransaction; for MPESAPAYBILL and VOOMAPAYBILL
     * records it must be non-empty before any other check runs.
     */
    public static String billNumber = "";
    public static String referenceNumber = "";
    public static String tempValue = "";
    /**
     * For a record named NWSC under the "256" profile, submitTransaction refuses to go on while
     * this is empty; areaName is the text the confirmation shows beside it.
     */
    public static String areaCode = "";
    public static String areaName = "";
    /**
     * When positive, setupViews shows it in fixedAmountInput with its ordinal-suffix text beside
     * it; processPayment overwrites it from that field whenever the field is non-empty.
     */
    public static int fixedAmount;
    /**
     * A one-shot flag: when setupViews finds it false it sets it back to true, locks the amount
     * and account fields and puts savedAmount into the amount field.
     */
    public static boolean restoreInput = true;
    public static String savedAmount = "";
    /**
     * Pixel bounds read from integer resources in onActivityCreated and used to scale the profile
     * image in setupViews.
     */
    public int imageWidth;
    public int imageHeight;
    public Typeface lightFont;
    public Typeface regularFont;
    public Typeface boldFont;
    public Spinner accountSpinner;
    public EditText amountInput;
    public EditText billNumberInput;
    public EditText accountInput;
    public Spinner areaSpinner;
    public RelativeLayout areaLayout;
    public TextView billNumberLabel;
    public TextView accountLabel;
    public TextView areaLabel;
    public TextView amountLabel;
    public TextView accountHint;
    public TextView payBillLabel;
    public TextView merchantNameLabel;
    public RelativeLayout contactLayout;
    public RelativeLayout scanLayout;
    public TextView scanLabel;
    /**
     * Filled by processPayment from the amount field's text and passed to PaymentTask by both
     * executePayment and onSmsReceived.
     */
    public double amountValue;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public BezelImageView logoImage;
    public BezelImageView placeholderImage;
    public ImageView billerIcon;
    public RelativeLayout logoLayout;
    public RelativeLayout payBillLayout;
    public TextView amountBackground;
    public TextView fixedAmountLabel;
    public TextView fixedAmountHint;
    public TextView amountWords;
    public EditText fixedAmountInput;
    public TextView balanceLabel;
    /**
     * launchTransactionStatus passes this on as the transaction type; a value of 1 finishes the
     * host activity both before and after the status screen opens, and 901 finishes it after.
     */
    public int paymentStatus;
    public AppCompatRadioButton mpesaRadio;
    public AppCompatRadioButton voomaRadio;
    public LinearLayout floatOptions;
    /**
     * The "#,###" pattern both parses the typed amount (so "1,500" gives 1500) and groups the
     * points figure in the redeem confirmation.
     */
    public DecimalFormat amountFormat;
    public ProgressDialog progressDialog;
    public SmsHelper smsHelper;
    public Switch favoriteSwitch;
    /**
     * Holds a color resource id, not a color value; each use goes through ContextCompat.getColor
     * or setBackgroundResource.
     */
    public int primaryColor;
    public TextView favoriteLabel;
    public int popupColor;
    public TextView headerLabel;
    public int itemColor;
    public TextView tillNameText;
    public TextView subtitleLabel;
    /**
     * Set by processPayment next to transactionCode and copied to the status screen by
     * launchTransactionStatus.
     */
    public String transactionStatus;
    public String userPhone;
    public MyApplication app;
    /**
     * setupViews resets this to 1; requestPin skips PIN entry and sends "0" as the PIN only when
     * it is 2, and it is passed to the helpers that write the payment source into the confirmation
     * text.
     */
    public int feeMode = 1;
    /**
     * Reset to false before each payment attempt and set to true once onActivityResult has
     * extracted a code from the consent result.
     */
    public boolean otpReceived = false;
    public String receiptNumber = "";
    public String resultMessage = "";
    /**
     * Overwritten by processPayment on every attempt; "BPS" is also the fallback for records that
     * match none of the named cases there.
     */
    public String transactionCode = "BPS";
    /**
     * Filled by getWaterServiceAreas and shown in the area spinner, only for NWSC under the "256"
     * profile.
     */
    public ArrayList areas = new ArrayList<>();
    /**
     * Its pointValue is the divisor that turns an amount into points in the redeem confirmation; a
     * zero value switches to text with no points figure.
     */
    public AppConfig rates = new AppConfig();
    /**
     * The PIN passed to PaymentTask; it comes from requestPin or from the passcode screen's
     * result, and processPayment stops with a toast while it is empty.
     */
    public String pinValue;
    public String accountName;
    /** The second account of the payment (the screens that open this form clear it). */
    public static String secondaryAccount = "";
    /** The till's name as the scan or the till validation gave it; sent as the merchant name. */
    public static String tillName = "";
    /** The fee charged for the last payment; CheckedChangeDispatcher sets "1" when the fee applies. */
    public static String lastFee = "0";
    /** The request key ("trxk") of the payment; made once and reused while it is set. */
    public String requestKey = "";
    /** The reference of a 301 answer (the SMS code is awaited), sent back with the next request. */
    public String pendingMessage = "";
    /** The decrypted reference of an "in progress" (902) answer, sent back with the next request. */
    public String transactionTag = "";
    public final MessageReceiver messageReceiver;
    /**
     * Counts down 30000 ms in 1000 ms ticks and reports to this fragment.
     */
    public final TimeoutCallbackTimer resendTimer;
    /**
     * Registered in onResume only above API 28, for the app's own local action, and not exported,
     * so only broadcasts from this app reach it.
     */
    public final MessageReceiver vmptReceiver;
    /**
     * Registered in onResume only up to API 28, for the Play services SMS_RETRIEVED broadcast,
     * guarded by SmsRetriever.SEND_PERMISSION.
     */
    public final MessageReceiver smsRetrievedReceiver;

    /**
     * Each receiver and the timer is created once per instance and given this fragment, so they
     * stay bound to it for its whole life; the integer after the fragment tells the receivers
     * apart.
     */
    public BuyGoodsFragment() {
        new Stack<>();
        pinValue = "";
        accountName = "";
        messageReceiver = new MessageReceiver(this, 0);
        resendTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 5);
        vmptReceiver = new MessageReceiver(this, 1);
        smsRetrievedReceiver = new MessageReceiver(this, 2);
    }

    // Rewrites the saved merchants, leaving out the favourite fields that belong to the current biller.
    public static void removeFavoriteForBiller(BuyGoodsFragment fragment) {
        // Every stored entry is written back, so the list keeps its length and order; only keys
        // "7" to "9" can be dropped from an entry.
        ArrayList list = new ArrayList<>();
        String saved = fragment.preferences.getString("PS_MERCHANTS", "");
        // An empty or missing preference leaves everything as it is.
        if (!saved.equals("")) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    HashMap map = new HashMap<>();
                    JSONObject jsonObject = array.getJSONObject(i);
                    map.put("1", jsonObject.getString("1"));
                    map.put("2", jsonObject.getString("2"));
                    map.put("3", jsonObject.getString("3"));
                    map.put("4", jsonObject.getString("4"));
                    map.put("5", jsonObject.getString("5"));
                    map.put("6", jsonObject.getString("6"));
                    // Keys "7" to "9" are kept only as a full set. Example: an entry whose "7" is
                    // 42, read while selectedRecord.lastUpdated is 42, is written back with keys
                    // "1" to "6" only; with lastUpdated 41 all nine keys stay.
                    if (jsonObject.has("7") && jsonObject.has("8") && jsonObject.has("9")) {
                        // getLong throws JSONException when "7" is not numeric, and that abandons
                        // the whole rewrite.
                        long id = jsonObject.getLong("7");
                        if (selectedRecord.lastUpdated != id) {
                            map.put("7", jsonObject.getString("7"));
                            map.put("8", jsonObject.getString("8"));
                            map.put("9", jsonObject.getString("9"));
                        }
                    }
                    list.add(map);
                }
                JSONArray updated = new JSONArray(list);
                // Writing happens only after every entry has been read, so a missing key "1" to
                // "6" in any entry throws before this line and leaves the stored list unchanged.
                fragment.editor.putString("PS_MERCHANTS", updated.toString());
                fragment.editor.commit();
            } catch (JSONException e) {}
        }
    }

    /**
     * Hands the result to TransactionStatusActivity through its static fields and then starts it;
     * the same reference string fills both the detail and the reference.
     */
    public static void launchTransactionStatus(BuyGoodsFragment fragment, String reference, double amount) {
        try {
            lastMessage = "";
            // With status 1 the billers screen is told to close when it resumes, and the host
            // activity is finished before the status screen is started.
            if (fragment.paymentStatus == 1) {
                BillersActivity.closeOnResume = true;
                fragment.getActivity().finish();
            }
            TransactionStatusActivity.transactionType = fragment.paymentStatus;
            TransactionStatusActivity.transactionDetail = reference;
            TransactionStatusActivity.transactionReference = reference;
            TransactionStatusActivity.tagCategory = fragment.accountName;
            TransactionStatusActivity.statusText = fragment.transactionStatus;
            TransactionStatusActivity.transactionAmount = amount;
            // Sets kind on the shared selectedRecord itself, so any code that reads the record
            // later sees 2.
            selectedRecord.kind = 2;
            TransactionStatusActivity.operationCode = "BPS";
            TransactionStatusActivity.categoryId = selectedRecord.kind;
            fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
            int type = fragment.paymentStatus;
            // Status 1 reaches this finish call as well as the earlier one; 901 finishes the host
            // only here, and other statuses leave it open.
            if (type == 1 || type == 901) {
                fragment.getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A static shortcut that shows the confirmation dialog with the fragment as its callback.
     */
    public static void showConfirmDialog(BuyGoodsFragment fragment, String title, String message) {
        DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, title, message);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        app = (MyApplication) getActivity().getApplication();
        otpReceived = false;
        amountFormat = new DecimalFormat("#,###");
        progressDialog = new ProgressDialog(getActivity());
        imageWidth = getResources().getInteger(R.integer.balance_image_width);
        imageHeight = getResources().getInteger(R.integer.balance_image_height);
        // The editor comes from the same preferences object, and removeFavoriteForBiller writes
        // through it.
        editor = (preferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)).edit();
        TransactionRecord record = selectedRecord;
        // With no selected record the activity closes and this method returns early, so the
        // favourite switch listener is not attached.
        if (record == null) {
            getActivity().finish();
            return;
        }
        // Read again on each creation; submitTransaction compares this number with a demo number
        // before anything else.
        userPhone = preferences.getString("PS_USER_PHONE_NUMBER_TEMP", "");
        // MPESAPAYBILL sets up its views and applies any scanned payload at once, on this thread;
        // every other record hands the fragment to LoadTask on the thread pool.
        if (record.name.equals("MPESAPAYBILL")) {
            setupViews();
            applyScannedPayload();
        } else {
            new LoadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        // Registered last because the switch is inflated in onCreateView, which runs after this method in the
        // fragment lifecycle of this class.
        favoriteSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(1, this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 522) {
            // The application is fetched again here because a result can arrive before onResume
            // has restored it.
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK) {
                MyApplication app = this.app;
                if (app != null) {
                    String passcode = app.passcode;
                    // Only a non-empty passcode moves the payment on; a cancelled screen or an
                    // empty passcode leaves the form waiting with nothing shown.
                    if (passcode != null && passcode.length() > 0) {
                        pinValue = this.app.passcode;
                        processPayment();
                    }
                }
            }
        } else if (requestCode != 10 && requestCode == 222 && resultCode == Activity.RESULT_OK) {
            // Extracts the code from the consent message text; the flag is set before the payment
            // continues with that code.
            String otp = com.google.android.gms.internal.measurement.ServiceUtils.extractSmsCode(intent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            otpReceived = true;
            onSmsReceived(otp);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_buy_goods, group, false);
        accountSpinner = (Spinner) view.findViewById(R.id.account_spinner);
        amountInput = (EditText) view.findViewById(R.id.amount_input);
        accountInput = (EditText) view.findViewById(R.id.account_field);
        billNumberInput = (EditText) view.findViewById(R.id.bill_number_input);
        amountBackground = (TextView) view.findViewById(R.id.amount_background);
        billNumberLabel = (TextView) view.findViewById(R.id.bill_number_label);
        accountLabel = (TextView) view.findViewById(R.id.agent_code_label);
        areaLabel = (TextView) view.findViewById(R.id.area_label);
        amountLabel = (TextView) view.findViewById(R.id.amount_label);
        accountHint = (TextView) view.findViewById(R.id.account_hint);
        payBillLabel = (TextView) view.findViewById(R.id.pay_bill_label);
        merchantNameLabel = (TextView) view.findViewById(R.id.merchant_name_label);
        headerLabel = (TextView) view.findViewById(R.id.fragment_buy_goods_header_label);
        tillNameText = (TextView) view.findViewById(R.id.till_name_text);
        subtitleLabel = (TextView) view.findViewById(R.id.fragment_buy_goods_subtitle_label);
        floatOptions = (LinearLayout) view.findViewById(R.id.float_options);
        mpesaRadio = (AppCompatRadioButton) view.findViewById(R.id.mpesa_radio);
        voomaRadio = (AppCompatRadioButton) view.findViewById(R.id.vooma_radio);
        areaLayout = (RelativeLayout) view.findViewById(R.id.fragment_area_layout);
        areaSpinner = (Spinner) view.findViewById(R.id.fragment_area_spinner);
        TextView organizationLabel = (TextView) view.findViewById(R.id.organization_field);
        TextView accountFieldLabel = (TextView) view.findViewById(R.id.fragment_account_field);
        contactLayout = (RelativeLayout) view.findViewById(R.id.account_container);
        scanLabel = (TextView) view.findViewById(R.id.message_view);
        scanLayout = (RelativeLayout) view.findViewById(R.id.clickable_layout);
        logoImage = (BezelImageView) view.findViewById(R.id.fragment_logo_image);
        placeholderImage = (BezelImageView) view.findViewById(R.id.placeholder_image);
        logoLayout = (RelativeLayout) view.findViewById(R.id.fragment_refresh_button);
        billerIcon = (ImageView) view.findViewById(R.id.fragment_biller_icon);
        payBillLayout = (RelativeLayout) view.findViewById(R.id.capital_letter_layout);
        RelativeLayout contactsRow = (RelativeLayout) view.findViewById(R.id.contacts_row);
        fixedAmountInput = (EditText) view.findViewById(R.id.kind_edit);
        fixedAmountLabel = (TextView) view.findViewById(R.id.kind_label);
        fixedAmountHint = (TextView) view.findViewById(R.id.kind_hint);
        amountWords = (TextView) view.findViewById(R.id.kind_text);
        balanceLabel = (TextView) view.findViewById(R.id.fragment_balance_label);
        favoriteSwitch = (Switch) view.findViewById(R.id.favorite_switch);
        favoriteLabel = (TextView) view.findViewById(R.id.favorite_label);
        // The till's name as the screen that opened the form hands it over (referenceNumber: the tills list, the
        // saved tills; "" when only the number is known); the confirmation names the till from this label.
        merchantNameLabel.setVisibility(referenceNumber.equals("") ? 8 : 0);
        merchantNameLabel.setText(referenceNumber);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                // onPause has usually unregistered it already, and a second unregister throws
                // IllegalArgumentException, which is caught and dropped here.
                getActivity().unregisterReceiver(smsRetrievedReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(vmptReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Up to API 28 the retriever receiver was registered; above it, the local-action receiver
        // was.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(smsRetrievedReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(vmptReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
        try {
            if (messageReceiver != null && !com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The application can be null here when a result or resume arrives before
        // onActivityCreated has run again.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        // Built on every resume but used only on the path above API 28.
        IntentFilter filter = new IntentFilter("KCBVmptMessage.intent.MAIN");
        int sdk = Build.VERSION.SDK_INT;
        // Up to API 28 the SMS_RETRIEVED broadcast comes from Play services, so the receiver
        // requires SmsRetriever.SEND_PERMISSION from its sender and must be exported to receive
        // it.
        if (sdk <= Build.VERSION_CODES.P) {
            IntentFilter retrieverFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            MessageReceiver receiver = smsRetrievedReceiver;
            // The overload that takes flags exists from API 26, so older releases use the
            // four-argument form.
            if (sdk >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(receiver, retrieverFilter, SmsRetriever.SEND_PERMISSION, null, android.content.Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, retrieverFilter, SmsRetriever.SEND_PERMISSION, null);
            }
        } else {
            // Above API 28 the code comes through the app's own broadcast, and
            // RECEIVER_NOT_EXPORTED keeps other apps from sending it.
            MessageReceiver receiver = this.vmptReceiver;
            if (sdk >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, filter);
            }
        }
        if (!com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    @Override
    public final void onPrimaryAction() {
        lastMessage = "";
        otpReceived = false;
        requestPin();
    }

    @Override
    public final void onSecondaryAction() {
        lastMessage = "";
        otpReceived = false;
        requestPin();
    }

    /**
     * Fills the form from a scanned code once the views exist. A pay bill code fills the bill
     * number and name and moves focus to the account field. A till code fills and locks the
     * account field, and submits at once when the code carries an amount.
     */
    public final void applyScannedPayload() {
        QrPayload payload = scannedPayload;
        if (payload != null) {
            done: {
                // The "002" branch fills the bill number and merchant name; a non-empty amount
                // other than "0" is also copied in before focus moves to the account field.
                if (payload.payloadFormat.equals("002")) {
                    QrPayload billPayload = scannedPayload;
                    failed: {
                        try {
                            String number = billPayload.pointOfInitiation;
                            billNumberInput.setText(number);
                            merchantNameLabel.setText(billPayload.merchantAccount);
                            merchantNameLabel.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            // A failure while filling the fields skips to the line below the
                            // labelled block, which clears the account field.
                            break failed;
                        }
                        String amount = billPayload.transactionAmount;
                        try {
                            if (amount != null && !amount.equals("0")) {
                                amountInput.setText(amount);
                            }
                            accountInput.requestFocus();
                            // Breaking out of the outer block skips the clearing line, so a filled
                            // form is left as it is.
                            break done;
                        } catch (Exception ex) {
                        }
                    }
                    accountInput.setText("");
                } else {
                    QrPayload tillPayload = scannedPayload;
                    failedTill: {
                        String number;
                        try {
                            number = tillPayload.pointOfInitiation;
                        } catch (Exception ex) {
                            break failedTill;
                        }
                        String name = tillPayload.merchantAccount;
                        try {
                            accountInput.setText(number);
                            // The till number from the code cannot be edited afterwards.
                            accountInput.setFocusable(false);
                            merchantNameLabel.setText(name);
                            merchantNameLabel.setVisibility(View.VISIBLE);
                            tillNameText.setText("Till Name : " + name);
                        } catch (Exception ex) {
                            break failedTill;
                        }
                        String amount = tillPayload.transactionAmount;
                        try {
                            // Example: a till code with amount "500" fills the amount and calls
                            // submitTransaction straight away, which runs the same checks and
                            // confirmation as a tap would; an amount of "0" or none leaves focus
                            // on the amount field.
                            if (amount != null && !amount.equals("0")) {
                                amountInput.setText(amount);
                                submitTransaction();
                                break done;
                            }
                            amountInput.requestFocus();
                            break done;
                        } catch (Exception ex) {
                        }
                    }
                    accountInput.setText("");
                }
            }
            // Reached on every path through the blocks above, so a scanned code is applied only
            // once.
            scannedPayload = null;
        }
    }

    /**
     * Returns a fee as text, or "0" for no fee: only the "254" profile asks getFee, and only while
     * settings.loaded is false; the result decides whether submitTransaction adds a fee line.
     */
    public final String queryFee(String code, String amount) {
        boolean isKenyaProfile = app.settings.reference.equals("254");
        String fee = "0";
        if (isKenyaProfile) {
            if (app.settings.loaded) {
                getActivity();
            } else {
                fee = com.google.android.gms.internal.measurement.ServiceUtils.getFee(getActivity(), code, amount);
            }
        }
        return fee;
    }

    /**
     * Dismisses the progress dialog only while it is showing.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets the form up for selectedRecord: fonts, click listeners, the account spinner, the
     * optional area picker, and which fields show, with their input types, hints and preset
     * values. Later steps read the fields it fills.
     */
    public final void setupViews() {
        // These are resource ids; the colors themselves are resolved further down with
        // ContextCompat.getColor.
        this.primaryColor = R.color.onboarding_brand;
        popupColor = R.color.spinner_popup_background;
        this.itemColor = R.color.list_item_text;
        accountInput.setTypeface(lightFont);
        billNumberInput.setTypeface(lightFont);
        amountInput.setTypeface(lightFont);
        favoriteLabel.setTypeface(boldFont);
        headerLabel.setTypeface(boldFont);
        tillNameText.setTypeface(boldFont);
        subtitleLabel.setTypeface(boldFont);
        fixedAmountLabel.setTypeface(lightFont);
        fixedAmountHint.setTypeface(lightFont);
        this.balanceLabel.setTypeface(regularFont);
        scanLabel.setTypeface(boldFont);
        accountHint.setTypeface(lightFont);
        payBillLabel.setTypeface(lightFont);
        amountLabel.setTypeface(lightFont);
        scanLayout.setOnClickListener(new ViewActionClickListener(this, 4));
        logoLayout.setOnClickListener(new ViewActionClickListener(this, 5));
        payBillLayout.setOnClickListener(new ViewActionClickListener(this, 6));
        if (InitializeBillersActivity.pointsMode) {
            amountInput.setHint("AMOUNT");
        } else {
            amountInput.setHint("AMOUNT");
        }
        // Each setup starts with feeMode 1, so a PIN is required unless something sets it to 2
        // afterwards.
        feeMode = 1;
        UserProfile profile = this.app.settings;
        // The account section is configured unless the profile is active with no linked accounts,
        // the same case in which submitTransaction shows the link-account dialog.
        if (!profile.active || !profile.accounts.isEmpty()) {
            // With a stored image path, the image is decoded within the resource bounds and
            // replaces the placeholder.
            if (!this.app.settings.imagePath.equals("")) {
                BezelImageView imageView = logoImage;
                String image = this.app.settings.imagePath;
                imageView.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(imageWidth, imageHeight, image));
                logoImage.setVisibility(View.VISIBLE);
                placeholderImage.setVisibility(View.GONE);
            }
            FragmentActivity activity = getActivity();
            MyApplication application = this.app;
            // The adapter shows copyAccounts, while the loops below take positions from
            // getAccountsForApp, so a selected position points at the intended account only if
            // both lists share their order.
            ArrayList list = application.settings.copyAccounts();
            int itemColor = this.itemColor;
            BaseAdapter adapter = new AccountSpinnerAdapter(itemColor, activity, application, list);
            accountSpinner.setPopupBackgroundResource(popupColor);
            accountSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // In points mode the account whose accType is SIMBAPOINTS is selected; the loop does
            // not stop at a match, so the last match wins.
            if (InitializeBillersActivity.pointsMode) {
                int i = 0;
                while (true) {
                    MyApplication current = this.app;
                    if (i >= current.settings.getAccountsForApp(current).size()) {
                        break;
                    }
                    MyApplication lookup = this.app;
                    if (((String) ((HashMap) lookup.settings.getAccountsForApp(lookup).get(i)).get("accType")).equals("SIMBAPOINTS")) {
                        accountSpinner.setSelection(i);
                    }
                    i++;
                }
            } else {
                // Otherwise the account whose accNum equals the default account's accNum is
                // selected, again the last match if there are several.
                int i = 0;
                while (true) {
                    MyApplication current = this.app;
                    if (i >= current.settings.getAccountsForApp(current).size()) {
                        break;
                    }
                    MyApplication lookup = this.app;
                    if (((String) ((HashMap) lookup.settings.getAccountsForApp(lookup).get(i)).get("accNum")).equals(this.app.settings.accountDetails.get("accNum"))) {
                        accountSpinner.setSelection(i);
                    }
                    i++;
                }
            }
            accountSpinner.setOnItemSelectedListener(new BuyGoodsSpinnerListener(this, 1));
            contactLayout.setOnClickListener(new ViewActionClickListener(this, 0));
            placeholderImage.setOnClickListener(new ViewActionClickListener(this, 1));
            logoImage.setOnClickListener(new ViewActionClickListener(this, 2));
            billerIcon.setOnClickListener(new ViewActionClickListener(this, 3));
            amountBackground.setBackgroundResource(this.primaryColor);
            areaLabel.setBackgroundResource(this.primaryColor);
            accountLabel.setBackgroundResource(this.primaryColor);
            billNumberLabel.setBackgroundResource(this.primaryColor);
            TextView view = accountHint;
            FragmentActivity context = getActivity();
            int primaryColor = this.primaryColor;
            view.setTextColor(ContextCompat.getColor(context, primaryColor));
            payBillLabel.setTextColor(ContextCompat.getColor(getActivity(), this.primaryColor));
            amountLabel.setTextColor(ContextCompat.getColor(getActivity(), this.primaryColor));
            accountHint.setTextColor(ContextCompat.getColor(getActivity(), this.primaryColor));
            accountInput.setTextColor(ContextCompat.getColor(getActivity(), this.primaryColor));
            billNumberInput.setTextColor(ContextCompat.getColor(getActivity(), this.primaryColor));
            amountInput.setTextColor(ContextCompat.getColor(getActivity(), this.primaryColor));
            accountSpinner.setPopupBackgroundResource(popupColor);
        }
        // The area picker is shown only for NWSC under the "256" profile; its choice is what
        // submitTransaction checks through areaCode.
        if (this.app.settings.reference.equals("256") && selectedRecord.name.equals("NWSC")) {
            areaLayout.setVisibility(View.VISIBLE);
            areaLabel.setVisibility(View.VISIBLE);
            this.areas = com.google.android.gms.internal.measurement.AppUtils.getWaterServiceAreas(getActivity());
            FragmentActivity activity = getActivity();
            ArrayList areas = this.areas;
            BaseAdapter adapter = new MultiModeListAdapter(activity, areas);
            areaSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            areaSpinner.setOnItemSelectedListener(new BuyGoodsSpinnerListener(this, 0));
            areaLayout.setOnClickListener(new ViewActionClickListener(this, 7));
        }
        accountInput.setText("");
        // The account field's hint is the record's type in upper case, and the same type text
        // fills the empty-field and invalid-field toasts in submitTransaction.
        accountInput.setHint(selectedRecord.type.toUpperCase());
        payBillLabel.setVisibility(View.GONE);
        payBillLayout.setVisibility(View.GONE);
        // For records other than the pay bills the bill number row is hidden. A non-empty
        // errorMessage is put, in upper case, into the account field, and the bill number field is
        // disabled.
        if (!selectedRecord.name.equals("MPESAPAYBILL") && !selectedRecord.name.equals("VOOMAPAYBILL")) {
            if (!selectedRecord.errorMessage.equals("")) {
                billNumberInput.setVisibility(View.GONE);
                billNumberLabel.setVisibility(View.GONE);
                billNumberInput.setEnabled(false);
                accountInput.setText(selectedRecord.errorMessage.toUpperCase());
                accountInput.clearFocus();
            } else {
                accountInput.requestFocus();
                billNumberInput.setVisibility(View.GONE);
                billNumberLabel.setVisibility(View.GONE);
            }
        } else {
            // Pay bill records show the bill number row and prefill the account field from the
            // static accountNumber.
            billNumberInput.setVisibility(View.VISIBLE);
            billNumberLabel.setVisibility(View.VISIBLE);
            billNumberInput.setEnabled(true);
            billNumberInput.setHint("VOOMA Pay bill No".toUpperCase());
            accountInput.setText(accountNumber);
            payBillLabel.setText("PAYBILL");
            payBillLayout.setVisibility(View.GONE);
        }
        if (fixedAmount > 0) {
            fixedAmountInput.setText("" + fixedAmount);
            // Example: a fixedAmount of 3 shows "3" in the field, with the text ordinalSuffix
            // returns for 3 beside it.
            amountWords.setText(com.google.android.gms.internal.measurement.AppUtils.ordinalSuffix(fixedAmount));
        } else {
            fixedAmountInput.setText("");
            amountWords.setText("");
        }
        // A count of 2 makes the account field numeric; otherwise text with caps.
        if (selectedRecord.count == 2) {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }
        // bankCode is used as an image address for Glide. Only when it is empty does the
        // name-based branch set a local icon and the input type, overriding the count-based type
        // chosen above.
        String logoUrl = selectedRecord.bankCode;
        if (logoUrl != null && !logoUrl.equals("")) {
            com.bumptech.glide.Glide.with(getActivity()).load(selectedRecord.bankCode).into(billerIcon);
        } else if (!selectedRecord.name.equals("MPESAPAYBILL") && !selectedRecord.name.equals("VOOMAPAYBILL")) {
            // The tills keep an already known accountNumber in the account field, numeric only.
            if (selectedRecord.name.equals("MPESAPAYTILL")) {
                billerIcon.setImageResource(R.drawable.ic_biller_icon);
                accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (!accountNumber.equals("")) {
                    accountInput.setText(accountNumber);
                }
            } else if (selectedRecord.name.equals("VOOMAPAYTILL")) {
                billerIcon.setImageResource(R.drawable.ic_biller_icon);
                accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (!accountNumber.equals("")) {
                    accountInput.setText(accountNumber);
                }
            } else if (selectedRecord.name.equals("MPESAWITHDRAW")) {
                accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (selectedRecord.name.equals("MPESABUYFLOAT")) {
                billerIcon.setImageResource(R.drawable.ic_biller_icon);
                accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else {
            // Pay bill records take their bill number from the record's reference, limit the
            // account text to 20 characters, and show the pay bill label only when that reference
            // is non-empty.
            billNumberInput.setText(selectedRecord.reference);
            billerIcon.setImageResource(R.drawable.ic_biller_icon);
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            if (!selectedRecord.reference.equals("")) {
                payBillLabel.setVisibility(View.VISIBLE);
            }
        }
        // Float options show only for the two float records; VOOMABUYFLOAT also switches the radio
        // choice to its own option.
        if (!selectedRecord.name.equals("MPESABUYFLOAT") && !selectedRecord.name.equals("VOOMABUYFLOAT")) {
            floatOptions.setVisibility(View.GONE);
        } else {
            floatOptions.setVisibility(View.VISIBLE);
            if (selectedRecord.name.equals("VOOMABUYFLOAT")) {
                voomaRadio.setChecked(true);
                mpesaRadio.setChecked(false);
            }
        }
        voomaRadio.setOnClickListener(new ViewActionClickListener(this, 8));
        mpesaRadio.setOnClickListener(new ViewActionClickListener(this, 9));
        // A non-zero roundedAmount on the record prefills the amount and shows its label; zero
        // clears the field and hides the label.
        long presetAmount = selectedRecord.roundedAmount;
        if (presetAmount != 0L) {
            amountInput.setText(String.valueOf(presetAmount));
            amountLabel.setVisibility(View.VISIBLE);
        } else {
            amountInput.setText("");
            amountLabel.setVisibility(View.GONE);
        }
        // A preset account, from errorMessage or from accountNumber, shows the hint and moves
        // focus to the amount.
        if (!selectedRecord.errorMessage.equals("")) {
            accountHint.setVisibility(View.VISIBLE);
            amountInput.requestFocus();
        } else if (!accountNumber.equals("")) {
            accountHint.setVisibility(View.VISIBLE);
            amountInput.requestFocus();
        } else {
            accountHint.setVisibility(View.GONE);
        }
        // The restore path locks both fields. The normal path clears the amount only when the
        // record gives no preset, so the value from roundedAmount set above survives.
        if (!restoreInput) {
            restoreInput = true;
            amountInput.setFocusable(false);
            accountInput.setFocusable(false);
            amountInput.setText(savedAmount);
        } else {
            if (presetAmount == 0L) {
                amountInput.setText("");
            }
            amountInput.setFocusable(true);
            accountInput.setFocusable(true);
        }
        // The watchers are added on every call, so each call adds another amount watcher and
        // another fixed-amount watcher.
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        fixedAmountInput.addTextChangedListener(new app.tasks.MaxLengthWatcher(7, this));
    }

    /**
     * Checks the account state and the input, then either shows a confirmation built here or
     * starts a ValidateTransactionTask for the float and VOOMA records.
     */
    public final void submitTransaction() {
        // The guards run in order (demo phone number, then no linked account on an active profile,
        // then the activation flag still "0"), and each shows its dialog and stops.
        if (userPhone.contains("254000000000")) {
            com.google.android.gms.internal.measurement.AppUtils.showDemoAccountDialog(getActivity(), app);
            return;
        }
        if (app.settings.accounts.isEmpty() && app.settings.active) {
            com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(getActivity(), app);
            return;
        }
        if (preferences.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
            com.google.android.gms.internal.measurement.AppUtils.showActivateAppDialog(getActivity(), app);
            return;
        }
        // The static fields are written before the checks, so they hold the typed values even when
        // a check fails; later steps read them from here.
        accountNumber = accountInput.getText().toString();
        billNumber = billNumberInput.getText().toString();
        String amount = amountInput.getText().toString();
        // Only the pay bill records need a bill number; without one they fall to the last else and
        // its toast. Every other case continues into the checks below.
        if (!selectedRecord.name.equals("MPESAPAYBILL") && !selectedRecord.name.equals("VOOMAPAYBILL") || !billNumber.equals("")) {
            if (accountNumber.equals("")) {
                Toast.makeText(getActivity(), "Please enter the " + selectedRecord.type, Toast.LENGTH_LONG).show();
            } else if (!com.google.android.gms.internal.measurement.AppUtils.isValidBillAccount(accountNumber)) {
                Toast.makeText(getActivity(), "Please enter a valid " + selectedRecord.type, Toast.LENGTH_LONG).show();
            } else if (amount.equals("")) {
                Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
            } else if (app.settings.reference.equals("256") && selectedRecord.name.equals("NWSC") && areaCode.equals("")) {
                Toast.makeText(getActivity(), "Please select the area", Toast.LENGTH_LONG).show();
            } else if (!selectedRecord.name.equals("MPESABUYFLOAT") && !selectedRecord.name.equals("VOOMABUYFLOAT") && !selectedRecord.name.equals("VOOMAPAYBILL")
                    && !selectedRecord.name.equals("VOOMAPAYTILL")) {
                boolean redeeming = InitializeBillersActivity.pointsMode;
                String code = "BPS";
                String message;
                String title;
                // Points come from the amount plus the record's amount, divided by pointValue and
                // rounded up. Example: "1,000" parses to 1000, with a record amount of 50 and a
                // pointValue of 0.5 that gives 2100, shown as "2,100".
                if (redeeming) {
                    double parsedAmount = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(amountFormat, amount, "");
                    double rate = rates.pointValue;
                    // A zero rate is kept out of the division and gives a message with no points
                    // figure.
                    if (rate != 0.0) {
                        double points = (parsedAmount + selectedRecord.amount) / rate;
                        StringBuilder builder = new StringBuilder("Redeem ");
                        builder.append(amountFormat.format(Math.ceil(points)));
                        builder.append(" points for paying a bill of ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " to ");
                        message = builder.append(selectedRecord.description).append(" - ").append(accountNumber).toString();
                    } else {
                        StringBuilder builder = new StringBuilder("Redeem points to make a payment of ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " to ");
                        message = builder.append(selectedRecord.description).append(" - ").append(accountNumber).toString();
                    }
                    title = "Redeem Simba Points";
                } else if (selectedRecord.name.equals("MPESAPAYBILL")) {
                    String payBillNumber = billNumber;
                    String merchantName = merchantNameLabel.getText().toString();
                    if (!merchantName.equals("")) {
                        String payBill = strings.StringHelper.concat(payBillNumber, " (", merchantName, ")");
                        StringBuilder builder = new StringBuilder("Make a payment of ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                        message = builder.append(com.google.android.gms.internal.measurement.ServiceUtils.paymentSource(feeMode, app.settings))
                                .append(" to M-PESA Pay Bill ").append(payBill).append(" for Account No ").append(accountNumber)
                                .toString();
                    } else {
                        StringBuilder builder = new StringBuilder("Make a payment of ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(feeMode, app.settings, builder, " to M-PESA Pay Bill ");
                        message = builder.append(billNumber).append(" for Account No ").append(accountNumber).toString();
                    }
                    title = "Pay to M-PESA Pay Bill";
                    code = "MB2BPB";
                } else if (!selectedRecord.name.equals("MPESAPAYTILL") && !selectedRecord.name.equals("VOOMAPAYTILL")) {
                    // Withdrawals use code "MB2ABW" and name the agent number from the account
                    // field.
                    if (selectedRecord.name.equals("MPESAWITHDRAW")) {
                        StringBuilder builder = new StringBuilder("Withdraw ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " at M-PESA agent ");
                        message = builder.append(accountNumber).append(" ")
                                .append(com.google.android.gms.internal.measurement.ServiceUtils.paymentSourceWithFullStop(feeMode, app.settings)).toString();
                        title = "Withdraw at M-PESA Agent";
                        code = "MB2ABW";
                    } else {
                        // NWSC under "256" names the chosen area at the end; other bills keep code
                        // "BPS" and show the record's description and account.
                        if (app.settings.reference.equals("256") && selectedRecord.name.equals("NWSC")) {
                            StringBuilder builder = new StringBuilder("Make a payment of ");
                            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                            com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(feeMode, app.settings, builder, " to ");
                            message = strings.StringHelper.appendAll(builder.append(selectedRecord.description).append(" for account ").append(accountNumber).append(" (Area: "),
                                    areaName, ")");
                        } else {
                            StringBuilder builder = new StringBuilder("Make a payment of ");
                            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                            com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(feeMode, app.settings, builder, " to ");
                            message = builder.append(selectedRecord.description).append(" - ").append(accountNumber).toString();
                        }
                        title = "Pay Bill";
                    }
                } else {
                    // Reached only for MPESAPAYTILL, since VOOMAPAYTILL left at the earlier check;
                    // the fee query uses code "MB2BPT".
                    String merchantName = merchantNameLabel.getText().toString();
                    if (!merchantName.equals("")) {
                        StringBuilder builder = new StringBuilder("Pay ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                        message = builder.append(com.google.android.gms.internal.measurement.ServiceUtils.paymentSource(feeMode, app.settings)).append(" to ")
                                .append(merchantName).append(" - ").append(accountNumber).toString();
                    } else {
                        StringBuilder builder = new StringBuilder("Pay ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(feeMode, app.settings, builder, " to VOOMA Till ");
                        message = builder.append(accountNumber).toString();
                    }
                    title = "Buy Goods";
                    code = "MB2BPT";
                }
                // A fee other than "0" adds a second paragraph in the form "You will be charged a
                // fee of" followed by the currency, the fee and a full stop. Example: a fee of
                // "33" appends the currency and " 33.".
                String fee = queryFee(code, amount);
                String confirmation = !fee.equals("0")
                        ? com.google.android.gms.internal.clearcut.FieldUtils.builderOf(message, "\n\nYou will be charged a fee of ")
                        .append(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(app)).append(" ").append(fee)
                        .append(".").toString() : message;
                // The dialog reports back through onPrimaryAction or onSecondaryAction, which
                // continue with requestPin.
                DialogHelper.showConfirmDialog(getActivity(), this, title, confirmation);
            } else if (selectedRecord.name.equals("MPESABUYFLOAT")) {
                String target = accountNumber;
                // Each record gets its own kind number in ValidateTransactionTask; VOOMAPAYBILL
                // passes the bill number as the target, the others the account number.
                new ValidateTransactionTask(this, 3, target, amount).execute(new Integer[0]);
            } else if (selectedRecord.name.equals("VOOMAPAYBILL")) {
                String target = billNumberInput.getText().toString();
                new ValidateTransactionTask(this, 22, target, amount).execute(new Integer[0]);
            } else if (selectedRecord.name.equals("VOOMAPAYTILL")) {
                String target = accountNumber;
                new ValidateTransactionTask(this, 21, target, amount).execute(new Integer[0]);
            } else if (selectedRecord.name.equals("VOOMABUYFLOAT")) {
                String target = accountNumber;
                new ValidateTransactionTask(this, 23, target, amount).execute(new Integer[0]);
            }
        } else {
            Toast.makeText(getActivity(), "Please enter the " + selectedRecord.type, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gets a PIN in one of three ways: "0" when feeMode is 2, the stored postalCode when it is
     * non-empty, or the passcode screen, whose result returns to onActivityResult under 522.
     */
    public final void requestPin() {
        if (feeMode == 2) {
            pinValue = "0";
            processPayment();
        } else if (!app.settings.postalCode.equals("")) {
            pinValue = app.settings.postalCode;
            processPayment();
        } else {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Reads the amount, picks the transaction code and status, then starts payment either at once
     * or after arranging for the SMS code.
     */
    public final void processPayment() {
        if (pinValue.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        // Whitespace is removed before parsing, so "1 500" and "1,500" both give 1500.0.
        String amount = amountInput.getText().toString().replaceAll("\\s+", "").toString();
        amountValue = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(amountFormat, amount, "");
        String fixed = fixedAmountInput.getText().toString();
        if (!fixed.equals("")) {
            // Integer.parseInt throws NumberFormatException for text that is not a whole number,
            // which ends this method before any payment starts.
            fixedAmount = Integer.parseInt(fixed);
        }
        receiptNumber = "";
        // The checks run in order: points mode first, then the "250" profile, then the record
        // name. Example: VOOMAPAYBILL on another profile, outside points mode, gives "VMPB" with
        // "IN PROGRESS".
        if (InitializeBillersActivity.pointsMode) {
            transactionCode = "LRBP";
            transactionStatus = "SUCCESS";
        } else if (app.settings.reference.equals("250")) {
            transactionCode = "ESP";
            transactionStatus = "PAID BILL";
        } else if (selectedRecord.name.equals("MPESAPAYBILL")) {
            transactionCode = "MB2BPB";
            transactionStatus = "IN PROGRESS";
        } else if (selectedRecord.name.equals("MPESAPAYTILL")) {
            transactionCode = "VMPTv2";
            transactionStatus = "IN PROGRESS";
        } else if (selectedRecord.name.equals("MPESABUYFLOAT")) {
            transactionCode = "MB2BBAF";
            transactionStatus = "IN PROGRESS";
        } else if (selectedRecord.name.equals("MPESAWITHDRAW")) {
            transactionCode = "MB2ABW";
            transactionStatus = "IN PROGRESS";
        } else if (selectedRecord.name.equals("VOOMAPAYTILL")) {
            transactionCode = "VMPTv2";
            transactionStatus = "IN PROGRESS";
        } else if (selectedRecord.name.equals("VOOMABUYFLOAT")) {
            transactionCode = "VMBAF";
            transactionStatus = "IN PROGRESS";
        } else if (selectedRecord.name.equals("VOOMAPAYBILL")) {
            transactionCode = "VMPB";
            transactionStatus = "IN PROGRESS";
        } else {
            transactionCode = "BPS";
            transactionStatus = "PAID BILL";
        }
        if (com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getContext())) {
            long versionCode = 0L;
            try {
                // A missing Play services package leaves versionCode at 0, which takes the path
                // without the SMS code below.
                versionCode = androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
            } catch (PackageManager.NameNotFoundException e) {}
            // Older Play services cannot read the OTP SMS, so the payment goes ahead without it
            if (versionCode < 10200000L) {
                executePayment();
            } else {
                SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
                Task<Void> task;
                // Up to API 28 the user-consent flow is used; newer releases use the retriever,
                // matching the receiver chosen in onResume and unregistered in onDestroy and onPause.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    task = client.startSmsUserConsent("KCB");
                } else {
                    task = client.startSmsRetriever();
                }
                // The success and the failure of the request both report to a SmsRetrieverListener
                // bound to this fragment, so the payment step after it is driven from there.
                task.addOnSuccessListener(new com.google.android.gms.internal.clearcut.SmsRetrieverListener(18, this));
                task.addOnFailureListener(new com.google.android.gms.internal.clearcut.SmsRetrieverListener(18, this));
            }
        } else {
            // Without Play services no payment is started; only the toast is shown.
            getContext();
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the payment with an empty code and a true flag on the thread pool, using the PIN, the
     * parsed amount and the static accountNumber set earlier.
     */
    public final void executePayment() {
        new PaymentTask(this, pinValue, amountValue, accountNumber, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Continues with the received code: the SMS helper is hidden first, then the same payment task
     * runs with the code and a false flag.
     */
    public final void onSmsReceived(String otp) {
        lastMessage = "";
        SmsHelper.hide(getActivity(), smsHelper);
        new PaymentTask(this, pinValue, amountValue, accountNumber, otp, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }
}

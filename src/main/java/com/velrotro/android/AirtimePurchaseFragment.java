/*
 * Runs an airtime purchase form inside a fragment, from binding the carrier buttons to sending the
 * purchase and opening a result screen. onCreateView binds views and picks a carrier-button layout
 * set by the profile's reference value; onActivityCreated prepares formats, traces and preferences
 * and starts a LoadTask; loadPackageList then wires listeners, labels, the account spinner and a
 * default carrier from serverConfig and app.settings. A purchase starts at onPrimaryAction or
 * onSecondaryAction, goes through proceedWithPin for a pin and into startAirtimePurchase, which
 * parses the amount, picks a transaction code, and either sends at once or first starts an SMS
 * listen whose code arrives through onActivityResult or task listeners. Static fields (labels,
 * layouts, savedPhone, restorePending, lastSmsCode) are shared with other classes, and results
 * reach TransactionStatusActivity through its static fields.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import app.tasks2.ServiceSuccessListener;
import com.bumptech.glide.Glide;
import com.google.firebase.perf.FirebasePerformance;
import app.view.SelectionListener;
import app.accounts.AccountListAdapter;

import com.google.android.gms.internal.clearcut.SmsRetrieverListener;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.Trace;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import widget.BezelImageView;
import androidx.core.content.ContextCompat;
import android.content.Context;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import app.util2.DeviceInfo;

/**
 * The ActionCallback methods onPrimaryAction and onSecondaryAction are both entry points into the
 * purchase flow; each clears the SMS state and then asks for a pin.
 */
public class AirtimePurchaseFragment extends Fragment implements ActionCallback {

    // ── Carrier buttons and labels ────────────────────────────────────────────
    public static TextView label4;
    /**
     * Static, so every instance of this fragment shares one set of carrier buttons; each
     * onCreateView call overwrites them with views from its own layout, and the most recent view
     * wins.
     */
    public static LinearLayout network1Layout;
    public static LinearLayout network2Layout;
    public static LinearLayout network3Layout;
    public static LinearLayout network4Layout;
    /**
     * Bound in every branch of onCreateView and made visible in every branch of loadPackageList.
     */
    public static LinearLayout footnotecash;
    /**
     * Static switch for points mode: the amount comes from selectedBenefit instead of typed text,
     * the code becomes "LRAIRT", the spinner preselects the "SIMBAPOINTS" account and the amount
     * field stops accepting typing.
     */
    public static boolean pointsMode;
    /**
     * Cleared before the status screen opens, on both ActionCallback actions and before an
     * SMS-based send.
     */
    public static String lastSmsCode = "";
    /**
     * savedPhone, savedAccount and imageUrl are read by onResume only while restorePending is
     * true.
     */
    public static String savedPhone = "";
    public static String savedAccount = "";
    /**
     * Treated as absent when null, empty or the literal text "null"; otherwise loaded into
     * imageView with Glide on resume.
     */
    public static String imageUrl = "";
    /**
     * One-shot flag: onResume clears it before restoring, so one set of saved values is applied
     * once.
     */
    public static boolean restorePending;
    public static TextView label2;
    public static TextView label3;
    public static TextView label1;

    // ── UI refs ───────────────────────────────────────────────────────────────
    public RelativeLayout amountFieldContainer;
    /**
     * Its drawable is swapped by loadHelpTab to show whether the amount is typed or picked from
     * the benefit list.
     */
    public ImageView inputToggleIcon;
    public String recipientName;
    /**
     * Written by startAirtimePurchase from either the typed text or the chosen benefit, then
     * passed into each TransactionTask.
     */
    public double amountValue;
    /**
     * Dereferenced without a null check in points mode, so a benefit has to be chosen before
     * startAirtimePurchase runs.
     */
    public StringPair selectedBenefit;
    /**
     * Opened in onActivityCreated in private mode; prefsEditor is created from it at the same
     * time.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public BezelImageView selectedImage;
    public BezelImageView defaultImage;
    public BezelImageView imageView;
    public BezelImageView promotionalLogoView;
    public RelativeLayout selectButton;
    public RadioButton selfRadio;
    public RadioButton otherRadio;
    public ImageView toggleButton;
    /**
     * Copied to TransactionStatusActivity; 1 logs a buy_airtime event, any other value logs
     * transaction_failed, and 1 or 901 also finishes the host activity.
     */
    public int transactionType;
    public EditText phoneNumberInput;
    public RelativeLayout headerLayout;
    public TextView headerText;
    public RelativeLayout manualPriceLayout;
    public Spinner accountSpinner;
    public ScrollView scrollView;
    /**
     * accountPrefixes and excludeZappPrefixes stay null until loadPackageList or
     * loadConfigPrefixes splits the config strings; resolveNetworkCode skips a null list.
     */
    public String[] accountPrefixes;
    public String[] excludeZappPrefixes;
    /**
     * Rewritten with the same eight fixed prefixes on every resolveNetworkCode call.
     */
    public String[] airtimePrefixes;
    /**
     * "ATS" for the user's own number and "ATO" for another number; startAirtimePurchase may
     * replace it with a reference- or points-specific code.
     */
    public String transactionCode;
    /**
     * The "#,###" pattern is used only for its grouping separator, which startAirtimePurchase
     * removes from the typed amount.
     */
    public DecimalFormat amountFormat;
    public AlertDialog alertDialog;

    // ── Trace tracking ────────────────────────────────────────────────────────
    public Trace airtimeTrace;
    /**
     * Created in onActivityCreated together with airtimeTrace; both get the msisdn attribute when
     * an account number exists, while smsWaitTrace2 does not.
     */
    public Trace smsWaitTrace;
    public Trace smsWaitTrace2;
    /**
     * Handed to SmsHelper.hide before a send that carries an SMS code.
     */
    public SmsHelper smsRetriever;
    public TextView footnoteAmount;
    public TextView eaLabel;
    /**
     * Read from preferences with "" as the default when the key is missing.
     */
    public String tempUserPhone;
    public ProgressDialog progressDialog;
    public MyApplication app;
    /**
     * imageW and imageH come from integer resources and are the target size for every
     * decodeScaledImage call here.
     */
    public int imageW;
    public int imageH;
    public Typeface lightFont;
    public Typeface regularFont;
    public EditText amountInput;
    public RelativeLayout accountLayout;
    /**
     * loadPackageList resets it to 1; at 2, proceedWithPin sends the fixed pin "0" instead of
     * reading or prompting for one.
     */
    public int step = 1;
    /**
     * Set true only when the SMS result arrives via onActivityResult; cleared on setup and on both
     * ActionCallback actions.
     */
    public boolean smsAutoFillReceived = false;
    /**
     * Passed as the reference argument to both TransactionTask constructors.
     */
    public String transactionRef = "";
    /** The svc_auth_ref of a 301 answer, sent back with the next request; cleared before a new purchase. */
    public String pendingCode = "";
    public String errorMsg = "";
    /**
     * A fresh AppConfig whose accountPrefixes, excludeZappPrefixes and simultConfig strings are
     * read by loadPackageList, loadConfigPrefixes and loadHelpTab, so they must be filled before
     * those run.
     */
    public AppConfig serverConfig = new AppConfig();
    /**
     * Copied into TransactionStatusActivity.tagCategory when the status screen opens.
     */
    public String transactionReference = "";
    /**
     * Filled by proceedWithPin or the passcode result; startAirtimePurchase refuses to continue
     * while it is empty.
     */
    public String pin = "";
    /**
     * Set by highlightNetwork, or set directly to "TOP" for reference "255", where no button is
     * highlighted.
     */
    public String selectedNetwork = "";
    /**
     * Final, so loadHelpTab clears and refills this same list of StringPair entries instead of
     * replacing it.
     */
    public final ArrayList benefitList = new ArrayList<>();
    /**
     * The integer tag tells SmsBroadcastReceiver which role it is in; mainReceiver (1) is
     * registered above SDK 28 and smsRetrievedReceiver (2) at 28 and below.
     */
    public final SmsBroadcastReceiver serviceReceiver = new SmsBroadcastReceiver(this, 0);
    /**
     * A countdown of 30000 ms in total with a tick every 1000 ms, tagged 1.
     */
    public final TimeoutCallbackTimer otpTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 1);
    public final SmsBroadcastReceiver mainReceiver = new SmsBroadcastReceiver(this, 1);
    public final SmsBroadcastReceiver smsRetrievedReceiver = new SmsBroadcastReceiver(this, 2);

    /** Completes all UI setup after the config has loaded. */
    public static void loadPackageList(AirtimePurchaseFragment fragment) {
        // Static and handed the fragment, so it works only after onCreateView has bound every view
        // and the static labels and layouts; fonts come from onCreate.
        fragment.headerText.setTypeface(fragment.lightFont);
        fragment.phoneNumberInput.setTypeface(fragment.lightFont);
        fragment.amountInput.setTypeface(fragment.lightFont);
        fragment.selfRadio.setTypeface(fragment.lightFont);
        fragment.otherRadio.setTypeface(fragment.lightFont);
        label1.setTypeface(fragment.lightFont);
        label2.setTypeface(fragment.lightFont);
        label3.setTypeface(fragment.lightFont);
        label4.setTypeface(fragment.lightFont);
        // Each ClickHandler gets the fragment and an integer tag that selects which action the
        // handler performs.
        fragment.headerLayout.setOnClickListener(new ClickHandler(fragment, 10));
        fragment.selectButton.setOnClickListener(new ClickHandler(fragment, 18));
        fragment.imageView.setOnClickListener(new ClickHandler(fragment, 19));
        // loadHelpTab runs before the prefix lists are split; it reads serverConfig.simultConfig,
        // not the prefixes.
        fragment.loadHelpTab();
        // Comma split: a config value "a,b,c" becomes three prefixes, which resolveNetworkCode
        // tests with startsWith.
        fragment.accountPrefixes = fragment.serverConfig.accountPrefixes.split(",");
        fragment.excludeZappPrefixes = fragment.serverConfig.excludeZappPrefixes.split(",");
        fragment.step = 1;

        UserProfile settings = fragment.app.settings;
        // The saved recipient and account spinner are set up unless the profile is active and has
        // no accounts.
        if (!settings.active || !settings.accounts.isEmpty()) {
            fragment.showSavedRecipient();
            // A stored image path replaces the default placeholder with the decoded picture at
            // imageW by imageH.
            if (!fragment.app.settings.imagePath.equals("")) {
                fragment.selectedImage.setImageBitmap(
                        AppUtils.decodeScaledImage(fragment.imageW, fragment.imageH, fragment.app.settings.imagePath));
                fragment.selectedImage.setVisibility(View.VISIBLE);
                fragment.defaultImage.setVisibility(View.GONE);
            }
            MyApplication app = fragment.app;
            BaseAdapter accountAdapter = new AccountListAdapter(
                    fragment.getActivity(),
                    app,
                    app.settings.getAccountsForApp(app),
                    2,
                    0);
            // The adapter is built from getAccountsForApp once; the selection loops below call
            // getAccountsForApp again on every pass.
            fragment.accountSpinner.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
            // No break, so the last match wins: for accounts [A, SIMBAPOINTS, SIMBAPOINTS] the
            // spinner ends on index 2.
            if (pointsMode) {
                for (int i = 0; i < fragment.app.settings.getAccountsForApp(fragment.app).size(); i++) {
                    if (((String) ((HashMap) fragment.app.settings.getAccountsForApp(fragment.app).get(i))
                            .get("accType")).equals("SIMBAPOINTS")) {
                        fragment.accountSpinner.setSelection(i);
                    }
                }
            } else {
                // Selects the account whose "accNum" equals the one in accountDetails, again
                // keeping the last match; with no match the spinner keeps its default position.
                for (int i = 0; i < fragment.app.settings.getAccountsForApp(fragment.app).size(); i++) {
                    if (((String) ((HashMap) fragment.app.settings.getAccountsForApp(fragment.app).get(i))
                            .get("accNum")).equals(fragment.app.settings.accountDetails.get("accNum"))) {
                        fragment.accountSpinner.setSelection(i);
                    }
                }
            }
            // Registered after the initial setSelection calls.
            fragment.accountSpinner.setOnItemSelectedListener(new SelectionListener(4, fragment));
            fragment.accountLayout.setOnClickListener(new ClickHandler(fragment, 16));
            fragment.selectedImage.setOnClickListener(new ClickHandler(fragment, 17));
        }
        // These three listeners are set whether or not the account block above ran.
        fragment.selfRadio.setOnClickListener(new ClickHandler(fragment, 13));
        fragment.otherRadio.setOnClickListener(new ClickHandler(fragment, 14));
        fragment.toggleButton.setOnClickListener(new ClickHandler(fragment, 15));

        // The listener tags must line up with the layout set that onCreateView() bound for the same reference
        // value. Branches that set no listener on network4Layout leave it without a click handler.
        if (fragment.app.settings.reference.equals("250")) {
            network1Layout.setOnClickListener(new ClickHandler(fragment, 21));
            network2Layout.setOnClickListener(new ClickHandler(fragment, 22));
            network3Layout.setOnClickListener(new ClickHandler(fragment, 23));
        } else if (fragment.app.settings.reference.equals("256")) {
            network1Layout.setOnClickListener(new ClickHandler(fragment, 24));
            network2Layout.setOnClickListener(new ClickHandler(fragment, 0));
            network3Layout.setOnClickListener(new ClickHandler(fragment, 1));
            network4Layout.setOnClickListener(new ClickHandler(fragment, 2));
        } else if (fragment.app.settings.reference.equals("257")) {
            network1Layout.setOnClickListener(new ClickHandler(fragment, 3));
            network2Layout.setOnClickListener(new ClickHandler(fragment, 4));
        } else if (fragment.app.settings.reference.equals("255")) {
            network1Layout.setOnClickListener(new ClickHandler(fragment, 5));
            network2Layout.setOnClickListener(new ClickHandler(fragment, 6));
            network3Layout.setOnClickListener(new ClickHandler(fragment, 7));
            network4Layout.setOnClickListener(new ClickHandler(fragment, 8));
        } else {
            network1Layout.setOnClickListener(new ClickHandler(fragment, 9));
            network2Layout.setOnClickListener(new ClickHandler(fragment, 11));
            network3Layout.setOnClickListener(new ClickHandler(fragment, 12));
        }

        // Added after any text that showSavedRecipient has already put in the fields.
        fragment.amountInput.addTextChangedListener(new AmountTextWatcher(fragment));

        // Each reference value gets its labels, hidden buttons and default carrier code; the code
        // passed to highlightNetwork has to be one that highlightNetwork's own branch for that
        // reference knows, e.g. "250" starts on "MTNA", which lights network2Layout.
        if (fragment.app.settings.reference.equals("250")) {
            label1.setText("TIGO");
            label2.setText("MTN");
            label3.setText("AIRTEL");
            footnotecash.setVisibility(View.VISIBLE);
            network4Layout.setVisibility(View.GONE);
            fragment.highlightNetwork("MTNA");
        } else if (fragment.app.settings.reference.equals("256")) {
            label1.setText("MTN");
            label2.setText("AIRTEL");
            label3.setText("ORANGE");
            label4.setText("UTL");
            footnotecash.setVisibility(View.VISIBLE);
            fragment.highlightNetwork("27");
        } else if (fragment.app.settings.reference.equals("255")) {
            label1.setText("TIGO");
            label2.setText("VODACOM");
            label3.setText("AIRTEL");
            label4.setText("ZANTEL");
            footnotecash.setVisibility(View.VISIBLE);
            // "255" skips highlightNetwork, so no button is lit at load and the labels keep their
            // layout colours.
            fragment.selectedNetwork = "TOP";
        } else if (fragment.app.settings.reference.equals("257")) {
            label1.setText("ECONET");
            label2.setText("SMART");
            // "257" shows only two carrier buttons and hides eaLabel as well.
            network3Layout.setVisibility(View.GONE);
            footnotecash.setVisibility(View.VISIBLE);
            network4Layout.setVisibility(View.GONE);
            fragment.eaLabel.setVisibility(View.GONE);
            fragment.highlightNetwork("87");
        } else {
            label1.setText("SAFARICOM");
            label2.setText("AIRTEL");
            label3.setText("TELKOM");
            footnotecash.setVisibility(View.VISIBLE);
            network4Layout.setVisibility(View.GONE);
            fragment.highlightNetwork("2");
        }

        // Any language value other than "FR" uses the default strings.
        if (fragment.app.settings.language.equals("FR")) {
            fragment.headerText.setText(R.string.enter_details_fr);
            fragment.amountInput.setHint(R.string.amount_hint_fr);
            fragment.selfRadio.setText(R.string.my_number_fr);
            fragment.otherRadio.setText(R.string.other_number_fr);
        } else {
            fragment.headerText.setText(R.string.enter_details);
            fragment.amountInput.setHint(R.string.amount_hint);
            fragment.selfRadio.setText(R.string.my_number);
            fragment.otherRadio.setText(R.string.other_number);
        }

        // Shown last, so the form appears only after listeners, labels and the default carrier are
        // in place.
        fragment.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the result to TransactionStatusActivity through static fields, which must all be set
     * before startActivity so the new screen can read them.
     */
    public static void openTransactionStatusScreen(AirtimePurchaseFragment fragment, String message, double amount) {
        lastSmsCode = "";
        TransactionStatusActivity.transactionType = fragment.transactionType;
        // The same message fills both the detail and the reference fields of the status screen.
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = fragment.transactionReference;
        TransactionStatusActivity.transactionAmount = amount;
        // Operation "ATS" and category 12 are fixed here whatever transactionCode the purchase
        // used.
        TransactionStatusActivity.operationCode = "ATS";
        TransactionStatusActivity.categoryId = 12;
        // Only statusText depends on the language setting.
        if (fragment.app.settings.language.equals("FR")) {
            TransactionStatusActivity.statusText = "AIRTIME IMENUNULIWA";
        } else {
            TransactionStatusActivity.statusText = "AIRTIME BOUGHT";
        }
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));

        int status = fragment.transactionType;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.getActivity());
        // For a success, amount 500.0 is logged as value "500.0", because String.valueOf of a
        // double keeps the decimal part; expense_category is added only when a category is
        // selected.
        if (status == 1) {
            Bundle params = new Bundle();
            params.putString("value", String.valueOf(amount));
            params.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            MenuItemModel category = ItemGridFragment.selectedCategory;
            if (category != null) {
                params.putString("expense_category", category.label);
            }
            analytics.logEvent("buy_airtime", params);
        } else {
            Bundle params = new Bundle();
            params.putString("service", fragment.transactionCode);
            analytics.logEvent("transaction_failed", params);
        }
        int finalStatus = fragment.transactionType;
        // Other statuses leave the activity open so the form can be used again.
        if (finalStatus == 1 || finalStatus == 901) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, which has already bound the views that the LoadTask's follow-up
        // setup needs.
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) getActivity().getApplication();
        smsAutoFillReceived = false;
        // The pattern groups thousands with the default locale's separator, so "1,500" is what the
        // stripping in startAirtimePurchase expects under a comma locale.
        amountFormat = new DecimalFormat("#,###");
        progressDialog = new ProgressDialog(getActivity());
        // Read from integer resources so the decoded images match the layout size.
        imageW = getResources().getInteger(R.integer.balance_image_width);
        imageH = getResources().getInteger(R.integer.balance_image_height);
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        airtimeTrace = FirebasePerformance.getInstance().newTrace("airtime_tracker_trace");
        smsWaitTrace = FirebasePerformance.getInstance().newTrace("airtime_sms_otp_wait_trace");
        smsWaitTrace2 = FirebasePerformance.getInstance().newTrace("airtime_sms_otp_wait_trace_2");
        tempUserPhone = prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");
        // Both traces get the msisdn attribute only when the app, its settings and the account
        // number all exist.
        if (app != null && app.settings != null && app.settings.accountNumber != null) {
            airtimeTrace.putAttribute("msisdn", app.settings.accountNumber);
            smsWaitTrace.putAttribute("msisdn", app.settings.accountNumber);
        }

        // executeOnExecutor with THREAD_POOL_EXECUTOR runs this task in parallel rather than
        // queuing it on AsyncTask's default serial executor.
        new LoadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 522 is the PasscodeActivity started by proceedWithPin; without RESULT_OK and a
        // non-empty app.passcode nothing happens, with no purchase and no message.
        if (requestCode == 522) {
            // The application object is fetched again when the result arrives before app is set.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK
                    && app != null
                    && app.passcode != null
                    && app.passcode.length() > 0) {
                pin = app.passcode;
                startAirtimePurchase();
            }
        } else if (requestCode != 10 && requestCode == 222 && resultCode == Activity.RESULT_OK) {
            // Request 222 carries the received SMS text in the standard Play services extra;
            // extractSmsCode pulls the code out of it before the send.
            String incomingMessage = ServiceUtils.extractSmsCode(
                    data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            smsAutoFillReceived = true;
            triggerAirtimeWithSmsData(incomingMessage);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Fonts are loaded here, before onCreateView and loadPackageList, which applies lightFont
        // to the form.
        super.onCreate(savedInstanceState);
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, as Fragment.onCreateView requires; the
        // framework attaches the returned view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_airtime_purchase, container, false);

        // Set here as well because onCreateView runs before onActivityCreated and needs
        // app.settings.reference to choose the layout set.
        app = (MyApplication) getActivity().getApplication();

        scrollView = (ScrollView) rootView.findViewById(R.id.fragment_airtime_purchase_scroll_view);
        accountSpinner = (Spinner) rootView.findViewById(R.id.account_spinner);
        amountInput = (EditText) rootView.findViewById(R.id.amount_input);
        phoneNumberInput = (EditText) rootView.findViewById(R.id.account_field);
        TextView titleLabel = (TextView) rootView.findViewById(R.id.fragment_title_label);
        accountLayout = (RelativeLayout) rootView.findViewById(R.id.account_container);
        LinearLayout tabsLayout = (LinearLayout) rootView.findViewById(R.id.tabs_layout);
        inputToggleIcon = (ImageView) rootView.findViewById(R.id.input_toggle_icon);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.clickable_layout);
        headerText = (TextView) rootView.findViewById(R.id.message_view);
        selectedImage = (BezelImageView) rootView.findViewById(R.id.fragment_logo_image);
        defaultImage = (BezelImageView) rootView.findViewById(R.id.placeholder_image);
        RelativeLayout imageLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_refresh_button);
        imageView = (BezelImageView) rootView.findViewById(R.id.fragment_biller_icon);
        promotionalLogoView = (BezelImageView) rootView.findViewById(R.id.promotional_logo_view);
        selectButton = (RelativeLayout) rootView.findViewById(R.id.capital_letter_layout);
        amountFieldContainer = (RelativeLayout) rootView.findViewById(R.id.amount_field_container);
        selfRadio = (RadioButton) rootView.findViewById(R.id.self_radio);
        otherRadio = (RadioButton) rootView.findViewById(R.id.other_radio);
        toggleButton = (ImageView) rootView.findViewById(R.id.toggle_button);
        footnoteAmount = (TextView) rootView.findViewById(R.id.footnote_amount);
        eaLabel = (TextView) rootView.findViewById(R.id.ea_label);
        manualPriceLayout = (RelativeLayout) rootView.findViewById(R.id.manual_price_layout);

        // "256" binds its own set of view ids, "250" and "255" share the standard set, and any
        // other value binds the standard set and hides the fourth button.
        if (app.settings.reference.equals("256")) {
            network1Layout = (LinearLayout) rootView.findViewById(R.id.fragment_network1_layout);
            network2Layout = (LinearLayout) rootView.findViewById(R.id.fragment_network2_layout);
            network3Layout = (LinearLayout) rootView.findViewById(R.id.fragment_network3_layout);
            network4Layout = (LinearLayout) rootView.findViewById(R.id.fragment_network4_layout);
            label1 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_5);
            label2 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_6);
            label3 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_7);
            label4 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_8);
            footnotecash = (LinearLayout) rootView.findViewById(R.id.fragment_footnotecash);
        } else if (app.settings.reference.equals("250")) {
            network1Layout = (LinearLayout) rootView.findViewById(R.id.network1_layout);
            network2Layout = (LinearLayout) rootView.findViewById(R.id.network2_layout);
            network3Layout = (LinearLayout) rootView.findViewById(R.id.network3_layout);
            network4Layout = (LinearLayout) rootView.findViewById(R.id.network4_layout);
            label1 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view);
            label2 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_2);
            label3 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_3);
            label4 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_4);
            footnotecash = (LinearLayout) rootView.findViewById(R.id.footnotecash);
        } else if (app.settings.reference.equals("255")) {
            network1Layout = (LinearLayout) rootView.findViewById(R.id.network1_layout);
            network2Layout = (LinearLayout) rootView.findViewById(R.id.network2_layout);
            network3Layout = (LinearLayout) rootView.findViewById(R.id.network3_layout);
            network4Layout = (LinearLayout) rootView.findViewById(R.id.network4_layout);
            label1 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view);
            label2 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_2);
            label3 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_3);
            label4 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_4);
            footnotecash = (LinearLayout) rootView.findViewById(R.id.footnotecash);
            // "255" is the only reference whose branch makes footnoteAmount visible.
            footnoteAmount.setVisibility(View.VISIBLE);
        } else {
            network1Layout = (LinearLayout) rootView.findViewById(R.id.network1_layout);
            network2Layout = (LinearLayout) rootView.findViewById(R.id.network2_layout);
            network3Layout = (LinearLayout) rootView.findViewById(R.id.network3_layout);
            label1 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view);
            label2 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_2);
            label3 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_3);
            network4Layout = (LinearLayout) rootView.findViewById(R.id.network4_layout);
            label4 = (TextView) rootView.findViewById(R.id.fragment_airtime_purchase_text_view_4);
            // Hidden here as well; loadPackageList hides it again in its default branch.
            network4Layout.setVisibility(View.GONE);
            footnoteAmount.setVisibility(View.GONE);
            footnotecash = (LinearLayout) rootView.findViewById(R.id.footnotecash);
        }
        RelativeLayout secondImageLayout = (RelativeLayout) rootView.findViewById(R.id.inter_swah_letter_layout);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering follows the same SDK split as registration in onResume(). The exception is
        // swallowed because the receiver may not be registered.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(smsRetrievedReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(mainReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This matches the teardown in onDestroy(), so whichever lifecycle path runs first, the second
        // unregister just throws and is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(smsRetrievedReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                getActivity().unregisterReceiver(mainReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }

        try {
            if (serviceReceiver != null && !AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The application object is fetched again if the fragment resumes with app still null.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        if (restorePending) {
            restorePending = false;
            phoneNumberInput.setText(savedPhone);
            // Only reference "254" derives the carrier from the restored number; the other
            // references keep the current highlight.
            if (app.settings.reference.equals("254")) {
                highlightNetwork(resolveNetworkCode(DeviceInfo.normalizePhoneNumber(savedPhone, app.settings.reference)));
            }
            if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals("null")) {
                String imgUrl = imageUrl;
                FragmentActivity activity = getActivity();
                TypedValue typedValue = new TypedValue();
                // The theme's list item height is resolved and converted to pixels with the
                // display metrics, so a 64dp value on a density of 2.0 becomes 128 px for Glide's
                // override.
                getActivity().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int dimensionPixelSize = (int) typedValue.getDimension(metrics);
                Glide.with(activity).load(imgUrl).override(dimensionPixelSize).into(imageView);
                updateBannerLayout(true);
            } else if (!savedAccount.equals("")) {
                updateBannerLayout(false);
            }
        }
        // Registration runs on every resume; onDestroy() and onPause() remove the receiver again. Below SDK 26,
        // the receiver is registered with the plain registerReceiver call.
        IntentFilter mainFilter = new IntentFilter("KCBAirtMessage.intent.MAIN");
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= Build.VERSION_CODES.P) {
            IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // From SDK 26 to 28 the receiver is exported but guarded by
            // SmsRetriever.SEND_PERMISSION, so only a sender holding that permission can deliver
            // the SMS broadcast.
            if (sdkInt >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(smsRetrievedReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(smsRetrievedReceiver, intentFilter);
            }
        } else {
            if (sdkInt >= Build.VERSION_CODES.O) {
                // Not exported, so only broadcasts from inside the app reach mainReceiver.
                getActivity().registerReceiver(mainReceiver, mainFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mainReceiver, mainFilter);
            }
        }
        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    @Override
    public final void onPrimaryAction() {
        lastSmsCode = "";
        smsAutoFillReceived = false;
        proceedWithPin();
    }

    @Override
    public final void onSecondaryAction() {
        lastSmsCode = "";
        smsAutoFillReceived = false;
        proceedWithPin();
    }

    /**
     * Splits the server config's comma-separated prefix lists again (after an account change), as
     * loadPackageList does on first load; resolveNetworkCode reads them.
     */
    public final void loadConfigPrefixes() {
        accountPrefixes = serverConfig.accountPrefixes.split(",");
        excludeZappPrefixes = serverConfig.excludeZappPrefixes.split(",");
    }

    /** Maps a phone number to the carrier code used by the network buttons. */
    public final String resolveNetworkCode(String phone) {
        String formattedPhone = DeviceInfo.normalizePhoneNumber(phone, app.settings.reference);
        Arrays.toString(this.excludeZappPrefixes);
        String[] excludeZappPrefixes = this.excludeZappPrefixes;
        // Null until loadPackageList or loadConfigPrefixes has run, in which case this check is
        // skipped.
        if (excludeZappPrefixes != null) {
            for (String zappPrefix : excludeZappPrefixes) {
                if (formattedPhone.startsWith(zappPrefix)) {
                    return "1";
                }
            }
        }
        Arrays.toString(this.airtimePrefixes = new String[]{"254770", "254771", "254772", "254773", "254774",
                "254775", "254776", "254777"});
        String[] airtimePrefixes = this.airtimePrefixes;
        if (airtimePrefixes != null) {
            for (String airtimePrefix : airtimePrefixes) {
                if (formattedPhone.startsWith(airtimePrefix)) {
                    return "4";
                }
            }
        }
        Arrays.toString(accountPrefixes);
        String[] accountPrefixes = this.accountPrefixes;
        if (accountPrefixes != null) {
            for (String accountPrefix : accountPrefixes) {
                if (formattedPhone.startsWith(accountPrefix)) {
                    return "3";
                }
            }
        }
        return "2";
    }

    /** Uses the saved pin when available, otherwise asks for the passcode. */
    public final void proceedWithPin() {
        // At step 2 the pin is forced to "0" instead of being read or prompted for. Otherwise a
        // stored pin is preferred over showing PasscodeActivity. The activity result comes back in
        // onActivityResult() under request code 522.
        if (step == 2) {
            pin = "0";
            startAirtimePurchase();
        } else if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            startAirtimePurchase();
        } else {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public final void showSavedRecipient() {
        // With an account number, the form switches to self mode: the number is filled and locked,
        // "ATS" is set and the self radio is checked; without one, only the toggle button is
        // shown.
        if (!app.settings.accountNumber.equals("")) {
            this.phoneNumberInput.setText(app.settings.accountNumber);
            // Moves the cursor to the end of the filled number.
            this.phoneNumberInput.setSelection(this.phoneNumberInput.getText().length());
            manualPriceLayout.setVisibility(View.GONE);
            selfRadio.setVisibility(View.VISIBLE);
            otherRadio.setVisibility(View.VISIBLE);
            toggleButton.setVisibility(View.VISIBLE);
            transactionCode = "ATS";
            this.phoneNumberInput.setText(app.settings.accountNumber);
            // Locked so the user's own number can't be edited; resetToManualEntry enables it
            // again.
            this.phoneNumberInput.setEnabled(false);
            selfRadio.setChecked(true);
            otherRadio.setChecked(false);
            if (!app.settings.imagePath.equals("")) {
                imageView.setImageBitmap(AppUtils.decodeScaledImage(imageW, imageH, app.settings.imagePath));
                updateBannerLayout(true);
            } else {
                updateBannerLayout(false);
            }
            // "255" selects "TOP" directly; "250", "256" and "257" leave the selection to
            // loadPackageList; any other reference derives the carrier from the number.
            if (app.settings.reference.equals("255")) {
                selectedNetwork = "TOP";
            } else if (!app.settings.reference.equals("250")
                    && !app.settings.reference.equals("256")
                    && !app.settings.reference.equals("257")) {
                UserProfile settings = app.settings;
                highlightNetwork(resolveNetworkCode(DeviceInfo.normalizePhoneNumber(settings.accountNumber, settings.reference)));
            }
        } else {
            selfRadio.setVisibility(View.GONE);
            otherRadio.setVisibility(View.GONE);
            toggleButton.setVisibility(View.VISIBLE);
        }
    }

    public final void highlightNetwork(String network) {
        // Stored before any drawing, so selectedNetwork changes even when the code matches no
        // button of the current reference.
        selectedNetwork = network;
        // Every label is reset to the brand colour and every visible button to its base background
        // before one is lit, so at most one carrier shows as selected.
        label1.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_primary));
        label2.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_primary));
        label3.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_primary));
        label4.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_primary));
        if (app.settings.reference.equals("250")) {
            network1Layout.setBackgroundResource(R.drawable.bg_network1_layout);
            network2Layout.setBackgroundResource(R.drawable.bg_network2_layout);
            network3Layout.setBackgroundResource(R.drawable.bg_network3_layout);
            if (network.equals("TGOA")) {
                network1Layout.setBackgroundResource(R.drawable.bg_network1_layout_2);
                label1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("MTNA")) {
                network2Layout.setBackgroundResource(R.drawable.bg_network2_layout_2);
                label2.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("ARTA")) {
                network3Layout.setBackgroundResource(R.drawable.bg_network3_layout_2);
                label3.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            }
        } else if (app.settings.reference.equals("256")) {
            network1Layout.setBackgroundResource(R.drawable.bg_network1_layout);
            network2Layout.setBackgroundResource(R.drawable.bg_network2_layout);
            network3Layout.setBackgroundResource(R.drawable.bg_network2_layout);
            network4Layout.setBackgroundResource(R.drawable.bg_network3_layout);
            if (network.equals("27")) {
                network1Layout.setBackgroundResource(R.drawable.bg_network1_layout_2);
                label1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("28")) {
                network2Layout.setBackgroundResource(R.drawable.bg_network2_layout_2);
                label2.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("29")) {
                network3Layout.setBackgroundResource(R.drawable.bg_network2_layout_2);
                label3.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("31")) {
                network4Layout.setBackgroundResource(R.drawable.bg_network3_layout_2);
                label4.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            }
        } else if (app.settings.reference.equals("255")) {
            network1Layout.setBackgroundResource(R.drawable.bg_network1_layout);
            network2Layout.setBackgroundResource(R.drawable.bg_network2_layout);
            network3Layout.setBackgroundResource(R.drawable.bg_network2_layout);
            network4Layout.setBackgroundResource(R.drawable.bg_network3_layout);
            if (network.equals("27")) {
                network1Layout.setBackgroundResource(R.drawable.bg_network1_layout_2);
                label1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("25")) {
                network2Layout.setBackgroundResource(R.drawable.bg_network2_layout_2);
                label2.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("26")) {
                network3Layout.setBackgroundResource(R.drawable.bg_network2_layout_2);
                label3.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("28")) {
                network4Layout.setBackgroundResource(R.drawable.bg_network3_layout_2);
                label4.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            }
        } else if (app.settings.reference.equals("257")) {
            network1Layout.setBackgroundResource(R.drawable.bg_network1_layout);
            network2Layout.setBackgroundResource(R.drawable.bg_network3_layout);
            if (network.equals("87")) {
                network1Layout.setBackgroundResource(R.drawable.bg_network1_layout_2);
                label1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("49")) {
                network2Layout.setBackgroundResource(R.drawable.bg_network3_layout_2);
                label2.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            }
        } else {
            network1Layout.setBackgroundResource(R.drawable.bg_network1_layout);
            network2Layout.setBackgroundResource(R.drawable.bg_network2_layout);
            network3Layout.setBackgroundResource(R.drawable.bg_network3_layout);
            if (network.equals("2")) {
                network1Layout.setBackgroundResource(R.drawable.bg_network1_layout_2);
                label1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("3")) {
                network2Layout.setBackgroundResource(R.drawable.bg_network2_layout_2);
                label2.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            } else if (network.equals("4")) {
                network3Layout.setBackgroundResource(R.drawable.bg_network3_layout_2);
                label3.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            }
        }
    }

    /** Resets the form to manual-entry (ATO) mode. */
    public final void resetToManualEntry() {
        // Switches the form to entering another number: clears and unlocks the field, flips the
        // radios, uses the no-image banner and shows the manual price layout.
        transactionCode = "ATO";
        phoneNumberInput.setText("");
        phoneNumberInput.setEnabled(true);
        otherRadio.setChecked(true);
        selfRadio.setChecked(false);
        updateBannerLayout(false);
        manualPriceLayout.setVisibility(View.VISIBLE);
    }

    /** Sets up the amount input for points mode (benefit list) or free entry. */
    public final void loadHelpTab() {
        // In points mode the amount can't be typed; taps go to ClickHandler tag 20, which handles
        // picking from benefitList.
        if (pointsMode) {
            this.inputToggleIcon.setImageResource(R.drawable.ic_input_toggle_icon);
            this.amountInput.setFocusable(false);
            this.amountInput.setOnClickListener(new ClickHandler(this, 20));
            ArrayList benefitList = this.benefitList;
            // Cleared first, so calling this again doesn't duplicate entries.
            benefitList.clear();
            // Entries are separated by '^' and each entry is an amount*label pair. An entry
            // without '*' throws at entryParts[1]. The whole parse is abandoned silently at that point, so
            // only the entries before the bad one are kept.
            try {
                // Entries are separated by '^', each as amount*label
                String[] benefitEntries = serverConfig.simultConfig.split("\\^");
                for (String benefitEntry : benefitEntries) {
                    // Extra '*' parts are ignored: "1*a*b" gives first "1" and second "a", and
                    // "100*A^200*B" gives two pairs.
                    String[] entryParts = benefitEntry.split("\\*");
                    String first = entryParts[0];
                    String second = entryParts[1];
                    StringPair benefit = new StringPair();
                    benefit.first = first;
                    benefit.second = second;
                    benefitList.add(benefit);
                }
            } catch (Exception ignored) {
            }
        } else {
            // Free entry: the listener is removed, focus and clicks are restored and any earlier
            // amount is wiped.
            this.inputToggleIcon.setImageResource(R.drawable.ic_service_icon_one);
            this.amountInput.setOnClickListener(null);
            this.amountInput.setFocusable(true);
            this.amountInput.setFocusableInTouchMode(true);
            this.amountInput.setClickable(true);
            this.amountInput.setText("");
        }
    }

    public final void startAirtimePurchase() {
        // The pin must be non-empty before anything is parsed or sent. proceedWithPin and the
        // passcode result in onActivityResult() are the only places shown that fill it.
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }

        // All whitespace and the grouping separator are removed, so " 1,500 " becomes "1500" and
        // parses to 1500.0 under a comma-grouping locale.
        String amountString = this.amountInput.getText().toString()
                .replaceAll("\\s+", "").toString()
                .replace(String.valueOf(amountFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
        if (pointsMode) {
            // In points mode any typed text is ignored and the benefit's first part is the amount.
            amountValue = Double.parseDouble(selectedBenefit.first);
        } else {
            amountValue = Double.parseDouble(amountString);
        }
        // Cleared before each new purchase so an old svc_auth_ref isn't sent with it.
        pendingCode = "";
        // Checked in order: points mode, then reference "250", "255" or "256", then the radio;
        // e.g. reference "256" gives "ATO" even with the self radio checked.
        if (pointsMode) {
            transactionCode = "LRAIRT";
        } else if (app.settings.reference.equals("250")) {
            transactionCode = "ESP";
        } else if (app.settings.reference.equals("255")) {
            transactionCode = "BPS";
        } else if (app.settings.reference.equals("256")) {
            transactionCode = "ATO";
        } else if (otherRadio.isChecked()) {
            transactionCode = "ATO";
        } else {
            transactionCode = "ATS";
        }

        // Without Play services nothing is sent; only the toast appears.
        if (AppUtils.isPlayServicesAvailable(getContext())) {
            long versionCode;
            try {
                // A missing Play services package is treated as version 0, which takes the direct
                // startTransaction path below.
                versionCode = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = 0L;
            }
            if (versionCode < 10200000L) {
                // Old Play services without SMS listener support
                startTransaction();
            } else {
                SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
                Task<Void> task;
                // The SDK cut-off here matches the receiver registration in onResume(). On 28 and below,
                // the user-consent flow is paired with smsRetrievedReceiver. Above 28, the
                // retriever flow is paired with mainReceiver. Changing one side without the other
                // leaves the result arriving at a receiver that was never registered.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    task = client.startSmsUserConsent("KCB");
                } else {
                    task = client.startSmsRetriever();
                }
                // The success and failure listeners get the fragment and an integer tag that
                // selects how each one handles the result.
                task.addOnSuccessListener(new ServiceSuccessListener(15, this));
                task.addOnFailureListener(new SmsRetrieverListener(24, this));
            }
        } else {
            getContext();
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    public final void startTransaction() {
        // Sends with an empty SMS code and a true flag; triggerAirtimeWithSmsData sends the
        // received code with false instead.
        new TransactionTask(this, pin, amountValue, transactionRef, "", true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Clears the shared code and calls SmsHelper.hide before sending; a new TransactionTask is
     * built on every call, since an AsyncTask instance can run only once.
     */
    public final void triggerAirtimeWithSmsData(String smsCode) {
        lastSmsCode = "";
        SmsHelper.hide(getActivity(), smsRetriever);
        new TransactionTask(this, pin, amountValue, transactionRef, smsCode, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * The image case uses the normal width and the no-image case the wide width, with the same
     * height, top and bottom margins and equal padding on all four sides.
     */
    public final void updateBannerLayout(boolean hasImage) {
        LinearLayout.LayoutParams lp;
        if (hasImage) {
            imageView.setVisibility(View.VISIBLE);
            promotionalLogoView.setVisibility(View.GONE);
            lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.amount_container_width), (int) getResources().getDimension(R.dimen.amount_container_height));
        } else {
            imageView.setVisibility(View.GONE);
            promotionalLogoView.setVisibility(View.VISIBLE);
            lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.amount_container_width_wide), (int) getResources().getDimension(R.dimen.amount_container_height));
        }
        lp.setMargins(0, (int) getResources().getDimension(R.dimen.amount_container_margin), 0, (int) getResources().getDimension(R.dimen.amount_container_margin));
        // New LayoutParams replace the old ones on every call, so repeated switches don't pile up
        // margins.
        amountFieldContainer.setLayoutParams(lp);
        amountFieldContainer.setPadding((int) getResources().getDimension(R.dimen.amount_container_padding), (int) getResources().getDimension(R.dimen.amount_container_padding),
                (int) getResources().getDimension(R.dimen.amount_container_padding), (int) getResources().getDimension(R.dimen.amount_container_padding));
    }
}

/*
 * Runs a send-money screen: the user enters a recipient number and amount, picks a payout channel,
 * confirms, supplies a PIN, and a TransactionTask carries out the transfer. onCreate loads the
 * font, onCreateView binds the views (several into static fields), onActivityCreated prepares the
 * app, traces, preferences and starts a LoadTask, and the static setupView then wires listeners
 * and labels according to app.settings.reference. A confirm action calls requestPin, which leads
 * to submitTransfer. That either runs the transfer at once or first starts an SMS retriever, whose
 * message returns through onActivityResult under request 222 into runSmsTransfer. The static
 * selectedChannel and MPESAActivity.transferMode are shared state that selectChannel keeps in
 * step.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.renlelix.contacts.ContactsListActivity;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.Trace;

import images.ImageLoader;
import app.view.SelectionListener;
import com.google.firebase.perf.FirebasePerformance;
import photos.ImageLoaderImpl;
import app.tasks2.ServiceSuccessListener;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Stack;
import java.util.HashMap;

import widget.BezelImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import app.util2.DeviceInfo;

public class SendMoneyFragment
        extends Fragment implements ActionCallback {
    /**
     * Static, so every onCreateView overwrites these with the newest instance's views, and static
     * code such as setupView reaches them without an instance.
     */
    public static EditText phoneInput;
    public static TextView mpesaLabel;
    public static TextView airtelLabel;
    public static TextView tkashLabel;
    public static TextView voomaLabel;
    public static LinearLayout mpesaOption;
    public static LinearLayout airtelOption;
    public static LinearLayout tkashOption;
    public static LinearLayout voomaOption;
    public static LinearLayout providerOptions;
    /**
     * Channel key shared across instances. For reference "254" selectChannel maps "2", "3", "4"
     * and "11" to transferMode 2, 4, 3 and 1; the other reference branches compare it against keys
     * such as "MTN", "TGO", "28" and "amcashin".
     */
    public static String selectedChannel = "2";
    /**
     * Cleared when an action starts and again before the status screen opens.
     */
    public static String pendingInput = "";
    /**
     * Value 2 makes requestPin use the fixed PIN "0". setupView resets it to 1. It is also passed
     * to paymentSourceWithFullStop for the confirmation text.
     */
    public int pinMode = 1;
    /**
     * Set true only when an SMS result arrives in onActivityResult; reset by both confirm actions.
     */
    public boolean otpReceived = false;
    public BezelImageView clearImage;
    public BezelImageView clearImageAlt;
    public Trace otpTrace;
    public String currencyCode = "";
    public MyApplication app;
    public Spinner accountSpinner;
    /**
     * Category id given to the status screen in launchTransactionStatus's final branch, when no
     * other reference or transferMode branch matched.
     */
    public int defaultChannel = 11;
    public String recipientName;
    public SmsHelper smsHelper;
    public double amount;
    public DecimalFormat amountFormat;
    public Trace trackerTrace;
    public int transactionType;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ProgressDialog progressDialog;
    public BezelImageView contactImage;
    public BezelImageView placeholderImage;
    public RelativeLayout contactButton;
    public RelativeLayout channelButton;
    public TextView feeLabel;
    public AppCompatRadioButton phoneRadio;
    public AppCompatRadioButton contactRadio;
    public ScrollView scrollView;
    public EditText amountInput;
    public Typeface lightFont;
    /**
     * Service code, recomputed in both setupView and submitTransfer because the channel can change
     * between the two.
     */
    public String transferType = "MPS";
    private final Stack<String> historyStack = new Stack<String>();
    public int avatarWidth;
    public int avatarHeight;
    /**
     * Filled by requestPin or by the passcode result; submitTransfer refuses to run while it is
     * empty.
     */
    public String pin = "";
    public String lastValue = "";
    public String pendingCode = "";
    /**
     * One-shot flag. The next onResume copies savedNumber into the phone field, clears the flag
     * and updates the channel and photo.
     */
    public static boolean pendingRestore = false;
    public static String savedNumber = "";
    public static String savedContact = "";
    public static String photoUrl = "";
    public static int serviceId = 0;
    /**
     * Source of the comma-separated airtelPrefixes list that setupView splits.
     */
    public AppConfig prefixConfig = new AppConfig();
    public String feeCode = "";
    public String storedPhone;
    public ImageView providerLogo;
    public final TimeoutCallbackTimer otpTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 14);
    public String[] airtelPrefixes;
    public String[] tigoPrefixes;
    public ImageView addContactIcon;
    public RelativeLayout contactsRow;
    public RelativeLayout photoContainer;
    public RelativeLayout inputContainer;
    /**
     * The three receivers differ only by their mode argument. onResume registers either
     * smsRetrieverReceiver or mainReceiver depending on API level, and onPause unregisters the
     * same one.
     */
    public final SendMoneySmsReceiver smsReceiver = new SendMoneySmsReceiver(this, 0);
    public final SendMoneySmsReceiver mainReceiver = new SendMoneySmsReceiver(this, 1);
    public final SendMoneySmsReceiver smsRetrieverReceiver = new SendMoneySmsReceiver(this, 2);

    /**
     * Static setup that runs against a fragment whose views are already bound by onCreateView. Many widgets
     * are static fields, so only one instance's views are live at a time.
     */
    public static void setupView(final SendMoneyFragment fragment) {
        // Resets any earlier fixed-PIN mode, so requestPin starts again from the stored or entered
        // PIN.
        fragment.pinMode = 1;


        phoneInput.setTypeface(fragment.lightFont);
        fragment.amountInput.setTypeface(fragment.lightFont);
        fragment.feeLabel.setTypeface(fragment.lightFont);
        mpesaLabel.setTypeface(fragment.lightFont);
        airtelLabel.setTypeface(fragment.lightFont);
        tkashLabel.setTypeface(fragment.lightFont);
        voomaLabel.setTypeface(fragment.lightFont);
        fragment.phoneRadio.setTypeface(fragment.lightFont);
        fragment.contactRadio.setTypeface(fragment.lightFont);


        // For "254" the four provider labels are filled and the current selectedChannel is
        // highlighted. The branch below may then overwrite the channel.
        if (fragment.app.settings.reference.equals("254")) {
            mpesaLabel.setText("MPESA");
            airtelLabel.setText("AIRTEL");
            tkashLabel.setText("T-KASH");
            voomaLabel.setText("VOOMA");
            providerOptions.setVisibility(View.VISIBLE);
            fragment.selectChannel(selectedChannel);
        }

        // Created here; dismissProgress checks for null because it can run before this point.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        // Each reference sets the logo and transferType and hides the provider row. For "256" the
        // key "MTN" gives B2MTN and also hides contactRadio, while anything else gives B2W.
        if (fragment.app.settings.reference.equals("256")) {
            if (selectedChannel == "MTN") {
                fragment.providerLogo.setImageResource(R.drawable.ic_provider_logo_5);
                fragment.transferType = "B2MTN";
                fragment.contactRadio.setVisibility(View.INVISIBLE);
            } else {
                fragment.providerLogo.setImageResource(R.drawable.ic_provider_logo_2);
                fragment.transferType = "B2W";
            }
            providerOptions.setVisibility(View.GONE);
        } else if (fragment.app.settings.reference.equals("255")) {
            fragment.transferType = "BPS";
            if (selectedChannel == "amcashin") {
                fragment.providerLogo.setImageResource(R.drawable.ic_service_icon_two);
            } else if (selectedChannel == "tpcashin") {
                fragment.providerLogo.setImageResource(R.drawable.ic_service_icon_three_2);
            } else {
                fragment.providerLogo.setImageResource(R.drawable.ic_provider_logo_4);
            }
            providerOptions.setVisibility(View.GONE);
        } else if (fragment.app.settings.reference.equals("250")) {
            if (selectedChannel == "TGO") {
                fragment.providerLogo.setImageResource(R.drawable.ic_provider_logo);
            } else {
                fragment.providerLogo.setImageResource(R.drawable.ic_provider_logo_5);
            }
            fragment.transferType = "B2W";
            providerOptions.setVisibility(View.GONE);
        } else {
            // Fallback branch. With transferMode 1 and reference "254" it forces channel "11" and
            // VMB2C; otherwise it forces "2" and MPS. For example, reference "254" with channel
            // "3" and transferMode 4 is first highlighted as "3", then reset here to "2", which
            // selectChannel turns into transferMode 2.
            if (MPESAActivity.transferMode == 1 && fragment.app.settings.reference.equals("254")) {
                fragment.transferType = "VMB2C";
                selectedChannel = "11";

                fragment.providerLogo.setImageResource(R.drawable.ic_provider_logo_3);
                providerOptions.setVisibility(View.VISIBLE);
                fragment.setProviderClickListeners();

            } else {
                fragment.transferType = "MPS";
                selectedChannel = "2";
                if (fragment.app.settings.reference.equals("254")) {
                    fragment.selectChannel(selectedChannel);
                }

                fragment.providerLogo.setImageResource(R.drawable.ic_provider_logo_3);
                providerOptions.setVisibility(View.VISIBLE);
                fragment.setProviderClickListeners();
            }
        }


        int channelTemp = MPESAActivity.transferMode;
        // Splits the comma-separated prefixes. onResume reads them to detect the channel from a restored
        // number.
        fragment.airtelPrefixes = fragment.prefixConfig.airtelPrefixes.split(",");

        // Each SendMoneyClickListener holds this fragment and a selector that picks its action.
        // Selectors 1 to 8 go to the views wired in this method, and 0 and 9 to 11 go to the
        // provider options in setProviderClickListeners.
        fragment.channelButton.setOnClickListener(new SendMoneyClickListener(fragment, 4));


        fragment.contactsRow.setOnClickListener(new SendMoneyClickListener(fragment, 5));


        fragment.clearImage.setOnClickListener(new SendMoneyClickListener(fragment, 6));


        // Runs when settings are inactive or at least one account exists. It fills the recipient
        // from settings and decodes the saved avatar scaled to avatarWidth by avatarHeight.
        if (!fragment.app.settings.active
                || !fragment.app.settings.accounts.isEmpty()) {


            fragment.updateRecipientView();

            if (!fragment.app.settings.imagePath.equals("")) {
                fragment.contactImage.setImageBitmap(AppUtils.decodeScaledImage(fragment.avatarWidth, fragment.avatarHeight, fragment.app.settings.imagePath));
                fragment.contactImage.setVisibility(View.VISIBLE);
                fragment.placeholderImage.setVisibility(View.GONE);
            }
            if (MPESAActivity.transferMode == 1) {
                fragment.channelButton.setBackgroundResource(R.drawable.bg_channel_button);
            } else {
                fragment.channelButton.setBackgroundResource(R.drawable.bg_channel_button);
            }
        }

        fragment.phoneRadio.setOnClickListener(new SendMoneyClickListener(fragment, 1));


        fragment.contactRadio.setOnClickListener(new SendMoneyClickListener(fragment, 2));


        fragment.addContactIcon.setOnClickListener(new SendMoneyClickListener(fragment, 3));


        fragment.amountInput.addTextChangedListener(new AmountTextWatcher(fragment));

        // The adapter gets a copy of the accounts and the current transferMode. The loop below
        // selects every index whose accNum matches accountDetails, so the last match wins, and
        // with no match the spinner keeps its default position.
        TransferAccountSpinnerAdapter accountSpinnerAdapter = new TransferAccountSpinnerAdapter(fragment.getActivity(), fragment.app, fragment.app.settings.copyAccounts(), R.color.list_item_text, MPESAActivity.transferMode, 0);
        fragment.accountSpinner.setAdapter(accountSpinnerAdapter);

        accountSpinnerAdapter.notifyDataSetChanged();

        for (int i = 0; i < fragment.app.settings.accounts.size(); i++) {
            if (((HashMap) fragment.app.settings.accounts.get(i)).get("accNum").equals(
                    fragment.app.settings.accountDetails.get("accNum"))) {
                fragment.accountSpinner.setSelection(i);
            }
        }
        fragment.accountSpinner.setOnItemSelectedListener(new SelectionListener(20, fragment));


        fragment.contactButton.setOnClickListener(new SendMoneyClickListener(fragment, 7));


        fragment.contactImage.setOnClickListener(new SendMoneyClickListener(fragment, 8));


        // Shown only after all views are styled and wired.
        fragment.scrollView.setVisibility(View.VISIBLE);
    }
    /**
     * Passes the result to TransactionStatusActivity through its static fields and then starts it.
     * When the fragment has no activity, nothing is recorded, launched or logged.
     */
    public static void launchTransactionStatus(SendMoneyFragment fragment, String phone, double amount) {

        if (fragment.getActivity() != null) {
            pendingInput = "";
            TransactionStatusActivity.transactionType = fragment.transactionType;
            TransactionStatusActivity.transactionDetail = phone;
            TransactionStatusActivity.transactionReference = phone;
            TransactionStatusActivity.tagCategory = fragment.currencyCode;
            TransactionStatusActivity.transactionAmount = amount;
            TransactionStatusActivity.operationCode = "MPS";
            // The status text depends on the reference and selectedChannel. Category 10 is used
            // everywhere except the last branch, which uses defaultChannel. Example: with
            // reference "254", transferMode 2 and channel "4", the category becomes 11 and the
            // text names the third provider option.
            if (fragment.app.settings.reference.equals("250")) {
                TransactionStatusActivity.categoryId = 10;
                if (selectedChannel == "TGO") {
                    TransactionStatusActivity.statusText = "SENT TO TIGO";
                } else if (selectedChannel == "MTN") {
                    TransactionStatusActivity.statusText = "SENT TO MTN";
                } else {
                    TransactionStatusActivity.statusText = "SENT";
                }
            } else if (fragment.app.settings.reference.equals("256")) {
                TransactionStatusActivity.categoryId = 10;
                if (selectedChannel == "28") {
                    TransactionStatusActivity.statusText = "SENT TO AIRTEL";
                } else if (selectedChannel == "MTN") {
                    TransactionStatusActivity.statusText = "SENT TO MTN";
                } else {
                    TransactionStatusActivity.statusText = "SENT";
                }
            } else if (fragment.app.settings.reference.equals("255")) {

                TransactionStatusActivity.categoryId = 10;
                if (selectedChannel == "amcashin") {
                    TransactionStatusActivity.statusText = "SENT TO AIRTEL";
                } else if (selectedChannel == "vmcashin") {
                    TransactionStatusActivity.statusText = "SENT TO M-PESA";
                } else if (selectedChannel == "tpcashin") {
                    TransactionStatusActivity.statusText = "SENT TO TIGO";
                } else {
                    TransactionStatusActivity.statusText = "SENT";
                }
            } else if (MPESAActivity.transferMode == 1) {

                TransactionStatusActivity.categoryId = 10;
                TransactionStatusActivity.statusText = "SENT TO VOOMA";
            } else {
                TransactionStatusActivity.categoryId = fragment.defaultChannel;
                if (selectedChannel.equals("2")) {

                    TransactionStatusActivity.statusText = "SENT TO M-PESA";

                } else if (selectedChannel.equals("3")) {

                    TransactionStatusActivity.statusText = "SENT TO AIRTEL";

                } else if (selectedChannel.equals("4")) {

                    TransactionStatusActivity.statusText = "SENT TO T-KASH";
                } else {
                    TransactionStatusActivity.statusText = "SENT";
                }
            }
            fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));

            Bundle params;
            int transactionType = fragment.transactionType;
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.getActivity());
            // Type 1 logs a success event with the amount, country currency and, when one is
            // selected, ItemGridFragment's expense category. Every other type logs the failure
            // event with transferType.
            if (transactionType == 1) {
                params = new Bundle();
                params.putString("value", String.valueOf(amount));
                params.putString("currency", AppUtils.getCountryCurrency(fragment.app));
                if (ItemGridFragment.selectedCategory != null) {
                    params.putString("expense_category", ItemGridFragment.selectedCategory.label);
                }
                firebaseAnalytics.logEvent("send_to_mpesa", params);
            } else {
                params = new Bundle();
                params.putString("service", fragment.transferType);
                firebaseAnalytics.logEvent("transaction_failed", params);
            }

            // Only types 1 and 901 close the host activity; any other type leaves the form open.
            if (fragment.transactionType == 1 || fragment.transactionType == 901) {
                fragment.getActivity().finish();
            }
        }
    }
    /**
     * Switches between the two clear-image views and resizes photoContainer. The hidden-photo case
     * uses the wide width and refreshes the icons. Margins and padding come from the same
     * dimension resources in both cases.
     */
    public final void setPhotoVisible(boolean show) {
        LinearLayout.LayoutParams layoutParams;

        if (show) {
            clearImage.setVisibility(View.VISIBLE);
            clearImageAlt.setVisibility(View.GONE);
            layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.amount_container_width),
                    (int) getResources().getDimension(R.dimen.amount_container_height));
        } else {
            clearImage.setVisibility(View.GONE);
            clearImageAlt.setVisibility(View.VISIBLE);
            layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.amount_container_width_wide),
                    (int) getResources().getDimension(R.dimen.amount_container_height));
            updateChannelIcons();
        }

        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.amount_container_margin), 0, (int) getResources().getDimension(R.dimen.amount_container_margin));
        photoContainer.setLayoutParams(layoutParams);
        photoContainer.setPadding((int) getResources().getDimension(R.dimen.amount_container_padding), (int) getResources().getDimension(R.dimen.amount_container_padding), (int) getResources().getDimension(R.dimen.amount_container_padding), (int) getResources().getDimension(R.dimen.amount_container_padding));
    }
    public final void runLookupTask(String name, int timeout, String phone) {
        // execute() queues LookupTask on AsyncTask's default serial executor, unlike the
        // thread-pool tasks elsewhere in this class.
        new LookupTask(this, timeout, name, phone, 1).execute(new Integer[0]);
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The application object carries settings, passcode and account data used by every later
        // step.
        app = (MyApplication) getActivity().getApplication();
        otpReceived = false;
        // Two performance traces are created, and both are tagged with the account number only
        // when app, settings and accountNumber are all present.
        trackerTrace = FirebasePerformance.getInstance().newTrace("mpesa_tracker_trace");
        otpTrace = FirebasePerformance.getInstance().newTrace("mpesa_sms_otp_wait_trace");
        if (app != null && app.settings != null && app.settings.accountNumber != null) {
            trackerTrace.putAttribute("msisdn", app.settings.accountNumber);
            otpTrace.putAttribute("msisdn", app.settings.accountNumber);
        }
        avatarWidth = getResources().getInteger(R.integer.balance_image_width);
        avatarHeight = getResources().getInteger(R.integer.balance_image_height);
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Groups thousands with no decimals (1500 formats as "1,500"); submitTransfer parses the
        // amount text with it.
        amountFormat = new DecimalFormat("#,###");
        getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Reads the temporary phone number saved in the private preference file; the value is ""
        // when nothing is saved.
        storedPhone = prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");


        // Runs on the thread pool, so it does not wait behind serial AsyncTasks. Exceptions thrown
        // while starting it are printed and swallowed.
        try {
            new LoadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two results. Request 522 comes from PasscodeActivity, and 222 carries an SMS message
     * extra.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String smsBody;
        if (requestCode == 522) {

            // app can be null if the result arrives before onActivityCreated has run, so it is re-fetched before
            // use.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }

            // Proceeds only on RESULT_OK with a non-empty passcode. A cancelled or empty result
            // leaves pin unchanged and starts no transfer.
            if (resultCode == Activity.RESULT_OK && app != null && app.passcode != null && app.passcode.length() > 0) {
                pin = app.passcode;
                submitTransfer();
            }

        } else if (requestCode != 10 && requestCode == 222 && resultCode == Activity.RESULT_OK) {
            // Reads the full SMS text delivered by the Play Services SMS API; extractSmsCode
            // reduces it to the code passed to the transfer.
            smsBody = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            smsBody = ServiceUtils.extractSmsCode(smsBody);


            // Set before the transfer starts, so code running during runSmsTransfer already sees
            // the code as received.
            otpReceived = true;
            runSmsTransfer(smsBody);
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the light font is kept in a field; setupView applies it to the inputs and labels.
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_send_money, container, false);


        scrollView = (ScrollView) layout.findViewById(R.id.scroll_view);
        amountInput = (EditText) layout.findViewById(R.id.amount);
        // Static assignments: each new view creation replaces the references held by earlier
        // instances.
        phoneInput = layout.findViewById(R.id.accountInput);
        TextView amountTitle = (TextView) layout.findViewById(R.id.amountTitle);
        TextView addRecipientLabel = (TextView) layout.findViewById(R.id.addRecipient);
        LinearLayout accountLayout = (LinearLayout) layout.findViewById(R.id.layout_account);
        contactButton = layout.findViewById(R.id.addContact);
        channelButton = layout.findViewById(R.id.channelMenu);
        feeLabel = layout.findViewById(R.id.feeLabel);
        contactImage = layout.findViewById(R.id.contactImage);
        placeholderImage = layout.findViewById(R.id.placeholderImage);
        clearImage = (BezelImageView) layout.findViewById(R.id.clearImage);
        clearImageAlt = (BezelImageView) layout.findViewById(R.id.clearImageAlt);
        contactsRow = (RelativeLayout) layout.findViewById(R.id.contactsRow);
        phoneRadio = layout.findViewById(R.id.phoneRadio);
        contactRadio = layout.findViewById(R.id.contactRadio);
        LinearLayout recipientSection = (LinearLayout) layout.findViewById(R.id.selected_contact_section);
        addContactIcon = layout.findViewById(R.id.addContactButton);
        photoContainer = layout.findViewById(R.id.photoContainer);
        accountSpinner = layout.findViewById(R.id.spinner_account);
        providerLogo = layout.findViewById(R.id.logo);
        mpesaOption = (LinearLayout) layout.findViewById(R.id.mpesaOption);
        airtelOption = (LinearLayout) layout.findViewById(R.id.airtelOption);
        tkashOption = (LinearLayout) layout.findViewById(R.id.tkashOption);
        voomaOption = (LinearLayout) layout.findViewById(R.id.voomaOption);

        providerOptions = (LinearLayout) layout.findViewById(R.id.provider_options);
        mpesaLabel = (TextView) layout.findViewById(R.id.mpesaLabel);
        airtelLabel = (TextView) layout.findViewById(R.id.airtelLabel);
        tkashLabel = (TextView) layout.findViewById(R.id.tkashLabel);
        voomaLabel = (TextView) layout.findViewById(R.id.voomaLabel);
        inputContainer = (RelativeLayout) layout.findViewById(R.id.inputContainer);

        return layout;
    }

    /**
     * Unregisters whichever receiver onResume registered, chosen by the same API 28 split. Any exception
     * from unregistering is swallowed, for example when the receiver was never registered.
     */
    @Override
    public final void onPause() {
        super.onPause();


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(smsRetrieverReceiver);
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
            if (smsReceiver != null && !AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-fetched when app is still null, because the restore branch below reads app.settings.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        // Re-enabled on every resume, whatever state it was left in.
        phoneInput.setEnabled(true);
        if (pendingRestore) {
            // Cleared first, so the restore runs only once per request.
            pendingRestore = false;
            phoneInput.setText(savedNumber);
            phoneInput.setSelection(phoneInput.getText().length());
            // Channel detection runs only for reference "254" outside transferMode 1. The saved
            // number is normalized twice against the reference before prefix matching.
            if (app.settings.reference.equals("254") && MPESAActivity.transferMode != 1) {
                String formattedPhone = DeviceInfo.normalizePhoneNumber(DeviceInfo.normalizePhoneNumber(savedNumber, app.settings.reference), app.settings.reference);
                // Pick the channel from the number's prefix
                tigoPrefixes = "254770,254771,254772,254773,254774,254775,254776,254777".split(",");
                Arrays.toString(tigoPrefixes);
                boolean found = false;
                if (tigoPrefixes != null) {
                    // The fixed list is checked before airtelPrefixes, so a number matching both
                    // gets channel "4". Example: "254771234567" starts with "254771" and selects
                    // "4".
                    for (final String tigoPrefix : tigoPrefixes) {
                        if (formattedPhone.startsWith(tigoPrefix)) {
                            selectedChannel = "4";
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    Arrays.toString(airtelPrefixes);
                    // airtelPrefixes stays null until setupView has split it, and then this check
                    // is skipped.
                    if (airtelPrefixes != null) {
                        for (final String airtelPrefix : airtelPrefixes) {
                            if (formattedPhone.startsWith(airtelPrefix)) {
                                selectedChannel = "3";
                                found = true;
                                break;
                            }
                        }
                    }
                }
                // With no prefix match the channel falls back to "2"; selectChannel then updates
                // transferMode and the highlights.
                if (!found) {
                    selectedChannel = "2";
                }
                selectChannel(selectedChannel);
            }
            // A usable photo URL is loaded into clearImage at the theme's list-item height in
            // pixels, with a placeholder bitmap. Without one, a non-empty savedContact still
            // switches to the no-photo layout.
            if (photoUrl != null && !photoUrl.isEmpty() && !photoUrl.equals("null")) {
                String imageUrl = photoUrl;
                TypedValue outValue = new TypedValue();
                (getActivity().getTheme()).resolveAttribute(android.R.attr.listPreferredItemHeight, outValue, true);
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int photoSize = (int) outValue.getDimension(metrics);


                ImageLoader loader = new ImageLoaderImpl(this, getActivity(), photoSize, 3);
                loader.placeholder = BitmapFactory.decodeResource(loader.resources, R.drawable.ic_placeholder);
                loader.setTarget(getActivity().getSupportFragmentManager());
                if (imageUrl != "" && !imageUrl.equals("null")) {
                    loader.load(imageUrl, clearImage);
                }
                setPhotoVisible(true);
            } else if (!savedContact.equals("")) {
                setPhotoVisible(false);
            }
        }
        // Receiver registration mirrors the unregister in onPause. API 28 and lower listen for the Play
        // Services SMS_RETRIEVED broadcast, later releases listen for the app's own action. From O
        // onward, the retriever receiver is exported and the app's own action is not.
        IntentFilter simSmsFilter = new IntentFilter("KCBMpsMessage.intent.MAIN");
        // API 28 and lower register smsRetrieverReceiver; later releases register mainReceiver.
        // onPause follows the same split.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            IntentFilter retrieverFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(smsRetrieverReceiver, retrieverFilter, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(smsRetrieverReceiver, retrieverFilter);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(mainReceiver, simSmsFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mainReceiver, simSmsFilter);
            }
        }

        if (!AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    @Override
    public final void onPrimaryAction() {
        pendingInput = "";
        otpReceived = false;
        requestPin();
    }

    @Override
    public final void onSecondaryAction() {
        pendingInput = "";
        otpReceived = false;
        requestPin();
    }

    public final void dismissProgress() {
        // Guards against a dialog that was never created or is already hidden, since dismissing it
        // again is unnecessary.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * PIN source in priority order. pinMode 2 uses the fixed "0". Next comes a stored
     * app.settings.postalCode. Failing both, PasscodeActivity is launched and its result comes
     * back to onActivityResult under request 522.
     */
    public final void requestPin() {
        if (pinMode == 2) {
            pin = "0";
            submitTransfer();
        } else if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            submitTransfer();
        } else {
            // Request 522 is matched in onActivityResult, which stores the passcode as the PIN and
            // calls submitTransfer.
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * transferMode chooses the provider wording: 1, 2, 4 and 3 each have a branch, and any other
     * mode shows no dialog. A fee of "-1" adds no fee line and "0" adds one without the tax
     * suffix. Example: a fee of "30" under mode 2 appends "You will be charged a fee of" the
     * currency and "30 Inclusive of Tax."
     */
    public final void showConfirmation(String formattedAmount, String formattedPhone) {
        String body = "";
        int channel = MPESAActivity.transferMode;
        if (channel == 1) {


            // Mode 1 adds the fee line without a tax suffix, including when the fee is "0".
            body = "Send " + AppUtils.getCountryCurrency(app) + " " + formattedAmount + " to VOOMA number  " + recipientName + " - " + formattedPhone + " " + ServiceUtils.paymentSourceWithFullStop(pinMode, app.settings);
            String feeAmount = ServiceUtils.getMobileWalletFee(getActivity(), feeCode, formattedAmount);
            if (!feeAmount.equals("-1")) {
                body = body + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(app) + " " + feeAmount + ".";
            }
            // This fragment is passed as the dialog callback, so the dialog's actions return to
            // onPrimaryAction or onSecondaryAction.
            DialogHelper.showConfirmDialog(getActivity(), this, "Send to VOOMA", body);
        } else if (channel == 2) {


            body = "Send " + AppUtils.getCountryCurrency(app) + " " + formattedAmount + " to MPESA number  " + recipientName + " - " + formattedPhone + " " + ServiceUtils.paymentSourceWithFullStop(pinMode, app.settings);
            String tigoFee = ServiceUtils.getMobileWalletFee(getActivity(), feeCode, formattedAmount);
            if (!tigoFee.equals("-1")) {
                if (tigoFee.equals("0")) {
                    body = body + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(app) + " " + tigoFee + ".";
                } else {
                    body = body + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(app) + " " + tigoFee + " Inclusive of Tax.";
                }
            }
            DialogHelper.showConfirmDialog(getActivity(), this, "Send to MPESA", body);
        } else if (channel == 4) {


            body = "Send " + AppUtils.getCountryCurrency(app) + " " + formattedAmount + " to AIRTEL number  " + recipientName + " - " + formattedPhone + " " + ServiceUtils.paymentSourceWithFullStop(pinMode, app.settings);
            String tigoFee = ServiceUtils.getMobileWalletFee(getActivity(), feeCode, formattedAmount);
            if (!tigoFee.equals("-1")) {
                if (tigoFee.equals("0")) {
                    body = body + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(app) + " " + tigoFee + ".";
                } else {
                    body = body + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(app) + " " + tigoFee + " Inclusive of Tax.";
                }
            }
            DialogHelper.showConfirmDialog(getActivity(), this, "Send to AIRTEL", body);
        } else if (channel == 3) {


            body = "Send " + AppUtils.getCountryCurrency(app) + " " + formattedAmount + " to TELKOM number  " + recipientName + " - " + formattedPhone + " " + ServiceUtils.paymentSourceWithFullStop(pinMode, app.settings);
            String airtelFee = ServiceUtils.getMobileWalletFee(getActivity(), feeCode, formattedAmount);
            if (!airtelFee.equals("-1")) {
                if (airtelFee.equals("0")) {
                    body = body + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(app) + " " + airtelFee + ".";
                } else {
                    body = body + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(app) + " " + airtelFee + " Inclusive of Tax.";
                }
            }
            DialogHelper.showConfirmDialog(getActivity(), this, "Send to TELKOM", body);
        }
    }

    public final void openContacts() {

        // Clears the current recipient first, so the contact chosen next replaces it.
        resetRecipientInput();

        // Static fields are set before the list starts so the contacts screen reads them on
        // launch.
        ContactsListActivity.transferType = 1;
        ContactsListActivity.pendingTransfer = false;
        startActivity(new Intent(getActivity(), ContactsListActivity.class));
    }

    /**
     * A stored account number fills the phone field, shows both radios with phoneRadio checked and
     * hides the manual input container. The photo layout then depends on whether imagePath is set.
     * Without a number, only the add-contact icon stays visible.
     */
    public final void updateRecipientView() {
        if (!app.settings.accountNumber.equals("")) {


            phoneInput.setText(app.settings.accountNumber);
            phoneInput.setSelection(phoneInput.getText().length());
            phoneRadio.setVisibility(View.VISIBLE);
            contactRadio.setVisibility(View.VISIBLE);
            addContactIcon.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.GONE);
            phoneRadio.setChecked(true);
            contactRadio.setChecked(false);
            if (!app.settings.imagePath.equals("")) {
                updateChannelIcons();
                setPhotoVisible(true);
            } else {
                setPhotoVisible(false);
            }
        } else {
            phoneRadio.setVisibility(View.GONE);
            contactRadio.setVisibility(View.GONE);
            addContactIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Provider clicks are wired only for reference "254", the only reference for which setupView
     * shows those options with labels.
     */
    public final void setProviderClickListeners() {
        if (app.settings.reference.equals("254")) {
            mpesaOption.setOnClickListener(new SendMoneyClickListener(this, 9));
            airtelOption.setOnClickListener(new SendMoneyClickListener(this, 10));
            tkashOption.setOnClickListener(new SendMoneyClickListener(this, 11));
            voomaOption.setOnClickListener(new SendMoneyClickListener(this, 0));
        }
    }

    /**
     * Restores manual entry: an empty and editable field, the input container shown, contactRadio
     * checked and the no-photo layout.
     */
    public final void resetRecipientInput() {
        phoneInput.setText("");
        inputContainer.setVisibility(View.VISIBLE);
        phoneInput.setFocusable(true);
        phoneInput.setClickable(true);
        phoneInput.setEnabled(true);
        contactRadio.setChecked(true);
        phoneRadio.setChecked(false);
        setPhotoVisible(false);
    }

    public final void updateChannelIcons() {
        // The icon depends only on whether transferMode is 1.
        if (MPESAActivity.transferMode == 1) {
            clearImage.setImageResource(R.drawable.ic_clear_image_2);
            clearImageAlt.setImageResource(R.drawable.ic_clear_image_2);
        } else {
            clearImage.setImageResource(R.drawable.ic_clear_image);
            clearImageAlt.setImageResource(R.drawable.ic_clear_image);
        }
    }

    /**
     * Resets all four options to their unselected styles, then highlights the one matching the key
     * and sets transferMode: "2"→2, "3"→4, "4"→3, "11"→1. An unknown key leaves everything
     * unselected, keeps that key in selectedChannel and leaves transferMode unchanged.
     */
    public final void selectChannel(String channel) {
        selectedChannel = channel;
        mpesaLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_primary));
        airtelLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_primary));
        tkashLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_primary));
        voomaLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_primary));
        String chan = selectedChannel;
        mpesaOption.setBackgroundResource(R.drawable.bg_network1_layout);
        airtelOption.setBackgroundResource(R.drawable.bg_network2_layout);
        tkashOption.setBackgroundResource(R.drawable.bg_network2_layout);
        voomaOption.setBackgroundResource(R.drawable.bg_network3_layout);
        if (chan.equals("2")) {
            mpesaOption.setBackgroundResource(R.drawable.bg_network1_layout_2);
            mpesaLabel.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            MPESAActivity.transferMode = 2;
            selectedChannel = "2";
        } else if (chan.equals("3")) {
            airtelOption.setBackgroundResource(R.drawable.bg_network2_layout_2);
            airtelLabel.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            MPESAActivity.transferMode = 4;
            selectedChannel = "3";
        } else if (chan.equals("4")) {
            tkashOption.setBackgroundResource(R.drawable.bg_network2_layout_2);
            tkashLabel.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            MPESAActivity.transferMode = 3;
            selectedChannel = "4";
        } else if (chan.equals("11")) {
            voomaOption.setBackgroundResource(R.drawable.bg_network3_layout_2);
            voomaLabel.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            MPESAActivity.transferMode = 1;
            selectedChannel = "11";
        }
    }

    public final void submitTransfer() {
        // An empty PIN stops here with a toast, so nothing is parsed or sent.
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {

            // Whitespace is removed so the text matches amountFormat's grouped form before
            // parsing.
            String amountValue = amountInput.getText().toString()
                    .replaceAll("\\s+", "")
                    .toString();
            amount = FieldUtils.parseAmount(amountFormat, amountValue, "");
            lastValue = "";

            // Recomputed from the current reference and transferMode, because the user may have
            // switched channel since setupView ran.
            if (app.settings.reference.equals("256")) {
                if (selectedChannel == "MTN") {
                    transferType = "B2MTN";
                } else {
                    transferType = "B2W";
                }

            } else if (app.settings.reference.equals("255")) {
                transferType = "BPS";
            } else if (app.settings.reference.equals("250")) {
                transferType = "B2W";
            } else {
                if (MPESAActivity.transferMode == 1 && app.settings.reference.equals("254")) {
                    transferType = "VMB2C";

                } else {
                    transferType = "MPS";

                }
            }
            if (AppUtils.isPlayServicesAvailable(getContext())) {
                long versionCode = 0;
                try {
                    // If the Play Services package lookup fails, versionCode stays 0, which takes
                    // the direct path below.
                    versionCode = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


                // Below 10200000 the transfer runs without waiting for an SMS code; at or above
                // it, an SMS listener is started first.
                if (versionCode < 10200000) {


                    runTransfer();
                } else {


                    SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
                    Task<Void> task;
                    // API 28 and lower start the user-consent flow for the given sender, while
                    // later releases start the SMS retriever. The success and failure callbacks
                    // continue the flow.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        task = client.startSmsUserConsent("KCB");
                    } else {
                        task = client.startSmsRetriever();
                    }
                    task.addOnSuccessListener(new SwitchingCallback(5, this));
                    task.addOnFailureListener(new ServiceSuccessListener(26, this));
                }
            } else {


                getContext();
                // Without Play Services nothing is sent and only the toast is shown.
                Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void runTransfer() {
        // Runs with an empty SMS code and the final flag true, unlike runSmsTransfer, which passes
        // the received code and false.
        new TransactionTask(this, pin, amount, recipientName, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    public final void runSmsTransfer(String smsCode) {
        pendingInput = "";
        // Hides the SMS helper before the task starts, then submits using the same pin, amount and
        // recipientName as runTransfer.
        SmsHelper.hide(getActivity(), smsHelper);
        new TransactionTask(this, pin, amount, recipientName, smsCode, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }
}

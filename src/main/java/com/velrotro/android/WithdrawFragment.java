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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Stack;

import widget.BezelImageView;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.Fragment;

/**
 * Cash withdrawal screen. The flow is startPinFlow, then submitWithdrawal, then either
 * requestTransaction or SMS consent followed by processSmsCode, and the result is shown by
 * showResult.
 */
public class WithdrawFragment extends Fragment implements ActionCallback
{
    public static final String TAG = "WithdrawFragment";

    public EditText amountInput;
    public EditText agentCodeField;
    public TextView agentCodeLabel;
    public RelativeLayout accountContainer;
    public BezelImageView accountImage;
    public BezelImageView placeholderImage;
    public TextView titleLabel;
    public Spinner accountSpinner;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public RadioButton atmRadioButton;
    public RadioButton agentRadioButton;
    public TextView feeLabel;
    public LinearLayout atmOptionLayout;
    public RelativeLayout accountSelector;
    public Typeface regularFont;
    public Typeface lightFont;
    public SmsHelper smsHelper;

    public String phoneNumber;

    public ProgressDialog progressDialog;

    public MyApplication app;

    public int imageWidth, imageHeight;

    /**
     * A state of 2 makes startPinFlow send pin "0". setupViews resets state to 1.
     */
    public int state = 1;
    public boolean smsReceived = false;
    public DecimalFormat amountFormat;
    public String pin = "";
    public String pinEntered = "";
    public String cachedPin = "", reference = "", transactionType;
    public double amount;
    public int statusCode, transactionCode = 1;

    /**
     * These are static, so they are shared by every instance and outlive a recreated fragment.
     */
    public static String pendingSmsCode = "";
    public static String lastSmsCode = "";
    /** The agent code confirmed by WithdrawClickListener; the withdrawal is sent to it. */
    public static String agentCode = "";
    public AppConfig config = new AppConfig();
    public String accountLabel = "Account";

    /** The narration sent with an ATM withdrawal, and the charge id of a completed one. */
    public String description = "", charge = "";

    public WithdrawFragment()
    {
        new Stack<>();
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);

        app = (MyApplication) getActivity().getApplication();
        smsReceived = false;
        progressDialog = new ProgressDialog(getActivity());

        imageWidth = getResources().getInteger(R.integer.balance_image_width);
        imageHeight = getResources().getInteger(R.integer.balance_image_height);

        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        amountFormat = new DecimalFormat("#,###");
        // phoneNumber is "" when the key is absent.
        phoneNumber = prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");

        new LoadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // 522 is the request code used by startPinFlow. The pin comes from app.passcode, not
            // from the result intent. A null or empty passcode submits nothing.
            case 522:
            {
                if (app == null) app = (MyApplication) getActivity().getApplication();

                if (resultCode != Activity.RESULT_OK || app == null || app.passcode == null || app.passcode.length() <= 0) break;
                pin = app.passcode;
                submitWithdrawal();
                break;
            }
            // 222 is the request code SmsReceiver uses to start the consent dialog.
            case 222:
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // Get SMS message contents
                    final String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    final String smsCode = ServiceUtils.extractSmsCode(message);
                    // smsReceived is set before the transaction is sent.
                    smsReceived = true;

                    processSmsCode(smsCode);
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_app_state, container, false);

        amountInput = (EditText) rootView.findViewById(R.id.amount_input);
        agentCodeField = (EditText) rootView.findViewById(R.id.account_field);

        agentCodeLabel = (TextView) rootView.findViewById(R.id.agent_code_label);

        accountContainer = (RelativeLayout) rootView.findViewById(R.id.account_container);
        accountImage = (BezelImageView) rootView.findViewById(R.id.fragment_logo_image);
        placeholderImage = (BezelImageView) rootView.findViewById(R.id.placeholder_image);
        RelativeLayout smallLetterLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_refresh_button);
        RelativeLayout capitalLetterLayout = (RelativeLayout) rootView.findViewById(R.id.capital_letter_layout);
        RelativeLayout interSwahLetterLayout = (RelativeLayout) rootView.findViewById(R.id.inter_swah_letter_layout);

        titleLabel = (TextView) rootView.findViewById(R.id.message_view);
        accountSelector = (RelativeLayout) rootView.findViewById(R.id.clickable_layout);
        accountSpinner = (Spinner) rootView.findViewById(R.id.account_spinner);

        atmRadioButton = (RadioButton) rootView.findViewById(R.id.atm_radio_button);
        agentRadioButton = (RadioButton) rootView.findViewById(R.id.agent_radio_button);
        atmOptionLayout = (LinearLayout) rootView.findViewById(R.id.atm_option_layout);
        feeLabel = (TextView) rootView.findViewById(R.id.fee_label);

        return rootView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if (app == null) app = (MyApplication) getActivity().getApplication();

        // Up to SDK 28 this filter is replaced and smsReceiver listens for SMS_RETRIEVED; above 28
        // the receiver field listens for this action. onPause and onDestroy use the same split, so they
        // unregister the receiver registered here.
        IntentFilter intentFilter = new IntentFilter("KCBAbwMessage.intent.MAIN");

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                getActivity().registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            }
            else
            {
                getActivity().registerReceiver(smsReceiver, intentFilter);
            }
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            }
            else
            {
                getActivity().registerReceiver(receiver, intentFilter);
            }
        }

        if (!AppUtils.isPlayServicesAvailable(getActivity()))
        {
            getActivity();
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so each call is wrapped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            try
            {
                getActivity().unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
        else
        {
            try
            {
                getActivity().unregisterReceiver(receiver);
            }catch(Exception e){
                e.toString();
            }
        }

        try
        {
            if (consentReceiver != null && !AppUtils.isPlayServicesAvailable(getActivity())) getActivity();
        }catch(Exception e){
            e.toString();
        }
    }

    /**
     * This runs the same unregistration as T. A second unregister of the same receiver throws and
     * is caught.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            try
            {
                getActivity().unregisterReceiver(smsReceiver);
            }catch(Exception e){
                e.toString();
            }
        }
        else
        {
            try
            {
                getActivity().unregisterReceiver(receiver);
            }
            catch (Exception e)
            {
                e.toString();
            }
        }
    }

    @Override
    public final void onPrimaryAction()
    {
        // The pending code and received flag are cleared so that the next send waits for a fresh
        // SMS.
        WithdrawFragment.pendingSmsCode = "";
        smsReceived = false;

        startPinFlow();
    }

    @Override
    public final void onSecondaryAction()
    {
        WithdrawFragment.pendingSmsCode = "";
        smsReceived = false;

        startPinFlow();
    }

    public static void setupViews(WithdrawFragment self)
    {
        // Set font typeface for all text labels
        self.titleLabel.setTypeface(self.lightFont);
        self.agentCodeField.setTypeface(self.lightFont);
        self.amountInput.setTypeface(self.lightFont);
        self.feeLabel.setTypeface(self.regularFont);
        self.atmRadioButton.setTypeface(self.regularFont);
        self.agentRadioButton.setTypeface(self.regularFont);

        self.accountSelector.setOnClickListener(new WithdrawClickListener(self, 0));

        // After setup, startPinFlow will not send pin "0" until state is changed elsewhere.
        self.state = 1;

        // The account UI is set up when settings are inactive or accounts exist. An active profile
        // with no accounts skips it.
        if ((!self.app.settings.active || (self.app.settings.accounts.size() != 0)))
        {
            // When email is empty, the placeholder image stays visible.
            if (!self.app.settings.imagePath.equals(""))
            {
                self.accountImage.setImageBitmap(AppUtils.decodeScaledImage(self.imageWidth, self.imageHeight, self.app.settings.imagePath));
                self.accountImage.setVisibility(View.VISIBLE);
                self.placeholderImage.setVisibility(View.GONE);
            }

            BaseAdapter adapter = new AccountSpinnerAdapter(R.color.list_item_text, self.getActivity(), self.app, self.app.settings.copyAccounts());
            self.accountSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The loop does not break, so with duplicate accNum values the last match is selected.
            // With no match, the spinner keeps its default selection.
            for (int i = 0; i < self.app.settings.accounts.size(); i++)
            {
                if (((String) ((HashMap) self.app.settings.accounts.get(i)).get("accNum")).equals(self.app.settings.accountDetails.get("accNum"))) self.accountSpinner.setSelection(i);
            }

            self.accountSpinner.setOnItemSelectedListener(new app.view.SelectionListener(26, self));
            self.accountContainer.setOnClickListener(new WithdrawClickListener(self, 1));
            self.accountImage.setOnClickListener(new WithdrawClickListener(self, 2));
            self.placeholderImage.setOnClickListener(new WithdrawClickListener(self, 3));
        }

        self.agentCodeField.addTextChangedListener(new IndexedTextWatcher(7, self));
        self.amountInput.addTextChangedListener(new AmountGroupingTextWatcher(self));

        self.atmRadioButton.setOnCheckedChangeListener(new CheckedChangeListener(self, 0));
        self.agentRadioButton.setOnCheckedChangeListener(new CheckedChangeListener(self, 1));

        // The ATM option appears only for reference "254". submitWithdrawal applies the same check
        // before choosing ATW.
        if (self.app.settings.reference.equals("254")) self.atmOptionLayout.setVisibility(View.VISIBLE);
        else self.atmOptionLayout.setVisibility(View.GONE);

        // The screen starts in agent mode, ABW with code 2, which matches the fallback branch of
        // submitWithdrawal.
        self.agentRadioButton.setChecked(true);
        self.atmRadioButton.setChecked(false);
        self.transactionType = "ABW";
        self.transactionCode = 2;

        self.agentCodeField.setHint("AGENT CODE");
        self.toggleAgentCodeInput(true);

        // Set language
        if (self.app.settings.language.equals("FR"))
        {
            self.titleLabel.setText(R.string.enter_details_fr);
            self.amountInput.setHint(R.string.amount_hint_fr);
            self.agentCodeField.setHint(R.string.agent_number_hint_fr);
        }
        else
        {
            self.titleLabel.setText(R.string.enter_details);
            self.amountInput.setHint(R.string.amount_hint);
            self.agentCodeField.setHint(R.string.agent_number_hint);
        }
    }

    /**
     * Pin source, in order: state 2 sends "0", a non-empty postalCode is used as is, and otherwise
     * PasscodeActivity is opened and answered through request 522.
     */
    public final void startPinFlow()
    {
        if (state == 2)
        {
            pin = "0";
            submitWithdrawal();
        }
        else if (!app.settings.postalCode.equals(""))
        {
            pin = app.settings.postalCode;
            submitWithdrawal();
        }
        else
        {
            // Request pin from user
            Intent intent = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(intent, 522);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * When hidden, the field holds accountNumber, so later reads of agentCodeField get that value
     * instead of agent input.
     */
    public final void toggleAgentCodeInput(boolean showInput)
    {
        if (showInput)
        {
            agentCodeField.setText("");
            agentCodeField.setVisibility(View.VISIBLE);
            agentCodeLabel.setVisibility(View.VISIBLE);
        }
        else
        {
            agentCodeField.setText(app.settings.accountNumber);
            agentCodeField.setVisibility(View.GONE);
            agentCodeLabel.setVisibility(View.GONE);
        }
    }

    public final void submitWithdrawal()
    {
        // An empty pin stops here with a toast, and no transaction is sent.
        if (pin.equals(""))
        {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }

        String amountString = amountInput.getText().toString();
        // Whitespace is removed before parsing; for example "1 500" becomes "1500".
        amountString = amountString.replaceAll("\\s+","").toString();

        amount = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(amountFormat, amountString, "");

        pinEntered = "";

        // ATW with code 1 needs both reference "254" and a checked ATM button. Every other case is
        // ABW with code 2.
        if (app.settings.reference.equals("254") && atmRadioButton.isChecked())
        {
            transactionType = "ATW";
            transactionCode = 1;
        }
        else
        {
            transactionType = "ABW";
            transactionCode = 2;
        }

        // If this check fails, the user only sees the toast below and nothing is sent.
        if (AppUtils.isPlayServicesAvailable(getContext()))
        {
            long gmsVersion = 0;
            try
            {
                final PackageInfo packageInfo = getActivity().getPackageManager()
                        .getPackageInfo("com.google.android.gms", 0 /* no flags */);
                gmsVersion = PackageInfoCompat.getLongVersionCode(packageInfo);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
            // If the version is below 10200000, or the package is not found (which leaves 0), the
            // transaction is sent at once without an SMS code.
            if (gmsVersion < 10200000)
            {
                requestTransaction();
            }
            else
            {
                // Start listening for SMS User Consent broadcasts
                SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
                // The SDK 28 split matches the one in onResume, which decides which receiver is
                // registered.
                Task<Void> task = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? client.startSmsUserConsent("KCB") : client.startSmsRetriever();

                task.addOnSuccessListener(new app.syvodex.ui.CallbackDispatcher(6, this));
                task.addOnFailureListener(new MarkerClickCallback(17, this));
            }
        }
        else
        {
            getContext();
            Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    public final void requestTransaction()
    {
        // The direct path sends an empty SMS code and true. processSmsCode sends the received code
        // and false.
        new TransactionTask(this, pin, amount, agentCode, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void processSmsCode(final String smsCode)
    {
        // The pending code is cleared and the overlay dismissed before the transaction starts.
        pendingSmsCode = "";
        SmsHelper.hide(getActivity(), smsHelper);

        new TransactionTask(this, pin, amount, agentCode, smsCode, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The static fields on TransactionStatusActivity are filled before its intent is handed over.
     * ATW always shows "ATM WITHDRAWAL", whatever statusCode is; for other types, 902 shows "IN
     * PROGRESS".
     */
    public static void showResult(WithdrawFragment self, String transactionRef, double amount)
    {
        WithdrawFragment.pendingSmsCode = "";

        if (self.transactionType.equals("ATW")) TransactionStatusActivity.statusText = "ATM WITHDRAWAL";
        else
        {
            if (self.statusCode == 902)
            {
                TransactionStatusActivity.statusText = "IN PROGRESS";
            }
            else
            {
                if (self.app.settings.language.equals("FR")) TransactionStatusActivity.statusText = "PESA WITHDRAWN";
                else TransactionStatusActivity.statusText = "CASH WITHDRAWN";
            }
        }

        TransactionStatusActivity.transactionType = self.statusCode;
        TransactionStatusActivity.transactionDetail = transactionRef;
        TransactionStatusActivity.transactionReference = transactionRef;
        TransactionStatusActivity.tagCategory = self.reference;
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "ABW";
        TransactionStatusActivity.categoryId = 1;

        Intent intent = new Intent(self.getActivity(), TransactionStatusActivity.class);
        self.startActivity(intent);

        final int statusCode = self.statusCode;
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(self.getActivity());

        // Only statusCode 1 logs withdraw_at_agent, and it does so for ATW too. Every other code,
        // including 901 and 902, logs transaction_failed.
        if (statusCode == 1)
        {
            final Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(amount));
            bundle.putString("currency", AppUtils.getCountryCurrency(self.app));

            final MenuItemModel selectedCategory = ItemGridFragment.selectedCategory;
            if (selectedCategory != null) bundle.putString("expense_category", selectedCategory.label);

            firebaseAnalytics.logEvent("withdraw_at_agent", bundle);
        }
        else
        {
            final Bundle bundle = new Bundle();
            bundle.putString("service", "ABW");
            firebaseAnalytics.logEvent("transaction_failed", bundle);
        }

        // Got Transaction reference, close this activity
        if (statusCode == 1 || statusCode == 901)
        {
            self.getActivity().finish();
        }
    }

    /**
     * Calling this when no dialog exists or it is already hidden does nothing.
     */
    public final void dismissProgress()
    {
        if ((progressDialog != null))
        {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    /**
     * The mode values 0, 1 and 2 pick the receiver's behaviour. receiver is used above SDK 28 and
     * smsReceiver up to 28, matching W, onPause and onDestroy.
     */
    public final WithdrawReceiver consentReceiver = new WithdrawReceiver(this, 0);

    public final TimeoutTimer smsTimeout = new TimeoutTimer(this, 30000L, 0);

    public final WithdrawReceiver receiver = new WithdrawReceiver(this, 1);
    public final WithdrawReceiver smsReceiver = new WithdrawReceiver(this, 2);

}

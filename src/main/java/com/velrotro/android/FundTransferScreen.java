/*
 * Runs a cash-receive transaction: the user enters an amount, a PIN is taken from settings or
 * typed on a keypad dialog, and a BankRequestTask is sent with the selected account. onCreate
 * loads the fonts, onCreateView binds the views and onActivityCreated sets up the app, preferences
 * and a country load. The static helpers take the screen as an argument and depend on those steps
 * having run, because they use its fonts, views and app. Static fields carry state between
 * screens: lastReceiverName, the country flag with keyValue, and selectedAccountNumber. A
 * broadcast receiver is registered in onResume and unregistered in onPause.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import app.view.ActionReceiver;
import app.cipher.RequestContext;
import widget.BezelImageView;

public class FundTransferScreen extends Fragment {

    /**
     * Static, so it outlives this fragment; showTransactionStatus resets it.
     */
    public static String lastReceiverName = "";
    /**
     * One-shot flag: when it is set before onResume, the country label shows keyValue.value once
     * and the flag is cleared.
     */
    public static boolean countryShown;
    public static KeyValueField keyValue;
    /**
     * Static account number that submitPin passes to BankRequestTask.
     */
    public static String selectedAccountNumber = "";

    public boolean processing = false;
    /**
     * Cleared before each PIN submission.
     */
    public String requestID = "";
    public final ArrayList pendingItems = new ArrayList<>();
    /**
     * Reported as the "service" value when showTransactionStatus logs the failed event.
     */
    public String serviceCode = "WUREC";
    /**
     * Pool of bullet drawables for the PIN display. addPin pops one per digit and refills six when
     * the pool is empty, and backspace pushes a grey bullet back.
     */
    public final Stack<Integer> stackImage = new Stack<Integer>();
    /**
     * Digits entered so far, built as a string; empty means nothing to submit.
     */
    public String pin = "";
    public final TimeoutCallbackTimer timeoutTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 28);
    /**
     * Registered in onResume and unregistered in onPause, so the two calls stay paired across each
     * resume and pause.
     */
    public final ActionReceiver smsReceiver = new ActionReceiver(14, this);

    public EditText recipientInput;
    public Button continueButton;
    public EditText amountEditText;
    /**
     * Set by submitPin from the amount field just before the request is built.
     */
    public double amount;

    public Typeface TypeLight, robotoRegularFont, TypeNormal2;
    public AlertDialog errorDialog, accountsDialog, pinDialog, confirmDialog;
    public CheckBox saveAccountCheckBox;

    public TextView countryText, balanceText, hintLabel, accountNameText, accountNumberText, helpText;
    public RelativeLayout AccountLayout, AccountDetailLayout;
    public BezelImageView avatarImage;
    public ImageView logoImage;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEd;
    public MyApplication app;
    /**
     * showTransactionStatus branches on this: 1 logs the receive event and finishes the activity,
     * and any other value logs the failed event.
     */
    public int transactionType;
    public ProgressDialog progress;

    public int shortAnimTime, animTime;

    public Button confirmPIN;

    public TextView pinPrompt, titleText, key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
    public TextView keyText1, keyText2, keyText3, keyText4, keyText5, keyText6, keyText7, keyText8, keyText9, keyText0;
    public LinearLayout keyButton1, keyButton2, keyButton3, keyButton4, keyButton5, keyButton6, keyButton7, keyButton8, keyButton9, keyButton0, backspaceKey;
    public LinearLayout pinHolder;

    // Opens the transaction status screen and logs the outcome to analytics
    public static void showTransactionStatus(FundTransferScreen screen, String reference, double amount) {
        // Status details are passed through static fields of TransactionStatusActivity, so all of
        // them must be set before startActivity below.
        lastReceiverName = "";
        TransactionStatusActivity.transactionType = screen.transactionType;
        TransactionStatusActivity.transactionDetail = reference;
        TransactionStatusActivity.transactionReference = reference;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "RECEIVED CASH";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "WUREC";
        TransactionStatusActivity.categoryId = 1;
        screen.startActivity(new Intent(screen.getActivity(), TransactionStatusActivity.class));
        int type = screen.transactionType;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(screen.getActivity());
        // Type 1 logs the amount, the country currency and, if chosen, the expense category; other
        // types log only the service code.
        if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(amount));
            bundle.putString("currency", AppUtils.getCountryCurrency(screen.app));
            MenuItemModel category = ItemGridFragment.selectedCategory;
            // selectedCategory is static and may be null, in which case the bundle has no
            // expense_category key.
            if (category != null) {
                bundle.putString("expense_category", category.label);
            }
            analytics.logEvent("western_union_recieve", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("service", screen.serviceCode);
            analytics.logEvent("transaction_failed", bundle);
        }
        // Only type 1 closes the host activity; other types leave it under the status screen.
        if (screen.transactionType == 1) {
            screen.getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        app = (MyApplication)
                getActivity().getApplication();
        // Created here but not shown by this method.
        progress = new ProgressDialog(getActivity());
        shortAnimTime = getResources().getInteger(R.integer.short_time);
        animTime = getResources().getInteger(R.integer.long_time);

        // The same file name is used in BillerPickerFragment, so
        // both read the same keys.
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        // The editor is kept so setAccount can save the default account; setAccount therefore
        // needs this method to have run.
        prefsEd = prefs.edit();

        // The thread-pool executor runs this task alongside other AsyncTasks instead of queuing it
        // behind them on the default serial executor.
        CountryLoadTask countryLoadTask = new CountryLoadTask(this, 0, 0);
        countryLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onCreate(Bundle savedBundle){
        super.onCreate(savedBundle);
        // Fonts are loaded once per fragment and reused by the dialog helpers, which read them
        // from the screen.
        TypeLight = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
        robotoRegularFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");
        TypeNormal2 = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Views are kept in fields because the static helpers and onResume use them after this
        // method returns.
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fund_transfer_screen, container, false);


        countryText = (TextView) root.findViewById(R.id.country);
        amountEditText = (EditText) root.findViewById(R.id.AmountText);
        recipientInput = (EditText) root.findViewById(R.id.cardNumberText);


        balanceText = (TextView) root.findViewById(R.id.labelBench);
        hintLabel = (TextView) root.findViewById(R.id.amountLabel);
        accountNameText = (TextView) root.findViewById(R.id.accountName);
        accountNumberText = (TextView) root.findViewById(R.id.accountNumber);

        AccountDetailLayout = (RelativeLayout) root.findViewById(R.id.accountDetailLayout);

        continueButton = (Button) root.findViewById(R.id.continueButton);

        logoImage = (ImageView) root.findViewById(R.id.bank_logo);

        avatarImage = (BezelImageView) root.findViewById(R.id.avatar);
        AccountLayout = (RelativeLayout) root.findViewById(R.id.accountLayout);
        ImageView closeIcon = (ImageView) root.findViewById(R.id.closeIcon);
        RelativeLayout actionBarHead = (RelativeLayout) root.findViewById(R.id.actionBarHead);
        helpText = (TextView) root.findViewById(R.id.currentBalance);


        ImageView queryMerchants = (ImageView) root.findViewById(R.id.queryMerchants);
         TextView textView = (TextView) root.findViewById(R.id.social_text_field);
        RelativeLayout saveAccountLayout = (RelativeLayout) root.findViewById(R.id.saveAccountLayout);
        saveAccountCheckBox = (CheckBox) root.findViewById(R.id.savecheckBox);

        return root;
    }




    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // depends on the matching registration in onResume.
        getActivity().unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a resume where app was never assigned.
        if(app == null){
            app = (MyApplication)
                    getActivity().getApplication();
        }
        if (countryShown) {
            countryShown = false;
            // keyValue must be non-null whenever countryShown is set.
            countryText.setText("Country: " + keyValue.value);
        }

        // Listens only for broadcasts with this action name.
        IntentFilter intentFilter = new IntentFilter("KCBWuMessage.intent.MAIN");
        // From API 26 registration goes with the RECEIVER_NOT_EXPORTED flag; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Not exported means other apps cannot deliver this action to the receiver.
            getActivity().registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else getActivity().registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * Builds a dialog from alert_view that reports the authorization code did not arrive in time,
     * and stores it in screen.errorDialog. Both buttons only dismiss it.
     */
    public static void showRetryDialog(FundTransferScreen screen) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(screen.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

        LayoutInflater lif = screen.getActivity().getLayoutInflater();
        View layout = lif.inflate(R.layout.alert_view, null);

        TextView header = (TextView) layout.findViewById(R.id.title1);
        TextView messageText = (TextView) layout.findViewById(R.id.message);
        TextView yes = (TextView) layout.findViewById(R.id.okButton);
        TextView no = (TextView) layout.findViewById(R.id.cancelButton);

        DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time." ,messageText, header, "Oops!");
        yes.setText("RETRY");
        no.setText("CANCEL");

        header.setTypeface(screen.robotoRegularFont);
        messageText.setTypeface(screen.TypeLight);
        yes.setTypeface(screen.TypeLight);
        no.setTypeface(screen.TypeLight);
        // The dialog returned here is the one that the window settings, cancel rules and listeners
        // below act on.
        screen.errorDialog = DialogHelper.createDialog(messageText, 0.0F, 1.4F, builder, layout);

        // Get the alert dialog window attributes
        Window window = screen.errorDialog.getWindow();
        WindowManager.LayoutParams wlp = screen.errorDialog.getWindow().getAttributes();
        // Set the window position to center align
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // Clearing the dim flag leaves the screen behind at full brightness, unlike the PIN
        // dialog, which adds it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        // Set the alert dialog to be cancelable
        screen.errorDialog.setCancelable(true);
        // Make the alert dialog cancelable when touched on the outside
        screen.errorDialog.setCanceledOnTouchOutside(true);

        // RETRY only dismisses; nothing is resent from this handler.
        yes.setOnClickListener(v -> {
            screen.errorDialog.dismiss();
        });
        no.setOnClickListener(v -> {
            screen.errorDialog.dismiss();
        });
        screen.errorDialog.show();
    }

    // Uses the saved PIN when there is one, otherwise shows the PIN keypad
    public static void showPinDialog(FundTransferScreen screen) {
        // A non-empty settings.postalCode is used as the PIN and submitted directly, so no keypad
        // is shown. The value must be non-null for equals to work.
        if (!screen.app.settings.postalCode.equals("")) {
            screen.pin = screen.app.settings.postalCode;
            screen.submitPin();
        }else
        {
            // Starts each keypad session with an empty PIN.
            screen.pin = "";
            int duration = screen.getResources().getInteger(R.integer.medium_time);
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(screen.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
            LayoutInflater lif = screen.getActivity().getLayoutInflater();
            View layout = lif.inflate(R.layout.pin_keyboard, null);

            screen.pinPrompt = (TextView) layout.findViewById(R.id.pinPromptText);
            screen.titleText = (TextView) layout.findViewById(R.id.pinTitle);

            screen.pinHolder = (LinearLayout) layout.findViewById(R.id.pinHolder);

            screen.key1 = (TextView) layout.findViewById(R.id.key1);
            screen.key2 = (TextView) layout.findViewById(R.id.key2);
            screen.key3 = (TextView) layout.findViewById(R.id.key3);
            screen.key4 = (TextView) layout.findViewById(R.id.key4);
            screen.key5 = (TextView) layout.findViewById(R.id.key5);
            screen.key6 = (TextView) layout.findViewById(R.id.key6);
            screen.key7 = (TextView) layout.findViewById(R.id.key7);
            screen.key8 = (TextView) layout.findViewById(R.id.key8);
            screen.key9 = (TextView) layout.findViewById(R.id.key9);
            screen.key0 = (TextView) layout.findViewById(R.id.key0);
            ImageView backspaceIcon = (ImageView) layout.findViewById(R.id.backspaceIcon);

            screen.keyText1 = (TextView) layout.findViewById(R.id.keyText1);
            screen.keyText2 = (TextView) layout.findViewById(R.id.keyText2);
            screen.keyText3 = (TextView) layout.findViewById(R.id.keyText3);
            screen.keyText4 = (TextView) layout.findViewById(R.id.keyText4);
            screen.keyText5 = (TextView) layout.findViewById(R.id.keyText5);
            screen.keyText6 = (TextView) layout.findViewById(R.id.keyText6);
            screen.keyText7 = (TextView) layout.findViewById(R.id.keyText7);
            screen.keyText8 = (TextView) layout.findViewById(R.id.keyText8);
            screen.keyText9 = (TextView) layout.findViewById(R.id.keyText9);
            screen.keyText0 = (TextView) layout.findViewById(R.id.keyText0);

            screen.keyButton1 = (LinearLayout) layout.findViewById(R.id.keyButton1);
            screen.keyButton2 = (LinearLayout) layout.findViewById(R.id.keyButton2);
            screen.keyButton3 = (LinearLayout) layout.findViewById(R.id.keyButton3);
            screen.keyButton4 = (LinearLayout) layout.findViewById(R.id.keyButton4);
            screen.keyButton5 = (LinearLayout) layout.findViewById(R.id.keyButton5);
            screen.keyButton6 = (LinearLayout) layout.findViewById(R.id.keyButton6);
            screen.keyButton7 = (LinearLayout) layout.findViewById(R.id.keyButton7);
            screen.keyButton8 = (LinearLayout) layout.findViewById(R.id.keyButton8);
            screen.keyButton9 = (LinearLayout) layout.findViewById(R.id.keyButton9);
            LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.pinButtonLayout);
            screen.keyButton0 = (LinearLayout) layout.findViewById(R.id.keyButton0);
            screen.backspaceKey = (LinearLayout) layout.findViewById(R.id.backspaceKey);


            screen.confirmPIN = (Button) layout.findViewById(R.id.pinButton);



            screen.key1.setTypeface(screen.TypeNormal2);
            screen.key2.setTypeface(screen.TypeNormal2);
            screen.key3.setTypeface(screen.TypeNormal2);
            screen.key4.setTypeface(screen.TypeNormal2);
            screen.key5.setTypeface(screen.TypeNormal2);
            screen.key6.setTypeface(screen.TypeNormal2);
            screen.key7.setTypeface(screen.TypeNormal2);
            screen.key8.setTypeface(screen.TypeNormal2);
            screen.key9.setTypeface(screen.TypeNormal2);
            screen.key0.setTypeface(screen.TypeNormal2);

            screen.keyText1.setTypeface(screen.TypeLight);
            screen.keyText2.setTypeface(screen.TypeLight);
            screen.keyText3.setTypeface(screen.TypeLight);
            screen.keyText4.setTypeface(screen.TypeLight);
            screen.keyText5.setTypeface(screen.TypeLight);
            screen.keyText6.setTypeface(screen.TypeLight);
            screen.keyText7.setTypeface(screen.TypeLight);
            screen.keyText8.setTypeface(screen.TypeLight);
            screen.keyText9.setTypeface(screen.TypeLight);
            screen.keyText0.setTypeface(screen.TypeLight);

            screen.pinPrompt.setTypeface(screen.TypeLight);
            screen.titleText.setTypeface(screen.robotoRegularFont);
            // The prompt line shows settings.recipientName.
            screen.pinPrompt.setText(screen.app.settings.recipientName);
            screen.titleText.setText("Enter PIN");

            // Each key appends its own digit through addPin, which also adds a bullet.
            screen.keyButton1.setOnClickListener(view -> addPin(screen, 1));
            screen.keyButton2.setOnClickListener(view -> addPin(screen, 2));
            screen.keyButton3.setOnClickListener(view -> addPin(screen, 3));
            screen.keyButton4.setOnClickListener(view -> addPin(screen, 4));
            screen.keyButton5.setOnClickListener(view -> addPin(screen, 5));
            screen.keyButton6.setOnClickListener(view -> addPin(screen, 6));
            screen.keyButton7.setOnClickListener(view -> addPin(screen, 7));
            screen.keyButton8.setOnClickListener(view -> addPin(screen, 8));
            screen.keyButton9.setOnClickListener(view -> addPin(screen, 9));
            screen.keyButton0.setOnClickListener(view -> addPin(screen, 0));
            // Backspace on an empty PIN does nothing. Otherwise it drops the last digit, removes
            // one bullet view and returns a grey bullet to the pool. Example: "123" becomes "12",
            // two bullets remain, and the next addPin pops grey.
            screen.backspaceKey.setOnClickListener(view -> {
                if (!screen.pin.equals("")) {
                    screen.pin = screen.pin.substring(0, screen.pin.length() - 1);
                    screen.pinHolder.removeViewAt(0);
                    screen.stackImage.add(R.drawable.image_grey_bullet);
                }
            });


            // submitPin dismisses this dialog only when the PIN is not empty.
            screen.confirmPIN.setOnClickListener(view -> screen.submitPin());


            builder.setView(layout);
            // Create the alert dialog using alert dialog builder
            screen.pinDialog = builder.create();
            // Get the alert dialog window attributes
            WindowManager.LayoutParams lp = screen.pinDialog.getWindow().getAttributes();
            // Dims the screen behind and asks for fullscreen while the keypad is open.
            screen.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            screen.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Set the alert dialog window attributes
            screen.pinDialog.getWindow().setAttributes(lp);

            // Display the custom alert dialog on interface
            screen.pinDialog.show();

        }
    }


    // Appends a digit to the PIN and shows a coloured bullet for it
    public static void addPin(FundTransferScreen screen, int digit) {
        // Adds the digit and one bullet view, so the number of bullets tracks the PIN length.
        screen.pin = screen.pin + String.valueOf(digit);
        LayoutInflater layoutInflater = screen.getActivity().getLayoutInflater();
        // Inflating with pinHolder as parent but not attaching gives the bullet that parent's
        // layout params; it is added explicitly below.
        View view = layoutInflater.inflate(R.layout.keypad_keys, screen.pinHolder, false);
        ImageView imgView = (ImageView) view.findViewById(R.id.endBullet);

        Stack<Integer> stackImage = screen.stackImage;
        // Refilled in this order, the pops come out grey, blue, green, orange, red, pink. Example:
        // the first six digits get those colours, and the seventh triggers a refill and gets grey
        // again.
        if (stackImage.isEmpty()) {
            stackImage.add(R.drawable.image_pink_bullet);
            stackImage.add(R.drawable.image_red_bullet);
            stackImage.add(R.drawable.image_orange_bullet);
            stackImage.add(R.drawable.image_green_bullet);
            stackImage.add(R.drawable.image_blue_bullet);
            stackImage.add(R.drawable.image_grey_bullet);
        }
        int image = stackImage.pop();

        imgView.setImageResource(image);
        screen.pinHolder.addView(view);
    }



    /**
     * An empty PIN shows a toast and sends nothing. pinDialog is null when the saved PIN path
     * skipped the keypad, hence the null check.
     */
    public final void submitPin() {
        if (!pin.equals("")) {
            if(pinDialog != null){
                pinDialog.dismiss();
            }
            DecimalFormat df = new DecimalFormat("#,###");
            // Whitespace is stripped before parsing, so "1 500" reaches parseAmount as "1500".
            amount = FieldUtils.parseAmount(df, amountEditText.getText().toString().replaceAll("\\s+", ""), "");

            requestID = "";
            // Mode 5 request carrying the PIN, the parsed amount and the static
            // selectedAccountNumber.
            new BankRequestTask(this, pin, this.amount, selectedAccountNumber, "", 5).execute(new Integer[0]);
        } else
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows settings.accounts in a list dialog headed "Select Account" and stores the dialog in
     * screen.accountsDialog.
     */
    public static void showAccountPicker(FundTransferScreen screen) {
        int duration = screen.getResources().getInteger(R.integer.medium_time);

        ViewModeAdapter accountAdapter = new ViewModeAdapter(screen, screen.getActivity(), screen.app.settings.accounts);
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(screen.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

        LayoutInflater inflator = screen.getActivity().getLayoutInflater();
        View view = inflator.inflate(R.layout.dialog_view, null);

        LayoutInflater inflater = (LayoutInflater) screen.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the header
        View header = inflater.inflate(R.layout.header_item, null, false);

        ListView listView = (ListView) view.findViewById(R.id.dialogListView);
        // The header goes in before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set. List positions then start at 1 for the first
        // account.
        listView.addHeaderView(header);
        listView.setAdapter(accountAdapter);

        TextView headerTitle = (TextView) header.findViewById(R.id.headerTitle);
        headerTitle.setText("Select Account");
        headerTitle.setTypeface(screen.robotoRegularFont);


        builder.setView(view);
        // Create the alert dialog using alert dialog builder
        screen.accountsDialog = builder.create();
        // Get the alert dialog window attributes
        Window window = screen.accountsDialog.getWindow();
        WindowManager.LayoutParams wlp = screen.accountsDialog.getWindow().getAttributes();
        // Set the window position to center align
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // As in the retry dialog, the screen behind is left undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        // Set the alert dialog to be cancelable
        screen.accountsDialog.setCancelable(true);
        // Make the alert dialog cancelable when touched on the outside
        screen.accountsDialog.setCanceledOnTouchOutside(true);

        screen.accountsDialog.show();
    }

    // Shows the chosen account and stores it encrypted as the default account
    public static void setAccount(FundTransferScreen screen, HashMap<String, String> account){
        // The map is expected to hold "accName" and "accNum"; a missing key gives null to the
        // views.
        screen.accountNameText.setText(account.get("accName"));
        screen.accountNumberText.setText(AppUtils.maskAccountNumber(account.get("accNum")));
        // Settings are updated before encryption, so they keep the new account even if saving
        // fails below.
        screen.app.settings.accountDetails = account;
        String jsonAccount = new Gson().toJson(account);
        String encryptedAccount = "";
        try {
            // The account is serialized to JSON with Gson, encrypted by RequestContext in mode 0
            // and hex-encoded. Any exception is swallowed, leaving the stored default unchanged.
            encryptedAccount = RequestContext.toHex(new RequestContext(screen.app, 0).encrypt(jsonAccount));
            screen.prefsEd.putString("PS_DEFAULT_ACCOUNT", encryptedAccount);
            // commit writes synchronously and returns a result, unlike apply.
            screen.prefsEd.commit();
        } catch (Exception e) {
        }
    }
}

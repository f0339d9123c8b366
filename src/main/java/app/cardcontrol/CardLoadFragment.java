/*
 * Shows one card's number in four-digit groups, its expiry, name and balance, and lets the user
 * either fetch the card balance or top the card up from a linked account or through M-Pesa.
 * onActivityCreated reads the card details from the host activity's intent, fills both spinners
 * and wires every listener. The primary and secondary actions pick a PIN, either the one cached in
 * settings.postalCode or one returned by PasscodeActivity, and hand over to startCardRequest,
 * which runs a CardRequestTask. That task writes the static statusCode and statusMessage plus
 * fields such as availableBalance and currency, then calls back into showBalance or
 * showTransactionStatus. requestMode decides which request runs and whether a PIN is needed at
 * all.
 */
package app.cardcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.cards.ui.AccountAdapter;
import app.cards.ui.DropdownAdapter;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MPESAActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import com.velrotro.android.DialogHelper;


import app.items.CountryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import com.velrotro.android.DialogHelper;

public class CardLoadFragment extends Fragment implements ActionCallback {
    /**
     * Static, so every instance shares it; onActivityCreated empties it and onResume copies it
     * into phoneInput only when other code has set it to a non-empty value in between.
     */
    public static String savedPhone = "";
    public EditText amountInput;
    /**
     * Passed to every CardRequestTask service call and to showTransactionStatus for the status
     * screen.
     */
    public double amount;
    public ImageView backIcon;
    public RelativeLayout limitLayout;
    public LinearLayout helpLayout;
    public Spinner typeSpinner;
    public MyApplication app;
    public TextView balanceView;
    public String pendingPhone;
    public TextView expiryView;
    public EditText phoneInput;
    public LinearLayout extraLayout;
    public TextView cardNameView;
    public String pendingCurrency;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Set to true only by showBalance, after a balance request has come back with status 1 or 3.
     */
    public boolean balanceLoaded;
    public ImageView pendingIcon;
    public LinearLayout pendingLayout;
    public ImageView cardImage;
    public TextView panPart1;
    public TextView panPart2;
    public TextView panPart3;
    public TextView panPart4;
    /**
     * The card fields from here down to cardName are filled from intent extras in
     * onActivityCreated and are sent with the service calls.
     */
    public String cardPan = "";
    public String expiryDate = "";
    public String phoneNumber = "";
    public String cardUid = "";
    public String cardName = "";
    public RelativeLayout sourceLayout;
    /**
     * Starts as the intent's currency extra; a balance response that carries "currency" overwrites
     * it before showBalance looks it up.
     */
    public String currency = "";
    /**
     * Cleared by CardRequestTask.handleResponse after every request, so each action must set it
     * again from the cached settings value or the passcode screen.
     */
    public String pin;
    /**
     * Starts at 1 and is sent with every request; nothing in this class changes it.
     */
    public int passcodeAttempts;
    public Spinner accountSpinner;
    public RelativeLayout accountLayout;
    public ImageView doneIcon;
    /**
     * Raw balance string from the last balance response, shown by showBalance.
     */
    public String availableBalance = "";
    /** The amount as typed, read by the send button before it is parsed into amount. */
    public String amountText = "";
    /** The source of funds picked in typeSpinner (its label, e.g. "Mpesa"); empty until one is picked. */
    public String paymentMethod = "";
    /**
     * Written by CardRequestTask.sendRequest on the worker thread and read by handleResponse
     * afterwards; 1 and 3 count as success, 404 ends the session and 4 marks a failure caught on
     * the device.
     */
    public static int statusCode;
    public static String statusMessage;
    /**
     * Decides what the actions do: 1 loads the card from the account, 2 fetches the balance, 3
     * skips the PIN step, and any value other than 1 or 2 runs the M-Pesa load in
     * startCardRequest.
     */
    public int requestMode = 0;
    /**
     * Rows for typeSpinner, each a map whose key "2" holds the label shown; the row at position 0
     * is the "Source of funds" header.
     */
    public final ArrayList typeOptions = new ArrayList();

    public CardLoadFragment() {
        this.passcodeAttempts = 1;
        this.pin = "";
        this.pendingPhone = "";
        this.pendingCurrency = "";
        this.balanceLoaded = false;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Every view looked up here is filled and wired in onActivityCreated, which the fragment
        // lifecycle runs after this method.
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_card_load, viewGroup, false);
        this.accountSpinner = (Spinner) rootView.findViewById(R.id.spinner1);
        this.panPart1 = (TextView) rootView.findViewById(R.id.pan1);
        this.panPart2 = (TextView) rootView.findViewById(R.id.pan2);
        this.panPart3 = (TextView) rootView.findViewById(R.id.pan3);
        this.panPart4 = (TextView) rootView.findViewById(R.id.pan4);
        this.cardNameView = (TextView) rootView.findViewById(R.id.cardName);
        this.balanceView = (TextView) rootView.findViewById(R.id.cardBal);
        this.expiryView = (TextView) rootView.findViewById(R.id.expDate);
        this.pendingLayout = (LinearLayout) rootView.findViewById(R.id.bottomLayout);
        this.extraLayout = (LinearLayout) rootView.findViewById(R.id.extraLayout);
        this.sourceLayout = (RelativeLayout) rootView.findViewById(R.id.accountLayout);
        this.accountLayout = (RelativeLayout) rootView.findViewById(R.id.accountLayout1);
        this.limitLayout = (RelativeLayout) rootView.findViewById(R.id.limitLayout);
        this.amountInput = (EditText) rootView.findViewById(R.id.amountText);
        this.phoneInput = (EditText) rootView.findViewById(R.id.phoneText);
        this.helpLayout = (LinearLayout) rootView.findViewById(R.id.helpLayout);
        this.typeSpinner = (Spinner) rootView.findViewById(R.id.spinnerlimit);
        this.doneIcon = (ImageView) rootView.findViewById(R.id.doneIcon);
        this.pendingIcon = (ImageView) rootView.findViewById(R.id.pendingIcon);
        this.cardImage = (ImageView) rootView.findViewById(R.id.cardImage);
        this.backIcon = (ImageView) rootView.findViewById(R.id.back);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!savedPhone.isEmpty() && savedPhone != null) {
            this.phoneInput.setText(savedPhone);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication) getActivity().getApplication();
        this.prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        // The phone field is reset here and prefilled with the account number; onResume() later puts
        // savedPhone back only if it was set in the meantime.
        savedPhone = "";
        this.phoneInput.setText(this.app.settings.accountNumber);
        // Key "3" numbers the rows 0, 1 and 2 in the same order they are added below, so list
        // position and that value agree.
        HashMap headerOption = DialogHelper.newMap("1", "1", "2", "Source of funds");
        headerOption.put("3", "0");
        HashMap accountOption = new HashMap();
        accountOption.put("1", "1");
        accountOption.put("2", "Acme Account");
        accountOption.put("3", "1");
        HashMap mpesaOption = new HashMap();
        mpesaOption.put("1", "1");
        mpesaOption.put("2", "Mpesa");
        mpesaOption.put("3", "2");
        this.typeOptions.add(headerOption);
        this.typeOptions.add(accountOption);
        this.typeOptions.add(mpesaOption);
        DropdownAdapter dropdownAdapter = new DropdownAdapter(getActivity(), this.typeOptions, R.color.dropdown_text_dark, R.color.dropdown_background, 0);
        this.typeSpinner.setAdapter(dropdownAdapter);
        dropdownAdapter.notifyDataSetChanged();
        this.cardPan = getActivity().getIntent().getStringExtra("cardPan");
        this.expiryDate = getActivity().getIntent().getStringExtra("expiryDate");
        getActivity().getIntent().getStringExtra("cardStatus");
        this.cardUid = getActivity().getIntent().getStringExtra("cardUID");
        this.cardName = getActivity().getIntent().getStringExtra("cardName");
        this.currency = getActivity().getIntent().getStringExtra("currency");
        AppUtils.setCardBrandLogo(this.cardPan, this.cardImage);
        // The trimmed PAN is walked in steps of four and only full groups are kept; for example
        // "4111222233334444" gives 4111, 2222, 3333 and 4444 for panPart1 to panPart4, while a
        // trailing group shorter than four characters is not added.
        String trimmedPan = this.cardPan.trim();
        ArrayList panParts = new ArrayList();
        if (!this.cardPan.isEmpty() && this.cardPan != null) {
            int length = trimmedPan.length();
            for (int i = 0; i < length; i += 4) {
                int end = i + 4;
                if (end <= length) {
                    panParts.add(trimmedPan.substring(i, end));
                }
            }
            this.panPart1.setText((CharSequence) panParts.get(0));
            this.panPart2.setText((CharSequence) panParts.get(1));
            this.panPart3.setText((CharSequence) panParts.get(2));
            this.panPart4.setText((CharSequence) panParts.get(3));
        }
        this.expiryView.setText(AppUtils.formatCardExpiry(this.expiryDate));
        this.cardNameView.setVisibility(View.VISIBLE);
        this.pendingLayout.setVisibility(View.GONE);

        this.cardNameView.setText(AppUtils.formatCardName(this.cardName.toUpperCase()));
        // The spinner shows a copy of the saved accounts; the loop selects the row whose accNum
        // equals the current accountDetails accNum, the last match wins if several agree, and with
        // no match the spinner keeps its default row.
        AccountAdapter accountAdapter = new AccountAdapter(getActivity(), this.app, this.app.settings.copyAccounts(), MPESAActivity.transferMode);
        this.accountSpinner.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
        for (int i = 0; i < this.app.settings.accounts.size(); i++) {
            if (((String) ((HashMap) this.app.settings.accounts.get(i)).get("accNum")).equals(this.app.settings.accountDetails.get("accNum"))) {
                this.accountSpinner.setSelection(i);
            }
        }
        // All clickable views share TopUpClickListener and both spinners share
        // AccountSelectListener; the int given to each constructor (0 to 5, or 0 and 1) is what
        // sets the handlers apart.
        this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
        this.accountSpinner.setOnItemSelectedListener(new AccountSelectListener(this, 0));
        this.sourceLayout.setOnClickListener(new TopUpClickListener(this, 0));
        this.accountLayout.setOnClickListener(new TopUpClickListener(this, 1));
        this.helpLayout.setOnClickListener(new TopUpClickListener(this, 2));
        this.typeSpinner.setOnItemSelectedListener(new AccountSelectListener(this, 1));
        this.limitLayout.setOnClickListener(new TopUpClickListener(this, 3));
        this.backIcon.setOnClickListener(new TopUpClickListener(this, 4));
        this.pendingLayout.setOnClickListener(new TopUpClickListener(this, 5));
    }

    /**
     * Takes the display label from the first CountryItem in CardsFragment.currencies whose code
     * equals the card's currency, leaving label null if none matches. It then swaps the pending
     * icon for the done icon, marks the balance as loaded and hands the label, a space and
     * availableBalance to DialogHelper.setAmountText for balanceView.
     */
    public static void showBalance(CardLoadFragment cardLoadFragment) {
        String label;
        cardLoadFragment.getClass();
        Iterator it = CardsFragment.currencies.iterator();
        while (true) {
            if (!it.hasNext()) {
                label = null;
                break;
            }
            CountryItem item = (CountryItem) it.next();
            if (item.code.equals(cardLoadFragment.currency)) {
                label = item.currency;
                break;
            }
        }
        cardLoadFragment.pendingIcon.setVisibility(View.GONE);
        cardLoadFragment.doneIcon.setVisibility(View.VISIBLE);
        cardLoadFragment.balanceLoaded = true;
        TextView textView = cardLoadFragment.balanceView;
        StringBuilder joinText = FieldUtils.builderOf(label, " ");
        DialogHelper.setAmountText(cardLoadFragment.availableBalance, joinText, textView);
    }

    /**
     * Does nothing when no view has focus; otherwise it closes the soft keyboard for that view and
     * clears its focus so the keyboard does not come back on it.
     */
    public static void hideKeyboard(CardLoadFragment cardLoadFragment) {
        InputMethodManager inputMethodManager = (InputMethodManager) cardLoadFragment.getActivity().getSystemService("input_method");
        if (cardLoadFragment.getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(cardLoadFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            cardLoadFragment.getActivity().getCurrentFocus().clearFocus();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522 is the request code used by openPasscode.
        if (requestCode == 522) {
            if (this.app == null) {
                // The app reference may be null if the result arrives before onActivityCreated() has run again, so
                // it is restored from the activity.
                this.app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK) {
                MyApplication myApplication = this.app;
                // Only a non-empty app.passcode counts as a PIN; after a cancelled screen or an
                // empty passcode no request starts and pin stays unchanged.
                if (myApplication != null && myApplication.passcode != null && myApplication.passcode.length() > 0) {
                    this.pin = this.app.passcode;
                    startCardRequest(this.requestMode);
                }
            }
        }
    }

    @Override
    public final void onPrimaryAction() {
        // Mode 3 goes straight to startCardRequest without a PIN. Otherwise a PIN cached in
        // settings.postalCode, which handleResponse stores after a successful balance or account
        // load, is reused; only when none is cached does the passcode screen open, and
        // onActivityResult then resumes with the same requestMode.
        int mode = this.requestMode;
        if (mode == 3) {
            startCardRequest(mode);
        } else if (this.app.settings.postalCode != null && !this.app.settings.postalCode.equals("")) {
            this.pin = this.app.settings.postalCode;
            startCardRequest(this.requestMode);
        } else {
            openPasscode();
        }
    }

    @Override
    public final void onSecondaryAction() {
        // Makes the same choice as onPrimaryAction, so both actions behave alike.
        int mode = this.requestMode;
        if (mode == 3) {
            startCardRequest(mode);
        } else if (this.app.settings.postalCode != null && !this.app.settings.postalCode.equals("")) {
            this.pin = this.app.settings.postalCode;
            startCardRequest(this.requestMode);
        } else {
            openPasscode();
        }
    }

    public final void openPasscode() {
        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
        getActivity().overridePendingTransition(R.anim.animate_in, R.anim.animate_out);
    }

    /**
     * requestMode 1 sends OCP_LOADCARD as task mode 1, requestMode 2 sends OCP_CARDBALANCE as task
     * mode 0, and any other value sends OCP_LOADCARD_MPESA with the fixed PIN "0" as task mode 2.
     * The task's mode numbers differ from requestMode, so a new mode has to be mapped in both
     * places.
     */
    public final void startCardRequest(int mode) {
        if (mode == 1) {
            new CardRequestTask(this, "OCP_LOADCARD", this.pin, 1).execute(new Integer[0]);
            if (this.pin.equals("")) {
                Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
                return;
            }
            return;
        }
        if (mode == 2) {
            new CardRequestTask(this, "OCP_CARDBALANCE", this.pin, 0).execute(new Integer[0]);
            if (this.pin.equals("")) {
                Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
                return;
            }
            return;
        }
        new CardRequestTask(this, "OCP_LOADCARD_MPESA", "0", 2).execute(new Integer[0]);
    }

    /**
     * Hands the result to TransactionStatusActivity through its static fields, which have to be
     * set before startActivity runs; the message fills both the detail and the reference.
     */
    public static void showTransactionStatus(CardLoadFragment cardLoadFragment, int status, String message, double amount) {
        cardLoadFragment.getClass();
        TransactionStatusActivity.transactionType = status;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "TOP UP CARD";
        TransactionStatusActivity.transactionAmount = amount;
        HomeActivity.pendingBillCount = 1;
        // Only requestMode 1 is labelled as an account load; every other mode is labelled as the
        // M-Pesa load.
        if (cardLoadFragment.requestMode == 1) {
            TransactionStatusActivity.operationCode = "OCP_LOADCARD";
        } else {
            TransactionStatusActivity.operationCode = "OCP_LOADCARD_MPESA";
        }
        TransactionStatusActivity.categoryId = 1;
        Intent intent = new Intent(cardLoadFragment.getActivity(), (Class<?>) TransactionStatusActivity.class);
        cardLoadFragment.startActivity(intent);
        // The host activity closes only for status 1 or 901; for any other status it stays beneath
        // the status screen.
        if (status == 1 || status == 901) {
            cardLoadFragment.getActivity().finish();
        }
    }
}

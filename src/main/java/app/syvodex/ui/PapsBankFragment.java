/*
 * Collects the account, country, bank, currency and account number for a PAPS send-to-bank
 * transfer. onCreateView binds the views. onActivityCreated runs before the first onResume: it
 * wires FormClickListener and SpinnerSelectionListener by mode, fills the account spinner and
 * clears the shared picker statics so a new form starts blank. Each onResume then rebuilds the
 * country text, bank text and currency spinner from whatever those statics hold. startBankFetch
 * opens TransactionStatusActivity through its static fields.
 */
package app.syvodex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import adapters.BanksAdapter;
import adapters.CountriesAdapter;
import app.cards.ui.DropdownAdapter;

import com.velrotro.android.AccountSpinnerAdapter;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;


import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import com.velrotro.android.DialogHelper;

/**
 * The PAPS send-to-bank form. Country and bank choices come back through static fields in
 * CountriesAdapter and BanksAdapter, and onResume reads them on resume.
 */
public class PapsBankFragment extends Fragment {
    public static int lastSelectedIndex;
    public static String lastStatus;
    /** The message of the last bank fetch (RequestTask mode 24). */
    public static String lastTitle;
    /**
     * 1 by default; SpinnerSelectionListener sets 2 for a CARDNUM account and 1 for any other.
     */
    public int accountType = 1;
    public RelativeLayout accountNumberRow;
    public EditText accountNumberInput;
    public Spinner accountSpinner;
    public RelativeLayout accountRow;
    public MyApplication app;
    public RelativeLayout bankRow;
    public TextView emptyHintText;
    public RelativeLayout continueRow;
    public RelativeLayout countryRow;
    /**
     * The "countries" extra of the hosting activity's intent, which FormClickListener mode 2
     * passes on to CountriesActivity.
     */
    public String countriesJson;
    public String accountNumber = "";
    public String banksJson;
    /**
     * Currency codes of the chosen bank, minus USD, in the order given. It is empty until onResume
     * parses a bank's list, and its size gates both currency spinner listeners.
     */
    public final ArrayList currencyCodes;
    public RelativeLayout currencyRow;
    public Spinner currencySpinner;
    /**
     * Upper-cased code of the chosen currency, or "" when none; it is cleared whenever no bank is
     * selected.
     */
    public String currencyCode = "";
    /**
     * Spinner rows are maps with keys "1" and "2". Row 0 is always the placeholder, so row p shows
     * currencyCodes entry p-1.
     */
    public final ArrayList currencyEntries;
    /**
     * The spinner position restored on resume; country and bank clicks reset it to 0.
     */
    public int selectedCurrencyIndex;
    public TextView selectedBankText;
    public TextView selectedCountryText;
    public String countryCode = "";
    /**
     * SpinnerSelectionListener uses this to save the encrypted default account.
     */
    public SharedPreferences.Editor prefsEditor;

    public PapsBankFragment() {
        this.currencyEntries = new ArrayList();
        this.currencyCodes = new ArrayList();
    }

    /**
     * Writes the TransactionStatusActivity statics before starting it. countryCode goes in as
     * detail and reference, message as the operation code, along with a zero amount and the
     * bank-fetch status text.
     */
    public static void startBankFetch(PapsBankFragment fragment, String countryCode, String message) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = countryCode;
        TransactionStatusActivity.transactionReference = countryCode;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "PAPPS FETCH BANKS";
        TransactionStatusActivity.transactionAmount = 0.0d;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.operationCode = message;
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        prefsEditor = (getActivity().getSharedPreferences("janeDOEDemoBankPrefs", Context.MODE_PRIVATE)).edit();
        accountRow.setOnClickListener(new FormClickListener(this, 0));
        continueRow.setOnClickListener(new FormClickListener(this, 1));
        countryRow.setOnClickListener(new FormClickListener(this, 2));
        bankRow.setOnClickListener(new FormClickListener(this, 3));
        currencyRow.setOnClickListener(new FormClickListener(this, 4));
        accountNumberRow.setOnClickListener(new FormClickListener(this, 5));
        currencySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        BaseAdapter accountAdapter = new AccountSpinnerAdapter(R.color.list_item_text,
                getActivity(), app, app.settings.copyAccounts());
        accountSpinner.setPopupBackgroundResource(R.color.spinner_popup_background);
        accountSpinner.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();

        // Selects the account whose accNum matches the current accountDetails. If several match,
        // the last one wins; if none match, the spinner keeps its default position.
        for (int i = 0; i < app.settings.accounts.size(); i++) {
            if (((String) ((HashMap) app.settings.accounts
                    .get(i))
                    .get("accNum"))
                    .equals(app.settings.accountDetails
                            .get("accNum"))) {
                accountSpinner.setSelection(i);
            }
        }
        accountSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
        countriesJson = getActivity().getIntent().getStringExtra("countries");
        // Clearing these before the first onResume stops a choice left by an earlier form from
        // showing up.
        CountriesAdapter.selectedName = "";
        CountriesAdapter.selectedCode = "";
        BanksAdapter.selectedCode = "";
        BanksAdapter.selectedName = "";
        BanksAdapter.currenciesJson = "";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_paps_bank, container, false);
        continueRow = (RelativeLayout)rootView.findViewById(R.id.submit_layout);
        countryRow = (RelativeLayout)rootView.findViewById(R.id.country_row);
        bankRow = (RelativeLayout)rootView.findViewById(R.id.bank_row);
        selectedCountryText = (TextView)rootView.findViewById(R.id.selected_country_text);
        selectedBankText = (TextView)rootView.findViewById(R.id.selected_bank_text);
        emptyHintText = (TextView)rootView.findViewById(R.id.empty_hint_text);
        accountNumberInput = (EditText)rootView.findViewById(R.id.account_number_input);
        currencyRow = (RelativeLayout)rootView.findViewById(R.id.currency_row);
        accountNumberRow = (RelativeLayout)rootView.findViewById(R.id.account_number_row);
        currencySpinner = (Spinner)rootView.findViewById(R.id.currency_spinner);
        accountRow = (RelativeLayout)rootView.findViewById(R.id.account_row);
        accountSpinner = (Spinner)rootView.findViewById(R.id.account_spinner);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // i is the index of the currency-entry loop below.
        int i = 0;
        if (!CountriesAdapter.selectedName.isEmpty()) {
            selectedCountryText.setText(CountriesAdapter.selectedName);
            countryCode = CountriesAdapter.selectedCode;
        }
        if (!BanksAdapter.selectedName.isEmpty()) {
            selectedBankText.setText(BanksAdapter.selectedName);
            // Cleared before parsing so repeated resumes do not stack duplicates. A JSONException
            // keeps only the codes added before the bad element.
            currencyCodes.clear();
            emptyHintText.setVisibility(View.GONE);
            currencySpinner.setVisibility(View.VISIBLE);
            try {
                JSONArray currenciesArray = new JSONArray(BanksAdapter.currenciesJson);
                int index = 0;
                while (index < currenciesArray.length()) {
                    String currency = currenciesArray.getString(index);
                    // The comparison ignores case, so "usd" and "USD" are both left out.
                    if (!currency.equalsIgnoreCase("USD")) {
                        currencyCodes.add(currency);
                    }
                    index++;
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: ["usd","eur","gbp"] gives currencyCodes [eur, gbp] and rows "Select
            // Currency", "EUR", "GBP"; picking row 2 sets currencyCode to "GBP".
            currencyEntries.clear();
            HashMap entry = new HashMap<>();
            entry.put("1", "1");
            entry.put("2", "Select Currency");
            currencyEntries.add(entry);
            for (; i < currencyCodes.size(); i++) {
                HashMap mapEntry = DialogHelper.newMap("1", "1");
                mapEntry.put("2", ((String) currencyCodes.get(i)).toUpperCase());
                currencyEntries.add(mapEntry);
            }
            BaseAdapter adapter = new DropdownAdapter(getActivity(),
                    currencyEntries, R.color.dropdown_text_dark, R.color.dropdown_background, 0);
            currencySpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // After a country or bank click the index is 0, so the placeholder shows.
            currencySpinner.setSelection(selectedCurrencyIndex);
        } else {
            // With no bank chosen the currency spinner is hidden and currencyCode is cleared, so
            // continuing stops at the currency check.
            selectedBankText.setText("Select Bank");
            currencyCodes.clear();
            currencySpinner.setVisibility(View.GONE);
            emptyHintText.setVisibility(View.VISIBLE);
            currencyCode = "";
        }
    }
}

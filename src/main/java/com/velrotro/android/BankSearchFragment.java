/*
 * Lets the user search a bank list, an intermediary list and a country list, then hands the chosen
 * bank to the funds transfer screen. Android calls onCreate to load fonts and onCreateView to bind
 * views. It then calls onActivityCreated, which attaches adapters over the lists, registers text
 * watchers and click listeners, and starts loading: DataLoadTask in recipient mode 7, otherwise
 * fetchBanks(1) through showLoadingAndFetch. fetchBanks starts a BankLoadTask with a request key
 * and value chosen from the mode. The filter methods refill, in place, the lists that were given
 * to the adapters and then call notifyDataSetChanged. The static lists, selectedCountry and
 * needsReload are shared by every instance and are public to other classes.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BankSearchFragment extends Fragment {

    /**
     * These four lists are static, so every instance shares them; onActivityCreated clears three of them each time
     * it runs, and allBanks is cleared there too.
     */
    public static final ArrayList allBanks;
    public static final ArrayList shownBanks;
    public static final ArrayList shownIntermediaries;
    public static final ArrayList allIntermediaries;
    /**
     * onResume clears this flag and runs showLoadingAndFetch, so each time it is set this fragment
     * reloads once on its next resume.
     */
    public static boolean needsReload;
    /**
     * Request value for fetchBanks outside the intermediary case. It is overwritten with "KE"
     * unless the recipient mode is 7, where it is sent as it stands.
     */
    public static String selectedCountry;
    /**
     * Full source for filterBanks; its entries are read as KeyValueField records with a label and
     * a value.
     */
    public final ArrayList bankRecords;
    /**
     * Backing list of countryAdapter; filterBanks refills it from bankRecords and
     * onActivityCreated empties it.
     */
    public final ArrayList visibleCountries;
    public MyApplication app;
    public ImageView bankIcon;
    public EventAdapter bankAdapter;
    public ListView bankList;
    public RelativeLayout bankPanel;
    public ProgressBar bankSpinner;
    public ImageView clearBankIcon;
    public ImageView clearCountryIcon;
    public ImageView clearIntermediaryIcon;
    public TwoLineAdapter countryAdapter;
    public ImageView countryIcon;
    public ListView countryList;
    public RelativeLayout countryPanel;
    public LinearLayout emptyStateLayout;
    public EventAdapter intermediaryAdapter;
    public ImageView intermediaryIcon;
    public ListView intermediaryList;
    public RelativeLayout intermediaryPanel;
    public ProgressBar intermediarySpinner;
    public Typeface lightTypeface;
    public ProgressDialog loadingDialog;
    public DecimalFormat amountFormat;
    public ProgressBar progressBar;
    public RelativeLayout resultsPanel;
    public Typeface regularTypeface;
    public EditText searchBankField;
    public EditText searchCountryField;
    public EditText searchIntermediaryField;
    /**
     * Null until an intermediary is picked. fetchBanks(2) refuses to run while it is null and
     * sends its email field as the request value.
     */
    public TransferRecord selectedIntermediary;
    public TextView subtitleText;
    public TextView titleText;
    public SearchTextWatcher bankWatcher;
    public SearchTextWatcher countryWatcher;
    public SearchTextWatcher intermediaryWatcher;

    static {
        allBanks = new ArrayList<>();
        allIntermediaries = new ArrayList<>();
        shownBanks = new ArrayList<>();
        shownIntermediaries = new ArrayList<>();
    }

    /**
     * The per-instance lists start empty here and, unlike the static lists, belong to this
     * fragment alone.
     */
    public BankSearchFragment() {

        bankRecords = new ArrayList<>();
        visibleCountries = new ArrayList<>();
        selectedIntermediary = null;
    }

    /**
     * Writes the chosen bank and optional intermediary into static fields of CashTransferFragment
     * and FundsTransferActivity, then starts FundsTransferActivity from this fragment's activity.
     * Recipient name, account, branch, narration and id are reset to empty or 0, so values left
     * from an earlier transfer are not carried into this one.
     */
    public static void openFundsTransfer(BankSearchFragment bankSearchFragment, TransferRecord bank, TransferRecord intermediaryBank) {

        CashTransferFragment.selectedBank = null;
        CashTransferFragment.selectedBank = bank;
        CashTransferFragment.intermediaryBank = intermediaryBank;
        FundsTransferActivity.transferType = "1";
        FundsTransferActivity.transferMode = UserRecipientsActivity.mode;
        CashTransferFragment.recipientName = "";
        CashTransferFragment.recipientAccount = "";
        FundsTransferActivity.recipientId = 0L;
        CashTransferFragment.narration = "";
        CashTransferFragment.recipientBranch = "";

        Intent intent = new Intent(bankSearchFragment.getActivity(), FundsTransferActivity.class);
        bankSearchFragment.startActivity(intent);
    }

    /**
     * Shows the bank panel and hides the clear icon. If allBanks is empty, it shows the empty
     * state and leaves shownBanks and countryPanel as they were. Otherwise it copies every bank
     * into shownBanks, shows the list and the country panel, and scrolls to the first row.
     */
    public static void refreshBankList(BankSearchFragment searchFragment) {

        searchFragment.bankPanel.setVisibility(View.VISIBLE);
        searchFragment.clearBankIcon.setVisibility(View.GONE);
        if (allBanks.isEmpty()) {
            searchFragment.emptyStateLayout.setVisibility(View.VISIBLE);
            searchFragment.bankList.setVisibility(View.GONE);
            return;
        }
        BankSearchFragment.shownBanks.clear();
        BankSearchFragment.shownBanks.addAll(allBanks);
        searchFragment.bankAdapter.notifyDataSetChanged();
        searchFragment.emptyStateLayout.setVisibility(View.GONE);
        searchFragment.bankList.setVisibility(View.VISIBLE);
        searchFragment.countryPanel.setVisibility(View.VISIBLE);
        searchFragment.bankList.setSelection(0);

    }

    /**
     * Hides the soft keyboard only when the activity has a focused view, then clears that focus.
     * getActivity() must be non-null, so this is only usable while the fragment is attached;
     * "input_method" is the service name held by Context.INPUT_METHOD_SERVICE.
     */
    public static void hideKeyboard(BankSearchFragment searchFragment) {

        InputMethodManager inputMethodManager = (InputMethodManager) searchFragment.getActivity().getSystemService("input_method");
        if (searchFragment.getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(searchFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            searchFragment.getActivity().getCurrentFocus().clearFocus();
        }

    }

    /**
     * With an empty term shownIntermediaries is cleared and refilled with the full list. A
     * non-empty term matches case-insensitively on title or
     * url.
     */
    public static void filterIntermediaries(BankSearchFragment fragment, String term) {

        ArrayList<TransferRecord> filtered;
        // term must be non-null. It is lowercased once, while each record's title and url are
        // lowercased per test. Example: "Ab" becomes "ab" and keeps a record titled "ABC Bank"
        // even when its url lacks "ab".
        String lowerTerm = term.toLowerCase();
        ArrayList<TransferRecord> source = allIntermediaries;
        if (lowerTerm == null || lowerTerm.equals("")) {
            shownIntermediaries.clear();
            shownIntermediaries.addAll(source);
        } else {
            // The filter writes into shownIntermediaries itself, the list intermediaryAdapter was
            // built over, so the notifyDataSetChanged below makes the result visible.
            filtered = shownIntermediaries;
            filtered.clear();

            for (TransferRecord intermediary : source) {
                if (!intermediary.title.toLowerCase().contains(lowerTerm) && !intermediary.url.toLowerCase().contains(lowerTerm))
                    continue;
                filtered.add(intermediary);
            }
        }

        fragment.intermediaryAdapter.notifyDataSetChanged();

    }

    @Override
    public final void onActivityCreated(Bundle bundle) {

        // Runs after onCreateView has bound the views; the typeface calls below need titleText and
        // subtitleText to be non-null, and onCreate must already have loaded the fonts.
        super.onActivityCreated(bundle);

        getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols decimalFormatSymbols = amountFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        // The symbols must be set back because getDecimalFormatSymbols returns a copy. With ',' as
        // grouping separator, 1234567.5 formats as "1,234,567.5".
        amountFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        titleText.setTypeface(regularTypeface);
        subtitleText.setTypeface(lightTypeface);

        app = (MyApplication) getActivity().getApplication();

        this.visibleCountries.clear();
        this.countryAdapter = new TwoLineAdapter(getActivity(), visibleCountries);
        this.countryList.setAdapter(this.countryAdapter);
        this.bankAdapter = new EventAdapter(0, getActivity(), shownBanks);
        this.intermediaryAdapter = new EventAdapter(0, getActivity(), shownIntermediaries);
        this.bankList.setAdapter(this.bankAdapter);
        this.intermediaryList.setAdapter(this.intermediaryAdapter);
        // The static lists outlive any one fragment, so clearing them means a new screen starts
        // empty until a load fills it. allIntermediaries keeps its contents.
        allBanks.clear();
        shownBanks.clear();
        shownIntermediaries.clear();
        this.bankAdapter.notifyDataSetChanged();
        this.intermediaryAdapter.notifyDataSetChanged();
        // Each of SearchTextWatcher, ResetClickListener and SelectionItemClickListener serves
        // several views; every instance gets this fragment and a different int.
        this.bankWatcher = new SearchTextWatcher(this, 2);
        this.intermediaryWatcher = new SearchTextWatcher(this, 1);
        this.countryWatcher = new SearchTextWatcher(this, 0);
        this.searchBankField.addTextChangedListener(this.bankWatcher);
        this.searchIntermediaryField.addTextChangedListener(this.intermediaryWatcher);
        this.searchCountryField.addTextChangedListener(this.countryWatcher);
        this.clearBankIcon.setOnClickListener(new ResetClickListener(this, 0));
        this.clearIntermediaryIcon.setOnClickListener(new ResetClickListener(this, 1));
        this.clearCountryIcon.setOnClickListener(new ResetClickListener(this, 2));
        this.emptyStateLayout.setOnClickListener(new ResetClickListener(this, 3));
        this.bankList.setOnItemClickListener(new SelectionItemClickListener(this, 0));
        this.intermediaryList.setOnItemClickListener(new SelectionItemClickListener(this, 1));
        this.countryList.setOnItemClickListener(new SelectionItemClickListener(this, 2));

        // Mode 7 sets hints on all three search fields and starts DataLoadTask on the shared
        // thread pool. Any other mode sets only the bank hint and loads through
        // showLoadingAndFetch.
        if (UserRecipientsActivity.mode == 7) {
            this.searchBankField.setHint("SEARCH BANK");
            this.searchIntermediaryField.setHint("Choose intermediary bank");
            this.searchCountryField.setHint("Search country");
            new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

        } else {
            this.searchBankField.setHint("SEARCH BANK");
            this.showLoadingAndFetch();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getResources().getInteger(R.integer.bank_search_flag);
        // createFromAsset reads from the app's assets folder; these run before onCreateView and
        // onActivityCreated in the fragment lifecycle.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Binds every view that onActivityCreated and the filter methods use later; any ID that is missing leaves
        // a null field, which fails when onActivityCreated runs.
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_bank_search, viewGroup, false);
        // android.R.id.list is the platform's ID, not one from this app's R class.
        this.bankList = (ListView) rootView.findViewById(android.R.id.list);
        this.searchBankField = (EditText) rootView.findViewById(R.id.search_edit);
        this.clearBankIcon = (ImageView) rootView.findViewById(R.id.clear_image);
        this.bankIcon = (ImageView) rootView.findViewById(R.id.fragment_bank_search_search_icon);
        this.bankSpinner = (ProgressBar) rootView.findViewById(R.id.loader);
        this.titleText = (TextView) rootView.findViewById(R.id.fragment_bank_search_title_text);
        this.subtitleText = (TextView) rootView.findViewById(R.id.fragment_subtitle_text);
        this.emptyStateLayout = (LinearLayout) rootView.findViewById(R.id.fragment_empty_state_layout);
        this.bankPanel = (RelativeLayout) rootView.findViewById(R.id.fragment_bank_search_empty_layout);
        this.countryPanel = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.list_view_progress);
        this.intermediaryList = (ListView) rootView.findViewById(R.id.intermediary_list);
        this.searchIntermediaryField = (EditText) rootView.findViewById(R.id.search_intermediary_field);
        this.clearIntermediaryIcon = (ImageView) rootView.findViewById(R.id.clear_intermediary_icon);
        this.intermediaryIcon = (ImageView) rootView.findViewById(R.id.intermediary_icon);
        this.intermediarySpinner = (ProgressBar) rootView.findViewById(R.id.intermediary_spinner);
        this.intermediaryPanel = (RelativeLayout) rootView.findViewById(R.id.intermediary_panel);
        this.countryList = (ListView) rootView.findViewById(R.id.country_list);
        this.searchCountryField = (EditText) rootView.findViewById(R.id.search_country_field);
        this.clearCountryIcon = (ImageView) rootView.findViewById(R.id.clear_country_icon);
        this.countryIcon = (ImageView) rootView.findViewById(R.id.country_icon);
        this.resultsPanel = (RelativeLayout) rootView.findViewById(R.id.results_panel);
        return rootView;
    }

    @Override
    public final void onResume() {

        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }

        // The flag is cleared before fetching, so one set of needsReload triggers one reload even
        // if the fragment resumes again before that load ends.
        if (needsReload) {
            needsReload = false;
            this.showLoadingAndFetch();
        }
    }

    /**
     * Shows the list progress bar and starts the type-1 request through fetchBanks.
     */
    public final void showLoadingAndFetch() {

        this.loadingDialog = new ProgressDialog(getActivity());
        this.loadingDialog.setMessage("Loading...");
        this.progressBar.setVisibility(View.VISIBLE);


        this.fetchBanks(1);

    }

    /**
     * Refills visibleCountries, the list behind countryAdapter, from bankRecords; query must be
     * non-null. An empty query copies every record. A non-empty one keeps records whose lowercased
     * label or value contains the query as passed. Example: "ke" keeps an entry labelled "Kenya",
     * while "Ke" keeps nothing, since only the record side is lowercased.
     */
    public final void filterBanks(String query) {

        this.visibleCountries.clear();
        String name;
        String value;

        if (!query.equals("")) {

            for (KeyValueField pair : (ArrayList<KeyValueField>) this.bankRecords) {

                name = pair.label.toLowerCase();
                value = pair.value.toLowerCase();
                if (!name.contains(query) && !value.contains(query)) continue;
                this.visibleCountries.add(pair);

            }

            // bankList is shown when something matched and gone when nothing did; the empty-query
            // branch leaves its visibility unchanged.
            if (!this.visibleCountries.isEmpty()) {
                this.bankList.setVisibility(View.VISIBLE);
            } else {
                this.bankList.setVisibility(View.GONE);
            }
        } else {
            this.visibleCountries.addAll(this.bankRecords);
        }

        // The country list and results panel are shown in every case, even with no matches.
        this.countryList.setVisibility(View.VISIBLE);
        this.resultsPanel.setVisibility(View.VISIBLE);

        this.countryAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a BankLoadTask with parameters {"", value, key}. Type 2 sends the selected
     * intermediary's email under "INTERMEDIARY". Any other type sends selectedCountry under
     * "INTERNATIONALLIST" in recipient mode 7, or else first sets selectedCountry to "KE" and
     * sends it under "MPESALIST". Example: type 1 outside mode 7 runs {"", "KE", "MPESALIST"}.
     */
    public final void fetchBanks(int type) {

        BankLoadTask task = new BankLoadTask(this, type);
        String value, key;

        if (type == 2) {

            // Without an intermediary the method shows a toast and returns, and the task built
            // above is never executed.
            if (this.selectedIntermediary == null) {
                Toast.makeText(getActivity(), "Please choose the destination bank", Toast.LENGTH_LONG).show();
                return;
            }

            value = this.selectedIntermediary.email;
            key = "INTERMEDIARY";

        } else {

            if (UserRecipientsActivity.mode == 7) {
                value = selectedCountry;
                key = "INTERNATIONALLIST";
            } else {
                value = selectedCountry = "KE";
                key = "MPESALIST";
            }
        }

        // THREAD_POOL_EXECUTOR lets this task run in parallel with DataLoadTask or another fetch.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", value, key});

    }
}

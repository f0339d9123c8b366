/*
 * Screen for choosing a destination bank, an optional intermediary bank and, in one mode, a
 * country whose banks are loaded. The full data lives in the static bankList and intermediaryList.
 * The static visibleBanks and visibleIntermediaries and the per-instance visibleCountries hold
 * what the adapters show; filters rewrite them in place and then notify the adapter. Lifecycle
 * order matters: onCreate loads fonts, onCreateView binds views, then onActivityCreated builds
 * adapters and attaches SearchTextWatcher, BankSearchClickListener and BankItemClickListener
 * instances, starting a DataLoadTask when UserRecipientsActivity.mode is 7. loadBankData starts a
 * BankLoadTask, and openFundsTransfer passes the choice on through static fields.
 */
package app.transfer;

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

import com.velrotro.android.BankLoadTask;
import com.velrotro.android.DataLoadTask;
import com.velrotro.android.EventAdapter;
import com.velrotro.android.FundsTransferActivity;
import com.velrotro.android.KeyValueField;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.CashTransferFragment;
import com.velrotro.android.TransferRecord;
import com.velrotro.android.TwoLineAdapter;
import com.velrotro.android.UserRecipientsActivity;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class BankSearchFragment extends Fragment {

    /**
     * Static, so these lists outlive any one fragment and are shared by every instance; being
     * final, they are only changed in place, so the adapters built on them keep seeing the same
     * objects.
     */
    public static final ArrayList bankList;
    public static final ArrayList visibleBanks;
    public static final ArrayList visibleIntermediaries;
    public static final ArrayList intermediaryList;
    /**
     * Set in onActivityCreated to US-locale formatting with ',' as the grouping separator, so
     * 1234567.5 formats as "1,234,567.5".
     */
    public DecimalFormat amountFormat;
    /**
     * Destination bank picked in the bank list; loadBankData(2) needs it, and an intermediary tap
     * passes it to openFundsTransfer.
     */
    public TransferRecord selectedBank;
    public Typeface lightFont;
    public Typeface regularFont;
    public EventAdapter bankAdapter;
    public TwoLineAdapter countryAdapter;
    public EventAdapter intermediaryAdapter;
    public MyApplication application;
    public ProgressBar loadingBar;
    public RelativeLayout bankSection;
    public RelativeLayout bankResultsSection;
    public LinearLayout emptyMessage;
    public ProgressBar bankSearchProgress;
    public TextView titleView;
    public ImageView bankClearButton;
    public ImageView bankSearchIcon;
    public EditText bankSearchField;
    public TextView subtitleView;
    public RelativeLayout intermediarySection;
    public ProgressBar intermediarySearchProgress;
    public ImageView intermediaryClearButton;
    public ImageView intermediarySearchIcon;
    public EditText intermediarySearchField;
    public RelativeLayout countrySection;
    public ImageView countryClearButton;
    public ImageView countrySearchIcon;
    public EditText countrySearchField;
    public ListView bankListView;
    public ListView countryListView;
    public ListView intermediaryListView;
    public ProgressDialog loadingDialog;
    /**
     * Kept as fields so BankItemClickListener can detach and reattach them around programmatic
     * setText calls.
     */
    public SearchTextWatcher bankWatcher;
    public SearchTextWatcher intermediaryWatcher;
    public SearchTextWatcher countryWatcher;
    /**
     * Source for filterCountries, with visibleCountries as the subset the country adapter shows;
     * unlike the bank lists, both belong to one instance.
     */
    public final ArrayList allCountries;
    public final ArrayList visibleCountries;
    /**
     * Static country key sent to the loader; set by a country tap, or forced to "KE" by
     * loadBankData outside mode 7.
     */
    public static String countryCode;

    static {
        bankList = new ArrayList<>();
        visibleBanks = new ArrayList<>();
        visibleIntermediaries = new ArrayList<>();
        intermediaryList = new ArrayList<>();
    }

    public BankSearchFragment() {
        super();
        allCountries = new ArrayList<>();
        visibleCountries = new ArrayList<>();
    }

    /**
     * Clears the recipient name, account, id, narration and branch in static fields before
     * starting FundsTransferActivity, so nothing from an earlier transfer carries over. fallback
     * is the intermediary and is null when a bank goes straight to the transfer.
     */
    public static void openFundsTransfer(final BankSearchFragment fragment, final TransferRecord bank, TransferRecord fallback) {
        CashTransferFragment.selectedBank = null;
        CashTransferFragment.selectedBank = bank;
        CashTransferFragment.intermediaryBank = fallback;
        FundsTransferActivity.transferType = "1";
        // transferMode copies UserRecipientsActivity.mode, so the next screen sees the same mode
        // value.
        FundsTransferActivity.transferMode = UserRecipientsActivity.mode;
        CashTransferFragment.recipientName = "";
        CashTransferFragment.recipientAccount = "";
        FundsTransferActivity.recipientId = 0L;
        CashTransferFragment.narration = "";
        CashTransferFragment.recipientBranch = "";
        final Intent intent = new Intent(fragment.getActivity(), FundsTransferActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Restores the unfiltered bank list after the bank query is cleared; with an empty bankList it
     * shows the empty message instead. setSelection(0) scrolls the list back to the top.
     */
    public static void showBanks(final BankSearchFragment fragment) {
        fragment.bankSection.setVisibility(View.VISIBLE);
        fragment.bankClearButton.setVisibility(View.GONE);
        ArrayList bankList = BankSearchFragment.bankList;
        if (bankList.isEmpty()) {
            fragment.emptyMessage.setVisibility(View.VISIBLE);
            fragment.bankListView.setVisibility(View.GONE);
        } else {
            ArrayList visibleBanks = BankSearchFragment.visibleBanks;
            visibleBanks.clear();
            visibleBanks.addAll(bankList);
            fragment.bankAdapter.notifyDataSetChanged();
            fragment.emptyMessage.setVisibility(View.GONE);
            fragment.bankListView.setVisibility(View.VISIBLE);
            fragment.bankResultsSection.setVisibility(View.VISIBLE);
            fragment.bankListView.setSelection(0);
        }
    }

    /**
     * Rebuilds visibleIntermediaries from intermediaryList as a case-insensitive substring match
     * on title, then on url. For the query "Ab", an entry titled "Abc Bank" matches on title, and
     * one titled "Other" with url "XYZABX" matches on url. value must not be null, since it is
     * lower-cased before any check.
     */
    public static void filterIntermediaries(final BankSearchFragment fragment, final String value) {
        final String query = value.toLowerCase();
        final ArrayList intermediaryList = BankSearchFragment.intermediaryList;
        final ArrayList visibleIntermediaries = BankSearchFragment.visibleIntermediaries;
        boolean matches;
        // Both branches clear the list before filling it, so entries do not repeat.
        if (query != null && !query.equals("")) {
            visibleIntermediaries.clear();
            final Iterator<TransferRecord> iterator = intermediaryList.iterator();
            while (iterator.hasNext()) {
                final TransferRecord intermediary = iterator.next();
                Object text = intermediary.title;
                text = ((String)text).toLowerCase();
                matches = ((String) text).contains(query);
                if (!matches) {
                    text = intermediary.url;
                    text = ((String)text).toLowerCase();
                    matches = ((String) text).contains(query);
                    if (!matches) {
                        continue;
                    }
                }
                visibleIntermediaries.add(intermediary);
            }
        }
        else {
            visibleIntermediaries.clear();
            visibleIntermediaries.addAll(intermediaryList);
        }
        // The adapter holds visibleIntermediaries itself, so this notify is all it needs to
        // redraw.
        fragment.intermediaryAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the soft keyboard from whichever view has focus, then clears that focus; with nothing
     * focused it does nothing. The fragment must be attached, because getActivity() is used
     * directly.
     */
    public static void hideKeyboard(final BankSearchFragment fragment) {
        final InputMethodManager inputMethodManager = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
        if (fragment.getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            fragment.getActivity().getCurrentFocus().clearFocus();
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        this.amountFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        // getDecimalFormatSymbols hands back a copy, so the changed separator only takes effect
        // once the symbols are set back on the format.
        final DecimalFormatSymbols decimalFormatSymbols = this.amountFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        this.amountFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        titleView.setTypeface(this.regularFont);
        subtitleView.setTypeface(this.lightFont);
        this.application = (MyApplication)getActivity().getApplication();
        // visibleCountries starts empty, and the country list fills only once filterCountries
        // runs.
        this.visibleCountries.clear();
        this.countryAdapter = new TwoLineAdapter(getActivity(), this.visibleCountries);
        countryListView.setAdapter(countryAdapter);
        bankSection.setVisibility(View.VISIBLE);
        bankClearButton.setVisibility(View.GONE);
        // bankAdapter is only created here when bankList already has entries; otherwise the empty
        // message shows.
        if (BankSearchFragment.bankList.isEmpty()) {
            emptyMessage.setVisibility(View.VISIBLE);
            bankListView.setVisibility(View.GONE);
        }
        else {
            BankSearchFragment.visibleBanks.clear();
            BankSearchFragment.visibleBanks.addAll(BankSearchFragment.bankList);
            BankSearchFragment.bankList.size();
            this.bankAdapter = new EventAdapter(1, this.getActivity(), BankSearchFragment.visibleBanks);
            this.bankListView.setAdapter(bankAdapter);
            this.bankAdapter.notifyDataSetChanged();
            emptyMessage.setVisibility(View.GONE);
            bankListView.setVisibility(View.VISIBLE);
            bankResultsSection.setVisibility(View.VISIBLE);
            bankListView.setSelection(0);
        }
        // The intermediary adapter is built on visibleIntermediaries in every case, so
        // filterIntermediaries can notify it later.
        this.intermediaryAdapter = new EventAdapter(1, this.getActivity(), BankSearchFragment.visibleIntermediaries);
        intermediaryListView.setAdapter(intermediaryAdapter);
        this.intermediaryAdapter.notifyDataSetChanged();
        // The mode numbers match SearchTextWatcher's switch: 2 for bank, 1 for intermediary, 0 for
        // country. Watchers and listeners are attached only after the adapters above are set up.
        bankWatcher = new SearchTextWatcher(this, 2);
        intermediaryWatcher = new SearchTextWatcher(this, 1);
        countryWatcher = new SearchTextWatcher(this, 0);
        bankSearchField.addTextChangedListener(bankWatcher);
        intermediarySearchField.addTextChangedListener(intermediaryWatcher);
        countrySearchField.addTextChangedListener(countryWatcher);
        // Clear-button modes 0, 1 and 2 reset the bank, intermediary and country fields; mode 3 on
        // the empty message does nothing in BankSearchClickListener.
        bankClearButton.setOnClickListener(new BankSearchClickListener(this, 0));
        intermediaryClearButton.setOnClickListener(new BankSearchClickListener(this, 1));
        countryClearButton.setOnClickListener(new BankSearchClickListener(this, 2));
        emptyMessage.setOnClickListener(new BankSearchClickListener(this, 3));
        // Item-click modes 0, 1 and 2 handle bank, intermediary and country picks.
        bankListView.setOnItemClickListener(new BankItemClickListener(this, 0));
        intermediaryListView.setOnItemClickListener(new BankItemClickListener(this, 1));
        countryListView.setOnItemClickListener(new BankItemClickListener(this, 2));
        if (UserRecipientsActivity.mode == 7) {
            bankSearchField.setHint("SEARCH BANK");
            intermediarySearchField.setHint("Choose intermediary bank");
            countrySearchField.setHint("Search country");
            DataLoadTask bankLoadTask = new DataLoadTask(this);
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
            // AsyncTasks instead of queueing behind them on the default serial executor.
            bankLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        else {
            bankSearchField.setHint("SEARCH BANK");
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources().getInteger(R.integer.bank_search_flag);
        // The fonts load in onCreate, so they are ready before onActivityCreated applies them to the title views.
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Binds every view the other methods use; onActivityCreated runs after this and relies on
        // these fields being set.
        final ViewGroup viewGroup = (ViewGroup)inflater.inflate(R.layout.fragment_bank_search, container, false);
        // The bank list uses the framework id android.R.id.list, and bankSection is the layout's
        // container view.
        this.bankListView = (ListView)viewGroup.findViewById(android.R.id.list);
        this.bankSearchField = (EditText)viewGroup.findViewById(R.id.bank_search_field);
        this.bankClearButton = (ImageView)viewGroup.findViewById(R.id.bank_search_clear);
        this.bankSearchIcon = (ImageView)viewGroup.findViewById(R.id.bank_search_icon);
        this.bankSearchProgress = (ProgressBar)viewGroup.findViewById(R.id.bank_search_progress);
        this.titleView = (TextView)viewGroup.findViewById(R.id.title_view);
        this.subtitleView = (TextView)viewGroup.findViewById(R.id.subtitle_view);
        this.emptyMessage = (LinearLayout)viewGroup.findViewById(R.id.empty_message);
        this.bankSection = (RelativeLayout)viewGroup.findViewById(R.id.container);
        this.bankResultsSection = (RelativeLayout)viewGroup.findViewById(R.id.bank_list_section);
        this.loadingBar = (ProgressBar)viewGroup.findViewById(R.id.loading_bar);
        this.intermediaryListView = (ListView)viewGroup.findViewById(R.id.intermediary_bank_list_view);
        this.intermediarySearchField = (EditText)viewGroup.findViewById(R.id.intermediary_bank_search_field);
        this.intermediaryClearButton = (ImageView)viewGroup.findViewById(R.id.intermediary_bank_search_clear);
        this.intermediarySearchIcon = (ImageView)viewGroup.findViewById(R.id.intermediary_bank_search_icon);
        this.intermediarySearchProgress = (ProgressBar)viewGroup.findViewById(R.id.intermediary_bank_search_progress);
        this.intermediarySection = (RelativeLayout)viewGroup.findViewById(R.id.intermediary_bank_section);
        this.countryListView = (ListView)viewGroup.findViewById(R.id.country_list_view);
        this.countrySearchField = (EditText)viewGroup.findViewById(R.id.country_search_field);
        this.countryClearButton = (ImageView)viewGroup.findViewById(R.id.country_search_clear);
        this.countrySearchIcon = (ImageView)viewGroup.findViewById(R.id.country_search_icon);
        this.countrySection = (RelativeLayout)viewGroup.findViewById(R.id.country_section);
        return(View) viewGroup;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fills application only when it is still null; onActivityCreated normally sets it first.
        if (this.application == null) {
            this.application = (MyApplication)getActivity().getApplication();
        }
    }

    /**
     * The country filter lower-cases value, so the match against the lower-cased label or value
     * ignores case.
     */
    public final void filterCountries(final String value) {
        // Cleared first so each call rebuilds the list, and a blank value copies every country
        // back. For value "ab", a label "Abc" matches on label, and an entry whose value holds
        // "XAB" matches on value.
        this.visibleCountries.clear();
        final ArrayList allCountries = this.allCountries;
        final boolean blankQuery = value.equals("");
        if (blankQuery != true) {
            final Iterator<KeyValueField> iterator = allCountries.iterator();
            while (iterator.hasNext()) {
                final KeyValueField keyValueField = iterator.next();
                Object text = keyValueField.label;
                text = ((String)text).toLowerCase();
                boolean matches = ((String)text).contains(value.toLowerCase());
                if (!matches) {
                    text = keyValueField.value;
                    text = ((String)text).toLowerCase();
                    matches = ((String) text).contains(value.toLowerCase());
                    if (!matches) {
                        continue;
                    }
                }
                this.visibleCountries.add(keyValueField);
            }
            final boolean empty = this.visibleCountries.isEmpty();
            if (empty != true) {
                bankListView.setVisibility(View.VISIBLE);
            }
            else {
                bankListView.setVisibility(View.GONE);
            }
        }
        else {
            this.visibleCountries.addAll(allCountries);
        }
        // The country list and section are shown whatever the result, so an empty match still
        // leaves the section visible.
        countryListView.setVisibility(View.VISIBLE);
        countrySection.setVisibility(View.VISIBLE);
        countryAdapter.notifyDataSetChanged();
    }

    // mode 2 loads the intermediaries of the selected destination bank; otherwise the banks of a country
    public final void loadBankData(final int mode) {
        // The task is created before the checks, so on the early return it is dropped unstarted.
        BankLoadTask bankLoadTask = new BankLoadTask(this, mode);
        String filter;
        String listKey;
        // With no selectedBank the Toast is shown and the call returns without loading.
        if (mode == 2) {
            if (this.selectedBank == null) {
                Toast.makeText(this.getActivity(), "Please choose the destination bank", Toast.LENGTH_LONG).show();
                return;
            }
            // In mode 2 the key sent is the selected bank's email field, paired with the
            // "INTERMEDIARY" filter.
            listKey = this.selectedBank.email;
            filter = "INTERMEDIARY";
        }
        else if (UserRecipientsActivity.mode == 7) {
            listKey = BankSearchFragment.countryCode;
            filter = "INTERNATIONALLIST";
        }
        else {
            // Outside mode 7 the key is forced to "KE" and stored in countryCode too, so later
            // reads of countryCode agree with what was loaded.
            listKey = "KE";
            BankSearchFragment.countryCode = "KE";
            filter = "MPESALIST";
        }
        // The loader gets three strings in order: an empty first value, the list key, then the
        // filter name.
        bankLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "", listKey, filter });
    }
}

/*
 * Shows one payment card (its number in four groups of four, expiry, name and brand logo) with a
 * form to blacklist or whitelist it, built from action, reason and country dropdowns, region and
 * merchant rows and two amount inputs. onCreateView binds the views, and onActivityCreated then
 * fills the dropdowns, reads the card details from the host activity's Intent and attaches
 * listeners, so both must run before any listener fires. The dropdown rows come from blacklist
 * reasons saved in preferences, a fixed two-entry action list and CardsFragment.currencies. A
 * submit needs a pin, taken from saved settings or from PasscodeActivity through onActivityResult,
 * and then starts a LoginTask whose operation code listType selects. openTransactionStatus passes
 * the outcome to TransactionStatusActivity through its static fields.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.cards.ui.CountryListAdapter;
import app.cards.ui.DropdownAdapter;
import app.cards.ui.OptionListAdapter;
import app.cards.ui.RegionListAdapter;
import app.cards.model.CardReason;
import app.items.CountryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import com.velrotro.android.DialogHelper;

public class CardListFragment extends Fragment implements ActionCallback {
    /**
     * Date parts kept by the fragment for a date picker; they are not read anywhere in this class.
     */
    public int pickerMonth;
    public int pickerDay;
    public String actionCode = "";
    public int pickerYear;
    public String reasonCode = "";
    public String reasonText = "";
    public static int cardActionStatus;
    public static String cardActionMessage;
    public String cardScheme = "";
    public String pin = "";

    public SharedPreferences prefs;

    public ImageView cardImageView;
    public MyApplication app;
    public String cardUid = "";
    public String cardPan = "";
    public String expiryDate = "";
    public String cardName = "";
    public String regionCode = "";
    public String merchantCode = "";
    public TextView cardNameView;
    public TextView expiryView;
    /**
     * Rows for the action dropdown, each a HashMap keyed "1", "2" and "3"; filled in
     * onActivityCreated with a header row whose "3" value is "0", then BlackList with id "1" and
     * WhiteList with id "2".
     */
    public final ArrayList actionItems = new ArrayList();
    public final ArrayList reasonItems = new ArrayList();
    public final ArrayList countryItems = new ArrayList();
    public final int cardListType = 1;
    /**
     * Static, so one list is shared by every instance; onActivityCreated clears it and refills it
     * from preferences each time it runs.
     */
    public static final ArrayList blacklistReasons = new ArrayList();
    /**
     * Picks the operation in submitCardAction and openTransactionStatus: 1 means blacklist, any
     * other value means whitelist.
     */
    public int listType = 0;
    public String country = "";
    public LinearLayout loadingLayout;
    public TextView statusView;
    public Spinner actionSpinner;
    public Spinner reasonSpinner;
    public LinearLayout extraRow;
    public TextView regionView;
    public TextView merchantView;
    public EditText firstInput;
    public EditText secondInput;
    public LinearLayout optionalLayout;
    public RelativeLayout regionRow;
    public LinearLayout submitRow;
    public TextView cardGroupOne;
    public TextView recipientsView;
    public RelativeLayout merchantRow;
    public RelativeLayout dateRow;
    public RelativeLayout optionalRow;
    public RelativeLayout cardRow;
    public RelativeLayout reasonRow;
    public RelativeLayout actionRow;
    public RelativeLayout countryRow;
    public Spinner countrySpinner;
    public TextView cardGroupTwo;
    public TextView cardGroupThree;
    public TextView cardGroupFour;
    /** What shakes when the maximum amount is missing or not above the minimum: its input. */
    public View maxAmountRow;


    /**
     * Fills the four number TextViews from the PAN, four characters at a time. A trailing group
     * shorter than four is dropped, so a 19-character PAN gives groups at 0, 4, 8, 12 and
     * 16-character slices only, and only the first four groups are shown. The PAN needs at least
     * 16 characters after trimming to fill all four groups.
     */
    private void setCardNumberGroups(String pan) {
        String cleanPan = pan.trim();

        if (!pan.isEmpty() && pan != null) {
            java.util.List<String> groups = new java.util.ArrayList<>();
            int len = cleanPan.length();

            // split into chunks of 4, skipping any incomplete final chunk
            for (int i = 0; i < len; i += 4) {
                int next = i + 4;
                if (next <= len) {
                    groups.add(cleanPan.substring(i, next));
                }
            }

            cardGroupOne.setText(groups.get(0));
            cardGroupTwo.setText(groups.get(1));
            cardGroupThree.setText(groups.get(2));
            cardGroupFour.setText(groups.get(3));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept on the fragment so onPrimaryAction, onSecondaryAction and onActivityResult can read
        // the saved settings and passcode.
        this.app = (MyApplication)this.getActivity().getApplication();
        this.prefs = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs.edit();
        // Clearing first keeps reasons from an earlier run from showing up twice when the fragment
        // is created again.
        blacklistReasons.clear();
        String reasonsJson = this.prefs.getString("PS_USER_CARD_BLACK_LIST_REASONS", "");

        try {
            // Each array element becomes one CardReason; a missing "id" or "description" key
            // leaves that field at its CardReason default.
            JSONArray jsonArray = new JSONArray(reasonsJson);

            for(int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CardReason cardReason = new CardReason();
                if (jsonObject.has("id")) {
                    cardReason.id = jsonObject.getString("id");
                }

                if (jsonObject.has("description")) {
                    cardReason.description = jsonObject.getString("description");
                }

                blacklistReasons.add(cardReason);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }


        HashMap categoryRow = DialogHelper.newMap("1", "1", "2", "Reason");
        categoryRow.put("3", "0");
        // Header row first, so reason rows start at position 1 and keep the same order as
        // blacklistReasons.
        this.reasonItems.add(categoryRow);

        for(int i = 0; i < blacklistReasons.size(); ++i) {

            HashMap categoryRow1 = DialogHelper.newMap("1", "1");
            // Key "2" holds the text of the row and key "3" the reason id.
            categoryRow1.put("2", ((CardReason)blacklistReasons.get(i)).description);
            categoryRow1.put("3", ((CardReason)blacklistReasons.get(i)).id);
            this.reasonItems.add(categoryRow1);
        }

        categoryRow = DialogHelper.newMap("1", "1", "2", "Card Action");
        categoryRow.put("3", "0");
        HashMap cardRow2 = new HashMap();
        cardRow2.put("1", "1");
        cardRow2.put("2", "BlackList");
        cardRow2.put("3", "1");
        HashMap cardRow3 = new HashMap();
        cardRow3.put("1", "1");
        cardRow3.put("2", "WhiteList");
        cardRow3.put("3", "2");
        // Order matters: header at position 0, BlackList at 1, WhiteList at 2.
        this.actionItems.add(categoryRow);
        this.actionItems.add(cardRow2);
        this.actionItems.add(cardRow3);


        categoryRow = DialogHelper.newMap("1", "1", "2", "Country");
        categoryRow.put("3", "0");
        this.countryItems.add(categoryRow);

        // Country rows are built from the currency list that CardsFragment holds, using each
        // item's name as text and its code as id.
        for(int i = 0; i < CardsFragment.currencies.size(); ++i) {
            HashMap row = DialogHelper.newMap("1", "1");
            row.put("2", CardsFragment.currencies.get(i).name);
            row.put("3", CardsFragment.currencies.get(i).code);
            this.countryItems.add(row);
        }


        // Actions Dropdown
        BaseAdapter spinAdapter1 = new DropdownAdapter(this.getActivity(), this.actionItems, R.color.dashitem_title, R.color.white, 0);
        // The three dropdowns share DropdownAdapter with the same colours; only the row list
        // differs.
        actionSpinner.setAdapter(spinAdapter1);
        spinAdapter1.notifyDataSetChanged();

        // Reasons Dropdown
        BaseAdapter spinAdapter2 = new DropdownAdapter(this.getActivity(), this.reasonItems, R.color.dashitem_title, R.color.white, 0);
        reasonSpinner.setAdapter(spinAdapter2);
        spinAdapter2.notifyDataSetChanged();


        // Country Dropdown
        BaseAdapter countryAdapter = new DropdownAdapter(this.getActivity(), this.countryItems, R.color.dashitem_title, R.color.white, 0);
        countrySpinner.setAdapter(countryAdapter);
        countryAdapter.notifyDataSetChanged();



        // The card details come from the Intent that started the host activity, so that activity
        // must be launched with these extras.
        this.cardUid = this.getActivity().getIntent().getStringExtra("cardUID");
        this.cardPan = this.getActivity().getIntent().getStringExtra("cardPan");
        this.expiryDate = this.getActivity().getIntent().getStringExtra("expiryDate");
        this.cardName = this.getActivity().getIntent().getStringExtra("cardName");
        this.country = this.getActivity().getIntent().getStringExtra("country");
        this.cardScheme = this.getActivity().getIntent().getStringExtra("cardScheme");

        // Load card image
        AppUtils.setCardBrandLogo(cardPan, cardImageView);

        Iterator iterator = CardsFragment.currencies.iterator();
        while(true) {
            if (!iterator.hasNext()) {
                break;
            }

            CountryItem country = (CountryItem)iterator.next();
            if (country.code.equals(this.country)) {
                break;
            }
        }


        cardNameView.setVisibility(View.VISIBLE);
        // The loading layout is hidden once the card details are in place.
        loadingLayout.setVisibility(View.GONE);


        // Uses the PAN that was just read from the Intent, so this must come after those reads.
        setCardNumberGroups(cardPan);
        this.expiryView.setText(AppUtils.formatCardExpiry(this.expiryDate));
        this.cardNameView.setText(AppUtils.formatCardName(this.cardName.toUpperCase()));


        // Each row and spinner gets its own listener bound to this fragment, told apart by the int
        // passed in; all are set only after the dropdown adapters exist.
        regionRow.setOnClickListener(new CardListFormClickListener(this, 4));
        merchantRow.setOnClickListener(new CardListFormClickListener(this, 5));
        // The two amount inputs share one watcher class, created with 0 for the first input and 1
        // for the second.
        this.firstInput.addTextChangedListener(new AmountTextWatcher(this, 0));
        this.secondInput.addTextChangedListener(new AmountTextWatcher(this, 1));
        this.actionSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 1));
        actionRow.setOnClickListener(new CardListFormClickListener(this, 6));
        this.reasonSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 2));
        reasonRow.setOnClickListener(new CardListFormClickListener(this, 7));
        dateRow.setOnClickListener(new CardListFormClickListener(this, 8));
        optionalRow.setOnClickListener(new CardListFormClickListener(this, 0));
        countrySpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 0));
        countryRow.setOnClickListener(new CardListFormClickListener(this, 1));

        cardRow.setOnClickListener(new CardListFormClickListener(this, 2));
        submitRow.setOnClickListener(new CardListFormClickListener(this, 3));
    }

    /**
     * Result of the passcode screen started with request code 522. The action is submitted only when a non-empty passcode was stored on the
     * application object.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 522) {
            // app is normally set in onActivityCreated; it is fetched again here in case it is
            // still null when the result arrives.
            if (this.app == null) {
                this.app = (MyApplication)this.getActivity().getApplication();
            }

            if (resultCode == Activity.RESULT_OK && this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
                this.pin = this.app.passcode;
                // listType, which the form set before the passcode screen opened, still decides
                // blacklist or whitelist here.
                this.submitCardAction(this.listType);
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container; the Fragment framework adds the returned root
        // itself.
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.card_action, container, false);
        cardGroupOne = root.findViewById(R.id.card_group_1);
        cardGroupTwo = root.findViewById(R.id.card_group_2);
        cardGroupThree = root.findViewById(R.id.card_group_3);
        cardGroupFour = root.findViewById(R.id.card_group_4);
        cardNameView = root.findViewById(R.id.cardName);
        TextView labelView = root.findViewById(R.id.fragment_balance);
        expiryView = root.findViewById(R.id.expires);
        loadingLayout = root.findViewById(R.id.layout_loading);
        regionView = root.findViewById(R.id.regionView);
        merchantView = root.findViewById(R.id.merchantView);
        actionSpinner = root.findViewById(R.id.actionSpinner);
        actionRow = root.findViewById(R.id.actionRow);
        reasonSpinner = root.findViewById(R.id.reasonSpinner);
        reasonRow = root.findViewById(R.id.reasonRow);
        secondInput = root.findViewById(R.id.secondInput);
        firstInput = root.findViewById(R.id.firstInput);
        // The second input is also the view used as the maximum amount row.
        maxAmountRow = secondInput;
        regionRow = root.findViewById(R.id.regionRow);
        merchantRow = root.findViewById(R.id.merchantRow);
        dateRow = root.findViewById(R.id.dateRow);
        optionalRow = root.findViewById(R.id.optionalRow);

        statusView = root.findViewById(R.id.statusView);
        cardRow = root.findViewById(R.id.cardRow);
        submitRow = root.findViewById(R.id.submitRow);
        extraRow = root.findViewById(R.id.noExtra);
        optionalLayout = root.findViewById(R.id.optionalLayout);
        cardImageView = root.findViewById(R.id.cardImageView);
        countryRow = root.findViewById(R.id.countryRow);
        countrySpinner = root.findViewById(R.id.countrySpinner);

        return root;
    }


    @Override
    public final void onResume() {
        // The region and merchant names are static values on the list adapters, so a choice made
        // on another screen shows here when this fragment resumes.
        regionView.setText(RegionListAdapter.selectedName);
        merchantView.setText(OptionListAdapter.selectedName);
        if (regionView.getText().toString() != null || regionView.getText().toString().equalsIgnoreCase("Select Region")) {
            regionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dashitem_title));
        }

        if (merchantView.getText().toString() != null || merchantView.getText().toString().equalsIgnoreCase("Select Merchant")) {
            merchantView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dashitem_title));
        }

        // When the country choice is "ALL" (case ignored), both the optional row and its layout
        // are hidden; any other name shows them.
        if (CountryListAdapter.selectedName.equalsIgnoreCase("ALL")) {
            optionalRow.setVisibility(View.GONE);
            optionalLayout.setVisibility(View.GONE);
        } else {
            optionalRow.setVisibility(View.VISIBLE);
            optionalLayout.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }


    /**
     * Static helper that takes the fragment; it acts only when some view in the activity has
     * focus, then clears that focus after hiding the keyboard.
     */
    public static void hideKeyboard(CardListFragment cardListFragment) {
        InputMethodManager manager = (InputMethodManager)cardListFragment.getActivity().getSystemService("input_method");
        if (cardListFragment.getActivity().getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(cardListFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            cardListFragment.getActivity().getCurrentFocus().clearFocus();
        }

    }

    /**
     * The outcome is handed over through static fields of TransactionStatusActivity, all set
     * before the activity is started; the message fills both the detail and the reference.
     */
    public static void openTransactionStatus(CardListFragment cardListFragment, int responseCode, String message) {
        TransactionStatusActivity.transactionType = responseCode;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.pendingPointsDisplay = true;
        HomeActivity.pendingBillCount = 1;
        // Title and operation code follow listType, the same rule submitCardAction uses for its
        // choice.
        if (cardListFragment.listType == 1) {
            TransactionStatusActivity.statusText = "BLACKLIST CARD";
            TransactionStatusActivity.operationCode = "OCP_BLACKLISTCARD";
        } else {
            TransactionStatusActivity.statusText = "WHITELIST CARD";
            TransactionStatusActivity.operationCode = "OCP_WHITELISTCARD";
        }

        TransactionStatusActivity.transactionAmount = 0.0D;
        TransactionStatusActivity.categoryId = 1;
        Intent intent = new Intent(cardListFragment.getActivity(), TransactionStatusActivity.class);
        cardListFragment.startActivity(intent);
        // Responses 1 and 901 also close the host activity; with any other code it stays open
        // behind the status screen.
        if (responseCode == 1 || responseCode == 901) {
            cardListFragment.getActivity().finish();
        }

    }

    /**
     * Without a saved passcode, prompts through PasscodeActivity and continues in onActivityResult with request
     * code 522; otherwise submits with the saved one. The null test runs before the equals call,
     * so a null passcode also opens the prompt.
     */
    @Override
    public final void onPrimaryAction() {
        if (this.app.settings.postalCode == null || this.app.settings.postalCode.equals("")) {
            Intent intent = new Intent(this.getActivity(), PasscodeActivity.class);
            this.startActivityForResult(intent, 522);
            this.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_up_out);
            return;
        }

        this.pin = this.app.settings.postalCode;
        this.submitCardAction(this.listType);
    }

    /**
     * Same flow as onPrimaryAction.
     */
    @Override
    public final void onSecondaryAction() {
        if (this.app.settings.postalCode == null || this.app.settings.postalCode.equals("")) {
            Intent intent = new Intent(this.getActivity(), PasscodeActivity.class);
            this.startActivityForResult(intent, 522);
            this.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_up_out);
            return;
        }

        this.pin = this.app.settings.postalCode;
        this.submitCardAction(this.listType);
    }

    /**
     * Needs a non-empty pin: with an empty one it shows a toast and starts no task. cardAction 1
     * starts a blacklist LoginTask with 0 as its last argument; any other value, such as 0 or 2,
     * starts a whitelist task with 1.
     */
    public final void submitCardAction(int cardAction) {
        if (this.pin.equals("")) {
            Toast.makeText(this.getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }

        if (cardAction == 1) {
            (new LoginTask(this, "OCP_BLACKLISTCARD", this.pin, 0)).execute(new Integer[0]);
        } else {
            (new LoginTask(this, "OCP_WHITELISTCARD", this.pin, 1)).execute(new Integer[0]);
        }

    }

}

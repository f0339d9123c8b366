/*
 * Builds the new-card request form and submits it once a pin is known. onActivityCreated fills the
 * card type, currency and scheme dropdowns from static lists held by CardProvidersFragment and
 * CardsFragment, choosing the card list by CardProvidersFragment.cardCount, and wires numbered
 * listeners to each row. Submission takes the pin from the stored postalCode or, when that is
 * empty, from the passcode screen's result, then hands it to ApiTask. The view fields set in
 * onCreateView are read by the later lifecycle methods, which the fragment lifecycle runs after
 * it.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.cards.model.CardProvider;
import app.items.CountryItem;
import app.cards.ui.AccountAdapter;
import app.cards.ui.AppSession;
import app.cards.ui.DropdownAdapter;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MPESAActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import java.util.ArrayList;
import java.util.HashMap;
import com.velrotro.android.DialogHelper;

public class CardRequestFragment extends Fragment implements ActionCallback {

    public static int sLastCardType;
    public static String sLastCardName;
    public EditText amountEditText;
    public MyApplication app;
    public SharedPreferences.Editor prefsEditor;
    public TextView headerText;
    public RelativeLayout cardTypeRow, currencyRow, schemeRow, accountRow, amountRow;
    public Spinner cardTypeSpinner, currencySpinner, cardSchemeSpinner, accountSpinner;
    public LinearLayout footerLayout;
    public String amountInput = "";
    public int mode = 1;
    public double feeAmount;
    public String selectedCardTypeId = "";
    public String selectedCurrencyId = "";
    public String selectedSchemeId = "";
    public String selectedAccountNumber = "";
    public String selectedCardName = "";
    public String cardNumber = "";
    /**
     * Filled from the stored postalCode or the passcode screen's result and read by submitPin; an
     * empty value blocks submission.
     */
    public String pin = "";
    /** The reference a 301 answer asks to send back with the next try (svc_auth_ref). */
    public String authReference = "";
    /**
     * Starts at "0". onActivityCreated clears it when cardCount is 2, and onResume replaces it
     * with AppSession.selectedKey, then forces "0" again when cardCount is 1.
     */
    public String amount = "0";

    /**
     * Each dropdown list holds string maps in which key "2" is the shown label and "3" the id, and
     * the first entry is a prompt whose id is "0". Card type entries also carry name, type and
     * creation charges under "4" to "6".
     */
    public final ArrayList cardTypeOptions = new ArrayList();
    public final ArrayList currencyOptions = new ArrayList();
    public final ArrayList cardSchemeOptions = new ArrayList();

    /**
     * Passes the request to the status screen through its static fields, all set before the
     * activity starts. The same reference fills both detail and reference, the operation code is
     * fixed to OCP_CREATECARD, and HomeActivity.pendingBillCount is set to 1.
     */
    public static void startCardRequest(CardRequestFragment fragment, int transactionType, String reference, Double amount) {
        TransactionStatusActivity.transactionType = transactionType;
        TransactionStatusActivity.transactionDetail = reference;
        TransactionStatusActivity.transactionReference = reference;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "REQUEST NEW CARD";
        TransactionStatusActivity.transactionAmount = amount;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.operationCode = "OCP_CREATECARD";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    /**
     * Only an empty pin is rejected, with a toast; otherwise an ApiTask gets this fragment and the
     * pin and runs with an empty Integer array.
     */
    public final void submitPin() {
        if (this.pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {
            new ApiTask(this, this.pin).execute(new Integer[0]);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are kept in fields because onActivityCreated and onResume fill and style them
        // later; nothing is populated here.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.card_request, container, false);
        this.cardTypeRow = (RelativeLayout) layout.findViewById(R.id.cardTypeDropdownLayout);
        this.currencyRow = (RelativeLayout) layout.findViewById(R.id.currencyDropdownLayout);
        this.schemeRow = (RelativeLayout) layout.findViewById(R.id.cardSchemeDropDownLayout);
        this.accountRow = (RelativeLayout) layout.findViewById(R.id.cardFromDropdownLayout);
        RelativeLayout cardAmountLayout = (RelativeLayout) layout.findViewById(R.id.cardToAmountLayout);
        this.amountRow = (RelativeLayout) layout.findViewById(R.id.amountlayout);
        this.cardTypeSpinner = (Spinner) layout.findViewById(R.id.cardTypeSpinner);
        this.currencySpinner = (Spinner) layout.findViewById(R.id.currencySpinner);
        this.cardSchemeSpinner = (Spinner) layout.findViewById(R.id.cardSchemeSpinner);
        this.accountSpinner = (Spinner) layout.findViewById(R.id.cardFromSpinner);
        this.footerLayout = (LinearLayout) layout.findViewById(R.id.footerLayout);
        this.amountEditText = (EditText) layout.findViewById(R.id.editTextNumber);
        this.headerText = (TextView) layout.findViewById(R.id.customHeader);
        return layout;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) getActivity().getApplication();
        // The editor for the private preferences file is kept in prefsEditor; this method writes
        // nothing through it.
        this.prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        // Only when cardCount is 2, the case that lists physicalCards, is the amount row shown,
        // and the amount then starts empty instead of "0".
        if (CardProvidersFragment.cardCount == 2) {
            this.amountRow.setVisibility(View.VISIBLE);
            this.amount = "";
        }

        // Each list is cleared before refilling so that a repeated call does not duplicate entries
        // or the prompt.
        this.cardTypeOptions.clear();
        HashMap<String, String> prompt0 = new HashMap();
        prompt0.put("1", "1");
        prompt0.put("2", "Card Type");
        prompt0.put("3", "0");
        this.cardTypeOptions.add(prompt0);
        int i;
        // cardCount 1 lists virtualCards and 2 lists physicalCards; any other value leaves only
        // the prompt. A card named "Classic" from provider "P1" is labelled "Classic-P1", with its
        // id under "3".
        if (CardProvidersFragment.cardCount == 1) {
            for (i = 0; i < CardProvidersFragment.virtualCards.size(); i++) {
                HashMap<String, String> item = DialogHelper.newMap("1", "1");
                item.put("2", CardProvidersFragment.virtualCards.get(i).name + "-" + CardProvidersFragment.virtualCards.get(i).provider);
                item.put("3", CardProvidersFragment.virtualCards.get(i).id);
                item.put("4", CardProvidersFragment.virtualCards.get(i).name);
                item.put("5", CardProvidersFragment.virtualCards.get(i).type);
                item.put("6", CardProvidersFragment.virtualCards.get(i).creationCharges);
                this.cardTypeOptions.add(item);
            }
        } else if (CardProvidersFragment.cardCount == 2) {
            for (i = 0; i < CardProvidersFragment.physicalCards.size(); i++) {
                HashMap<String, String> item = DialogHelper.newMap("1", "1");
                item.put("2", CardProvidersFragment.physicalCards.get(i).name + "-" + CardProvidersFragment.physicalCards.get(i).provider);
                item.put("3", CardProvidersFragment.physicalCards.get(i).id);
                item.put("4", CardProvidersFragment.physicalCards.get(i).name);
                item.put("5", CardProvidersFragment.physicalCards.get(i).type);
                item.put("6", CardProvidersFragment.physicalCards.get(i).creationCharges);
                this.cardTypeOptions.add(item);
            }
        }

        DropdownAdapter cardTypeAdapter = new DropdownAdapter(getActivity(), this.cardTypeOptions, R.color.textColor, R.color.white, 0);
        this.cardTypeSpinner.setAdapter(cardTypeAdapter);
        cardTypeAdapter.notifyDataSetChanged();

        this.currencyOptions.clear();
        HashMap<String, String> prompt1 = new HashMap();
        prompt1.put("1", "1");
        prompt1.put("2", "Currency");
        prompt1.put("3", "0");
        this.currencyOptions.add(prompt1);

        // Currencies come from CardsFragment.currencies whatever cardCount is, labelled by name
        // with the code under key "3".
        for (i = 0; i < CardsFragment.currencies.size(); i++) {
            HashMap<String, String> item = DialogHelper.newMap("1", "1");
            item.put("2", CardsFragment.currencies.get(i).name);
            item.put("3", CardsFragment.currencies.get(i).code);
            this.currencyOptions.add(item);
        }
        DropdownAdapter currencyAdapter = new DropdownAdapter(getActivity(), this.currencyOptions, R.color.textColor, R.color.white, 0);
        this.currencySpinner.setAdapter(currencyAdapter);
        currencyAdapter.notifyDataSetChanged();

        this.cardSchemeOptions.clear();
        HashMap<String, String> prompt2 = new HashMap();
        prompt2.put("1", "1");
        prompt2.put("2", "Card Scheme");
        prompt2.put("3", "0");
        HashMap<String, String> masterCard = new HashMap();
        masterCard.put("1", "1");
        masterCard.put("2", "MASTERCARD");
        masterCard.put("3", "2");
        HashMap<String, String> visaCard = new HashMap();
        visaCard.put("1", "1");
        visaCard.put("2", "VISA");
        visaCard.put("3", "1");
        this.cardSchemeOptions.add(prompt2);
        // Scheme ids are fixed, with VISA as "1" and MASTERCARD as "2". cardCount 1 offers only
        // VISA, while cardCount 2 offers MASTERCARD then VISA, so spinner position 1 means a
        // different scheme in each case.
        if (CardProvidersFragment.cardCount == 1) {
            this.cardSchemeOptions.add(visaCard);
        } else if (CardProvidersFragment.cardCount == 2) {
            this.cardSchemeOptions.add(masterCard);
            this.cardSchemeOptions.add(visaCard);
        }
        DropdownAdapter schemeAdapter = new DropdownAdapter(getActivity(), this.cardSchemeOptions, R.color.textColor, R.color.white, 0);
        this.cardSchemeSpinner.setAdapter(schemeAdapter);
        schemeAdapter.notifyDataSetChanged();

        AccountAdapter accountAdapter = new AccountAdapter(getActivity(), this.app, this.app.settings.copyAccounts(), MPESAActivity.transferMode);
        this.accountSpinner.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
        // Preselects the account whose accNum equals the one in accountDetails. If several match,
        // the last one wins; if none match, the spinner keeps its default position. Positions come
        // from settings.accounts while the adapter was given copyAccounts(), so the selection only
        // lines up if both lists share the same order.
        for (i = 0; i < this.app.settings.accounts.size(); i++) {
            if (((String) ((HashMap) this.app.settings.accounts.get(i)).get("accNum")).equals(this.app.settings.accountDetails.get("accNum"))) {
                this.accountSpinner.setSelection(i);
            }
        }
        // Listener indexes pair up: selection listener n and row click listener n serve the same
        // dropdown, with 0 for account, 1 for card type, 2 for currency and 3 for scheme. Click
        // index 4 is the amount row and 5 the footer.
        this.accountRow.setOnClickListener(new LoadAccountTask(this, 0));
        this.accountSpinner.setOnItemSelectedListener(new DashboardTask(this, 0));
        this.cardTypeSpinner.setOnItemSelectedListener(new DashboardTask(this, 1));
        this.cardTypeRow.setOnClickListener(new LoadAccountTask(this, 1));
        this.currencySpinner.setOnItemSelectedListener(new DashboardTask(this, 2));
        this.currencyRow.setOnClickListener(new LoadAccountTask(this, 2));
        this.cardSchemeSpinner.setOnItemSelectedListener(new DashboardTask(this, 3));
        this.schemeRow.setOnClickListener(new LoadAccountTask(this, 3));
        this.amountRow.setOnClickListener(new LoadAccountTask(this, 4));
        this.footerLayout.setOnClickListener(new LoadAccountTask(this, 5));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Header text and amount are reread from AppSession on every resume; cardCount 1 then
        // forces amount back to "0".
        this.headerText.setText(AppSession.selectedValue);
        this.amount = AppSession.selectedKey;
        this.headerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
        if (CardProvidersFragment.cardCount == 1) {
            this.amount = "0";
        }
    }

    @Override
    public final void onPrimaryAction() {
        // A null or empty stored postalCode sends the user to the passcode screen, whose answer
        // arrives in onActivityResult. Otherwise that stored value becomes the pin at once.
        if (this.app.settings.postalCode == null || this.app.settings.postalCode.equals("")) {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            return;
        }
        this.pin = this.app.settings.postalCode;
        submitPin();
    }

    @Override
    public final void onSecondaryAction() {
        // Same path as onPrimaryAction, so both callbacks submit identically.
        if (this.app.settings.postalCode == null || this.app.settings.postalCode.equals("")) {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            return;
        }
        this.pin = this.app.settings.postalCode;
        submitPin();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522 is the passcode screen's request code
        if (requestCode == 522) {
            // app is fetched again when null so the checks below can read app.passcode.
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            // A cancelled passcode screen, or a missing or empty
            // passcode, submits nothing.
            if (resultCode != Activity.RESULT_OK || this.app == null || this.app.passcode == null || this.app.passcode.length() <= 0) {
                return;
            }
            // On success the passcode result, not the stored postalCode, becomes the pin.
            this.pin = this.app.passcode;
            submitPin();
        }
    }
}

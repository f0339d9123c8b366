/*
 * Collects an amount (and, for one product, a second amount), then starts its submission. The
 * Fragment lifecycle sets the order: onCreate loads the fonts, onCreateView inflates a layout
 * chosen by the static productType and binds its views into fields, and onActivityCreated styles
 * those views, shows or hides sections for that product and fills the item spinner from config
 * entries. Both action callbacks go through requestPasscode, which either starts an ApiTask at
 * once or first opens PasscodeActivity and resumes in onActivityResult. openTransactionStatus
 * passes a result to TransactionStatusActivity through that activity's static fields.
 */
package com.velrotro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import androidx.fragment.app.Fragment;
import app.view.SelectionListener;
import app.cardcontrol.ApiTask;
import widget.BezelImageView;

public class AmountEntryFragment extends Fragment implements ActionCallback {

    public Typeface lightFont;
    public Typeface regularFont;
    public AppConfig appConfig = new AppConfig();
    public MyApplication app;
    public SharedPreferences prefs;
    /**
     * Read only by openTransactionStatus, where the codes 1 and 901 close the host activity;
     * nothing in this class assigns it.
     */
    public int returnCode;
    public String passcode = "";
    /**
     * Starts at 2, which makes requestPasscode submit "0" without asking for a PIN; any other
     * value uses the saved code or PasscodeActivity.
     */
    public int mode = 2;
    public double targetAmount;
    public double secondaryTotal;
    public int primaryFee = 0;
    public int imageWidth;
    public int imageHeight;
    public String amountString = "";
    /**
     * Static, so every instance shares it. It must be non-null before onCreateView, whose first
     * equals call would otherwise throw. The values MKTST, MKFST and MKTSA pick the layout, hints
     * and item list.
     */
    public static String productType;
    public BezelImageView placeholderImage;
    /**
     * Raw list of HashMaps, each keyed "1" for the value and "2" for the label, rebuilt in
     * onActivityCreated and shown through the spinner adapter.
     */
    public final ArrayList itemMap = new ArrayList();
    public EditText amountInput;
    public EditText secondAmountInput;
    public TextView infoField;
    public TextView organizationField;
    public TextView accountField;
    public RadioButton primaryRadio;
    public RadioButton secondaryRadio;
    public RelativeLayout paymentSection;
    public TextView amountLabel;
    public TextView amountTitle;

    public BezelImageView accountIconView;
    public RelativeLayout itemsSection;
    public Spinner item_spinner;
    public LinearLayout amountContainer;
    /**
     * Parsed from the PSMINIMUM_AMOUNT preference in onActivityCreated; it is 0.0 when the key is
     * missing.
     */
    public double minimumAmount;
    /** The amount parsed from amountInput when the form is confirmed; ApiTask sends it. */
    public double amount;
    /** The chosen savings period (the item's "1" value) and its label, set by the item spinner. */
    public int savingsPeriod;
    public String pendingValue = "";

    public AmountEntryFragment() {
        new Stack<>();
    }

    /**
     * Static helper that takes the fragment explicitly. It fills TransactionStatusActivity's
     * static fields with the fixed status "REQUEST RECEIVED", the transaction id as both detail
     * and reference, the amount and the current productType, and then starts that activity.
     */
    public static void openTransactionStatus(AmountEntryFragment fragment, int transactionType, String transactionId, double amount) {
        TransactionStatusActivity.transactionType = transactionType;
        TransactionStatusActivity.transactionDetail = transactionId;
        TransactionStatusActivity.statusText = "REQUEST RECEIVED";
        TransactionStatusActivity.transactionReference = transactionId;
        TransactionStatusActivity.tagCategory = "";

        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = productType;
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        // Only return codes 1 and 901 also flag LoanDetailsActivity for reload and finish the host
        // activity; with any other code the host stays in the back stack under the status screen.
        if (fragment.returnCode == 1 || fragment.returnCode == 901) {
            LoanDetailsActivity.needsReload = true;
            fragment.getActivity().finish();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) getActivity().getApplication();
        // The editor from edit() is discarded and nothing is written.
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs = sharedPrefs;
        sharedPrefs.edit();
        // Target size used below when the account image is decoded.
        this.imageWidth = getResources().getInteger(R.integer.balance_image_width);
        this.imageHeight = getResources().getInteger(R.integer.balance_image_height);
        this.amountInput.setTypeface(this.lightFont);
        this.secondAmountInput.setTypeface(this.lightFont);
        this.organizationField.setTypeface(this.regularFont);
        this.accountField.setTypeface(this.lightFont);
        this.amountTitle.setTypeface(this.lightFont);
        this.primaryRadio.setTypeface(this.lightFont);
        this.secondaryRadio.setTypeface(this.lightFont);
        this.infoField.setTypeface(this.lightFont);
        this.appConfig = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(getActivity());
        // Same views, three setups: MKTST and MKFST show one amount and no payment section; MKTSA
        // adds the second amount, its label and the payment section under an INITIAL TOPUP hint;
        // any other type shows the payment section with one amount.
        if (productType.equals("MKTST") || productType.equals("MKFST")) {
            this.amountInput.setHint("AMOUNT");
            this.secondAmountInput.setVisibility(View.GONE);
            this.paymentSection.setVisibility(View.GONE);
            this.amountLabel.setVisibility(View.GONE);
            this.amountContainer.setVisibility(View.VISIBLE);
        } else if (productType.equals("MKTSA")) {
            this.amountInput.setHint("INITIAL TOPUP");
            this.secondAmountInput.setVisibility(View.VISIBLE);
            this.paymentSection.setVisibility(View.VISIBLE);
            this.amountLabel.setVisibility(View.VISIBLE);
            this.amountContainer.setVisibility(View.VISIBLE);
        } else {
            this.amountInput.setHint("AMOUNT");
            this.secondAmountInput.setVisibility(View.GONE);
            this.amountLabel.setVisibility(View.GONE);
            this.paymentSection.setVisibility(View.VISIBLE);
            this.amountContainer.setVisibility(View.VISIBLE);
        }

        this.organizationField.setText(this.app.settings.headline);
        this.accountField.setText(this.app.settings.customerName);
        // The decoded image replaces the placeholder only when the image path is non-empty;
        // otherwise both views keep the visibility from the layout.
        if (!this.app.settings.imagePath.equals("")) {
            this.accountIconView.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(this.imageWidth, this.imageHeight, this.app.settings.imagePath));
            this.accountIconView.setVisibility(View.VISIBLE);
            this.placeholderImage.setVisibility(View.GONE);
        }
        // Cleared first so that a repeat call rebuilds the list rather than appending duplicate
        // entries.
        this.itemMap.clear();
        // Entries are comma-separated "value*label" pairs
        try {
            String[] item_entries;
            // MKTSA reads topupItems; every other product reads amountItems.
            if (productType.equals("MKTSA")) {
                item_entries = this.appConfig.topupItems.split(",");
            } else {
                item_entries = this.appConfig.amountItems.split(",");
            }
            for (String key_value : item_entries) {
                // Example: "500*Five hundred" gives {"1"="500", "2"="Five hundred"}. An entry
                // without '*' throws on item[1], and the catch ends the loop, so earlier entries
                // stay and later ones are dropped. A null config string throws before any entry is
                // added.
                String[] item = key_value.split("\\*");
                HashMap<String, String> item_map = new HashMap<>();
                item_map.put("1", item[0]);
                item_map.put("2", item[1]);
                this.itemMap.add(item_map);
            }
        } catch (Exception e) {
            e.toString();
        }
        MenuAdapter item_adapter = new MenuAdapter(getActivity(), this.itemMap, R.color.onboarding_brand, 0);
        this.item_spinner.setAdapter(item_adapter);
        item_adapter.notifyDataSetChanged();
        this.item_spinner.setOnItemSelectedListener(new SelectionListener(21, this));

        // One listener class serves three views, told apart by its int: 0 for the items section, 1
        // for the primary radio and 2 for the secondary radio. The two watchers likewise get 0 for
        // amountInput and 1 for secondAmountInput.
        this.itemsSection.setOnClickListener(new AmountClickListener(this, 0));
        this.amountInput.addTextChangedListener(new ThousandsSeparatorWatcher(this,0));
        this.secondAmountInput.addTextChangedListener(new ThousandsSeparatorWatcher(this,1));
        // A stored value that is not a number makes parseDouble throw NumberFormatException here.
        this.minimumAmount = Double.parseDouble(this.prefs.getString("PSMINIMUM_AMOUNT", "0"));
        this.primaryRadio.setOnClickListener(new AmountClickListener(this,1));
        this.secondaryRadio.setOnClickListener(new AmountClickListener(this,2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522 is the request code that requestPasscode passes when it opens PasscodeActivity.
        if (requestCode == 522) {
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            // A cancelled or empty passcode submits nothing.
            if (resultCode == Activity.RESULT_OK) {
                MyApplication myApplication = this.app;
                if (myApplication != null && myApplication.passcode != null && myApplication.passcode.length() > 0) {
                    // The PIN comes from the application object, not from the result Intent, which
                    // is never read.
                    this.passcode = this.app.passcode;
                    new ApiTask(this, this.passcode).execute(new Integer[0]);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources().getInteger(R.integer.bank_search_flag);
        // Fonts are loaded here so they exist before onActivityCreated applies them to the views.
        this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout;
        // Must match the branch in onActivityCreated, since both layouts have to supply every view looked up
        // below.
        if (productType.equals("MKTST") || productType.equals("MKFST")) {
            layout = (ViewGroup) inflater.inflate(R.layout.fragment_amount_entry_2, container, false);
        } else {
            layout = (ViewGroup) inflater.inflate(R.layout.fragment_amount_entry, container, false);
        }

        // Every field that onActivityCreated dereferences is bound here. If a view id is missing
        // from the chosen layout, its field stays null and onActivityCreated throws on it.
        this.paymentSection = layout.findViewById(R.id.payment_section);
        this.amountInput = layout.findViewById(R.id.amount_input);
        this.secondAmountInput = layout.findViewById(R.id.secondary_amount);
        this.amountLabel = layout.findViewById(R.id.fragment_amount_entry_amount_label);
        TextView detailText = layout.findViewById(R.id.amount_background);
        this.organizationField = layout.findViewById(R.id.organization_field);
        this.accountField = layout.findViewById(R.id.fragment_account_field);
        RelativeLayout imageSection = layout.findViewById(R.id.account_container);
        this.accountIconView = layout.findViewById(R.id.fragment_logo_image);
        this.placeholderImage = layout.findViewById(R.id.placeholder_image);
        RelativeLayout placeholderView = layout.findViewById(R.id.fragment_refresh_button);
        this.primaryRadio = layout.findViewById(R.id.primary_radio);
        this.secondaryRadio = layout.findViewById(R.id.secondary_radio);
        this.amountContainer = layout.findViewById(R.id.amount_container);
        this.amountTitle = layout.findViewById(R.id.fragment_amount_title);
        this.infoField = layout.findViewById(R.id.message_view);
        this.itemsSection = layout.findViewById(R.id.clickable_layout);
        this.item_spinner = layout.findViewById(R.id.item_spinner);
        return layout;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The application reference may be null if this runs before onActivityCreated, so it is restored here.
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }
    }

    /**
     * Both callbacks take the same path, so the primary and secondary actions submit the same way.
     */
    @Override
    public final void onPrimaryAction() {
        requestPasscode();
    }

    @Override
    public final void onSecondaryAction() {
        requestPasscode();
    }

    // Mode 2 submits with "0"; otherwise the saved PIN is used, or the user is asked for one
    public final void requestPasscode() {
        if (this.mode == 2) {
            this.passcode = "0";
            new ApiTask(this, this.passcode).execute(new Integer[0]);
        } else if (!this.app.settings.postalCode.equals("")) {
            this.passcode = this.app.settings.postalCode;
            new ApiTask(this, this.passcode).execute(new Integer[0]);
        } else {
            // The result comes back in onActivityResult under code 522, which starts the ApiTask
            // only on RESULT_OK with a non-empty passcode.
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}

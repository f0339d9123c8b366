/*
 * Drives a card load: the user picks a saved or typed card, an alias, an amount and a source
 * account, and the request is sent once a PIN and, when needed, an SMS code are available.
 * onCreate reads the newInstance arguments, onCreateView binds the views, and onActivityCreated
 * prepares the preferences, formatter and card watcher that initViews relies on. Both
 * ActionCallback actions go through requestPasscode to submitLoad, which either loads directly or
 * starts SMS verification that ends in onSmsReceived. finishTransaction passes the outcome to
 * TransactionStatusActivity through its static fields.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.clearcut.SmsRetrieverListener;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONObject;

import widget.BezelImageView;

import app.cipher.RequestContext;
import app.view.SelectionListener;
import filters.AccountFilter;
import app.async.ScreenTask;
import android.content.Context;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class LoadCardFragment extends Fragment implements ActionCallback {
    /**
     * Static, so it is shared by every instance. It is cleared by both actions, by
     * finishTransaction and by onSmsReceived.
     */
    public static String pendingMessage = "";
    public int imageHeight;
    public Typeface typeface;
    public EditText amountField;
    public EditText aliasInput;
    public RelativeLayout cardsLayout;
    public RelativeLayout savedCardsLayout;
    public TextView infoText;
    public String selectedAccount;
    public double amount;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public BezelImageView profileImage;
    public BezelImageView defaultProfileImage;
    public AutoCompleteTextView cardInput;
    public int statusCode;
    public DecimalFormat amountFormat;
    public CardNumberTextWatcher cardWatcher;
    public SmsHelper smsHelper;
    public String serviceCode;
    public ProgressDialog progressDialog;
    public Spinner accountSpinner;
    public MyApplication app;
    public int imageWidth;
    public int loadStep = 1;
    public boolean smsReceived = false;
    public String resultMessage = "";
    public String statusMessage = "";
    public boolean loadingMyCard = true;
    public String cardNumber = "";
    public String cardAlias = "";
    /**
     * Each entry is a HashMap with accNum and accName. initViews rebuilds the list from
     * preferences and saveCard appends to it. The same list is handed to the suggestion adapter's
     * constructor.
     */
    public final ArrayList savedCards = new ArrayList<>();
    public String accountName = "";
    /** The card number as typed (CardLoadClickListener), before the stored number may replace it. */
    public String reference = "";
    /** The card alias as typed; the card is saved under it once loaded. */
    public String errorText = "";
    /** Whether the typed card number was verified; any edit to it clears this. */
    public boolean cardVerified;
    /**
     * Stays "" until requestPasscode or the passcode result sets it; submitLoad refuses to
     * continue while it is empty.
     */
    public String pin;
    public String transactionReference;
    /** The svc_auth_ref the server returns with status 301; the next load request sends it back. */
    public String lastPin = "";
    public final SmsReceiver messageReceiver;
    public final TimeoutCallbackTimer timeoutTimer;
    public final SmsReceiver cashMessageReceiver;
    public final SmsReceiver smsRetrievedReceiver;

    public LoadCardFragment() {
        new Stack<>();
        pin = "";
        transactionReference = "";
        // The int given to each receiver tells them apart. onResume registers only
        // smsRetrievedReceiver at or below Android P, and only cashMessageReceiver above it.
        messageReceiver = new SmsReceiver(this, 0);
        timeoutTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 6);
        cashMessageReceiver = new SmsReceiver(this, 1);
        smsRetrievedReceiver = new SmsReceiver(this, 2);
    }

    /**
     * Static, and it reads views bound in onCreateView plus preferences, app and cardWatcher set
     * in onActivityCreated, so it must not run before both of those; otherwise it throws a
     * NullPointerException.
     */
    public static void initViews(final LoadCardFragment loadCardFragment) {
        loadCardFragment.cardInput.setTypeface(loadCardFragment.typeface);
        loadCardFragment.aliasInput.setTypeface(loadCardFragment.typeface);
        loadCardFragment.amountField.setTypeface(loadCardFragment.typeface);
        loadCardFragment.infoText.setTypeface(loadCardFragment.typeface);
        loadCardFragment.savedCardsLayout.setOnClickListener(new CardLoadClickListener(loadCardFragment, 0));
        // Defaults to "" when nothing has been saved yet. Any failure to decrypt or parse is
        // caught below, which can leave savedCards empty or only partly filled.
        final String savedCardsJson = loadCardFragment.preferences.getString("PS_SAVED_CARDS", "");
        final ArrayList savedCards = loadCardFragment.savedCards;
        // The list is cleared first so that calling initViews again does not duplicate entries.
        savedCards.clear();
        try {
            final String decrypted = new String(new RequestContext(loadCardFragment.app, 0).decrypt(savedCardsJson)).trim();
            final JSONObject jsonObject = new JSONObject(decrypted);
            // The stored object is keyed by card number, the same shape saveCard writes, and each
            // value carries accNum and accName.
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final HashMap<String, String> card = new HashMap<>();
                final JSONObject cardJson = jsonObject.getJSONObject(keys.next());
                card.put("accNum", cardJson.getString("accNum"));
                card.put("accName", cardJson.getString("accName"));
                savedCards.add(card);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        final UserProfile settings = loadCardFragment.app.settings;
        // The form is set up unless the profile is active and has no accounts. In that case only
        // the amount watcher at the end is attached.
        if (!settings.active || !settings.accounts.isEmpty()) {
            if (!loadCardFragment.loadingMyCard) {
                savedCards.isEmpty();
            }
            loadCardFragment.aliasInput.setText(loadCardFragment.cardAlias);
            if (!loadCardFragment.app.settings.imagePath.equals("")) {
                final BezelImageView image = loadCardFragment.profileImage;
                final String imagePath = loadCardFragment.app.settings.imagePath;
                image.setImageBitmap(AppUtils.decodeScaledImage(loadCardFragment.imageWidth, loadCardFragment.imageHeight, imagePath));
                loadCardFragment.profileImage.setVisibility(View.VISIBLE);
                loadCardFragment.defaultProfileImage.setVisibility(View.GONE);
            }
            // When loading the user's own card with at least 16 characters, the masked number is
            // shown and focus moves to the amount. Otherwise cardWatcher is attached so that typed
            // input is watched. The watcher is never attached in the first branch.
            if (loadCardFragment.loadingMyCard && loadCardFragment.cardNumber.length() >= 16) {
                loadCardFragment.cardInput.setText(AppUtils.maskCardNumber(loadCardFragment.cardNumber));
                loadCardFragment.cardInput.setEnabled(true);
                loadCardFragment.aliasInput.setEnabled(true);
                loadCardFragment.amountField.requestFocus();
            } else {
                loadCardFragment.cardInput.setEnabled(true);
                loadCardFragment.aliasInput.setEnabled(true);
                loadCardFragment.cardInput.addTextChangedListener(loadCardFragment.cardWatcher);
            }
            final SavedCardSuggestionAdapter cardAdapter = new SavedCardSuggestionAdapter(loadCardFragment.getActivity(), android.R.layout.simple_list_item_1, savedCards);
            cardAdapter.filter = new AccountFilter(cardAdapter);
            // accounts gets its own copy of the cards present now, and filteredAccounts starts
            // empty.
            cardAdapter.accounts = new ArrayList<>(savedCards);
            cardAdapter.filteredAccounts = new ArrayList<>();
            cardAdapter.typeface = Typeface.createFromAsset(loadCardFragment.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
            cardAdapter.loadCardFragment = loadCardFragment;
            loadCardFragment.cardInput.setAdapter(cardAdapter);
            final MyApplication app = loadCardFragment.app;
            final BaseAdapter accountAdapter = new AccountSpinnerAdapter(R.color.account_text_airtime, loadCardFragment.getActivity(), app, app.settings.copyAccounts());
            loadCardFragment.accountSpinner.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
            // The loop has no break, so if accNum occurs more than once the last match wins. If
            // nothing matches, the spinner keeps its default selection. Example: with accounts [A,
            // B] and accountDetails accNum equal to B's, the selection is 1.
            for (int i = 0; i < loadCardFragment.app.settings.accounts.size(); ++i) {
                if (((String) ((HashMap) loadCardFragment.app.settings.accounts.get(i)).get("accNum")).equals(loadCardFragment.app.settings.accountDetails.get("accNum"))) {
                    loadCardFragment.accountSpinner.setSelection(i);
                }
            }
            loadCardFragment.accountSpinner.setOnItemSelectedListener(new SelectionListener(6, loadCardFragment));
            loadCardFragment.cardsLayout.setOnClickListener(new CardLoadClickListener(loadCardFragment, 1));
            loadCardFragment.profileImage.setOnClickListener(new CardLoadClickListener(loadCardFragment, 2));
            loadCardFragment.defaultProfileImage.setOnClickListener(new CardLoadClickListener(loadCardFragment, 3));
        }
        // Runs in both branches, so the amount field is always watched.
        loadCardFragment.amountField.addTextChangedListener(new CardNumberWatcher(loadCardFragment));
    }

    /**
     * Appends the card, then rebuilds a map keyed by accNum and writes it to preferences as
     * hex-encoded ciphertext with a synchronous commit. A duplicate number overwrites its earlier
     * entry in the stored map but stays twice in the in-memory list. Example: saving card 1 twice
     * keeps two list entries but stores one, with the newer name. If encryption fails, only a
     * stack trace is printed and nothing is stored.
     */
    public static void saveCard(final LoadCardFragment fragment, final String accNum, final String accName) {
        final HashMap<String, String> card = new HashMap<>();
        card.put("accNum", accNum);
        card.put("accName", accName);
        final ArrayList savedCards = fragment.savedCards;
        savedCards.add(card);
        final HashMap<String, HashMap> cardsByNumber = new HashMap<>();
        for (final HashMap savedCard : (ArrayList<HashMap>) savedCards) {
            cardsByNumber.put((String) savedCard.get("accNum"), savedCard);
        }
        final String cardsJson = new Gson().toJson(cardsByNumber);
        try {
            final String encryptedCards = RequestContext.toHex(new RequestContext(fragment.app, 0).encrypt(cardsJson));
            fragment.editor.putString("PS_SAVED_CARDS", encryptedCards);
            fragment.editor.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the static fields of TransactionStatusActivity before starting it. Status 1 logs a
     * success event with the amount and country currency; any other status logs transaction_failed
     * for CARDLCASH.
     */
    public static void finishTransaction(final LoadCardFragment fragment, final String message, final double amount) {
        LoadCardFragment.pendingMessage = "";
        TransactionStatusActivity.transactionType = fragment.statusCode;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = fragment.transactionReference;
        TransactionStatusActivity.statusText = "LOADED CARD";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "CARDLCASH";
        TransactionStatusActivity.categoryId = 10;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        final int statusCode = fragment.statusCode;
        final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.getActivity());
        if (statusCode == 1) {
            final Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(amount));
            bundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            final MenuItemModel category = ItemGridFragment.selectedCategory;
            // The expense category is added only when ItemGridFragment has a selected category.
            if (category != null) {
                bundle.putString("expense_category", category.label);
            }
            if (fragment.loadingMyCard) {
                analytics.logEvent("load_own_card", bundle);
            } else {
                analytics.logEvent("load_other_card", bundle);
            }
        } else {
            final Bundle failureBundle = new Bundle();
            failureBundle.putString("service", "CARDLCASH");
            analytics.logEvent("transaction_failed", failureBundle);
        }
        final int resultStatus = fragment.statusCode;
        // Only statuses 1 and 901 close the host activity. Any other status leaves the form open
        // so the user can try again.
        if (resultStatus == 1 || resultStatus == 901) {
            fragment.getActivity().finish();
        }
    }

    /**
     * The argument keys used here must match those that onCreate reads.
     */
    public static LoadCardFragment newInstance(String cardNumber, String cardAlias, boolean loadingMyCard) {
        LoadCardFragment fragment = new LoadCardFragment();
        Bundle args = new Bundle();
        args.putString("CARDNUMBER", cardNumber);
        args.putString("CARDALIAS", cardAlias);
        args.putBoolean("LOADINGMYCARD", loadingMyCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // app is also fetched again in onActivityResult and onResume if it is still null.
        this.app = (MyApplication) this.getActivity().getApplication();
        this.smsReceived = false;
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.imageWidth = this.getResources().getInteger(R.integer.card_image_width_gallery);
        this.imageHeight = this.getResources().getInteger(R.integer.card_image_height_gallery);
        // The editor comes from this private preferences file, and saveCard writes through it.
        this.editor = (this.preferences = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)).edit();
        // The watcher is created here but only attached in initViews.
        this.cardWatcher = new CardNumberTextWatcher(this, this.cardInput, 0);
        // Groups thousands, so 1234567 formats as 1,234,567. It is handed to
        // FieldUtils.parseAmount in submitLoad.
        this.amountFormat = new DecimalFormat("#,###");
        new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522 is the passcode screen started by requestPasscode. Only RESULT_OK with a non-empty
        // app.passcode sets the pin and continues the load; a cancel or an empty passcode does
        // nothing.
        if (requestCode == 522) {
            if (this.app == null) {
                this.app = (MyApplication) this.getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK) {
                final MyApplication app = this.app;
                if (app != null) {
                    final String passcode = app.passcode;
                    if (passcode != null && passcode.length() > 0) {
                        this.pin = this.app.passcode;
                        this.submitLoad();
                    }
                }
            }
        } else if (requestCode != 10 && requestCode == 222 && resultCode == Activity.RESULT_OK) {
            // The SMS text arrives in the standard extra of the Play services phone API.
            // smsReceived is set before the extracted code is sent on.
            final String code = ServiceUtils.extractSmsCode(data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            this.smsReceived = true;
            this.onSmsReceived(code);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance, and this line
        // would then throw.
        this.cardNumber = this.getArguments().getString("CARDNUMBER");
        this.cardAlias = this.getArguments().getString("CARDALIAS");
        this.loadingMyCard = this.getArguments().getBoolean("LOADINGMYCARD");
        this.typeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_load_card, viewGroup, false);
        final RelativeLayout bankAccountLayout = (RelativeLayout) rootView.findViewById(R.id.relLayBankAccount);
        this.accountSpinner = (Spinner) rootView.findViewById(R.id.spnBankAccount);
        this.amountField = (EditText) rootView.findViewById(R.id.txtAmount);
        this.cardInput = (AutoCompleteTextView) rootView.findViewById(R.id.txtCard);
        this.aliasInput = (EditText) rootView.findViewById(R.id.txtAlias);
        this.cardsLayout = (RelativeLayout) rootView.findViewById(R.id.relLayCards);
        this.profileImage = (BezelImageView) rootView.findViewById(R.id.ivDp);
        this.defaultProfileImage = (BezelImageView) rootView.findViewById(R.id.ivDp1);
        final RelativeLayout dpLayout = (RelativeLayout) rootView.findViewById(R.id.relLayDp);
        this.infoText = (TextView) rootView.findViewById(R.id.tvInfo);
        this.savedCardsLayout = (RelativeLayout) rootView.findViewById(R.id.relLaySavedCards);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onResume by SDK level. Unregistering a receiver that is not
        // registered throws IllegalArgumentException; since onPause already unregisters, that
        // exception is expected here and is swallowed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                this.getActivity().unregisterReceiver(this.smsRetrievedReceiver);
            } catch (final Exception e) {
                e.toString();
            }
        } else {
            try {
                this.getActivity().unregisterReceiver(this.cashMessageReceiver);
            } catch (final Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                this.getActivity().unregisterReceiver(this.smsRetrievedReceiver);
            } catch (final Exception e) {
                e.toString();
            }
        } else {
            try {
                this.getActivity().unregisterReceiver(this.cashMessageReceiver);
            } catch (final Exception e) {
                e.toString();
            }
        }
        try {
            if (this.messageReceiver != null && !AppUtils.isPlayServicesAvailable(this.getActivity())) {
                this.getActivity();
            }
        } catch (final Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication) this.getActivity().getApplication();
        }
        // Built on every call but used only above Android P.
        final IntentFilter intentFilter = new IntentFilter("KCBCardLCashMessage.intent.MAIN");
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk <= Build.VERSION_CODES.P) {
            final IntentFilter smsRetrievedFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            final SmsReceiver smsRetrievedReceiver = this.smsRetrievedReceiver;
            // On O through P the exported flag is passed because SMS_RETRIEVED is broadcast by
            // Play services, not by this app.
            if (sdk >= Build.VERSION_CODES.O) {
                this.getActivity().registerReceiver(smsRetrievedReceiver, smsRetrievedFilter, Context.RECEIVER_EXPORTED);
            } else {
                this.getActivity().registerReceiver(smsRetrievedReceiver, smsRetrievedFilter);
            }
        } else {
            final SmsReceiver cashMessageReceiver = this.cashMessageReceiver;
            if (sdk >= Build.VERSION_CODES.O) {
                // The app's own message action is registered as not exported.
                this.getActivity().registerReceiver(cashMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.getActivity().registerReceiver(cashMessageReceiver, intentFilter);
            }
        }
        if (!AppUtils.isPlayServicesAvailable(this.getActivity())) {
            this.getActivity();
        }
    }

    /**
     * Both actions reset the pending message and the SMS flag and ask for the passcode again, so
     * either one retries in the same way.
     */
    @Override
    public final void onPrimaryAction() {
        LoadCardFragment.pendingMessage = "";
        this.smsReceived = false;
        this.requestPasscode();
    }

    @Override
    public final void onSecondaryAction() {
        LoadCardFragment.pendingMessage = "";
        this.smsReceived = false;
        this.requestPasscode();
    }

    public final void dismissProgress() {
        final Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * There are three routes to a pin. An active profile with a non-empty postalCode uses it
     * directly; an active profile without one opens PasscodeActivity with request 522 and
     * continues in onActivityResult; an inactive profile uses "0".
     */
    public final void requestPasscode() {
        final UserProfile settings = this.app.settings;
        if (settings.active) {
            if (!settings.postalCode.equals("")) {
                this.pin = this.app.settings.postalCode;
                this.submitLoad();
            } else {
                this.startActivityForResult(new Intent(this.getActivity(), PasscodeActivity.class), 522);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        } else {
            this.pin = "0";
            this.submitLoad();
        }
    }

    public final void submitLoad() {
        if (this.pin.equals("")) {
            Toast.makeText(this.getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        // All whitespace is removed before parsing, so "1 000" becomes "1000".
        final String amountText = this.amountField.getText().toString().replaceAll("\\s+", "").toString();
        this.amount = FieldUtils.parseAmount(this.amountFormat, amountText, "");
        this.resultMessage = "";
        // The service code is chosen from the cardNumber field, not from the text currently in
        // cardInput.
        if (AppUtils.isCreditCardNumber(this.cardNumber)) {
            this.serviceCode = "CRCARDLCASH";
        } else {
            this.serviceCode = "CARDLCASH";
        }
        // Without Play services only a toast is shown and no request is sent.
        if (AppUtils.isPlayServicesAvailable(this.getContext())) {
            long version = 0L;
            try {
                // If the package is not found, version stays 0. Since 0 is below 10200000, the
                // load then goes ahead without SMS verification.
                version = PackageInfoCompat.getLongVersionCode(this.getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
            } catch (PackageManager.NameNotFoundException e) {}
            // Older Play services skip SMS verification and load directly
            if (version < 10200000L) {
                this.executeLoad();
            } else {
                final SmsRetrieverClient client = SmsRetriever.getClient(this.getActivity());
                final Task<Void> task;
                // At or below P the user-consent API is used with "KCB" as the sender filter;
                // above P the SMS Retriever API is used. The same listener type handles both
                // success and failure.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    task = client.startSmsUserConsent("KCB");
                } else {
                    task = client.startSmsRetriever();
                }
                task.addOnSuccessListener(new SmsRetrieverListener(27, this));
                task.addOnFailureListener(new SmsRetrieverListener(27, this));
            }
        } else {
            this.getContext();
            Toast.makeText(this.getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    public final void executeLoad() {
        // Sends with an empty auth code and true on the thread pool. onSmsReceived sends the code
        // with false on the default executor.
        new ServerRequestTask(this, this.pin, this.amount, this.selectedAccount, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Clears the pending message and hides the SMS helper before sending the load request with the
     * received code.
     */
    public final void onSmsReceived(final String authCode) {
        LoadCardFragment.pendingMessage = "";
        SmsHelper.hide(this.getActivity(), this.smsHelper);
        new ServerRequestTask(this, this.pin, this.amount, this.selectedAccount, authCode, false).execute(new Integer[0]);
    }
}

/*
 * Shows a slider of the user's cards, parsed from the host intent's "cardData" JSON, and wires
 * each card action row to a click listener. onCreateView binds the views, then onActivityCreated
 * opens prefs, refills the shared static cardList, sets Block or Un-Block from the first card's
 * status and sends an initial CardDetailsRequestTask. PIN-gated actions share one gate: a
 * non-empty app.settings.postalCode is used directly, otherwise PasscodeActivity runs with request
 * code 522 and onActivityResult takes app.passcode. Either way fetchCardBalance then picks a
 * request by action number. Reason pickers need loadReasons, then populateReasonItems, then
 * showReasonDialog, in that order.
 */
package app.cardcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.AppConfig;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.cards.model.CardEntry;
import app.cards.model.CardReason;
import app.items.CountryItem;
import app.cards.ui.CardAdapter;
import app.cards.ui.CountryListAdapter;
import app.cards.ui.DropdownAdapter;
import app.cards.ui.OptionListAdapter;
import app.cards.ui.RegionListAdapter;
import app.pager.PageChangeHandler;
import app.tasks.ClickHandler;
import app.view.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.velrotro.android.DialogHelper;

/**
 * As an ActionCallback, the fragment passes itself to DialogHelper.showConfirmDialog in
 * startCardAction. Its two callbacks, onPrimaryAction and onSecondaryAction, both run the PIN gate
 * for the static pendingAction.
 */
public class CardDetailsFragment extends Fragment implements ActionCallback {

    /**
     * Static and shared across instances. onActivityCreated clears it before refilling, so it only ever holds the
     * cards from the latest "cardData" extra.
     */
    public static final ArrayList cardList = new ArrayList<>();

    /**
     * These view fields are bound in onCreateView and stay null until it runs. onActivityCreated
     * relies on the fragment lifecycle calling onCreateView first.
     */
    public CardSliderViewPager cardSlider;
    public CardAdapter cardAdapter;
    public RelativeLayout historyLayout;
    public RelativeLayout limitLayout;
    public RelativeLayout statusLayout;
    public RelativeLayout replaceLayout;
    public RelativeLayout renewLayout;
    public RelativeLayout unblockLayout;
    public RelativeLayout blockLayout;
    public RelativeLayout detailsLayout;
    public RelativeLayout nfcLayout;
    public LinearLayout reasonLayout;
    public TextView actionLabel;
    public ImageView blockIcon;
    public ImageView unblockIcon;

    /**
     * Assigned in onActivityCreated. onActivityResult re-reads app on its own when it is still
     * null.
     */
    public MyApplication app;
    public PackageManager packageManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public String pinCode = "";
    public String cardUid = "";
    public String cardPan = "";
    public String cardType = "";
    public final int maxPinLength = 1;
    /**
     * Set from app.settings.postalCode or, after PasscodeActivity, from app.passcode.
     * fetchCardBalance refuses to send anything while it is empty.
     */
    public String enteredPin = "";
    /**
     * True unless the first card's status equals "ACTIVE" ignoring case; set once in
     * onActivityCreated.
     */
    public boolean isBlocked = false;
    public String reasonCode = "";
    public String reasonText = "";
    public String cardAlias = "";
    public String cardStatus = "";
    public String cardMbr = "";
    public String cardEmail = "";
    public String cardName = "";
    public String cardExpiry = "";
    public String cardPhone = "";
    public final String emptyText = "";
    /**
     * Read by updateCardList mode 2. selectedReason becomes the entry's balance, and
     * selectedReasonId is matched against CountryItem.code to find a currency.
     */
    public String selectedReason = "";
    public String selectedReasonId = "";
    /**
     * Read by updateCardList mode 3, which stores it in the entry's points.
     */
    public String replacementReason = "";

    /**
     * Holds the dialog from the latest showReasonDialog call; each call replaces it.
     */
    public AlertDialog reasonDialog;
    /**
     * Static, so every instance shares it. loadReasons clears and refills it, and
     * populateReasonItems reads it.
     */
    public static final ArrayList reasonList = new ArrayList<>();
    /**
     * Index into the adapter's items for updateCardList modes 2 and 3. A negative or too-large
     * value makes those modes do nothing.
     */
    public int selectedPosition;
    /**
     * Static, default 0. It is the action number onPrimaryAction, onSecondaryAction and
     * onActivityResult hand to fetchCardBalance, where 0 matches no request.
     */
    public static int pendingAction = 0;
    public String cardBalance = "";
    /**
     * Per instance. Nothing in this class clears it, so each populateReasonItems call appends
     * another header row and another copy of the reasons.
     */
    public final ArrayList reasonSpinnerItems = new ArrayList<>();
    public static int pendingCount;
    public static String pendingReason;
    public AppConfig appConfig;

    /**
     * Hands the result to TransactionStatusActivity through its static fields, which are all set
     * before startActivity. The message fills both detail and reference, cardBalance becomes
     * statusText, cardAlias becomes operationCode, and HomeActivity.pendingBillCount is set to 1.
     */
    public static void openTransactionStatus(CardDetailsFragment fragment, int statusCode, String message) {
        TransactionStatusActivity.transactionType = statusCode;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = fragment.cardBalance;
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = fragment.cardAlias;
        TransactionStatusActivity.pendingPointsDisplay = true;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        // Only status codes 1 and 901 also finish the host activity. Any other code leaves the
        // card screen on the back stack under the status screen.
        if (statusCode == 1 || statusCode == 901) {
            fragment.getActivity().finish();
        }
    }

    /**
     * Reports a region-fetch result with the fixed status code 4. Unlike openTransactionStatus, it
     * never finishes the host activity.
     */
    public static void fetchBlacklistRegions(CardDetailsFragment fragment, String message) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "FETCH BLACKLIST REGIONS";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "OCP_CARDBALANCE";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    /**
     * Replaces the contents of the static reasonList with reasons parsed from a JSON array in
     * prefs. reasonType 1 to 5 selects which pref key is read; any other value reads no key.
     */
    public static void loadReasons(CardDetailsFragment fragment, int reasonType) {
        ArrayList reasons = CardDetailsFragment.reasonList;
        // Clearing before parsing keeps a failed parse from leaving the previous type's reasons in
        // place.
        reasons.clear();
        String reasonJson = "";
        if (reasonType == 1) {
            reasonJson = fragment.prefs.getString("PS_USER_BLOCK_CARD_REASON", "");
        } else if (reasonType == 2) {
            reasonJson = fragment.prefs.getString("PS_USER_RESTRICT_CARD_REASON", "");
        } else if (reasonType == 3) {
            reasonJson = fragment.prefs.getString("PS_USER_RENEW_CARD_REASON", "");
        } else if (reasonType == 4) {
            reasonJson = fragment.prefs.getString("PS_USER_REPLACE_CARD_REASON", "");
        } else if (reasonType == 5) {
            reasonJson = fragment.prefs.getString("PS_USER_UNBLOCK_CARD_REASONS", "");
        }
        // Parse errors are only logged, and rows added before the failing element stay in the
        // list.
        try {
            JSONArray reasonArray = new JSONArray(reasonJson);
            for (int i = 0; i < reasonArray.length(); i++) {
                JSONObject reasonItem = reasonArray.getJSONObject(i);
                CardReason reason = new CardReason();
                // Both keys are optional; a missing one leaves that CardReason field at its
                // default.
                if (reasonItem.has("description")) reason.description = reasonItem.getString("description");
                if (reasonItem.has("id")) reason.id = reasonItem.getString("id");
                reasons.add(reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns reasonList into spinner rows, so loadReasons must run first. The first row is the
     * "Select Reason" header with "3" set to "0". Each reason then adds a row with "2" holding the
     * uppercased description and "3" its id, so description "lost" with id "7" gives "2" = "LOST"
     * and "3" = "7".
     */
    public static void populateReasonItems(CardDetailsFragment fragment) {
        ArrayList items = fragment.reasonSpinnerItems;
        HashMap header = DialogHelper.newMap("1", "1", "2", "Select Reason");
        header.put("3", "0");
        items.add(header);
        ArrayList reasons = CardDetailsFragment.reasonList;
        for (int i = 0; i < reasons.size(); i++) {
            HashMap row = DialogHelper.newMap("1", "1");
            row.put("2", ((CardReason) reasons.get(i)).description.toUpperCase());
            row.put("3", ((CardReason) reasons.get(i)).id);
            items.add(row);
        }
    }

    /**
     * Builds and shows the reason picker over reasonSpinnerItems, so populateReasonItems must run
     * first. The dialog is kept in reasonDialog so its listeners can dismiss it.
     */
    public static void showReasonDialog(CardDetailsFragment fragment, String title, int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_card_reason, null);
        View reasonSelector = (RelativeLayout) dialogView.findViewById(R.id.reasonSelector);
        TextView titleView = (TextView) dialogView.findViewById(R.id.reasonTitle);
        View submitButton = (RelativeLayout) dialogView.findViewById(R.id.submitReason);
        View cancelButton = (RelativeLayout) dialogView.findViewById(R.id.cancelReason);
        Spinner reasonSpinner = (Spinner) dialogView.findViewById(R.id.reasonSpinner);
        titleView.setText(title);
        // The spinner shows reasonSpinnerItems directly, so position 0 is the header row.
        BaseAdapter adapter = new DropdownAdapter(fragment.getActivity(), fragment.reasonSpinnerItems, R.color.dropdown_text, R.color.dropdown_background, 0);
        reasonSpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        builder.setView(dialogView);
        // create() and the field assignment happen in one expression, so reasonDialog already
        // points at this dialog while its window is adjusted and when the listeners below run.
        Window window = (fragment.reasonDialog = builder.create()).getWindow();
        WindowManager.LayoutParams attributes = fragment.reasonDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back press or a tap outside dismisses the dialog without any of the button listeners
        // below running.
        fragment.reasonDialog.setCancelable(true);
        fragment.reasonDialog.setCanceledOnTouchOutside(true);
        fragment.reasonDialog.show();
        Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake);
        // Listeners are attached after show(). The submit listener gets the selector view, the
        // shake animation and the action passed in, and carries them through.
        reasonSpinner.setOnItemSelectedListener(new SelectionListener(8, fragment));
        reasonSelector.setOnClickListener(new ClickHandler(fragment, 7, reasonSpinner));
        submitButton.setOnClickListener(new CardReasonOrClaimOptionClickListener(fragment, reasonSelector, shake, action, 0));
        // Cancel uses CardActionClickListener with code 2, a code none of the action rows in
        // onActivityCreated use.
        cancelButton.setOnClickListener(new CardActionClickListener(fragment, 2));
    }

    /**
     * Inflates custom_toast with the activity's custom_toast_container as parent and shows it with
     * LENGTH_LONG. It calls getActivity(), so the fragment must be attached.
     */
    public static void showToast(CardDetailsFragment fragment, String message) {
        View toastView = fragment.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) fragment.getActivity().findViewById(R.id.custom_toast_container));
        ((TextView) toastView.findViewById(R.id.text)).setText(message);
        Toast toast = new Toast(fragment.getActivity().getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (MyApplication) getActivity().getApplication();
        // loadReasons reads its reason keys from this same prefs file.
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        appConfig = ServiceUtils.getConfig(getActivity());
        packageManager = getActivity().getPackageManager();
        prefsEditor = prefs.edit();
        // The NFC row is made visible only when the device reports the NFC feature; otherwise it
        // keeps the visibility set in the layout.
        if (packageManager.hasSystemFeature("android.hardware.nfc"))
            nfcLayout.setVisibility(LinearLayout.VISIBLE);
        cardList.clear();

        String cardDataJson = getActivity().getIntent().getStringExtra("cardData");
        // A null or malformed extra throws and is only logged. cardList then stays empty, and
        // the screen closes below.
        try {
            JSONArray cardArray = new JSONArray(cardDataJson);
            for (int i = 0; i < cardArray.length(); i++) {
                JSONObject cardJson = cardArray.getJSONObject(i);
                CardEntry entry = new CardEntry();
                // Every key is optional, and a missing one leaves the CardEntry field at its
                // default. "pan" fills cardNumber, and "cardType" fills both cardType and
                // typeLabel.
                if (cardJson.has("expiryDate")) entry.expiryDate = cardJson.getString("expiryDate");
                if (cardJson.has("phoneNumber")) entry.phoneNumber = cardJson.getString("phoneNumber");
                if (cardJson.has("cardUid")) entry.cardUid = cardJson.getString("cardUid");
                if (cardJson.has("cardType")) entry.cardType = cardJson.getString("cardType");
                if (cardJson.has("name")) entry.name = cardJson.getString("name");
                if (cardJson.has("residentCountry")) entry.residentCountry = cardJson.getString("residentCountry");
                if (cardJson.has("pan")) entry.cardNumber = cardJson.getString("pan");
                if (cardJson.has("email")) entry.email = cardJson.getString("email");
                if (cardJson.has("status")) entry.status = cardJson.getString("status");
                if (cardJson.has("mbr")) entry.mbr = cardJson.getString("mbr");
                if (cardJson.has("cardType")) entry.typeLabel = cardJson.getString("cardType");
                cardList.add(entry);
            }
            cardList.toString();
            // Mode 1 assigns cardList itself to the adapter, so the entries parsed above show
            // without being copied.
            updateCardList(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returning here skips wiring the action rows and the initial request; finish() closes the
        // host screen.
        if (cardList.isEmpty()) {
            showToast(this, "No card data available");
            getActivity().finish();
            return;
        }

        // cardUid receives the first card's status here. Only that status decides the label:
        // "ACTIVE" in any case shows Block, and any other value shows Un-Block.
        cardUid = ((CardEntry) cardList.get(0)).status;
        if (!cardUid.equalsIgnoreCase("ACTIVE")) {
            isBlocked = true;
            actionLabel.setText("Un-Block");
            unblockIcon.setVisibility(View.VISIBLE);
            blockIcon.setVisibility(View.GONE);
        } else {
            isBlocked = false;
            actionLabel.setText("Block");
            unblockIcon.setVisibility(View.GONE);
            blockIcon.setVisibility(View.VISIBLE);
        }

        // follow the card on show in the slider
        CardSliderViewPager slider = cardSlider;
        PageChangeHandler pageHandler = new PageChangeHandler(4, this);
        slider.addOnPageChangeListener(pageHandler);

        // The listener codes tell the rows apart: block 0, NFC 1, reason 3, renew 4, details 5,
        // history 6, status 7, replace 8, unblock 9 and limit 10.
        reasonLayout.setOnClickListener(new CardActionClickListener(this, 3));
        renewLayout.setOnClickListener(new CardActionClickListener(this, 4));
        detailsLayout.setOnClickListener(new CardActionClickListener(this, 5));
        historyLayout.setOnClickListener(new CardActionClickListener(this, 6));
        statusLayout.setOnClickListener(new CardActionClickListener(this, 7));
        replaceLayout.setOnClickListener(new CardActionClickListener(this, 8));
        unblockLayout.setOnClickListener(new CardActionClickListener(this, 9));
        limitLayout.setOnClickListener(new CardActionClickListener(this, 10));
        blockLayout.setOnClickListener(new CardActionClickListener(this, 0));
        nfcLayout.setOnClickListener(new CardActionClickListener(this, 1));

        // These adapter selections are static and outlive this screen, so they are reset here and
        // again in onResume.
        OptionListAdapter.selectedName = "";
        RegionListAdapter.selectedName = "";
        RegionListAdapter.selectedType = "";
        RegionListAdapter.selectedNumber = "";
        CountryListAdapter.selectedName = "";
        CountryListAdapter.selectedType = "";

        // Sent without waiting for a PIN: "0" sits where fetchCardBalance passes enteredPin.
        new CardDetailsRequestTask(this, "OCP_WHITELIST_RSN_RGN", "0", 3).execute();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must equal the request code used in requestPasscode.
        final int PIN_REQUEST_CODE = 522;
        if (requestCode == PIN_REQUEST_CODE) {
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            // Only RESULT_OK with a non-empty app.passcode continues. A cancel or an empty
            // passcode leaves enteredPin unchanged and sends nothing. What is sent is the static
            // pendingAction, not an action passed to verifyPasscodeThen.
            if (resultCode == Activity.RESULT_OK && app != null) {
                String passcode = app.passcode;
                if (passcode != null && passcode.length() > 0) {
                    enteredPin = app.passcode;
                    fetchCardBalance(pendingAction);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and binds views. Listeners and data are set in onActivityCreated, which
        // needs these fields.
        View root = (ViewGroup) inflater.inflate(R.layout.card_control_screen, container, false);

        cardSlider = (CardSliderViewPager) root.findViewById(R.id.cardSlider);
        historyLayout = (RelativeLayout) root.findViewById(R.id.historyLayout);
        limitLayout = (RelativeLayout) root.findViewById(R.id.limitLayout);
        statusLayout = (RelativeLayout) root.findViewById(R.id.statusLayout);
        replaceLayout = (RelativeLayout) root.findViewById(R.id.replaceLayout);
        renewLayout = (RelativeLayout) root.findViewById(R.id.renewLayout);
        unblockLayout = (RelativeLayout) root.findViewById(R.id.unblockLayout);
        blockLayout = (RelativeLayout) root.findViewById(R.id.blockLayout);
        detailsLayout = (RelativeLayout) root.findViewById(R.id.detailsLayout);
        nfcLayout = (RelativeLayout) root.findViewById(R.id.nfcLayout);
        reasonLayout = (LinearLayout) root.findViewById(R.id.reasonLayout);
        actionLabel = (TextView) root.findViewById(R.id.actionLabel);
        blockIcon = (ImageView) root.findViewById(R.id.blockIcon);
        unblockIcon = (ImageView) root.findViewById(R.id.unblockIcon);
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs every time the screen comes back, including on return from PasscodeActivity, so
        // selections from other screens don't carry over.
        OptionListAdapter.selectedName = "";
        RegionListAdapter.selectedName = "";
        RegionListAdapter.selectedType = "";
        RegionListAdapter.selectedNumber = "";
        CountryListAdapter.selectedName = "";
        CountryListAdapter.selectedType = "";
    }

    @Override
    public final void onPrimaryAction() {
        // A non-empty stored PIN skips the passcode screen. A null pin is tested before equals
        // and opens the passcode screen too.
        if (app.settings.postalCode != null && !app.settings.postalCode.equals("")) {
            String pin = app.settings.postalCode;
            if (pin != null) {
                enteredPin = pin;
                fetchCardBalance(pendingAction);
                return;
            }
        }
        requestPasscode();
    }

    @Override
    public final void onSecondaryAction() {
        // Same gate as onPrimaryAction, also for pendingAction, so both callbacks lead to the same
        // request.
        if (app.settings.postalCode != null && !app.settings.postalCode.equals("")) {
            String pin = app.settings.postalCode;
            if (pin != null) {
                enteredPin = pin;
                fetchCardBalance(pendingAction);
                return;
            }
        }
        requestPasscode();
    }

    /**
     * Mode 1 builds the slider adapter once over cardList. Modes 2 and 3 patch the entry at
     * selectedPosition and redraw only that item. Any other mode does nothing.
     */
    public final void updateCardList(int mode) {
        if (mode == 1) {
            if (cardAdapter == null) {
                cardAdapter = new CardAdapter();
                ArrayList cards = cardList;
                cardAdapter.items = cards;
                cardAdapter.listener = this;
                cardSlider.setAdapter(cardAdapter);
            }
        } else if (mode == 2) {
            String reasonName = null;
            // Takes the first CountryItem whose code equals selectedReasonId. If none matches,
            // reasonName stays null and the entry's currency becomes null.
            Iterator iterator = CardsFragment.currencies.iterator();
            while (iterator.hasNext()) {
                CountryItem item = (CountryItem) iterator.next();
                if (item.code.equals(selectedReasonId)) {
                    reasonName = item.currency;
                    break;
                }
            }

            CardAdapter adapter = cardAdapter;
            if (adapter != null) {
                int position = selectedPosition;
                String reason = selectedReason;
                // Bounds check: with two cards, selectedPosition 1 updates the second card, while
                // -1 or 2 changes nothing.
                if (position >= 0) {
                    ArrayList items = adapter.items;
                    if (position < items.size()) {
                        CardEntry entry = (CardEntry) items.get(position);
                        entry.balance = reason;
                        entry.currency = reasonName;
                        // balanceVisible is set together with the value; notifyItemChanged then
                        // redraws just this position.
                        entry.balanceVisible = true;
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        } else if (mode == 3) {
            CardAdapter adapter = cardAdapter;
            if (adapter != null) {
                int position = selectedPosition;
                String reason = replacementReason;
                if (position >= 0) {
                    ArrayList items = adapter.items;
                    if (position < items.size()) {
                        CardEntry entry = (CardEntry) items.get(position);
                        // Mode 3 stores replacementReason as points without any currency lookup.
                        entry.points = reason;
                        entry.pointsVisible = true;
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /**
     * Same gate as onPrimaryAction, but it sends the given action rather than pendingAction. When
     * the passcode screen is needed, this action is not stored, and onActivityResult later sends
     * pendingAction.
     */
    public final void verifyPasscodeThen(int action) {
        if (app.settings.postalCode != null && !app.settings.postalCode.equals("")) {
            String pin = app.settings.postalCode;
            if (pin != null) {
                enteredPin = pin;
                fetchCardBalance(action);
                return;
            }
        }
        requestPasscode();
    }

    /** The activity hosting this screen. */
    public final androidx.fragment.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** Starts a screen, or says so when the device has nothing to open it with. */
    public final void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showToast(this, "This service is not available on this device");
        }
    }

    public final void startCardAction(String endpoint, String message) {
        // Passes this fragment as the callback, with the message before the endpoint.
        DialogHelper.showConfirmDialog(getActivity(), this, message, endpoint);
    }

    /**
     * Starts PasscodeActivity for a result with the same request code onActivityResult checks.
     */
    public final void requestPasscode() {
        final int PIN_REQUEST_CODE = 522;
        Intent intent = new Intent(getActivity(), PasscodeActivity.class);
        startActivityForResult(intent, PIN_REQUEST_CODE);
        // overridePendingTransition must follow the start call for the slide animations to apply
        // to this transition.
        getActivity().overridePendingTransition(R.anim.slide_input_pin_up, R.anim.slide_input_pin_down);
    }

    /**
     * Maps an action number to a request. 1 sends "OCP_CARDBALANCE" with mode 2, 2 sends cardAlias
     * in the same slot with mode 0, and 3 and 4 both send "OCP_CARDCVV" with mode 1. Any other
     * number, including the default pendingAction 0, sends nothing.
     */
    public final void fetchCardBalance(int action) {
        // Checked before the action number, so an empty PIN only shows a toast for every action.
        if (enteredPin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        if (action == 1) {
            new CardDetailsRequestTask(this, "OCP_CARDBALANCE", enteredPin, 2).execute();
        } else if (action == 2) {
            new CardDetailsRequestTask(this, cardAlias, enteredPin, 0).execute();
        } else if (action == 3) {
            new CardDetailsRequestTask(this, "OCP_CARDCVV", enteredPin, 1).execute();
        } else if (action == 4) {
            new CardDetailsRequestTask(this, "OCP_CARDCVV", enteredPin, 1).execute();
        }
    }
}

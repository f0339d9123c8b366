/*
 * Builds a scrollable home screen whose sections depend on the app's settings object and on lists
 * filled by background loading. onCreate loads the typefaces and onCreateView binds the layout's
 * views. onActivityCreated then opens preferences and number formats, and picks the header,
 * activation and quick-action cards from the registration state. After that, setupServices either
 * reuses the static cached lists or starts a DataLoadTask, and updateSections and the populate
 * methods turn those lists into cards. Static helpers take the fragment as their first argument;
 * they reset static fields on a target screen before starting its activity, or show dialogs stored
 * in activeDialog and accountsDialog. Fonts, caches, nearby deals and the refresh flag are static,
 * so they are shared by every instance.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;

import app.tasks2.ServiceSuccessListener;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import portfolio.PortfolioSummary;
import app.cipher.RequestContext;
import app.view.PositionClickListener;
import sorting.SyncLock;
import app.tasks.ClickHandler;
import widget.BezelImageView;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import strings.StringHelper;
import util.BundleFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.CameraUpdate;

/**
 * Implements OnMapReadyCallback so that the getMapAsync call in setupBanner delivers the map to
 * onMapReady. Implements SwipeRefreshLayout.OnRefreshListener so that onActivityCreated can
 * register this fragment on refreshLayout, which sends a pull-to-refresh to onRefresh and from
 * there to a forced reload.
 */
public class OtherCountryHomeFragment extends Fragment implements OnMapReadyCallback, SwipeRefreshLayout.OnRefreshListener {
    /** The tag the other-country home screen's log lines carry. */
    public static final String TAG = "OtherCountryHomeFragment";
    /**
     * Static heading text that setupLoanPager writes into dealsLinkText. Because it is static, any
     * change is seen by every instance the next time that method runs.
     */
    public static String suggestedHeading = "You may like...";
    /**
     * Static switch read by populateStocks. When true, the header shows a portfolio total with
     * gain and each row's change is computed from buy price and shares. When false, the row change
     * comes from the item's own change value and the totals are hidden.
     */
    public static boolean stocksEnabled;
    /**
     * Layout that onCreateView inflates. onCreateView sets it back to the default right after
     * inflating, so a different value assigned beforehand applies to one inflation only.
     */
    public static int layoutRes = R.layout.view_home2_layout_res;
    /**
     * Static reference to the header's profile image, assigned in onCreateView and read by
     * setupHeader. Since it is static, it points at the view of the most recently created
     * instance.
     */
    public static BezelImageView profileImage;
    /**
     * The medium, regular and semi-bold faces are static so that the static dialog and list
     * helpers can use them without an instance field. onCreate reloads them from assets each time
     * an instance is created.
     */
    public static Typeface mediumFont;
    public static Typeface regularFont;
    public static Typeface semiBoldFont;
    /**
     * News entries handed over from elsewhere. When it holds at least two, setupServices moves
     * them into offersList and clears it, so each cached batch is rendered once.
     */
    public static final ArrayList cachedNews = new ArrayList<>();
    /**
     * Account cache consumed by setupServices. It is copied into accountItems and cleared only
     * when it holds more than two entries.
     */
    public static final ArrayList cachedAccounts = new ArrayList<>();
    /**
     * Stock cache consumed by setupServices. Like the account cache, it is moved into stockItems
     * only when it holds more than two entries, then cleared.
     */
    public static final ArrayList cachedStocks = new ArrayList<>();
    /** The home offers (INIT "offers"), the one list the offer pages read (HomeFragment.cachedList4). */
    public static final ArrayList cachedRates = HomeFragment.cachedList4;
    /**
     * Deals near the user. Only index 0 is used, by addDealMarker for the map marker, by
     * showNearbyDeal for the route lookup and by openPromoBanner for the details screen.
     */
    public static final ArrayList nearbyDeals = new ArrayList<>();
    /**
     * Set to request a restart of the host activity. onResume clears it before calling
     * restartActivity, so one request causes one restart.
     */
    public static boolean needsRefresh = false;
    /**
     * Items for the bills section in showLoans. The list is sorted in place with
     * transactionComparator, and at most the first two are shown.
     */
    public static ArrayList recentTransactions = new ArrayList<>();
    /**
     * Offer pages shown in loanPager by showLoans, used only when recentTransactions is empty.
     */
    public static ArrayList loanOffers = new ArrayList<>();
    /**
     * Overwritten in onActivityCreated by parsing the avatar_scale_factor string resource as a
     * float.
     */
    public static float fadeAlpha = 0.3F;
    /**
     * Comparator passed to Collections.sort for recentTransactions in showLoans. It is static and
     * final, so one instance serves every sort.
     */
    public static final SyncLock transactionComparator = new SyncLock(14);
    public TextView dealOnePrice;
    /**
     * Account currently chosen in the converter. setupAccountSelector sets it to the first entry
     * of accountItems and shows its symbol and flag.
     */
    public Currency selectedAccount;
    public TextView dealTwoName;
    public ImageView infoIcon;
    public TextView dealTwoDistance;
    public AlertDialog forexDialog;
    /**
     * Private preferences opened in onActivityCreated. They hold the stored phone number, its
     * encryption flag and PS_USER_HAS_ACC_KEY, which setupActivationCard reads and
     * markAccountCreated writes.
     */
    public SharedPreferences prefs;
    public TextView dealTwoPrice;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Map delivered by onMapReady. It is null until that callback runs, and addDealMarker adds its
     * marker through it.
     */
    public GoogleMap mapHandle;
    public TextView dealThreeName;
    /**
     * US-locale number format with ',' as grouping separator, built in onActivityCreated. For
     * example 1234567.5 formats as "1,234,567.5". It is used for account limits, bill amounts and
     * stock totals.
     */
    public DecimalFormat amountFormat;
    /**
     * Location used as the start point for route requests. onMapReady first sets it to fixed
     * default coordinates, then to the activity's last known location when there is one.
     * showNearbyDeal asks for a route only when it is non-null.
     */
    public LatLng userLocation;
    public TextView dealThreeDistance;
    /**
     * The last dialog built by onActivateClicked's terms branch, showActivationSuccess or
     * showRetryDialog. Each one replaces the reference held before.
     */
    public AlertDialog activeDialog;
    public TextView dealTitle;
    public TextView dealThreePrice;
    /**
     * Copy of the PS_USER_HAS_ACC_KEY value (0, 1 or 2) that setupActivationCard last read.
     */
    public int activationTarget;
    public TextView descriptionText;
    public ImageView dealOneImage;
    public TextView activateTitle;
    public ImageView dealTwoImage;
    public LinearLayout loadingLayout;
    public ImageView dealThreeImage;
    public TextView greetingLabel;
    public ViewPager newsPager;
    public TextView newsOneTitle;
    public TextView userNameLabel;
    public ViewPager loanPager;
    public TextView newsOneDate;
    public ImageView serviceIconOne;
    public HomeOffersPagerAdapter loanAdapter;
    public TextView newsTwoTitle;
    public ImageView serviceIconTwo;
    public TextView nearbyTitle;
    public TextView newsTwoDate;
    public ImageView serviceIconThree;
    public TextView grabDealText;
    public ImageView newsOneImage;
    public ImageView serviceIconFour;
    public LinearLayout loanItemsContainer;
    public ImageView newsTwoImage;
    public ImageView serviceIconFive;
    public LinearLayout nearbyDealLayout;
    public ImageView quickIconOne;
    public ImageView serviceIconSix;
    public LinearLayout offersContainer;
    public ImageView quickIconTwo;
    public TextView serviceLabelOne;
    public LinearLayout dealsContainer;
    public ImageView quickIconThree;
    public TextView serviceLabelTwo;
    public LinearLayout trackStocksLayout;
    public ImageView quickIconFour;
    public TextView serviceLabelThree;
    public LinearLayout loansFooter;
    public TextView quickOptionsHeader;
    public TextView serviceLabelFour;
    public TextView viewDealLabel;
    public TextView quickNameOne;
    public TextView serviceLabelFive;
    public TextView loansLabel;
    public TextView quickNameTwo;
    public TextView serviceLabelSix;
    public TextView dealsTitle;
    public TextView quickNameThree;
    public TextView serviceLabelSeven;
    public TextView viewStocksLabel;
    public TextView quickNameFour;
    public TextView serviceLabelEight;
    public TextView activateButtonLabel;
    public TextView quickOptionsSubtitle;
    public TextView serviceLabelNine;
    public TextView loansSubtitle;
    public RelativeLayout quickCardOne;
    public TextView servicesTitle;
    public RelativeLayout trackStocksCard;
    public RelativeLayout quickCardTwo;
    public TextView loanEstimateLabel;
    public TextView emailLabel;
    public RelativeLayout quickCardThree;
    public RelativeLayout calculatorCard;
    public RelativeLayout mapContainer;
    public RelativeLayout quickCardFour;
    public RelativeLayout secondaryServicesCard;
    public LinearLayout stocksCardContainer;
    public ImageView calculatorIcon;
    public LinearLayout accountsContainer;
    public RelativeLayout dealOneCard;
    public LinearLayout converterCard;
    public RelativeLayout dealTwoCard;
    public LinearLayout promoLayout;
    public RelativeLayout dealThreeCard;
    public LinearLayout bannerLayout;
    public RelativeLayout newsOneCard;
    public RelativeLayout mapCard;
    public RelativeLayout newsTwoCard;
    public RelativeLayout locationCard;
    public TextView myKashTitle;
    public RelativeLayout headerCard;
    public TextView myKashSubtitle;
    public LinearLayout newsContainer;
    public LinearLayout myKashCardOne;
    public FirebaseAnalytics analytics;
    public LinearLayout activateCardLayout;
    public LinearLayout myKashCardTwo;
    public CardSettings userInfo;
    public LinearLayout quickOptionsSection;
    public LinearLayout loansCard;
    public AppConfig appConfig;
    public LinearLayout loansSection;
    public LinearLayout servicesSection;
    public TextView stocksTitle;
    public EditText searchInput;
    public MyApplication app;
    public TextView accountsTitle;
    public EditText secondaryInput;
    public Typeface lightFont;
    public TextView dealsLink;
    public TextView accountNameView;
    public Typeface thinFont;
    public TextView accountsLink;
    public TextView accountBalanceView;
    public Typeface bodyFont;
    public TextView newsLinkText;
    public ImageView accountIcon;
    /**
     * Target width and, with imageHeight, target height read from integer resources. setupHeader
     * passes them to decodeScaledImage when loading the profile picture.
     */
    public int imageWidth;
    public TextView dealsLinkText;
    /**
     * Adapter built in showAccountsDialog over loanItems. Each opening of the dialog replaces it.
     */
    public ViewModeAdapter accountAdapter;
    public int imageHeight;
    public TextView loansLinkText;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Child fragment holding the map. setupBanner creates it, places it into the map container and
     * calls getMapAsync on it.
     */
    public MapHostFragment stocksFragment;
    public TextView loansTitle;
    /**
     * searchWatcher is attached to searchInput, while secondWatcher is created with the other mode
     * value; both are rebuilt in onActivityCreated and again in setupAccountSelector.
     */
    public CurrencyConverterWatcher searchWatcher;
    public TextView dealOneName;
    public CurrencyConverterWatcher secondWatcher;
    public TextView dealOneDistance;
    public AlertDialog accountsDialog;
    /**
     * Trimmed entries of userInfo.codes, filled by parseCodes during onActivityCreated.
     */
    public ArrayList codesList;
    /**
     * Deal destinations. populateDestinations reads indexes 0 to 2 and fragmentNavigation opens
     * the entry at a given index.
     */
    public final ArrayList destinations;
    /**
     * News entries (HistoryEntry). populateNews reads the first two, openEvent opens one by index
     * and copies the whole list, and setupServices refills it from cachedNews.
     */
    public final ArrayList offersList;
    /**
     * Currency entries that feed both the forex rate cards in populateAccounts and the converter
     * in setupAccountSelector.
     */
    public final ArrayList accountItems;
    public final ArrayList loanItems;
    public final ArrayList stockItems;
    /**
     * Quick-service entries (InputField). In the default branch of setupQuickActions, saved
     * options come first and the defaults are appended after them.
     */
    public ArrayList quickOptions;
    /**
     * Quick-option order as text, rebuilt by setupQuickActions. It holds up to three codes joined
     * by '*' with weights 4, 3 and 2, such as a first part followed by "*ATS 3*MPS 2".
     */
    public String quickOptionsText;

    /**
     * Creates every list field up front, so the final lists are never null and callers may check
     * isEmpty before any data arrives.
     */
    public OtherCountryHomeFragment() {
        new TreeMap<>();
        codesList = new ArrayList<>();
        destinations = new ArrayList<>();
        offersList = new ArrayList<>();
        accountItems = new ArrayList<>();
        loanItems = new ArrayList<>();
        stockItems = new ArrayList<>();
        new ArrayList<>();
        quickOptions = new ArrayList<>();
        quickOptionsText = "";
    }

    /**
     * Clears the airtime screen's static state (points mode, last SMS code, saved phone, account
     * and image) before launching it. This way the new screen does not start with values left by
     * an earlier purchase.
     */
    public static void openAirtime(OtherCountryHomeFragment fragment) {
        AirtimePurchaseFragment.pointsMode = false;
        AirtimePurchaseFragment.lastSmsCode = "";
        AirtimePurchaseFragment.savedPhone = "";
        AirtimePurchaseFragment.savedAccount = "";
        AirtimePurchaseFragment.imageUrl = "";
        AirtimePurchaseFragment.restorePending = false;
        fragment.startActivity(new Intent(fragment.getActivity(), AirtimeActivity.class));
    }

    /**
     * buttonState picks the flow. 1 starts activation with the stored phone number, and 2 shows
     * the deposit instructions. Any other value shows the open-account terms dialog when the user
     * is registered, and otherwise starts activation without a phone number.
     */
    public static void onActivateClicked(OtherCountryHomeFragment fragment, int buttonState)
    {
        if (buttonState == 1)
        {
            // Missing values come back as "", so an unset phone ends up as an empty prefill.
            String savedPhoneNumber = fragment.prefs.getString("PS_USER_PHONE_NUMBER", "");
            // Only when the PS_USER_PHONE_NUMBER_ENCR flag is set is the stored value run through
            // RequestContext.decrypt and trimmed. If decryption throws, savedPhoneNumber keeps the
            // raw stored string.
            if (fragment.prefs.getBoolean("PS_USER_PHONE_NUMBER_ENCR", false))
            {
                try
                {
                    RequestContext context = new RequestContext(fragment.app, 0);
                    savedPhoneNumber = new String(context.decrypt(savedPhoneNumber)).trim();
                }
                catch (Exception e)
                {
                }
            }

            // These statics must be set before startActivity, because the activation screen reads
            // them after it starts: not skipping to home, activation requested, and the phone
            // prefilled.
            PhoneEntryFragment.skipToHome = false;
            PhoneEntryFragment.isActivationRequested = true;
            PhoneEntryFragment.lastPhoneB = savedPhoneNumber;
            Intent activationIntent = new Intent(fragment.getActivity(), ActivationActivity.class);
            fragment.startActivity(activationIntent);
        }
        else if (buttonState == 2)
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
            AlertDialog activeDialog = dialogBuilder.create();
            activeDialog.setTitle("Activate Account");
            // An HTML ordered list turned into styled text by Html.fromHtml on the next line. The
            // repeated <br/> pairs add blank lines between the steps.
            String message = "<ol><li>Go to M-PESA Menu</li><br/><br/><li>Lipa na M-PESA</li><br/><br/><li>Pay Bill No > <strong>522522</strong></li><br/><br/><li>Account No > Enter your account number</li><br/><br/><li>Enter Amount (Minimum KES 10) <br/><br/><li>Enter M-PESA PIN<br/><br/><li>Await confirmation SMS with account details</ol>";
            activeDialog.setMessage(Html.fromHtml(message));
            // The Okay button's listener is given the dialog it belongs to, with mode 3.
            activeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Okay", new AlertDialogButtonListener(fragment, 3, activeDialog));
            activeDialog.show();
        }
        else if (fragment.app.settings.registered)
        {
            // Uses the account number from the app settings in the message shown in the dialog
            // body.
            String description = "Open Account using my mobile number " + fragment.app.settings.accountNumber;
            // Wraps the activity in a Holo light, no-action-bar dialog theme so the builder styles
            // the custom view that way. The same wrapper appears in every dialog built here.
            ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            AlertDialog.Builder termsDialogBuilder = new AlertDialog.Builder(ctw);
            LayoutInflater layoutInflater = LayoutInflater.from(fragment.getActivity());
            View dialogView = layoutInflater.inflate(R.layout.dialog_input_terms, null);

            TextView viewTitle = (TextView) dialogView.findViewById(R.id.dialog_title_text);
            TextView viewDescription = (TextView) dialogView.findViewById(R.id.dialog_message_text);
            TextView buttonPositive = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
            TextView buttonNegative = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
            CheckBox termsCheckbox = (CheckBox) dialogView.findViewById(R.id.dialog_terms_checkbox);

            String title = "Open Account";
            DialogHelper.setTitleAndMessage(description, viewDescription, viewTitle, title);
            buttonPositive.setText("OPEN ACCOUNT");
            buttonNegative.setText("CANCEL");
            viewTitle.setTypeface(fragment.bodyFont);
            viewDescription.setTypeface(fragment.lightFont);
            buttonPositive.setTypeface(mediumFont);
            buttonNegative.setTypeface(mediumFont);
            termsCheckbox.setTypeface(fragment.lightFont);
            // The same width and height factors (0 and 1.3) are passed to
            // DialogHelper.createDialog by showActivationSuccess and showRetryDialog.
            float dialogWidth = 0.0F;
            float dialogHeight = 1.3F;
            fragment.activeDialog = DialogHelper.createDialog(viewDescription, dialogWidth, dialogHeight, termsDialogBuilder, dialogView);
            Window window = fragment.activeDialog.getWindow();
            // Centers the dialog and clears FLAG_DIM_BEHIND so the screen behind is not darkened.
            // The window attributes must be written back with setAttributes for the gravity change
            // to apply.
            WindowManager.LayoutParams parameters = fragment.activeDialog.getWindow().getAttributes();
            parameters.gravity = Gravity.CENTER;
            window.setAttributes(parameters);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            fragment.activeDialog.setCancelable(true);
            fragment.activeDialog.setCanceledOnTouchOutside(true);

            // The positive handler receives the terms checkbox instance, with mode 20. The
            // negative button closes through a HomeMenuClickListener with mode 18.
            View.OnClickListener onClickListener = new ClickHandler(fragment, 20, termsCheckbox);
            buttonPositive.setOnClickListener(onClickListener);

            View.OnClickListener cancelListener = new HomeMenuClickListener(fragment, 18);
            buttonNegative.setOnClickListener(cancelListener);

            fragment.activeDialog.show();
            String linkText = "Terms and Conditions";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("I agree to ");
            stringBuilder.append(linkText);
            stringBuilder.setSpan(new TermsLinkSpan(fragment, termsCheckbox, 2),
                    stringBuilder.length() - linkText.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.link_text)),
                    stringBuilder.length() - linkText.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsCheckbox.setText(stringBuilder);
            // LinkMovementMethod is needed for a ClickableSpan inside the checkbox text to receive
            // taps. Without it the whole checkbox would just toggle.
            termsCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            // Unregistered path. Activation opens with skipToHome set, no activation request and
            // an empty phone.
            PhoneEntryFragment.skipToHome = true;
            PhoneEntryFragment.isActivationRequested = false;
            PhoneEntryFragment.lastPhoneB = "";
            fragment.prefs.getBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", false);
            Intent activationIntent = new Intent(fragment.getActivity(), ActivationActivity.class);
            fragment.startActivity(activationIntent);
        }
    }

    /**
     * Shows loanItems in a centered, cancelable list dialog with a header row. Each call builds a
     * new adapter and dialog and stores them in accountAdapter and accountsDialog.
     */
    public static void showAccountsDialog(OtherCountryHomeFragment fragment)
    {
        fragment.accountAdapter = new ViewModeAdapter(fragment, fragment.getActivity(), fragment.loanItems);

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

        View accountListView = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_payment_details, null);

        ListView dialogListView = (ListView) accountListView.findViewById(R.id.dialog_list_view);

        // The "layout_inflater" service name is the value of Context.LAYOUT_INFLATER_SERVICE.
        View headerView = ((LayoutInflater) fragment.getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_home2, null, false);
        ((TextView) headerView.findViewById(R.id.tab_my_schools)).setTypeface(fragment.bodyFont);

        // The header is added before setAdapter because older Android ListView versions throw if
        // addHeaderView is called after an adapter is set.
        dialogListView.addHeaderView(headerView);
        dialogListView.setAdapter(fragment.accountAdapter);

        builder.setView(accountListView);
        fragment.accountsDialog = builder.create();

        Window window = fragment.accountsDialog.getWindow();
        WindowManager.LayoutParams windowParams = fragment.accountsDialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        fragment.accountsDialog.setCancelable(true);
        fragment.accountsDialog.setCanceledOnTouchOutside(true);
        fragment.accountsDialog.show();
    }

    /**
     * Puts the destination at itemIndex into the details screen's static field, starts that screen
     * and logs a view_item analytics event. An out-of-range index throws from get before anything
     * starts, and the catch turns that into a no-op.
     */
    public static void fragmentNavigation(OtherCountryHomeFragment fragment, int itemIndex)
    {
        try
        {
            DestinationDetailsActivity.selectedProperty = (Destination) fragment.destinations.get(itemIndex);
            Intent dealIntent = new Intent(fragment.getActivity(), DestinationDetailsActivity.class);
            fragment.startActivity(dealIntent);
            Bundle params = new Bundle();
            // The analytics parameters are strings, so the id and price are converted with
            // String.valueOf. item_opened_from marks the event as coming from the home screen.
            params.putString("item_id", String.valueOf(DestinationDetailsActivity.selectedProperty.destId));
            params.putString("item_name", DestinationDetailsActivity.selectedProperty.title);
            params.putString("value", String.valueOf(DestinationDetailsActivity.selectedProperty.price));
            params.putString("currency", DestinationDetailsActivity.selectedProperty.currency);
            params.putString("item_opened_from", "Home");
            fragment.analytics.logEvent("view_item", params);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Starts the offers screen and then logs open_promos_section through the host activity. An
     * exception from either call, including the cast when the host is not a HomeActivity, shows
     * the toast.
     */
    public static void openOffers(OtherCountryHomeFragment fragment)
    {
        try {
            fragment.startActivity(new Intent(fragment.getActivity(), OffersActivity.class));
            ((HomeActivity) fragment.getActivity()).logAnalyticsEvent("open_promos_section");
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "Sorry, a problem occurred while opening offers.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands a copy of offersList plus the chosen entry and its index to the full-event screen,
     * then logs view_item with id, text and type. The copy is a new ArrayList, so later changes to
     * offersList do not alter the list the event screen pages through.
     */
    public static void openEvent(OtherCountryHomeFragment fragment, int itemIndex)
    {
        ArrayList offersList = fragment.offersList;
        try
        {
            FullEventActivity.events = new ArrayList<>(offersList);
            HistoryEntry eventItem = (HistoryEntry) offersList.get(itemIndex);
            FullEventActivity.currentEvent = eventItem;
            FullEventActivity.currentIndex = itemIndex;
            FragmentActivity context = fragment.getActivity();
            Intent dealIntent = new Intent(context, FullEventActivity.class);
            fragment.startActivity(dealIntent);
            Bundle params = new Bundle();
            params.putString("item_id", String.valueOf(eventItem.id));
            params.putString("item_name", eventItem.text);
            params.putString("item_category", eventItem.type);
            params.putString("item_opened_from", "Home");
            fragment.analytics.logEvent("view_item", params);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Nothing in the section is touched when the settings reference equals "256". Otherwise there
     * are three cases. Stored transactions fill loanItemsContainer with up to two rows; with no
     * transactions, loan offers fill loanPager; with neither, the section stays hidden.
     */
    public static void showLoans(OtherCountryHomeFragment fragment) {
        if (!fragment.app.settings.reference.equals("256")) {
            fragment.loansTitle.setTypeface(regularFont);
            if (!recentTransactions.isEmpty()) {
                fragment.loansSection.setVisibility(View.GONE);
                fragment.loanItemsContainer.setVisibility(View.VISIBLE);
                fragment.loanPager.setVisibility(View.GONE);
                fragment.loansFooter.setVisibility(View.VISIBLE);
                // The sort happens before the cap below, so the two rows shown are the first two
                // in the comparator's order, not in arrival order.
                Collections.sort(recentTransactions, transactionComparator);
                fragment.loanItemsContainer.removeAllViews();
                // Caps the row count at two. With five transactions two rows are built, and with
                // one transaction one row is built.
                int size = recentTransactions.size();
                if (size > 2) {
                    size = 2;
                }
                for (int i = 0; i < size; i++) {
                    // getActivity returns null once the fragment is detached, so the row is
                    // skipped then instead of inflating against a null context.
                    if (fragment.getActivity() != null) {
                        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_home, fragment.loanItemsContainer, false);
                        TextView titleView = (TextView) itemView.findViewById(R.id.dialog_title_text);
                        TextView subtitleView = (TextView) itemView.findViewById(R.id.dialog_message_text);
                        TextView dueView = (TextView) itemView.findViewById(R.id.day_label);
                        TextView amountView = (TextView) itemView.findViewById(R.id.amount_input);
                        TextView extraView = (TextView) itemView.findViewById(R.id.view_extra_label);
                        LinearLayout extraLayout = (LinearLayout) itemView.findViewById(R.id.extra_layout);
                        titleView.setTypeface(fragment.lightFont);
                        subtitleView.setTypeface(fragment.thinFont);
                        extraView.setTypeface(fragment.lightFont);
                        dueView.setTypeface(fragment.lightFont);
                        amountView.setTypeface(fragment.lightFont);
                        SavedAccountRecord item = (SavedAccountRecord) recentTransactions.get(i);
                        titleView.setText(item.status.name.toUpperCase());
                        String subtitle;
                        // An empty description, or the literal text "null", falls back to "Acc"
                        // plus the key. For example, description "Water" and key "0123" give
                        // "Water 0123", while an empty description gives "Acc 0123".
                        if (!item.description.equals("") && !item.description.equals("null")) {
                            subtitle = item.description + " " + item.key;
                        } else {
                            subtitle = "Acc " + item.key;
                        }
                        // A positive kind shows the number followed by ordinalSuffix's result,
                        // upper-cased, both in dueView and appended to the subtitle after " - ". A
                        // kind of 0 or less hides dueView.
                        if (item.kind > 0) {
                            dueView.setVisibility(View.VISIBLE);
                            dueView.setText((item.kind + com.google.android.gms.internal.measurement.AppUtils.ordinalSuffix(item.kind))
                                    .toUpperCase());
                            subtitle = subtitle + " - "
                                    + (item.kind + com.google.android.gms.internal.measurement.AppUtils.ordinalSuffix(item.kind)).toUpperCase();
                        } else {
                            dueView.setVisibility(View.GONE);
                        }
                        subtitleView.setText(subtitle);
                        // A zero amount uses INVISIBLE rather than GONE, so the row keeps the
                        // amount's space and its layout lines up with rows that show one.
                        if (item.amount != 0.0) {
                            amountView.setVisibility(View.VISIBLE);
                            StringBuilder builder = new StringBuilder();
                            // appendCurrency writes the currency prefix and a space into the
                            // builder. appendAmountAndShow then appends the amount formatted with
                            // amountFormat and puts the text into amountView, giving for example a
                            // prefix, a space and "1,500".
                            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(fragment.app, builder, " ");
                            com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(fragment.amountFormat, item.amount, builder, amountView);
                        } else {
                            amountView.setVisibility(View.INVISIBLE);
                        }
                        itemView.setOnClickListener(new ClickHandler(fragment, 22, item));
                        fragment.loanItemsContainer.addView(itemView);
                    }
                }
                // The "FR" language picks the French bills title and "view all" subtitle; every
                // other language gets the default strings.
                if (fragment.app.settings.language.equals("FR")) {
                    fragment.loansTitle.setText(R.string.my_bills_title_fr);
                    fragment.loansSubtitle.setText(R.string.offers_view_all_fr);
                } else {
                    fragment.loansTitle.setText(R.string.my_bills_title);
                    fragment.loansSubtitle.setText(R.string.offers_view_all);
                }
            } else if (!loanOffers.isEmpty()) {
                fragment.loansSection.setVisibility(View.GONE);
                fragment.loanItemsContainer.setVisibility(View.GONE);
                fragment.loanPager.setVisibility(View.VISIBLE);
                fragment.loansFooter.setVisibility(View.VISIBLE);
                // The pager adapter uses the child FragmentManager because its pages are fragments
                // nested inside this one. Mode 0 is passed here, while setupLoanPager passes 1.
                HomeOffersPagerAdapter adapter = fragment.loanAdapter = new HomeOffersPagerAdapter(fragment.getChildFragmentManager(), 0);
                fragment.loanPager.setAdapter(adapter);
                fragment.loanAdapter.notifyDataSetChanged();
                if (fragment.app.settings.language.equals("FR")) {
                    fragment.loansTitle.setText(R.string.offers_title_fr);
                    fragment.loansSubtitle.setText(R.string.my_bills_title_fr);
                } else {
                    fragment.loansTitle.setText(R.string.offers_title);
                    fragment.loansSubtitle.setText(R.string.my_bills_title);
                }
            } else {
                fragment.loansSection.setVisibility(View.GONE);
            }
            // The footer listener is set in all three branches, including the one that hides the
            // section.
            fragment.loansFooter.setOnClickListener(new HomeMenuClickListener(fragment, 13));
        }
    }

    /**
     * Resets the biller screen's statics (not opened from home, no pending OTP, not prefilled) and
     * sets startMode 1 before launching it.
     */
    public static void openBillers(OtherCountryHomeFragment fragment) {
        InitializeBillersActivity.openedFromHome = false;
        BillerPaymentFragment.pendingOtp = "";
        InitializeBillersActivity.prefilled = false;
        boolean refreshNeeded = MyBillsFragment.refreshNeeded;
        InitializeBillersActivity.startMode = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), InitializeBillersActivity.class));
    }

    /**
     * Requires at least three destinations, since indexes 0, 1 and 2 are read directly and fewer
     * entries throw IndexOutOfBoundsException. Prices use a US format with ',' grouping, so
     * 12500.5 shows as "12,500.5" after the currency and a space.
     */
    public static void populateDestinations(OtherCountryHomeFragment fragment) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);
        com.bumptech.glide.RequestManager requests = com.bumptech.glide.Glide.with(fragment.getActivity());
        ArrayList destinations = fragment.destinations;
        // Glide fetches each destination's iconUrl and binds it to the matching image, in the
        // order first, second, third.
        requests.load(((Destination) destinations.get(0)).iconUrl).into(fragment.dealOneImage);
        com.bumptech.glide.Glide.with(fragment.getActivity()).load(((Destination) destinations.get(1)).iconUrl).into(fragment.dealTwoImage);
        com.bumptech.glide.Glide.with(fragment.getActivity()).load(((Destination) destinations.get(2)).iconUrl).into(fragment.dealThreeImage);
        fragment.dealOneName.setText(((Destination) destinations.get(0)).title);
        fragment.dealTwoName.setText(((Destination) destinations.get(1)).title);
        fragment.dealThreeName.setText(((Destination) destinations.get(2)).title);
        // Only the first destination's location gets the extra distance text appended.
        fragment.dealOneDistance.setText(((Destination) destinations.get(0)).location + "- 1.8 miles");
        fragment.dealTwoDistance.setText(((Destination) destinations.get(1)).location);
        fragment.dealThreeDistance.setText(((Destination) destinations.get(2)).location);
        TextView firstPrice = fragment.dealOnePrice;
        StringBuilder firstPriceBuilder = new StringBuilder().append(((Destination) destinations.get(0)).currency).append(" ");
        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(formatter, ((Destination) destinations.get(0)).price, firstPriceBuilder, firstPrice);
        fragment.dealTwoPrice.setText(((Destination) destinations.get(0)).currency + " " + formatter.format(((Destination) destinations.get(1)).price));
        TextView thirdPrice = fragment.dealThreePrice;
        StringBuilder thirdPriceBuilder = new StringBuilder().append(((Destination) destinations.get(0)).currency).append(" ");
        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(formatter, ((Destination) destinations.get(2)).price, thirdPriceBuilder, thirdPrice);
        fragment.dealOneName.setTypeface(fragment.bodyFont);
        fragment.dealTwoName.setTypeface(fragment.bodyFont);
        fragment.dealThreeName.setTypeface(fragment.bodyFont);
        fragment.dealOneDistance.setTypeface(fragment.lightFont);
        fragment.dealTwoDistance.setTypeface(fragment.lightFont);
        fragment.dealThreeDistance.setTypeface(fragment.lightFont);
        fragment.dealOnePrice.setTypeface(fragment.lightFont);
        fragment.dealTwoPrice.setTypeface(fragment.lightFont);
        fragment.dealThreePrice.setTypeface(fragment.lightFont);
        fragment.dealOneDistance.setLineSpacing(0.0F, 1.2F);
        fragment.dealTwoDistance.setLineSpacing(0.0F, 1.2F);
        fragment.dealThreeDistance.setLineSpacing(0.0F, 1.2F);
        fragment.dealsTitle.setTypeface(fragment.bodyFont);
        fragment.dealsLink.setTypeface(regularFont);
        // Click listeners with modes 1 to 5 go on the section container, the "see all" link and
        // the three deal cards.
        fragment.dealsContainer.setOnClickListener(new HomeMenuClickListener(fragment, 1));
        fragment.dealsLink.setOnClickListener(new HomeMenuClickListener(fragment, 2));
        fragment.dealOneCard.setOnClickListener(new HomeMenuClickListener(fragment, 3));
        fragment.dealTwoCard.setOnClickListener(new HomeMenuClickListener(fragment, 4));
        fragment.dealThreeCard.setOnClickListener(new HomeMenuClickListener(fragment, 5));
        // The third card is filled but then hidden, so at most two deal cards are visible.
        fragment.dealThreeCard.setVisibility(View.GONE);
        // The loading view is hidden only after all deal views are filled.
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Puts the suggestion heading into dealsLinkText and gives newsPager a child-fragment pager
     * adapter in mode 1. It also sets click listeners 7 and 8 on the heading and the loans card.
     */
    public static void setupLoanPager(OtherCountryHomeFragment fragment)
    {
        fragment.dealsLinkText.setTypeface(regularFont);
        fragment.loansLinkText.setTypeface(fragment.bodyFont);
        fragment.dealsLinkText.setText(suggestedHeading);
        HomeOffersPagerAdapter tabAdapter = new HomeOffersPagerAdapter(fragment.getChildFragmentManager(), 1);
        fragment.newsPager.setAdapter(tabAdapter);
        fragment.dealsLinkText.setOnClickListener(new HomeMenuClickListener(fragment, 7));
        fragment.loansCard.setOnClickListener(new HomeMenuClickListener(fragment, 8));
    }

    /**
     * Only the first nearby deal is used. A marker with the deal's title and a custom icon goes at
     * its latitude and longitude, then showNearbyDeal fills the deal card and may request a route.
     * An empty list does nothing.
     */
    public static void addDealMarker(OtherCountryHomeFragment fragment)
    {
        ArrayList deals = nearbyDeals;
        if (deals.size() > 0)
        {
            OfferItem offerItem = (OfferItem) deals.get(0);
            LatLng location = new LatLng(offerItem.latitude, offerItem.longitude);

            try
            {
                GoogleMap map = fragment.mapHandle;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(location);
                markerOptions.title(offerItem.title);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_homefragment2));
                map.addMarker(markerOptions);
                fragment.showNearbyDeal(offerItem);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Clears the send-money screen's pending input, saved number, contact, photo and restore flag,
     * and records the requested channel, before launching that screen.
     */
    public static void openMpesa(OtherCountryHomeFragment fragment, String channel)
    {
        SendMoneyFragment.pendingInput = "";
        SendMoneyFragment.selectedChannel = channel;
        SendMoneyFragment.savedNumber = "";
        SendMoneyFragment.savedContact = "";
        SendMoneyFragment.photoUrl = "";
        SendMoneyFragment.pendingRestore = false;

        fragment.startActivity(new Intent(fragment.getActivity(), MPESAActivity.class));
    }

    /**
     * Stores state 1 under PS_USER_HAS_ACC_KEY, which setupActivationCard shows as "Account
     * Created..." with an "Activate App" prompt. commit writes synchronously, so the value is on
     * disk before the method returns.
     */
    public static void markAccountCreated(OtherCountryHomeFragment fragment)
    {
        fragment.prefsEditor.putInt("PS_USER_HAS_ACC_KEY", 1);
        fragment.prefsEditor.commit();
    }

    /**
     * Success dialog that cannot be dismissed by back or outside taps. The only way out is the
     * "ACTIVATE APP" button, whose handler gets the account string with mode 21.
     */
    public static void showActivationSuccess(OtherCountryHomeFragment fragment, String account, String message) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(contextThemeWrapper);

        LayoutInflater layoutInflater = LayoutInflater.from(fragment.getActivity());
        View dialogView = layoutInflater.inflate(R.layout.dialog_input_confirm, null);

        TextView alertTitle = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView alertContent = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView positiveButtonText = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView negativeButtonText = (TextView) dialogView.findViewById(R.id.dialog_negative_button);

        String title = "Success";
        DialogHelper.setTitleAndMessage(message, alertContent, alertTitle, title);
        positiveButtonText.setText("ACTIVATE APP");

        alertTitle.setTypeface(fragment.bodyFont);
        alertContent.setTypeface(fragment.lightFont);
        positiveButtonText.setTypeface(mediumFont);
        negativeButtonText.setTypeface(mediumFont);
        // The negative button is hidden, yet it still receives a listener below.
        negativeButtonText.setVisibility(View.GONE);

        fragment.activeDialog = DialogHelper.createDialog(alertContent, 0.0F, 1.3F, dialogBuilder, dialogView);

        Window window = fragment.activeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = fragment.activeDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.activeDialog.setCancelable(false);
        fragment.activeDialog.setCanceledOnTouchOutside(false);

        positiveButtonText.setOnClickListener(new ClickHandler(fragment, 21, account));
        negativeButtonText.setOnClickListener(new HomeMenuClickListener(fragment, 20));

        fragment.activeDialog.show();
    }

    /**
     * Error dialog titled "Oops" with RETRY and SKIP FOR NOW buttons. Unlike the success dialog,
     * it can be cancelled. RETRY's listener is built with mode 3 and isTimed false, and SKIP uses
     * HomeMenuClickListener mode 19.
     */
    public static void showRetryDialog(OtherCountryHomeFragment fragment, String message)
    {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(wrapper);
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_input_confirm, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView primaryButtonText = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView secondaryButtonText = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        boolean isTimed = false;
        DialogHelper.setTitleAndMessage(message, messageText, titleText, "Oops");
        primaryButtonText.setText("RETRY");
        secondaryButtonText.setText("SKIP FOR NOW");
        titleText.setTypeface(fragment.bodyFont);
        messageText.setTypeface(fragment.lightFont);
        primaryButtonText.setTypeface(mediumFont);
        secondaryButtonText.setTypeface(mediumFont);
        fragment.activeDialog = DialogHelper.createDialog(messageText, 0.0F, 1.3F, dialogBuilder, dialogView);
        Window dialogWindow = fragment.activeDialog.getWindow();
        WindowManager.LayoutParams layoutParameters = fragment.activeDialog.getWindow().getAttributes();
        layoutParameters.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParameters);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.activeDialog.setCancelable(true);
        fragment.activeDialog.setCanceledOnTouchOutside(true);
        primaryButtonText.setOnClickListener(new MessageDialogPositiveClickListener(3, fragment, isTimed));
        secondaryButtonText.setOnClickListener(new HomeMenuClickListener(fragment, 19));

        fragment.activeDialog.show();
    }

    /**
     * Requires accountItems to be non-empty, since index 0 is read directly. Each call builds new
     * watchers and attaches another TextWatcher to searchInput, and watchers attached earlier stay
     * registered.
     */
    public final void setupAccountSelector() {
        CurrencyConverterWatcher watcher = this.searchWatcher = new CurrencyConverterWatcher(this, 0);
        this.secondWatcher = new CurrencyConverterWatcher(this, 1);
        this.searchInput.addTextChangedListener(watcher);
        Currency account = this.selectedAccount = (Currency) this.accountItems.get(0);
        // Shows the selected currency's symbol and flag drawable. The name and the icon both open
        // the picker, through listener modes 23 and 24.
        this.accountNameView.setText(account.getSymbol());
        this.accountIcon.setImageResource(this.selectedAccount.getFlagResId());
        this.accountsLink.setTypeface(regularFont);
        this.accountNameView.setTypeface(regularFont);
        this.accountBalanceView.setTypeface(bodyFont);

        this.accountNameView.setOnClickListener(new HomeScreenClickListener(this, 23));

        this.accountIcon.setOnClickListener(new HomeScreenClickListener(this, 24));
    }

    /**
     * Rebuilds the forex rates block from scratch: header, column header, one card per currency,
     * then footer. Inflating with stocksCardContainer as root only supplies layout params, because
     * attachToRoot is false and each view is added to accountsContainer.
     */
    public final void populateAccounts() {
        this.accountsContainer.removeAllViews();
        View sectionHeader = LayoutInflater.from(getActivity()).inflate(R.layout.view_home2_section_header, this.stocksCardContainer, false);
        View headerParent = LayoutInflater.from(getActivity()).inflate(R.layout.view_home2_header_parent, this.stocksCardContainer, false);

        // accountsTitle and infoIcon are reassigned to views inside the newly inflated header,
        // replacing any earlier references.
        accountsTitle = (TextView) sectionHeader.findViewById(R.id.accounts_title);
        infoIcon = (ImageView) sectionHeader.findViewById(R.id.info_icon);

        accountsTitle.setTypeface(regularFont);
        infoIcon.setOnClickListener(new HomeScreenClickListener(this, 20));
        accountsTitle.setOnClickListener(new HomeScreenClickListener(this, 21));

        this.accountsContainer.addView(sectionHeader);
        this.accountsContainer.addView(headerParent);

        for (int i = 0; i < accountItems.size(); i++) {
            View accountsCard = LayoutInflater.from(getActivity()).inflate(R.layout.view_home2_accounts_card, this.stocksCardContainer, false);
            TextView nameView = (TextView) accountsCard.findViewById(R.id.name_view);
            TextView minimumBalance = (TextView) accountsCard.findViewById(R.id.minimum_balance);
            TextView maximumBalance = (TextView) accountsCard.findViewById(R.id.maximum_balance);
            TextView accountType = (TextView) accountsCard.findViewById(R.id.account_type);
            TextView minimumDeposit = (TextView) accountsCard.findViewById(R.id.minimum_deposit);
            TextView currencyCode = (TextView) accountsCard.findViewById(R.id.currency_code);

            Currency item = (Currency) this.accountItems.get(i);
            currencyCode.setText(item.getSymbol());
            nameView.setText(item.code);
            // Minimum and maximum amounts go through amountFormat, so 1250.75 shows as "1,250.75".
            minimumBalance.setText(this.amountFormat.format(item.minAmount));
            maximumBalance.setText(this.amountFormat.format(item.maxAmount));
            nameView.setTypeface(mediumFont);
            minimumBalance.setTypeface(lightFont);
            maximumBalance.setTypeface(lightFont);
            accountType.setTypeface(lightFont);
            minimumDeposit.setTypeface(lightFont);
            currencyCode.setTypeface(lightFont);

            if (app.settings.language.equals("FR")) {
                accountType.setText(R.string.forex_buy_label_fr);
                minimumDeposit.setText(R.string.forex_sell_label_fr);
            } else {
                accountType.setText(R.string.forex_buy_label);
                minimumDeposit.setText(R.string.forex_sell_label);
            }

            this.accountsContainer.addView(accountsCard);
        }

        View accountsFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_home2_accounts_footer, this.stocksCardContainer, false);
        TextView accountsFooterText = (TextView) accountsFooter.findViewById(R.id.see_more_label);

        accountsFooterText.setTypeface(bodyFont);
        if (app.settings.language.equals("FR")) {
            accountsFooterText.setText(R.string.forex_rates_footer_fr);
        } else {
            accountsFooterText.setText(R.string.forex_rates_footer);
        }

        this.accountsContainer.addView(accountsFooter);
        // The whole container gets listener 22. Taps on the header views use modes 20 and 21
        // instead.
        this.accountsContainer.setOnClickListener(new HomeScreenClickListener(this, 22));
        if (app.settings.language.equals("FR")) {
            accountsTitle.setText(R.string.forex_rates_title_fr);
        } else {
            accountsTitle.setText(R.string.forex_rates_title);
        }
    }

    /**
     * Hides the map card when getExternalCacheDir returns null. Otherwise it creates the map child
     * fragment, commits it into the map container and initialises the Maps SDK under a class lock
     * before wiring the deal card's listeners 26 to 29. getMapAsync then schedules onMapReady.
     */
    public final void setupBanner() {
        if (getActivity().getExternalCacheDir() == null) {
            this.mapCard.setVisibility(View.GONE);
        } else {
            this.stocksFragment = new MapHostFragment();
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.view_home2_layout_res_amount_layout, this.stocksFragment);
            // The transaction commit is asynchronous, so the child fragment is attached later.
            // getMapAsync still works because the map is delivered through the callback once it is
            // ready.
            fragmentTransaction.commit();
            FragmentActivity activity = this.getActivity();
            synchronized (MapsInitializer.class) {
                MapsInitializer.initialize(activity);
            }

            nearbyTitle.setTypeface(bodyFont);
            grabDealText.setTypeface(bodyFont);
            dealTitle.setTypeface(bodyFont);
            nearbyDealLayout.setOnClickListener(new HomeScreenClickListener(this, 26));
            dealTitle.setOnClickListener(new HomeScreenClickListener(this, 27));
            grabDealText.setOnClickListener(new HomeScreenClickListener(this, 28));
            mapCard.setOnClickListener(new HomeScreenClickListener(this, 29));
        }
        this.stocksFragment.getMapAsync(this);
    }

    /**
     * Requires at least two entries in offersList. The first two entries fill the two news cards,
     * with the entry's code used as the image URL and its relative time formatted as the date.
     */
    public final void populateNews()
    {
        com.bumptech.glide.RequestManager requests = com.bumptech.glide.Glide.with(this.getActivity());
        ArrayList offersList = this.offersList;
        requests.load(((HistoryEntry) offersList.get(0)).code).into(newsOneImage);
        com.bumptech.glide.Glide.with(this.getActivity()).load(((HistoryEntry) offersList.get(1)).code).into(newsTwoImage);
        newsOneTitle.setText(((HistoryEntry) offersList.get(0)).text);
        newsTwoTitle.setText(((HistoryEntry) offersList.get(1)).text);
        newsOneDate.setText(com.google.android.gms.internal.measurement.AppUtils.formatRelativeTime(((HistoryEntry) offersList.get(0)).getRelativeTime()));
        newsTwoDate.setText(com.google.android.gms.internal.measurement.AppUtils.formatRelativeTime(((HistoryEntry) offersList.get(1)).getRelativeTime()));

        newsOneTitle.setTypeface(thinFont);
        newsTwoTitle.setTypeface(thinFont);
        newsOneDate.setTypeface(thinFont);
        newsTwoDate.setTypeface(thinFont);
        loansLabel.setTypeface(bodyFont);
        newsLinkText.setTypeface(regularFont);
        newsLinkText.setText("News");
        // Listener modes 9 and 10 go on the news container and link, and 11 and 12 on the two news
        // cards. The loading view is hidden once the cards are filled.
        offersContainer.setOnClickListener(new HomeMenuClickListener(this, 9));
        newsLinkText.setOnClickListener(new HomeMenuClickListener(this, 10));
        newsOneCard.setOnClickListener(new HomeMenuClickListener(this, 11));
        newsTwoCard.setOnClickListener(new HomeMenuClickListener(this, 12));
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Runs after onCreateView has bound the views and after onCreate has loaded the fonts, both of
     * which it uses. Preferences and amountFormat are created before the header, activation card
     * and services, because those read them.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        app = (MyApplication) getActivity().getApplication();
        userInfo = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(getActivity());
        appConfig = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(getActivity());
        getArguments().getBoolean("BELOWBANKING");
        refreshLayout.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        refreshLayout.setOnRefreshListener(this);
        getResources().getInteger(R.integer.payment_details_dialog_flag);
        imageWidth = getResources().getInteger(R.integer.balance_image_width);
        imageHeight = getResources().getInteger(R.integer.balance_image_height);
        Float.parseFloat(getResources().getString(R.string.avatar_scale_factor_alt));
        // Parses the avatar_scale_factor string resource as a float. A value that is not a number
        // would throw NumberFormatException here.
        fadeAlpha = Float.parseFloat(getResources().getString(R.string.avatar_scale_factor));
        prefsEditor = (prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)).edit();
        DecimalFormatSymbols decimalFormatSymbols = (amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US))
                .getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        amountFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        // Active or loaded users get the header and quick actions with no activation card.
        // Registered users get the header and the activation card but no quick actions. All others
        // get everything, with the email label set to "Email".
        UserProfile settings = app.settings;
        if (settings.active) {
            setupHeader();
            setupQuickActions();
            headerCard.setVisibility(View.VISIBLE);
            activateCardLayout.setVisibility(View.GONE);
        } else if (settings.loaded) {
            setupHeader();
            setupQuickActions();
            headerCard.setVisibility(View.VISIBLE);
            activateCardLayout.setVisibility(View.GONE);
        } else if (settings.registered) {
            setupHeader();
            headerCard.setVisibility(View.VISIBLE);
            activateCardLayout.setVisibility(View.VISIBLE);
            setupActivationCard();
        } else {
            setupHeader();
            setupQuickActions();
            activateCardLayout.setVisibility(View.VISIBLE);
            headerCard.setVisibility(View.VISIBLE);
            emailLabel.setText("Email");
            setupActivationCard();
        }
        loadingLayout.setVisibility(View.GONE);
        // Codes must be parsed after userInfo is loaded above, because parseCodes reads
        // userInfo.codes.
        codesList = parseCodes();
        CurrencyConverterWatcher watcher = searchWatcher = new CurrencyConverterWatcher(this, 0);
        secondWatcher = new CurrencyConverterWatcher(this, 1);
        searchInput.addTextChangedListener(watcher);
        // false lets setupServices reuse cached lists instead of always starting a new load.
        setupServices(false);
        // setupBanner runs inside a catch so that a failure while setting up the map does not stop
        // the permission request and typeface setup that follow.
        try {
            setupBanner();
        } catch (RuntimeException e) {
            e.toString();
            Objects.toString(getActivity().getTitle());
        } catch (Exception e) {
            e.toString();
            Objects.toString(getActivity().getTitle());
        }
        // Asks for fine location only when it is not already granted. The result for request code
        // 6 goes to the host activity, because the request is made through ActivityCompat with
        // that activity.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 6);
        }
        loanPager.addOnPageChangeListener(new SharedTabPageChangeListener(3, this));
        greetingLabel.setTypeface(semiBoldFont);
        userNameLabel.setTypeface(semiBoldFont);
        serviceLabelOne.setTypeface(semiBoldFont);
        serviceLabelTwo.setTypeface(semiBoldFont);
        serviceLabelThree.setTypeface(semiBoldFont);
        serviceLabelFour.setTypeface(semiBoldFont);
        serviceLabelFive.setTypeface(semiBoldFont);
        serviceLabelSix.setTypeface(semiBoldFont);
        serviceLabelSeven.setTypeface(semiBoldFont);
        serviceLabelEight.setTypeface(semiBoldFont);
        serviceLabelNine.setTypeface(semiBoldFont);
        servicesTitle.setTypeface(semiBoldFont);
        loanEstimateLabel.setTypeface(semiBoldFont);
        // The calculator card, the secondary services card and the services section get
        // ServiceClickListener modes 16, 17 and 18.
        calculatorCard.setOnClickListener(new ServiceClickListener(this, 16));
        secondaryServicesCard.setOnClickListener(new ServiceClickListener(this, 17));
        servicesSection.setOnClickListener(new ServiceClickListener(this, 18));
    }

    /**
     * Reads PS_USER_HAS_ACC_KEY, keeps it in activationTarget and picks the card text and
     * listener. 1 asks to activate the app (listener 14), 2 asks for an initial deposit (listener
     * 15), and any other value, including the default 0, asks to link an account (listener 16).
     */
    public final void setupActivationCard() {
        this.activateButtonLabel.setTypeface(bodyFont);
        this.descriptionText.setTypeface(lightFont);
        this.activateTitle.setTypeface(regularFont);
        this.descriptionText.setLineSpacing(0.0f, 1.4f);
        int state = this.prefs.getInt("PS_USER_HAS_ACC_KEY", 0);
        this.activationTarget = state;
        if (state == 1) {
            this.activateTitle.setText("Account Created...");
            this.descriptionText.setText("To proceed you need to link your account to this app by tapping on the Activate App link");
            this.activateButtonLabel.setText("Activate App");
            this.activateCardLayout.setOnClickListener(new HomeScreenClickListener(this, 14));
        } else if (state == 2) {
            this.activateTitle.setText("Account Created...");
            this.descriptionText.setText("The next step is to activate your account by depositing an initial amount.");
            this.activateButtonLabel.setText("Activate Account");
            this.activateCardLayout.setOnClickListener(new HomeScreenClickListener(this, 15));
        } else {
            this.activateTitle.setText("Do more...");
            this.descriptionText.setText("Link your account today and do much more - transfer cash, buy airtime, send to M-PESA, pay bills, track your spending, earn points");
            this.activateButtonLabel.setText("Link Account");
            this.activateCardLayout.setOnClickListener(new HomeScreenClickListener(this, 16));
        }
    }

    /**
     * Loads the saved profile picture scaled to imageWidth by imageHeight when imagePath is
     * non-empty, and removes the image's padding so the picture fills the frame. It also sets
     * header listeners 9, 11 and 12. The header card is hidden here; onActivityCreated makes it
     * visible again right after the call.
     */
    public final void setupHeader() {
        this.myKashTitle.setTypeface(bodyFont);
        this.myKashSubtitle.setTypeface(bodyFont);
        this.myKashTitle.setLetterSpacing(0.2f);
        this.myKashSubtitle.setLetterSpacing(0.2f);
        if (!this.app.settings.imagePath.equals("")) {
            BezelImageView image = OtherCountryHomeFragment.profileImage;
            String imagePath = this.app.settings.imagePath;
            image.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(this.imageWidth, this.imageHeight, imagePath));
            OtherCountryHomeFragment.profileImage.setPadding(0, 0, 0, 0);
        }
        this.myKashCardOne.setOnClickListener(new HomeScreenClickListener(this, 9));
        this.myKashCardTwo.setOnClickListener(new HomeScreenClickListener(this, 11));
        OtherCountryHomeFragment.profileImage.setOnClickListener(new HomeScreenClickListener(this, 12));
        this.headerCard.setVisibility(View.GONE);
        // References other than "257", "250", "255" and "256" get a fixed title. Those four get
        // the brand name and subtitle strings in French or in the default language.
        if (!this.app.settings.reference.equals("257")
                && !app.settings.reference.equals("250") &&
                !app.settings.reference.equals("255") && !app.settings.reference.equals("256")) {
            this.myKashTitle.setText("MYKASH");
        } else if (this.app.settings.language.equals("FR")) {
            myKashTitle.setText(R.string.brand_name_fr);
            myKashSubtitle.setText(R.string.brand_subtitle_fr);
        } else {
            myKashTitle.setText(R.string.brand_name);
            myKashSubtitle.setText(R.string.brand_subtitle);
        }
    }

    /**
     * Rebuilds the stocks block: a header with optional portfolio totals, a column header, up to
     * three stock rows, then a footer whose label depends on stocksEnabled and the registration
     * state.
     */
    public final void populateStocks()
    {
        stocksCardContainer.removeAllViews();

        View stocksHeader = LayoutInflater.from(getActivity()).inflate(R.layout.view_home2_stocks_header, stocksCardContainer, false);
        View containerHeader = LayoutInflater.from(getActivity()).inflate(R.layout.view_home2_header_parent, stocksCardContainer, false);
        TextView worthTextView = (TextView) stocksHeader.findViewById(R.id.view_total_label);
        TextView profitLossTextView = (TextView) stocksHeader.findViewById(R.id.total_caption);
        View profitLossContainer = (LinearLayout) stocksHeader.findViewById(R.id.change_row);
        TextView percentChangeTextView = (TextView) stocksHeader.findViewById(R.id.change_label);
        ImageView trendIndicator = (ImageView) stocksHeader.findViewById(R.id.change_icon);
        (this.stocksTitle = (TextView) stocksHeader.findViewById(R.id.stocks_title)).setTypeface(regularFont);
        worthTextView.setTypeface(bodyFont);
        percentChangeTextView.setTypeface(lightFont);
        profitLossTextView.setTypeface(lightFont);

        ArrayList stockItems = this.stockItems;
        if (stocksEnabled)
        {
            worthTextView.setVisibility(View.VISIBLE);
            profitLossContainer.setVisibility(View.VISIBLE);
            profitLossTextView.setVisibility(View.VISIBLE);

            // PortfolioSummary is built from the whole stockItems list, not only the three shown
            // rows. The sign of its gainPercent picks the green, red or neutral color and the
            // arrow.
            PortfolioSummary portfolioSummary = new PortfolioSummary(stockItems);
            double percentChange = portfolioSummary.gainPercent;

            if (percentChange > 0.0D)
            {
                percentChangeTextView.setTextColor(this.getResources().getColor(R.color.change_up_text));
                trendIndicator.setImageResource(R.drawable.ic_change_icon_2);
                trendIndicator.setVisibility(View.VISIBLE);
            }
            else if (percentChange < 0.0D)
            {
                percentChangeTextView.setTextColor(getResources().getColor(R.color.change_down_text));
                trendIndicator.setImageResource(R.drawable.ic_change_icon);
                trendIndicator.setVisibility(View.VISIBLE);
            }
            else
            {
                percentChangeTextView.setTextColor(this.getResources().getColor(R.color.change_flat_text));
                trendIndicator.setVisibility(View.GONE);
            }

            StringBuilder worthBuilder = new StringBuilder();
            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(this.app, worthBuilder, " ");
            worthTextView.setText(worthBuilder.append(this.amountFormat.format(portfolioSummary.totalValue)).toString());
            StringBuilder gainBuilder = new StringBuilder();
            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(this.app, gainBuilder, " ");
            // Gain text is the currency prefix, the gain through amountFormat and the percent with
            // two decimals. For example, gain 250 and 3.567 percent read as the prefix, "250
            // (3.57%)".
            percentChangeTextView.setText(gainBuilder.append(this.amountFormat.format(portfolioSummary.gain)).append(" (")
                    .append(String.format("%.2f", Double.valueOf(portfolioSummary.gainPercent))).append("%)").toString());
            stocksTitle.setText("Stocks");
        }
        else
        {
            worthTextView.setVisibility(View.GONE);
            profitLossContainer.setVisibility(View.GONE);
            profitLossTextView.setVisibility(View.GONE);
            this.stocksTitle.setText("Stocks");
        }

        stocksHeader.setOnClickListener(new HomeScreenClickListener(this, 13));

        this.stocksCardContainer.addView(stocksHeader);
        this.stocksCardContainer.addView(containerHeader);

        // Caps the rows at three; with two stocks, two rows are built.
        int itemCount = stockItems.size();
        if (itemCount > 3) {
            itemCount = 3;
        }

        for (int i = 0; i < itemCount; i++) {
            View stockItemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home2_stock_item_view, stocksCardContainer, false);
            TextView stockNameTextView = (TextView) stockItemView.findViewById(R.id.stock_name_text_view);
            TextView stockUnitsTextView = (TextView) stockItemView.findViewById(R.id.stock_units_text_view);
            TextView stockPriceTextView = (TextView) stockItemView.findViewById(R.id.price_label);
            TextView stockChangeTextView = (TextView) stockItemView.findViewById(R.id.percent_label);
            ImageView stockChangeIcon = (ImageView) stockItemView.findViewById(R.id.stock_change_icon);

            StockItem stockItem = (StockItem) stockItems.get(i);
            stockNameTextView.setText(stockItem.name);
            double price = stockItem.price;
            // The price is shown with Java's default double formatting, so 12.5 appears as "12.5"
            // and 1000.0 as "1000.0", without grouping.
            stockPriceTextView.setText("" + price);
            String units = stockItem.code;
            // A null code leaves the units view with its layout text.
            if (units != null) {
                stockUnitsTextView.setText(units);
            }

            stockNameTextView.setTypeface(lightFont);
            stockUnitsTextView.setTypeface(thinFont);
            stockPriceTextView.setTypeface(lightFont);
            stockChangeTextView.setTypeface(lightFont);
            double changePercent;

            if (OtherCountryHomeFragment.stocksEnabled) {
                // Gain since purchase, in percent of the purchase worth
                double purchasePrice = stockItem.buyPrice;
                double worth = stockItem.shares * purchasePrice;
                // Example: 100 shares bought at 10 and now at 12 give worth 1000 and (1200 − 1000)
                // / 1000 × 100 = 20.0. A zero buy price makes worth 0, so the quotient is NaN or
                // infinite; NaN fails both comparisons below and takes the neutral branch.
                changePercent = (stockItem.shares * price - worth) / worth * 100.0;
            } else {
                changePercent = stockItem.change;
            }

            if (changePercent > 0.0D) {
                stockChangeTextView.setTextColor(this.getResources().getColor(R.color.change_up_text));
                stockChangeIcon.setImageResource(R.drawable.ic_arrow_icon_2);
            } else if (changePercent < 0.0D) {
                stockChangeTextView.setTextColor(this.getResources().getColor(R.color.change_down_text));
                stockChangeIcon.setImageResource(R.drawable.ic_arrow_icon);
            } else {
                stockChangeTextView.setTextColor(this.getResources().getColor(R.color.change_flat_text));
                // A zero change hides the arrow with INVISIBLE, so the row keeps the icon's space.
                stockChangeIcon.setVisibility(View.INVISIBLE);
            }

            // The change is shown with one decimal, so −2.345 appears as "-2.3%".
            stockChangeTextView.setText(String.format("%.1f", Double.valueOf(changePercent)).concat("%"));

            // Each row's listener is given the row index i with mode 6, so a tap identifies the
            // stock by its position in stockItems.
            stockItemView.setOnClickListener(new PositionClickListener(i, 6, this));
            this.stocksCardContainer.addView(stockItemView);
        }

        View stocksFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_home2_stocks_footer, stocksCardContainer, false);
        trackStocksCard = (RelativeLayout) stocksFooter.findViewById(R.id.track_stocks_card);
        viewDealLabel = (TextView) stocksFooter.findViewById(R.id.view_deal_label);
        trackStocksLayout = (LinearLayout) stocksFooter.findViewById(R.id.track_stocks_layout);
        viewStocksLabel = (TextView) stocksFooter.findViewById(R.id.view_stocks_label);
        this.viewDealLabel.setTypeface(bodyFont);
        this.viewStocksLabel.setTypeface(bodyFont);
        // With stocksEnabled the footer reads "View my stocks". Otherwise a user who is neither
        // active nor registered gets an invisible footer, and everyone else sees "Track my
        // stocks".
        if (OtherCountryHomeFragment.stocksEnabled) {
            trackStocksLayout.setVisibility(View.VISIBLE);
            viewStocksLabel.setText("View my stocks");
        } else {
            UserProfile settings = app.settings;
            if (!settings.active && !settings.registered) {
                trackStocksLayout.setVisibility(View.INVISIBLE);
            } else {
                trackStocksLayout.setVisibility(View.VISIBLE);
                viewStocksLabel.setText("Track my stocks");
            }
        }

        trackStocksCard.setOnClickListener(new HomeScreenClickListener(this, 17));
        trackStocksLayout.setOnClickListener(new HomeScreenClickListener(this, 18));

        this.stocksCardContainer.addView(stocksFooter);
    }

    /**
     * Called once data is available. It stops the refresh spinner and hides the loading view
     * first, so the spinner stops even when rendering throws. Stocks are shown when present. The
     * account cards are built but their container is kept hidden, and the converter appears only
     * when userInfo.showAccountSelector is set.
     */
    public final void updateSections() {
        try {
            this.refreshLayout.setRefreshing(false);
            this.loadingLayout.setVisibility(View.GONE);

            if (!this.stockItems.isEmpty()) {
                this.populateStocks();
                this.stocksCardContainer.setVisibility(View.VISIBLE);
            }

            if (!accountItems.isEmpty()) {
                populateAccounts();
                this.accountsContainer.setVisibility(View.GONE);

                if (this.userInfo.showAccountSelector) {
                    setupAccountSelector();
                    converterCard.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Loads every typeface from assets before onActivityCreated, which applies them. bodyFont and
     * regularFont come from the same regular font file.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        thinFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        bodyFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
    }

    /**
     * Splits userInfo.codes on commas and trims each part. "A, B ,C" gives ["A", "B", "C"], ""
     * gives an empty list, and "A,,B" keeps an empty entry between A and B because only trailing
     * empty strings are dropped by split.
     */
    public final ArrayList parseCodes() {
        ArrayList list = new ArrayList<>();
        if (!userInfo.codes.equals("")) {
            String[] parts = userInfo.codes.split(",");
            for (String part : parts) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /**
     * Sets up the six service shortcuts for the settings reference, then the greeting. It either
     * renders cached data or starts a background load; forceRefresh true skips the cache check.
     */
    public final void setupServices(boolean forceRefresh)
    {
        ((HomeActivity) getActivity()).updateButtonVisibility();

        // Each known reference gets its own icons, labels and listener modes. The listener classes
        // differ per branch, so the same icon position leads to different handlers for different
        // references. A reference outside the four leaves the layout's defaults.
        if (this.app.settings.reference.equals("250"))
        {
            this.servicesTitle.setText("PAYBILL:");
            servicesSection.setVisibility(View.VISIBLE);

            serviceIconOne.setImageResource(R.drawable.ic_service_icon_one);
            serviceIconTwo.setImageResource(R.drawable.ic_service_icon_two_2);
            serviceIconThree.setImageResource(R.drawable.ic_service_icon_three);
            serviceIconFour.setImageResource(R.drawable.ic_service_icon_four);
            serviceIconFive.setImageResource(R.drawable.ic_service_icon_five);
            serviceIconSix.setImageResource(R.drawable.ic_service_icon_six_2);
            serviceLabelOne.setText("BUY AIRTIME");
            serviceLabelTwo.setText("CASH TRANSFERS");
            serviceLabelThree.setText("WITHDRAW");
            serviceLabelFour.setText("AIRTEL-TIGO");
            serviceLabelFive.setText("MTN MONEY");
            serviceLabelSix.setText("BALANCE");
            serviceIconOne.setOnClickListener(new ServiceClickListener(this, 9));

            serviceIconTwo.setOnClickListener(new ServiceClickListener(this, 11));

            serviceIconThree.setOnClickListener(new ServiceClickListener(this, 12));

            serviceIconFour.setOnClickListener(new ServiceClickListener(this, 13));

            serviceIconFive.setOnClickListener(new ServiceClickListener(this, 14));

            serviceIconSix.setOnClickListener(new ServiceClickListener(this, 15));
        }
        else if (this.app.settings.reference.equals("257"))
        {
            servicesSection.setVisibility(View.VISIBLE);

            calculatorIcon.setImageResource(R.drawable.ic_calculator_icon);
            loanEstimateLabel.setText("Get a loan estimate");

            this.servicesTitle.setText("CALCULATOR:");
            serviceIconOne.setImageResource(R.drawable.ic_service_icon_three);
            serviceIconTwo.setImageResource(R.drawable.ic_service_icon_one);
            serviceIconThree.setImageResource(R.drawable.ic_service_icon_two_2);
            serviceIconFour.setImageResource(R.drawable.ic_service_icon_six_2);
            serviceIconFive.setImageResource(R.drawable.ic_service_icon_five_2);
            serviceIconSix.setImageResource(R.drawable.ic_service_icon_six);

            if (this.app.settings.language.equals("FR"))
            {
                serviceLabelOne.setText(R.string.service_statement_fr);
                serviceLabelTwo.setText(R.string.service_airtime_alt);
                serviceLabelThree.setText(R.string.service_statement_alt);
                serviceLabelFour.setText(R.string.service_pay_bill_fr);
                serviceLabelFive.setText(R.string.service_transfer_alt);
                serviceLabelSix.setText(R.string.service_pay_bill_alt);
            }
            else
            {
                serviceLabelOne.setText("IWACU");
                serviceLabelTwo.setText("BUY AIRTIME");
                serviceLabelThree.setText("CASH TRANSFERS");
                serviceLabelFour.setText("BALANCE");
                serviceLabelFive.setText("STATEMENT");
                serviceLabelSix.setText("APPLY FOR SERVICE");
            }

            serviceIconOne.setOnClickListener(new ServiceClickListener(this, 3));

            serviceIconTwo.setOnClickListener(new ServiceClickListener(this, 4));

            serviceIconThree.setOnClickListener(new ServiceClickListener(this, 5));

            serviceIconFour.setOnClickListener(new ServiceClickListener(this, 6));

            serviceIconFive.setOnClickListener(new ServiceClickListener(this, 7));

            serviceIconSix.setOnClickListener(new ServiceClickListener(this, 8));

        }
        else if (this.app.settings.reference.equals("255"))
        {
            servicesSection.setVisibility(View.VISIBLE);

            this.servicesTitle.setText("PAYBILL:");
            serviceIconOne.setImageResource(R.drawable.ic_provider_logo_3);
            serviceIconTwo.setImageResource(R.drawable.ic_service_icon_two);
            serviceIconThree.setImageResource(R.drawable.ic_service_icon_three_2);
            serviceIconFour.setImageResource(R.drawable.ic_service_icon_one);
            serviceIconFive.setImageResource(R.drawable.ic_service_icon_two_2);
            serviceIconSix.setImageResource(R.drawable.ic_service_icon_six_3);
            serviceLabelOne.setText("M-PESA");
            serviceLabelTwo.setText("AIRTEL MONEY");
            serviceLabelThree.setText("TIGOPESA/ZANTEL");
            serviceLabelFour.setText("BUY AIRTIME");
            serviceLabelFive.setText("CASH TRANSFERS");
            serviceLabelSix.setText("EZYPESA");
            // In this branch the sixth shortcut is labelled and wired but hidden.
            serviceIconSix.setVisibility(View.GONE);
            serviceLabelSix.setVisibility(View.GONE);

            serviceIconOne.setOnClickListener(new HomeMenuClickListener(this, 6));

            serviceIconTwo.setOnClickListener(new HomeMenuClickListener(this, 17));

            serviceIconThree.setOnClickListener(new HomeMenuClickListener(this, 21));
            serviceIconFour.setOnClickListener(new ServiceClickListener(this, 0));

            serviceIconFive.setOnClickListener(new ServiceClickListener(this, 1));

            serviceIconSix.setOnClickListener(new ServiceClickListener(this, 2));
        }
        else if (this.app.settings.reference.equals("256"))
        {
            this.servicesTitle.setText("PAYBILL:");
            servicesSection.setVisibility(View.VISIBLE);

            serviceIconOne.setImageResource(R.drawable.ic_service_icon_one);
            serviceIconTwo.setImageResource(R.drawable.ic_service_icon_two_2);
            serviceIconThree.setImageResource(R.drawable.ic_service_icon_three);
            serviceIconFour.setImageResource(R.drawable.ic_service_icon_two);
            serviceIconFive.setImageResource(R.drawable.ic_service_icon_five);
            serviceIconSix.setImageResource(R.drawable.ic_service_icon_six_2);
            serviceLabelOne.setText("BUY AIRTIME");
            serviceLabelTwo.setText("CASH TRANSFERS");
            serviceLabelThree.setText("WITHDRAW");
            serviceLabelFour.setText("AIRTEL MONEY");
            serviceLabelFive.setText("MTN MONEY");
            serviceLabelSix.setText("BALANCE");
            serviceIconOne.setOnClickListener(new ServiceClickListener(this, 10));
            serviceIconTwo.setOnClickListener(new ServiceClickListener(this, 20));
            serviceIconThree.setOnClickListener(new HomeScreenClickListener(this, 1));
            serviceIconFour.setOnClickListener(new HomeScreenClickListener(this, 10));
            serviceIconFive.setOnClickListener(new HomeScreenClickListener(this, 19));
            serviceIconSix.setOnClickListener(new HomeMenuClickListener(this, 0));
        }

        // The greeting uses only the first word of the name, with its first letter capitalised and
        // the rest lower-cased. For example, "jANE doe" becomes "Jane". The literal name "me"
        // shows "Welcome" instead.
        String customerName = this.app.settings.customerName;
        String refinedName = "";

        if (!customerName.equals(""))
        {
            String[] nameParts = this.app.settings.customerName.trim().split(" ");

            if (nameParts != null && nameParts.length > 0)
            {
                String firstName = nameParts[0].trim();
                refinedName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
            }

            greetingLabel.setText(com.google.android.gms.internal.measurement.AppUtils.getGreeting().concat(","));

            if (!this.app.settings.customerName.equals("me")) {
                userNameLabel.setText(refinedName);

            } else {
                userNameLabel.setText("Welcome");
            }
        }
        else
        {
            greetingLabel.setText(com.google.android.gms.internal.measurement.AppUtils.getGreeting().concat(","));
            userNameLabel.setText("");
        }

        // Use the cached lists when every enabled section has enough items; otherwise reload
        if (!forceRefresh)
        {
            // Each enabled section needs at least two items, either cached or already loaded.
            // Example: headlines on with 3 loaded news entries, stocks off, and accounts on with 2
            // account items passes the check, so news is rendered and no load starts.
            if ((!this.userInfo.showHeadlines || cachedNews.size() >= 2 || offersList.size() >= 2) &&
                    (!this.userInfo.showStocks || this.stockItems.size() >= 2) &&
                    (!this.userInfo.showAccounts || this.accountItems.size() >= 2))
            {
                // Cached news replaces offersList and is cleared. The method then returns after
                // rendering news, so the stock and account steps below do not run in that pass.
                if (cachedNews.size() >= 2)
                {
                    this.offersList.clear();
                    this.offersList.addAll(cachedNews);
                    cachedNews.clear();
                    this.newsContainer.setVisibility(View.VISIBLE);
                    this.populateNews();

                    return;
                }
                else
                {
                    if (offersList.size() >= 2)
                    {
                        this.newsContainer.setVisibility(View.VISIBLE);
                        this.populateNews();

                        return;
                    }

                    // The moves here need more than two cached items, while the gate above accepts
                    // two. After moving accounts the method returns without calling
                    // updateSections.
                    if (cachedStocks.size() > 2)
                    {
                        this.stockItems.clear();
                        this.stockItems.addAll(cachedStocks);
                        cachedStocks.clear();
                    }

                    if (cachedAccounts.size() > 2)
                    {
                        this.accountItems.clear();
                        this.accountItems.addAll(cachedAccounts);
                        cachedAccounts.clear();
                        return;
                    }

                    this.updateSections();
                    return;
                }
            }
        }

        // Runs when a refresh is forced or when some enabled section lacks data. The task runs on
        // the shared thread pool, so it can run alongside other AsyncTasks instead of waiting in
        // the serial queue.
        new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutRes is reset right after use, so a layout override applies to this inflation only.
        View fragmentView = (ViewGroup) layoutInflater.inflate(layoutRes, container, false);
        if (layoutRes != R.layout.view_home2_layout_res) {
            layoutRes = R.layout.view_home2_layout_res;
        }

        this.quickOptionsSection = (LinearLayout) fragmentView.findViewById(R.id.quick_options_section);
        this.loansSection = (LinearLayout) fragmentView.findViewById(R.id.loans_section);

        this.quickCardOne = (RelativeLayout) fragmentView.findViewById(R.id.quick_card_one);
        this.quickCardTwo = (RelativeLayout) fragmentView.findViewById(R.id.quick_card_two);
        this.quickCardThree = (RelativeLayout) fragmentView.findViewById(R.id.quick_card_three);
        this.quickCardFour = (RelativeLayout) fragmentView.findViewById(R.id.quick_card_four);

        this.quickOptionsHeader = (TextView) fragmentView.findViewById(R.id.section_title);
        this.quickOptionsSubtitle = (TextView) fragmentView.findViewById(R.id.fragment_subtitle_label);
        this.quickNameOne = (TextView) fragmentView.findViewById(R.id.quick_name_one);
        this.quickNameTwo = (TextView) fragmentView.findViewById(R.id.quick_name_two);
        this.quickNameThree = (TextView) fragmentView.findViewById(R.id.quick_name_three);
        this.quickNameFour = (TextView) fragmentView.findViewById(R.id.quick_name_four);

        this.quickIconOne = (ImageView) fragmentView.findViewById(R.id.quick_icon_one);
        this.quickIconTwo = (ImageView) fragmentView.findViewById(R.id.quick_icon_two);
        this.quickIconThree = (ImageView) fragmentView.findViewById(R.id.quick_icon_three);
        this.quickIconFour = (ImageView) fragmentView.findViewById(R.id.quick_icon_four);

        this.refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.refresh_layout);
        this.loadingLayout = (LinearLayout) fragmentView.findViewById(R.id.view_loading_layout);
        this.newsPager = (ViewPager) fragmentView.findViewById(R.id.news_pager);
        this.descriptionText = (TextView) fragmentView.findViewById(R.id.view_description_text);
        this.activateTitle = (TextView) fragmentView.findViewById(R.id.activate_title);
        RelativeLayout activateLayout = (RelativeLayout) fragmentView.findViewById(R.id.activation_layout);
        this.activateButtonLabel = (TextView) fragmentView.findViewById(R.id.activate_button_label);

        this.activateCardLayout = (LinearLayout) fragmentView.findViewById(R.id.activate_card_layout);
        this.nearbyTitle = (TextView) fragmentView.findViewById(R.id.nearby_title);
        this.grabDealText = (TextView) fragmentView.findViewById(R.id.grab_deal_text);
        this.dealTitle = (TextView) fragmentView.findViewById(R.id.deal_title);
        this.nearbyDealLayout = (LinearLayout) fragmentView.findViewById(R.id.cards_header_layout);
        this.mapContainer = (RelativeLayout) fragmentView.findViewById(R.id.view_home2_layout_res_amount_layout);
        this.dealsLink = (TextView) fragmentView.findViewById(R.id.deals_link);
        this.accountsLink = (TextView) fragmentView.findViewById(R.id.accounts_link);
        this.newsLinkText = (TextView) fragmentView.findViewById(R.id.news_link_text);
        this.dealsLinkText = (TextView) fragmentView.findViewById(R.id.deals_link_text);
        this.loansLinkText = (TextView) fragmentView.findViewById(R.id.loans_link_text);
        this.loansCard = (LinearLayout) fragmentView.findViewById(R.id.loans_card);

        LinearLayout offersLayout = (LinearLayout) fragmentView.findViewById(R.id.offers_layout);
        LinearLayout promoSliderLayout = (LinearLayout) fragmentView.findViewById(R.id.promo_slider_layout);
        LinearLayout loansLayout = (LinearLayout) fragmentView.findViewById(R.id.view_loans_layout);

        this.emailLabel = (TextView) fragmentView.findViewById(R.id.fragment_email_label);
        this.promoLayout = (LinearLayout) fragmentView.findViewById(R.id.promo_layout);
        this.bannerLayout = (LinearLayout) fragmentView.findViewById(R.id.banner_layout);
        ViewPager promoPager = (ViewPager) fragmentView.findViewById(R.id.promo_pager);
        TextView promoLabel = (TextView) fragmentView.findViewById(R.id.promo_label);
        TextView suggestionsLabel = (TextView) fragmentView.findViewById(R.id.suggestions_label);
        LinearLayout suggestionsLayout = (LinearLayout) fragmentView.findViewById(R.id.suggestions_layout);

        this.stocksCardContainer = (LinearLayout) fragmentView.findViewById(R.id.stocks_card_container);
        this.accountsContainer = (LinearLayout) fragmentView.findViewById(R.id.accounts_container);
        this.mapCard = (RelativeLayout) fragmentView.findViewById(R.id.map_card);
        this.locationCard = (RelativeLayout) fragmentView.findViewById(R.id.location_card);
        this.headerCard = (RelativeLayout) fragmentView.findViewById(R.id.header_card);
        this.newsContainer = (LinearLayout) fragmentView.findViewById(R.id.news_container);

        this.dealOneName = (TextView) fragmentView.findViewById(R.id.deal_one_name);
        this.dealTwoName = (TextView) fragmentView.findViewById(R.id.deal_two_name);
        this.dealThreeName = (TextView) fragmentView.findViewById(R.id.deal_three_name);
        this.dealOneDistance = (TextView) fragmentView.findViewById(R.id.deal_one_distance);
        this.dealTwoDistance = (TextView) fragmentView.findViewById(R.id.deal_two_distance);
        this.dealThreeDistance = (TextView) fragmentView.findViewById(R.id.deal_three_distance);
        this.dealOnePrice = (TextView) fragmentView.findViewById(R.id.deal_one_price);
        this.dealTwoPrice = (TextView) fragmentView.findViewById(R.id.deal_two_price);
        this.dealThreePrice = (TextView) fragmentView.findViewById(R.id.deal_three_price);
        this.dealOneImage = (ImageView) fragmentView.findViewById(R.id.deal_one_image);
        this.dealTwoImage = (ImageView) fragmentView.findViewById(R.id.deal_two_image);
        this.dealThreeImage = (ImageView) fragmentView.findViewById(R.id.deal_three_image);
        this.newsOneImage = (ImageView) fragmentView.findViewById(R.id.news_one_image);
        this.newsTwoImage = (ImageView) fragmentView.findViewById(R.id.news_two_image);

        this.myKashTitle = (TextView) fragmentView.findViewById(R.id.my_kash_title);
        this.myKashSubtitle = (TextView) fragmentView.findViewById(R.id.my_kash_subtitle);
        this.myKashCardOne = (LinearLayout) fragmentView.findViewById(R.id.my_kash_card_one);
        this.myKashCardTwo = (LinearLayout) fragmentView.findViewById(R.id.my_kash_card_two);
        // The static profileImage is overwritten by each new view, and setupHeader sets the image
        // on whichever view was bound last.
        profileImage = (BezelImageView) fragmentView.findViewById(R.id.fragment_logo_image);
        this.dealOneCard = (RelativeLayout) fragmentView.findViewById(R.id.deal_one_card);
        this.dealTwoCard = (RelativeLayout) fragmentView.findViewById(R.id.deal_two_card);
        this.dealThreeCard = (RelativeLayout) fragmentView.findViewById(R.id.deal_three_card);
        this.newsOneCard = (RelativeLayout) fragmentView.findViewById(R.id.news_one_card);
        this.newsTwoCard = (RelativeLayout) fragmentView.findViewById(R.id.news_two_card);
        this.converterCard = (LinearLayout) fragmentView.findViewById(R.id.converter_card);

        this.accountNameView = (TextView) fragmentView.findViewById(R.id.account_name_view);
        this.accountBalanceView = (TextView) fragmentView.findViewById(R.id.account_balance_view);
        this.searchInput = (EditText) fragmentView.findViewById(R.id.search_input);
        this.secondaryInput = (EditText) fragmentView.findViewById(R.id.converted_input);
        ImageView converterIcon = (ImageView) fragmentView.findViewById(R.id.converter_icon);
        this.accountIcon = (ImageView) fragmentView.findViewById(R.id.account_icon);

        this.newsOneTitle = (TextView) fragmentView.findViewById(R.id.news_one_title);
        this.newsTwoTitle = (TextView) fragmentView.findViewById(R.id.news_two_title);
        this.newsOneDate = (TextView) fragmentView.findViewById(R.id.news_one_date);
        this.newsTwoDate = (TextView) fragmentView.findViewById(R.id.news_two_date);
        this.dealOneImage = (ImageView) fragmentView.findViewById(R.id.deal_one_image);
        this.dealTwoImage = (ImageView) fragmentView.findViewById(R.id.deal_two_image);
        this.dealThreeImage = (ImageView) fragmentView.findViewById(R.id.deal_three_image);

        RelativeLayout accountsFooterLayout = (RelativeLayout) fragmentView.findViewById(R.id.accounts_footer_layout);
        TextView accountsFooterLabel = (TextView) fragmentView.findViewById(R.id.see_more_label);
        this.offersContainer = (LinearLayout) fragmentView.findViewById(R.id.offers_container);
        this.loansLabel = (TextView) fragmentView.findViewById(R.id.loans_label);
        this.dealsContainer = (LinearLayout) fragmentView.findViewById(R.id.deals_container);
        this.dealsTitle = (TextView) fragmentView.findViewById(R.id.deals_title);
        LinearLayout stocksLayout = (LinearLayout) fragmentView.findViewById(R.id.stocks_layout);
        TextView stocksLabel = (TextView) fragmentView.findViewById(R.id.stocks_label);
        TextView stockWorthLabel = (TextView) fragmentView.findViewById(R.id.stock_worth_label);
        TextView stockPriceLabel = (TextView) fragmentView.findViewById(R.id.price_label);
        TextView stockChangeLabel = (TextView) fragmentView.findViewById(R.id.percent_label);
        ImageView stockChangeIcon = (ImageView) fragmentView.findViewById(R.id.stock_change_icon);

        this.loansFooter = (LinearLayout) fragmentView.findViewById(R.id.loans_footer);
        this.loansSubtitle = (TextView) fragmentView.findViewById(R.id.loans_subtitle);
        this.loanPager = (ViewPager) fragmentView.findViewById(R.id.loan_pager);
        this.loanItemsContainer = (LinearLayout) fragmentView.findViewById(R.id.loan_items_container);
        this.servicesSection = (LinearLayout) fragmentView.findViewById(R.id.services_section);
        this.loansTitle = (TextView) fragmentView.findViewById(R.id.loans_title);
        this.calculatorCard = (RelativeLayout) fragmentView.findViewById(R.id.calculator_card);
        this.secondaryServicesCard = (RelativeLayout) fragmentView.findViewById(R.id.secondary_services_card);
        this.calculatorIcon = (ImageView) fragmentView.findViewById(R.id.calculator_icon);
        this.serviceIconOne = (ImageView) fragmentView.findViewById(R.id.service_icon_one);
        this.serviceIconTwo = (ImageView) fragmentView.findViewById(R.id.service_icon_two);
        this.serviceIconThree = (ImageView) fragmentView.findViewById(R.id.service_icon_three);
        this.serviceIconFour = (ImageView) fragmentView.findViewById(R.id.service_icon_four);
        this.serviceIconFive = (ImageView) fragmentView.findViewById(R.id.service_icon_five);
        this.serviceIconSix = (ImageView) fragmentView.findViewById(R.id.service_icon_six);
        this.serviceLabelNine = (TextView) fragmentView.findViewById(R.id.service_label_nine);
        this.servicesTitle = (TextView) fragmentView.findViewById(R.id.services_title);
        this.serviceLabelOne = (TextView) fragmentView.findViewById(R.id.service_label_one);
        this.serviceLabelTwo = (TextView) fragmentView.findViewById(R.id.service_label_two);
        this.serviceLabelThree = (TextView) fragmentView.findViewById(R.id.service_label_three);
        this.serviceLabelFour = (TextView) fragmentView.findViewById(R.id.service_label_four);
        this.serviceLabelFive = (TextView) fragmentView.findViewById(R.id.service_label_five);
        this.serviceLabelSix = (TextView) fragmentView.findViewById(R.id.service_label_six);
        this.loanEstimateLabel = (TextView) fragmentView.findViewById(R.id.slogan_label);
        this.serviceLabelSeven = (TextView) fragmentView.findViewById(R.id.service_label_seven);
        this.serviceLabelEight = (TextView) fragmentView.findViewById(R.id.service_label_eight);
        this.greetingLabel = (TextView) fragmentView.findViewById(R.id.welcome_label);
        this.userNameLabel = (TextView) fragmentView.findViewById(R.id.banner_label);
        // Returns the inflated root; Android then calls onActivityCreated, which relies on every
        // field bound above.
        return fragmentView;
    }

    private void bindQuickOptionsMaps(HashMap iconMapping, HashMap labelMapping) {
    }

    /**
     * References "250", "257", "255" and "256" get four fixed quick cards. Any other reference
     * builds cards two to four from the saved quick services merged with a default list, and card
     * one always gets a fixed send option.
     */
    public final void setupQuickActions()
    {
        if (this.app.settings.reference.equals("250"))
        {
            TextView nameView = quickNameOne;
            FragmentActivity activity = getActivity();
            nameView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            quickOptionsSubtitle.setVisibility(View.GONE);
            quickOptionsHeader.setText("TOP SERVICES");
            quickNameOne.setText("TRANSFER");
            quickNameTwo.setText("TIGO/ AIRTEL");
            quickNameThree.setText("MTN MONEY");
            quickNameFour.setText("AIRTIME");
            quickIconOne.setImageResource(R.drawable.ic_quick_icon_one);
            quickIconTwo.setImageResource(R.drawable.ic_quick_icon_two_2);
            quickIconThree.setImageResource(R.drawable.ic_quick_icon_three);
            quickIconFour.setImageResource(R.drawable.ic_quick_icon_four_2);
            quickCardOne.setOnClickListener(new ServiceClickListener(this, 19));

            quickCardTwo.setOnClickListener(new ServiceClickListener(this, 21));

            quickCardThree.setOnClickListener(new ServiceClickListener(this, 22));

            quickCardFour.setOnClickListener(new ServiceClickListener(this, 23));
        }
        else if (this.app.settings.reference.equals("257"))
        {
            TextView nameView = quickNameOne;
            FragmentActivity activity = getActivity();
            nameView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            quickOptionsSubtitle.setVisibility(View.GONE);

            if (this.app.settings.language.equals("FR"))
            {
                quickOptionsHeader.setText(R.string.top_services_title_fr);
                quickNameOne.setText(R.string.service_transfer_fr);
                quickNameTwo.setText(R.string.service_airtime_fr);
                quickNameThree.setText(R.string.service_statement_fr);
                quickNameFour.setText(R.string.service_pay_bill_fr);
            }
            else
            {
                quickOptionsHeader.setText(R.string.top_services_title);
                quickNameOne.setText(R.string.service_transfer);
                quickNameTwo.setText(R.string.service_airtime);
                quickNameThree.setText(R.string.service_statement);
                quickNameFour.setText(R.string.service_pay_bill);
            }

            quickIconOne.setImageResource(R.drawable.ic_quick_icon_one);
            quickIconTwo.setImageResource(R.drawable.ic_quick_icon_four_2);
            quickIconThree.setImageResource(R.drawable.ic_icon_map_2);
            quickIconFour.setImageResource(R.drawable.ic_quick_icon_four);
            quickCardOne.setOnClickListener(new HomeScreenClickListener(this, 3));

            quickCardTwo.setOnClickListener(new HomeScreenClickListener(this, 4));

            quickCardThree.setOnClickListener(new HomeScreenClickListener(this, 5));

            quickCardFour.setOnClickListener(new HomeScreenClickListener(this, 6));
        }
        else if (this.app.settings.reference.equals("255"))
        {
            TextView nameView = quickNameOne;
            FragmentActivity activity = getActivity();
            nameView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            quickOptionsSubtitle.setVisibility(View.GONE);
            quickOptionsHeader.setText("TOP SERVICES");
            quickNameOne.setText("M-PESA");
            quickNameTwo.setText("AIRTEL MONEY");
            quickNameThree.setText("TIGO CASH");
            quickNameFour.setText("AIRTIME");
            quickIconOne.setImageResource(R.drawable.ic_quick_icon_one_2);
            quickIconTwo.setImageResource(R.drawable.ic_quick_icon_two);
            quickIconThree.setImageResource(R.drawable.ic_quick_icon_three_2);
            quickIconFour.setImageResource(R.drawable.ic_quick_icon_four_2);
            quickCardOne.setOnClickListener(new ServiceClickListener(this, 28));

            quickCardTwo.setOnClickListener(new ServiceClickListener(this, 29));

            quickCardThree.setOnClickListener(new HomeScreenClickListener(this, 0));

            quickCardFour.setOnClickListener(new HomeScreenClickListener(this, 2));
        }
        else if (this.app.settings.reference.equals("256"))
        {
            TextView nameView = quickNameOne;
            FragmentActivity activity = getActivity();
            nameView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            quickOptionsSubtitle.setVisibility(View.GONE);
            quickOptionsHeader.setText("TOP SERVICES");
            quickNameOne.setText("PAY BILL");
            quickNameTwo.setText("MTN MONEY");
            quickNameThree.setText("AIRTEL MONEY");
            quickNameFour.setText("AIRTIME");
            quickIconOne.setImageResource(R.drawable.ic_icon_map);
            quickIconTwo.setImageResource(R.drawable.ic_quick_icon_three);
            quickIconThree.setImageResource(R.drawable.ic_quick_icon_two);
            quickIconFour.setImageResource(R.drawable.ic_quick_icon_four_2);
            quickCardOne.setOnClickListener(new ServiceClickListener(this, 24));

            quickCardTwo.setOnClickListener(new ServiceClickListener(this, 25));

            quickCardThree.setOnClickListener(new ServiceClickListener(this, 26));

            quickCardFour.setOnClickListener(new ServiceClickListener(this, 27));
        }
        else
        {
            // Saved quick services come back as InputField entries. Their text holds the option
            // code used for the icon and label lookups below.
            this.quickOptions = com.google.android.gms.internal.measurement.ServiceUtils.getQuickServices(this.getActivity());
            if (this.quickOptions.isEmpty())
            {
                quickOptionsHeader.setText("QUICK OPTIONS");
            }
            else
            {
                quickOptionsHeader.setText("QUICK OPTIONS");
            }

            this.quickOptionsSection.setVisibility(View.VISIBLE);
            // Nine default codes fill the slots left after the saved options. Their order decides
            // which defaults appear when fewer than three are saved.
            ArrayList defaultOptions = new ArrayList<>();
            defaultOptions.add("MB2BPT");
            defaultOptions.add("ATS");
            defaultOptions.add("MPS");
            defaultOptions.add("MB2ABW");
            defaultOptions.add("MLRQ");
            defaultOptions.add("IFT");
            defaultOptions.add("LKARO");
            defaultOptions.add("CARDLCASH");
            defaultOptions.add("MB2BBAF");
            HashMap iconMapping = new HashMap<>();
            // Each addMapping call is given iconMapping, two codes and two drawable ids. The two
            // direct puts after them add the last two codes' icons.
            BundleFactory.addMapping(R.drawable.ic_homefragment_5, iconMapping, "IFT", R.drawable.ic_homefragment_5, "IFTMSISDN");
            BundleFactory.addMapping(R.drawable.ic_homefragment_8, iconMapping, "BPS", R.drawable.ic_icon_map, "ESP");
            BundleFactory.addMapping(R.drawable.ic_homefragment_8, iconMapping, "MB2BPB", R.drawable.ic_homefragment_9, "MB2BPT");
            BundleFactory.addMapping(R.drawable.ic_homefragment_5, iconMapping, "MB2BB", R.drawable.ic_icon_map_2, "MB2ABW");
            BundleFactory.addMapping(R.drawable.ic_homefragment_4, iconMapping, "MB2BBAF", R.drawable.ic_homefragment_5, "EFT");
            BundleFactory.addMapping(R.drawable.ic_homefragment, iconMapping, "RTGS", R.drawable.ic_homefragment_10, "SWIFT");
            BundleFactory.addMapping(R.drawable.ic_homefragment_6, iconMapping, "LKARO", R.drawable.ic_homefragment_11, "WUREC");
            BundleFactory.addMapping(R.drawable.ic_quick_icon_four_2, iconMapping, "ATS", R.drawable.ic_quick_icon_four_2, "ATO");
            BundleFactory.addMapping(R.drawable.ic_quick_icon_one_2, iconMapping, "MPS", R.drawable.ic_homefragment, "B2W");
            BundleFactory.addMapping(R.drawable.ic_homefragment, iconMapping, "B2MTN", R.drawable.ic_icon_map_2, "ABW");
            BundleFactory.addMapping(R.drawable.ic_icon_map, iconMapping, "RRA", R.drawable.ic_homefragment_3, "MLRQ");
            BundleFactory.addMapping(R.drawable.ic_homefragment_2, iconMapping, "MLRP", R.drawable.ic_homefragment_3, "MKLRS");
            BundleFactory.addMapping(R.drawable.ic_homefragment_2, iconMapping, "MKLPS", R.drawable.ic_homefragment_7, "CARDLCASH");
            BundleFactory.addMapping(R.drawable.ic_homefragment_7, iconMapping, "CRCARDLCASH", R.drawable.ic_quick_icon_one, "MVISASEND");
            iconMapping.put("MVISAPAY", R.drawable.ic_icon_map);
            iconMapping.put("MVISACASHOUT", R.drawable.ic_icon_map_2);
            // Maps each code to its card caption. Several codes share a caption, such as IFT and
            // IFTMSISDN, which both read "TRANSFER".
            HashMap labelMapping = new HashMap<>();
            labelMapping.put("IFT", "TRANSFER");
            labelMapping.put("IFTMSISDN", "TRANSFER");
            labelMapping.put("BPS", "PAY BILL");
            labelMapping.put("ESP", "PAY BILL");
            labelMapping.put("MB2BPB", "PAY BILL");
            labelMapping.put("MB2BPT", "BUY GOODS");
            labelMapping.put("MB2BB", "TRANSFER");
            labelMapping.put("MB2ABW", "WITHDRAW");
            labelMapping.put("MB2BBAF", "BUY FLOAT");
            labelMapping.put("EFT", "EFT");
            labelMapping.put("RTGS", "RTGS");
            labelMapping.put("SWIFT", "SWIFT");
            labelMapping.put("LKARO", "PAY FEES");
            labelMapping.put("WUREC", "WESTERN UNION");
            labelMapping.put("ATS", "AIRTIME");
            labelMapping.put("ATO", "AIRTIME");
            labelMapping.put("MPS", "SEND M-PESA");
            labelMapping.put("B2W", "MOBILE MONEY");
            labelMapping.put("B2MTN", "MTN");
            labelMapping.put("ABW", "WITHDRAW");
            labelMapping.put("RRA", "RRA");
            labelMapping.put("MLRQ", "BORROW");
            labelMapping.put("MLRP", "REPAY");
            labelMapping.put("MKLRS", "ACME MPESA");
            labelMapping.put("MKLPS", "REPAY");
            labelMapping.put("CARDLCASH", "LOAD CARD");
            labelMapping.put("CRCARDLCASH", "LOAD CARD");
            labelMapping.put("MVISASEND", "SEND");
            labelMapping.put("MVISAPAY", "PAY");
            labelMapping.put("MVISACASHOUT", "CASH OUT");
            // Saved options come first, the defaults fill the remaining slots
            for (InputField field : (ArrayList<InputField>) this.quickOptions) {
                // remove(Object) deletes the first matching default, so a saved code is never
                // listed twice. Example: saved [MPS, RTGS] gives MPS, RTGS, MB2BPT, ATS, and so
                // on, and the first three fill the cards.
                defaultOptions.remove(field.text);
            }
            for (String option : (ArrayList<String>) defaultOptions) {
                this.quickOptions.add(new InputField(option));
            }
            this.quickOptionsText = "";
            // Only the first three entries are bound, to cards two to four in order. The first
            // code's part comes from StringHelper.appendAll with " 4", and the next two append
            // "*code 3" and "*code 2".
            for (int index = 0; index < 3; index++) {
                InputField field = (InputField) this.quickOptions.get(index);
                // The icon id and label are looked up by the option code and stored on the field,
                // and bindQuickOption then reads them.
                field.count = (Integer) iconMapping.get(field.text);
                String option = field.text;
                field.label = (String) labelMapping.get(option);

                if (index == 0)
                {
                    bindQuickOption(field, this.quickCardTwo, quickNameTwo, quickIconTwo);
                    this.quickOptionsText = StringHelper.appendAll(new StringBuilder(), option, " 4");
                }
                else if (index == 1)
                {
                    bindQuickOption(field, this.quickCardThree, quickNameThree, quickIconThree);
                    this.quickOptionsText = this.quickOptionsText + "*" + option + " 3";
                }
                else
                {
                    bindQuickOption(field, this.quickCardFour, quickNameFour, quickIconFour);
                    this.quickOptionsText = this.quickOptionsText + "*" + option + " 2";
                }
            }

            // setOnClickListener replaces any earlier listener, so mode 8, set below, is the one
            // card one keeps.
            quickCardOne.setOnClickListener(new HomeScreenClickListener(this, 7));

            quickIconOne.setImageResource(R.drawable.ic_quick_icon_one_3);
            TextView nameView = quickNameOne;
            FragmentActivity activity = getActivity();
            nameView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            quickNameOne.setText("SEND VOOMA");
            quickCardOne.setOnClickListener(new HomeScreenClickListener(this, 8));
        }

        // Runs after every branch, so all four quick names share the regular face and 0.02 em
        // letter spacing, and the header uses the light face.
        quickNameOne.setTypeface(bodyFont);
        quickNameTwo.setTypeface(bodyFont);
        quickNameThree.setTypeface(bodyFont);
        quickNameFour.setTypeface(bodyFont);
        quickOptionsHeader.setTypeface(lightFont);
        quickNameOne.setLetterSpacing(0.02f);
        quickNameTwo.setLetterSpacing(0.02f);
        quickNameThree.setLetterSpacing(0.02f);
        quickNameFour.setLetterSpacing(0.02f);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the deals screen and then logs open_deals_section through the host activity. An
     * exception from either call, including the cast, shows the toast.
     */
    public final void openDeals()
    {
        try {
            Intent dealIntent = new Intent(getActivity(), DealsActivity.class);
            startActivity(dealIntent);
            ((HomeActivity) getActivity()).logAnalyticsEvent("open_deals_section");
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Sorry, a problem occurred while opening deals.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With location on and at least one nearby deal, it opens the details screen for the first
     * deal and logs open_promo_banner. With location off it falls back to the deals list. With
     * location on but no deals it does nothing.
     */
    public final void openPromoBanner() {
        if (com.google.android.gms.internal.measurement.AppUtils.isLocationEnabled(this.getActivity())) {
            ArrayList deals = nearbyDeals;
            if (!deals.isEmpty()) {
                try {
                    OfferItem offerItem = (OfferItem) deals.get(0);
                    // The details item uses the first image URL; a deal with no images throws from
                    // get, which the catch turns into the toast. The button text passed along is
                    // "Visit partner site".
                    OfferDetailsActivity.offer = new ImageItem(2, offerItem.title, offerItem.subtitle,
                            (String) offerItem.imageUrls.get(0), offerItem.link, offerItem.description, "Visit partner site");
                    Intent intent = new Intent(this.getActivity(), OfferDetailsActivity.class);
                    this.getActivity().startActivity(intent);

                    Bundle bundle = new Bundle();
                    bundle.putString("title", offerItem.title);
                    bundle.putString("link", offerItem.link);
                    bundle.putString("item_opened_from", "Section");
                    analytics.logEvent("open_promo_banner", bundle);
                } catch (Exception e) {
                    Toast.makeText(this.getActivity(), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            this.openDeals();
        }
    }

    /**
     * With location on, it shows the deal title and starts a route request from userLocation to
     * the deal, but only when userLocation is already set. The request carries the deal's index in
     * nearbyDeals, which is −1 if absent. With location off, it replaces the card text with a
     * prompt and hides the map container.
     */
    public final void showNearbyDeal(OfferItem offerItem) {
        if (com.google.android.gms.internal.measurement.AppUtils.isLocationEnabled(this.getActivity())) {
            this.dealTitle.setText(offerItem.title);
            this.grabDealText.setText("Grab a Deal");

            if (this.userLocation != null) {
                String[] urls = new String[1];
                LatLng destination = new LatLng(offerItem.latitude, offerItem.longitude);
                urls[0] = com.bumptech.glide.ServiceRequests.buildDirectionsUrl(this.userLocation, destination);
                new RouteFetchTask(this, nearbyDeals.indexOf(offerItem), 0).execute(urls);
            }
        } else {
            this.grabDealText.setText("Grab a Deal");
            this.dealTitle.setText("To see a nearby deals, turn on Location");
            this.nearbyTitle.setText("Settings");
            this.dealTitle.setTypeface(lightFont);
            this.dealTitle.setLineSpacing(0.0F, 1.3F);
            this.dealTitle.setTextColor(this.getResources().getColor(R.color.deal_title_text));
            this.mapContainer.setVisibility(View.GONE);
        }
    }

    /**
     * field.count holds the drawable id looked up in setupQuickActions, and field.label holds the
     * caption. The card's listener is given the field with mode 19.
     */
    public final void bindQuickOption(InputField field, RelativeLayout layout, TextView labelView, ImageView iconView)
    {
        labelView.setText(field.label);
        iconView.setImageResource(field.count);
        layout.setOnClickListener(new ClickHandler(this, 19, field));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Restores app if it was lost. needsRefresh is cleared before restartActivity, so a single
     * request restarts the host once and not on every later resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.getActivity();
        if (this.app == null) {
            this.app = (MyApplication) this.getActivity().getApplication();
        }
        if (OtherCountryHomeFragment.needsRefresh) {
            OtherCountryHomeFragment.needsRefresh = false;
            ((HomeActivity) this.getActivity()).restartActivity();
        }
    }

    /**
     * Stores the map and reads the host's last location. userLocation gets fixed default
     * coordinates first, so a route can be requested even without a fix. If the cast fails,
     * userLocation keeps its previous value.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.mapHandle = googleMap;
        Location lastLocation = null;
        try {
            lastLocation = ((HomeActivity) getActivity()).lastLocation;
            this.userLocation = new LatLng(0.4, 37.85);
        } catch (Exception e) {
        }

        // The map card is shown only when userInfo.showMap is set. The camera centers on the last
        // known location, or the default point when there is none, and then animates to zoom 12.6.
        // The camera idle and map click listeners are attached after that.
        if (userInfo.showMap) {
            mapCard.setVisibility(View.VISIBLE);
            try {
                this.mapHandle.clear();
                this.mapHandle.getUiSettings().setZoomControlsEnabled(false);
                this.mapHandle.getUiSettings().setMyLocationButtonEnabled(true);
                CameraUpdate centerCoordinates = CameraUpdateFactory.newLatLng(new LatLng(0.4, 37.85));

                if (lastLocation != null) {
                    centerCoordinates = CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    userLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                }

                CameraUpdate updateCameraZoom = CameraUpdateFactory.zoomTo(12.6F);
                this.mapHandle.moveCamera(centerCoordinates);
                this.mapHandle.animateCamera(updateCameraZoom);
                this.mapHandle.setOnCameraIdleListener(new SwitchingCallback(3, this));
                this.mapHandle.setOnMapClickListener(new ServiceSuccessListener(24, this));
            } catch (Exception ignored) {
            }

        } else {
            mapCard.setVisibility(View.GONE);
        }

        // Publishes the chosen location to HomeActivity's static latitude and longitude. If
        // userLocation is still null, the access throws and the catch leaves the statics
        // unchanged.
        try {
            LatLng latLng = this.userLocation;
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            HomeActivity.latitude = latitude;
            HomeActivity.longitude = longitude;
            this.offersList.isEmpty();
        } catch (Exception ignored) {
        }
    }

    /**
     * Pull-to-refresh forces a reload, skipping the cached lists. The greeting and service
     * shortcuts are applied again before the task starts.
     */
    @Override
    public final void onRefresh() {
        this.setupServices(true);
    }
}

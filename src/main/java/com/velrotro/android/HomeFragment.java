/*
 * Drives a banking app's home screen as a fragment. onCreateView looks up the views and creates
 * the deals loader and package manager, onCreate loads the fonts and may check for an app update,
 * and onActivityCreated reads settings and preferences, binds the header, service tiles and
 * listeners, then calls updateGreeting. updateGreeting either starts a DataLoadTask or moves the
 * static cached lists into the instance lists and rebuilds the stocks and rates sections through
 * refreshContent. The static helpers take the fragment as an argument and read its fields, fonts
 * and preferences, so both lifecycle steps must have run first.
 */
package com.velrotro.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribero.visa.thales.sdk.VisaHomeScreenActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

import app.tasks.ClickHandler;
import portfolio.PortfolioSummary;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.cipher.RequestContext;
import app.view.PositionClickListener;
import sorting.SyncLock;
import text.FormatUtils;
import timers.ProgressRunnable;
import widget.BezelImageView;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

/**
 * Implements OnRefreshListener so the pull-to-refresh layout, which onActivityCreated registers
 * this fragment with, calls onRefresh. Most setup happens in onActivityCreated and updateGreeting
 * rather than the constructor, because the views exist only after onCreateView and the host
 * activity only after attachment.
 */
public class HomeFragment extends Fragment implements OnRefreshListener {
    /** The tag the home screen's log lines carry. */
    public static final String TAG = "HomeFragment";
    /**
     * Shown as the recommendations heading by updateNews; being a non-final static, whatever value
     * it holds when updateNews runs is what appears.
     */
    public static String youMayLikeText = "You may like...";
    /**
     * Chooses how buildStocks reads stockItems: when true it shows the portfolio total and gain,
     * each row's gain against its buy price and a View button; when false it shows each item's own
     * change field, and the footer button only for active or registered users.
     */
    public static boolean showStocks;
    /**
     * Consumed by onResume, which clears it and asks HomeActivity to restart, unless pendingReload
     * is also set on that same resume.
     */
    public static boolean pendingRestart;
    /**
     * The layout onCreateView inflates; right after inflating, onCreateView resets it to
     * home_fragment, so a different layout set here applies to one view creation only.
     */
    public static int layoutId = R.layout.home_fragment;
    public static String newsText = "News";
    /**
     * Static, so it holds the avatar view of whichever instance last ran onCreateView; setupHeader
     * draws the saved photo into it and gives it a click listener.
     */
    public static BezelImageView profileImage;
    /**
     * The static fonts are loaded in onCreate and stay null until some instance has run it; each
     * new instance replaces them, and the static helpers use them directly rather than through
     * their fragment argument.
     */
    public static Typeface mediumFont;
    public static Typeface headingFont;
    public static Typeface semiBoldFont;
    /**
     * cachedList1 holds news entries and is moved into eventItems by updateGreeting once it has
     * two or more; cachedList2 and cachedList3 are moved into accountItems and stockItems once
     * they have more than two. After each move the cache is cleared, so the entries are handed
     * over once. cachedList4 is the same list object as offersList.
     */
    public static final ArrayList cachedList1 = new ArrayList<>();
    public static final ArrayList cachedList2 = new ArrayList<>();
    public static final ArrayList cachedList3 = new ArrayList<>();
    public static final ArrayList cachedList4 = new ArrayList<>();
    public static final ArrayList cachedList5 = new ArrayList<>();
    /**
     * Checked first in onResume; when set it is cleared and the host activity restarts, and
     * pendingRestart then waits for a later resume.
     */
    public static boolean pendingReload = false;
    /**
     * Saved account records shown by showAccountCards, which sorts this static list in place with
     * accountComparator, so the new order holds for every reader, and shows at most its first two
     * entries.
     */
    public static ArrayList accountCards = new ArrayList<>();
    /**
     * Only its emptiness is read here: when accountCards is empty and this list is not,
     * showAccountCards shows the offer pager instead of account cards.
     */
    public static ArrayList promoList = new ArrayList<>();
    /**
     * Overwritten in onActivityCreated from the avatar_scale_factor string resource, so 0.3 holds
     * only until the first instance reaches that step; a resource that is not a float makes
     * parseFloat throw there.
     */
    public static float scaleFactor = 0.3f;
    /**
     * Pages for the banner pager; startCarousel hands this same list object, not a copy, to a new
     * BannerAdapter and shows the pager only when the list has entries.
     */
    public static final ArrayList bannerItems = new ArrayList<>();
    /** The user's quick actions (QuickAction); the scan button opens the first one's screen. */
    public static final ArrayList quickActions = new ArrayList<>();
    /**
     * Passed to Collections.sort as the Comparator for accountCards, which decides which two
     * records showAccountCards displays.
     */
    public static final SyncLock accountComparator = new SyncLock(13);

    // Activation prompt steps
    private static final int ACTIVATION_STEP_PHONE_NUMBER = 1;
    private static final int ACTIVATION_STEP_ACCOUNT_DEPOSIT = 2;

    public ImageView thumbnail3;
    /**
     * The last dialog built by startActivationFlow, showActivationSuccess or showRetryDialog; each
     * of them replaces the reference, so only the newest dialog is reachable through this field.
     */
    public AlertDialog activeDialog;
    public TextView cardTitle1;
    /**
     * Copy of PS_USER_HAS_ACC_KEY read by updateActivationPrompt: 1 and 2 pick the two
     * account-created prompts, and anything else, including the default 0, picks the link prompt.
     */
    public int accountStatus;
    public TextView cardAmount1;
    /**
     * prefs and prefsEditor are set in onActivityCreated; the static helpers that save details,
     * mark the account or read the phone number need that step to have run, or they hit a null
     * field.
     */
    public SharedPreferences prefs;
    public TextView cardTitle2;
    public TextView linkBodyText;
    public TextView cardAmount2;
    public LinearLayout emptyLayout;
    public TextView linkTitle;
    public ImageView cardImage1;
    public LinearLayout lockedSection;
    public LinearLayout progressLayout;
    public ImageView cardImage2;
    public ImageView shortcutIcon1;
    public ViewPager recommendPager;
    public ImageView serviceIcon1;
    public ImageView shortcutIcon2;
    public ViewPager offersPager;
    public ImageView serviceIcon2;
    public ImageView shortcutIcon3;
    public TabPagerAdapter offersAdapter;
    public ImageView serviceIcon3;
    public ImageView shortcutIcon4;
    public LinearLayout offersContainer;
    public ImageView serviceIcon4;
    public ImageView shortcutIcon5;
    public LinearLayout cardPanel1;
    public TextView sectionTitle;
    public ImageView nfcIcon;
    public LinearLayout moreButton;
    public TextView serviceLabel1;
    public ImageView scanButton;
    public LinearLayout stocksSection;
    public TextView serviceLabel2;
    public TextView tileLabel1;
    public LinearLayout transactionsSection;
    public TextView serviceLabel3;
    public TextView tileLabel2;
    public TextView sectionLabel;
    public TextView serviceLabel4;
    public TextView tileLabel3;
    public TextView cardHeading;
    public TextView subtitleLabel;
    public TextView tileLabel4;
    public TextView moreLabel;
    public TextView bannerLabelMore;
    public TextView tileLabel5;
    public TextView stocksButtonLabel;
    public TextView sectionSubtitle;
    public TextView tileLabel6;
    public TextView linkButtonText;
    public RelativeLayout serviceTile1;
    public TextView welcomeLabel;
    public TextView actionLabel;
    public RelativeLayout serviceTile2;
    public TextView bannerLabel;
    public RelativeLayout stocksTile;
    public RelativeLayout serviceTile3;
    public TextView subtitleText1;
    public TextView emailLabel;
    public RelativeLayout serviceTile4;
    public TextView actionLabelMore;
    public LinearLayout stocksContainer;
    public RelativeLayout tile1;
    public TextView sloganLabel;
    public LinearLayout accountsContainer;
    public RelativeLayout tile2;
    public CardView promoCard1;
    public LinearLayout accountsSection;
    public RelativeLayout tile3;
    public CardView promoCard2;
    public LinearLayout bottomLabel;
    public RelativeLayout tile4;
    public CardView promoCard3;
    public LinearLayout footerLayout;
    public RelativeLayout tile5;
    public RelativeLayout bannerTile;
    public RelativeLayout settingsTile;
    public TextView brandName;
    public ViewPager bannerPager;
    public RelativeLayout activationTile;
    public TextView brandSubtitle;
    public LinearLayout loansSection;
    public LinearLayout profileButton;
    public BannerAdapter bannerAdapter;
    public LinearLayout activateButton;
    public LinearLayout notificationsButton;
    public CardView bannerCard;
    public LinearLayout quickServicesSection;
    public LinearLayout seeAllButton;
    public LinearLayout menuButton;
    public TextView stocksTitle;
    public LinearLayout offersSection;
    public ImageView helpButton;
    public TextView accountsTitle;
    public LinearLayout loadingSection;
    public TextView seeAllLink;
    public EditText searchInput;
    public PackageManager packageManager;
    public TextView cardLabel;
    public EditText searchInput2;
    public TextView newsLink;
    public TextView accountName;
    public TextView recommendTitle;
    public TextView accountBalance;
    public FirebaseAnalytics analytics;
    public TextView recommendLabel;
    public TextView infoLabel;
    public CardSettings cardSettings;
    public TextView headerTitle;
    public ImageView accountIcon;
    public AppConfig sessionSettings;
    public TextView name1;
    public ViewModeAdapter listAdapter;
    public TextView distance1;
    public SharedPreferences.Editor prefsEditor;
    public ImageView notificationIcon;
    public TextView price1;
    public CurrencyTextWatcher textWatcherA;
    public MyApplication application;
    public TextView name2;
    public CurrencyTextWatcher textWatcherB;
    public Typeface lightFont;
    public TextView distance2;
    public AlertDialog accountDialog;
    public Typeface thinFont;
    public TextView price2;
    public Currency selectedCurrency;
    public Typeface regularFont;
    public TextView name3;
    public ImageView helpIcon;
    /**
     * Avatar size from integer resources, set in onActivityCreated before setupHeader uses it to
     * scale the profile photo.
     */
    public int avatarWidth;
    public TextView distance3;
    public AlertDialog errorDialog;
    public int avatarHeight;
    public TextView price3;
    public AlertDialog updateDialog;
    public ImageView thumbnail1;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView thumbnail2;
    /**
     * US-locale number format with ',' as the grouping mark, built in onActivityCreated. With the
     * default three fraction digits, 1234.5678 formats as '1,234.568' and 1000000 as '1,000,000'.
     */
    public DecimalFormat amountFormat;
    /**
     * Trimmed codes from CardSettings.codes, filled by parseFavourites during onActivityCreated.
     */
    public ArrayList mfaKeys;
    /**
     * These lists are final, so the clear and addAll calls in updateGreeting change their contents
     * in place instead of replacing the list objects other code already holds.
     */
    public final ArrayList destinationItems;
    public final ArrayList eventItems;
    public final ArrayList accountItems;
    public final ArrayList favouriteItems;
    public final ArrayList stockItems;
    /**
     * InputField entries for the quick service tiles; setupServiceButtons replaces it with the
     * saved services from ServiceUtils, appends the default codes, and binds only the first three
     * to tiles.
     */
    public ArrayList quickServices;
    /**
     * Built by setupServiceButtons from the first three quick service codes with ' 4', ' 3' and '
     * 2' suffixes and '*' between parts; it is reset to empty before each build.
     */
    public String quickServiceCode;
    public String currentBalance;
    /**
     * Loaded in onActivityCreated from PS_USER_PHONE_NUMBER_TEMP, and empty when that key is
     * absent.
     */
    public String tempPhoneNumber;
    /**
     * Created in the constructor with the no-argument Handler, so it posts to the looper of the
     * thread that builds the fragment; startCarousel posts its delayed runnable here.
     */
    public final Handler uiHandler;
    /** The offers, deals and the merchants' deals of the last home load (ApiTask); the offers are the list the offer pager and its pages read (cachedList4). */
    public static final ArrayList offersList = cachedList4;
    public static final ArrayList dealsList = new ArrayList<>();
    public static final ArrayList merchantDeals = new ArrayList<>();
    /** Set once the customer opened an account from the app (BackgroundTask's account opening). */
    public static boolean accountCreated;
    /** The currency rates the home loads found, for the currency converter. */
    public final ArrayList currencyList = new ArrayList<>();
    /** Sections the home load shows or hides. */
    public LinearLayout contentLayout;
    public LinearLayout destinationsLayout;
    public LinearLayout newsLayout;
    public LinearLayout dealsLayout;
    /** The rows of dealsLayout, one per merchant deal. */
    public DealsLoader dealsLoader;

    /**
     * Fills the instance lists and default strings; every view field stays null until
     * onCreateView, and prefs, application and the number formats stay null until
     * onActivityCreated.
     */
    public HomeFragment() {
        new TreeMap<>();
        mfaKeys = new ArrayList<>();
        destinationItems = new ArrayList<>();
        eventItems = new ArrayList<>();
        accountItems = new ArrayList<>();
        favouriteItems = new ArrayList<>();
        stockItems = new ArrayList<>();
        new ArrayList<>();
        quickServices = new ArrayList<>();
        quickServiceCode = "";
        currentBalance = "0";
        tempPhoneNumber = "";
        uiHandler = new Handler();
    }

    /**
     * Chooses one of four activation paths from type and the stored settings. Type 1 reopens
     * activation with the saved phone number, type 2 explains the deposit steps in a dialog, and
     * any other type sends an unregistered user to activation with no phone or shows a registered
     * user the open-account dialog with its terms checkbox. It needs prefs and application, so
     * onActivityCreated must have run first.
     */
    public static void startActivationFlow(HomeFragment fragment, int type) {
        String phone;
        if (type == ACTIVATION_STEP_PHONE_NUMBER) {
            // The saved number is decoded only when the PS_USER_PHONE_NUMBER_ENCR flag is true;
            // with the flag false or absent the stored text is used as it is.
            phone = fragment.prefs.getString("PS_USER_PHONE_NUMBER", "");
            boolean isEncrypted = fragment.prefs.getBoolean("PS_USER_PHONE_NUMBER_ENCR", false);
            if (isEncrypted) {
                try {
                    // If decoding throws, the exception is swallowed and phone keeps the stored,
                    // still encoded text, which then goes to PhoneEntryFragment.
                    RequestContext decoder = new RequestContext(fragment.application, 0);
                    // new String uses the platform default charset, and trim removes every leading
                    // and trailing char up to U+0020, which covers NUL as well as spaces.
                    phone = new String(decoder.decrypt(phone)).trim();
                } catch (Exception ignored) {
                }
            }
            // These statics are written before startActivity, so they already hold the phone and
            // flags when the activation screen starts; the unregistered branch below writes the
            // opposite values.
            PhoneEntryFragment.skipToHome = false;
            PhoneEntryFragment.isActivationRequested = true;
            PhoneEntryFragment.lastPhoneB = phone;
            fragment.startActivity(new Intent(fragment.getActivity(), ActivationActivity.class));
        } else if (type == ACTIVATION_STEP_ACCOUNT_DEPOSIT) {
            // show the steps for activating the account with a deposit
            AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
            dialog.setTitle("Activate Account");
            // The <br/> pairs after each item put blank lines between the steps in the dialog
            // message.
            dialog.setMessage(Html.fromHtml("<ol>" +
                    "<li>Go to M-PESA Menu</li><br/><br/>" +
                    "<li>Lipa na M-PESA</li><br/><br/>" +
                    "<li>Pay Bill No > <strong>522522</strong></li><br/><br/>" +
                    "<li>Account No > Enter your account number</li><br/><br/>" +
                    "<li>Enter Amount (Minimum KES 10) <br/><br/>" +
                    "<li>Enter M-PESA PIN<br/><br/>" +
                    "<li>Await confirmation SMS with account details</ol>"));
            // The Okay button gets a listener built with code 2 and this dialog.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Okay",
                    new AlertDialogButtonListener(fragment, 2, dialog));
            dialog.show();

        } else if (!fragment.application.settings.registered) {
            // Same statics as type 1 but with skipToHome true, activation not requested and an
            // empty phone, so the activation screen opens without a prefilled number.
            PhoneEntryFragment.skipToHome = true;
            PhoneEntryFragment.isActivationRequested = false;
            PhoneEntryFragment.lastPhoneB = "";
            fragment.prefs.getBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", false);
            fragment.startActivity(new Intent(fragment.getActivity(), ActivationActivity.class));

        } else {
            // The phone variable is reused here as the dialog message, which carries the account
            // number from the session settings.
            phone = "Open Account using my mobile number " + fragment.application.settings.accountNumber;

            ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            final View dialogLayout = inflater.inflate(R.layout.dialog_input_terms, null);
            final TextView dialogTitle = dialogLayout.findViewById(R.id.dialogTitle);
            final TextView inputLabel = dialogLayout.findViewById(R.id.inputLabel);
            final TextView confirmButton = dialogLayout.findViewById(R.id.confirmButton);
            final TextView cancelButton = dialogLayout.findViewById(R.id.cancelButton);
            final CheckBox checkbox = dialogLayout.findViewById(R.id.prefs_check);
            DialogHelper.setTitleAndMessage(phone, inputLabel, dialogTitle, "Open Account");
            confirmButton.setText("OPEN ACCOUNT");
            cancelButton.setText("CANCEL");
            dialogTitle.setTypeface(fragment.regularFont);
            inputLabel.setTypeface(fragment.lightFont);
            confirmButton.setTypeface(mediumFont);
            cancelButton.setTypeface(mediumFont);
            checkbox.setTypeface(fragment.lightFont);
            // The dialog is stored in activeDialog before the window settings below, because they
            // reach it through that field.
            fragment.activeDialog = DialogHelper.createDialog(inputLabel, 0.0f, 1.3f, dialogBuilder, dialogLayout);
            Window window = fragment.activeDialog.getWindow();
            WindowManager.LayoutParams wlp = fragment.activeDialog.getWindow().getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed, while gravity
            // CENTER keeps the window in the middle.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Back and a touch outside both close this dialog, unlike the one from
            // showActivationSuccess, where neither does.
            fragment.activeDialog.setCancelable(true);
            fragment.activeDialog.setCanceledOnTouchOutside(true);
            // The confirm listener gets code 15 and the checkbox itself; the cancel button uses
            // HomeScreenButtonListener with code 2.
            confirmButton.setOnClickListener(new ClickHandler(fragment, 15, checkbox));
            cancelButton.setOnClickListener(new HomeScreenButtonListener(fragment, 2));
            fragment.activeDialog.show();

            // make "Terms and Conditions" a clickable link inside the checkbox text
            SpannableStringBuilder agreeText = new SpannableStringBuilder();
            agreeText.append("I agree to ");
            String termsText = "Terms and Conditions";
            agreeText.append(termsText);
            // Both spans are placed after both appends: 'I agree to ' is 11 chars and 'Terms and
            // Conditions' 20, so the length is 31 and each span covers 11 to 31, the terms words
            // only. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the
            // span.
            agreeText.setSpan(
                    new TermsLinkSpan(fragment, checkbox, 1),
                    agreeText.length() - termsText.length(),
                    agreeText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            agreeText.setSpan(
                    new ForegroundColorSpan(fragment.getResources().getColor(R.color.secondaryText)),
                    agreeText.length() - termsText.length(),
                    agreeText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // The label is set after show; the checkbox is part of the shown layout, so the new
            // text appears in the open dialog.
            checkbox.setText(agreeText);
            // LinkMovementMethod routes taps inside the text to clickable spans; without it the
            // terms span receives no taps.
            checkbox.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * Opens a list dialog over accountItems through a new ViewModeAdapter on each call, with a
     * header row above the list; the dialog is kept in accountDialog and closes on back or an
     * outside touch.
     */
    public static void showListDialog(HomeFragment fragment) {
        fragment.listAdapter = new ViewModeAdapter(fragment, fragment.getActivity(), fragment.accountItems);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.account_list_layout, null);
        ListView list = view.findViewById(R.id.accountsList);
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.item_image_3, null, false);
        TextView title = header.findViewById(R.id.imageLabel1);
        title.setTypeface(fragment.regularFont);
        // The header is added before setAdapter, the order older ListView versions require; it
        // also takes list position 0, so item clicks report positions one above the adapter index.
        list.addHeaderView(header);
        list.setAdapter(fragment.listAdapter);
        builder.setView(view);
        fragment.accountDialog = builder.create();
        Window window = fragment.accountDialog.getWindow();
        WindowManager.LayoutParams layoutParams = fragment.accountDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.accountDialog.setCancelable(true);
        fragment.accountDialog.setCanceledOnTouchOutside(true);
        fragment.accountDialog.show();
    }

    /**
     * Opens the details of destinationItems at position: the item goes into
     * DestinationDetailsActivity's static field before the screen starts, then a view_item
     * analytics event with its id, name, price and currency is logged.
     */
    public static void openDestination(final HomeFragment fragment, final int position) {

        // Any exception, such as a position past the end or an item that is not a Destination, is
        // swallowed; if it comes before startActivity nothing opens, and if after, the screen
        // opens without the event.
        try {
            DestinationDetailsActivity.selectedProperty = (Destination) fragment.destinationItems.get(position);
            fragment.startActivity(new Intent(fragment.getActivity(), DestinationDetailsActivity.class));
            final Bundle bundle = new Bundle();
            // The bundle reads back the static field that the line above just set to this item.
            bundle.putString("item_id", String.valueOf(DestinationDetailsActivity.selectedProperty.destId));
            bundle.putString("item_name", DestinationDetailsActivity.selectedProperty.title);
            bundle.putString("value", String.valueOf(DestinationDetailsActivity.selectedProperty.price));
            bundle.putString("currency", DestinationDetailsActivity.selectedProperty.currency);
            bundle.putString("item_opened_from", "Home");
            fragment.analytics.logEvent("view_item", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the offers screen and logs open_promos_section through the host activity.
     */
    public static void openOffers(HomeFragment fragment) {
        try {
            // startActivity runs first, so an exception in the logging step still shows the error
            // toast after the offers screen was started.
            fragment.startActivity(new Intent(fragment.getActivity(), OffersActivity.class));
            ((HomeActivity) fragment.getActivity()).logAnalyticsEvent("open_promos_section");
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "Sorry, a problem occurred while opening offers.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands FullEventActivity a copy of eventItems plus the chosen entry and its index, starts it,
     * and logs a view_item event with the entry's id, text and type.
     */
    public static void openEvent(HomeFragment fragment, int position) {

        ArrayList events = fragment.eventItems;
        try {
            // new ArrayList copies the list, so a later clear and addAll on eventItems in
            // updateGreeting does not change the list the event screen holds.
            FullEventActivity.events = new ArrayList<>(events);
            HistoryEntry event = (HistoryEntry) events.get(position);
            FullEventActivity.currentEvent = event;
            FullEventActivity.currentIndex = position;
            FragmentActivity context = fragment.getActivity();
            fragment.startActivity(new Intent(context, FullEventActivity.class));
            Bundle bundle = new Bundle();
            bundle.putString("item_id", String.valueOf(event.id));
            bundle.putString("item_name", event.text);
            bundle.putString("item_category", event.type);
            bundle.putString("item_opened_from", "Home");
            fragment.analytics.logEvent("view_item", bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the email, nationalId and kraPin under their PS_USER keys and copies email and
     * nationalId into the session settings; kraPin goes to preferences only.
     */
    public static void saveUserDetails(HomeFragment fragment, String email, String nationalId, String kraPin) {
        fragment.prefsEditor.putString("PS_USER_INSURANCE_EMAIL", email);
        fragment.prefsEditor.putString("PS_USER_KRA_PIN", kraPin);
        fragment.prefsEditor.putString("PS_USER_ID_NUMBER", nationalId);
        // The session's settings take them too (MyApplication.loadProfile reads them only at start).
        fragment.application.settings.idNumber = nationalId;
        fragment.application.settings.email = email;
        // commit writes all three keys synchronously on the calling thread before this method
        // returns.
        fragment.prefsEditor.commit();
    }

    /**
     * Fills the bills-and-offers card unless the settings reference is '256', in which case
     * nothing here changes. With saved account records it lists up to two of them, with none but
     * promotions it shows the offer pager, and with neither only emptyLayout is made visible; the
     * first two cases also set the header and action texts in English or French.
     */
    public static void showAccountCards(HomeFragment fragment) {
        if (!fragment.application.settings.reference.equals("256")) {
            fragment.headerTitle.setTypeface(headingFont);
            fragment.lockedSection.setVisibility(View.GONE);
            // emptyLayout is made visible in all three cases; offersPager is hidden when cards
            // show and made visible when promotions show.
            if (!accountCards.isEmpty()) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.offersPager.setVisibility(View.GONE);
                fragment.transactionsSection.setVisibility(View.VISIBLE);
                // Sorting happens before the views are built, so the two cards shown are the first
                // two in accountComparator's order.
                Collections.sort(accountCards, accountComparator);
                // Old card views are removed first, so repeated calls do not stack cards.
                fragment.offersContainer.removeAllViews();
                int count = accountCards.size();
                // Caps the cards at two: with five records count becomes 2, and with one record
                // the loop runs once.
                if (count > 2) {
                    count = 2;
                }
                for (int i = 0; i < count; i++) {
                    // A detached fragment returns null here, and that card is then skipped instead
                    // of inflating with a null context.
                    if (fragment.getActivity() != null) {
                        View cardView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_home, fragment.offersContainer, false);
                        TextView typeLabel = cardView.findViewById(R.id.dialogTitle);
                        TextView summaryLabel = cardView.findViewById(R.id.inputLabel);
                        TextView dayLabel = cardView.findViewById(R.id.day_label);
                        TextView balanceLabel = cardView.findViewById(R.id.amount_input);
                        TextView extraLabel = cardView.findViewById(R.id.view_extra_label);
                        LinearLayout extraLayout = cardView.findViewById(R.id.extra_layout);
                        typeLabel.setTypeface(fragment.lightFont);
                        summaryLabel.setTypeface(fragment.thinFont);
                        extraLabel.setTypeface(fragment.lightFont);
                        dayLabel.setTypeface(fragment.lightFont);
                        balanceLabel.setTypeface(fragment.lightFont);
                        SavedAccountRecord card = (SavedAccountRecord) accountCards.get(i);
                        typeLabel.setText(card.status.description.toUpperCase());
                        String summary;
                        // Both an empty description and the literal text 'null' fall back to 'Acc
                        // ' plus the key; a description 'Water' with key '12' gives 'Water 12'.
                        if (!card.description.equals("") && !card.description.equals("null")) {
                            summary = card.description + " " + card.key;
                        } else {
                            summary = "Acc " + card.key;
                        }
                        // A positive kind is shown twice: alone in dayLabel and appended to the
                        // summary after ' - ', each time as the number followed by
                        // AppUtils.ordinalSuffix, upper-cased. Zero or below hides dayLabel.
                        if (card.kind > 0) {
                            dayLabel.setVisibility(View.VISIBLE);
                            dayLabel.setText((card.kind + com.google.android.gms.internal.measurement.AppUtils.ordinalSuffix(card.kind))
                                    .toUpperCase());
                            summary = summary + " - "
                                    + (card.kind + com.google.android.gms.internal.measurement.AppUtils.ordinalSuffix(card.kind)).toUpperCase();
                        } else {
                            dayLabel.setVisibility(View.GONE);
                        }
                        summaryLabel.setText(summary);
                        // An amount of exactly 0.0 hides the balance with INVISIBLE, which keeps
                        // its space so the card does not shift; any other value, negative ones
                        // included, is shown after the currency prefix.
                        if (card.amount != 0.0) {
                            balanceLabel.setVisibility(View.VISIBLE);
                            StringBuilder builder = new StringBuilder();
                            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(fragment.application, builder, " ");
                            com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(fragment.amountFormat, card.amount, builder, balanceLabel);
                        } else {
                            balanceLabel.setVisibility(View.INVISIBLE);
                        }
                        // Each card gets a ClickHandler with code 17 and its own record.
                        cardView.setOnClickListener(new ClickHandler(fragment, 17, card));
                        fragment.offersContainer.addView(cardView);
                    }
                }
                // Only the exact value 'FR' picks the French strings; every other language value
                // gets the default ones.
                if (fragment.application.settings.language.equals("FR")) {
                    fragment.headerTitle.setText(R.string.my_bills_title_fr);
                    fragment.actionLabel.setText(R.string.offers_view_all_fr);
                } else {
                    fragment.headerTitle.setText(R.string.my_bills_title);
                    fragment.actionLabel.setText(R.string.offers_view_all);
                }
            } else if (!promoList.isEmpty()) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.offersPager.setVisibility(View.VISIBLE);
                fragment.transactionsSection.setVisibility(View.VISIBLE);
                // A new TabPagerAdapter in mode 0 is built on the child fragment manager each time
                // this branch runs, and stored in offersAdapter before it is notified.
                TabPagerAdapter adapter = fragment.offersAdapter = new TabPagerAdapter(fragment.getChildFragmentManager(), 0);
                fragment.offersPager.setAdapter(adapter);
                fragment.offersAdapter.notifyDataSetChanged();
                if (fragment.application.settings.language.equals("FR")) {
                    fragment.headerTitle.setText(R.string.offers_title_fr);
                    fragment.actionLabel.setText(R.string.my_bills_title_fr);
                } else {
                    fragment.headerTitle.setText(R.string.offers_title);
                    fragment.actionLabel.setText(R.string.my_bills_title);
                }
            } else {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
            // Set whenever the reference is not '256', whichever of the three branches ran.
            fragment.transactionsSection.setOnClickListener(new HomeClickListener(fragment, 25));
        }
    }

    /**
     * Binds the first three destinationItems to the three destination tiles: images load through
     * Glide, then names, locations and prices are set with the fragment's fonts and the tile
     * listeners are attached. The list must hold at least three items, or get throws
     * IndexOutOfBoundsException, which nothing here catches.
     */
    public static void bindDestinations(HomeFragment fragment) {

        // A local US-locale formatter with ',' grouping, built like amountFormat, so a price of
        // 2500 shows as '2,500'.
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);

        ArrayList items = fragment.destinationItems;
        // Glide loads each URL asynchronously into its image view, with the request tied to the
        // activity's lifecycle.
        com.bumptech.glide.Glide.with(fragment.getActivity()).load(((Destination) items.get(0)).iconUrl).into(fragment.thumbnail1);
        com.bumptech.glide.Glide.with(fragment.getActivity()).load(((Destination) items.get(1)).iconUrl).into(fragment.thumbnail2);
        com.bumptech.glide.Glide.with(fragment.getActivity()).load(((Destination) items.get(2)).iconUrl).into(fragment.thumbnail3);

        fragment.name1.setText(((Destination) items.get(0)).title);
        fragment.name2.setText(((Destination) items.get(1)).title);
        fragment.name3.setText(((Destination) items.get(2)).title);

        fragment.distance1.setText(((Destination) items.get(0)).location + "- 1.8 miles");
        fragment.distance2.setText(((Destination) items.get(1)).location);
        fragment.distance3.setText(((Destination) items.get(2)).location);

        StringBuilder builder = new StringBuilder().append(((Destination) items.get(0)).currency).append(" ");
        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(formatter, ((Destination) items.get(0)).price, builder, fragment.price1);
        fragment.price2.setText(((Destination) items.get(0)).currency + " " + formatter.format(((Destination) items.get(1)).price));
        StringBuilder priceBuilder = new StringBuilder().append(((Destination) items.get(0)).currency).append(" ");
        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(formatter, ((Destination) items.get(2)).price, priceBuilder, fragment.price3);


        fragment.name1.setTypeface(fragment.regularFont);
        fragment.name2.setTypeface(fragment.regularFont);
        fragment.name3.setTypeface(fragment.regularFont);

        fragment.distance1.setTypeface(fragment.lightFont);
        fragment.distance2.setTypeface(fragment.lightFont);
        fragment.distance3.setTypeface(fragment.lightFont);

        fragment.price1.setTypeface(fragment.lightFont);
        fragment.price2.setTypeface(fragment.lightFont);
        fragment.price3.setTypeface(fragment.lightFont);

        fragment.distance1.setLineSpacing(0, 1.2f);
        fragment.distance2.setLineSpacing(0, 1.2f);
        fragment.distance3.setLineSpacing(0, 1.2f);

        fragment.moreLabel.setTypeface(fragment.regularFont);
        fragment.seeAllLink.setTypeface(headingFont);

        // moreButton, seeAllLink and the first three tiles get HomeClickListener codes 13 to 17.
        fragment.moreButton.setOnClickListener(new HomeClickListener(fragment, 13));
        fragment.seeAllLink.setOnClickListener(new HomeClickListener(fragment, 14));
        fragment.tile1.setOnClickListener(new HomeClickListener(fragment, 15));

        fragment.tile2.setOnClickListener(new HomeClickListener(fragment, 16));
        fragment.tile3.setOnClickListener(new HomeClickListener(fragment, 17));


        // tile3 is hidden after its listener is set, and the progress layout is hidden once the
        // section is filled.
        fragment.tile3.setVisibility(View.GONE);
        fragment.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the recommendations heading and gives recommendPager a new TabPagerAdapter in mode 1 on
     * the child fragment manager on each call; the heading and the see-all button get codes 18 and
     * 20.
     */
    public static void updateNews(HomeFragment fragment) {
        fragment.recommendTitle.setTypeface(headingFont);
        fragment.recommendLabel.setTypeface(fragment.regularFont);
        fragment.recommendTitle.setText(youMayLikeText);

        TabPagerAdapter recommendAdapter = new TabPagerAdapter(fragment.getChildFragmentManager(), 1);
        fragment.recommendPager.setAdapter(recommendAdapter);

        fragment.recommendTitle.setOnClickListener(new HomeClickListener(fragment, 18));
        fragment.seeAllButton.setOnClickListener(new HomeClickListener(fragment, 20));
    }

    /**
     * Stores 1 under PS_USER_HAS_ACC_KEY, the value updateActivationPrompt maps to the Activate
     * App prompt; commit writes it before returning.
     */
    public static void markAccountCreated(HomeFragment fragment) {
        fragment.prefsEditor.putInt("PS_USER_HAS_ACC_KEY", 1);
        fragment.prefsEditor.commit();
    }

    /**
     * Shows the success dialog with an ACTIVATE APP button. It cannot be closed by back or an
     * outside touch and its cancel button is hidden, so the only way out is the button whose
     * ClickHandler gets code 16 and the phone number.
     */
    public static void showActivationSuccess(HomeFragment fragment, String phoneNumber, String message) {
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(
                fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);

        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_input_confirm, null);

        TextView titleText = dialogView.findViewById(R.id.dialog_title_text);
        TextView messageText = dialogView.findViewById(R.id.dialog_message_text);
        TextView okButton = dialogView.findViewById(R.id.dialog_positive_button);
        TextView cancelButton = dialogView.findViewById(R.id.dialog_negative_button);

        DialogHelper.setTitleAndMessage(message, messageText, titleText, "Success");
        okButton.setText("ACTIVATE APP");
        titleText.setTypeface(fragment.regularFont);
        messageText.setTypeface(fragment.lightFont);
        okButton.setTypeface(mediumFont);
        cancelButton.setTypeface(mediumFont);
        // The cancel button still gets a listener below, but GONE keeps it from being shown or
        // tapped.
        cancelButton.setVisibility(View.GONE);

        fragment.activeDialog = DialogHelper.createDialog(messageText, 0.0F, 1.3F, builder, dialogView);

        Window dialogWindow = fragment.activeDialog.getWindow();
        WindowManager.LayoutParams lp = fragment.activeDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.activeDialog.setCancelable(false);
        fragment.activeDialog.setCanceledOnTouchOutside(false);


        okButton.setOnClickListener(new ClickHandler(fragment, 16, phoneNumber));
        cancelButton.setOnClickListener(new HomeScreenButtonListener(fragment, 4));
        fragment.activeDialog.show();
    }

    /**
     * Shows message under an 'Oops' title with RETRY and SKIP FOR NOW. Unlike the success dialog
     * it closes on back or an outside touch; retry uses MessageDialogPositiveClickListener with 2
     * and false, and skip uses HomeScreenButtonListener with code 3.
     */
    public static void showRetryDialog(HomeFragment fragment, String message) {
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(
                fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);

        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_input_confirm, null);

        TextView titleText = dialogView.findViewById(R.id.dialog_title_text);
        TextView messageText = dialogView.findViewById(R.id.dialog_message_text);
        TextView okButton = dialogView.findViewById(R.id.dialog_positive_button);
        TextView cancelButton = dialogView.findViewById(R.id.dialog_negative_button);

        DialogHelper.setTitleAndMessage(message, messageText, titleText, "Oops");
        okButton.setText("RETRY");
        cancelButton.setText("SKIP FOR NOW");
        titleText.setTypeface(fragment.regularFont);
        messageText.setTypeface(fragment.lightFont);
        okButton.setTypeface(mediumFont);
        cancelButton.setTypeface(mediumFont);

        fragment.activeDialog = DialogHelper.createDialog(messageText, 0.0F, 1.3F, builder, dialogView);

        Window dialogWindow = fragment.activeDialog.getWindow();
        WindowManager.LayoutParams lp = fragment.activeDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.activeDialog.setCancelable(true);
        fragment.activeDialog.setCanceledOnTouchOutside(true);

        okButton.setOnClickListener(new MessageDialogPositiveClickListener(2, fragment, false));
        cancelButton.setOnClickListener(new HomeScreenButtonListener(fragment, 3));
        fragment.activeDialog.show();
    }

    /**
     * Fills the two news cards from the first two eventItems: each entry's code field is loaded as
     * the image, its text as the title, and its relative time as the second label. It needs at
     * least two entries, and updateGreeting calls it only when that holds.
     */
    public final void updateEventCards() {
        com.bumptech.glide.Glide.with(getActivity()).load(((HistoryEntry) eventItems.get(0)).code).into(cardImage1);
        com.bumptech.glide.Glide.with(getActivity()).load(((HistoryEntry) eventItems.get(1)).code).into(cardImage2);

        cardTitle1.setText(((HistoryEntry) eventItems.get(0)).text);
        cardTitle2.setText(((HistoryEntry) eventItems.get(1)).text);

        // Each entry's getRelativeTime value is turned into display text by
        // AppUtils.formatRelativeTime.
        cardAmount1.setText(com.google.android.gms.internal.measurement.AppUtils.formatRelativeTime(((HistoryEntry) eventItems.get(0)).getRelativeTime()));
        cardAmount2.setText(com.google.android.gms.internal.measurement.AppUtils.formatRelativeTime(((HistoryEntry) eventItems.get(1)).getRelativeTime()));

        cardTitle1.setTypeface(thinFont);
        cardTitle2.setTypeface(thinFont);

        cardAmount1.setTypeface(thinFont);
        cardAmount2.setTypeface(thinFont);

        cardHeading.setTypeface(regularFont);
        newsLink.setTypeface(headingFont);
        newsLink.setText(newsText);

        // The news panel, the news link and tiles 4 and 5 get codes 21 to 24.
        cardPanel1.setOnClickListener(new HomeClickListener(this, 21));
        newsLink.setOnClickListener(new HomeClickListener(this, 22));
        tile4.setOnClickListener(new HomeClickListener(this, 23));
        tile5.setOnClickListener(new HomeClickListener(this, 24));

        // Hides the progress layout once the cards are filled, as bindDestinations does for its
        // section.
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the link prompt texts and the activate button's listener from PS_USER_HAS_ACC_KEY, read
     * again on each call. After markAccountCreated the value is 1, giving 'Activate App' and
     * listener code 1; 2 gives 'Activate Account' and code 2; 0 or a missing key gives 'Link
     * Account' and code 3.
     */
    public final void updateActivationPrompt() {
        linkButtonText.setTypeface(regularFont);
        linkBodyText.setTypeface(lightFont);
        linkTitle.setTypeface(headingFont);
        linkBodyText.setLineSpacing(0, 1.4f);
        accountStatus = prefs.getInt("PS_USER_HAS_ACC_KEY", 0);
        if (accountStatus == 1) {
            linkTitle.setText("Account Created...");
            linkBodyText.setText("To proceed you need to link your account to this app by tapping on the Activate App link");
            linkButtonText.setText("Activate App");
            activateButton.setOnClickListener(new HomeClickListener(this, 1));
        } else if (accountStatus == 2) {
            linkTitle.setText("Account Created...");
            linkBodyText.setText("The next step is to activate your account by depositing an initial amount.");
            linkButtonText.setText("Activate Account");
            activateButton.setOnClickListener(new HomeClickListener(this, 2));

        } else {
            linkTitle.setText("Do more...");
            linkBodyText.setText("Link your account today and do much more - transfer cash, buy airtime, send to M-PESA, pay bills, track your spending, earn points");
            linkButtonText.setText("Link Account");
            activateButton.setOnClickListener(new HomeClickListener(this, 3));

        }
    }

    /**
     * Sets the brand header, the profile photo and the alert badge. It reads avatarWidth,
     * avatarHeight and prefs, which onActivityCreated sets before calling it.
     */
    public final void setupHeader() {
        brandName.setTypeface(mediumFont);
        brandSubtitle.setTypeface(mediumFont);
        brandName.setLetterSpacing(0.2f);
        brandSubtitle.setLetterSpacing(0.2f);
        // An empty imagePath leaves the avatar's default drawable and padding; otherwise the photo
        // at that path is decoded at the avatar size and drawn with no padding.
        if (!application.settings.imagePath.equals("")) {
            BezelImageView image = HomeFragment.profileImage;
            String photo = application.settings.imagePath;
            image.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(avatarWidth, avatarHeight, photo));
            HomeFragment.profileImage.setPadding(0, 0, 0, 0);
        }
        profileButton.setOnClickListener(new MenuClickListener(this, 25));
        notificationsButton.setOnClickListener(new MenuClickListener(this, 26));
        // The badge shows only when ALERTS_COUNT is above 0, and a missing key counts as 0.
        if (prefs.getInt("ALERTS_COUNT", 0) > 0) {
            notificationIcon.setVisibility(View.VISIBLE);
            notificationIcon.setImageResource(R.drawable.ic_notification_icon);
        } else {
            notificationIcon.setVisibility(View.GONE);
            notificationIcon.setImageResource(R.drawable.ic_notification_icon);
        }
        prefs.getString("PS_FCM_TOKEN", "");
        HomeFragment.profileImage.setOnClickListener(new MenuClickListener(this, 27));
        notificationIcon.setOnClickListener(new MenuClickListener(this, 29));
        // The activation tile is hidden here, and onActivityCreated makes it visible right after
        // calling this method, so that call order decides its final state.
        activationTile.setVisibility(View.GONE);
        // Any reference other than '250', '255', '256' and '257' gets a fixed brand text and keeps
        // the layout's subtitle; those four get the brand and subtitle resources, in French when
        // language is 'FR'.
        if (!application.settings.reference.equals("257") && !application.settings.reference.equals("250")
                && !application.settings.reference.equals("255") && !application.settings.reference.equals("256")) {
            brandName.setText("VOOMA");
        } else if (application.settings.language.equals("FR")) {
            brandName.setText(R.string.brand_name_fr);
            brandSubtitle.setText(R.string.brand_subtitle_fr);
        } else {
            brandName.setText(R.string.brand_name);
            brandSubtitle.setText(R.string.brand_subtitle);
        }
    }

    /**
     * Rebuilds the stocks block in stocksContainer from stockItems: a header with the title and,
     * in holdings mode, the portfolio total and gain, a description view, up to three stock rows,
     * and a footer with the see-all tile and a button. Everything is inflated again after
     * removeAllViews, so rows from an earlier call never stay behind.
     */
    public final void buildStocks() {
        stocksContainer.removeAllViews();

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.sub_item_content_2, stocksContainer, false);
        View descriptionView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_app_content, stocksContainer, false);

        TextView totalLabel = headerView.findViewById(R.id.view_total_label);
        TextView totalCaption = headerView.findViewById(R.id.total_caption);
        LinearLayout changeRow = headerView.findViewById(R.id.change_row);
        TextView changeLabel = headerView.findViewById(R.id.change_label);
        ImageView changeIcon = headerView.findViewById(R.id.change_icon);

        stocksTitle = headerView.findViewById(R.id.stocks_title);
        stocksTitle.setTypeface(headingFont);
        totalLabel.setTypeface(regularFont);
        changeLabel.setTypeface(lightFont);
        totalCaption.setTypeface(lightFont);

        boolean holdingsShown = HomeFragment.showStocks;
        ArrayList items = stockItems;
        if (holdingsShown) {
            totalLabel.setVisibility(View.VISIBLE);
            changeRow.setVisibility(View.VISIBLE);
            totalCaption.setVisibility(View.VISIBLE);
            // PortfolioSummary computes totalValue, gain and gainPercent from the same items; the
            // sign of gainPercent picks the colour and arrow, and exactly 0 hides the arrow.
            PortfolioSummary portfolioSummary = new PortfolioSummary(items);
            double gainPercent = portfolioSummary.gainPercent;
            if (gainPercent > 0) {
                changeLabel.setTextColor(getResources().getColor(R.color.primaryPositive));
                changeIcon.setImageResource(R.drawable.ic_change_icon_2);
                changeIcon.setVisibility(View.VISIBLE);
            } else if (gainPercent < 0) {
                changeLabel.setTextColor(getResources().getColor(R.color.primaryNegative));
                changeIcon.setImageResource(R.drawable.ic_change_icon);
                changeIcon.setVisibility(View.VISIBLE);
            } else {
                changeLabel.setTextColor(getResources().getColor(R.color.primaryNeutral));
                changeIcon.setVisibility(View.GONE);
            }
            StringBuilder builder = new StringBuilder();
            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(application, builder, " ");
            totalLabel.setText(builder.append(amountFormat.format(portfolioSummary.totalValue)).toString());
            StringBuilder changeBuilder = new StringBuilder();
            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(application, changeBuilder, " ");
            // The change text is the currency prefix, the formatted gain, then the percent with
            // two decimals: a gain of 1500 at 12.341% reads '1,500 (12.34%)' after the prefix.
            // String.format uses the default locale, so the decimal mark in the percent follows
            // the device.
            changeLabel.setText(changeBuilder.append(amountFormat.format(portfolioSummary.gain)).append(" (")
                    .append(String.format("%.2f", portfolioSummary.gainPercent)).append("%)").toString());
            stocksTitle.setText("Stocks");
        } else {
            totalLabel.setVisibility(View.GONE);
            changeRow.setVisibility(View.GONE);
            totalCaption.setVisibility(View.GONE);
            stocksTitle.setText("Stocks");
        }
        headerView.setOnClickListener(new HomeClickListener(this, 0));
        stocksContainer.addView(headerView);
        stocksContainer.addView(descriptionView);

        // Only the first three items get rows: a list of ten shows three, and an empty list shows
        // just the header, description and footer.
        int count = items.size();
        if (count > 3) {
            count = 3;
        }
        for (int i = 0; i < count; i++) {
            View stockView = LayoutInflater.from(getActivity()).inflate(R.layout.card_view, stocksContainer, false);
            TextView nameLabel = stockView.findViewById(R.id.itemFundLabel);
            TextView codeLabel = stockView.findViewById(R.id.item_fund_code);
            TextView priceLabel = stockView.findViewById(R.id.price_label);
            TextView percentLabel = stockView.findViewById(R.id.percent_label);
            ImageView arrowIcon = stockView.findViewById(R.id.stock_change_icon);
            StockItem stockItem = (StockItem) items.get(i);

            nameLabel.setText(stockItem.name);
            double price = stockItem.price;
            // The price is shown through string concatenation, which uses Double.toString, so 25
            // appears as '25.0'.
            priceLabel.setText("" + price);
            String code = stockItem.code;
            // A null code leaves the layout's own text in the code label.
            if (code != null) {
                codeLabel.setText(code);
            }
            nameLabel.setTypeface(lightFont);
            codeLabel.setTypeface(thinFont);
            priceLabel.setTypeface(lightFont);
            percentLabel.setTypeface(lightFont);
            double stockValue;
            if (HomeFragment.showStocks) {
                // gain of the holding against its purchase cost, in percent
                double shares = stockItem.shares;
                // Example: 10 shares bought at 20 and now priced 25 give cost 200, value 250, and
                // (250 - 200) / 200 * 100 = 25.0, shown as '25.0%'. With zero shares the division
                // is 0/0, giving NaN, shown as 'NaN%' in the neutral colour; a zero buy price with
                // shares held gives Infinity, which counts as positive.
                double cost = stockItem.buyPrice * shares;
                stockValue = (shares * price - cost) / cost * 100.0d;
            } else {
                stockValue = stockItem.change;
            }
            if (stockValue > 0) {
                percentLabel.setTextColor(getResources().getColor(R.color.primaryPositive));
                arrowIcon.setImageResource(R.drawable.ic_arrow_icon_2);
            } else if (stockValue < 0) {
                percentLabel.setTextColor(getResources().getColor(R.color.primaryNegative));
                arrowIcon.setImageResource(R.drawable.ic_arrow_icon);
            } else {
                percentLabel.setTextColor(getResources().getColor(R.color.primaryNeutral));
                // A fresh row is inflated on each pass, so the neutral case only hides the arrow
                // and the other cases never need to show it again.
                arrowIcon.setVisibility(View.INVISIBLE);
            }
            percentLabel.setText(String.format("%.1f", stockValue).concat("%"));
            // The row listener carries the row index i and code 5.
            stockView.setOnClickListener(new PositionClickListener(i, 5, this));
            stocksContainer.addView(stockView);
        }
        // stocksTile, sectionLabel, stocksSection and stocksButtonLabel are reassigned to this
        // newest footer on each call.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_blur, stocksContainer, false);
        stocksTile = footerView.findViewById(R.id.accountsSeeAllLay);
        sectionLabel = footerView.findViewById(R.id.accountsSeeAllLabel);
        stocksSection = footerView.findViewById(R.id.addAccountLay);
        stocksButtonLabel = footerView.findViewById(R.id.addAccountLabel);
        sectionLabel.setTypeface(regularFont);
        stocksButtonLabel.setTypeface(regularFont);
        if (HomeFragment.showStocks) {
            stocksSection.setVisibility(View.VISIBLE);
            stocksButtonLabel.setText("View my stocks");
        } else {
            UserProfile settings = application.settings;
            // Outside holdings mode the button shows for users who are active or registered, and
            // is made INVISIBLE, keeping its space, for everyone else.
            if (settings.active || settings.registered) {
                stocksSection.setVisibility(View.VISIBLE);
                stocksButtonLabel.setText("Track my stocks");
            } else {
                stocksSection.setVisibility(View.INVISIBLE);
            }
        }
        // The see-all tile gets code 4 and the button code 5.
        stocksTile.setOnClickListener(new HomeClickListener(this, 4));

        stocksSection.setOnClickListener(new HomeClickListener(this, 5));
        stocksContainer.addView(footerView);
    }

    /**
     * Starts a direct call with ACTION_CALL, which needs the CALL_PHONE permission; without it
     * startActivity throws a SecurityException, which the catch turns into the toast, as it does
     * when no app can handle the call.
     */
    public final void dialNumber(String number) {
        try {
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        } catch (Exception unused) {
            Toast.makeText(getActivity(), "A problem occurred while trying make the call", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Binds the screen once the host activity exists. Analytics, application and the card and
     * config settings come first, then resources and preferences, then amountFormat, because the
     * setup calls and updateGreeting at the end read all of them, and updateGreeting may rebuild
     * the stocks section with amountFormat.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        application = (MyApplication) getActivity().getApplication();
        cardSettings = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(getActivity());
        sessionSettings = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(getActivity());
        getArguments().getBoolean("BELOWBANKING");
        // The refresh spinner cycles through four colours, and registering this fragment routes
        // the pull gesture to onRefresh.
        swipeRefresh.setColorSchemeResources(R.color.scheme_blue, R.color.scheme_teal, R.color.scheme_green, R.color.scheme_red);
        swipeRefresh.setOnRefreshListener(this);

        getResources().getInteger(R.integer.animation_time);
        avatarWidth = getResources().getInteger(R.integer.avatar_image_width);
        avatarHeight = getResources().getInteger(R.integer.avatar_image_height);
        Float.parseFloat(getResources().getString(R.string.avatar_scale_factor_alt));
        scaleFactor = Float.parseFloat(getResources().getString(R.string.avatar_scale_factor));


        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        tempPhoneNumber = prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");
        amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = amountFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        amountFormat.setDecimalFormatSymbols(symbols);
        // Active and loaded users get the same setup; a registered-only user skips
        // setupServiceButtons and gets the activation prompt; any other user gets the service
        // buttons, an 'Email' label and the prompt. activateButton is hidden in every case.
        if (application.settings.active) {
            setupHeader();
            setupServiceButtons();
            activationTile.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.GONE);
        } else if (application.settings.loaded) {
            setupHeader();
            setupServiceButtons();
            activationTile.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.GONE);
        } else if (application.settings.registered) {
            setupHeader();
            activationTile.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.GONE);
            updateActivationPrompt();
        } else {
            setupHeader();
            setupServiceButtons();
            activationTile.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.GONE);
            emailLabel.setText("Email");
            updateActivationPrompt();
        }

        progressLayout.setVisibility(View.GONE);
        // mfaKeys is rebuilt from cardSettings.codes each time the activity is created.
        mfaKeys = parseFavourites();

        // Watchers in modes 0 and 1 go on the two input fields here; setupAccountCard later swaps
        // them for fresh ones.
        textWatcherA = new CurrencyTextWatcher(this, 0);
        textWatcherB = new CurrencyTextWatcher(this, 1);
        searchInput.addTextChangedListener(textWatcherA);
        searchInput2.addTextChangedListener(textWatcherB);

        // Called with false, so cached data is used when every enabled section already has enough,
        // and a DataLoadTask starts otherwise.
        updateGreeting(false);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 6);
        }
        // The offers and banner pagers each get a SwipeRefreshPageListener, in modes 1 and 0.
        offersPager.addOnPageChangeListener(new SwipeRefreshPageListener(this, 1));
        shortcutIcon3.setOnClickListener(new MenuClickListener(this, 19));
        shortcutIcon4.setOnClickListener(new MenuClickListener(this, 28));
        shortcutIcon5.setOnClickListener(new HomeClickListener(this, 7));
        shortcutIcon2.setOnClickListener(new HomeClickListener(this, 12));
        menuButton.setOnClickListener(new HomeClickListener(this, 19));
        emptyLayout.setOnClickListener(new HomeClickListener(this, 29));
        shortcutIcon1.setOnClickListener(new HomeScreenButtonListener(this, 5));
        nfcIcon.setOnClickListener(new HomeScreenButtonListener(this, 6));

        // The promo cards, locked section and help button get MenuClickListener codes 0 to 4 in
        // that order: promoCard3 gets 0, promoCard1 1, promoCard2 2.
        promoCard3.setOnClickListener(new MenuClickListener(this, 0));
        promoCard1.setOnClickListener(new MenuClickListener(this, 1));
        promoCard2.setOnClickListener(new MenuClickListener(this, 2));
        lockedSection.setOnClickListener(new MenuClickListener(this, 3));
        helpButton.setOnClickListener(new MenuClickListener(this, 4));

        tileLabel1.setTypeface(mediumFont);
        tileLabel2.setTypeface(mediumFont);
        tileLabel3.setTypeface(mediumFont);
        tileLabel5.setTypeface(mediumFont);
        tileLabel6.setTypeface(mediumFont);
        tileLabel3.setTypeface(mediumFont);
        tileLabel4.setTypeface(mediumFont);
        welcomeLabel.setTypeface(semiBoldFont);
        bannerLabel.setTypeface(semiBoldFont);
        subtitleText1.setTypeface(mediumFont);
        actionLabelMore.setTypeface(mediumFont);
        sloganLabel.setTypeface(mediumFont);
        sectionSubtitle.setTypeface(regularFont);
        bannerLabelMore.setTypeface(regularFont);
        infoLabel.setTypeface(regularFont);
        scanButton.setOnClickListener(new MenuClickListener(this, 5));
        bannerPager.addOnPageChangeListener(new SwipeRefreshPageListener(this, 0));
        // setPageMargin takes pixels, so banner pages are 2 px apart whatever the screen density.
        bannerPager.setPageMargin(2);
        // packageManager comes from onCreateView, which runs before this method.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            nfcIcon.setImageResource(R.drawable.ic_nfc_icon);
        } else {
            nfcIcon.setImageResource(R.drawable.ic_nfc_icon);
        }
    }

    public final void checkForAppUpdate() {
        AppUpdateManager updateManager = AppUpdateManagerFactory.create(getActivity());
        // The success callback is delivered on the main thread, so the listener can touch views. A
        // failed check shows nothing.
        updateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateListener(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the banner carousel when bannerItems has entries: the static card is hidden, the pager
     * gets a new BannerAdapter over that list with page width 0.88 and a bold title font, and a
     * ProgressRunnable built with 10000, 7 and this fragment is posted to uiHandler to run 15
     * seconds later. With an empty list only loadingSection changes, to visible.
     */
    public final void startCarousel() {
        loadingSection.setVisibility(View.VISIBLE);
        try {
            ArrayList items = bannerItems;
            items.size();
            if (items.size() > 0) {
                offersSection.setVisibility(View.VISIBLE);
                bannerCard.setVisibility(View.GONE);
                bannerPager.setVisibility(View.VISIBLE);

                Context context = getActivity();
                BannerAdapter adapter = new BannerAdapter();
                adapter.context = context;
                adapter.items = items;
                adapter.pageWidth = 0.88f;
                adapter.titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
                Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                bannerAdapter = adapter;
                bannerPager.setAdapter(adapter);
                bannerAdapter.notifyDataSetChanged();
                ProgressRunnable progressRunnable = new ProgressRunnable(10000, 7, this);
                uiHandler.postDelayed(progressRunnable, 15000);
            }
        } catch (Exception e) {
            // An exception, such as a missing font asset, is printed, and the carousel stays as
            // far as it got.
            e.printStackTrace();
        }
    }

    /**
     * Opens the card screen: devices with NFC go to VisaHomeScreenActivity, others to
     * LoadOtherCardActivity. It needs packageManager, which onCreateView sets.
     */
    public final void openCardScreen() {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            startActivity(new Intent(getActivity(), VisaHomeScreenActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoadOtherCardActivity.class));
        }
    }

    /** Lists the merchant deals (merchantDeals) in the deals section, after DataLoadTask reset it. */
    public final void showDeals() {
        // Deals are added in list order; an entry that is not a PaymentPlan makes the cast throw
        // and ends the loop there.
        for (Object deal : merchantDeals) {
            dealsLoader.add((PaymentPlan) deal);
        }
    }

    /**
     * Rebuilds sections from the instance lists: it stops the refresh spinner, hides the progress
     * layout, rebuilds stocks when stockItems has entries, and rebuilds the rate list and, when
     * cardSettings asks for it, the currency card when accountItems has entries. An empty list
     * leaves that section's earlier views in place.
     */
    public final void refreshContent() {
        // Any exception ends the rest of the rebuild silently, so a failure in buildStocks also
        // skips the rates.
        try {
            swipeRefresh.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
            if (!stockItems.isEmpty()) {
                buildStocks();
                stocksContainer.setVisibility(View.VISIBLE);
            }
            if (!accountItems.isEmpty()) {
                setupAccountList();
                // The rate list is built but kept hidden; only accountsSection, with the currency
                // card, is shown, and only when showAccountSelector is true.
                accountsContainer.setVisibility(View.GONE);
                if (cardSettings.showAccountSelector) {
                    setupAccountCard();
                    accountsSection.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the fonts from assets once the fragment is created and, when AppUtils reports Play
     * services available, asks for app update info. The heading and regular fonts come from the
     * same file, and each new instance replaces the static fonts.
     */
    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        thinFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Thin.ttf");
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        headingFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
        try {
            // A failure in the availability check or the update request is printed and does not
            // stop creation.
            if (com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getActivity())) {
                checkForAppUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** The currency codes the user picked for the home cards (CardSettings.myForex, comma-separated). */
    public final ArrayList<String> getSelectedCurrencies() {
        ArrayList<String> codes = new ArrayList<>();
        // An empty setting gives an empty list, where split alone would return one empty code.
        // Example: 'USD, EUR,' gives USD and EUR, since split drops trailing empty parts, while
        // ',USD' gives an empty code followed by USD.
        if (!cardSettings.myForex.equals("")) {
            for (String code : cardSettings.myForex.split(",")) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    public final ArrayList parseFavourites() {
        ArrayList codes = new ArrayList<>();

        // Works like getSelectedCurrencies on CardSettings.codes: ' A , B ' gives A and B, and an
        // empty string gives an empty list.
        if (!cardSettings.codes.equals("")) {
            String[] split = cardSettings.codes.split(",");
            for (String code : split) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    /**
     * Sets the greeting and name banner, then either starts a DataLoadTask on the thread pool or
     * uses the cached lists. refreshing true always starts the task; otherwise a task starts when
     * the first enabled section, checked in the order headlines, stocks, accounts, has fewer than
     * two entries, and cached data is used only when none does.
     */
    public final void updateGreeting(boolean refreshing) {
        ((HomeActivity) getActivity()).updateButtonVisibility();
        String name = application.settings.customerName;
        // The name is trimmed and split on runs of whitespace; with two or more words it becomes
        // the first word, a space, the last word's initial and a dot. Example: '  ab  cd ef '
        // splits into ab, cd and ef, giving 'ab' plus 'e.', upper-cased. A null or blank name
        // splits to one empty word, so the banner shows 'Welcome', as it does for 'me' in any
        // case.
        String trimmedName = name != null ? name.trim() : "";
        String[] nameSplit = trimmedName.split("\\s+");
        String displayName = nameSplit.length > 0 ? nameSplit[0].trim() : "";
        if (nameSplit.length > 1) {
            String lastName = nameSplit[nameSplit.length - 1].trim();
            displayName = com.google.android.gms.internal.clearcut.FieldUtils.builderOf(displayName, " ").append(lastName.charAt(0)).append(".").toString();
        }
        String upperDisplayName = displayName.toUpperCase();
        // The greeting from AppUtils.getGreeting is shown with a trailing comma.
        welcomeLabel.setText(com.google.android.gms.internal.measurement.AppUtils.getGreeting().concat(","));
        if (!upperDisplayName.equalsIgnoreCase("") && !upperDisplayName.equalsIgnoreCase("me")) {
            bannerLabel.setText(upperDisplayName);
        } else {
            bannerLabel.setText("Welcome");
        }
        // reload from the network on refresh or when an enabled section has too little cached data
        if (refreshing) {
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
            // in the serial queue.
            new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return;
        }
        // The headline check needs both the cache and the current list to be short, while the
        // stock and account checks look only at the current lists: with showStocks and one
        // stockItem a task starts even if cachedList3 holds ten.
        if (cardSettings.showHeadlines && (cachedList1.size() < 2) && (this.eventItems.size() < 2)) {
            new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else if (cardSettings.showStocks && (stockItems.size() < 2)) {
            new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else if (cardSettings.showAccounts && (accountItems.size() < 2)) {
            new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            // Cached news needs two entries to be used, as the check above; cached stocks and
            // accounts need more than two.
            if (cachedList1.size() >= 2) {
                // eventItems takes the cached entries and the cache is emptied, so a later call
                // falls to the eventItems branch instead of copying again.
                this.eventItems.clear();
                this.eventItems.addAll(cachedList1);
                cachedList1.clear();
                this.loansSection.setVisibility(View.VISIBLE);
                updateEventCards();
            } else if (this.eventItems.size() >= 2) {
                this.loansSection.setVisibility(View.VISIBLE);
                updateEventCards();
            }
            if (cachedList3.size() > 2) {
                this.stockItems.clear();
                this.stockItems.addAll(cachedList3);
                cachedList3.clear();
            }
            if (cachedList2.size() > 2) {
                accountItems.clear();
                accountItems.addAll(cachedList2);
                cachedList2.clear();
            }
            // The stocks and accounts views are rebuilt from the lists, copied or kept.
            refreshContent();
        }
    }

    /**
     * Inflates the home layout without attaching it, since the fragment manager adds the returned
     * root, and looks up the views the other methods use. Every view field read elsewhere is null
     * until this runs, and onActivityCreated relies on packageManager and dealsLoader set at the
     * end.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root =
                (ViewGroup) inflater.inflate(layoutId, container, false);
        if (layoutId != R.layout.home_fragment) {
            layoutId = R.layout.home_fragment;
        }
        menuButton = root.findViewById(R.id.button_menu);
        quickServicesSection = root.findViewById(R.id.quickServicesSection);
        contentLayout = root.findViewById(R.id.layout_holder);
        lockedSection = root.findViewById(R.id.lockedLayout);
        emptyLayout = root.findViewById(R.id.layout_empty);
        bannerTile = root.findViewById(R.id.bannerTile);
        offersSection = root.findViewById(R.id.offersSection);
        loadingSection = root.findViewById(R.id.loading_section);
        // The locked and loading sections start hidden; showAccountCards keeps lockedSection
        // hidden and startCarousel shows loadingSection.
        lockedSection.setVisibility(View.GONE);
        loadingSection.setVisibility(View.GONE);
        serviceTile1 = root.findViewById(R.id.serviceTile1);
        serviceTile2 = root.findViewById(R.id.serviceTile2);
        serviceTile3 = root.findViewById(R.id.serviceTile3);
        serviceTile4 = root.findViewById(R.id.serviceTile4);
        bannerPager = root.findViewById(R.id.pager_banner);
        bannerCard = root.findViewById(R.id.current_card);
        bannerLabelMore = root.findViewById(R.id.item_banner_more);
        sectionSubtitle = root.findViewById(R.id.sectionTitleAltAlt);
        sectionTitle = root.findViewById(R.id.section_title);
        subtitleLabel = root.findViewById(R.id.fragment_subtitle_label);
        serviceLabel1 = root.findViewById(R.id.serviceLabel1);
        serviceLabel2 = root.findViewById(R.id.serviceLabel2);
        serviceLabel3 = root.findViewById(R.id.serviceLabel3);
        serviceLabel4 = root.findViewById(R.id.serviceLabel4);
        serviceIcon1 = root.findViewById(R.id.serviceIcon1);
        serviceIcon2 = root.findViewById(R.id.serviceIcon2);
        serviceIcon3 = root.findViewById(R.id.serviceIcon3);
        serviceIcon4 = root.findViewById(R.id.serviceIcon4);
        swipeRefresh = root.findViewById(R.id.refreshLayout);
        progressLayout = root.findViewById(R.id.refresh_holder);
        recommendPager = root.findViewById(R.id.pager_recommend);
        linkBodyText = root.findViewById(R.id.activationLabel);
        linkTitle = root.findViewById(R.id.activationHeaderLabel);
        RelativeLayout activationLayout = root.findViewById(R.id.activation_layout);
        linkButtonText = root.findViewById(R.id.linkButton);
        activateButton = root.findViewById(R.id.buttonActivate);
        TextView cashAmountLabel = root.findViewById(R.id.cashAmountLabel);
        TextView profileLabel = root.findViewById(R.id.item_profile);
        TextView allCard = root.findViewById(R.id.allCard);
        LinearLayout cardsHeaderLayout = root.findViewById(R.id.cards_header_layout);
        RelativeLayout amountLayout = root.findViewById(R.id.view_home2_layout_res_amount_layout);
        seeAllLink = root.findViewById(R.id.navTitle);
        cardLabel = root.findViewById(R.id.cardHeaderLabel);
        newsLink = root.findViewById(R.id.navButton);
        recommendTitle = root.findViewById(R.id.titleText2);
        recommendLabel = root.findViewById(R.id.loansButton);
        seeAllButton = root.findViewById(R.id.remindersButton);
        LinearLayout tasksContainer1 = root.findViewById(R.id.container_tasks1);
        LinearLayout balanceContainer = root.findViewById(R.id.allMarketLay);
        LinearLayout shortcutsHeader = root.findViewById(R.id.sectionShortcutsHeaderLayout);
        emailLabel = root.findViewById(R.id.fragment_email_label);
        bottomLabel = root.findViewById(R.id.bottomLay);
        footerLayout = root.findViewById(R.id.footerLay);
        ViewPager tabViewPager = root.findViewById(R.id.pager_main_tabs);
        TextView balanceLabel4 = root.findViewById(R.id.balanceLabel4);
        TextView balanceLabel = root.findViewById(R.id.balanceLabel1);
        LinearLayout stocksSectionBorder = root.findViewById(R.id.tasks_market1);
        stocksContainer = root.findViewById(R.id.tasksMarketsLay);
        accountsContainer = root.findViewById(R.id.tasksCardLay);
        RelativeLayout sectionShortcutsDesc = root.findViewById(R.id.sectionShortcutsSubHeaderLayout);
        settingsTile = root.findViewById(R.id.settingsTile);
        activationTile = root.findViewById(R.id.signActionTile);
        loansSection = root.findViewById(R.id.loansSection);
        name1 = root.findViewById(R.id.destLabel1);
        name2 = root.findViewById(R.id.destLabel2);
        name3 = root.findViewById(R.id.destLabel3);
        distance1 = root.findViewById(R.id.destLabel4);
        distance2 = root.findViewById(R.id.destLabel5);
        distance3 = root.findViewById(R.id.destLabel6);
        price1 = root.findViewById(R.id.balanceLabel2);
        price2 = root.findViewById(R.id.balanceLabel3);
        price3 = root.findViewById(R.id.balance_label);
        thumbnail1 = root.findViewById(R.id.thumbImage1);
        thumbnail2 = root.findViewById(R.id.thumbImage2);
        thumbnail3 = root.findViewById(R.id.thumbImage3);
        cardImage1 = root.findViewById(R.id.artImage1);
        cardImage2 = root.findViewById(R.id.artImage2);
        brandName = root.findViewById(R.id.headerTitle);
        brandSubtitle = root.findViewById(R.id.headerSubtitle);
        profileButton = root.findViewById(R.id.button_profile);
        notificationsButton = root.findViewById(R.id.button_notifications);
        profileImage = root.findViewById(R.id.profile_image);
        notificationIcon = root.findViewById(R.id.badgeIndicator);
        tile1 = root.findViewById(R.id.tile1);
        tile2 = root.findViewById(R.id.tile2);
        tile3 = root.findViewById(R.id.tile3);
        tile4 = root.findViewById(R.id.tile4);
        tile5 = root.findViewById(R.id.tile5);
        accountsSection = root.findViewById(R.id.accountsSection);
        accountName = root.findViewById(R.id.accountName);
        accountBalance = root.findViewById(R.id.accountBalance);
        searchInput = root.findViewById(R.id.account_name);
        searchInput2 = root.findViewById(R.id.account_balance);
        ImageView accountNumberImage = root.findViewById(R.id.accountNumberImage);
        accountIcon = root.findViewById(R.id.accountCountryIcon);
        cardTitle1 = root.findViewById(R.id.cardTitle1);
        cardTitle2 = root.findViewById(R.id.cardTitle2);
        cardAmount1 = root.findViewById(R.id.cardAmount1);
        cardAmount2 = root.findViewById(R.id.cardAmount2);
        thumbnail1 = root.findViewById(R.id.thumbImage1);
        thumbnail2 = root.findViewById(R.id.thumbImage2);
        thumbnail3 = root.findViewById(R.id.thumbImage3);
        RelativeLayout seeMoreLayout2 = root.findViewById(R.id.seeMoreLayout2);
        TextView seeMoreLabel = root.findViewById(R.id.see_more_label);
        cardPanel1 = root.findViewById(R.id.item_image_1);
        cardHeading = root.findViewById(R.id.cardHeadLabel1);
        moreButton = root.findViewById(R.id.moreButton);
        moreLabel = root.findViewById(R.id.cardHeaderLabel2);
        LinearLayout shortcutsLabels = root.findViewById(R.id.profile_shortcuts);
        TextView errorText1 = root.findViewById(R.id.errorText1);
        TextView errorText2 = root.findViewById(R.id.errorText2);
        TextView priceLabel = root.findViewById(R.id.price_label);
        TextView percentLabel = root.findViewById(R.id.percent_label);
        ImageView instaPayIcon = root.findViewById(R.id.stock_change_icon);
        transactionsSection = root.findViewById(R.id.transactionsSection);
        actionLabel = root.findViewById(R.id.showAllLabel);
        offersPager = root.findViewById(R.id.tabs_view_pager);
        offersContainer = root.findViewById(R.id.container_card_3);
        promoCard1 = root.findViewById(R.id.promoCard1);
        promoCard2 = root.findViewById(R.id.promoCard2);
        promoCard3 = root.findViewById(R.id.promoCard3);
        headerTitle = root.findViewById(R.id.cardPromoLabel3);
        shortcutIcon3 = root.findViewById(R.id.cardArtImg3);
        shortcutIcon4 = root.findViewById(R.id.cardArtImg4);
        shortcutIcon5 = root.findViewById(R.id.cardArtImg5);
        shortcutIcon2 = root.findViewById(R.id.cardArtImg2);
        shortcutIcon1 = root.findViewById(R.id.cardArtImg6);
        nfcIcon = root.findViewById(R.id.cardArtImg1);
        tileLabel1 = root.findViewById(R.id.promoPriceLabel3);
        tileLabel2 = root.findViewById(R.id.promoPrice1);
        tileLabel4 = root.findViewById(R.id.promoPriceLabel4);
        tileLabel5 = root.findViewById(R.id.promoLabel);
        tileLabel6 = root.findViewById(R.id.promoBalanceLabel1);
        tileLabel3 = root.findViewById(R.id.promoPriceLabel2);
        welcomeLabel = root.findViewById(R.id.welcome_label);
        bannerLabel = root.findViewById(R.id.banner_label);
        subtitleText1 = root.findViewById(R.id.subtitle_text1);
        actionLabelMore = root.findViewById(R.id.action_label_more);
        sloganLabel = root.findViewById(R.id.slogan_label);
        infoLabel = root.findViewById(R.id.info_label);
        scanButton = root.findViewById(R.id.scanIcon);
        helpButton = root.findViewById(R.id.button_help);

        new LinearInterpolator();

        destinationsLayout = root.findViewById(R.id.destinations_layout);
        newsLayout = root.findViewById(R.id.news_layout);
        dealsLayout = root.findViewById(R.id.deals_layout);
        // The deals loader wraps dealsLayout, so the rows showDeals adds land in that section.
        dealsLoader = new DealsLoader(dealsLayout);
        packageManager = getActivity().getPackageManager();
        return root;
    }

    /**
     * Fills the four service tiles. For references '250', '255', '256' and '257' the labels, icons
     * and listener codes are fixed, with French labels for '257' when language is 'FR'. Any other
     * reference uses the saved quick services padded with default codes: the first three go to
     * tiles 2 to 4 and tile 1 becomes a fixed send tile. Every path ends with the same fonts and
     * letter spacing.
     */
    public final void setupServiceButtons() {
        if (application.settings.reference.equals("250")) {
            serviceLabel1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            subtitleLabel.setVisibility(View.GONE);
            sectionTitle.setText("TOP SERVICES");
            serviceLabel1.setText("TRANSFER");
            serviceLabel2.setText("TIGO/ AIRTEL");
            serviceLabel3.setText("MTN MONEY");
            serviceLabel4.setText("AIRTIME");
            serviceIcon1.setImageResource(R.drawable.ic_cash_transfer);
            serviceIcon2.setImageResource(R.drawable.ic_tigoairtel);
            serviceIcon3.setImageResource(R.drawable.ic_mtn);
            serviceIcon4.setImageResource(R.drawable.ic_airtel_activate);
            serviceTile1.setOnClickListener(new MenuClickListener(this, 6));
            serviceTile2.setOnClickListener(new MenuClickListener(this, 7));
            serviceTile3.setOnClickListener(new MenuClickListener(this, 8));
            serviceTile4.setOnClickListener(new MenuClickListener(this, 9));
        } else if (application.settings.reference.equals("257")) {
            serviceLabel1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            subtitleLabel.setVisibility(View.GONE);
            if (application.settings.language.equals("FR")) {
                sectionTitle.setText(R.string.top_services_title_fr);
                serviceLabel1.setText(R.string.service_transfer_fr);
                serviceLabel2.setText(R.string.service_airtime_fr);
                serviceLabel3.setText(R.string.service_statement_fr);
                serviceLabel4.setText(R.string.service_pay_bill_fr);
            } else {
                sectionTitle.setText(R.string.top_services_title);
                serviceLabel1.setText(R.string.service_transfer);
                serviceLabel2.setText(R.string.service_airtime);
                serviceLabel3.setText(R.string.service_statement);
                serviceLabel4.setText(R.string.service_pay_bill);
            }
            serviceIcon1.setImageResource(R.drawable.ic_cash_transfer);
            serviceIcon2.setImageResource(R.drawable.ic_airtel_activate);
            serviceIcon3.setImageResource(R.drawable.ic_statement);
            serviceIcon4.setImageResource(R.drawable.ic_bill_payment);
            serviceTile1.setOnClickListener(new MenuClickListener(this, 18));
            serviceTile2.setOnClickListener(new MenuClickListener(this, 20));
            serviceTile3.setOnClickListener(new MenuClickListener(this, 21));
            serviceTile4.setOnClickListener(new MenuClickListener(this, 22));
        } else if (application.settings.reference.equals("255")) {
            serviceLabel1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            subtitleLabel.setVisibility(View.GONE);
            sectionTitle.setText("TOP SERVICES");
            serviceLabel1.setText("M-PESA");
            serviceLabel2.setText("AIRTEL MONEY");
            serviceLabel3.setText("TIGO CASH");
            serviceLabel4.setText("AIRTIME");
            serviceIcon1.setImageResource(R.drawable.ic_mpesa);
            serviceIcon2.setImageResource(R.drawable.ic_airtel_money);
            serviceIcon3.setImageResource(R.drawable.ic_tigo_invest);
            serviceIcon4.setImageResource(R.drawable.ic_airtel_activate);
            serviceTile1.setOnClickListener(new MenuClickListener(this, 14));
            serviceTile2.setOnClickListener(new MenuClickListener(this, 15));
            serviceTile3.setOnClickListener(new MenuClickListener(this, 16));
            serviceTile4.setOnClickListener(new MenuClickListener(this, 17));
        } else if (application.settings.reference.equals("256")) {
            serviceLabel1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            subtitleLabel.setVisibility(View.GONE);
            sectionTitle.setText("TOP SERVICES");
            serviceLabel1.setText("PAY BILL");
            serviceLabel2.setText("MTN MONEY");
            serviceLabel3.setText("AIRTEL MONEY");
            serviceLabel4.setText("AIRTIME");
            serviceIcon1.setImageResource(R.drawable.ic_pay_bill);
            serviceIcon2.setImageResource(R.drawable.ic_mtn);
            serviceIcon3.setImageResource(R.drawable.ic_airtel_money);
            serviceIcon4.setImageResource(R.drawable.ic_airtel_activate);
            serviceTile1.setOnClickListener(new MenuClickListener(this, 10));
            serviceTile2.setOnClickListener(new MenuClickListener(this, 11));
            serviceTile3.setOnClickListener(new MenuClickListener(this, 12));
            serviceTile4.setOnClickListener(new MenuClickListener(this, 13));
        } else {
            // The saved quick services from ServiceUtils replace the list the constructor built.
            this.quickServices = com.google.android.gms.internal.measurement.ServiceUtils.getQuickServices(getActivity());
            if (this.quickServices.isEmpty()) {
                sectionTitle.setText("QUICK SERVICES");
            } else {
                sectionTitle.setText("QUICK SERVICES");
            }
            quickServicesSection.setVisibility(View.GONE);

            // The nine default codes, in the order they fill slots after the saved services.
            ArrayList defaultKeys = new ArrayList<>();
            HashMap iconMap = new HashMap<>();
            HashMap labelMap = new HashMap<>();
            defaultKeys.add("MB2BPT");
            defaultKeys.add("ATS");
            defaultKeys.add("MPS");
            defaultKeys.add("MB2ABW");
            defaultKeys.add("MLRQ");
            defaultKeys.add("IFT");
            defaultKeys.add("LKARO");
            defaultKeys.add("CARDLCASH");
            defaultKeys.add("MB2BBAF");

            // iconMap pairs codes with drawables through FormatUtils.putEntries plus two direct
            // puts, and labelMap pairs every code with its tile text.
            FormatUtils.putEntries(R.drawable.ic_homefragment_5, iconMap, "IFT", R.drawable.ic_homefragment_5, "IFTMSISDN");
            FormatUtils.putEntries(R.drawable.ic_homefragment_8, iconMap, "BPS", R.drawable.ic_icon_map, "ESP");
            FormatUtils.putEntries(R.drawable.ic_homefragment_8, iconMap, "MB2BPB", R.drawable.ic_homefragment_9, "MB2BPT");
            FormatUtils.putEntries(R.drawable.ic_homefragment_5, iconMap, "MB2BB", R.drawable.ic_icon_map_2, "MB2ABW");
            FormatUtils.putEntries(R.drawable.ic_homefragment_4, iconMap, "MB2BBAF", R.drawable.ic_homefragment_5, "EFT");
            FormatUtils.putEntries(R.drawable.ic_homefragment, iconMap, "RTGS", R.drawable.ic_homefragment_10, "SWIFT");
            FormatUtils.putEntries(R.drawable.ic_homefragment_6, iconMap, "LKARO", R.drawable.ic_homefragment_11, "WUREC");
            FormatUtils.putEntries(R.drawable.ic_quick_icon_four_2, iconMap, "ATS", R.drawable.ic_quick_icon_four_2, "ATO");
            FormatUtils.putEntries(R.drawable.ic_quick_icon_one_2, iconMap, "MPS", R.drawable.ic_homefragment, "B2W");
            FormatUtils.putEntries(R.drawable.ic_homefragment, iconMap, "B2MTN", R.drawable.ic_icon_map_2, "ABW");
            FormatUtils.putEntries(R.drawable.ic_icon_map, iconMap, "RRA", R.drawable.ic_homefragment_3, "MLRQ");
            FormatUtils.putEntries(R.drawable.ic_homefragment_2, iconMap, "MLRP", R.drawable.ic_homefragment_3, "MKLRS");
            FormatUtils.putEntries(R.drawable.ic_homefragment_2, iconMap, "MKLPS", R.drawable.ic_homefragment_7, "CARDLCASH");
            FormatUtils.putEntries(R.drawable.ic_homefragment_7, iconMap, "CRCARDLCASH", R.drawable.ic_quick_icon_one, "MVISASEND");
            iconMap.put("MVISAPAY", R.drawable.ic_icon_map);
            iconMap.put("MVISACASHOUT", R.drawable.ic_icon_map_2);

            labelMap.put("IFT", "TRANSFER");
            labelMap.put("IFTMSISDN", "TRANSFER");
            labelMap.put("BPS", "PAY BILL");
            labelMap.put("ESP", "PAY BILL");
            labelMap.put("MB2BPB", "PAY BILL");
            labelMap.put("MB2BPT", "BUY GOODS");
            labelMap.put("MB2BB", "TRANSFER");
            labelMap.put("MB2ABW", "WITHDRAW");
            labelMap.put("MB2BBAF", "BUY FLOAT");
            labelMap.put("EFT", "EFT");
            labelMap.put("RTGS", "RTGS");
            labelMap.put("SWIFT", "SWIFT");
            labelMap.put("LKARO", "PAY FEES");
            labelMap.put("WUREC", "WESTERN UNION");
            labelMap.put("ATS", "AIRTIME");
            labelMap.put("ATO", "AIRTIME");
            labelMap.put("MPS", "SEND M-PESA");
            labelMap.put("B2W", "MOBILE MONEY");
            labelMap.put("B2MTN", "MTN");
            labelMap.put("ABW", "WITHDRAW");
            labelMap.put("RRA", "RRA");
            labelMap.put("MLRQ", "BORROW");
            labelMap.put("MLRP", "REPAY");
            labelMap.put("MKLRS", "KCB MPESA");
            labelMap.put("MKLPS", "REPAY");
            labelMap.put("CARDLCASH", "LOAD CARD");
            labelMap.put("CRCARDLCASH", "LOAD CARD");
            labelMap.put("MVISASEND", "SEND");
            labelMap.put("MVISAPAY", "PAY");
            labelMap.put("MVISACASHOUT", "CASH OUT");
            // drop defaults that are already among the saved services
            for (InputField saved : (ArrayList<InputField>) this.quickServices) {
                // remove(Object) drops one match per saved entry, and each removal uses up a
                // distinct saved entry, so the saved services plus the remaining defaults always
                // number at least nine and get(0) to get(2) below stay in range.
                defaultKeys.remove(saved.text);
            }
            // append the remaining defaults after the saved services
            for (String name : (ArrayList<String>) defaultKeys) {
                this.quickServices.add(new InputField(name));
            }
            this.quickServiceCode = "";
            // Only the first three services are bound: index 0 goes to tile 2, 1 to tile 3, 2 to
            // tile 4. With no saved services these are MB2BPT, ATS and MPS.
            for (int i = 0; i < 3; i++) {
                InputField quickService = (InputField) this.quickServices.get(i);
                // Each of the three gets its icon and label looked up by its code in the two maps.
                quickService.iconRes = (Integer) iconMap.get(quickService.text);
                String code = quickService.text;
                quickService.label = (String) labelMap.get(code);
                if (i == 0) {
                    RelativeLayout tile = serviceTile2;
                    TextView service2Label = serviceLabel2;
                    ImageView service2icon = serviceIcon2;
                    bindQuickService(quickService, tile, service2Label, service2icon);
                    this.quickServiceCode = FormatUtils.join(new StringBuilder(), code, " 4");
                } else if (i == 1) {
                    RelativeLayout tile = serviceTile3;
                    TextView service3Label = serviceLabel3;
                    ImageView service3icon = serviceIcon3;
                    bindQuickService(quickService, tile, service3Label, service3icon);
                    // The later parts are '*' plus code plus ' 3', then '*' plus code plus ' 2';
                    // with the defaults alone they add '*ATS 3*MPS 2' after the first part.
                    this.quickServiceCode = this.quickServiceCode + "*" + code + " 3";
                } else {
                    RelativeLayout tile = serviceTile4;
                    TextView service4Label = serviceLabel4;
                    ImageView service4icon = serviceIcon4;
                    bindQuickService(quickService, tile, service4Label, service4icon);
                    this.quickServiceCode = this.quickServiceCode + "*" + code + " 2";
                }
            }
            serviceTile1.setOnClickListener(new MenuClickListener(this, 23));
            serviceIcon1.setImageResource(R.drawable.ic_send_header);
            serviceLabel1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            serviceLabel1.setText("SEND VOOMA");
            serviceTile1.setOnClickListener(new MenuClickListener(this, 24));
        }
        // Letter spacing is in ems, so 0.02 adds a fiftieth of the text size between letters.
        serviceLabel1.setTypeface(regularFont);
        serviceLabel2.setTypeface(regularFont);
        serviceLabel3.setTypeface(regularFont);
        serviceLabel4.setTypeface(regularFont);
        sectionTitle.setTypeface(mediumFont);
        serviceLabel1.setLetterSpacing(0.02f);
        serviceLabel2.setLetterSpacing(0.02f);
        serviceLabel3.setLetterSpacing(0.02f);
        serviceLabel4.setLetterSpacing(0.02f);
    }

    /**
     * Resets AirtimePurchaseFragment's static fields to empty values before starting the airtime
     * screen, so it starts with no prefilled phone, account, image or code.
     */
    public final void openAirtime() {
        AirtimePurchaseFragment.pointsMode = false;
        AirtimePurchaseFragment.lastSmsCode = "";
        AirtimePurchaseFragment.savedPhone = "";
        AirtimePurchaseFragment.savedAccount = "";
        AirtimePurchaseFragment.imageUrl = "";
        AirtimePurchaseFragment.restorePending = false;
        startActivity(new Intent(getActivity(), AirtimeActivity.class));
    }

    /**
     * Resets SendMoneyFragment's statics, stores the channel and transfer mode 2, then opens
     * MPESAActivity; the fields are written before startActivity so the new screen starts with
     * them.
     */
    public final void openMobileMoney(String channel) {
        MPESAActivity.transferMode = 2;
        SendMoneyFragment.pendingInput = "";
        SendMoneyFragment.selectedChannel = channel;
        SendMoneyFragment.savedNumber = "";
        SendMoneyFragment.savedContact = "";
        SendMoneyFragment.photoUrl = "";
        SendMoneyFragment.pendingRestore = false;
        SendMoneyFragment.serviceId = 0;
        startActivity(new Intent(getActivity(), MPESAActivity.class));
    }

    /**
     * Clears the biller restore and OTP statics and the accounts flag before opening
     * InitializeLipaKaroActivity.
     */
    public final void openLipaKaro() {
        InitializeBillersActivity.restoreState = false;
        BillerPaymentFragment.pendingOtp = "";
        InitializeLipaKaroActivity.accountsFlag = false;
        boolean refreshNeeded = MyBillsFragment.refreshNeeded;
        startActivity(new Intent(getActivity(), InitializeLipaKaroActivity.class));
    }

    /** Opens the send-money screen on the default M-PESA channel ("2"). */
    public final void openSendMoney() {
        openMobileMoney("2");
    }

    public final void openLoans() {
        startActivity(new Intent(getActivity(), LoansActivity.class));
    }

    /**
     * Clears CashTransferFragment's status text and narration flag, then opens the recipients
     * screen.
     */
    public final void openTransfer() {
        CashTransferFragment.statusText = "";
        CashTransferFragment.showNarration = false;
        startActivity(new Intent(getActivity(), UserRecipientsActivity.class));
    }

    /**
     * Binds one quick service to its tile: the label and icon come from the InputField, and the
     * tile gets a ClickHandler with code 14 and that InputField.
     */
    public final void bindQuickService(InputField inputValue, RelativeLayout itemList, TextView labelText, ImageView imageIcon) {
        labelText.setText(inputValue.label);
        imageIcon.setImageResource(inputValue.iconRes);
        itemList.setOnClickListener(new ClickHandler(this, 14, inputValue));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 11 is handled: when granted, the support number from sessionSettings
        // is dialled. An empty grantResults, as after a cancelled request, or a denial does
        // nothing.
        switch (requestCode) {
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(sessionSettings.supportPhone);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        getActivity();
        // The application is read again when the field is null, then at most one pending restart
        // flag is handled.
        if (null == application) {
            application = (MyApplication) getActivity().getApplication();
        }
        // Only one pending flag is handled per resume. If both are set, pendingRestart stays true
        // until the next resume, and the restart runs again then.
        if (pendingReload) {
            pendingReload = false;
            ((HomeActivity) getActivity()).restartActivity();
        } else if (pendingRestart) {
            pendingRestart = false;
            ((HomeActivity) getActivity()).restartActivity();
        }
    }

    @Override
    public final void onRefresh() {
        // The swipe gesture always reloads, since updateGreeting(true) starts a DataLoadTask;
        // refreshContent is where the spinner is stopped.
        updateGreeting(true);
    }

    public final void setupAccountCard() {
        // The watchers of onActivityCreated (or of an earlier call) are taken off before new ones
        // are attached, so each field keeps one.
        searchInput.removeTextChangedListener(textWatcherA);
        searchInput2.removeTextChangedListener(textWatcherB);
        textWatcherA = new CurrencyTextWatcher(this, 0);
        textWatcherB = new CurrencyTextWatcher(this, 1);
        searchInput.addTextChangedListener(textWatcherA);
        searchInput2.addTextChangedListener(textWatcherB);
        // The first entry of accountItems becomes the selected currency, so the list must be
        // non-empty; refreshContent calls this only then.
        selectedCurrency = (Currency) accountItems.get(0);

        // The card shows that entry's symbol and flag; the name and flag get codes 10 and 11.
        accountName.setText(selectedCurrency.getSymbol());
        accountIcon.setImageResource(selectedCurrency.getFlagResId());

        cardLabel.setTypeface(headingFont);
        accountName.setTypeface(headingFont);
        accountBalance.setTypeface(regularFont);

        accountName.setOnClickListener(new HomeClickListener(this, 10));
        accountIcon.setOnClickListener(new HomeClickListener(this, 11));
    }

    /**
     * Rebuilds the rate list in accountsContainer: a header with the title and help icon, a
     * description view, one row per accountItems entry with symbol, code and the min and max
     * amounts under buy and sell labels, and a footer, in French when language is 'FR'. Unlike the
     * stocks block, the rows are not capped.
     */
    public final void setupAccountList() {
        accountsContainer.removeAllViews();
        // Views are inflated with stocksContainer as parent but not attached to it; inflate uses
        // that parent only for layout parameters, and the views are added to accountsContainer.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.container_edutext, stocksContainer, false);
        View descriptionView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_app_content, stocksContainer, false);
        accountsTitle = headerView.findViewById(R.id.imageLabel3);
        helpIcon = headerView.findViewById(R.id.maintenanceImage);
        accountsTitle.setTypeface(headingFont);
        helpIcon.setOnClickListener(new HomeClickListener(this, 6));
        accountsTitle.setOnClickListener(new HomeClickListener(this, 8));
        accountsContainer.addView(headerView);
        accountsContainer.addView(descriptionView);
        for (int i = 0; i < accountItems.size(); i++) {
            View accountView = LayoutInflater.from(getActivity()).inflate(R.layout.container_fund_details, stocksContainer, false);
            TextView codeLabel = accountView.findViewById(R.id.fundAmount1Label);
            TextView lowLabel = accountView.findViewById(R.id.fundAmount1);
            TextView highLabel = accountView.findViewById(R.id.fundAmount2);
            TextView lowTextLabel = accountView.findViewById(R.id.fundAmount1Text);
            TextView highTextLabel = accountView.findViewById(R.id.fundAmount2Text);
            TextView symbolLabel = accountView.findViewById(R.id.fundSymbolLabel);
            Currency account = (Currency) accountItems.get(i);
            symbolLabel.setText(account.getSymbol());
            codeLabel.setText(account.code);
            // minAmount and maxAmount go through amountFormat, so 1234.5 shows as '1,234.5'.
            lowLabel.setText(this.amountFormat.format(account.minAmount));
            highLabel.setText(this.amountFormat.format(account.maxAmount));
            codeLabel.setTypeface(mediumFont);
            lowLabel.setTypeface(lightFont);
            highLabel.setTypeface(lightFont);
            lowTextLabel.setTypeface(lightFont);
            highTextLabel.setTypeface(lightFont);
            symbolLabel.setTypeface(lightFont);
            if (application.settings.language.equals("FR")) {
                lowTextLabel.setText(R.string.forex_buy_label_fr);
                highTextLabel.setText(R.string.forex_sell_label_fr);
            } else {
                lowTextLabel.setText(R.string.forex_buy_label);
                highTextLabel.setText(R.string.forex_sell_label);
            }
            accountsContainer.addView(accountView);
        }
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.favourite_item_layout, stocksContainer, false);
        TextView footerLabel = footerView.findViewById(R.id.see_more_label);
        footerLabel.setTypeface(regularFont);
        if (application.settings.language.equals("FR")) {
            footerLabel.setText(R.string.forex_rates_footer_fr);
        } else {
            footerLabel.setText(R.string.forex_rates_footer);
        }
        accountsContainer.addView(footerView);
        // The whole container gets code 9, while the header title and help icon keep their own
        // codes 8 and 6.
        accountsContainer.setOnClickListener(new HomeClickListener(this, 9));

        if (application.settings.language.equals("FR")) {
            accountsTitle.setText(R.string.forex_rates_title_fr);
        } else {
            accountsTitle.setText(R.string.forex_rates_title);
        }
    }

}

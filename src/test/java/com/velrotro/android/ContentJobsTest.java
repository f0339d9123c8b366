package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.loader.DestinationLoader;
import app.loader.NewsLoader;
import bankserver.BankServer;
import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.renlelix.contacts.ContactsListActivity;
import com.renlelix.contacts.ContactsListFragment;

import java.util.List;

/**
 * Content lists from the bank's stand-in (stubs/server/bank-data.json): news by category (C1,
 * FTCHNEWS), destinations near a point and near the one shown (C5, INVST DestinationsInterface), deals
 * nearest first and on the deals screen (C2, FTCHDEALS), branches for the find-us map (C8,
 * FTCHBANKLOC), and what the lists do when nothing matches; for the activated customer: apply now's
 * contact-me request (C6, INVST Registrations/registerCustomer) and its checks, the home offers with
 * their list and details (C4, INIT offers), a phone contact picked as the send-money recipient and as a Western
 * Union receiver's phone (C13),
 * Tools & About's website and feedback rows (C9), Simba Points (login part: the balance for the PIN, LPBAL;
 * the statement, leaving and enrolling again, LSTATS / LOPTOUT / LENR),
 * the profile's language switch (home part), and a non-customer's request for mobile banking from the
 * activation form (login part, INVST registerCustomer TYPE 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class ContentJobsTest {

    private static BankServer server;
    private MyApplication app;
    private FragmentActivity host;

    /** The bank's settings must be there when the app starts, as on a device. */
    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start(0);
    }

    @Before
    public void start() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The news screen's first tab, Business, once its headlines have come. */
    private static HeadlinesFragment businessNews() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        HeadlinesFragment[] tab = new HeadlinesFragment[1];
        ActivatedCustomer.waitUntil(() -> {
            for (androidx.fragment.app.Fragment page : news.getSupportFragmentManager().getFragments()) {
                tab[0] = tab[0] == null && page instanceof HeadlinesFragment ? (HeadlinesFragment) page : tab[0];
            }
            return tab[0] != null && tab[0].adapter.items.size() > 0;
        });
        return tab[0];
    }

    @Test
    public void newsOfACategoryShowUnderItsTab() throws Exception {
        // Home's news card opens the tabs; Business (category 2, FTCHNEWS) shows its first headline as the top story
        // and the others as rows of its list, which takes the screen under the tabs.
        HeadlinesFragment business = businessNews();
        assertEquals("SME LOANS", business.headlineTitle.getText().toString());
        assertEquals("Bank shares rise after half-year results", ((HistoryEntry) business.adapter.items.get(0)).text);
        assertTrue(business.listView.getHeight() > 0);
        assertEquals(2, business.listView.getChildCount());

        // A search looks in every category; a search that matches nothing gives an empty list.
        RecordItem search = new RecordItem(101, "Search Results");
        search.note = "marathon";
        List found = (List) new NewsLoader(host, search, 1).loadInBackground();
        assertEquals(1, found.size());
    }

    @Test
    public void aHeadlineTappedOpensItsOwnStory() throws Exception {
        HeadlinesFragment business = businessNews();
        // The row under the top story's header opens its own story; the header opens the top story.
        business.listView.performItemClick(business.listView.getChildAt(1), 1, 0L);
        assertEquals("Bank shares rise after half-year results", FullEventActivity.currentEvent.text);
        business.headerView.performClick();
        assertEquals("SME loans with lower rates", FullEventActivity.currentEvent.text);
    }

    @Test
    public void theVideosTabOfTheNewsOpens() throws Exception {
        // With no categories picked every tab shows, Videos (103) last; swiping to it shows its page.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        int videos = NewsActivity.visibleCategories.size() - 1;
        assertEquals("Videos", ((RecordItem) NewsActivity.visibleCategories.get(videos)).label);
        news.viewPager.setCurrentItem(videos);
        ActivatedCustomer.idle();
        assertEquals(videos, news.viewPager.getCurrentItem());
    }

    @Test
    public void destinationsLoadWithTheirDistance() {
        DestinationLoader loader = new DestinationLoader(host);
        loader.mode = 1;
        loader.categoryId = 2;
        loader.latitude = -0.71667;
        loader.longitude = 36.43333;
        loader.search = "";
        List places = (List) loader.loadInBackground();
        assertEquals(2, places.size());
        Destination lake = (Destination) places.get(0);
        assertEquals("Lake View Hotel", lake.title);
        assertEquals("Naivasha", lake.location);
        // Field 9 is the distance from where the app is: the hotel is right here.
        assertEquals(0.0, lake.price, 0.001);
        loader.search = "nothing like this";
        assertTrue(((List) loader.loadInBackground()).isEmpty());
    }

    @Test
    public void dealsComeNearestFirstAndANoMatchSearchSaysSo() throws Exception {
        // From Mombasa the beach weekend is the nearest deal.
        JSONObject answer = ServiceRequests.fetchDeals(-4.04, 39.66, app, "");
        assertEquals(1, answer.getInt("status"));
        List deals = AppUtils.parseOffers(answer.getString("data"));
        assertEquals(3, deals.size());
        assertEquals("Beach weekend", ((OfferItem) deals.get(0)).title);
        assertEquals("[Two nights, Breakfast]", ((OfferItem) deals.get(0)).options.toString());

        JSONObject none = ServiceRequests.fetchDeals(-4.04, 39.66, app, "helicopter");
        assertEquals(5, none.getInt("status"));
        assertEquals("No deals were found for helicopter.", none.getString("status_desc"));
    }

    @Test
    public void theDealsScreenListsTheDealsAroundTheFixedPointWithoutLocation() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // No location permission: the screen asks for it and keeps no location client, so the deals
        // load around the coordinates ApiTask falls back to.
        DealsActivity deals = Robolectric.buildActivity(DealsActivity.class).setup().get();
        deals.loadDeals(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, deals.pendingLocations.size());
        assertEquals(3, deals.dealsFragment.dealsAdapter.getCount());
        // Each deal keeps where it is, for its geofence.
        assertTrue(deals.pendingLocations.get(0).latitude != 0);
    }

    @Test
    public void nearbyDestinationsAreTheOtherPlacesOfTheCategory() {
        DestinationLoader loader = new DestinationLoader(host);
        loader.mode = 1;
        loader.categoryId = 2;
        loader.search = "";
        Destination lake = (Destination) ((List) loader.loadInBackground()).get(0);

        DestinationLoader nearby = new DestinationLoader(host);
        nearby.mode = 2;
        nearby.origin = lake;
        nearby.search = "";
        List places = (List) nearby.loadInBackground();
        assertEquals(1, places.size());
        assertEquals("Coast Beach Resort", ((Destination) places.get(0)).title);
    }

    @Test
    public void branchesComeNearestFirstAndASearchKeepsTheMatches() throws Exception {
        // From the city centre: the branch, then the ATM, then the agent at the coast.
        JSONObject all = ServiceRequests.fetchBranchLocations(-1.28333, 36.81667, 101, app, "");
        assertEquals(1, all.getInt("status"));
        assertEquals(3, all.getJSONArray("data").length());
        JSONObject first = all.getJSONArray("data").getJSONObject(0);
        assertEquals("City Centre Branch", first.getString("3"));
        assertEquals(1, first.getInt("2"));
        assertEquals(2, all.getJSONArray("data").getJSONObject(1).getInt("2"));

        JSONObject found = ServiceRequests.fetchBranchLocations(-1.28333, 36.81667, 103, app, "westlands");
        assertEquals(1, found.getJSONArray("data").length());
        assertEquals("Westlands ATM", found.getJSONArray("data").getJSONObject(0).getString("3"));
    }

    @Test
    @Config(shadows = {ActivatedCustomer.PlayServicesPresent.class, ActivatedCustomer.PlayServicesPresent.Clients.class,
            ActivatedCustomer.PlayServicesPresent.FusedLocation.class, ActivatedCustomer.PlayServicesPresent.MapsModule.class})
    public void findUsLoadsTheBranchesAroundWhereThePhoneIs() throws Exception {
        HomeActivity home = ActivatedCustomer.activateInApp(server, "+254", "0700100200", "1234");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Drawer item 9: find us. Its maps come up, the location client connects and the branches load around
        // the phone's location (Nairobi), which the search icon then lists, nearest first.
        home.menuList.performItemClick(null, 9, 9);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FindUsActivity.class.getName(), next.getComponent().getClassName());
        FindUsActivity findUs = Robolectric.buildActivity(FindUsActivity.class, next).setup().get();
        ActivatedCustomer.waitUntil(() -> findUs.allBranches.size() == 3);
        findUs.searchButton.performClick();
        assertEquals(android.view.View.VISIBLE, findUs.branchList.getVisibility());
        assertEquals("City Centre Branch", findUs.adapterBranches.get(0).name);
    }

    @Test
    public void theWalletPagesTariffsListTheChargesOfACategory() throws Exception {
        // The wallet page (Home's LOANS card, its loan account row, the PIN), then its menu's Tariffs.
        PaymentFragment loans = ActivatedCustomer.openLoansPage(signedInHome());
        loans.historyCard.performClick();
        MKActivity wallet = Robolectric.buildActivity(MKActivity.class, shadowOf(loans.getActivity()).getNextStartedActivity()).setup().get();
        ActivatedCustomer.idle();
        ActivatedCustomer.enterPin(wallet, "1234");
        ((androidx.appcompat.widget.Toolbar) wallet.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.tarrif, 0);
        TariffActivity guide = Robolectric.buildActivity(TariffActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.tariff_category_2).performClick();
        TariffDetailsActivity charges = Robolectric.buildActivity(TariffDetailsActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().visible().get();
        SwipeListFragment list = (SwipeListFragment) charges.getSupportFragmentManager().findFragmentById(R.id.tariff_list_container);
        // Mobile Banking's two charges, laid out as rows of the list in its refresh layout; a charge of 0 reads FREE.
        ActivatedCustomer.waitUntil(() -> list.itemList.getChildCount() == 2);
        TextView first = list.itemList.getChildAt(0).findViewById(R.id.title_text_view);
        TextView charge = list.itemList.getChildAt(0).findViewById(R.id.amount_text_view);
        assertEquals("Mobile banking transfer to own account", first.getText().toString());
        assertEquals("FREE", charge.getText().toString());
    }

    /** The activated customer's home, as the app shows it on a start after activation. */
    private HomeActivity signedInHome() throws Exception {
        app.getSharedPreferences(ActivatedCustomer.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("PS_WELCOME_SCREEN_SHOWN", true).putBoolean("PS_SUBSEQUENT_TIME", true).commit();
        ActivatedCustomer.activate(server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> home.homeFragment != null && home.homeFragment.getView() != null);
        return home;
    }

    /** APPLY NOW (logged-in drawer item 7) -> its contact-me form, filled in and sent (INVST registerCustomer). */
    private ContactMeFragment contactForm() throws Exception {
        // the request runs at once, as in the other job tests (AsyncTask's serial queue is shared by the whole run)
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = signedInHome();
        home.menuList.performItemClick(null, 7, 7);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ApplyNowActivity.class.getName(), next.getComponent().getClassName());
        ApplyNowActivity apply = Robolectric.buildActivity(ApplyNowActivity.class, next).setup().get();
        ActivatedCustomer.idle();
        ApplyFragment page = (ApplyFragment) apply.getSupportFragmentManager().findFragmentById(R.id.goals_list_fragment);
        assertEquals("APPLY NOW", page.actionText.getText().toString());

        // Its product pages open in the app's browser.
        page.individualLayout.performClick();
        assertEquals(ViewWebLinkActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://bank.example/personal", ViewWebLinkActivity.url);

        page.applyLayout.performClick();
        next = shadowOf(apply).getNextStartedActivity();
        assertEquals(ProductContactMeActivity.class.getName(), next.getComponent().getClassName());
        ProductContactMeActivity form = Robolectric.buildActivity(ProductContactMeActivity.class, next).setup().get();
        ActivatedCustomer.idle();
        return (ContactMeFragment) form.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void applyNowSendsTheContactRequestForTheChosenProduct() throws Exception {
        ContactMeFragment contact = contactForm();
        // The customer's name comes filled in; she adds her e-mail, picks CARD and a note.
        assertEquals("Amina Otieno", contact.nameInput.getText().toString());
        contact.mobileInput.setText("0700100200");
        contact.emailInput.setText("amina@example.com");
        contact.productSpinner.setSelection(2);
        contact.narrationInput.setText("A gold card please");
        contact.submitContainer.performClick();

        // (a progress dialog shows first, while the request is out)
        ActivatedCustomer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) done.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("Thank you Amina, we have received your request for CARD and will call you on 0700100200."));
        assertEquals("amina@example.com", app.settings.email);
    }

    @Test
    public void theContactFormNeedsAnEmailAndAProduct() throws Exception {
        ContactMeFragment contact = contactForm();
        contact.mobileInput.setText("0700100200");
        contact.emailInput.setText("amina@");
        contact.submitContainer.performClick();
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());

        contact.emailInput.setText("amina@example.com");
        contact.submitContainer.performClick();
        assertEquals("Please select a product", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeOffersOpenTheirListAndAnOffersDetails() throws Exception {
        HomeFragment fragment = signedInHome().homeFragment;
        // The INIT answer's offers for a Kenyan number that still run: the home loans and the school fees cashback.
        ActivatedCustomer.waitUntil(() -> fragment.newsLayout.getVisibility() == android.view.View.VISIBLE);
        assertEquals(2, fragment.recommendPager.getAdapter().getCount());
        assertEquals("Offers for you", fragment.recommendTitle.getText().toString());

        fragment.recommendTitle.performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(OffersActivity.class.getName(), next.getComponent().getClassName());
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, next).setup().get();
        ActivatedCustomer.idle();
        assertEquals(2, offers.listView.getAdapter().getCount());
        android.view.View row = offers.listView.getAdapter().getView(1, null, offers.listView);
        assertEquals("Cashback on school fees", ((TextView) row.findViewById(R.id.image_card_title)).getText().toString());

        row.performClick();
        next = shadowOf(offers).getNextStartedActivity();
        assertEquals(OfferDetailsActivity.class.getName(), next.getComponent().getClassName());
        OfferDetailsActivity details = Robolectric.buildActivity(OfferDetailsActivity.class, next).setup().get();
        assertEquals("Cashback on school fees", details.titleView.getText().toString());
        assertEquals("Pay school fees with your card and get 5% back.", details.descriptionView.getText().toString().trim());
        assertEquals("See the terms", details.actionView.getText().toString());

        // The action opens the offer's page.
        details.actionView.performClick();
        Intent link = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://bank.example/offers/school-fees", link.getDataString());
    }

    /** The phone's address book: the platform contacts provider's phone numbers, by name. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{1L, "brian", "0711-300-400", "Brian Kamau", null});
            rows.addRow(new Object[]{2L, "wanjiku", "0722 555 010", "Wanjiku Njeri", null});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aContactPickedFromThePhoneFillsTheSendMoneyNumber() throws Exception {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        HomeActivity home = signedInHome();
        home.homeFragment.serviceTile1.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ActivityController<MPESAActivity> send = Robolectric.buildActivity(MPESAActivity.class, next).setup();
        ActivatedCustomer.idle();
        SendMoneyFragment form = send.get().sendMoneyFragment;

        // "Contact" shows the number field with its contacts icon, which opens the phone's contacts.
        form.contactRadio.performClick();
        assertEquals(android.view.View.VISIBLE, form.inputContainer.getVisibility());
        form.addContactIcon.performClick();
        next = shadowOf(send.get()).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), next.getComponent().getClassName());
        ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class, next).setup().get();
        ContactsListFragment list = (ContactsListFragment) contacts.getSupportFragmentManager().findFragmentById(R.id.contacts_list_frag);
        ActivatedCustomer.waitUntil(() -> list.getListAdapter().getCount() == 2);
        android.view.View row = list.getListAdapter().getView(1, null, list.getListView());
        assertEquals("Wanjiku Njeri", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());

        // Picking her closes the list; back on the form her number is the recipient.
        list.getListView().performItemClick(row, 1, 2L);
        assertTrue(contacts.isFinishing());
        send.pause().resume();
        ActivatedCustomer.idle();
        assertEquals("0722 555 010", form.phoneInput.getText().toString());
    }

    @Test
    public void toolsAndAboutOpensTheBanksWebsiteAndWritesToSupport() throws Exception {
        HomeActivity home = signedInHome();
        // Logged-in drawer item 10: TOOLS & ABOUT.
        home.menuList.performItemClick(null, 10, 10);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ToolsActivity.class.getName(), next.getComponent().getClassName());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, next).setup().get();

        // OUR WEBSITE: the bank's site in the app's browser.
        assertEquals("OUR WEBSITE", tools.aboutTitle.getText().toString());
        tools.aboutRow.performClick();
        next = shadowOf(tools).getNextStartedActivity();
        ViewWebLinkActivity site = Robolectric.buildActivity(ViewWebLinkActivity.class, next).setup().get();
        assertTrue(!site.isFinishing());
        assertEquals("https://bank.example", shadowOf(site.webView).getLastLoadedUrl());

        // SEND FEEDBACK: an e-mail to the bank's support address (the resource bank_support_email).
        assertEquals("SEND FEEDBACK", tools.feedbackTitle.getText().toString());
        tools.feedbackRow.performClick();
        Intent mail = shadowOf(tools).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@bank.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** SIMBA POINTS (logged-in drawer item 2) asks for the PIN on the PIN pad (request 522) and shows the points balance (LPBAL). */
    private EnrollmentFragment pointsWithPin(String pin) throws Exception {
        HomeActivity home = signedInHome();
        home.menuList.performItemClick(null, 2, 2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoyaltyActivity.class.getName(), next.getComponent().getClassName());
        LoyaltyActivity points = Robolectric.buildActivity(LoyaltyActivity.class, next).setup().get();
        ActivatedCustomer.idle();
        ShadowActivity.IntentForResult pinPad = shadowOf(points).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinPad.intent.getComponent().getClassName());
        app.passcode = pin;
        shadowOf(points).receiveResult(pinPad.intent, Activity.RESULT_OK, new Intent());
        ActivatedCustomer.idle();
        return points.pointsFragment;
    }

    @Test
    public void simbaPointsShowTheAvailableAndPendingPointsForThePin() throws Exception {
        EnrollmentFragment points = pointsWithPin("1234");
        ActivatedCustomer.waitUntil(() -> points.pointsPanel.getVisibility() == android.view.View.VISIBLE);
        assertEquals("1,250", points.availablePoints.getText().toString());
        assertEquals("80", points.pendingPoints.getText().toString());
        assertEquals(android.view.View.VISIBLE, points.redeemPanel.getVisibility());
    }

    @Test
    public void simbaPointsWithAWrongPinShowTheBanksRefusal() throws Exception {
        EnrollmentFragment points = pointsWithPin("9999");
        ActivatedCustomer.waitUntil(() -> points.dialog != null && points.dialog.isShowing());
        TextView message = points.dialog.findViewById(R.id.text_message);
        assertEquals("Incorrect PIN. Please try again.", message.getText().toString());
        assertEquals(android.view.View.GONE, points.pointsPanel.getVisibility());
    }

    /** The deals screen's REDEEM choice (NewDealsActivity, nothing opens it yet): Redeem Cash opens the cash redeem screen for the points held. */
    @Test
    public void theDealsRedeemChoiceOpensTheCashRedeemScreen() throws Exception {
        NewDealsActivity deals = Robolectric.buildActivity(NewDealsActivity.class).setup().get();
        ActivatedCustomer.idle();
        deals.dealsFragment.amount = 1250;
        deals.dealsFragment.shareButton.performClick();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.linearLayout2).performClick();
        assertEquals(RedeemCashActivity.class.getName(), shadowOf(deals).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1250, RedeemPointsFragment.redeemablePoints, 0);
    }

    @Test
    public void aBurundiCustomerSwitchesHisProfileToFrench() throws Exception {
        // Claude activates his Burundi line (257).
        HomeActivity home = ActivatedCustomer.activateInApp(server, "+257", "79440550", "3690");
        ActivatedCustomer.idle();
        // Drawer item 0 of the 256/257 drawer: the profile, whose language row only Burundi has.
        home.menuList.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        // The profile's header: the customer's name over her phone number.
        assertEquals("Claude Ndayishimiye", ((TextView) profile.findViewById(R.id.title)).getText().toString());
        TextView language = profile.findViewById(R.id.option_four);
        assertEquals(android.view.View.VISIBLE, language.getVisibility());

        language.performClick();
        android.view.View french = ActivatedCustomer.find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "FRENCH");
        ((android.view.View) french.getParent()).performClick();
        // The choice is kept and the profile opens again in French.
        assertEquals("FR", app.getSharedPreferences(ActivatedCustomer.PREFS, Context.MODE_PRIVATE).getString("PS_USER_PREFERRED_LANGUAGE", ""));
        assertTrue(profile.isFinishing());
        next = shadowOf(profile).getNextStartedActivity();
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        assertEquals("LANGUE", ((TextView) again.findViewById(R.id.option_four)).getText().toString());
        assertEquals("FRANÇAIS", again.languageView.getText().toString());
        // Home, shown again, starts afresh in the new language.
        assertTrue(Robolectric.buildActivity(HomeActivity.class).setup().get().isFinishing());
    }

    /** The activation form's "Register for mobile banking" opens the request form (RegisterMobileBankingActivity). */
    private ProfileDetailsFragment registrationForm() throws Exception {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> PhoneEntryFragment.selectedCountry != null);
        PhoneEntryFragment phone = activity.welcomeFragment;
        assertEquals("Register for mobile banking  ›", ((TextView) phone.termsSection.getChildAt(0)).getText().toString());
        phone.termsSection.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterMobileBankingActivity.class.getName(), next.getComponent().getClassName());
        RegisterMobileBankingActivity register = Robolectric.buildActivity(RegisterMobileBankingActivity.class, next).setup().get();
        ActivatedCustomer.idle();
        return (ProfileDetailsFragment) register.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void aNonCustomerAsksForMobileBankingFromTheActivationForm() throws Exception {
        ProfileDetailsFragment form = registrationForm();
        form.nameField.setText("Peter Mwangi");
        form.phoneField.setText("0733444555");
        form.idNumberField.setText("31222333");
        form.emailField.setText("peter@example.com");
        form.addressContainer.performClick();

        ActivatedCustomer.waitUntil(() -> form.dialog != null && form.dialog.isShowing());
        String message = ((TextView) form.dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("Thank you Peter, we have received your request and will call you on 0733444555."));
        assertEquals("31222333", app.getSharedPreferences(ActivatedCustomer.PREFS, Context.MODE_PRIVATE).getString("PS_USER_ID_NUMBER", ""));
    }

    @Test
    public void theMobileBankingRequestNeedsEveryField() throws Exception {
        ProfileDetailsFragment form = registrationForm();
        form.nameField.setText("Peter Mwangi");
        form.phoneField.setText("0733444555");
        form.idNumberField.setText("31222333");
        form.emailField.setText("");
        form.addressContainer.performClick();
        assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUgandanLineActivatesIntoTheOtherCountryHomeWithItsOfferPages() throws Exception {
        // Grace activates her Ugandan line (256): the bank's answer for it holds her accounts under "accounts".
        HomeActivity home = ActivatedCustomer.activateInApp(server, "+256", "0772100300", "2468");
        assertEquals("256", app.getSharedPreferences(ActivatedCustomer.PREFS, Context.MODE_PRIVATE).getString("PS_USER_DIALING_CODE", ""));
        assertEquals("0110004001", app.settings.accountDetails.get("accNum"));
        ActivatedCustomer.waitUntil(() -> home.secondaryFragment != null && home.secondaryFragment.getView() != null
                && home.secondaryFragment.newsPager.getAdapter() != null);
        OtherCountryHomeFragment fragment = home.secondaryFragment;
        assertEquals("Offers for you", fragment.dealsLinkText.getText().toString());
        ActivatedCustomer.idle();
        OfferFragment page = (OfferFragment) fragment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OfferFragment).findFirst().get();
        assertEquals("Home loans from 11.5%", page.offer.title);

        // A page opens its offer.
        page.bannerImage.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OfferDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Home loans from 11.5%", OfferDetailsActivity.offer.title);
    }

    private static String dialogMessage(EnrollmentFragment points) {
        return ((TextView) points.dialog.findViewById(R.id.text_message)).getText().toString();
    }

    @Test
    public void simbaPointsGiveTheirStatementAndACustomerLeavesAndEnrolsAgain() throws Exception {
        EnrollmentFragment points = pointsWithPin("1234");
        ActivatedCustomer.waitUntil(() -> points.pointsPanel.getVisibility() == android.view.View.VISIBLE);

        // POINTS STATEMENT (LSTATS, with the PIN just given).
        points.supportRow.performClick();
        ActivatedCustomer.waitUntil(() -> points.dialog != null && points.dialog.isShowing() && dialogMessage(points).startsWith("Available"));
        assertEquals("Available: 1,250 points. Pending: 80 points. You can redeem them as cash.", dialogMessage(points));
        points.dialog.findViewById(R.id.button_dialog_positive).performClick();

        // LEAVE SIMBA POINTS (LOPTOUT).
        points.helpRow.performClick();
        ActivatedCustomer.waitUntil(() -> points.dialog != null && points.dialog.isShowing() && dialogMessage(points).contains("left Simba Points"));

        // Back on the points screen she is no member: it offers to enrol, and ENROLL with the terms accepted enrols her (LENR).
        LoyaltyActivity again = Robolectric.buildActivity(LoyaltyActivity.class).setup().get();
        EnrollmentFragment left = again.pointsFragment;
        ActivatedCustomer.waitUntil(() -> left.dialog != null && left.dialog.isShowing());
        assertEquals("You are not enrolled in Simba Points. Enrol to earn points on every payment.", dialogMessage(left));
        assertEquals(android.view.View.VISIBLE, left.enrollCard.getVisibility());
        left.dialog.findViewById(R.id.button_dialog_positive).performClick();
        ActivatedCustomer.idle();
        ((android.widget.CheckBox) left.dialog.findViewById(R.id.dialog_terms_agree)).setChecked(true);
        left.dialog.findViewById(R.id.button_dialog_positive).performClick();
        ActivatedCustomer.waitUntil(() -> left.dialog.isShowing() && dialogMessage(left).startsWith("Welcome back"));
        assertEquals("Welcome back to Simba Points, Amina. You have 1,250 points.", dialogMessage(left));
    }

    @Test
    public void aContactPickedForAWesternUnionReceiverFillsHisPhone() throws Exception {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivatedCustomer.activate(server);
        // The Western Union dashboard starts the transfer; page two is the receiver's form.
        Robolectric.buildActivity(com.velrotro.android.partners.WesternUnionDashBoardActivity.class).setup();
        ActivatedCustomer.idle();
        ActivityController<com.velrotro.android.partners.WesternUnionPageTwoActivity> page =
                Robolectric.buildActivity(com.velrotro.android.partners.WesternUnionPageTwoActivity.class).setup();
        app.transfer.WesternUnionFormFragment form = page.get().contentFragment;

        form.phoneView.performClick();
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), next.getComponent().getClassName());
        ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class, next).setup().get();
        ContactsListFragment list = (ContactsListFragment) contacts.getSupportFragmentManager().findFragmentById(R.id.contacts_list_frag);
        ActivatedCustomer.waitUntil(() -> list.getListAdapter().getCount() == 2);
        list.getListView().performItemClick(list.getListAdapter().getView(0, null, list.getListView()), 0, 1L);

        page.pause().resume();
        assertEquals("0711300400", form.phoneView.getText().toString());
    }
}

package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bankserver.BankServer;

import com.google.android.gms.internal.measurement.ServiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home shell for a returning, activated Kenyan customer (settings as MyApplication loads them from the
 * preferences): HomeActivity's loader (DataLoadTask 6) fills the drawer header and shows HomeFragment; a tile and
 * the drawer header open their screens; the profile's logout clears the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class HomeJobsTest {

    private static BankServer server;
    private MyApplication app;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start(0);
    }

    @AfterClass
    public static void stopBank() {
        server.stop();
    }

    @Before
    public void device() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The phone has been started before, and Firebase gave it its push token.
        app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("PS_WELCOME_SCREEN_SHOWN", true)
                .putBoolean("PS_SUBSEQUENT_TIME", true)
                .putString("PS_FCM_TOKEN", "push-token-1")
                .commit();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Home as activation opens it for the data file's customer (Amina Otieno, 0700100200). */
    private HomeActivity startHome() throws Exception {
        return openHome(ActivatedCustomer.activate(server));
    }

    private HomeActivity openHome(HomeActivity home) throws InterruptedException {
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment
                && home.homeFragment.getView() != null);
        return home;
    }

    @Test
    public void activatedUserSeesTheHomeFragmentWithHisCardAndTheLoggedInDrawer() throws Exception {
        HomeActivity home = startHome();

        // Drawer header (DataLoadTask 6, active user): the number grouped, the account count, the short name.
        assertEquals("+254 700 100 200", HomeActivity.headerNameText.getText().toString());
        assertTrue(HomeActivity.headerSubtitleText.getText().toString().endsWith("Accounts"));
        assertEquals("AMINA O.", HomeActivity.headerWelcomeText.getText().toString());
        // The push registration id goes out as REGID.
        assertEquals("push-token-1", HomeActivity.userPhone);

        // Country 254: banking buttons, HomeFragment with the greeting and the quick-service tiles.
        assertEquals(View.VISIBLE, home.bankingLayout.getVisibility());
        assertEquals(View.GONE, home.dashboardLayout.getVisibility());
        HomeFragment fragment = home.homeFragment;
        assertEquals("AMINA O.", fragment.bannerLabel.getText().toString());
        assertEquals("SEND VOOMA", fragment.serviceLabel1.getText().toString());
        assertEquals(View.VISIBLE, fragment.activationTile.getVisibility());

        // Logged-in drawer: header plus the ten menu items, BUY FLOAT first.
        ListView drawer = home.menuList;
        assertEquals(1 + 10, drawer.getAdapter().getCount());
        assertEquals("BUY FLOAT", drawer.getAdapter().getItem(1).toString());
    }

    @Test
    public void sendTileOpensTheSendMoneyScreen() throws Exception {
        HomeActivity home = startHome();

        home.homeFragment.serviceTile1.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MPESAActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MPESAActivity.transferMode);
        assertEquals("11", SendMoneyFragment.selectedChannel);
    }

    @Test
    public void theHomeBarsSavingsIconShowsAndAsksForThePinBeforeTheSavingsDashboard() throws Exception {
        HomeActivity home = startHome();
        assertTrue(home.profileIcon.isShown());

        home.profileIcon.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, HomeActivity.selectedProduct);
    }

    @Test
    public void myMoneyOpensTheDashboardForAnActivatedCustomer() throws Exception {
        HomeActivity home = startHome();

        home.homeFragment.profileButton.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void drawerHeaderOpensTheProfileAndLogoutClearsTheSession() throws Exception {
        HomeActivity home = startHome();

        home.headerView.performClick();
        Intent profileIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        profile.findViewById(R.id.option_three).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button);
        assertNotNull(confirm);
        confirm.performClick();

        waitUntil(() -> {
            Intent next = shadowOf(profile).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && ActivationActivity.class.getName().equals(next.getComponent().getClassName());
        });
        SharedPreferences prefs = app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE);
        assertTrue(!prefs.getBoolean("PS_USER_LOGGED_IN", false));
    }

    @Test
    public void withoutActivationTheHeaderAsksForItAndTheProfileSendsToActivation() throws Exception {
        HomeActivity home = openHome(Robolectric.buildActivity(HomeActivity.class).setup().get());

        assertEquals("Activate Now", HomeActivity.headerNameText.getText().toString());
        assertEquals("Do more...", HomeActivity.headerWelcomeText.getText().toString());

        home.openProfile();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeShowsTheDueBillAndItsCardOpensTheFilledBillForm() throws Exception {
        HomeFragment fragment = startHome().homeFragment;

        // The INIT answer's recent bills: the saved City Power bill due on the 5th (AppUtils.parseFrequentBills -> accountCards).
        waitUntil(() -> fragment.offersContainer.getChildCount() > 0);
        assertEquals(1, fragment.offersContainer.getChildCount());
        View card = fragment.offersContainer.getChildAt(0);
        assertEquals("CITY POWER", ((TextView) card.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("Home 12345678 - 5TH", ((TextView) card.findViewById(R.id.inputLabel)).getText().toString());

        card.performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(BillPaymentActivity.class.getName(), next.getComponent().getClassName());
        BillPaymentActivity pay = Robolectric.buildActivity(BillPaymentActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BillerPaymentFragment form = (BillerPaymentFragment) pay.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("CITYPWR", BillerPaymentFragment.selectedBiller.name);
        assertEquals("12345678", form.billNumberEdit.getText().toString());
        assertEquals("5", form.surchargeEdit.getText().toString());
    }

    @Test
    public void aReturningUsersWrongPinShowsTheBanksReason() throws Exception {
        ActivatedCustomer.activate(server);
        // The app started again: onboarding hands an activated user to Home, which asks for the PIN.
        app.settings.postalCode = "";
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        HomeActivity home = openHome(Robolectric.buildActivity(HomeActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get());
        // The permission prompts Home opens before the PIN pad stay unanswered.
        while (shadowOf(home).peekNextStartedActivityForResult().intent.getComponent() == null) {
            shadowOf(home).getNextStartedActivityForResult();
        }
        while (shadowOf(home).peekNextStartedActivity().getComponent() == null) {
            shadowOf(home).getNextStartedActivity();
        }

        ActivatedCustomer.enterPin(home, "9999");

        Activity failed = ActivatedCustomer.next(home);
        assertEquals(TransactionStatusActivity.class, failed.getClass());
        assertEquals("Incorrect PIN. Please try again.", ((TextView) failed.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aVisitorsHomeShowsTheBanksStocks() throws Exception {
        PhoneEntryFragment.selectedCountry = null;
        PhoneEntryFragment.skipToHome = false;
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        waitUntil(() -> PhoneEntryFragment.selectedCountry != null);
        // Exploring without activating: the app key (APPK), then Home, whose INIT goes out under it.
        activation.welcomeFragment.headerSection.performClick();
        Intent[] opened = new Intent[1];
        waitUntil(() -> {
            for (Intent next; opened[0] == null && (next = shadowOf(activation).getNextStartedActivity()) != null; ) {
                opened[0] = next.getComponent() != null && next.getComponent().getClassName().equals(HomeActivity.class.getName()) ? next : null;
            }
            return opened[0] != null;
        });
        openHome(Robolectric.buildActivity(HomeActivity.class, opened[0]).setup().get());
        SharedPreferences prefs = app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE);
        waitUntil(() -> !prefs.getString("PS_HOME_CARDS_STOCKS", "").isEmpty());

        // The visitor's Home (asked to activate first) shows the stocks of that answer.
        HomeFragment again = openHome(Robolectric.buildActivity(HomeActivity.class).setup().get()).homeFragment;
        waitUntil(() -> again.stocksContainer.getVisibility() == View.VISIBLE);
        // The data file's four stocks, Safaricom first.
        assertEquals(4, again.stockItems.size());
        assertEquals("SCOM", ((StockItem) again.stockItems.get(0)).code);
    }

    @Test
    public void theForexConverterTurnsShillingsIntoThePickedCurrency() throws Exception {
        HomeFragment fragment = startHome().homeFragment;
        waitUntil(() -> fragment.selectedCurrency != null);

        // The "$" picker lists the rates' currencies: Euro picked.
        fragment.accountName.performClick();
        ListView list = fragment.accountDialog.findViewById(R.id.accountsList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView code = row.findViewById(R.id.text1);
            if (code != null && code.getText().toString().equals("EUR")) {
                row.performClick();
            }
        }
        assertEquals("EUR", fragment.selectedCurrency.code);

        // KES 28,460 at the bank's selling rate of the euro (142.30).
        fragment.searchInput2.setText("28460");
        assertEquals("200", fragment.searchInput.getText().toString());
    }

    @Test
    public void theForexConverterTakesAnAmountStartedWithItsPoint() throws Exception {
        HomeFragment fragment = startHome().homeFragment;
        waitUntil(() -> fragment.selectedCurrency != null);

        // Half a unit of the currency, ".5" typed key by key: the lone point converts nothing, the 5 does.
        fragment.searchInput.setText(".");
        fragment.searchInput.append("5");
        assertEquals(fragment.amountFormat.format(fragment.selectedCurrency.minAmount * 0.5), fragment.searchInput2.getText().toString());
    }

    @Test
    public void afterAPhotoTheProfileShowsTheNameBelowIt() throws Exception {
        HomeActivity home = startHome();
        home.headerView.performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // CHANGE PHOTO, PICK PHOTO: the gallery hands back a picture the phone holds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        profile.findViewById(R.id.option_one).performClick();
        profile.photoOptionsDialog.findViewById(R.id.photoPick).performClick();
        File picture = new File(app.getFilesDir(), "IMG_0001.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil(() -> profile.photoImage.isShown());

        assertTrue(profile.titleView.getTop() >= profile.photoImage.getBottom());
        assertEquals("Amina Otieno", profile.titleView.getText().toString());
    }
}

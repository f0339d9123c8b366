package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import bankserver.BankServer;

import com.google.zxing.integration.android.IntentIntegrator;
import com.renlelix.fcm.MyFirebaseMessagingService;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Home jobs beyond the Kenyan home screen, against the bank's stand-in, for Amina (254700100200,
 * PIN 1234, current account 0110002001; stubs/server/bank-data.json): the other-country home
 * (OtherCountryHomeFragment) and its tiles, the "Transact" screen (BankingAltActivity / DashboardFragment),
 * the mVisa sign-up (HomeActivity.openMvisa, MVISAPES, then MvisaOnboardingActivity, MVISAOPTIN) and its
 * primary account ticked among the accounts to change it to,
 * a secure message to the bank (SecuredMessageActivity / PinEntryFragment, INBX), a scanned bill QR
 * code and a push notification, with the checks these jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class HomeServicesJobsTest {

    private MyApplication app;
    private BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        BankServer.start(0);
    }

    /** Amina activates the app. */
    @Before
    public void signIn() throws Exception {
        System.clearProperty("bank.data");
        server = BankServer.start(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ActivatedCustomer.activate(server);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Taken once: waitUntil asks again at its end, and each ask takes the next started activity.
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Home's mVisa entry, then the screens it starts until the one wanted opens. */
    private static Intent openMvisa(HomeActivity home, Class<? extends Activity> wanted) throws InterruptedException {
        home.openMvisa();
        Intent started;
        do {
            started = nextStarted(home);
        } while (!wanted.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    private static View latestDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.findViewById(id);
    }

    /** The text of a view of the latest dialog, "" while that dialog (e.g. a progress dialog) has no such view. */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    // ---- other-country home ----

    /** Grace activates her Ugandan line (256) and gets the other-country home. */
    private HomeActivity ugandanHome() throws Exception {
        HomeActivity home = ActivatedCustomer.activateInApp(server, "+256", "0772100300", "2468");
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OtherCountryHomeFragment
                && home.secondaryFragment.getView() != null);
        return home;
    }

    @Test
    public void ugandaGetsTheOtherCountryHomeWhoseTilesOpenTheirScreens() throws Exception {
        HomeActivity home = ugandanHome();
        OtherCountryHomeFragment fragment = home.secondaryFragment;

        assertEquals("BUY AIRTIME", fragment.serviceLabelOne.getText().toString());
        assertEquals("MTN MONEY", fragment.quickNameTwo.getText().toString());

        fragment.quickCardTwo.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MPESAActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MTN", SendMoneyFragment.selectedChannel);

        // BUY AIRTIME: airtime for her own number, paid from her shilling account with her PIN.
        fragment.serviceIconOne.performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(AirtimeActivity.class.getName(), next.getComponent().getClassName());
        AirtimePurchaseFragment form = Robolectric.buildActivity(AirtimeActivity.class, next).setup().get().airtimeFragment;
        shadowOf(Looper.getMainLooper()).idle();
        form.amountInput.setText("5000");
        form.headerLayout.performClick();
        ActivatedCustomer.clickText(form.getActivity(), "Confirm");
        ShadowActivity.IntentForResult pin = shadowOf(form.getActivity()).getNextStartedActivityForResult();
        assertEquals(pin.intent, shadowOf(form.getActivity()).getNextStartedActivity());
        app.passcode = "2468";
        TransactionStatusActivity.statusText = "";
        shadowOf(form.getActivity()).receiveResult(pin.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> TransactionStatusActivity.statusText.equals("AIRTIME BOUGHT"));
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("UGX 5,000.00 has been sent from account 0110004001 to 256772100300"));
    }

    @Test
    public void theOtherCountryConverterTakesAnAmountStartedWithItsPoint() throws Exception {
        OtherCountryHomeFragment fragment = ugandanHome().secondaryFragment;
        waitUntil(() -> fragment.selectedAccount != null);

        // ".5" typed key by key into either field: the lone point converts nothing, the 5 does.
        fragment.searchInput.setText(".");
        fragment.searchInput.append("5");
        assertEquals(fragment.amountFormat.format(fragment.selectedAccount.minAmount * 0.5), fragment.secondaryInput.getText().toString());
        fragment.secondaryInput.setText(".");
        fragment.secondaryInput.append("5");
        assertEquals(fragment.amountFormat.format(0.5 / fragment.selectedAccount.maxAmount), fragment.searchInput.getText().toString());
    }

    @Test
    public void theTransactScreenListsTheCountrysServices() throws Exception {
        HomeActivity home = ugandanHome();
        home.secondaryFragment.myKashCardTwo.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(BankingAltActivity.class.getName(), opened.getComponent().getClassName());
        BankingAltActivity transact = Robolectric.buildActivity(BankingAltActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DashboardFragment dashboard = (DashboardFragment) transact.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        LinearLayout tiles = dashboard.tiles;

        TextView mtn = null;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView tile = (TextView) tiles.getChildAt(i);
            if (tile.getText().toString().equals("MTN MONEY")) {
                mtn = tile;
            }
        }
        assertEquals(7, tiles.getChildCount());
        assertNotNull(mtn);
        mtn.performClick();
        Intent next = shadowOf(transact).getNextStartedActivity();
        assertEquals(MPESAActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MTN", SendMoneyFragment.selectedChannel);
    }

    // ---- mVisa sign-up ----

    @Test
    public void theBankingHeaderUnderlinesThePickedHalf() {
        BankingActivity banking = Robolectric.buildActivity(BankingActivity.class).setup().get();
        assertEquals(View.VISIBLE, banking.findViewById(R.id.left_tab_indicator).getVisibility());

        banking.findViewById(R.id.last_tab_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banking.findViewById(R.id.left_tab_indicator).getVisibility());
        assertEquals(View.VISIBLE, banking.findViewById(R.id.right_tab_indicator).getVisibility());
    }

    @Test
    public void theBankingBorrowPageShowsTheLoanLimitForThePin() throws Exception {
        app.settings.postalCode = "1234";
        BankingActivity banking = Robolectric.buildActivity(BankingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        banking.findViewById(R.id.first_card).performClick();

        assertEquals(TransactionStatusActivity.class.getName(), nextStarted(banking).getComponent().getClassName());
        assertEquals(70001, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("your loan limit is KES 20,000.00"));
    }

    @Test
    public void anUnregisteredCustomerSignsUpForMvisaWithHisPin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();

        Intent onboarding = openMvisa(home, MvisaOnboardingActivity.class);

        MvisaOnboardingActivity signUp = Robolectric.buildActivity(MvisaOnboardingActivity.class, onboarding).setup().get();
        assertEquals(3, signUp.pager.getAdapter().getCount());
        app.settings.postalCode = "1234";

        // SKIP goes to the last page, where REGISTER shows.
        signUp.secondaryText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, signUp.primaryText.getVisibility());
        signUp.primaryText.performClick();
        ((CheckBox) latestDialogView(R.id.dialog_terms_agree)).setChecked(true);
        latestDialogView(R.id.button_dialog_positive).performClick();

        waitUntil(() -> dialogText(R.id.dialog_title_text).equals("Success"));
        assertTrue(dialogText(R.id.dialog_message_text).contains("registered for mVisa"));
        latestDialogView(R.id.dialog_positive_button).performClick();

        assertTrue(app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE).getBoolean("PS_MVISA_ONBOARDED", false));
        assertEquals(MvisaActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void briansMvisaPrimaryAccountShowsTicked() throws Exception {
        HomeActivity home = ActivatedCustomer.activate(server, "254711300400", "4321");
        Intent dashboard = openMvisa(home, MvisaActivity.class);
        MvisaActivity mvisa = Robolectric.buildActivity(MvisaActivity.class, dashboard).setup().get();
        ActivatedCustomer.enterPin(mvisa, "4321");

        shadowOf(mvisa).clickMenuItem(R.id.menu_mvisa_change);
        Activity change = ActivatedCustomer.next(mvisa);
        assertTrue(ticked(change, "Current Account\n0110003001"));
        assertFalse(ticked(change, "Savings Account\n0110003002"));
    }

    /** Whether the account row showing this text is ticked. */
    private static boolean ticked(Activity screen, String row) {
        View text = ActivatedCustomer.find(screen.getWindow().getDecorView(), row);
        return ((CheckBox) ((View) text.getParent()).findViewById(R.id.option_check)).isChecked();
    }

    @Test
    public void mvisaSignUpNeedsTheTermsAndTheRightPin() throws Exception {
        MvisaOnboardingActivity signUp = Robolectric.buildActivity(MvisaOnboardingActivity.class).setup().get();

        signUp.primaryText.performClick();
        latestDialogView(R.id.button_dialog_positive).performClick();
        assertEquals("Please accept terms and conditions to proceed", ShadowToast.getTextOfLatestToast());

        app.settings.postalCode = "9999";
        ((CheckBox) latestDialogView(R.id.dialog_terms_agree)).setChecked(true);
        latestDialogView(R.id.button_dialog_positive).performClick();
        waitUntil(() -> dialogText(R.id.dialog_title_text).equals("Failed"));
        assertTrue(dialogText(R.id.dialog_message_text).contains("Incorrect PIN"));
        assertFalse(app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE).getBoolean("PS_MVISA_ONBOARDED", false));

        // RETRY asks for the PIN again on the PIN pad.
        latestDialogView(R.id.dialog_positive_button).performClick();
        ShadowActivity.IntentForResult pad = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pad.intent.getComponent().getClassName());
        assertEquals(522, pad.requestCode);
    }

    // ---- secure message ----

    @Test
    public void aSecureMessageIsSentWithThePinAndLeadsHome() throws Exception {
        SecuredMessageActivity screen = Robolectric.buildActivity(SecuredMessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PinEntryFragment message = (PinEntryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_container);
        app.settings.postalCode = "1234";

        message.pinInput.setText("Please send me a new cheque book");
        message.nextButton.performClick();
        latestDialogView(R.id.okButton).performClick();

        waitUntil(() -> dialogText(R.id.titleView).equals("Success"));
        assertTrue(dialogText(R.id.messageView).contains("your message has been received"));
        latestDialogView(R.id.proceedButton).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        waitUntil(() -> app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE).getBoolean("PS_INTRO_SCREEN_SHOWN", false));
    }

    @Test
    public void anEmptySecureMessageIsNotSent() {
        SecuredMessageActivity screen = Robolectric.buildActivity(SecuredMessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PinEntryFragment message = (PinEntryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_container);

        message.nextButton.performClick();
        assertEquals("Please enter the message", ShadowToast.getTextOfLatestToast());
    }

    // ---- QR scan and push ----

    @Test
    public void aScannedBillCodeOpensTheBillPayment() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
        // Tags 0-4 (format, number, name, category, currency), each value behind its length.
        String code = "03002" + "15" + "88888" + "2A" + "ACME WATER" + "344900" + "43KES";

        Intent result = new Intent().putExtra("SCAN_RESULT", code);
        home.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BillPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88888", BillerPaymentFragment.pendingQr.pointOfInitiation);
        assertEquals("ACME WATER", BillerPaymentFragment.pendingQr.merchantAccount);
    }

    @Test
    public void aPushMessageIsShownAsANotification() {
        Context context = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService.showSimpleNotification(context, "Bill due", "Your water bill of KES 1,200 is due");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        android.app.Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Bill due", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        assertEquals("Your water bill of KES 1,200 is due", shown.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString());
    }
}

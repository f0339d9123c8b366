package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapters.QuotesAdapter;
import app.insurance.ui.ClaimFormFragment;
import app.insurance.ui.InsuranceFormFragment;
import app.insurance.ui.MotorInsuranceFragment;
import app.insurance.ui.PrivateMotorCoveragesFragment;
import app.insurance.ui.PersonalAccidentSaveQuoteFragment;
import app.insurance.ui.QuotePaymentFragment;
import app.insurance.ui.VehicleQuotesFragment;
import bankserver.BankServer;
import com.velrotro.android.Insuarance.Activities.BuyPolicyActivity;
import com.velrotro.android.Insuarance.Activities.PolicyReceiptActivity;
import com.velrotro.android.Insuarance.Activities.PrivateMotorCoveragesActivity;
import com.velrotro.android.Insuarance.Activities.PrivateMotorQuotesListActivity;
import com.velrotro.android.Insuarance.Activities.PrivateMotorVehicleSaveQuoteActivity;
import com.velrotro.android.Insuarance.Activities.QuoteQuestionsActivity;
import com.velrotro.android.Insuarance.Activities.SubmitClaimDetailsActivity;
import insurance.model.MotorProductItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Insurance jobs against the bank's stand-in, for Amina (254700100200, PIN 1234, current account
 * 0110002001 with KES 152,340.50): a private-motor quote for a KES 1,000,000 car (product rate 4%:
 * KES 40,000) with the excess-protector coverage (0.25% of the value: KES 2,500), saved and then
 * bought, a claim on the bought policy, the insurance e-mail and KRA PIN asked on
 * the insurance home, a personal-accident quote, a policy's coverages and a claim's
 * details, with the checks those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class InsuranceJobsTest {

    private static BankServer server;
    private MyApplication app;
    private HomeActivity home;

    /** The bank's settings must be there when the app starts, as on a device. */
    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start(0);
    }

    @Before
    public void signIn() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Amina activates the app; Home's answer brings what the bank holds on her (ID number, e-mail, KRA PIN).
        home = ActivatedCustomer.activate(server);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TransactionStatusActivity.transactionDetail = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static CheckBox checkBox(View view, String textStart) {
        if (view instanceof CheckBox && ((CheckBox) view).getText().toString().startsWith(textStart)) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBox(((ViewGroup) view).getChildAt(i), textStart);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent vehicle(Intent intent) {
        return intent.putExtra("productID", "21").putExtra("vehicleValue", "1000000").putExtra("carValue", "1000000")
                .putExtra("vehicleUsage", "1").putExtra("yom", "2020").putExtra("vehicleAge", "4")
                .putExtra("numberPassengers", "4").putExtra("tonnage", "0").putExtra("vehicleMake", "1")
                .putExtra("vehicleModel", "11").putExtra("registration", "KDA 123A").putExtra("expiryDate", "31-12-2024")
                .putExtra("normalQuestions", "[]").putExtra("imageQuestions", "[]");
    }

    /** Saves a priced motor quote the way the coverages screen hands it over; returns the quote id. */
    private String saveMotorQuote(String price, String coverages) {
        Intent save = vehicle(new Intent(app, PrivateMotorVehicleSaveQuoteActivity.class))
                .putExtra("productID", "1").putExtra("price", price).putExtra("coverages", coverages)
                .putExtra("name", "Private Motor").putExtra("vehicleExpiry", "31-12-2024");
        FragmentActivity saveScreen = Robolectric.buildActivity(PrivateMotorVehicleSaveQuoteActivity.class, save).setup().get();
        idle();
        MotorInsuranceFragment quote = fragment(saveScreen, MotorInsuranceFragment.class);
        quote.pinLayout.performClick();
        idle();
        // Listing the products leaves no cached PIN: the PIN pad opens and the customer enters it.
        ShadowActivity.IntentForResult pinPad = shadowOf(saveScreen).getNextStartedActivityForResult();
        if (pinPad != null) {
            assertEquals(PasscodeActivity.class.getName(), pinPad.intent.getComponent().getClassName());
            app.passcode = "1234";
            shadowOf(saveScreen).receiveResult(pinPad.intent, Activity.RESULT_OK, new Intent());
            idle();
        }
        assertEquals(1, MotorInsuranceFragment.statusCode);
        return quote.cachedText;
    }

    @Test
    public void motorQuoteIsPricedSavedAndBought() {
        // Products for the vehicle (FTCH_PROD_MOTOR): the premium is 4% of the car's value.
        FragmentActivity list = Robolectric.buildActivity(PrivateMotorQuotesListActivity.class,
                vehicle(new Intent(app, PrivateMotorQuotesListActivity.class))).setup().get();
        idle();
        VehicleQuotesFragment products = fragment(list, VehicleQuotesFragment.class);
        assertEquals(1, products.quotes.size());
        MotorProductItem product = (MotorProductItem) products.quotes.get(0);
        assertEquals("40000.00", product.price);

        // Tapping it loads its questions and coverages (LAMI_FTCH_QUESTIONS) and opens the questions.
        products.listView.getAdapter().getView(0, null, products.listView).performClick();
        idle();
        assertEquals(QuoteQuestionsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, InsuranceFormFragment.formMode);
        assertEquals(3, PrivateMotorCoveragesFragment.coverages.size());
        // Its answer is logged to analytics (the row's task calls this last, and swallows what it throws).
        QuotesAdapter.logAnalyticsEvent((QuotesAdapter) products.listView.getAdapter(), 1, "LAMI_FTCH_QUESTIONS");

        // The excess protector adds 0.25% of the value (LAMI_FTCH_PROD_PRICE).
        Intent coveragesIntent = vehicle(new Intent(app, PrivateMotorCoveragesActivity.class)).putExtra("productID", product.productId);
        FragmentActivity coveragesScreen = Robolectric.buildActivity(PrivateMotorCoveragesActivity.class, coveragesIntent).setup().get();
        idle();
        PrivateMotorCoveragesFragment coverages = fragment(coveragesScreen, PrivateMotorCoveragesFragment.class);
        checkBox(coverages.getView(), "Excess waiver ").performClick();
        coverages.priceButton.performClick();
        idle();
        assertEquals(1, PrivateMotorCoveragesFragment.statusCode);
        assertEquals("42500.00", coverages.totalAmount);

        // Saving the quote (LAMI_CREATE_QUOTE_MOTOR) keeps an unpaid policy for it.
        String quoteId = saveMotorQuote("42500.00", coverages.coverageOption);
        assertNotNull(quoteId);

        // Buying it (LAMI_BUY_POLICY) pays the premium from the current account.
        Intent buy = new Intent(app, BuyPolicyActivity.class).putExtra("quoteID", quoteId).putExtra("amount", "42500.00")
                .putExtra("policyName", "Private Motor").putExtra("duration", "12 Months");
        FragmentActivity buyScreen = Robolectric.buildActivity(BuyPolicyActivity.class, buy).setup().get();
        idle();
        QuotePaymentFragment payment = fragment(buyScreen, QuotePaymentFragment.class);
        payment.policyStartDate = "01-07-2024";
        payment.policyEndDate = "30-06-2025";
        payment.amount = 42500.00;
        // Confirm, with a PIN left from an earlier attempt and the session's PIN, buys it once.
        payment.pin = "1234";
        app.settings.postalCode = "1234";
        payment.onPrimaryAction();
        idle();
        Intent receipt = shadowOf(buyScreen).getNextStartedActivity();
        assertEquals(PolicyReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(quoteId, receipt.getStringExtra("quoteID"));
        assertTrue(receipt.getStringExtra("message").contains("KES 42,500.00 has been paid from account 0110002001"));
    }

    @Test
    public void claimIsFiledOnABoughtPolicy() throws Exception {
        // Its photo deleted from the phone before SUBMIT: the claim is filed, and the status screen says the photo could
        // not be sent (LAMI_FILE_UPLOAD), not the success dialog.
        ClaimFormFragment claim = claimOnABoughtPolicy(saveMotorQuote("40000.00", "[]"), photoAnswer("damage_photo", false));
        assertEquals(1, ClaimFormFragment.selectedIndex);
        assertTrue(claim.dateView.startsWith("CL"));
        assertEquals("The documents could not be uploaded.", TransactionStatusActivity.transactionDetail);
        assertTrue(claim.getActivity().isFinishing());
    }

    /**
     * The premium of the saved quote paid (it becomes policy "AG" + the quote id), then a claim (LAMI_ADD_CLAIM) filed
     * on that policy, with these answers to image questions (their photos' paths).
     */
    private ClaimFormFragment claimOnABoughtPolicy(String quoteId, String imageQuestions) {
        Intent buy = new Intent(app, BuyPolicyActivity.class).putExtra("quoteID", quoteId).putExtra("amount", "40000.00")
                .putExtra("policyName", "Private Motor").putExtra("duration", "12 Months");
        QuotePaymentFragment payment = fragment(Robolectric.buildActivity(BuyPolicyActivity.class, buy).setup().get(), QuotePaymentFragment.class);
        payment.policyStartDate = "01-07-2024";
        payment.policyEndDate = "30-06-2025";
        payment.amount = 40000.00;
        payment.pin = "1234";
        payment.runPaymentTask();
        idle();
        Intent claimIntent = new Intent(app, SubmitClaimDetailsActivity.class).putExtra("agreementId", "AG" + quoteId)
                .putExtra("claimTypeId", "1").putExtra("normalQuestions", "[]").putExtra("imageQuestions", imageQuestions);
        ClaimFormFragment claim = fragment(Robolectric.buildActivity(SubmitClaimDetailsActivity.class, claimIntent).setup().get(), ClaimFormFragment.class);
        idle();
        claim.incidentDateView.setText("02-07-2024");
        claim.descriptionField.setText("Rear bumper damaged in traffic");
        claim.amountField.setText("25000");
        claim.submitLayout.performClick();
        idle();
        return claim;
    }

    /** A photo the customer took, as an answer to an image question; with its file gone when it is not kept. */
    private String photoAnswer(String key, boolean kept) throws Exception {
        java.io.File photo = java.io.File.createTempFile(key, ".png", app.getCacheDir());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        if (!kept) {
            photo.delete();
        }
        return "[{\"answer\":\"" + photo.getPath() + "\",\"application_question_id\":\"9\",\"key\":\"" + key + "\",\"template\":\"image\"}]";
    }

    /** SAVE QUOTE on a motor quote with these answers to image questions, with the PIN just entered. */
    private void saveMotorQuoteWith(String imageQuestions) {
        Intent save = vehicle(new Intent(app, PrivateMotorVehicleSaveQuoteActivity.class)).putExtra("productID", "1")
                .putExtra("price", "40000.00").putExtra("coverages", "[]").putExtra("vehicleExpiry", "31-12-2024")
                .putExtra("imageQuestions", imageQuestions);
        fragment(Robolectric.buildActivity(PrivateMotorVehicleSaveQuoteActivity.class, save).setup().get(), MotorInsuranceFragment.class).pinLayout.performClick();
        idle();
    }

    @Test
    public void anAnswersPhotoIsUploadedAndAnUploadThatFailsIsShown() throws Exception {
        saveMotorQuote("40000.00", "[]");
        // A motor quote's photo goes up (LAMI_FILE_UPLOAD) and the quote shows its success.
        saveMotorQuoteWith(photoAnswer("logbook", true));
        assertNotNull(ActivatedCustomer.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Request Processed Successfully"));
        assertTrue(TransactionStatusActivity.transactionDetail == null);
        // One deleted from the phone before SAVE QUOTE can't be sent: the status screen says so, not the success dialog.
        saveMotorQuoteWith(photoAnswer("logbook", false));
        assertEquals(4, TransactionStatusActivity.transactionType);
        assertEquals("The documents could not be uploaded.", TransactionStatusActivity.transactionDetail);

        // So for a personal-accident quote's photo (a claim's: claimIsFiledOnABoughtPolicy), saved with the PIN (the
        // screens opened so far set aside).
        TransactionStatusActivity.transactionDetail = null;
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
        }
        Intent save = new Intent(app, com.velrotro.android.Insuarance.Activities.PersonalAccidentSaveQuoteActivity.class).putExtra("productID", "3")
                .putExtra("normalQuestions", "[]").putExtra("imageQuestions", photoAnswer("id_photo", false));
        FragmentActivity personal = Robolectric.buildActivity(com.velrotro.android.Insuarance.Activities.PersonalAccidentSaveQuoteActivity.class, save).setup().get();
        fragment(personal, PersonalAccidentSaveQuoteFragment.class).container.performClick();
        idle();
        ActivatedCustomer.enterPin(personal, "1234");
        assertEquals("The documents could not be uploaded.", TransactionStatusActivity.transactionDetail);
    }

    @Test
    public void insuranceChecksAndServerRefusals() {
        // A claim needs an active policy: on an unpaid one the bank refuses it and the status screen shows why.
        String quoteId = saveMotorQuote("40000.00", "[]");
        Intent claimIntent = new Intent(app, SubmitClaimDetailsActivity.class).putExtra("agreementId", "AG" + quoteId)
                .putExtra("claimTypeId", "1").putExtra("normalQuestions", "[]").putExtra("imageQuestions", "[]");
        FragmentActivity claimScreen = Robolectric.buildActivity(SubmitClaimDetailsActivity.class, claimIntent).setup().get();
        idle();
        ClaimFormFragment claim = fragment(claimScreen, ClaimFormFragment.class);
        claim.incidentDateView.setText("02-07-2024");
        claim.descriptionField.setText("Windscreen cracked");
        claim.amountField.setText("");
        claim.submitLayout.performClick();
        idle();
        // Without an amount the form stops before sending anything.
        assertNotNull(ShadowToast.getLatestToast());
        claim.amountField.setText("8000");
        claim.submitLayout.performClick();
        idle();
        assertEquals(5, ClaimFormFragment.selectedIndex);
        assertEquals("Claims can only be made on an active policy.", ClaimFormFragment.sessionToken);

        // A wrong PIN on saving a quote is refused.
        app.settings.postalCode = "9999";
        Intent save = vehicle(new Intent(app, PrivateMotorVehicleSaveQuoteActivity.class)).putExtra("productID", "1")
                .putExtra("price", "40000.00").putExtra("coverages", "[]").putExtra("vehicleExpiry", "31-12-2024");
        MotorInsuranceFragment quote = fragment(Robolectric.buildActivity(PrivateMotorVehicleSaveQuoteActivity.class, save).setup().get(),
                MotorInsuranceFragment.class);
        quote.pinLayout.performClick();
        idle();
        assertEquals(2, MotorInsuranceFragment.statusCode);

        // On a device without Play services the purchase can't wait for the SMS code and says so.
        ActivatedCustomer.PlayServicesPresent.present = false;
        Intent buy = new Intent(app, BuyPolicyActivity.class).putExtra("quoteID", quoteId).putExtra("amount", "40000.00")
                .putExtra("policyName", "Private Motor").putExtra("duration", "12 Months");
        QuotePaymentFragment payment = fragment(Robolectric.buildActivity(BuyPolicyActivity.class, buy).setup().get(), QuotePaymentFragment.class);
        payment.pin = "1234";
        payment.startPayment();
        ActivatedCustomer.PlayServicesPresent.present = true;
        assertEquals("Google Play Services not available", ShadowToast.getTextOfLatestToast());
    }

    /** My insurance (QuotesActivity) of the motor cover (the quotes these tests save) on this tab, once its lists are in; returns that tab's list. */
    private android.widget.ListView openMyInsurance(int tab, com.velrotro.android.Insuarance.Activities.QuotesActivity[] opened) {
        // It sends the customer's first and last names (from the name activation keeps) and the cover's
        // category, and loads in the background, as on a device, once its pages are there.
        com.velrotro.android.Insuarance.Activities.QuotesActivity mine;
        try {
            mine = (com.velrotro.android.Insuarance.Activities.QuotesActivity) myInsurance(R.id.second_option_layout);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        mine.viewPager.setCurrentItem(tab);
        android.widget.ListView list = tab == 0 ? mine.personalFragment.quotesList
                : tab == 1 ? mine.motorFragment.quotesList : mine.claimFragment.quotesList;
        try {
            ActivatedCustomer.waitUntil(() -> list.getAdapter() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        opened[0] = mine;
        return list;
    }

    @Test
    public void aPolicysCoveragesAreShownFromMyInsurance() {
        // A quote saved with the third-party cover becomes an (unpaid) policy in My insurance.
        saveMotorQuote("41500.00", "[{\"insurance_rate_id\":\"501\"}]");
        com.velrotro.android.Insuarance.Activities.QuotesActivity[] mine = new com.velrotro.android.Insuarance.Activities.QuotesActivity[1];
        android.widget.ListView policies = openMyInsurance(1, mine);
        View row = policies.getAdapter().getView(policies.getAdapter().getCount() - 1, null, policies);
        row.findViewById(R.id.coverages_button).performClick();
        Intent opened = shadowOf(mine[0]).getNextStartedActivity();
        assertEquals(com.velrotro.android.Insuarance.Activities.PolicyCoveragesActivity.class.getName(), opened.getComponent().getClassName());

        FragmentActivity coverages = Robolectric.buildActivity(com.velrotro.android.Insuarance.Activities.PolicyCoveragesActivity.class, opened).setup().get();
        idle();
        View shown = coverages.findViewById(android.R.id.content);
        assertNotNull(ActivatedCustomer.find(shown, "Private Motor"));
        assertNotNull(ActivatedCustomer.find(shown, "Third party liability"));
    }

    @Test
    public void aSavedQuotesCoveragesAreShownFromItsMenu() {
        saveMotorQuote("41500.00", "[{\"insurance_rate_id\":\"501\"}]");
        com.velrotro.android.Insuarance.Activities.QuotesActivity[] mine = new com.velrotro.android.Insuarance.Activities.QuotesActivity[1];
        android.widget.ListView quotes = openMyInsurance(0, mine);
        View row = quotes.getAdapter().getView(quotes.getAdapter().getCount() - 1, null, quotes);
        ((app.adapters.QuoteViewHolder) row.getTag()).menuButton.performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_view_coverages));
        Intent opened = shadowOf(mine[0]).getNextStartedActivity();
        assertEquals(com.velrotro.android.Insuarance.Activities.QuotesCoveragesActivity.class.getName(), opened.getComponent().getClassName());

        FragmentActivity coverages = Robolectric.buildActivity(com.velrotro.android.Insuarance.Activities.QuotesCoveragesActivity.class, opened).setup().get();
        idle();
        assertNotNull(ActivatedCustomer.find(coverages.findViewById(android.R.id.content), "Third party liability"));
        // The product's header sits above its list of covers.
        View header = ActivatedCustomer.find(coverages.findViewById(android.R.id.content), "Private Motor");
        assertTrue(header.getBottom() <= coverages.findViewById(R.id.product_list).getTop());
    }

    @Test
    public void aClaimsDetailsOpenFromMyInsurance() {
        String quoteId = saveMotorQuote("40000.00", "[]");
        ClaimFormFragment claim = claimOnABoughtPolicy(quoteId, "[]");
        String claimId = claim.dateView;

        // The Claims tab lists it; its row opens the claim's details.
        com.velrotro.android.Insuarance.Activities.QuotesActivity[] mine = new com.velrotro.android.Insuarance.Activities.QuotesActivity[1];
        android.widget.ListView claims = openMyInsurance(2, mine);
        claims.getAdapter().getView(claims.getAdapter().getCount() - 1, null, claims).performClick();
        Intent opened = shadowOf(mine[0]).getNextStartedActivity();
        assertEquals(com.velrotro.android.Insuarance.Activities.ClaimsStatusActivity.class.getName(), opened.getComponent().getClassName());

        FragmentActivity details = Robolectric.buildActivity(com.velrotro.android.Insuarance.Activities.ClaimsStatusActivity.class, opened).setup().get();
        idle();
        View shown = details.findViewById(android.R.id.content);
        assertNotNull(ActivatedCustomer.find(shown, claimId));
        assertNotNull(ActivatedCustomer.find(shown, "AG" + quoteId));
        assertNotNull(ActivatedCustomer.find(shown, "Rear bumper damaged in traffic"));
    }

    /** Follows the screen this one started: builds it from the intent it started. */
    private static FragmentActivity next(FragmentActivity from, Class<? extends FragmentActivity> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(expected, started).setup().get();
        idle();
        return screen;
    }

    @Test
    public void aPersonalAccidentQuoteIsSaved() throws Exception {
        // The personal-accident types (LAMI_FTCH_PROD_TYPES), from My insurance's Get a quote: a type opens its explanation.
        FragmentActivity types = open(insure(R.id.first_option_layout), R.id.first_category_layout);
        app.insurance.ui.PolicyListFragment typeList = fragment(types, app.insurance.ui.PolicyListFragment.class);
        assertTrue(typeList.items.size() > 0);
        typeList.listView.getAdapter().getView(0, null, typeList.listView).performClick();
        FragmentActivity type = next(types, com.velrotro.android.Insuarance.Activities.PersonalAccidentCategoryDetailsActivity.class);

        // Its products (FTCH_PROD_NON_MOTOR), priced in KES.
        tap(type, "GET QUOTES");
        FragmentActivity products = next(type, com.velrotro.android.Insuarance.Activities.PersonalAccidentQuotesListActivity.class);
        app.insurance.ui.InsuranceListFragment productList = fragment(products, app.insurance.ui.InsuranceListFragment.class);
        assertTrue(productList.items.size() > 0);
        View product = productList.itemList.getAdapter().getView(0, null, productList.itemList);
        assertTrue(((android.widget.TextView) product.findViewById(R.id.item_value_view)).getText().toString().startsWith("KES "));
        product.performClick();
        idle();

        // Its questions (LAMI_FTCH_QUESTIONS): date of birth picked, the ID number is the saved one.
        FragmentActivity questions = next(products, QuoteQuestionsActivity.class);
        InsuranceFormFragment form = fragment(questions, InsuranceFormFragment.class);
        View dateRow = ActivatedCustomer.find(form.fieldContainer, "Date of birth");
        while (!dateRow.hasOnClickListeners()) {
            dateRow = (View) dateRow.getParent();
        }
        // A date of birth after today is refused and nothing opens.
        dateRow.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2090, 0, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.submitLayout.performClick();
        idle();
        assertEquals("Date of birth must not come after current date", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(questions).getNextStartedActivity() == null);
        dateRow.performClick();
        picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 0, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.submitLayout.performClick();
        idle();

        // The quote is saved with the PIN (LAMI_CREATE_QUOTE_NON_MOTOR).
        FragmentActivity save = next(questions, com.velrotro.android.Insuarance.Activities.PersonalAccidentSaveQuoteActivity.class);
        app.insurance.ui.PersonalAccidentSaveQuoteFragment quote = fragment(save, app.insurance.ui.PersonalAccidentSaveQuoteFragment.class);
        quote.container.performClick();
        idle();
        // Listing the products leaves no cached PIN: the PIN pad opens and the customer enters it.
        ActivatedCustomer.enterPin(save, "1234");
        assertEquals(1, PersonalAccidentSaveQuoteFragment.statusCode);
        assertNotNull(ActivatedCustomer.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Request Processed Successfully"));
    }

    /** Insurance home without a saved insurance e-mail: the personal-accident tile asks for e-mail and KRA PIN. */
    private FragmentActivity openDetailsDialog() {
        app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE).edit()
                .remove("PS_USER_INSURANCE_EMAIL").remove("PS_USER_KRA_PIN").commit();
        FragmentActivity home = Robolectric.buildActivity(com.velrotro.android.Insuarance.Activities.InsuaranceHomeActivity.class).setup().get();
        idle();
        fragment(home, app.insurance.ui.InsuranceDetailsFragment.class).firstOptionLayout.performClick();
        idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    /** Types the e-mail and KRA PIN into the dialog and presses Proceed. */
    private static void proceedWith(String email, String kraPin) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.address)).setText(email);
        ((android.widget.EditText) dialog.findViewById(R.id.expiry_date)).setText(kraPin);
        dialog.findViewById(R.id.positive_button).performClick();
        idle();
    }

    @Test
    public void theInsuranceEmailAndKraPinAreRegisteredBeforeTheQuotes() {
        FragmentActivity home = openDetailsDialog();
        proceedWith("amina@example.com", "A123456789Z");

        android.content.SharedPreferences prefs = app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE);
        assertEquals("amina@example.com", prefs.getString("PS_USER_INSURANCE_EMAIL", ""));
        assertEquals("A123456789Z", prefs.getString("PS_USER_KRA_PIN", ""));
        assertEquals(com.velrotro.android.Insuarance.Activities.QuotesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBadEmailOrKraPinIsNotRegistered() {
        FragmentActivity home = openDetailsDialog();
        proceedWith("amina.example.com", "A123456789Z");
        assertEquals("Email invalid", ShadowToast.getTextOfLatestToast());
        proceedWith("amina@example.com", "");
        assertEquals("Enter your KRA pin", ShadowToast.getTextOfLatestToast());
        proceedWith("amina@example.com", "A12345678ZZ");
        assertEquals("KRA Pin Invalid", ShadowToast.getTextOfLatestToast());

        assertEquals("", app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE).getString("PS_USER_INSURANCE_EMAIL", ""));
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
    }

    /** Taps the view showing this text, or the row or button it sits in, as a finger on it does. */
    private static void tap(FragmentActivity screen, String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? ActivatedCustomer.find(dialog.getWindow().getDecorView(), text) : null;
        view = view != null ? view : ActivatedCustomer.find(screen.findViewById(android.R.id.content), text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.hasOnClickListeners() && view.getParent() instanceof android.widget.AdapterView) {
            // A list row with no listener of its own: its list passes the tap on.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
        } else {
            view.performClick();
        }
        idle();
    }

    /** Taps the view with this id, or showing this text; returns the screen that opens. */
    private static FragmentActivity open(FragmentActivity screen, Object idOrText) throws Exception {
        if (idOrText instanceof Integer) {
            screen.findViewById((Integer) idOrText).performClick();
            idle();
        } else {
            tap(screen, (String) idOrText);
        }
        return (FragmentActivity) ActivatedCustomer.next(screen);
    }

    /** Home's menu, its INSURE row (5), then this cover's tile: My insurance for it. */
    private FragmentActivity insure(int cover) throws Exception {
        home.menuList.performItemClick(null, 5, 5);
        return open((FragmentActivity) ActivatedCustomer.next(home), cover);
    }

    /** The motor cover's Private Motor, the vehicle picked and typed, GET QUOTES, its product: the questions. */
    private FragmentActivity motorQuestions() throws Exception {
        FragmentActivity vehicle = open(open(insure(R.id.second_option_layout), R.id.first_category_layout), "Private Motor");
        tap(open(vehicle, R.id.make_view), "TOYOTA");
        tap(open(vehicle, R.id.model_view), "COROLLA");
        ((android.widget.Spinner) vehicle.findViewById(R.id.usage_spinner)).setSelection(1);
        // The year picker turned to 2020 and its OK tapped.
        vehicle.findViewById(R.id.year_edit).performClick();
        ((android.widget.NumberPicker) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.number_picker)).setValue(2020);
        tap(vehicle, "OK");
        vehicle.findViewById(R.id.usage_layout).performClick();
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ((android.widget.EditText) vehicle.findViewById(R.id.value_edit)).setText("1000000");
        ((android.widget.EditText) vehicle.findViewById(R.id.registration_edit)).setText("KDA 123A");
        ((android.widget.EditText) vehicle.findViewById(R.id.passengers_edit)).setText("4");
        return open(open(vehicle, R.id.tonnage_layout), "Demo General Insurance");
    }

    /** Its list of My insurance's tab, once the list is in (My insurance loads in the background, as on a device). */
    private static android.widget.ListView tab(FragmentActivity mine, int tab) throws Exception {
        com.velrotro.android.Insuarance.Activities.QuotesActivity quotes = (com.velrotro.android.Insuarance.Activities.QuotesActivity) mine;
        quotes.viewPager.setCurrentItem(tab);
        android.widget.ListView list = tab == 0 ? quotes.personalFragment.quotesList
                : tab == 1 ? quotes.motorFragment.quotesList : quotes.claimFragment.quotesList;
        ActivatedCustomer.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The customer scrolls to the newest row; of several policies, each shows folded: she unfolds it.
        list.setSelection(list.getCount() - 1);
        idle();
        if (tab == 1 && list.getCount() > 1) {
            list.getChildAt(list.getChildCount() - 1).findViewById(R.id.collapsed_layout).performClick();
            idle();
        }
        return list;
    }

    @Test
    public void motorQuestionsAreAnsweredAndGoOnToTheQuote() throws Exception {
        // The registration comes filled in; the customer answers the claims question and taps SUBMIT.
        FragmentActivity questions = motorQuestions();
        tap(questions, "No");
        tap(questions, "SUBMIT");
        Intent quote = shadowOf(questions).getNextStartedActivity();
        assertNotNull("SUBMIT opened nothing", quote);
        assertEquals(PrivateMotorVehicleSaveQuoteActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("KDA 123A", quote.getStringExtra("registration"));
        assertEquals("2020", quote.getStringExtra("yom"));
    }

    @Test
    public void anUnansweredQuestionIsNamed() throws Exception {
        // The claims question left unanswered: SUBMIT names it (by the bank's key for it) and opens nothing.
        FragmentActivity questions = motorQuestions();
        tap(questions, "SUBMIT");
        assertEquals("Kindly provide an answer for previous_claims", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(questions).getNextStartedActivity() == null);
    }

    /** Home's menu, INSURE, this cover's tile: My insurance for that cover, loading in the background as on a device. */
    private FragmentActivity myInsurance(int cover) throws Exception {
        home.menuList.performItemClick(null, 5, 5);
        FragmentActivity insurance = (FragmentActivity) ActivatedCustomer.next(home);
        ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        return open(insurance, cover);
    }

    /** Whether a row of the list (all of them, not only those on screen) shows this text. */
    private static boolean lists(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myInsuranceListsOnlyTheQuotesOfItsCover() throws Exception {
        // A motor quote and a personal-accident quote saved.
        saveMotorQuote("40000.00", "[]");
        Intent save = new Intent(app, com.velrotro.android.Insuarance.Activities.PersonalAccidentSaveQuoteActivity.class)
                .putExtra("productID", "3").putExtra("normalQuestions", "[]").putExtra("imageQuestions", "[]");
        FragmentActivity saveScreen = Robolectric.buildActivity(com.velrotro.android.Insuarance.Activities.PersonalAccidentSaveQuoteActivity.class, save).setup().get();
        idle();
        fragment(saveScreen, PersonalAccidentSaveQuoteFragment.class).container.performClick();
        idle();
        ActivatedCustomer.enterPin(saveScreen, "1234");
        assertEquals(1, PersonalAccidentSaveQuoteFragment.statusCode);

        android.widget.ListView motor = tab(myInsurance(R.id.second_option_layout), 0);
        assertTrue(lists(motor, "Private Motor"));
        assertTrue(!lists(motor, "Personal Accident Cover"));
        android.widget.ListView personal = tab(myInsurance(R.id.first_option_layout), 0);
        assertTrue(lists(personal, "Personal Accident Cover"));
        assertTrue(!lists(personal, "Private Motor"));
    }

    /** My insurance's policies, the saved quote's row, PAY: the payment screen it opens. */
    private FragmentActivity payFromItsRow() throws Exception {
        // The motor quote answered and saved with the PIN; the success dialog's OK opens My insurance.
        FragmentActivity questions = motorQuestions();
        tap(questions, "No");
        FragmentActivity save = open(questions, "SUBMIT");
        tap(save, "SAVE QUOTE");
        ActivatedCustomer.enterPin(save, "1234");
        ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        FragmentActivity mine = open(save, "OK");
        tab(mine, 1);
        return open(mine, "PAY");
    }

    @Test
    @Config(shadows = ActivatedCustomer.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void aSavedQuoteIsPaidFromItsPolicyRowForTheCoverItFixes() throws Exception {
        FragmentActivity pay = payFromItsRow();
        // The cover the quote fixes: a year from today, ending the day before.
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH);
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.YEAR, 1);
        end.add(java.util.Calendar.DATE, -1);
        String from = shown.format(new java.util.Date()), to = shown.format(end.getTime());
        assertNotNull(ActivatedCustomer.find(pay.findViewById(android.R.id.content), "Start Date: " + from));
        assertNotNull(ActivatedCustomer.find(pay.findViewById(android.R.id.content), "End Date: " + to));

        tap(pay, "PAY PREMIUM");
        assertNotNull(ActivatedCustomer.find(pay.findViewById(android.R.id.content), "Purchase Private Motor insurance with a duration of null valid from "
                + from + " to " + to + " from account Current Account 011****001 for KES 40,000.00"));
        tap(pay, "Confirm");
        ActivatedCustomer.enterPin(pay, "1234");
        Intent receipt = shadowOf(pay).getNextStartedActivity();
        assertEquals(PolicyReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertTrue(receipt.getStringExtra("message").contains("KES 40,000.00 has been paid from account 0110002001"));
    }

    @Test
    @Config(shadows = ActivatedCustomer.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void aClaimFiledOnAPolicyShowsItsSuccessAndIsListed() throws Exception {
        FragmentActivity pay = payFromItsRow();
        tap(pay, "PAY PREMIUM");
        tap(pay, "Confirm");
        ActivatedCustomer.enterPin(pay, "1234");
        // The receipt's MY QUOTES, the active policy's CLAIM, its type, the type's question, then the claim form.
        ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        FragmentActivity mine = open((FragmentActivity) ActivatedCustomer.next(pay), "MY QUOTES");
        tab(mine, 1);
        FragmentActivity questions = open(open(mine, "CLAIM"), "Accident damage");
        ((android.widget.EditText) fragment(questions, InsuranceFormFragment.class).fieldContainer.findViewById(R.id.text_input)).setText("OB 123/2026");
        ActivatedCustomer.waitUntil(() -> !((insurance.model.ClaimRecord) InsuranceFormFragment.formValues.get(0)).answer.isEmpty());
        tap(questions, "SUBMIT");
        FragmentActivity details = next(questions, SubmitClaimDetailsActivity.class);
        ClaimFormFragment claim = fragment(details, ClaimFormFragment.class);
        claim.dateLayout.performClick();
        tap(details, "OK");
        claim.descriptionField.setText("Rear bumper damaged in traffic");
        claim.amountField.setText("25000");
        tap(details, "SUBMIT CLAIM");
        ActivatedCustomer.enterPin(details, "1234");
        assertNotNull(ActivatedCustomer.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Request Processed Successfully"));

        // Its OK: My insurance lists the claim.
        ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        FragmentActivity listed = open(details, "OK");
        android.widget.ListView claims = tab(listed, 2);
        View newest = claims.getChildAt(claims.getChildCount() - 1);
        assertNotNull(ActivatedCustomer.find(newest, "Accident damage"));

        // Its row opens the claim's status: the answer to the claim's question under its caption.
        newest.performClick();
        idle();
        View status = ActivatedCustomer.next(listed).findViewById(android.R.id.content);
        assertNotNull(ActivatedCustomer.find(status, "Damage description"));
        assertNotNull(ActivatedCustomer.find(status, "Police abstract number: OB 123/2026"));
    }
}
